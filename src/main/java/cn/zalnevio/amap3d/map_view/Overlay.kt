package cn.zalnevio.amap3d.map_view

import com.amap.api.maps.AMap

/**
 * A child of the map view that draws on its map: add when the view is placed in the map view,
 * remove when it is taken out.
 */
interface Overlay {
    fun add(map: AMap)
    fun remove()
}
