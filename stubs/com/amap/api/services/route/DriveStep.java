// Replacement for the route search SDK's driving step.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {
    private final String instruction;
    private final String road;
    private final List<LatLonPoint> polyline;
    private final List<TMC> tmcs;

    /**
     * Built only this way here; the SDK's step also has a no-argument constructor and setters.
     */
    public DriveStep(String instruction, String road, List<LatLonPoint> polyline, List<TMC> tmcs) {
        this.instruction = instruction;
        this.road = road;
        this.polyline = polyline;
        this.tmcs = tmcs;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getRoad() {
        return road;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public List<TMC> getTmcs() {
        return tmcs;
    }
}
