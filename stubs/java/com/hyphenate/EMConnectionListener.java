/*
 * Stand-in for the Hyphenate IM SDK's EMConnectionListener (not served): told when the client
 * connects or is disconnected with an error code.
 */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
