/*
 * Launch entry with no screen of its own: it asks Pdu.cmd to run openUnit for the startup unit,
 * then finishes at once.
 */
package cn.net.eldatia.dratelix.futures;

import android.app.Activity;
import android.os.Bundle;

import cn.net.dratelix.pdu.Pdu;

/**
 * 启动入口：打开启动单元
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Pdu.cmd.run(this, "openUnit", "{\"unitKey\":\"startup\"}");
        finish();
    }
}
