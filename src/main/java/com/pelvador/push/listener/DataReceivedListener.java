package com.pelvador.push.listener;

/**
 * Receives the data of a capture source (PCM audio or raw video frames) with its time stamp in
 * milliseconds.
 */
public interface DataReceivedListener {
    /**
     * ptsMs is in milliseconds; data is one PCM buffer or one raw frame.
     */
    void onDataReceived(byte[] data, long ptsMs);
}
