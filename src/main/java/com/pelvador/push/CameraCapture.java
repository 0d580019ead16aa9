package com.pelvador.push;

import android.view.Surface;

import com.pelvador.push.renderer.filter.GpuFilter;

/**
 * Camera source that can also feed an encoder's input surface through setEncSurface.
 */
public interface CameraCapture extends CaptureSource {
    /**
     * 开关闪光灯
     *
     * @param isEnable 开关状态
     * @return 操作是否成功，true为成功，false为失败
     */
    public boolean changeFlash(boolean isEnable);

    public void setZoom(int scaleRate);

    /**
     * 切换摄像头
     */
    public int switchCamera();

    public void setCameraDrawMode(int mode);

    public int changeCamera(int id);


    /**
     * 更改美颜等级
     *
     * @param level 等级
     */
    public void setBeautyLevel(int level);


    /**
     * 是否使用GPU滤镜
     *
     * @param enable true表示使用滤镜，false表示不使用
     */
    public void setFilterEnable(boolean enable);

    public void setGestureEnable(boolean enable);

    /**
     * 设置滤镜类型
     *
     * @param filter 滤镜
     */
    @Deprecated
    public void setFilter(GpuFilter filter);

    public void focus(int x, int y);

    public void release();

    /**
     * LivePusher calls this after a successful connection when hardware encoding (mode 1) is
     * active.
     */
    public void setEncSurface(Surface surface);
}
