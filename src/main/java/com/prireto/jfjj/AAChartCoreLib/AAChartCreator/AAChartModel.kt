/*
 * Holds a chart's settings, each null until its setter is called. Every setter stores its argument
 * and returns the same model, so one chain of calls fills in a single model. The model is then
 * handed on with all settings in place, including the AASeriesElement array that holds its series.
 */
package com.prireto.jfjj.AAChartCoreLib.AAChartCreator

import com.prireto.jfjj.AAChartCoreLib.AAOptionsModel.AAScrollablePlotArea

/** A chart's description, set up by chained calls (WeightGurveFragment.configureAAChartModel). */
class AAChartModel {
    /**
     * Each property stays null until its setter runs, and the private setters make the chained
     * methods below the only way to change it.
     */
    var chartType: String? = null; private set
    var title: String? = null; private set
    var yAxisTitle: String? = null; private set
    var backgroundColor: String? = null; private set
    /**
     * categories and series keep the caller's array itself, so later writes into that array show
     * in the model too.
     */
    var categories: Array<String>? = null; private set
    var stacking: String? = null; private set
    var markerSymbol: String? = null; private set
    var markerSymbolStyle: String? = null; private set
    var markerRadius: Float? = null; private set
    var dataLabelsEnabled: Boolean? = null; private set
    var yAxisGridLineWidth: Float? = null; private set
    var scrollablePlotArea: AAScrollablePlotArea? = null; private set
    var series: Array<AASeriesElement>? = null; private set

    /**
     * apply runs the assignment and returns this model, which lets calls chain; calling a setter
     * twice keeps the last value.
     */
    fun chartType(value: String) = apply { chartType = value }
    fun title(value: String) = apply { title = value }
    fun yAxisTitle(value: String) = apply { yAxisTitle = value }
    fun backgroundColor(value: String) = apply { backgroundColor = value }
    fun categories(value: Array<String>) = apply { categories = value }
    fun stacking(value: String) = apply { stacking = value }
    fun markerSymbol(value: String) = apply { markerSymbol = value }
    fun markerSymbolStyle(value: String) = apply { markerSymbolStyle = value }
    fun markerRadius(value: Float) = apply { markerRadius = value }
    fun dataLabelsEnabled(value: Boolean) = apply { dataLabelsEnabled = value }
    fun yAxisGridLineWidth(value: Float) = apply { yAxisGridLineWidth = value }
    fun scrollablePlotArea(value: AAScrollablePlotArea) = apply { scrollablePlotArea = value }
    fun series(value: Array<AASeriesElement>) = apply { series = value }
}
