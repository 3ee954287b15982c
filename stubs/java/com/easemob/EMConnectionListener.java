// Stand-in for the Easemob 2 IM SDK (com.easemob, not served): connection changes.
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
