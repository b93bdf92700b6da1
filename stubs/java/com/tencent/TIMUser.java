/* Stand-in for Tencent IM (com.tencent, not served; a sign-in service): who signs in. The refusing TIMManager never reads it. */
package com.tencent;

public class TIMUser {

    /**
     * These setters drop their values, while the real TIMUser keeps them.
     */
    public void setAccountType(String accountType) {
    }

    public void setAppIdAt3rd(String appIdAt3rd) {
    }

    public void setIdentifier(String identifier) {
    }
}
