package com.pelvador.player;

/**
 * Takes over a player's native events (see LivePlayer.notifyEvent).
 */
public interface PlayerEventListener {
    /**
     * Same signature as PlayerCallback.onEvent, so events can be handed on unchanged.
     */
    void onEvent(int what, String msg);
}
