/*
 * Draws a searched route on an AMap map as a React Native view. Bridge props set the start and end
 * points, the marker and line icons, the route width and the color. Icons load asynchronously and
 * fall back to bundled drawables until they arrive. Subclasses implement searchRouteResult. The
 * protected helpers build the from/to pair, show and dismiss a blocking progress dialog, and add
 * markers and polylines. Each added marker and polyline is recorded so it can be removed before
 * the next route is drawn.
 */
package cn.zalnevio.amap3d.map_view.route

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import cn.zalnevio.amap3d.R
import cn.zalnevio.amap3d.convertToLatLng
import cn.zalnevio.amap3d.convertToLatLonPoint
import cn.zalnevio.amap3d.fetchImage
import cn.zalnevio.amap3d.show
import cn.zalnevio.amap3d.map_view.Overlay

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.RouteSearch
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.views.view.ReactViewGroup

import java.util.ArrayList

abstract class RouteOverlay(context: Context) : ReactViewGroup(context), Overlay {
    /**
     * Must be assigned before addStartAndEndMarker, addStationMarker, addPolyLine or zoomToSpan
     * runs, otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var map: AMap
    protected var mRouteSearch: RouteSearch? = null

    private var startPoint: LatLng? = null
    private var endPoint: LatLng? = null
    /**
     * These icons stay null until the fetchImage callback delivers them, so markers built earlier
     * use the getter's default drawable.
     */
    private var startBit: BitmapDescriptor? = null
    private var endBit: BitmapDescriptor? = null
    private var throughBit: BitmapDescriptor? = null
    private var driveBit: BitmapDescriptor? = null
    private var rideBit: BitmapDescriptor? = null
    private var busBit: BitmapDescriptor? = null
    private var walkBit: BitmapDescriptor? = null
    private var roadLine: BitmapDescriptor? = null
    private var startMarker: Marker? = null
    private var endMarker: Marker? = null
    protected var nodeIconVisible: Boolean = false
    private var progDialog: AlertDialog? = null
    /**
     * Holds only the markers that addStationMarker successfully placed, so removeLineFromMap and
     * setNodeIconVisibility can reach them later.
     */
    private val stationMarkers: MutableList<Marker> = ArrayList<Marker>()
    private val allPolyLines: MutableList<Polyline> = ArrayList<Polyline>()
    var roadColor: Int = Color.parseColor("#537edc")
    var routeType: Int = 1
    /**
     * Used when setRouteWidth receives null or is never called.
     */
    private var routeWidth: Float = 18f

