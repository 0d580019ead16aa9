/*
 * Holds audio and video parameters for a push stream. It picks a video resolution from a quality
 * level, clamps it by Android version and matches it to the nearest size an H.264 encoder reports
 * through CodecUtil. Capture sources read the public fields directly, while width and height are
 * set only by selectResolution. toString serialises the settings as JSON.
 */
package com.pelvador.push;

import android.os.Build;
import android.view.Surface;

import com.pelvador.push.util.CodecUtil;
import com.pelvador.push.util.CodecUtil.SupportedSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamConfig {
    // for audio sampling rate
    public int sampleRate = 32000;
    public int bitsPerSample = 2;
    public int channelCount = 2;

    // for audio aac encoder
    public int audioBitrate = 64000;
    public int sampleFormat = 1;

    // for camera
    private int width = 640;
    private int height = 480;
    public int frameRate = 15;
    public int bitRate = 800000;
    public int orientation = Surface.ROTATION_0;
    public int publishTimeout = 5000;
    public int publishReconnectTimes = 5;
    public int encodeType = 1;
    public int livePublishModel = 1;
    public int encodePixFmt = 0;
    public int liveFormat = 1;
    /**
     * Fixed value sent as "platform" in toString.
     */
    private static final int PLATFORM = 5;
    private static final String deviceModel = Build.MODEL;
    /**
     * Default quality 2 requests 1280x720 before codec matching.
     */
    public StreamConfig() {
        selectResolution(2);
    }

    public StreamConfig(int quality) {
        selectResolution(quality);
    }

    private final static String KNOWN_MODEL[] = new String[]{"MI 9"};

    /**
     * Compares Build.MODEL exactly against each entry of KNOWN_MODEL.
     */
    private boolean isSpecialDevice() {
        for (String model : KNOWN_MODEL) {
            if (deviceModel.equals(model)) return true;
        }
        return false;
    }

    public int getHeight() {
        return height;
    }
    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // For any rotation other than ROTATION_0 the JSON swaps width and height, so 1280x720
            // is reported as 720 wide by 1280 high.
            if (orientation == Surface.ROTATION_0) {
                json.put("width", width);
                json.put("height", height);
            } else {
                json.put("width", height);
                json.put("height", width);
            }
            json.put("frame_rate", frameRate);
            json.put("bit_rate", bitRate);

            json.put("sample_rate", sampleRate);
            json.put("ch_num", channelCount);
            json.put("audio_bitrate", audioBitrate);
            json.put("publish_timeout", publishTimeout);
            json.put("publish_reconnect_times", publishReconnectTimes);
            json.put("live_publish_model", livePublishModel);
            json.put("encode_pix_fmt", encodePixFmt);
            json.put("encode_type", encodeType);
            json.put("platform", PLATFORM);
            json.put("device_type", deviceModel);
            json.put("device_identifier", "");
            json.put("live_format", liveFormat);
            // Always sent as 1 regardless of the sampleFormat field.
            json.put("src_sample_fmt", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void selectResolution(int quality) {
        String model = Build.MODEL;
        int sdk = Build.VERSION.SDK_INT;
        // From API 28 a level of 3 or more is kept unless the device is in KNOWN_MODEL; from
        // Lollipop to 27 it is capped at 2, and below that at 1.
        if (sdk >= 28) {
            if (quality >= 2) {
                if (isSpecialDevice()) {
                    quality = 2;
                }
            }
        } else if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            if (quality >= 2) {
                quality = 2;
            }
        } else {
            if (quality >= 1) {
                quality = 1;
            }
        }

        // Levels other than 1 to 3 leave width and height unchanged, so the previous values or the
        // default 640x480 go into matching.
        switch (quality) {
            case 1://480P
                width = 640;
                height = 480;
                break;
            case 2://720P
                width = 1280;
                height = 720;
                break;
            case 3://1080P
                width = 1920;
                height = 1080;

                break;
        }

        String[] codecs= CodecUtil.getCodecNames();
        // With no H.264 encoder listed the requested size is kept.
        if (codecs.length == 0) {
            return;
        }
        // Falls back to the first codec name.
        String name=codecs[0];
        // The first name CodecUtil marks as preferred replaces the fallback.
        for (String n:codecs){
            if (CodecUtil.isPreferredCodec(n)) {name=n;break;}
        }
        // auto find nearest
        List<SupportedSize> list = CodecUtil.getSupportedSizes(name);
        if (list.size() > 0) {
            List<Integer> deltas = new ArrayList<>();
            for (int i = 0; i < list.size(); ++i) {
                SupportedSize s = list.get(i);
                // Distance is the sum of the width and height differences. Requesting 1920x1080
                // against 1280x720 and 1920x1088 gives 1040 and 8, so 1920x1088 wins.
                int d = Math.abs((width - s.width)) + Math.abs(height - s.height);
                deltas.add(i, d);
            }
            // On equal distances indexOf returns the first, so the earlier listed size wins.
            int i = Collections.min(deltas);
            int m = deltas.indexOf(i);
            SupportedSize s = list.get(m);
            width = s.width;
            height = s.height;
        }
    }
}
