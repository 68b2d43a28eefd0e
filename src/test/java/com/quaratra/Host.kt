/*
 * Builds one Robolectric activity and a React context resumed on it, and takes the map and route
 * managers and the liveness module from AppPackage. It creates views as the bridge would, each
 * with its own tag and initial props. Tests attach routes through the map manager and call idle to
 * run what was posted to the main looper.
 */
package com.quaratra

import android.app.Activity
import android.os.Looper
import cn.zalnevio.amap3d.map_view.route.RoutePlan
import com.amap.api.maps.TextureMapView
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.ViewManager
import com.hisign.ivs.easy.app.LiveDetectActivity
import com.quaratra.app.module.AppPackage
import com.quaratra.app.module.LiveDetectModule
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Plays the React Native host's part on the classes that AppPackage creates. */
class Host {
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * onHostResume makes this activity the context's current one, so code that reads the current
     * activity gets it.
     */
    val context = ReactApplicationContext(activity.application).apply { onHostResume(activity) }
    private val themed = ThemedReactContext(context, activity)
    private val appPackage = AppPackage()
    /**
     * Keyed by getName, so the lookups below fail if a manager's name changes.
     */
    private val managers = appPackage.createViewManagers(context).associateBy { it.name }
    val module = appPackage.createNativeModules(context)[0] as LiveDetectModule
    val mapManager = managers.getValue("AMapView") as ViewGroupManager<TextureMapView>
    val routeManager = managers.getValue("RoutePlan") as ViewManager<RoutePlan, *>
    val mapView = mapManager.createView(1, themed, null, null, null)
    val map get() = mapView.map
    /**
     * Route tags start at 2, after the map view's 1.
     */
    private var tag = 2

    fun route(vararg props: Any?): RoutePlan =
        routeManager.createView(tag++, themed, ReactStylesDiffMap(JavaOnlyMap.of(*props)), null, null)

    fun attach(route: RoutePlan) {
        // Appending at childCount keeps earlier routes in place; idle then runs what the attach
        // posted.
        mapManager.addView(mapView, route, mapView.childCount)
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** LiveDetectModule.start, the activity it starts, and its result handed back: what the promise got. */
    fun liveness(): Any? {
        val answer = Answer()
        module.start(answer)
        // Robolectric recorded the intent and request code of the activity the module started.
        val started = shadowOf(activity).nextStartedActivityForResult
        val detect = Robolectric.buildActivity(LiveDetectActivity::class.java, started.intent).create().get()
        // Passes the detect activity's result back through the context, as the system would after
        // that activity finishes.
        context.onActivityResult(activity, started.requestCode, shadowOf(detect).resultCode, shadowOf(detect).resultIntent)
        return answer.value
    }
}

/** A promise that keeps what settled it: the resolved value, or the rejection's code and message. */
class Answer : PromiseImpl(null, null) {
    var value: Any? = null
    override fun resolve(value: Any?) { this.value = value }
    override fun reject(code: String?, message: String?, e: Throwable?, userInfo: WritableMap?) { value = code to message }
}

fun point(latitude: Double, longitude: Double) = JavaOnlyMap.of("latitude", latitude, "longitude", longitude)

fun points(vararg points: JavaOnlyMap) = JavaOnlyArray.from(points.toList())
