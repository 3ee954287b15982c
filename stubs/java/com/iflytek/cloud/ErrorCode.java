// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served): result codes.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** Returned by the stand-in recognizer: no speech engine on this device. */
    public static final int ERROR_ENGINE_NOT_AVAILABLE = 20001;
}
