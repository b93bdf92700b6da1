/*
 * Draws a horizontal bar split at the current progress, with the left part in the reached colour
 * and the rest in the unreached colour. Each setter stores its value and calls invalidate, so
 * onDraw repaints with the new state.
 */
package cn.net.eldatia.dratelix.futures.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条：已达部分与未达部分两色，进度 0-100
 */
public class NumberProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int reachedBarColor = 0xff3498db;
    private int unreachedBarColor = 0xffcccccc;
    private int progress;

    public NumberProgressBar(Context context) {
        super(context);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReachedBarColor(int reachedBarColor) {
        this.reachedBarColor = reachedBarColor;
        invalidate();
    }

    public void setUnreachedBarColor(int unreachedBarColor) {
        this.unreachedBarColor = unreachedBarColor;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamps into 0..100, so 150 is stored as 100 and -5 as 0; onDraw relies on this to keep
        // the split point inside the view.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dividing by 100f keeps the fraction: width 301 at progress 45 gives 13545 / 100f =
        // 135.45, not a truncated 135.
        float reached = getWidth() * progress / 100f;
        paint.setColor(reachedBarColor);
        canvas.drawRect(0, 0, reached, getHeight(), paint);
        paint.setColor(unreachedBarColor);
        canvas.drawRect(reached, 0, getWidth(), getHeight(), paint);
    }
}
