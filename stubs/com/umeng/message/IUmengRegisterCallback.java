// Stand-in for Umeng push (com.umeng.message.IUmengRegisterCallback; not served): the answer to
// PushAgent.register, the device token or why there is none. The stand-in never answers it.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String description);
}
