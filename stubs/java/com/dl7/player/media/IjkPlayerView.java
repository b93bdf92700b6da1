/*
 * Stand-in for IjkPlayerView (com.dl7.player, not served; a video renderer, not rebuilt): a blank screen that
 * shows the title and the source it was given, with a back button. start() reports that rendering began; the
 * position runs on the clock while playing; seekTo, pause and reset act on it. Nothing is decoded or drawn.
 */
package com.dl7.player.media;

import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkPlayerView extends LinearLayout {

    public interface BackListener {
        void back();
    }

    private final TextView back;
    private final TextView title;
    private final TextView source;
    private IMediaPlayer.OnInfoListener infoListener;
    private BackListener backListener;
    private boolean playing;
    private long startedAt;
    private int position;

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        back = new TextView(context);
        back.setText("<");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) backListener.back();
            }
        });
        title = new TextView(context);
        source = new TextView(context);
        addView(back);
        addView(title);
        addView(source);
    }

    public IjkPlayerView init() {
        return this;
    }

    public IjkPlayerView isLive(boolean live) {
        return this;
    }

    public IjkPlayerView setMediaQuality(int quality) {
        return this;
    }

    public IjkPlayerView setTitle(String text) {
        title.setText(text);
        return this;
    }

    /** The sources by quality (smooth, medium, high, super, blu-ray); the first one given plays. */
    public IjkPlayerView setVideoSource(String smooth, String medium, String high, String superHigh, String bluRay) {
        for (String url : new String[]{smooth, medium, high, superHigh, bluRay}) {
            if (url != null) return setVideoPath(url);
        }
        return this;
    }

    public IjkPlayerView setVideoPath(String url) {
        source.setText(url);
        return this;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
    }

    public void setBackListener(BackListener listener) {
        backListener = listener;
    }

    public void start() {
        if (playing || source.length() == 0) return;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                if (infoListener != null) infoListener.onInfo(null, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        });
    }

    public void seekTo(int msec) {
        position = msec;
        startedAt = SystemClock.uptimeMillis();
    }

    public int getCurPosition() {
        return position + (playing ? (int) (SystemClock.uptimeMillis() - startedAt) : 0);
    }

    /** Whether it is playing. */
    public boolean getplayer() {
        return playing;
    }

    public void reset() {
        playing = false;
        position = 0;
        source.setText("");
    }

    public void onResume() {
    }

    public void onPause() {
        position = getCurPosition();
        playing = false;
    }

    public void onDestroy() {
        playing = false;
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public boolean handleVolumeKey(int keyCode) {
        return false;
    }

    /** No full screen to leave: the page handles back. */
    public boolean onBackPressed() {
        return false;
    }
}
