package com.pelvador.player;

import android.view.SurfaceView;

import com.pelvador.player.live.video.AudioSink;
import com.pelvador.player.live.video.VideoRenderer;

/**
 * Control of a live player. Both players (LivePlayer, which drives the native engine with a
 * stream URL, and VHLivePlayer, which plays a room of the live cloud) implement the common
 * methods; the others have a default that does nothing, for the player that has no such control.
 */
public interface LiveController {

    void stop();

    void pause();

    void release();

    /**
     * Every implementation must answer the methods without defaults; the defaults below are for
     * controls only one player has.
     */
    long getDuration();

    void setDrawMode(int mode);

    boolean isPlaying();

    Constants.State getState();

    void setCallback(PlayerCallback callback);

    // Controls of LivePlayer.

    default void start(String url) {
    }

    default void resume() {
    }

    default void setSurfaceView(SurfaceView surfaceView) {
    }

    default void setTimestamp(long timestamp) {
    }

    /**
     * A position of 0 from a default means the player has no such control, not the start of the
     * stream.
     */
    default long getPosition() {
        return 0;
    }

    /**
     * The default ignores the volume and returns 0.
     */
    default float setVolume(float volume) {
        return 0;
    }

    default void setMonitorLogParam(String param) {
    }

    default void setAudioSink(AudioSink audioSink) {
    }

    default void setVideoRenderer(VideoRenderer videoRenderer) {
    }

    // Controls of VHLivePlayer.

    default void play() {
    }

    default void seekTo(long position) {
    }

    default void setView(VideoRenderer view) {
    }

    default void setSurface(SurfaceView surfaceView) {
    }

    default void setListener(AudioSink listener) {
    }

    default void setSubtitle(String path) {
    }

    default void setAudioTrack(String path) {
    }

    default long getCurrentPosition() {
        return 0;
    }

    /**
     * The default ignores its argument and reports 1, normal speed.
     */
    default float getSpeed(float speed) {
        return 1;
    }

    /**
     * null from the default: the player has no room.
     */
    default String getRoomId() {
        return null;
    }
}
