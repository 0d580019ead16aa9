package com.pelvador.push;

import com.pelvador.push.listener.DataReceivedListener;

/**
 * Capture source that feeds raw data to a listener. startCapture and stopCapture return one of the
 * STATE_ constants.
 */
public interface CaptureSource {


    public static final int  STATE_ERROR = -1;
    public static final int STATE_STARTED = 1;
    public static final int STATE_STOPPED = 2;

    /**
     * 启动数据采集
     * @return 状态
     */
    public int startCapture();


    /**
     * 停止数据采集
     * @return 状态
     */
    public int stopCapture();

    public int releaseCapture();

    public void init(StreamConfig param);

    /**
     * 开启关闭数据输出
     * @param isEnable 为true时，输出数据
     * @return 是否设置成功
     */
    public boolean setEnable(boolean isEnable);


    /**
     * 设置数据处理回调
     * @param listener 回调 callback
     */
    public void setOnDataReceivedListener(DataReceivedListener listener);
}
