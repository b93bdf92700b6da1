/*
 * Shows one non-cancelable progress dialog shared by several callers, each identified by a key.
 * Every start call records a key/text entry and shows the dialog if it is hidden. Every finish
 * call removes one entry with that key, switches the message to the oldest remaining entry, and
 * cancels the dialog once no entries remain.
 */
package cn.net.eldatia.dratelix.futures.pdu.widget;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载
 */
public class Loading {
    private ProgressDialog progressDialog;
    /**
     * Pending loading requests in start order; duplicate keys are kept as separate entries.
     */
    private List<ProgressBean> progressBeanList = new ArrayList<>();

    public Loading(Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    public void start() {
        start("", "");
    }

    /**
     * While the dialog is already showing, the new text is only recorded and the visible message
     * does not change.
     */
    public void start(String key, String text) {
        //记录loading状态
        ProgressBean progressBean = new ProgressBean();
        progressBean.key = key;
        progressBean.text = text;
        progressBeanList.add(progressBean);
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(text);
            progressDialog.show();
        }
    }

    public boolean isShow() {
        return progressDialog.isShowing();
    }

    public void finish() {
        finish("");
    }

    /**
     * Only the first entry whose key equals the given key is removed, so one finish undoes one
     * start. An unknown key removes nothing, yet it still resets the message to the oldest entry.
     * The no-argument forms pair up because both use the empty key.
     */
    public void finish(String key) {
        if (progressBeanList.size() > 0) {
            for (int i = 0; i < progressBeanList.size(); i++) {
                ProgressBean progressBean = progressBeanList.get(i);
                if (key.equals(progressBean.key)) {
                    progressBeanList.remove(i--);
                    break;
                }
            }
            if (progressBeanList.size() > 0) {
                // Example: start("a","A") then start("b","B") shows A; finish("a") switches the
                // message to B; finish("b") empties the list and cancels the dialog.
                progressDialog.setMessage(progressBeanList.get(0).text);
            }

            if (progressBeanList.size() == 0 && progressDialog != null) {
                progressDialog.cancel();
            }
        }
    }

    private class ProgressBean {
        public String key;
        public String text;
    }
}
