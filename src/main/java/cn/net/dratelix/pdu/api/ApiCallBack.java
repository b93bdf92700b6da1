/*
 * Receives either the decompressed reply with a flag saying whether the cache update succeeded, or
 * an error text.
 */
package cn.net.dratelix.pdu.api;

public interface ApiCallBack {
  void onResponse(String data, boolean isUpdated);

  void onError(String msg);
}
