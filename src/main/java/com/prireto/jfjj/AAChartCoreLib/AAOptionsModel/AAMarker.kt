package com.prireto.jfjj.AAChartCoreLib.AAOptionsModel

/** The dots drawn at a series' points. */
class AAMarker {
    var radius: Float? = null; private set
    var lineWidth: Float? = null; private set

    fun radius(value: Float) = apply { radius = value }
    fun lineWidth(value: Float) = apply { lineWidth = value }
}
