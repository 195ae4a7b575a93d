/*
 * Draws a child's growth curve against two reference lines, using the MPAndroidChart view `chart`.
 * initView sets up that chart's axes, with ages as the x labels, then asks the presenter for data
 * for the "id" argument. The presenter calls back setData: max_list and min_list become the two
 * shaded band lines, child_list becomes the pink "宝宝" line, and `today` adds a dashed "今日" marker.
 * Event code 258 clears the chart and fetches again. configureAAChartModel and initLineChart build
 * the same kind of curve for AAChartCore and hellocharts, from the list fields and the dateX/dataY
 * arrays.
 */
package com.prireto.jfjj.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.view.View

import com.prireto.jfjj.AAChartCoreLib.AAChartCreator.AAChartModel
import com.prireto.jfjj.AAChartCoreLib.AAChartCreator.AAChartView
import com.prireto.jfjj.AAChartCoreLib.AAChartCreator.AAMoveOverEventMessageModel
import com.prireto.jfjj.AAChartCoreLib.AAChartCreator.AASeriesElement
import com.prireto.jfjj.AAChartCoreLib.AAOptionsModel.AAMarker
import com.prireto.jfjj.AAChartCoreLib.AAOptionsModel.AAScrollablePlotArea
import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseFragment
import com.prireto.jfjj.bean.GurveBightBean
import com.prireto.jfjj.mvp.contract.WeightGurveContract
import com.prireto.jfjj.mvp.presenter.WeightGurvePresenter
import com.prireto.jfjj.ui.activity.WebZActivity
import com.prireto.jfjj.util.eventBus.Event
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.EntryXComparator
import com.umeng.analytics.MobclickAgent

import java.util.ArrayList
import java.util.Collections

import kotlinx.android.synthetic.main.fragment_weight_gurve.*

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter
import lecho.lib.hellocharts.gesture.ContainerScrollType
import lecho.lib.hellocharts.gesture.ZoomType
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.model.ValueShape
import lecho.lib.hellocharts.model.Viewport
import lecho.lib.hellocharts.view.LineChartView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

class WeightGurveFragment : BaseFragment(),AAChartView.AAChartViewCallBack, WeightGurveContract.View {
    private var aaChartView: AAChartView? = null
    private var aaChartModel: AAChartModel? = null
    private var chartTop: LineChartView? = null
    /**
     * Created on first use with the host activity, so requireActivity throws if it is first
     * touched while the fragment is detached; initView is the first access here.
     */
    private val mPresenter: WeightGurvePresenter by lazy {
        WeightGurvePresenter(requireActivity())
    }

    /**
     * Java callers see this property's setter as setId; initView overwrites the value from the
     * "id" argument anyway.
     */
    @set:JvmName("setId")
    var id_2: String = ""

    //x轴信息
    var dateX = arrayOf("1个月", "2个月", "3个月", "4个月", "5个月", "6个月", "7个月", "8个月", "9个月" ,"10个月", "11个月", "1岁","15个月","1岁半","21个月","2岁","27个月","2岁半","33个月","3岁","3岁半","4岁","4岁半","5岁","5岁半","6岁","7岁")
    // y軸資訊
    var money = floatArrayOf(50f, 55f, 58f, 62f, 66f, 70f, 74f)
    //y軸刻度
    var dataY = floatArrayOf(0f, 50f, 60f, 70f, 80f, 90f, 100f, 110f, 120f, 130f)
    //Y軸的數據
    private val mPointValues = java.util.ArrayList<PointValue>()//折线
    private val mPointValues2 = java.util.ArrayList<PointValue>()//细线
    private val mPointValues3 = java.util.ArrayList<PointValue>()//细线
    private val mAxisXValues = ArrayList<AxisValue>()
    /**
     * maxList, minList and baoList are turned into arrays in configureAAChartModel; an empty list
     * gives an empty series there.
     */
    var maxList: List<Float> = ArrayList()
    var minList: List<Float> = ArrayList()
    var baoList: List<Float> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.fragment_weight_gurve
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun lazyLoad() {
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("体重曲线")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("体重曲线")
    }

