/*
 * Checks the route overlay under Robolectric. Each test builds a RoutePlan from JS-style props
 * through Host, then either places it in the map view or feeds it results through
 * onDriveRouteSearched. It then reads back the markers, lines, camera move, dialog and toasts that
 * were left behind. host.idle() runs work posted to the main looper, and it must run before
 * anything a search draws can be checked.
 */
package cn.zalnevio.amap3d.map_view.route

import android.graphics.Color
import cn.zalnevio.amap3d.R
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.services.core.AMapException.CODE_AMAP_SUCCESS
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.DriveStep
import com.amap.api.services.route.TMC
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.quaratra.Host
import com.quaratra.point
import com.quaratra.points
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RoutePlanTest {
    private val host = Host()
    /**
     * Start lies south and west of end, so the first test expects start as the camera box's
     * southwest corner and end as its northeast.
     */
    private val start = point(30.0, 120.0)
    private val end = point(30.1, 120.2)
    private val through = arrayOf(point(30.02, 120.05), point(30.05, 120.1))
    private val road = Color.BLUE
    private val unknown = Color.parseColor("#537edc")

    private fun route(vararg props: Any?) = host.route("startPoint", start, "endPoint", end, *props)
    /**
     * Changes props on a live view through the manager, the way a JS prop update would.
     */
    private fun props(route: RoutePlan, vararg props: Any?) =
        host.routeManager.updateProperties(route, ReactStylesDiffMap(JavaOnlyMap.of(*props)))
    private fun markers(title: String) = host.map.markers.filter { it.options.title == title }
    /**
     * The first test expects one of these at the start and one per through point.
     */
    private val stations get() = host.map.markers.filter { it.options.title.startsWith("方向:") }
    /**
     * single() fails unless exactly one line is on the map, so each use also checks that.
     */
    private val line get() = host.map.polylines.single().options
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * Positions of every kind become latitude-longitude lists so assertEquals can compare them.
     */
    private fun at(p: JavaOnlyMap) = listOf(p.getDouble("latitude"), p.getDouble("longitude"))
    private fun at(p: LatLng) = listOf(p.latitude, p.longitude)
    private fun at(m: Marker) = at(m.options.position)
    /**
     * One path of one step from (30, 120) to (30.1, 120.2), for feeding the route directly.
     */
    private fun result(tmcs: List<TMC>) = DriveRouteResult(listOf(DrivePath(listOf(
        DriveStep("直行", "路", listOf(LatLonPoint(30.0, 120.0), LatLonPoint(30.1, 120.2)), tmcs)))))

    @Test
    fun placedInTheMapViewPlansAndDrawsTheRoute() {
        val route = route("throughPointList", points(*through), "width", 6.0, "lineColor", road.toDouble())
        // MapViewManager calls the route's add with the map; the dialog shows at once and is gone
        // only after the main looper runs.
        host.mapManager.addView(host.mapView, route, 0)
        assertTrue(dialog().isShowing)
        host.idle()
        assertFalse(dialog().isShowing)
        assertEquals(at(start), at(markers("起点").single()))
        assertEquals(at(end), at(markers("终点").single()))
        assertEquals(through.map(::at), markers("途经点").map(::at))
        // Three direction markers; with start, end and two through markers that makes the seven
        // counted when the route is removed.
        assertEquals(listOf(at(start)) + through.map(::at), stations.map(::at))
        assertEquals(6f, line.width)
        assertEquals(at(start), at(line.points.first()))
        assertEquals(at(end), at(line.points.last()))
        assertEquals(listOf(road, unknown), line.colorValues.distinct())
        val bounds = host.map.camera.bounds
        assertEquals(at(start) + at(end), at(bounds.southwest) + at(bounds.northeast))
    }

    @Test
    fun searchRouteReplansAndAnEmptyThroughListKeepsTheEarlierOne() {
        val route = route()
        host.attach(route)
        val newStart = point(31.0, 121.0)
        val newEnd = point(31.2, 121.3)
        host.routeManager.receiveCommand(route, RoutePlanManager.searchRoute, JavaOnlyArray.of(newStart, newEnd, points(*through)))
        host.idle()
        host.routeManager.receiveCommand(route, RoutePlanManager.searchRoute, JavaOnlyArray.of(newStart, newEnd, JavaOnlyArray()))
        host.idle()
        // single() shows that the second command replaced start and end, while its empty list left
        // the first command's through markers in place.
        assertEquals(at(newStart), at(markers("起点").single()))
        assertEquals(at(newEnd), at(markers("终点").single()))
        assertEquals(through.map(::at), markers("途经点").map(::at))
    }

    @Test
    fun removedFromTheMapViewTakesTheRouteOff() {
        host.attach(route("throughPointList", points(*through)))
        assertEquals(7, host.map.markers.size)
        // The route is the only child, so its index is 0; MapViewManager takes it off the map
        // before removing the view.
        host.mapManager.removeViewAt(host.mapView, 0)
        assertEquals(0, host.map.markers.size + host.map.polylines.size)
    }

    @Test
    fun iconsAndTextureComeFromJsSourcesElseBundled() {
        // A file URL is no drawable name, so fetchImage reads it on a background thread and posts
        // the result back.
        val texture = File("src/main/res/drawable/cqfw_amap_end.png").toURI().toString()
        val route = route("startIcon", JavaOnlyMap.of("uri", "cqfw_amap_through"), "roadLine", JavaOnlyMap.of("uri", texture), "colorFulLine", false)
        var waits = 0
        // Up to 300 rounds of 10 ms, idling each round so the posted callback can run.
        while (route.getRoadLine() == null && waits++ < 300) {
            Thread.sleep(10)
            host.idle()
        }
        host.attach(route)
        // The start icon's uri names a bundled drawable, so its id is used directly.
        assertEquals(R.drawable.cqfw_amap_through, markers("起点").single().options.icon.resId)
        assertEquals(R.drawable.cqfw_amap_end, markers("终点").single().options.icon.resId)
        assertEquals(R.drawable.cqfw_amap_car, stations.single().options.icon.resId)
        assertNotNull(line.customTexture.bitmap)
    }

    @Test
    fun visibilityAppliesToMarkersAlreadyDrawn() {
        val route = route("throughPointList", points(*through))
        host.attach(route)
        assertTrue(markers("途经点").all { it.isVisible } && stations.none { it.isVisible })
        // Both changes come after drawing, so they must reach markers already on the map.
        props(route, "throughPointVisible", false)
        route.setNodeIconVisibility(true)
        assertTrue(markers("途经点").none { it.isVisible } && stations.all { it.isVisible })
    }

    @Test
    fun moreThanSixThroughPointsAreCutToTheFirstSix() {
        // Latitudes 30.01 to 30.08; only 30.01 to 30.06 should get markers.
        val eight = (1..8).map { point(30.0 + it / 100.0, 120.0) }
        host.attach(route("throughPointList", points(*eight.toTypedArray())))
        assertEquals(eight.take(6).map(::at), markers("途经点").map(::at))
    }

    @Test
    fun aMissingPointGivesAToastAndNoSearch() {
        val route = host.route("endPoint", end)
        host.attach(route)
        assertEquals("起点未设置", toast())
        // A null end toasts too, and no dialog is created in either case.
        host.routeManager.receiveCommand(route, RoutePlanManager.searchRoute, JavaOnlyArray.of(start, null, JavaOnlyArray()))
        host.idle()
        assertEquals("终点不能为空", toast())
        assertNull(dialog())
        assertTrue(host.map.markers.isEmpty())
    }

    @Test
    fun searchErrorsAndEmptyResultsGiveToasts() {
        // Latitude 91 is out of range, and the toast must carry 1901; a dialog was created but is
        // no longer showing, since dialog() is not null here.
        val route = host.route("startPoint", point(91.0, 120.0), "endPoint", end)
        host.attach(route)
        assertFalse(dialog().isShowing)
        assertTrue(toast(), toast().contains("1901"))
        route.onDriveRouteSearched(DriveRouteResult(listOf()), CODE_AMAP_SUCCESS)
        assertEquals(host.activity.getString(R.string.no_result), toast())
    }

    @Test
    fun aRouteTypeOfOneOrMoreDoesNotSearchOnAttach() {
        // With routeType 1 nothing is searched on attach.
        host.attach(route("routeType", 1.0))
        assertNull(dialog())
        assertTrue(host.map.markers.isEmpty())
    }

    @Test
    fun trafficSectionsColourTheLineByStatus() {
        val route = route("routeType", 1.0, "lineColor", road.toDouble())
        host.attach(route)
        val tmcs = listOf("畅通", "缓行", "拥堵", "严重拥堵", "未知").map { TMC(it, listOf(LatLonPoint(30.0, 120.0), LatLonPoint(30.1, 120.2))) }
        route.onDriveRouteSearched(result(tmcs), CODE_AMAP_SUCCESS)
        // Seven colours for five sections: the line colour at each end and one per status between
        // them, in order.
        val expected = listOf(road, Color.GREEN, Color.YELLOW, Color.RED, Color.parseColor("#990033"), unknown, road)
        assertEquals(expected, line.colorValues)
    }

    @Test
    fun thePlainLineWithoutTrafficOrColorFulLineAndNothingAtWidthZero() {
        val route = route("routeType", 1.0, "lineColor", road.toDouble())
        host.attach(route)
        val tmcs = listOf(TMC("畅通", listOf(LatLonPoint(30.0, 120.0), LatLonPoint(30.1, 120.2))))
        route.onDriveRouteSearched(result(listOf()), CODE_AMAP_SUCCESS)
        assertEquals(road to null, line.color to line.colorValues)
        // With colorFulLine off, traffic sections are ignored and the line stays plain.
        props(route, "colorFulLine", false)
        route.onDriveRouteSearched(result(tmcs), CODE_AMAP_SUCCESS)
        assertEquals(road to null, line.color to line.colorValues)
        // At width zero the result draws nothing, markers included.
        props(route, "width", 0.0)
        route.onDriveRouteSearched(result(tmcs), CODE_AMAP_SUCCESS)
        assertEquals(0, host.map.markers.size + host.map.polylines.size)
    }
}
