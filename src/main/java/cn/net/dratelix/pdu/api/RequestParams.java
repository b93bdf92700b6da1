/*
 * Holds the six values that buildParams fills and both request paths send as form fields. fastjson
 * serializes these public fields for the log line.
 */
package cn.net.dratelix.pdu.api;

public class RequestParams {
  public String appId;// 贼信奇怪的appId，是productName
  public String platform;// 贼信奇怪的platform，是appName
  public String sdkVersion;
  public String sessionKey;
  public String encryptedParams;
  public String encryptedQueue;
}
