/*
 * ConfirmDialog for exam prompts: each setter returns this dialog typed as CommonDialog so calls
 * can be chained, and when timeColor is 1 the description text turns red once the dialog is
 * created.
 */
package cn.net.eldatia.dratelix.futures.units.exam_doexam.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.widgets.dialog.ConfirmDialog;

/**
 * 考试中的提示框（交卷、时间到）：即 ConfirmDialog，timeColor 为 1（考试时间已进入提醒）时说明文字标红
 */
public class CommonDialog extends ConfirmDialog {
    private final int timeColor;

    public CommonDialog(Context context, int themeResId, int timeColor, OnCloseListener listener) {
        super(context, themeResId, listener);
        this.timeColor = timeColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so tv_desc already exists; any value other than 1 keeps the
        // default colour.
        if (timeColor == 1) {
            ((TextView) findViewById(R.id.tv_desc)).setTextColor(Style.red1);
        }
    }

    /**
     * Each of these setters hands the value to ConfirmDialog and returns this, so a chain such as
     * setTitle then setDesc keeps the CommonDialog type.
     */
    @Override
    public CommonDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public CommonDialog setDesc(String desc) {
        super.setDesc(desc);
        return this;
    }

    @Override
    public CommonDialog setPositiveButton(String positiveName) {
        super.setPositiveButton(positiveName);
        return this;
    }

    @Override
    public CommonDialog setNegativeButton(String negativeName) {
        super.setNegativeButton(negativeName);
        return this;
    }
}
