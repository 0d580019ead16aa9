// Stand-in for the live SDK's capture interface, com.pelvador.push.b_2 (IVHCapture; the SDK's jar
// is not served). As called: setEnable(on) switches the capture's output and returns the state now
// in force.
package com.pelvador.push;

public interface b_2 {
    boolean setEnable(boolean enable);
}