    /**
     * Stores the flag for code that builds markers later and applies it to markers already placed;
     * any exception is printed instead of propagated.
     */
    fun setNodeIconVisibility(visible: Boolean) {
        runCatching {
            this.nodeIconVisible = visible
            if (this.stationMarkers.size > 0) {
                for (marker in stationMarkers) {
                    marker.isVisible = visible
                }
            }
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * A null argument leaves the previous point unchanged, so a point cannot be cleared through
     * this setter.
     */
    fun setStartPoint(start: LatLonPoint?) {
        start?.let {
            startPoint = start.convertToLatLng()
        }
    }

    fun getStartPoint(): LatLng? {
        return startPoint;
    }

    fun setEndPoint(end: LatLonPoint?) {
        end?.let {
            endPoint = end.convertToLatLng()
        }
    }

    fun getEndPoint(): LatLng? {
        return endPoint;
    }

    /**
     * The icon is replaced only when the callback fires, and markers already on the map keep their
     * old icon.
     */
    fun setStartBit(source: ReadableMap) {
        fetchImage(source) {
            startBit = it
        }
    }

    fun getStartBit(): BitmapDescriptor {
        return startBit ?: BitmapDescriptorFactory.fromResource(R.drawable.cqfw_amap_start);
    }

    fun setEndBit(source: ReadableMap) {
        fetchImage(source) {
            endBit = it
        }
    }

    fun getEndBit(): BitmapDescriptor {
        return endBit ?: BitmapDescriptorFactory.fromResource(R.drawable.cqfw_amap_end);
    }

    fun setThroughBit(source: ReadableMap) {
        fetchImage(source) {
            throughBit = it
        }
    }

    fun getThroughBit(): BitmapDescriptor {
        return throughBit
            ?: BitmapDescriptorFactory.fromResource(R.drawable.cqfw_amap_through);
    }

    fun setDriveBit(source: ReadableMap) {
        fetchImage(source) {
            driveBit = it
        }
    }

    fun getDriveBit(): BitmapDescriptor {
        return driveBit ?: BitmapDescriptorFactory.fromResource(R.drawable.cqfw_amap_car);
    }

    fun setRideBit(source: ReadableMap) {
        fetchImage(source) {
            rideBit = it
        }
    }

    fun getRideBit(): BitmapDescriptor {
        return rideBit ?: BitmapDescriptorFactory.fromResource(R.drawable.cqfw_amap_ride);
    }

    fun setBusBit(source: ReadableMap) {
        fetchImage(source) {
            busBit = it
        }
    }

    fun getBusBit(): BitmapDescriptor {
        return busBit ?: BitmapDescriptorFactory.fromResource(R.drawable.cqfw_amap_bus);
    }

    fun setWalkBit(source: ReadableMap) {
        fetchImage(source) {
            walkBit = it
        }
    }

    fun getWalkBit(): BitmapDescriptor {
        return walkBit ?: BitmapDescriptorFactory.fromResource(R.drawable.cqfw_amap_man);
    }

    fun setRoadLine(source: ReadableMap) {
        fetchImage(source) {
            roadLine = it
        }
    }

    /**
     * Unlike the other icons this has no fallback drawable, so callers get null when no image was
     * set.
     */
    fun getRoadLine(): BitmapDescriptor? {
        return roadLine
    }

    /**
     * A null width keeps the current value, 18 by default.
     */
    fun setRouteWidth(width: Float?) {
        width?.let {
            routeWidth = it
        }
    }

    fun getRouteWidth(): Float {
        return routeWidth;
    }

    /**
     * Old start and end markers are destroyed first so that repeated searches do not stack
     * duplicate markers.
     */
    protected fun addStartAndEndMarker() {
        removeMarkerFromMap()
        startMarker = map.addMarker(
            MarkerOptions()
                .position(startPoint)
                .icon(getStartBit())
                .title("起点")
        )
        endMarker = map.addMarker(
            MarkerOptions()
                .position(endPoint)
                .icon(getEndBit())
                .title("终点")
        )
    }

    /**
     * Null options or a null marker from the map are ignored, so the list holds only markers that
     * exist on the map.
     */
    protected fun addStationMarker(options: MarkerOptions?) {
        options?.let {
            val marker = map.addMarker(options)
            marker?.let {
                stationMarkers.add(marker)
            }
        }
    }

    protected fun addPolyLine(options: PolylineOptions?) {
        options?.let {
            val polyline = map.addPolyline(options)
            polyline?.let {
                allPolyLines.add(polyline)
            }
        }
    }

    /**
     * Does nothing without a start point. If the end point is missing, the !! in getLatLngBounds
     * throws, and runCatching prints the error and leaves the camera unmoved. The 100 is padding
     * in pixels around the bounds.
     */
    protected fun zoomToSpan() {
        startPoint?.run {
            runCatching {
                val bounds = getLatLngBounds()
                val update = CameraUpdateFactory.newLatLngBounds(bounds, 100)
                map.animateCamera(update)
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    /**
     * Open so subclasses can widen the box. With only start (30, 104) and end (31, 105), the
     * bounds run from southwest (30, 104) to northeast (31, 105).
     */
    protected open fun getLatLngBounds(): LatLngBounds {
        val b = LatLngBounds.builder()
        return b.include(LatLng(startPoint!!.latitude, startPoint!!.longitude))
            .include(LatLng(endPoint!!.latitude, endPoint!!.longitude))
            .build()
    }

    /**
     * Touches only the start and end markers; station markers and polylines are cleared by
     * removeLineFromMap.
     */
    protected fun removeMarkerFromMap() {
        startMarker?.destroy()
        endMarker?.destroy()
    }

    /**
     * Both lists are emptied after removal so the next route starts with no stale references.
     */
    protected fun removeLineFromMap() {
        for (marker in stationMarkers) {
            marker.destroy()
        }
        stationMarkers.clear()

        for (polyline in allPolyLines) {
            polyline.remove()
        }
        allPolyLines.clear()
    }

    abstract fun searchRouteResult()

    /**
     * The start point is checked first, so when both are missing only the start message is shown.
     * Points are converted back to LatLonPoint because the search API needs that type.
     */
    protected fun createFromAndTo(): RouteSearch.FromAndTo? {
        if (startPoint == null) {
            show(context, "起点未设置")
            return null
        } else if (endPoint == null) {
            show(context, "终点未设置")
            return null
        } else {
            val startPoint = startPoint!!.convertToLatLonPoint()
            val endPoint = endPoint!!.convertToLatLonPoint()
            return RouteSearch.FromAndTo(startPoint, endPoint)
        }
    }

    protected fun dissmissProgressDialog() {
        progDialog?.dismiss()
    }

    /**
     * The dialog is created once and reused. Because it cannot be cancelled, only
     * dissmissProgressDialog closes it.
     */
    protected fun showProgressDialog() {
        if (progDialog == null) progDialog = progressBarCircleDialog();
        progDialog?.setCanceledOnTouchOutside(false)
        progDialog?.setCancelable(false)
        progDialog?.show()
    }

    /**
     * The layout is inflated with the application context while the dialog uses the view's context
     * and a Material alert theme.
     */
    private fun progressBarCircleDialog(): AlertDialog {
        val builder = AlertDialog.Builder(
            this.context,
            android.R.style.Theme_Material_Light_Dialog_Alert
        )
        val proView: View = LayoutInflater.from(context.applicationContext)
            .inflate(R.layout.dialog_progressbar_circle, null)
        val textView: TextView = proView.findViewById(R.id.tv)
        textView.text = "正在搜索..."
        builder.setView(proView)
        return builder.create()
    }

}
