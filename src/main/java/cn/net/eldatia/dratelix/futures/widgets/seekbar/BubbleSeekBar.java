/*
 * A SeekBar that works in values min..max while the framework bar works in offsets 0..max-min.
 * getProgress returns an offset, setProgress takes a value and subtracts min, and the listener
 * hears min + offset. On release the offset is snapped to the nearest of sectionCount equal steps
 * and written back. ConfigBuilder collects range, section count and colours, and none of them take
 * effect until build.
 */
package cn.net.eldatia.dratelix.futures.widgets.seekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 分段拖动条：取值 min..max，松手时吸附到最近的分段，并回报进度
 */
public class BubbleSeekBar extends AppCompatSeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);
    }

    private int min;
    private int sectionCount;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The int and float arguments carry the same whole value, because the bar has no
                // fractional progress.
                if (listener != null) listener.onProgressChanged(BubbleSeekBar.this, min + progress, min + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // setProgress expects a value, so min is added here and subtracted again inside
                // it. The listener's up and final callbacks get the same snapped value.
                int value = min + snap(getProgress());
                setProgress(value);
                if (listener != null) {
                    listener.getProgressOnActionUp(BubbleSeekBar.this, value, value);
                    listener.getProgressOnFinally(BubbleSeekBar.this, value, value);
                }
            }
        });
    }

    /** 吸附到最近的分段 */
    private int snap(int offset) {
        if (sectionCount <= 0) return offset;
        float step = getMax() / (float) sectionCount;
        // Example: range 100 in 3 sections gives a step of 33.33; offset 62 / 33.33 = 1.86 rounds
        // to 2, and 2 * 33.33 = 66.67 rounds to 67.
        return Math.round(Math.round(offset / step) * step);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /** 按取值设置进度 */
    @Override
    public synchronized void setProgress(int progress) {
        // Takes a value, not an offset: with min 10, a value of 30 moves the bar to 20.
        super.setProgress(progress - min);
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder();
    }

    public class ConfigBuilder {
        /**
         * Fields start at 0, so anything not set is 0 when build runs; a colour of 0 gives a fully
         * transparent tint.
         */
        private int min, max, sectionCount;
        private int trackColor, secondTrackColor;

        public ConfigBuilder min(int min) {
            this.min = min;
            return this;
        }

        public ConfigBuilder max(int max) {
            this.max = max;
            return this;
        }

        public ConfigBuilder sectionCount(int sectionCount) {
            this.sectionCount = sectionCount;
            return this;
        }

        public ConfigBuilder trackColor(int color) {
            trackColor = color;
            return this;
        }

        public ConfigBuilder secondTrackColor(int color) {
            secondTrackColor = color;
            return this;
        }

        public void build() {
            BubbleSeekBar.this.min = min;
            BubbleSeekBar.this.sectionCount = sectionCount;
            // The framework bar always starts at 0, so only the span max - min is passed as its
            // maximum.
            setMax(max - min);
            setProgressBackgroundTintList(ColorStateList.valueOf(trackColor));
            setProgressTintList(ColorStateList.valueOf(secondTrackColor));
            setThumbTintList(ColorStateList.valueOf(secondTrackColor));
        }
    }
}
