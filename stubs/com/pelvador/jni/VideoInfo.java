// Stand-in for the live SDK's native frame holder, com.pelvador.jni.VideoInfo (part of the native
// engine, not to be had here). Plain data: the frame bytes and their size, the picture size, the
// time stamp and the colour format.
package com.pelvador.jni;

public class VideoInfo {
    public byte[] data;
    public int size;
    public int width;
    public int height;
    public long ts;
    public int mediaFormat;
}
