// Stand-in for the live SDK's native engine, com.pelvador.jni.PelvadorLiveApi (JNI; no native
// library here). One instance for pushing, one for playing. Nothing is sent or received: media
// handed to the Push* calls is dropped (0 returned). SetParam accepts a JSON object (0) and refuses
// anything else (-1). StartPublish(url) tells the push observers event 0 (connected), or 1
// (connect failed) for an empty url. StartRecv(url) returns 0 and tells the player observers
// event 2 (started), or returns -1 for an empty url. GetRealityBufferTime() is 0 (nothing
// buffered). The two picture conversions are done in Java, as the engine does them natively.
package com.pelvador.jni;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

public class PelvadorLiveApi {

    public enum LiveCreateType {
        kLivePublish(0), kLivePlayer(1);

        private final int value;

        LiveCreateType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static PelvadorLiveApi pushInstance;
    private static PelvadorLiveApi playInstance;

    private final CopyOnWriteArrayList<PelvadorLiveObs> observers = new CopyOnWriteArrayList<>();

    public static synchronized PelvadorLiveApi getPushInstance() {
        if (pushInstance == null) {
            pushInstance = new PelvadorLiveApi();
        }
        return pushInstance;
    }

    public static synchronized PelvadorLiveApi getPlayInstance() {
        if (playInstance == null) {
            playInstance = new PelvadorLiveApi();
        }
        return playInstance;
    }

    public void AddPushObs(PelvadorLiveObs obs) {
        observers.addIfAbsent(obs);
    }

    public void AddPlayerObs(PelvadorLiveObs obs) {
        observers.addIfAbsent(obs);
    }

    public int SetParam(String json, int type) {
        try {
            new JSONObject(json);
            return 0;
        } catch (JSONException | NullPointerException e) {
            return -1;
        }
    }

    public void SetMonitorLogParam(String param) {
    }

    public void StartPublish(String url) {
        tell(TextUtils.isEmpty(url) ? 1 : 0, "");
    }

    public void StopPublish() {
    }

    public int StartRecv(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        tell(2, "");
        return 0;
    }

    public void StopRecv() {
    }

    public int GetRealityBufferTime() {
        return 0;
    }

    public int PushAudioDataMs(byte[] data, int size, long ts) {
        return 0;
    }

    public int PushVideoDataMs(byte[] data, int size, long ts) {
        return 0;
    }

    public int PushAACData(byte[] data, int size, long ts) {
        return 0;
    }

    public int PushH264Data(byte[] data, int size, int type, long ts) {
        return 0;
    }

    public int PushH264DataTs(byte[] data, int offset, int size, long ts) {
        return 0;
    }

    public int PushAACDataTs(byte[] data, int offset, int size, long ts) {
        return 0;
    }

    public int SetVolumeAmplificateSize(float size) {
        return 0;
    }

    public int OpenNoiseCancelling(boolean enable) {
        return 0;
    }

    /** Copies the pixels of a padded RGBA plane into dst, row by row, dropping each row's padding. */
    public static void ConvertABGRPlaneToData(byte[] src, byte[] dst, int width, int height, int pixelStride, int rowPadding) {
        int rowBytes = width * pixelStride;
        int srcRow = rowBytes + rowPadding;
        for (int y = 0; y < height; y++) {
            System.arraycopy(src, y * srcRow, dst, y * rowBytes, rowBytes);
        }
    }

    /** Converts RGBA bytes (R, G, B, A in memory) to YUV420SP: a Y plane, then interleaved V and U. */
    public static void ConvertABGR8888ToYUV420SP(byte[] rgba, byte[] yuv, int width, int height) {
        int frameSize = width * height;
        int uvIndex = frameSize;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = (y * width + x) * 4;
                int r = rgba[p] & 0xff;
                int g = rgba[p + 1] & 0xff;
                int b = rgba[p + 2] & 0xff;
                int yy = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                yuv[y * width + x] = (byte) clamp(yy);
                if (y % 2 == 0 && x % 2 == 0 && uvIndex + 1 < yuv.length) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    yuv[uvIndex++] = (byte) clamp(v);
                    yuv[uvIndex++] = (byte) clamp(u);
                }
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }

    private void tell(int what, String msg) {
        for (PelvadorLiveObs obs : observers) {
            obs.event(what, msg);
        }
    }
}
