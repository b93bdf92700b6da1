/*
 * Turns what codes posted by the request paths into ApiCallBack calls on the handler's thread: 1
 * gives onResponse(data, true), 2 gives onResponse(data, false), 3 gives onError, and other codes
 * are ignored. Returning false lets Handler go on to its own empty handleMessage.
 */
package cn.net.dratelix.pdu.api;

import android.os.Handler;
import android.os.Message;

class MessageHandler implements Handler.Callback {
  final Api api;

  MessageHandler(Api api) {
    this.api = api;
  }

  @Override public boolean handleMessage(Message message) {
    switch (message.what) {
      case 1:
        String updateData = (String) message.obj;
        api.callBack.onResponse(updateData, true);
        break;
      case 2:
        String notUpdateData = (String) message.obj;
        api.callBack.onResponse(notUpdateData, false);
        break;
      case 3:
        String errorData = (String) message.obj;
        api.callBack.onError(errorData);
        break;
    }
    return false;
  }
}
