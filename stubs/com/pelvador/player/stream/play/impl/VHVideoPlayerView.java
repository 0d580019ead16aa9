// Stand-in for the live SDK's video view, com.pelvador.player.stream.play.impl.VHVideoPlayerView
// (a GL surface, which this build has not). A plain dark view that is a VideoRenderer: it is ready
// once init has a picture size, keeps the draw mode, drops the frames it is given, and holds the
// watermark drawable and its gravity.
package com.pelvador.player.stream.play.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.pelvador.player.live.video.VideoRenderer;

public class VHVideoPlayerView extends FrameLayout implements VideoRenderer {
    private boolean ready = false;
    private int drawMode = DRAW_MODE_FIT;
    private Drawable waterMark;
    private int waterMarkGravity = Gravity.TOP | Gravity.LEFT;

    public VHVideoPlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public VHVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    @Override
    public boolean init(int width, int height) {
        ready = width > 0 && height > 0;
        return ready;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void setDrawMode(int mode) {
        drawMode = mode;
    }

    @Override
    public void play(byte[] data, int width, int height) {
    }

    @Override
    public void release() {
        ready = false;
    }

    public Drawable getWaterMark() {
        return waterMark;
    }

    public void setWaterMark(Drawable waterMark) {
        this.waterMark = waterMark;
    }

    public void setWaterMarkGravity(int gravity) {
        this.waterMarkGravity = gravity;
    }
}
