/*
 * Opens a two-way confirmation dialog whose buttons are described by a JSON array string. Entry 0
 * supplies the negative button and entry 1 the positive one, each with a label, a color and an
 * optional cmd_click object. When the dialog closes, the listener picks the entry that matches the
 * pressed button and passes its cmdType and param to Pdu.cmd.run together with the activity.
 */
package cn.net.eldatia.dratelix.futures.pdu.widget;

import android.app.Activity;
import android.app.Dialog;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.widgets.dialog.ConfirmDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 询问
 */
public class Confirm {

    public static void open(final Activity activity, String title, String text, String btns) {

        // The array must hold at least one object, because entry 0 is read unconditionally below
        // to label the negative button.
        final JSONArray btnsJsonArray = JsonUtil.toJSONArray(btns);
        ConfirmDialog dialog = new ConfirmDialog(activity, R.style.AlertDialogStyle, new ConfirmDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // The confirm flag selects the entry: true reads entry 1 (positive), false reads
                // entry 0 (negative). An entry without cmd_click just closes the dialog with no
                // command run.
                if (confirm) {
                    JSONObject jsonObject = btnsJsonArray.getJSONObject(1);
                    if (jsonObject != null) {
                        JSONObject cmd_clickJsonObj = jsonObject.getJSONObject("cmd_click");
                        if (cmd_clickJsonObj != null) {
                            String cmdType = JsonUtil.getJsonData(cmd_clickJsonObj, "cmdType");
                            String param = JsonUtil.getJsonData(cmd_clickJsonObj, "param");
                            Pdu.cmd.run(activity, cmdType, param);
                        }
                    }
                } else {
                    JSONObject jsonObject = btnsJsonArray.getJSONObject(0);
                    if (jsonObject != null) {
                        JSONObject cmd_clickJsonObj = jsonObject.getJSONObject("cmd_click");
                        if (cmd_clickJsonObj != null) {
                            String cmdType = JsonUtil.getJsonData(cmd_clickJsonObj, "cmdType");
                            String param = JsonUtil.getJsonData(cmd_clickJsonObj, "param");
                            Pdu.cmd.run(activity, cmdType, param);
                        }
                    }
                }
            }
        });
        dialog.setDesc(text);
        dialog.setTitle(title);
        // For example, with btns set to
        // [{"label":"Cancel","color":...},{"label":"OK","color":...}], the left button reads
        // Cancel in the first color and the right reads OK in the second.
        dialog.setNegativeButton(btnsJsonArray.getJSONObject(0).getString("label"));
        dialog.setNegColor(btnsJsonArray.getJSONObject(0).getString("color"));

        // The positive button is configured only when exactly two entries are given; any further
        // entries are ignored.
        if (btnsJsonArray.size() == 2) {
            dialog.setPositiveButton(btnsJsonArray.getJSONObject(1).getString("label"));
            dialog.setPosColor(btnsJsonArray.getJSONObject(1).getString("color"));
        }
        dialog.show();
    }
}
