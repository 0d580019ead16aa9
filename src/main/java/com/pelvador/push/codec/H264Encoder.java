/*
 * Wraps a MediaCodec H.264 encoder that takes frames through an input Surface and drains encoded
 * output on an EncoderOutputThread into an EncodedDataListener. Calls go configure, which only
 * builds the MediaFormat, then start, which creates the codec and the surface, then
 * getInputSurface for the producer. The volatile running flag is shared with the output thread.
 * stop clears it, so the thread leaves its loop and calls release itself, which stops the codec
 * and frees the surface.
 */
package com.pelvador.push.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

public class H264Encoder implements SurfaceEncoder {
    private static final String MIME_TYPE = "video/avc";
    private MediaCodec codec;
    private MediaFormat mediaFormat;
    private EncoderOutputThread outputThread;
    private EncodedDataListener listener;
    private Surface inputSurface;
    private final static String TAG = "SurfaceHardEncoder";
    private int width = 0;
    private int height = 0;
    private int frameRate = 0;
    private int bitrate = 0;
    /**
     * The output thread reads this on every pass, so stop and release take effect within about one
     * dequeue timeout.
     */
    private volatile boolean running = false;

    @Override
    public void release() {
        running = false;
        // run calls release after its loop, so this method also runs on the output thread; the
        // self-join is skipped there because it would never return.
        if (outputThread != null && outputThread != Thread.currentThread()) {
            try {
                outputThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }

    @Override
    public boolean start() {
        // A second start while running returns false without touching the codec.
        if (running) return false;
        try {
            codec = MediaCodec.createEncoderByType(MIME_TYPE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec allows createInputSurface only after configure and before start, which fixes
        // this order.
        inputSurface = codec.createInputSurface();
        outputThread = new EncoderOutputThread();
        running = true;
        // running is set before the thread starts so its loop does not exit at once.
        codec.start();
        outputThread.start();
        return true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean configure(int width, int height, int frameRate, int bitrate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        MediaFormat m = MediaFormat.createVideoFormat(MIME_TYPE, this.width, this.height);
        m.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        m.setInteger(MediaFormat.KEY_BIT_RATE, this.bitrate);
        // Peak rate is 1.4 times the target; for the default 800000 bps that is 1120000.
        m.setInteger("max-bitrate", (int) (this.bitrate * 1.4));
        // Priority 0 asks MediaCodec for realtime operation.
        m.setInteger(MediaFormat.KEY_PRIORITY, 0x00);
        m.setInteger(MediaFormat.KEY_FRAME_RATE, this.frameRate);
        // Requests a key frame every 4 seconds.
        m.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 4);
        this.mediaFormat = m;
        // Returns false in every case; the format takes effect only at the next start.
        return false;
    }

    @Override
    public void setOutputListener(EncodedDataListener l) {
        this.listener = l;
    }

    @Override
    public Surface getInputSurface() {
        return inputSurface;
    }

    class EncoderOutputThread extends Thread {
        boolean configSent = false;
        private byte[] configBytes;
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        /**
         * The 10 ms dequeue timeout bounds how long each drain pass blocks.
         */
        final long timeoutUs = 10000L;

        void drainOutput() {
            try {
                // The timestamp is the wall-clock time of the drain call, not the codec's
                // presentation time.
                long pts = System.currentTimeMillis();
                ByteBuffer[] encoderOutputBuffers = codec.getOutputBuffers();
                int encoderStatus = codec.dequeueOutputBuffer(bufferInfo, timeoutUs);
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    encoderOutputBuffers = codec.getOutputBuffers();
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    String m = "encoder output format changed: " + codec.getOutputFormat();
                } else if (encoderStatus < 0) {
                    String m = "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus;
                } else { // encoderStatus >= 0
                    ByteBuffer outData = encoderOutputBuffers[encoderStatus];
                    byte[] outDataArray = new byte[bufferInfo.size];
                    outData.get(outDataArray);
                    // Flags are compared for equality, so only a buffer marked as codec config
                    // alone takes this branch; it is sent once with type 0 and pts 0.
                    if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                        if (!configSent) {
                            configBytes = outDataArray;
                            listener.onEncoded(configBytes, 0, 0);
                            configSent = true;
                            Log.e(TAG, "BUFFER_FLAG_CODEC_CONFIG：" + configBytes.length);
                        }
                    } else {
                        if (!configSent && configBytes != null) {
                            listener.onEncoded(configBytes, 0, 0);
                            configSent = true;
                            Log.e(TAG, "BUFFER_FLAG_CODEC_CONFIG：" + configBytes.length);
                        }
                        // Type 3 marks a buffer whose flags equal the key-frame flag, and type 4
                        // marks all others.
                        int type = bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME ? 3 : 4;
                        listener.onEncoded(outDataArray, type, pts);
                    }
                    // Returns the buffer to the codec after its bytes are copied out; without this
                    // the codec runs out of output buffers.
                    codec.releaseOutputBuffer(encoderStatus, false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void run() {
            while (running) {
                drainOutput();
            }
            release();
        }
    }
}
