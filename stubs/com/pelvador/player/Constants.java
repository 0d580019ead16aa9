// Stand-in for the live SDK's constants, com.pelvador.player.Constants (the bundled SDK's jar is
// not served). Only the player/pusher state enum is used: NONE, IDLE, START, BUFFER, STOP, END.
package com.pelvador.player;

public class Constants {

    public enum State {
        NONE, IDLE, START, BUFFER, STOP, END
    }
}
