// Stand-in for the live SDK's microphone capture, com.pelvador.push.f (VHAudioCapture; the
// microphone is a device this build has not). It keeps the on/off flag; setEnable returns the
// flag now in force.
package com.pelvador.push;

public class f implements b_2 {
    private boolean enabled = true;

    @Override
    public synchronized boolean setEnable(boolean enable) {
        this.enabled = enable;
        return this.enabled;
    }
}
