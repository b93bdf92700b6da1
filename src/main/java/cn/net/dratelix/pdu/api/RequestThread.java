/*
 * Runs Api.request off the calling thread. It builds the URL, applies the host check, builds
 * params, then POSTs them as a URL-encoded form through HttpURLConnection. A 200 body is read,
 * decompressed, written to the cache and posted to api.handler as code 1 or 2. Other status codes
 * post whatError with Config.errorTextTwo, any exception posts whatError with Config.errorTextOne,
 * and a failed host check returns without posting anything.
 */
package cn.net.dratelix.pdu.api;

import android.net.Uri;
import android.os.Message;
import android.util.Log;

import cn.net.dratelix.pdu.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

class RequestThread extends Thread {
  final Api api;

  RequestThread(Api api) {
    this.api = api;
  }

  @Override public void run() {
    try {
      String apiUrl = api.buildUrl();
      String host = Uri.parse(apiUrl).getHost();
      if (!Config.authorized) {
        boolean pass = false;
        // There is no break, so any one matching entry in Config.hosts allows the request.
        for (int i = 0; i < Config.hosts.length; i++) {
          if (Config.hosts[i].equals(host)) {
            pass = true;
          }
        }
        if (!pass) {
          return;
        }
      }
      api.params = api.buildParams();
      String paramsModel = api.serializeParams();
      Log.e(Config.sdkPrefix,
          "unitkey=" + api.unitKey + ",apiUrl=" + apiUrl + ",未加密之前的p=" + api.plainParams
              + ",请求参数=" + paramsModel);
      URL url = new URL(apiUrl);
      HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
      httpConnection.setRequestMethod("POST");
      // Only the connect phase is limited to ten seconds. The read timeout stays at its default.
      httpConnection.setConnectTimeout(10 * 1000);
      httpConnection.setRequestProperty("Content-Type",
          "application/x-www-form-urlencoded");

      // 构建参数
      Map<String, String> params = new HashMap<String, String>();
      params.put(Config.appKeyName, api.params.appId);
      params.put(Config.versionKey, api.params.platform);
      params.put(Config.clientCodeKey, api.params.sdkVersion);
      params.put(Config.updatedKey, api.params.sessionKey);
      params.put(Config.paramP, api.params.encryptedParams);
      params.put(Config.paramS, api.params.encryptedQueue);
      StringBuffer sb = api.buildQuery(params, "utf-8");
      // Content-Length has to be the byte count of this encoding, not the character count of the
      // StringBuffer.
      byte[] entity = sb.toString().getBytes();
      httpConnection.setRequestProperty("Content-Length", String.valueOf(entity.length));
      httpConnection.setDoOutput(true);
      httpConnection.getOutputStream().write(entity);
      // Writing the body only buffers or sends it, and getResponseCode is the call that waits for
      // the server's reply.
      int responseCode = httpConnection.getResponseCode();
      if (responseCode == HttpURLConnection.HTTP_OK) {
        InputStream inputStream = httpConnection.getInputStream();
        String responseData = StreamUtils.readAll(inputStream);
        // The body was decoded to a String by StreamUtils and is turned back into bytes here for
        // decompression.
        String decryptedData = api.decrypt(responseData.getBytes());
        boolean updated = api.updateCache(decryptedData);
        Message message = Message.obtain();
        // The data is delivered either way, and only the updated flag differs between the two
        // codes.
        message.what = updated ? api.whatSuccess : api.whatFailure;
        message.obj = decryptedData;
        api.handler.sendMessage(message);
      } else {
        Message message = Message.obtain();
        message.what = api.whatError;
        message.obj = Config.errorTextTwo;
        api.handler.sendMessage(message);
      }
    } catch (Exception e) {
      // Covers failures in URL building, connecting, writing, reading and parsing alike, so all of
      // them reach the caller as the same errorTextOne.
      e.printStackTrace();
      Message message = Message.obtain();
      message.what = api.whatError;
      message.obj = Config.errorTextOne;
      api.handler.sendMessage(message);
      Log.e(Config.sdkPrefix, "网络GG了，原因=" + e.toString());
    }
  }
}
