/*
 * Builds a confirm dialog from the dialog_confirm layout. The setters store texts and colours and
 * return this for chaining. initView applies them during onCreate, so they must be called before
 * the dialog is first shown. A button with an empty label is hidden, and the divider line appears
 * only when both buttons are shown. Either button reports the choice to the OnCloseListener, if
 * one was given, and then dismisses the dialog.
 */
package cn.net.eldatia.dratelix.futures.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the dialog and true for the submit button or false for cancel, before the dialog is
     * dismissed.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private TextView submitTxt;
    private TextView cancelTxt;
    private TextView tv_desc;
    private TextView tv_title;
    private View line;
    private OnCloseListener listener;
    private String positiveName;
    private String negativeName;
    private String title;
    private String desc;
    private String posColor, negColor;

    /**
     * Leaves listener null, so a button click only dismisses the dialog.
     */
    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        initView();
    }

    private void initView() {
        submitTxt = (TextView) findViewById(R.id.submit);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_title = (TextView) findViewById(R.id.tv_title);
        line = findViewById(R.id.line);

        cancelTxt.setOnClickListener(this);
        submitTxt.setOnClickListener(this);
        // A null or empty label hides the button instead of showing blank text.
        if (TextUtils.isEmpty(positiveName)) {
            submitTxt.setVisibility(View.GONE);
        } else {
            submitTxt.setVisibility(View.VISIBLE);
            submitTxt.setText(positiveName);
        }
        if (TextUtils.isEmpty(negativeName)) {
            cancelTxt.setVisibility(View.GONE);
        } else {
            cancelTxt.setVisibility(View.VISIBLE);
            cancelTxt.setText(negativeName);
        }

        if (!TextUtils.isEmpty(positiveName) && !TextUtils.isEmpty(negativeName)) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }

        // Color.parseColor accepts strings such as "#FF0000" and throws IllegalArgumentException
        // on one it cannot parse, which would fail inside onCreate.
        if (!TextUtils.isEmpty(posColor))
            submitTxt.setTextColor(Color.parseColor(posColor));
        // The cancel colour is applied only when the cancel button is shown.
        if (!TextUtils.isEmpty(negColor) && !TextUtils.isEmpty(negativeName))
            cancelTxt.setTextColor(Color.parseColor(negColor));

        // With no title or description set, the text from the layout stays.
        if (!TextUtils.isEmpty(title))
            tv_title.setText(title);
        if (!TextUtils.isEmpty(desc))
            tv_desc.setText(desc);
        // The back key cannot close the dialog, so only the shown buttons close it.
        setCancelable(false);
    }

    /**
     * Only stores the value, and initView reads it once; a call after the dialog has been created
     * does not change what is displayed.
     */
    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public ConfirmDialog setPositiveButton(String positiveName) {
        this.positiveName = positiveName;
        return this;
    }

    public ConfirmDialog setNegativeButton(String negativeName) {
        this.negativeName = negativeName;
        return this;
    }

    public ConfirmDialog setPosColor(String posColor) {
        this.posColor = posColor;
        return this;
    }

    public ConfirmDialog setNegColor(String negColor) {
        this.negColor = negColor;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Only submit and cancel have this dialog as their click listener.
        switch (view.getId()) {
            case R.id.submit:
                if (null != listener) listener.onClick(this, true);
                dismiss();
                break;

            case R.id.cancel:
                if (null != listener) listener.onClick(this, false);
                dismiss();
                break;

            default:

                break;
        }
    }
}
