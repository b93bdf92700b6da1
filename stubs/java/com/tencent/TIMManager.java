/* Stand-in for Tencent IM (com.tencent, not served; a sign-in service, not rebuilt): there is no IM server, so every sign-in is refused. */
package com.tencent;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void login(int sdkAppId, TIMUser user, String userSig, TIMCallBack callBack) {
        callBack.onError(6013, "IM service not available");
    }

    public void logout(TIMCallBack callBack) {
        callBack.onError(6013, "IM service not available");
    }
}
