/*
 * Captures 16-bit PCM from the microphone through AudioRecord and hands each filled buffer, with a
 * millisecond timestamp, to a DataReceivedListener on a background CaptureThread. Calls go init,
 * then startCapture, then stopCapture or releaseCapture. The volatile state field is shared with
 * the thread, and a change to it is what ends the thread's loop. setEnable does not stop
 * recording: while disabled, the thread keeps reading but delivers a same-sized zero-filled
 * buffer, which is silence for signed 16-bit samples.
 */
package com.pelvador.push;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.pelvador.player.Constants.State;
import com.pelvador.push.listener.DataReceivedListener;

public class AudioCapture implements CaptureSource {
    private static final String TAG = "VHAudioCapture";
    private DataReceivedListener dataListener;
    private int sampleRate;
    private int channelConfig;
    private int audioFormat;
    private CaptureThread captureThread;
    private byte[] audioBuffer;
    private byte[] mutedBuffer;
    private AudioRecord audioRecord = null;
    private boolean enabled = true;
    /**
     * volatile because the capture thread polls it to decide when to leave its read loop, while
     * start and stop change it from the caller's thread.
     */
    private volatile State state = State.IDLE;
    /**
     * Byte rate of the configured stream, used by the capture thread to turn a running byte count
     * into elapsed milliseconds.
     */
    private int bytesPerSecond = 0;

    @Override
    public void init(StreamConfig streamConfig) {
        // init itself leaves state at IDLE, so it is skipped only after capture has started,
        // stopped or been released.
        if (state != State.IDLE) {
            return;
        }
        sampleRate = streamConfig.sampleRate;

        // Any channel count other than 1 is recorded as stereo, although bytesPerSecond below
        // still uses the raw count.
        if (streamConfig.channelCount == 1) {
            channelConfig = AudioFormat.CHANNEL_IN_MONO;
        } else {
            channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        }

        audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        // Two bytes per sample per channel; with the default 32000 Hz stereo config this gives
        // 32000 * 2 * 2 = 128000 bytes per second.
        bytesPerSecond = streamConfig.sampleRate * streamConfig.channelCount * 16 / 8;
        // Each read fills exactly the platform minimum buffer, and mutedBuffer keeps the zeros
        // that Java array allocation gives it.
        int audioBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        audioBuffer = new byte[audioBufferSize];
        mutedBuffer = new byte[audioBufferSize];
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, audioBufferSize);
    }

    @Override
    public int releaseCapture() {
        try {
            // Stops first so the capture thread has been joined before the recorder it reads from
            // is released.
            stopCapture();
            if (audioRecord != null) audioRecord.release();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            audioRecord = null;
            audioBuffer = null;
            mutedBuffer = null;
            state = State.END;
        }
        return -1;
    }

    @Override
    public boolean setEnable(boolean enabled) {
        this.enabled = enabled;
        return this.enabled;
    }

    @Override
    public void setOnDataReceivedListener(DataReceivedListener dataListener) {
        this.dataListener = dataListener;
    }

    @Override
    public int startCapture() {
        // Returns -1 when recording started or nothing was done, 2 when the recorder did not enter
        // the recording state, and 1 after release.
        int result = -1;
        switch (state) {
            case IDLE:
            case STOP:
                audioRecord.startRecording();
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    state = State.START;
                    // A Java Thread can run only once; stopCapture nulls captureThread so a
                    // restart after STOP gets a fresh thread here.
                    if (captureThread == null)
                        captureThread = new CaptureThread();
                    captureThread.start();
                } else {
                    result = 2;
                    Log.e(TAG, "audio capture start failed,please check audio record permission");
                }
                break;
            case END:
                result = 1;
                Log.e(TAG, "status error:audioCapture already released");
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public int stopCapture() {
        if (state == State.START) {
            Thread thread = captureThread;
            try {
                // State must change before the join, otherwise the thread's while loop would keep
                // running and the join would block.
                state = State.STOP;
                captureThread = null;
                audioRecord.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            joinCaptureThread(thread);
        }
        return -1;
    }

    private void joinCaptureThread(Thread thread) {
        // Skips a self-join, which would wait forever, as when stop is called from the listener on
        // the capture thread.
        if (thread == null || thread == Thread.currentThread()) return;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    class CaptureThread extends Thread {
        private long baseTimeMs = 0;
        private long totalBytes = 0;

        @Override
        public void run() {
            while (state == com.pelvador.player.Constants.State.START) {
                if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    // A negative read ends the loop while state is left at START.
                    if (audioRecord.read(audioBuffer, 0, audioBuffer.length) < 0) {
                        Log.e(TAG, "mAudioRecorder.read error");
                        break;
                    } else {
                        long now = System.currentTimeMillis();
                        // A baseTimeMs of 0 restarts the clock, which happens on the first buffer
                        // and on any buffer after drift past 150 ms.
                        if (baseTimeMs == 0) {
                            baseTimeMs = now;
                            totalBytes = 0;
                        }
                        totalBytes += audioBuffer.length;
                        // The timestamp comes from bytes delivered, not from the read time: with
                        // 128000 bytes per second and 3840-byte buffers, the tenth buffer gets
                        // baseTimeMs + 38400 * 1000 / 128000 = baseTimeMs + 300.
                        long pts = baseTimeMs + (long) ((float) totalBytes * 1000 / bytesPerSecond);
                        long diff = Math.abs(now - pts);
                        // When the byte-derived time strays more than 150 ms from the wall clock,
                        // the next buffer rebases the clock on the current time.
                        if (diff > 150) {
                            baseTimeMs = 0;
                            String message = "audio pts diff: " + (pts - now);
                        }
                        // Without a listener the thread ends at the first successful read, leaving
                        // state at START.
                        if (dataListener == null)
                            return;
                        if (!enabled) {
                            dataListener.onDataReceived(mutedBuffer, pts);
                        } else {
                            dataListener.onDataReceived(audioBuffer, pts);
                        }
                    }
                }
            }
        }
    }
}
