/*
 * Draws a driving route on an AMap map from a React Native view. Start, end and up to six through
 * points are set first. searchRouteResult then sends an asynchronous drive query. The SDK calls
 * onDriveRouteSearched, which clears the map and redraws from the first returned path, drawing on
 * the map that add stored. Drawing walks every step of that path, collecting its points and
 * traffic sections, and adds step, start/end and through-point markers. It then adds either one
 * plain line or one line coloured by traffic status.
 */
package cn.zalnevio.amap3d.map_view.route

import android.content.Context
import android.graphics.Color
import android.widget.Toast

import cn.zalnevio.amap3d.R
import cn.zalnevio.amap3d.convertToLatLng
import cn.zalnevio.amap3d.convertToLatLonPoint
import cn.zalnevio.amap3d.show
import cn.zalnevio.amap3d.showerror
import cn.zalnevio.amap3d.toLatLngList
import cn.zalnevio.amap3d.toLatLonPoint

import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.AMapException
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.DriveStep
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.TMC
import com.amap.api.services.route.WalkRouteResult
import com.facebook.react.bridge.ReadableArray

/**
 * Acts as its own route-search listener, so every query result returns to this instance.
 */
class RoutePlan(context: Context) : RouteOverlay(context), RouteSearch.OnRouteSearchListener {


    private var mPolylineOptions: PolylineOptions? = null
    private var drivePath: DrivePath? = null

    /**
     * Through points sent with each drive query and drawn as markers; setThroughPointList keeps it
     * at six or fewer.
     */
    private var throughPointList: List<LatLng> = listOf()
    private var mPolylineOptionsColor: PolylineOptions? = null
    /**
     * When true and the path carries traffic sections, the traffic-coloured line replaces the
     * plain one.
     */
    private var isColorfulline = true
    /**
     * Through-point markers currently on the map, kept so they can be hidden, shown or removed
     * later.
     */
    private val throughPointMarkerList = ArrayList<Marker>()
    /**
     * Read when new through-point markers are created, so a visibility set before drawing still
     * applies.
     */
    private var throughPointMarkerVisible = true


    /**
     * If the search client cannot be built, the error is only printed; searchRouteResult then
     * returns without searching while mRouteSearch is null.
     */
    init {
        try {
            /**
             * 初始化RouteSearch
             */
            mRouteSearch = RouteSearch(context);
            mRouteSearch!!.setRouteSearchListener(this);
        } catch (e: AMapException) {
            e.printStackTrace()
        }
    }

    /**
     * 设置途经点坐标点，最多保留前6个
     */
    fun setThroughPointList(throughPoints: List<LatLng>) {
        // For example, eight points keep only the first six; six or fewer are stored as given.
        if (throughPoints.size > 6) {
            this.throughPointList = throughPoints.take(6)
            return
        }
        this.throughPointList = throughPoints
    }

    /**
     * 绘制各个地点之间的彩色路段
     */
    fun setIsColorfulline(iscolorfulline: Boolean) {
        this.isColorfulline = iscolorfulline
    }

