package com.prireto.jfjj.AAChartCoreLib.AAChartCreator

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The view an AAChartModel is drawn in; AAChartViewCallBack hears it finish loading and the touch moving over it. */
class AAChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    interface AAChartViewCallBack {
        fun chartViewDidFinishLoad(aaChartView: AAChartView)
        fun chartViewMoveOverEventMessage(aaChartView: AAChartView, messageModel: AAMoveOverEventMessageModel)
    }
}
