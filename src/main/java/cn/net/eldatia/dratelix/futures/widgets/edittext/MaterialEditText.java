/*
 * An edit text with its background removed and an underline drawn after the text. The line is
 * drawn thin in the underline colour, and twice as thick in the primary colour while the view has
 * focus.
 */
package cn.net.eldatia.dratelix.futures.widgets.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Material 风格输入框：无背景，底部一条下划线，获得焦点时变为主色并加粗
 */
public class MaterialEditText extends AppCompatEditText {
    private final Paint paint = new Paint();
    private int primaryColor = Color.DKGRAY;
    private int underlineColor = Color.LTGRAY;

    public MaterialEditText(Context context) {
        this(context, null);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundDrawable(null);
        int padding = Density.dp2px(context, 8);
        setPadding(0, padding, 0, padding);
    }

    public void setPrimaryColor(int color) {
        primaryColor = color;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean focused = hasFocus();
        paint.setColor(focused ? primaryColor : underlineColor);
        int thickness = Density.dp2px(getContext(), focused ? 2 : 1);
        // Drawing happens in scrolled content coordinates, so the scroll offsets are added to keep
        // the line on the visible bottom edge when the text scrolls.
        int bottom = getScrollY() + getHeight();
        canvas.drawRect(getScrollX(), bottom - thickness, getScrollX() + getWidth(), bottom, paint);
    }
}
