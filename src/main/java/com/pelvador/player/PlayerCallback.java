package com.pelvador.player;

/**
 * Callback of the SDK's pushers and players: state changes, events and errors.
 */
public interface PlayerCallback {
    void onStateChanged(Constants.State state);

    void onEvent(int what, String msg);

    /**
     * Errors carry two codes, what and extra, besides the message.
     */
    void onError(int what, int extra, String msg);
}
