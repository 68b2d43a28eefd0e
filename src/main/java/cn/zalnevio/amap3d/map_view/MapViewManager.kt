package cn.zalnevio.amap3d.map_view

import android.view.View

import com.amap.api.maps.TextureMapView
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager

/**
 * Exposes the map view to JS under the name "AMapView". A child that is an Overlay draws on the
 * map while it is in the view.
 */
class MapViewManager : ViewGroupManager<TextureMapView>() {

    override fun getName() = "AMapView"

    override fun createViewInstance(reactContext: ThemedReactContext) = TextureMapView(reactContext)

    override fun addView(mapView: TextureMapView, child: View, index: Int) {
        super.addView(mapView, child, index)
        if (child is Overlay) child.add(mapView.map)
    }

    override fun removeViewAt(mapView: TextureMapView, index: Int) {
        (mapView.getChildAt(index) as? Overlay)?.remove()
        super.removeViewAt(mapView, index)
    }
}
