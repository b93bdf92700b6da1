/*
 * Draws a ring progress. A full ring is drawn in the unfinished colour, then an arc in the
 * finished colour from 12 o'clock clockwise for progress percent. The number and a smaller percent
 * sign are centred inside. Each setter stores its value and invalidates. The single text paint is
 * switched to the suffix size partway through onDraw and reset before it returns.
 */
package cn.net.eldatia.dratelix.futures.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度：完成部分与未完成部分两种颜色，中间显示百分比
 */
public class DonutProgress extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int finishedStrokeColor = Color.DKGRAY;
    private int unfinishedStrokeColor = Color.LTGRAY;
    private float suffixTextSize;
    private int progress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24);
        suffixTextSize = 18;
    }

    /** 进度 0-100 */
    public void setProgress(int progress) {
        // Clamped to 0..100 before drawing.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        invalidate();
    }

    public void setSuffixTextSize(float suffixTextSize) {
        this.suffixTextSize = suffixTextSize;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedStrokeColor = color;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedStrokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side, and the oval is inset by it so the ring stays
        // inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        ringPaint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        ringPaint.setColor(unfinishedStrokeColor);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(finishedStrokeColor);
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, ringPaint);
        String number = String.valueOf(progress);
        // The main size is saved and the number measured before the paint switches to the suffix
        // size; any other order would measure or draw with the wrong size.
        float textSize = textPaint.getTextSize();
        float numberWidth = textPaint.measureText(number);
        textPaint.setTextSize(suffixTextSize);
        float suffixWidth = textPaint.measureText("%");
        // Centres number and suffix as one block. At width 200, with a 30px number and a 12px
        // suffix, x is 79, the percent sign is centred at 115 and the number at 94, since the
        // paint aligns text on its centre.
        float x = (getWidth() - numberWidth - suffixWidth) / 2f;
        // Both parts share one baseline, lowered by a third of the main size.
        float y = getHeight() / 2f + textSize / 3f;
        canvas.drawText("%", x + numberWidth + suffixWidth / 2f, y, textPaint);
        textPaint.setTextSize(textSize);
        canvas.drawText(number, x + numberWidth / 2f, y, textPaint);
    }
}
