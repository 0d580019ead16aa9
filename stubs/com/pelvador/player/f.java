// Stand-in for the live SDK's pusher listener, com.pelvador.player.f (VHPlayerListener; the SDK's
// jar is not served). As called: a(State) state change, a(event, msg) event (4 = upload speed in
// kbps, -257 = starting), a(errorCode, innerCode, msg) error.
package com.pelvador.player;

public interface f {
    void a(Constants.State state);

    void a(int event, String msg);

    void a(int errorCode, int innerCode, String msg);
}
