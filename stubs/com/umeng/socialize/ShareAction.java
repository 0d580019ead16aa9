// Stand-in for Umeng share (com.umeng.socialize.ShareAction; not served). No social app is reached
// here: share() sends nothing and only reports through the listener, as the SDK does once a share
// is handed over: onStart(platform) then onResult(platform); with no platform set, onError.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private UMWeb media;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public void share() {
        if (platform == null) {
            if (callback != null) {
                callback.onError(null, new IllegalStateException("no share platform"));
            }
            return;
        }
        if (callback != null) {
            callback.onStart(platform);
            callback.onResult(platform);
        }
    }
}
