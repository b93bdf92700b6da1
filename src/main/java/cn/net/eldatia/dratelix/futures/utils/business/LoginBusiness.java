/*
 * Static helpers that log in to and out of the Tencent IM SDK through the TIMManager singleton,
 * passing the caller's TIMCallBack straight through.
 */
package cn.net.eldatia.dratelix.futures.utils.business;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

public class LoginBusiness {
	    private static final String TAG = "LoginBusiness";
	    /**
	     * The private constructor keeps the class static-only.
	     */
	    private LoginBusiness(){};
	    
	    /**
	     * 登录imsdk
	     * @param identify
	     * @param userSig
	     * @param callBack
	     */
	    public static void loginIm(String identify, String userSig, TIMCallBack callBack) {
	        // If either argument is null, no request is made and callBack is never invoked.
	        if (identify != null && userSig != null){
	            TIMUser user = new TIMUser();
	            String sdkAppId = "YOUR_SDK_APP_ID";
	            String accountType = "YOUR_ACCOUNT_TYPE";
	            user.setAccountType(accountType);
	            user.setAppIdAt3rd(sdkAppId);
	            user.setIdentifier(identify);
	            //发起登录请求
	            TIMManager.getInstance().login(Integer.parseInt(sdkAppId), user, userSig, callBack);
	        }
	    }


	    /**
	     * 登出imsdk
	     * @param callBack
	     */
	    public static void logout(TIMCallBack callBack) {
	        TIMManager.getInstance().logout(callBack);
	    }

	
	
	
	
}
