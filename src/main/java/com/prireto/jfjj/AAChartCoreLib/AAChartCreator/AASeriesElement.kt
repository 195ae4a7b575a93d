/*
 * Holds one series' settings, each null until set. Every setter assigns its value and returns the
 * same element, so calls chain; the finished elements go, as an array, to AAChartModel.series.
 */
package com.prireto.jfjj.AAChartCoreLib.AAChartCreator

import com.prireto.jfjj.AAChartCoreLib.AAOptionsModel.AAMarker

/** One data series of an AAChartModel, set up by chained calls. */
class AASeriesElement {
    var name: String? = null; private set
    var color: String? = null; private set
    var borderWidth: Float? = null; private set
    var fillOpacity: Float? = null; private set
    var lineWidth: Float? = null; private set
    var marker: AAMarker? = null; private set
    /**
     * The caller's array is kept, not copied.
     */
    var data: Array<Float>? = null; private set

    fun name(value: String) = apply { name = value }
    fun color(value: String) = apply { color = value }
    fun borderWidth(value: Float) = apply { borderWidth = value }
    fun fillOpacity(value: Float) = apply { fillOpacity = value }
    fun lineWidth(value: Float) = apply { lineWidth = value }
    fun marker(value: AAMarker) = apply { marker = value }
    fun data(value: Array<Float>) = apply { data = value }
}
