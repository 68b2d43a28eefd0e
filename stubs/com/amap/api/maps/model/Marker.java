// Stand-in for the map SDK's marker: its options, kept on the map's list until it is destroyed.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final List<Marker> onMap;
    private final MarkerOptions options;

    public Marker(List<Marker> onMap, MarkerOptions options) {
        this.onMap = onMap;
        this.options = options;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public boolean isVisible() {
        return options.isVisible();
    }

    public void setVisible(boolean visible) {
        options.visible(visible);
    }

    public void remove() {
        onMap.remove(this);
    }

    public void destroy() {
        remove();
    }
}
