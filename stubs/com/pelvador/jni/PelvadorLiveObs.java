// Stand-in for the live SDK's native observer, com.pelvador.jni.PelvadorLiveObs (the bridge the
// native engine calls back through; the engine is not to be had here). It holds the callback the
// engine stand-in (PelvadorLiveApi) tells; release() detaches it.
package com.pelvador.jni;

public class PelvadorLiveObs {

    public interface LiveCallback {
        VideoInfo insertHardDecodedData();

        void notifyEvent(int what, String msg);

        int notifyAudioData(byte[] data, int size);

        void notifyVideoData(byte[] data, int width, int height);

        void onHardDecodeVideoData(byte[] data, int size, int width, int height, long ts);
    }

    private volatile LiveCallback callback;

    public PelvadorLiveObs(LiveCallback callback) {
        this.callback = callback;
    }

    public void release() {
        callback = null;
    }

    void event(int what, String msg) {
        LiveCallback c = callback;
        if (c != null) {
            c.notifyEvent(what, msg);
        }
    }
}
