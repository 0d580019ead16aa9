package com.pelvador.player.live.video;

/**
 * Renderer that receives decoded frames from LivePlayer; init is called again whenever the frame
 * size changes.
 */
public interface VideoRenderer {
    // 不进行缩放
    int DRAW_MODE_NONE = 0;
    // 按原来比例缩放，不超出view的范围
    int DRAW_MODE_FIT = 1;
    // 填充整个VIEW
    int DRAW_MODE_FILL = 2;
    /**
     * 初始化视频渲染器。
     *
     * @param width  视频宽度。
     * @param height 视频高度。
     */
    boolean init(int width, int height);

    boolean isReady();

    void setDrawMode(int mode);

    /**
     * 播放视频数据。
     *
     * @param data   视频数据的字节数组。
     * @param width  视频宽度。
     * @param height 视频高度。
     */
    void play(byte[] data, int width, int height);

    /**
     * 释放视频渲染器的资源。
     */
    void release();
}
