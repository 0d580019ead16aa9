// Stand-in for the live SDK's connection states, com.pelvador.message.ConnectServer (the SDK's
// long-connection service is not to be had here). Only the state enum is used; the misspelt
// STATE_CONNECTIONG is the name the callers switch on.
package com.pelvador.message;

public class ConnectServer {

    public enum State {
        STATE_CONNECTIONG, STATE_CONNECTED, STATE_DISCONNECT
    }
}
