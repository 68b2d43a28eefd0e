// Stand-in for the map SDK's line: its options, kept on the map's list until it is removed.
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
    private final List<Polyline> onMap;
    private final PolylineOptions options;

    public Polyline(List<Polyline> onMap, PolylineOptions options) {
        this.onMap = onMap;
        this.options = options;
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public void remove() {
        onMap.remove(this);
    }
}
