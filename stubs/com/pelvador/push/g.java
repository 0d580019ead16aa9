// Stand-in for the live SDK's push settings, com.pelvador.push.g (VHLivePushConfig; the SDK's jar
// is not served). As used: new g(videoMode) (2 = 720p) and the int fields h (frame rate),
// i (video bitrate in bits per second), j and n (orientation and stream type, both set to 1).
package com.pelvador.push;

public class g {
    public int videoMode;
    public int h;
    public int i;
    public int j;
    public int n;

    public g(int videoMode) {
        this.videoMode = videoMode;
    }
}
