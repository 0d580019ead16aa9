package com.pelvador.push.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the device's H.264 encoders: their names, which of them is preferred (a hardware
 * encoder over the platform's software ones) and which of the usual picture sizes each supports.
 */
public class CodecUtil {
    private static final String MIME_AVC = "video/avc";

    /** Picture sizes tried against an encoder, landscape, with the 16-aligned heights encoders use. */
    private static final int[][] CANDIDATE_SIZES = {
            {640, 480}, {640, 368}, {640, 360}, {960, 544}, {960, 540},
            {1280, 736}, {1280, 720}, {1920, 1088}, {1920, 1080}};

    /**
     * One width and height, landscape as in CANDIDATE_SIZES.
     */
    public static class SupportedSize {
        public int width;
        public int height;

        public SupportedSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** Names of the encoders that take H.264, in the device's order; empty when there is none. */
    public static String[] getCodecNames() {
        List<String> names = new ArrayList<>();
        // REGULAR_CODECS lists only codecs for ordinary buffer or surface processing.
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                // MIME types are compared ignoring case; the break adds each encoder once even if
                // it lists the type twice.
                if (MIME_AVC.equalsIgnoreCase(type)) {
                    names.add(info.getName());
                    break;
                }
            }
        }
        return names.toArray(new String[0]);
    }

    /** True for a hardware encoder: not one of the platform's software codecs. */
    public static boolean isPreferredCodec(String name) {
        String n = name.toLowerCase();
        // Names starting with omx.google. or c2.android., or containing .sw., are the software
        // codecs; e.g. "c2.android.avc.encoder" is not preferred, and any other name counts as
        // hardware.
        return !(n.startsWith("omx.google.") || n.startsWith("c2.android.") || n.contains(".sw."));
    }

    /** The candidate sizes the named encoder accepts for H.264; empty for an unknown name. */
    public static List<SupportedSize> getSupportedSizes(String name) {
        List<SupportedSize> sizes = new ArrayList<>();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            // The name must match exactly, case included.
            if (!info.isEncoder() || !info.getName().equals(name)) {
                continue;
            }
            MediaCodecInfo.VideoCapabilities video;
            try {
                video = info.getCapabilitiesForType(MIME_AVC).getVideoCapabilities();
            } catch (IllegalArgumentException e) {
                continue;
            }
            // A codec without video capabilities is skipped.
            if (video == null) {
                continue;
            }
            // Sizes come out in CANDIDATE_SIZES order, smallest first.
            for (int[] size : CANDIDATE_SIZES) {
                if (video.isSizeSupported(size[0], size[1])) {
                    sizes.add(new SupportedSize(size[0], size[1]));
                }
            }
        }
        return sizes;
    }
}
