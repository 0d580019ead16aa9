// Stand-in for the live SDK's audio output, com.pelvador.player.stream.play.impl.StreamPlayer (it
// plays PCM through the device's AudioTrack, which this build has not). It keeps the format given
// to init and is ready from init to release; played buffers are dropped.
package com.pelvador.player.stream.play.impl;

import com.pelvador.player.live.video.AudioSink;

public class StreamPlayer implements AudioSink {
    private int sampleRate;
    private int channelConfig;
    private int encoding;
    private boolean ready = false;
    private boolean started = false;

    @Override
    public boolean init(int sampleRate, int channelConfig, int encoding) {
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.encoding = encoding;
        ready = sampleRate > 0;
        return ready;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void play(byte[] data, int size) {
    }

    @Override
    public void start() {
        started = true;
    }

    @Override
    public void stop() {
        started = false;
    }

    @Override
    public void release() {
        started = false;
        ready = false;
    }
}
