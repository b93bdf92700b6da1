/*
 * Receives the payment result intent and hands it to the WeChat SDK. The SDK calls back onResp,
 * which broadcasts the response's error code as extra "code" under the action WXPayCallBack, then
 * closes the activity.
 */
package cn.net.eldatia.dratelix.futures.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

//微信支付结果回调页：把结果码广播给收银台（UserTransactionActivity 等待的 WXPayCallBack）
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // handleIntent parses the intent and calls onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        sendBroadcast(new Intent("WXPayCallBack").putExtra("code", resp.errCode));
        // The activity sets no layout of its own, so it finishes as soon as the result is passed
        // on.
        finish();
    }
}
