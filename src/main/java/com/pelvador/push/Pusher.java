/*
 * Lifecycle contract for a publisher: start with a URL, pause and resume, stop, release at the
 * end, with state queries and callback reporting.
 */
package com.pelvador.push;

import com.pelvador.player.Constants;
import com.pelvador.player.PlayerCallback;

public interface Pusher {
    void start(String url);

    Constants.State getState();

    void setCallback(PlayerCallback callback);
    /**
     * Pauses.
     */
    void pause();
    /**
     * Resumes.
     */
    void resume();
    /**
     * Stops.
     */
    void stop();
    /**
     * Releases.
     */
    void release();
}
