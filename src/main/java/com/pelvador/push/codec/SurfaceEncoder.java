/*
 * Contract for a video encoder fed through an input Surface that reports encoded data, a type code
 * and a timestamp to a listener.
 */
package com.pelvador.push.codec;

import android.view.Surface;

public interface SurfaceEncoder {
    void release();

    boolean start();

    void stop();

    boolean configure(int width, int height, int frameRate, int bitRate);

    void setOutputListener(EncodedDataListener listener);

    Surface getInputSurface();

    interface EncodedDataListener {
        void onEncoded(byte[] data, int type, long pts);
    }
}
