/*
 * Decodes H.264 access units with a MediaCodec decoder into raw frames, using three static bounded
 * queues shared by every instance. Producers call enqueueInput, DecodeThread moves data from
 * inputQueue through the codec into outputQueue, and consumers call takeOutput. timestampQueue
 * carries each input's ts across so the matching output gets it back. Calls go constructor,
 * configure, start, then requestStop or release, and the volatile running flag ends the decode
 * loop.
 */
package com.pelvador.push.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import com.pelvador.jni.VideoInfo;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;

public class VideoHardDecoder {
    private final static String TAG = "VideoHardDecoder";
    /**
     * Static and created in the static block, so all instances share these queues and their
     * contents survive from one decoder to the next.
     */
    public static ArrayBlockingQueue<VideoInfo> inputQueue;//数据源
    public static ArrayBlockingQueue<VideoInfo> outputQueue;
    public static ArrayBlockingQueue<Long> timestampQueue;
    private final static int INPUT_CAPACITY = 10;
    private final static int OUTPUT_CAPACITY = 100;
    private final static int TIMESTAMP_CAPACITY = 100;
    private int width = 0;
    private int height = 0;
    private DecodeThread decodeThread;
    private MediaCodec codec;
    private volatile boolean running = false;
    /**
     * Also static, holding the last input taken by any decode thread.
     */
    private static VideoInfo currentInput;

    public void requestStop() {
        running = false;
    }

    public void release() {
        requestStop();
        // Joining first lets run() finish and call codec.stop before the codec is released; the
        // self-join is skipped because it would never return.
        if (decodeThread != null && decodeThread != Thread.currentThread()) {
            try {
                decodeThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (codec != null) {
            codec.release();
            Log.e(TAG, "codec is released...");
        }
    }

    public void start() {
        // start must follow configure, because MediaCodec requires a configured codec before
        // start.
        if (running) throw new IllegalStateException("decoding task is already running..");
        decodeThread = new DecodeThread();
        codec.start();
        Log.e(TAG, "codec is started...");
        running = true;
        decodeThread.start();
    }

    public boolean isRunning() {
        return running;
    }

    public VideoHardDecoder() {
        try {
            codec = MediaCodec.createDecoderByType("video/avc");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void configure(int w, int h) {
        // Reconfiguring is allowed only while no decode thread is running.
        if (running) throw new IllegalStateException("decoding task is running ,stop first.");
        this.width = w;
        this.height = h;
        String s = "mWidth:" + w + "mHeight:" + h;
        MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", w, h);
        codec.configure(mediaFormat, null, null, 0);
    }

    private void addOutput(VideoInfo videoInfo) {
        // When the queue is full, the oldest frame is removed first so the add has room.
        if (outputQueue.size() >= OUTPUT_CAPACITY) outputQueue.poll();
        outputQueue.add(videoInfo);
    }

    public void enqueueInput(VideoInfo videoInfo) {
        Log.e(TAG, "received h264 data:" + videoInfo.data.length + "ts:" + videoInfo.ts);
        // Keeps only the newest 10 inputs: the eleventh call evicts the first before it is
        // decoded.
        if (inputQueue.size() >= INPUT_CAPACITY) inputQueue.poll();
        inputQueue.add(videoInfo);
    }

    private void pushTimestamp(long ts) {
        if (timestampQueue.size() >= TIMESTAMP_CAPACITY) timestampQueue.poll();
        timestampQueue.add(ts);
    }

    /**
     * Returns null when no decoded frame is waiting.
     */
    public VideoInfo takeOutput() {
        return outputQueue.poll();
    }

    class DecodeThread extends Thread {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        final long timeoutUs = 10000;

        void decodeStep() {
            // Each step submits at most one input and collects at most one output.
            currentInput = inputQueue.poll();
            ByteBuffer[] decoderInputBuffers = codec.getInputBuffers();
            ByteBuffer[] decoderOutputBuffers = codec.getOutputBuffers();
            if (currentInput != null) {
                Log.e(TAG, "get input data:" + currentInput.size);
                // Waits up to 5 seconds for a free input buffer; if none arrives, the input is
                // dropped and its timestamp is never queued.
                int decoderIndex = codec.dequeueInputBuffer(5000000);
                if (decoderIndex >= 0) {

                    ByteBuffer buffer = decoderInputBuffers[decoderIndex];
                    ((Buffer) buffer).clear();
                    buffer.put(currentInput.data);
                    // The codec presentation time is a monotonic microsecond clock; the caller's
                    // ts travels separately through timestampQueue.
                    codec.queueInputBuffer(decoderIndex, 0, currentInput.size, System.nanoTime() / 1000, 0);

                    // One timestamp is queued per submitted input and each decoded output polls
                    // one, so they pair in FIFO order as long as the codec emits one frame per
                    // input.
                    pushTimestamp(currentInput.ts);
                }
            }
            int decoderStatus = codec.dequeueOutputBuffer(bufferInfo, timeoutUs);
            MediaFormat format = codec.getOutputFormat();
            // The color format is read from the current output format on every step and stored
            // with each frame.
            int outFt = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
            if (decoderStatus >= 0) {
                ByteBuffer outData = decoderOutputBuffers[decoderStatus];
                byte[] outDataArray = new byte[bufferInfo.size];
                outData.get(outDataArray);
                VideoInfo info = new VideoInfo();
                info.size = bufferInfo.size;
                info.data = outDataArray;
                info.width = width;
                info.height = height;
                info.ts = timestampQueue.poll();
                info.mediaFormat = outFt;
                addOutput(info);
                // Returns the output buffer after copying; buffers that are never returned would
                // stall decoding.
                codec.releaseOutputBuffer(decoderStatus, false);
            }
        }

        public DecodeThread() {

        }

        @Override
        public void run() {
            Log.e(TAG, "task is running...");
            while (running) {
                decodeStep();
            }
            // The codec is stopped on this thread after the loop; release() joins before releasing
            // it.
            if (codec != null) {
                codec.stop();
                Log.e(TAG, "codec is stoped...");
            }
            Log.e(TAG, "task is stoped...");
        }
    }

    static {
        inputQueue = new ArrayBlockingQueue<>(INPUT_CAPACITY);
        outputQueue = new ArrayBlockingQueue<>(OUTPUT_CAPACITY);
        timestampQueue = new ArrayBlockingQueue<>(TIMESTAMP_CAPACITY);
    }
}
