/* Stand-in for the Umeng share SDK (not served): the share platforms the app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { SINA, WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE }
