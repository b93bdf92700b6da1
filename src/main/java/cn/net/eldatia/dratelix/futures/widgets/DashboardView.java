/*
 * Draws a gauge: a 270-degree background arc, an arc in the progress colour that covers progress
 * percent of that sweep, and the percentage centred inside. Each setter stores its value and calls
 * invalidate. onDraw sizes everything from the view's current width and height.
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
 * 仪表盘：灰色刻度弧上按进度画出彩色弧，中间显示百分比
 */
public class DashboardView extends View {
    /**
     * Angles run clockwise from 3 o'clock, so the arc starts at lower left and leaves a 90-degree
     * gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int dashColor = Color.LTGRAY;
    private int dashProColor = Color.DKGRAY;
    private int progress;

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(40);
    }

    public void setDashTitleSize(int px) {
        textPaint.setTextSize(px);
        invalidate();
    }

    public void setDashTitleColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setDashProColor(int color) {
        dashProColor = color;
        invalidate();
    }

    public void setDashColor(int color) {
        dashColor = color;
        invalidate();
    }

    /** 进度 0-100 */
    public void setDashProgress(int progress) {
        // Clamped: 120 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 320 by 320 view gets a 20px stroke and an oval from 20 to 300. Insetting by a whole
        // stroke keeps the half of the stroke drawn outside the path inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 16f;
        arcPaint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        arcPaint.setColor(dashColor);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(dashProColor);
        // At progress 40 the sweep is 270 * 40 / 100 = 108 degrees.
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * progress / 100f, false, arcPaint);
        // ascent is negative and descent positive, so this lowers the baseline by half the glyph
        // height and centres the text vertically.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + "%", getWidth() / 2f, y, textPaint);
    }
}
