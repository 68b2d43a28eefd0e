/*
 * Exposes RoutePlan to React Native as a native view. JS props are converted and forwarded to
 * setters on the view as they change. The searchRoute command passes its argument array to
 * RoutePlan.searchRoute to start a drive search. Most props only store settings; a search starts
 * from that command or, for routeType 1, when the view is attached to a map.
 */
package cn.zalnevio.amap3d.map_view.route

import cn.zalnevio.amap3d.toLatLngList
import cn.zalnevio.amap3d.toLatLonPoint
import cn.zalnevio.amap3d.toPx

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

class RoutePlanManager : SimpleViewManager<RoutePlan>() {

    companion object {
        /**
         * Numeric id registered under the name searchRoute in getCommandsMap and matched in
         * receiveCommand.
         */
        const val searchRoute = 1
    }

    override fun createViewInstance(reactContext: ThemedReactContext): RoutePlan {
        return RoutePlan(reactContext)
    }

    /**
     * 接收通过 commands 传递过来的值
     */
    override fun getCommandsMap() = mapOf("searchRoute" to searchRoute)


    override fun receiveCommand(route: RoutePlan, commandId: Int, args: ReadableArray?) {

        // Unknown command ids are ignored.
        when (commandId) {
            searchRoute -> {
                route.searchRoute(args)
            }
        }

    }

    /**
     * 接收 JS 传递过来的值
     */
    @ReactProp(name = "startPoint")
    fun setStart(route: RoutePlan, startPoint: ReadableMap) {
        route.setStartPoint(startPoint.toLatLonPoint())
    }

    @ReactProp(name = "endPoint")
    fun setEnd(route: RoutePlan, endPoint: ReadableMap) {
        route.setEndPoint(endPoint.toLatLonPoint())
    }


    @ReactProp(name = "routeType")
    fun setRouteType(route: RoutePlan, routeType: Int = 0) {
        // The stored value is one higher than the JS value: JS 0 becomes 1, the only type that
        // makes RoutePlan search as soon as it is added to a map.
        route.routeType = routeType + 1
    }

    @ReactProp(name = "width")
    fun setWidth(route: RoutePlan, width: Float) {
        // Width arrives in layout units and is converted to pixels before the line is built.
        route.setRouteWidth(width.toPx().toFloat())
    }

    @ReactProp(name = "lineColor", customType = "Color")
    fun setColor(route: RoutePlan, lineColor: Int) {
        route.roadColor = lineColor
    }

    @ReactProp(name = "throughPointVisible")
    fun setThroughPointVisible(route: RoutePlan, throughPointVisible: Boolean) {
        // Also updates through-point markers already drawn.
        route.setThroughPointMarkerVisible(throughPointVisible)
    }

    @ReactProp(name = "colorFulLine")
    fun setColorFulLine(route: RoutePlan, colorFulLine: Boolean) {
        route.setIsColorfulline(colorFulLine)
    }

    @ReactProp(name = "throughPointList")
    fun setThroughPointList(route: RoutePlan, position: ReadableArray) {
        // RoutePlan keeps at most the first six of these points.
        route.setThroughPointList(position.toLatLngList())
    }

    @ReactProp(name = "driveIcon")
    fun setDriveIcon(route: RoutePlan, driveIcon: ReadableMap?) {
        // A null icon map is ignored, so clearing the prop keeps the last icon; the other icon
        // props below behave the same way.
        driveIcon?.let {
            route.setDriveBit(it)
        }
    }


    @ReactProp(name = "startIcon")
    fun setStartIcon(route: RoutePlan, startIcon: ReadableMap?) {
        startIcon?.let {
            route.setStartBit(it)
        }
    }

    @ReactProp(name = "endIcon")
    fun setEndIcon(route: RoutePlan, endIcon: ReadableMap?) {
        endIcon?.let {
            route.setEndBit(it)
        }
    }

    @ReactProp(name = "throughPointIcon")
    fun setThroughPointIcon(route: RoutePlan, throughPoint: ReadableMap?) {
        throughPoint?.let {
            route.setThroughBit(it)
        }
    }

    @ReactProp(name = "roadLine")
    fun setRoadLine(route: RoutePlan, roadLine: ReadableMap?) {
        roadLine?.let {
            route.setRoadLine(it)
        }
    }

    override fun getName(): String {
        // The name JS uses to refer to this native view.
        return "RoutePlan"
    }
}
