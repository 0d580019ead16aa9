package com.pelvador.player.live.video;

/**
 * Output for decoded PCM audio. The player calls init with the stream's format (sample rate,
 * AudioFormat channel config and encoding) once the format is known, then play for each buffer;
 * data arriving while isReady() is false is dropped by the player.
 */
public interface AudioSink {
    /**
     * channelConfig and encoding are AudioFormat constants; sampleRate is in Hz.
     */
    boolean init(int sampleRate, int channelConfig, int encoding);

    /**
     * Data passed while this is false is dropped, so init must succeed first.
     */
    boolean isReady();

    void play(byte[] data, int size);

    void start();

    void stop();

    void release();
}