    /**
     * 是否显示途经点marker
     */
    fun setThroughPointMarkerVisible(visible: Boolean) {
        try {
            // The flag is stored first so markers added later use it too; markers already drawn
            // are updated in place.
            this.throughPointMarkerVisible = visible
            if (throughPointMarkerList.isNotEmpty()) {
                throughPointMarkerList.forEach {
                    it.isVisible = visible
                }
            }

        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Only routeType 1 searches on attach. RoutePlanManager turns JS value 0 into 1, so that value
     * searches as soon as the map is set; other values wait for the searchRoute command.
     */
    override fun add(map: AMap) {
        this.map = map
        if (routeType == 1) searchRouteResult()
    }

    /**
     * Clears the base class's markers and lines and this class's through-point markers; the list
     * is emptied so a redraw does not keep stale markers.
     */
    override fun remove() {
        removeMarkerFromMap()
        removeLineFromMap()
        try {
            if (throughPointMarkerList.size > 0) {
                throughPointMarkerList.forEach {
                    it.remove()
                }
                throughPointMarkerList.clear()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 添加驾车路线添加标签
     *
     */
    private fun addToMap() {
        // Options are rebuilt on every draw so width, colour and texture changes apply; a width of
        // 0 then draws nothing at all, not even markers.
        initPolylineOptions()
        if (getRouteWidth() == 0f) {
            return
        }

        if (drivePath == null) {
            return
        }
        val points = ArrayList<LatLng>()
        val tmcSection = ArrayList<TMC>()
        val mDriveSteps = drivePath?.steps
        // Each step adds its traffic sections, a direction marker at its first point, and all its
        // points to the plain line.
        mDriveSteps!!.forEach { driveStep ->
            val polyLines = driveStep.polyline
            tmcSection.addAll(driveStep.tmcs)
            addDrivingStationMarkers(driveStep, polyLines[0].convertToLatLng())
            polyLines.forEach {
                this.mPolylineOptions?.add(it.convertToLatLng())
                points.add(it.convertToLatLng())
            }
        }
        addStartAndEndMarker()
        addThroughPointMarker()
        // The coloured line is used only when enabled and at least one traffic section exists;
        // otherwise the plain line built above is drawn.
        if (isColorfulline && tmcSection.size > 0) {
            colorWayUpdate(tmcSection)
            addPolyLine(mPolylineOptionsColor)
        } else {
            addPolyLine(mPolylineOptions)
        }
    }

    private fun initPolylineOptions() {
        mPolylineOptions = PolylineOptions().color(roadColor).setCustomTexture(getRoadLine()).width(getRouteWidth())
    }


    //画分段路径，给分段路径不同的颜色
    private fun colorWayUpdate(tmcSection: List<TMC>) {
        // Builds a line from the traffic sections' points, starting with the first point of the
        // first section. Each later vertex gets the colour of its section's status, and the colour
        // list has roadColor at both ends.
        mPolylineOptionsColor = PolylineOptions().width(getRouteWidth())
        if (this.mPolylineOptionsColor != null) {
            mPolylineOptionsColor?.add(tmcSection[0].polyline[0].convertToLatLng())
        }

        val colorList = ArrayList<Int>()
        colorList.add(this.roadColor)
        for (i in tmcSection.indices) {
            val status = tmcSection[i].status
            val color = getColor(status)
            val m = tmcSection[i].polyline
            // Index 0 of each section is skipped; the very first point was already added above.
            for (j in 1 until m.size) {
                if (this.mPolylineOptionsColor != null) {
                    this.mPolylineOptionsColor?.add(m[j].convertToLatLng())
                }
                colorList.add(color)
            }
        }
        colorList.add(this.roadColor)
        this.mPolylineOptionsColor?.colorValues(colorList)
    }

    /**
     * Maps the traffic status text to a colour; any status not listed, including an empty one,
     * falls back to a fixed parsed colour.
     */
    private fun getColor(status: String): Int {
        when (status) {
            "畅通" -> return Color.GREEN
            "缓行" -> return Color.YELLOW
            "拥堵" -> return Color.RED
            "严重拥堵" -> return Color.parseColor("#990033")
        }
        return Color.parseColor("#537edc")
    }

    private fun addDrivingStationMarkers(driveStep: DriveStep, latLng: LatLng) {
        // Title combines the step's instruction and road name; visibility follows nodeIconVisible
        // and the icon is centred on the point.
        addStationMarker(MarkerOptions().position(latLng).title("方向:" + driveStep.instruction + "\n道路:" + driveStep.road).snippet(driveStep.instruction).visible(nodeIconVisible).anchor(0.5f, 0.5f).icon(getDriveBit()))
    }

    /**
     * 添加途经点Marker
     */
    private fun addThroughPointMarker() {
        // Adds a new marker per through point to throughPointMarkerList, so remove must run before
        // a redraw or markers accumulate.
        if (throughPointList.isNotEmpty()) {
            throughPointList.forEach {
                throughPointMarkerList.add(map.addMarker(MarkerOptions().position(it).visible(throughPointMarkerVisible).icon(getThroughBit()).title("途经点")))
            }
        }
    }

    /**
     * 开始搜索路径规划方案
     */
    override fun searchRouteResult() {
        // Returns silently when the search client failed to initialise or createFromAndTo yields
        // no start/end pair.
        if (mRouteSearch == null) {
            return
        }
        val fromAndTo = createFromAndTo() ?: return
        try {
            showProgressDialog()
            // The call returns at once; the result arrives in the listener callback below, which
            // dismisses the dialog opened here.
            mRouteSearch!!.calculateDriveRouteAsyn(RouteSearch.DriveRouteQuery(fromAndTo, 10, throughPointList.map { it.convertToLatLonPoint() }, null, null))
        } catch (e: AMapException) {
            dissmissProgressDialog()
            context.showerror(e.errorCode)
        }
    }

    private fun onDriveRouteSearched(result: DriveRouteResult?) {
        // Clearing the whole map removes every overlay, including ones not drawn by this route;
        // only the first returned path is drawn.
        map.clear()// 清理地图上的所有覆盖物
        if (result?.paths != null) {
            if (result.paths.size > 0) {
                val path = result.paths[0] ?: return
                drivePath = path
                // remove runs before addToMap so marker references from an earlier draw are
                // dropped before new ones are added.
                remove()
                addToMap()
                zoomToSpan()
            } else {
                context.show(R.string.no_result)
            }
        } else {
            context.show(R.string.no_result)
        }
    }

    fun searchRoute(args: ReadableArray?) {

        // Argument 0 is the start, 1 the end and 2 an optional list of through points.
        val startPoint = args?.getMap(0)?.toLatLonPoint()
        val endPoint = args?.getMap(1)?.toLatLonPoint()
        val throughPointList = args?.getArray(2)?.toLatLngList()

        if (startPoint == null) {
            Toast.makeText(context, "起点不能为空", Toast.LENGTH_LONG).show()
            return
        }
        if (endPoint == null) {
            Toast.makeText(context, "终点不能为空", Toast.LENGTH_LONG).show()
            return
        }

        setStartPoint(startPoint)
        setEndPoint(endPoint)

        // A missing or empty list leaves the previously set through points in place.
        if (throughPointList?.isNotEmpty() == true) {
            setThroughPointList(throughPointList)
        }

        searchRouteResult()
    }


    /**
     * SDK listener: the dialog is closed for success and failure alike; non-success codes are
     * shown as an error message.
     */
    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
        dissmissProgressDialog()
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            onDriveRouteSearched(result)
        } else {
            context.showerror(errorCode)
        }
    }


    /**
     * Only drive queries are issued here, so the other result callbacks do nothing.
     */
    override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {}


    override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {}


    override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {}
}
