/*
 * Replaces a run of text with an image box of fixed size. The box's size goes to the line layout,
 * and a light grey box is drawn until a drawable is supplied. Size and margins are fixed at build
 * time, so an image loaded later needs only a redraw, not a new layout. Builder defaults to 100 by
 * 100 with zero margins.
 */
package cn.net.eldatia.dratelix.futures.widgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * 文字中的图片：按给定宽高与边距占位，图片加载后画出（见 DraweeTextView）
 */
public class DraweeSpan extends ReplacementSpan {
    private final String url;
    private final int width, height;
    private final int marginLeft, marginTop, marginRight;
    private Drawable drawable;

    private DraweeSpan(Builder builder) {
        url = builder.url;
        width = builder.width;
        height = builder.height;
        marginLeft = builder.marginLeft;
        marginTop = builder.marginTop;
        marginRight = builder.marginRight;
    }

    String getUrl() {
        return url;
    }

    void setDrawable(Drawable drawable) {
        // Bounds scale the drawable to the box; draw then moves it into place.
        drawable.setBounds(0, 0, width, height);
        this.drawable = drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            // Claims height plus top margin above the baseline and nothing below it: a height of
            // 100 with a top margin of 5 gives an ascent of -105.
            fm.ascent = fm.top = -(height + marginTop);
            fm.descent = fm.bottom = 0;
        }
        // Margins of 10 and 10 with width 100 give 120.
        return marginLeft + width + marginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        // Puts the box's bottom on the bottom of the line.
        canvas.translate(x + marginLeft, bottom - height);
        if (drawable != null) {
            drawable.draw(canvas);
        } else {
            // The paint is shared with the text, so its colour is restored after the placeholder.
            int color = paint.getColor();
            paint.setColor(Color.LTGRAY);
            canvas.drawRect(0, 0, width, height, paint);
            paint.setColor(color);
        }
        canvas.restore();
    }

    public static class Builder {
        private final String url;
        private int width = 100, height = 100;
        private int marginLeft, marginTop, marginRight;

        public Builder(String url, boolean showAnimation) {
            this.url = url;
        }

        public Builder setLayout(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setMargin(int left, int top, int right) {
            marginLeft = left;
            marginTop = top;
            marginRight = right;
            return this;
        }

        public DraweeSpan build() {
            return new DraweeSpan(this);
        }
    }
}
