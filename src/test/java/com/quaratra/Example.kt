/*
 * Drives one route through both ways of planning: first on attach, then with the searchRoute
 * command. It idles the main looper after each so the drawn result is in place, and prints the
 * map's state between the two. It asserts nothing, so its printed output is its only result.
 */
package com.quaratra

import cn.zalnevio.amap3d.map_view.route.RoutePlanManager
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.facebook.react.bridge.JavaOnlyArray
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's example: does the React Native host's part on the app's own classes, and prints
 * what the map holds and what the liveness promise got. Run: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val host = Host()
        // The colour is passed as a Double because JS numbers arrive as doubles.
        val route = host.route(
            "startPoint", point(39.9087, 116.3975), "endPoint", point(39.9990, 116.2755),
            "throughPointList", points(point(39.9289, 116.3883)), "width", 6.0, "lineColor", 0xFF3366FF.toInt().toDouble()
        )
        host.attach(route)
        println("== route planned on attach"); print(host.map)

        host.routeManager.receiveCommand(route, RoutePlanManager.searchRoute,
            JavaOnlyArray.of(point(31.2304, 121.4737), point(31.1443, 121.8083), points(point(31.2000, 121.6000))))
        host.idle()
        println("== route re-planned by searchRoute"); print(host.map)

        // Only the first 40 characters of the promise's value are printed.
        println("== liveness promise: " + host.liveness().toString().take(40) + "...")
    }

    private fun text(p: LatLng) = "%.4f,%.4f".format(p.latitude, p.longitude)

    private fun print(map: AMap) {
        // Line breaks in titles become spaces so each marker prints on one line.
        map.markers.forEach { println("marker ${it.options.title?.replace("\n", " ")} at ${text(it.options.position)}" + if (it.isVisible) "" else " (hidden)") }
        map.polylines.forEach { line ->
            val colours = line.options.colorValues?.distinct()?.joinToString { "#%08X".format(it) } ?: "#%08X".format(line.options.color)
            println("line of ${line.options.points.size} points, width ${line.options.width}, colours $colours")
        }
        map.camera?.bounds?.let { println("camera bounds ${text(it.southwest)} to ${text(it.northeast)}") }
    }
}
