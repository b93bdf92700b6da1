/* Stand-in for Tencent IM (com.tencent, not served; a sign-in service): the result of a call. */
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
