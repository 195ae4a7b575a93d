package com.prireto.jfjj.AAChartCoreLib.AAChartCreator

/** What the touch moved over in an AAChartView (handed to AAChartViewCallBack). */
class AAMoveOverEventMessageModel
