// Stand-in for the live SDK's connection listener, com.pelvador.framework.connect.ConnectListener
// (the SDK's long connection is not to be had here): a connection state change and a message
// pushed by the live cloud.
package com.pelvador.framework.connect;

import com.pelvador.message.ConnectServer;

public interface ConnectListener {
    void onConnectState(ConnectServer.State state, int isRestart);

    void onMessage(String message);
}
