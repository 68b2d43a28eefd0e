// Stand-in for the liveness SDK's camera, a device that cannot run here.
package com.hisign.ivs.camera;

public class LiveCamera {
    public static String getVersion() {
        return "stand-in";
    }
}
