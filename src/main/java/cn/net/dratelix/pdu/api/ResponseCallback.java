/*
 * Completes request2 on OkHttp's threads with the same reply handling as RequestThread. Results
 * are posted through api.handler so ApiCallBack runs on the handler's thread. A transport failure
 * posts errorTextOne, a non-200 status posts errorTextTwo, and a 200 body is decompressed, written
 * to the cache and posted as code 1 or 2.
 */
package cn.net.dratelix.pdu.api;

import android.os.Message;
import android.util.Log;

import cn.net.dratelix.pdu.Config;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ResponseCallback implements Callback {

  final Api api;

  ResponseCallback(Api api) {
    this.api = api;
  }

  @Override public void onFailure(Call call, IOException e) {
    Message message = Message.obtain();
    message.what = api.whatError;
    message.obj = Config.errorTextOne;
    api.handler.sendMessage(message);
    Log.e(Config.sdkPrefix, "网络GG了，原因=" + e.toString());
  }

  @Override public void onResponse(Call call, Response response) throws IOException {
    if (response.code() == HttpURLConnection.HTTP_OK) {
      // string() reads the whole body and closes it.
      String responseData = response.body().string();
      String decryptedData = api.decrypt(responseData.getBytes());
      boolean updated = api.updateCache(decryptedData);
      Message message = Message.obtain();
      message.what = updated ? api.whatSuccess : api.whatFailure;
      message.obj = decryptedData;
      api.handler.sendMessage(message);
    } else {
      Message message = Message.obtain();
      message.what = api.whatError;
      message.obj = Config.errorTextTwo;
      api.handler.sendMessage(message);
    }
  }
}
