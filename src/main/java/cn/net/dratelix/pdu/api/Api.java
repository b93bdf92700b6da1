/*
 * Builds one POST request to a server whose URL comes from the cached config in Pdu.dp, and passes
 * the decompressed reply back to the caller through the handler. request() does the work on a
 * RequestThread with HttpURLConnection, and request2() builds the request on the calling thread
 * and hands it to OkHttp with a ResponseCallback. Both paths run buildUrl, check the host against
 * Config.hosts unless Config.authorized is set, then run buildParams. On a 200 reply they feed the
 * decompressed body to updateCache and post a what code to handler. The params and sessionKey
 * fields are overwritten on every send.
 */
package cn.net.dratelix.pdu.api;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.net.dratelix.pdu.Config;
import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.ZlibUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class Api {
  String unitKey;
  ApiCallBack callBack;
  RequestParams params;
  private OkHttpClient httpClient;
  private String channel;
  private String sessionKey;
  String plainParams;
  /**
   * These codes must match the hard-coded cases 1, 2 and 3 in MessageHandler; changing one needs
   * the matching switch case changed too.
   */
  int whatSuccess = 1;
  int whatFailure = 2;
  int whatError = 3;
  /**
   * Handler(Callback) binds to the Looper of the thread that constructs Api, so Api must be
   * created on a thread with a Looper, and every ApiCallBack call runs on that thread.
   */
  Handler handler = new Handler(new MessageHandler(this));

  public Api(String unitKey, String channel, String plainP, ApiCallBack callBack) {
    this.unitKey = unitKey;
    this.channel = channel;
    this.plainParams = plainP;
    this.callBack = callBack;
  }

  /**
   * Passes the bytes to ZlibUtils.compressToBase64. Null or empty input, and an empty result, both
   * give "" and never null, so form fields always get a value.
   */
  private static String encrypt(String plainText) {
    String result = "";
    if (TextUtils.isEmpty(plainText)) {
      return result;
    }
    result = ZlibUtils.compressToBase64(plainText.getBytes());
    if (TextUtils.isEmpty(result)) {
      result = "";
    }
    return result;
  }

  /**
   * If no URL template is cached under Config.urlFormatKey, the cache is first seeded from
   * Config.dpConfigJson and read again. The template then goes through Pdu.dp.str before its three
   * placeholders are replaced.
   */
  final String buildUrl() {
    String rawUrl = Pdu.dp.get(Config.urlFormatKey);
    if (TextUtils.isEmpty(rawUrl)) {
      updateCache(Config.dpConfigJson);
      rawUrl = Pdu.dp.get(Config.urlFormatKey);
    }
    rawUrl = Pdu.dp.str(rawUrl);
    rawUrl = rawUrl.replace(Config.unitKeyPlaceholder, unitKey);
    if((channel == null) || channel.isEmpty()){
      // The fallback is stored back into the field, so later calls on this Api reuse it.
      channel = Config.initMethodName;
    }
    rawUrl = rawUrl.replace(Config.actionPlaceholder, channel);
    rawUrl = rawUrl.replace(Config.appKeyPlaceholder, Config.productName);
    return rawUrl;
  }

  /**
   * Any exception from the update counts as false. Callers use this flag to choose whatSuccess or
   * whatFailure, not to stop.
   */
  final boolean updateCache(String json) {
    boolean result;
    try {
      result = Pdu.dp.update(json);
    } catch (Exception e) {
      result = false;
      e.printStackTrace();
    }
    return result;
  }

  final RequestParams buildParams() {
    // Read fresh on each build, so a value cached by an earlier reply is sent with the next
    // request.
    sessionKey = Pdu.dp.get(Config.dpStatusUpdatedKey);
    // 构建s参数
    String sQueue = "";
    JSONArray sArray = genSubmitQueueArray(unitKey);
    // With no "s" entry or an empty array, the queue stays "", which encrypt also maps to "".
    if ((sArray != null) && (sArray.size() > 0)) {
      sQueue = sArray.toJSONString();
    }
    RequestParams requestParams = new RequestParams();
    requestParams.appId = Config.productName;
    requestParams.platform = Config.appName;
    requestParams.sdkVersion = Config.clientCode;
    requestParams.sessionKey = sessionKey;
    requestParams.encryptedParams = encrypt(plainParams);
    requestParams.encryptedQueue = encrypt(sQueue);
    return requestParams;
  }

  /**
   * Joins each entry as key=value with &, URL-encoding only values, so {a:"x y"} gives "a=x+y".
   * The last & is removed. On an empty map deleteCharAt(-1) throws, and any exception is printed
   * and the text built so far is returned.
   */
  final StringBuffer buildQuery(Map<String, String> params, String encoding) {
    StringBuffer buffer = new StringBuffer();
    try {
      Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, String> entry = iterator.next();
        buffer.append(entry.getKey())
            .append("=")
            .append(URLEncoder.encode(entry.getValue(), encoding))
            .append("&");
      }
      buffer.deleteCharAt(buffer.length() - 1);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return buffer;
  }

  final String serializeParams() {
    // Needs params to have been set by buildParams first. Its only use here is the log line.
    return JSON.toJSONString(params);
  }

  public void request() {
    new RequestThread(this).start();
  }

  /**
   * Runs on the caller's thread up to enqueue, and OkHttp then runs the call on its own threads.
   * When the host check fails it returns without calling the callback.
   */
  public void request2() {
    String apiUrl = buildUrl();
    String host = Uri.parse(apiUrl).getHost();
    if (!Config.authorized) {
      boolean pass = false;
      // There is no break, so any single match lets the request through.
      for (int i = 0; i < Config.hosts.length; i++) {
        if (Config.hosts[i].equals(host)) {
          pass = true;
        }
      }
      if (!pass) {
        return;
      }
    }
    params = buildParams();
    String paramsModel = serializeParams();
    Log.e(Config.sdkPrefix, "unitkey=" + unitKey + ",apiUrl=" + apiUrl + ",未加密之前的p=" + plainParams
        + ",请求参数=" + paramsModel);
    httpClient = new OkHttpClient();
    FormBody.Builder formBody = new FormBody.Builder();
    formBody.add(Config.appKeyName, params.appId);
    formBody.add(Config.versionKey, params.platform);
    formBody.add(Config.clientCodeKey, params.sdkVersion);
    formBody.add(Config.updatedKey, params.sessionKey);
    formBody.add(Config.paramP, params.encryptedParams);
    formBody.add(Config.paramS, params.encryptedQueue);
    Request postRequest =
        new Request.Builder().url(apiUrl).post(formBody.build()).build();
    httpClient.newCall(postRequest).enqueue(new ResponseCallback(this));
  }

  /**
   * Returns "" when decompression yields null or empty text, so updateCache and the callback never
   * get null from this method.
   */
  String decrypt(byte[] bytes) {
    String result = "";
    String nativeText = ZlibUtils.decompressToString(bytes);
    if (!TextUtils.isEmpty(nativeText)) {
      result = nativeText;
    }
    return result;
  }

  /**
   * Parses the cached "s" entry as a JSON object. Every child of "all", then every child of the
   * group named appstatusType, becomes
   * {"k":"s.<group>.<key>","v":{"action":child.action,"value":child}}. For example,
   * s={"all":{"x":{"action":"a"}}} gives
   * [{"k":"s.all.x","v":{"action":"a","value":{"action":"a"}}}]. It returns null if "s" is absent
   * and an empty array if neither group exists.
   */
  public JSONArray genSubmitQueueArray(String appstatusType) {
    JSONArray array = null;
    String sDpString = Pdu.dp.get("s");
    if (!TextUtils.isEmpty(sDpString)) {
      List<Object> rootList = new ArrayList<Object>();
      JSONObject dpObj = JSON.parseObject(sDpString);
      JSONObject allJsonObj = dpObj.getJSONObject("all");
      if (allJsonObj != null) {
        for (String key : allJsonObj.keySet()) {
          JSONObject obj = allJsonObj.getJSONObject(key);
          Map<String, Object> objMap = new HashMap<String, Object>();
          objMap.put("k", "s.all." + key);
          Map<String, Object> valueMap = new HashMap<String, Object>();
          valueMap.put("action", obj.getString("action"));
          valueMap.put("value", obj);
          objMap.put("v", new JSONObject(valueMap));
          JSONObject jsonObj = new JSONObject(objMap);
          rootList.add(jsonObj);
        }
      }
      JSONObject appstatusJsonObj = dpObj.getJSONObject(appstatusType);
      if (null != appstatusJsonObj) {
        for (String key : appstatusJsonObj.keySet()) {
          JSONObject obj = appstatusJsonObj.getJSONObject(key);
          Map<String, Object> objMap = new HashMap<String, Object>();
          objMap.put("k", "s." + appstatusType + "." + key);
          Map<String, Object> valueMap = new HashMap<String, Object>();
          valueMap.put("action", obj.getString("action"));
          valueMap.put("value", obj);
          objMap.put("v", new JSONObject(valueMap));
          JSONObject jsonObj = new JSONObject(objMap);
          rootList.add(jsonObj);
        }
      }
      array = new JSONArray(rootList);
    }
    return array;
  }
}