    override fun initView() {
        mPresenter.attachView(this)
        // Falls back to "" when the bundle has no "id" key, and that value is what getData and
        // later reloads send.
        id_2 = arguments?.getString("id", "")!!

        tv_more.onClick {
            val intent2 = Intent(context, WebZActivity::class.java)
            intent2.putExtra("title", "生长曲线详情")
            intent2.putExtra("url", "https://app.example//Api/Public/get_article_info/article_id/3")
            context!!.startActivity(intent2)
        }


        chart.description.isEnabled = false
        chart.legend.isEnabled = false

        // Sets the minimum horizontal scale to 5, so the user can never zoom out to see the whole
        // age range at once.
        chart.setScaleMinima(5f, 1f)
        val yAxis = chart.getAxisLeft()
        // The left axis is fixed to 1..50 in steps of 1, so y values outside this range fall off
        // the plot.
        yAxis.setAxisMaximum(50f)
        yAxis.setDrawGridLines(true)
        yAxis.setDrawAxisLine(false)
        chart.getAxisRight().setEnabled(false)
        yAxis.setGranularity(1f)
        yAxis.setAxisMinimum(1f)
        yAxis.enableGridDashedLine(10f, 10f, 0f)
        val xAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawAxisLine(false)
        xAxis.axisMinimum = 1f
        xAxis.granularity = 1f
        // X values are month counts, and getFormatted turns each grid value into an age label or
        // an empty string.
        xAxis.valueFormatter = object : IndexAxisValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return getFormatted(value)
            }

        }
        xAxis.enableGridDashedLine(10f,10f,0f)
        // The only place the first load starts; the result arrives later through setData.
        mPresenter?.getData(id_2)
    }

    /**
     * Months under 12 print as months; whole and half years print as 岁 / 岁半; under 3 years, the
     * 3rd and 9th month of a year print as months; anything else returns "". For example 5 gives
     * "5个月", 24 gives "2岁", 30 gives "2岁半", 27 gives "27个月", and 13 and 40 give "". Fractions
     * truncate, so 5.5 gives "5个月".
     */
    fun getFormatted(value: Float): String {
            if (value < 12) {
                return value.toInt().toString() + "个月"
            } else {
                if (value % 12f == 0f) {
                    return (value / 12).toInt().toString() + "岁"
                } else if (value % 12f== 6f) {
                    return (value / 12).toInt().toString() + "岁半"
                } else if (value / 12 < 3) {
                    if (value % 12 == 3f || value % 12 == 9f) {
                        return value.toInt().toString() + "个月"
                    }
                }
            }
        return ""
    }

    //设置X轴的显示
    private fun initAxisXLables() {
        // Appends one label per dateX index (0..26), keyed by position rather than by month value;
        // calling it again adds duplicates because the list is never cleared.
        for (i in dateX.indices) {
            mAxisXValues.add(AxisValue(i.toFloat()).setLabel(dateX[i]))
        }
    }

    private fun initAxisPoints() {
    }

    /**
     * The three series share the dateX categories and are matched to them by position, so each
     * list should hold one value per category.
     */
    fun configureAAChartModel(): AAChartModel {
        val aaSeriesElementMax = AASeriesElement()
                .name("+3SD")
                .color("#AFEEFB")
                .borderWidth(1f)
                .fillOpacity(0.2f)
                .marker(AAMarker().radius(1f).lineWidth(0f))
                .data(maxList.toTypedArray())
        val aaSeriesElementBao = AASeriesElement()
                .name("宝宝")
                .lineWidth(1f)
                .borderWidth(1f)
                .fillOpacity(0f)
                .marker(AAMarker()
                        .radius(2f)
                        .lineWidth(1f))
                .data(baoList.toTypedArray())
        val aaSeriesElementMin = AASeriesElement()
                .name("-3SD")
                .color("#AFEEFB")
                .borderWidth(1f)
                .marker(AAMarker().radius(1f).lineWidth(0f))
                .fillOpacity(0f)
                .data(minList.toTypedArray())


        // A minWidth of 1400 makes the plot wider than the view, so the 27 categories scroll
        // horizontally starting from the left edge.
        val aaChartModel = AAChartModel()
                .chartType("area")
                .title("")
                .yAxisTitle("")
                .backgroundColor("#fff")
                .categories(dateX)
                .stacking("")
                .markerSymbol("circle")
                .dataLabelsEnabled(false)
                .yAxisGridLineWidth(1f)
                .scrollablePlotArea(
                        AAScrollablePlotArea()
                                .minWidth(1400)
                                .scrollPositionX((0).toFloat())
                )
                .series(arrayOf<AASeriesElement>(
                        aaSeriesElementMax,
                        aaSeriesElementBao,
                        aaSeriesElementMin
                ))
        // The same instance is stored and then styled below, so the field also gets the marker
        // style.
        this.aaChartModel = aaChartModel
        aaChartModel.markerSymbolStyle("borderBlank").markerRadius(6f)
        return aaChartModel
    }


    override fun chartViewDidFinishLoad(aaChartView: AAChartView) {

    }

    override fun chartViewMoveOverEventMessage(aaChartView: AAChartView, messageModel: AAMoveOverEventMessageModel) {

    }

    /**
     * `today` is a string; when it is empty, no 今日 line is drawn and the view is not moved.
     */
    override fun setData(info: GurveBightBean) {
        val todyY = info.today
        val values = java.util.ArrayList<Entry>()
        for (i in 0 until info.max_list.size) {
            val entry = Entry(info.max_list.get(i).x.toFloat(), info.max_list.get(i).y.toFloat())
            values.add(entry)
        }
        val values2 = java.util.ArrayList<Entry>()
        for (i in 0 until info.min_list.size) {
            val entry = Entry(info.min_list.get(i).x.toFloat(), info.min_list.get(i).y.toFloat())
            values2.add(entry)
        }
        val xAxis = chart.xAxis
        // Asks for as many x labels as there are upper-band points, without forcing them;
        // getFormatted still blanks out months that have no label.
        xAxis.setLabelCount(info.max_list.size, false)
        var set1: LineDataSet? = null
        // When the chart already holds data, the method returns here, so zoom, the today line and
        // invalidate are skipped; onEvent clears the chart first for this reason.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            set1 = chart.data.getDataSetByIndex(0) as LineDataSet
            return
        } else {
            // The upper line fills down to the axis in light blue at alpha 65.
            set1 = LineDataSet(values, "97%")
            set1.setColor(Color.parseColor("#00BFFF"))
            set1.lineWidth = 2f
            set1.setFillAlpha(65)
            set1.setDrawCircleHole(false)
            set1.setDrawCircles(false)
            set1.setDrawValues(false)
            set1.setDrawFilled(true)
            set1.label = "97%"
            set1.setDrawHighlightIndicators(false)
            var set2 = LineDataSet(values2, "3%")
            set2.setColor(Color.parseColor("#00BFFF"))
            set2.lineWidth = 2f
            set2.setDrawCircleHole(false)
            set2.setDrawCircles(false)
            set2.setDrawValues(false)
            set2.setDrawFilled(true)
            set2.label = "3%"
            set2.setDrawHighlightIndicators(false)
            // set2 is added after set1, so its white fill is painted over set1's; the blue tint
            // then shows only between the 3% and 97% lines.
            set2.setFillColor(Color.WHITE)
            set2.setDrawCircleHole(false)
            var values1 = ArrayList<Entry>()
            for (i in 0 until info.child_list.size) {
                val entry = Entry(info.child_list.get(i).x.toFloat(), info.child_list.get(i).y.toFloat())
                values1.add(entry)
            }
            //先按照x轴的值进行排序，默认不排序会出现比如孩子x值，有下边的大，中间又有一个比下边小
            Collections.sort(values1, EntryXComparator())
            var set = LineDataSet(values1, "宝宝")
            set.setColor(Color.parseColor("#FD5A7B"))
            set.lineWidth = 2f
            set.setDrawCircleHole(false)
            set.setDrawCircles(true)
            // Point values are turned on for this set but switched off for the whole LineData
            // below, so no numbers are drawn.
            set.setDrawValues(true)
            set.setCircleRadius(5f)
            set.setCircleColor(Color.parseColor("#FD5A7B"))
            set.setDrawHighlightIndicators(false)
            val dataSets = java.util.ArrayList<ILineDataSet>()
            dataSets.add(set1)
            dataSets.add(set2)
            dataSets.add(set)
            val data = LineData(dataSets)
            data.setDrawValues(false)
            chart.setData(data)
        }
        // Doubles the horizontal scale around x=0, on top of the 5x minimum set in initView.
        chart.zoom(2f, 1f, 0f, 1f)

        if (todyY.length > 0) {
            val line = LimitLine(todyY.toFloat(), "今日")
            line.lineColor = Color.parseColor("#FF7449")
            line.lineWidth = 1f
            line.enableDashedLine(10f, 10f, 0f)
            line.textColor = Color.parseColor("#FF5A7D")
            line.textSize = 12f
            line.labelPosition = LimitLine.LimitLabelPosition.RIGHT_BOTTOM
            chart.getXAxis().addLimitLine(line)
            // Scrolls so the left edge sits 5 units before today, e.g. today "18" puts x=13 at the
            // left edge, at y=80.
            chart.moveViewTo(todyY.toFloat()-5, 80f, YAxis.AxisDependency.RIGHT)
        }

        // Forces a redraw so that the data, zoom and limit-line changes all show.
        chart.invalidate()
    }


    fun initLineChart() {
        // Reads the hellocharts view from the inflated layout, so this only works after
        // onCreateView has produced `view`.
        chartTop = view?.findViewById<View>(R.id.linechart) as LineChartView
        // mPointValues, mPointValues2 and mPointValues3 are the main line and two thin lines;
        // whatever they hold when this runs is what gets drawn.
        val line = Line(mPointValues).setColor(Color.parseColor("#2efffa"))
        val lines = java.util.ArrayList<Line>()
        line.shape = ValueShape.CIRCLE
        line.isCubic = false//是否打折
        line.isFilled = true//是否填充曲线的面积
        line.setHasLabels(false)//曲线的数据坐标是否加上备注
        line.setFormatter(SimpleLineChartValueFormatter(2))
        line.setHasLines(true)//是否用线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(true)//是否显示圆点 如果为false 则没有原点只有点显示
        line.setStrokeWidth(1)
        line.setPointRadius(1)
        lines.add(line)

        val line10 = Line(mPointValues2).setColor(Color.parseColor("#2efffa"))
        line10.setStrokeWidth(1)
        line10.setPointRadius(1)
        lines.add(line10)

        val line13 = Line(mPointValues3).setColor(Color.parseColor("#ff2e37"))
        line13.setStrokeWidth(1)
        line13.setPointRadius(2)
        lines.add(line13)

        val data = LineChartData()
        data.valueLabelBackgroundColor = 0
        data.isValueLabelBackgroundAuto = true
        data.isValueLabelBackgroundEnabled = true
        data.setValueLabelTextSize(6)
        // -0x1 is 0xFFFFFFFF, opaque white.
        data.setValueLabelsTextColor(-0x1)//设置字体颜色
        data.lines = lines


        // 坐标轴
        var aaeaxis = Axis()
        aaeaxis.setHasTiltedLabels(false)
        aaeaxis.setTextColor(Color.GRAY)
        aaeaxis.textSize = 7
        aaeaxis.setMaxLabelChars(0)
        // The labels come from mAxisXValues, so initAxisXLables must run first or the x axis has
        // no labels.
        aaeaxis.values = mAxisXValues
        data.setAxisXBottom(aaeaxis)
        // This is set after the axis is attached, but it still applies because the chart holds the
        // same Axis object.
        aaeaxis.setHasLines(false)//背景横线


        //Y轴
        val axisY = Axis()
        axisY.setName("");
        axisY.setTextSize(8) //设置字体大小
        axisY.setHasLines(true)
        axisY.setMaxLabelChars(6) //Y轴标签最多字符数

        var axisValuesY: MutableList<AxisValue> = ArrayList();
        var length: Int = dataY.size;
        if (length > 0) {
            // Y ticks are the fixed dataY values 0 and 50..130, whatever the data range is.
            for (i in 0 until length) {
                axisValuesY.add(AxisValue(dataY.get(i)))
            }
        }
        axisY.setValues(axisValuesY)
        data.axisYLeft = axisY


        var viewport: Viewport

        chartTop!!.isInteractive = true
        // Only vertical zoom, up to 2x, is allowed, and vertical scroll passes to the parent
        // container.
        chartTop!!.zoomType = ZoomType.VERTICAL
        chartTop!!.maxZoom = (2).toFloat()
        chartTop!!.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL)
        //数据赋值显示在界面
        chartTop!!.lineChartData = data
        chartTop!!.setVisibility(View.VISIBLE)


        // Starts from the full data extent, then shows x 0..26 (one slot per dateX label) from y=0
        // upward.
        viewport = Viewport(chartTop!!.maximumViewport)
        viewport.left = 0f
        viewport.right = (dateX.size - 1).toFloat()
        viewport.bottom = 0f
        chartTop!!.currentViewport = viewport
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        // Only this event code triggers a reload; other events are ignored.
        if (messageEvent.code == 258) {
            p = 1
            // setData draws only into an empty chart: clear it, its "今日" line and its zoom
            chart.clear()
            chart.xAxis.removeAllLimitLines()
            chart.fitScreen()
            mPresenter.getData(id_2)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initView, so the presenter is tied to this fragment only
        // between initView and destroy.
        mPresenter.detachView()
    }
}
