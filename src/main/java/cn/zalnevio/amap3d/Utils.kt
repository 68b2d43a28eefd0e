package cn.zalnevio.amap3d

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast

import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap

import java.net.URL

fun LatLonPoint.convertToLatLng() = LatLng(latitude, longitude)

fun LatLng.convertToLatLonPoint() = LatLonPoint(latitude, longitude)

/**
 * Reads a JS point `{latitude, longitude}`.
 */
fun ReadableMap.toLatLonPoint() = LatLonPoint(getDouble("latitude"), getDouble("longitude"))

fun ReadableArray.toLatLngList() = (0 until size()).map { getMap(it)!!.toLatLonPoint().convertToLatLng() }

/**
 * dp to pixels at the display's density.
 */
fun Float.toPx() = (this * Resources.getSystem().displayMetrics.density).toInt()

fun show(context: Context, text: String) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}

fun Context.show(resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
}

fun Context.showerror(errorCode: Int) {
    show(this, "路线搜索失败，错误码：$errorCode")
}

/**
 * Loads the image that a JS image source names by its `uri`: a drawable resource name, as release
 * builds give, or a file or http URL, read off the main thread. The callback runs on the main thread.
 */
fun View.fetchImage(source: ReadableMap, callback: (BitmapDescriptor) -> Unit) {
    val uri = source.getString("uri") ?: return
    val id = resources.getIdentifier(uri, "drawable", context.packageName)
    if (id != 0) return callback(BitmapDescriptorFactory.fromResource(id))
    Thread {
        runCatching { URL(uri).openStream().use(BitmapFactory::decodeStream) }
            .onSuccess { Handler(Looper.getMainLooper()).post { callback(BitmapDescriptorFactory.fromBitmap(it)) } }
            .onFailure { it.printStackTrace() }
    }.start()
}
