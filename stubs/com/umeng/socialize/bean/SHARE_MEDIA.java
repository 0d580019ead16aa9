// Stand-in for Umeng share (com.umeng.socialize.bean.SHARE_MEDIA; not served): the share targets
// the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN,
    WEIXIN_CIRCLE,
    EMAIL,
    SMS
}
