// Replacement for the route search SDK and its cloud server, which cannot be had here: it plans a
// driving route from the points of the query, one step a leg (start, each through point in order,
// end), each step the leg's straight line sampled at even steps, with one traffic section of
// unknown status, as there is no traffic data here.
package com.amap.api.services.route;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
    private static final int SAMPLES = 10;

    private final Handler mainHandler;
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) throws AMapException {
        mainHandler = new Handler(context.getMainLooper());
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main thread once this call has returned.
     */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        List<LatLonPoint> stops = new ArrayList<>();
        stops.add(query.fromAndTo.from);
        if (query.passedByPoints != null) stops.addAll(query.passedByPoints);
        stops.add(query.fromAndTo.to);
        DriveRouteResult result = plan(stops);
        int code = result == null ? AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER : AMapException.CODE_AMAP_SUCCESS;
        mainHandler.post(() -> listener.onDriveRouteSearched(result, code));
    }

    private static DriveRouteResult plan(List<LatLonPoint> stops) {
        for (LatLonPoint p : stops) {
            if (p == null || Math.abs(p.getLatitude()) > 90 || Math.abs(p.getLongitude()) > 180) return null;
        }
        List<DriveStep> steps = new ArrayList<>();
        for (int i = 0; i + 1 < stops.size(); i++) {
            LatLonPoint a = stops.get(i), b = stops.get(i + 1);
            List<LatLonPoint> line = new ArrayList<>();
            for (int s = 0; s <= SAMPLES; s++) {
                double f = (double) s / SAMPLES;
                line.add(new LatLonPoint(a.getLatitude() + f * (b.getLatitude() - a.getLatitude()),
                        a.getLongitude() + f * (b.getLongitude() - a.getLongitude())));
            }
            float[] meters = new float[1];
            Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), meters);
            List<TMC> tmcs = new ArrayList<>();
            tmcs.add(new TMC("未知", line));
            steps.add(new DriveStep("直行" + Math.round(meters[0]) + "米", "第" + (i + 1) + "段", line, tmcs));
        }
        List<DrivePath> paths = new ArrayList<>();
        paths.add(new DrivePath(steps));
        return new DriveRouteResult(paths);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final List<LatLonPoint> passedByPoints;

        /**
         * The mode, avoid areas and avoid road are taken and not used.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }
}
