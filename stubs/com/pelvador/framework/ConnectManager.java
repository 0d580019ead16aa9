// Stand-in for the live SDK's connection manager, com.pelvador.framework.ConnectManager (the long
// connection to the live cloud is not to be had here). As called: getInstance() the single
// instance, addListener(l) registers a listener once, removeListener(l) drops it. No connection
// is made, so listeners hear nothing.
package com.pelvador.framework;

import com.pelvador.framework.connect.ConnectListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectManager {
    private static ConnectManager instance;

    private final CopyOnWriteArrayList<ConnectListener> listeners = new CopyOnWriteArrayList<>();

    private ConnectManager() {
    }

    public static synchronized ConnectManager getInstance() {
        if (instance == null) {
            instance = new ConnectManager();
        }
        return instance;
    }

    public void addListener(ConnectListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(ConnectListener listener) {
        listeners.remove(listener);
    }
}
