package com.prireto.jfjj.AAChartCoreLib.AAOptionsModel

/** A plot area wider than the chart (minWidth px), scrolled to scrollPositionX (0 = left end). */
class AAScrollablePlotArea {
    var minWidth: Int? = null; private set
    var scrollPositionX: Float? = null; private set

    fun minWidth(value: Int) = apply { minWidth = value }
    fun scrollPositionX(value: Float) = apply { scrollPositionX = value }
}
