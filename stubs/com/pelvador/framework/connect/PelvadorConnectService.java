// Stand-in for the live SDK's connection service, com.pelvador.framework.connect.PelvadorConnectService
// (its long connection to the live cloud is not to be had here). Only its listener type is used:
// h.a(state, serverType) reports a connection state change (serverType 2 = chat).
package com.pelvador.framework.connect;

import com.pelvador.message.ConnectServer;

public class PelvadorConnectService {

    public interface h {
        void a(ConnectServer.State state, int serverType);
    }
}
