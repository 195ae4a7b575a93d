/*
 * Draws a child's growth curve as a line chart: the presenter fetches data for the id taken from
 * the fragment arguments, and setData draws a shaded band between two reference curves plus the
 * child's own points. initView must run first, because it attaches this view to the presenter,
 * sets up the axes and the label formatter, and then asks for the first data. An event with code
 * 258 clears the chart and fetches again. X values are months, which getFormatted turns into month
 * or year labels.
 */
package com.prireto.jfjj.ui.fragment

import android.content.Intent
import android.graphics.Color
import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseFragment
import com.prireto.jfjj.base.IBaseView
import com.prireto.jfjj.bean.GurveBightBean
import com.prireto.jfjj.mvp.contract.GrowCurveFContract
import com.prireto.jfjj.mvp.presenter.GrowCurveFPresenter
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
import kotlinx.android.synthetic.main.fragment_grow_curve.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.util.ArrayList
import java.util.Collections

class GrowCurveFFragment : BaseFragment(), GrowCurveFContract.View {
    /**
     * The setter is exposed to Java under the name setId, while Kotlin code uses id_2.
     */
    @set:JvmName("setId")
    var id_2: String = ""

    /**
     * Built on first use, which is in initView, so the fragment must already be attached to an
     * activity by then.
     */
    private val mPresenter: GrowCurveFPresenter by lazy { GrowCurveFPresenter(requireActivity()) }

    override fun initView() {
        mPresenter.attachView(this)
        // Arguments must be set; a missing "id" key gives an empty string.
        id_2 = arguments?.getString("id", "")!!
        tv_more.onClick {
            val intent = Intent(context, WebZActivity::class.java)
            intent.putExtra("title", "生长曲线详情")
            intent.putExtra("url", "https://server.example//Api/Public/get_article_info/article_id/3")
            context!!.startActivity(intent)
        }
        chart.description.isEnabled = false

        chart.legend.isEnabled = false
        // Keeps the x axis zoomed in at least fivefold, so only part of the curve is visible and
        // the user scrolls sideways.
        chart.setScaleMinima(5f, 1f)

        val leftAxis = chart.axisLeft
        leftAxis.axisMaximum = 140f
        leftAxis.setDrawGridLines(true)
        leftAxis.setDrawAxisLine(false)

        val rightAxis = chart.axisRight
        rightAxis.isEnabled = false

        val leftYAxis = chart.getAxisLeft()
        //设置y轴间隔大小
        leftYAxis.granularity = 1f
        leftYAxis.axisMinimum = 1f

        leftAxis.enableGridDashedLine(10f, 10f, 0f)

        //x轴显示在底部
        val xAxis = chart.getXAxis()
        //设置标签位置
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        //隐藏刻度线
        xAxis.setDrawAxisLine(false)
        xAxis.axisMinimum = 1f

        //设置刻度差值
        xAxis.granularity = 1f

        //设置刻度显示格式
        xAxis.valueFormatter = object : IndexAxisValueFormatter() {
            override fun getFormattedValue(value: Float): String? {
             return   getFormatted(value)
            }
        }
        xAxis.enableGridDashedLine(10f, 10f, 0f)
        mPresenter.getData(id_2)
    }

    /**
     * Labels months below 12 and, from 12 on, whole and half years; under 3 years it also labels
     * months 3 and 9 of each year, and leaves all other ticks blank. Examples: 7 gives "7个月", 24
     * gives "2岁", 30 gives "2岁半", 27 gives "27个月", 40 gives "", and 45 (3.75 years) gives "".
     */
    fun getFormatted(value: Float): String {
        return if (value < 12) {
            "" + value.toInt() + "个月"
        } else {
            // Float remainder, so a fractional value such as 12.5 gives 0.5 and matches none of
            // the branches.
            var month = value % 12
            return if (month == 0f) {
                "" + (value / 12).toInt() + "岁"
            } else if (month == 6f) {
                "" + (value / 12).toInt() + "岁半"

            } else if (value / 12 < 3) {
                if (month == 3f || month == 9f) {
                    "" + value.toInt() + "个月"
                } else {
                    ""
                }

            } else {
                ""
            }
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        // Other event codes are ignored.
        if (messageEvent.code == 258) {
            p = 1
            // setData draws only into an empty chart: clear it, its "今日" line and its zoom
            chart.clear()
            chart.xAxis.removeAllLimitLines()
            chart.fitScreen()
            mPresenter.getData(id_2)
        }
    }

    override fun setData(info: GurveBightBean) {
        val today: String = info.today
        val yEntries = ArrayList<Entry>()
        for (item in info.max_list) {
            val `val` = item.x.toFloat()
            val y = item.y.toFloat()
            yEntries.add(Entry(`val`, y))
        }
        val yEntries2 = ArrayList<Entry>()
        for (item in info.min_list) {
            val `val` = item.x.toFloat()
            val y = item.y.toFloat()
            yEntries2.add(Entry(`val`, y))
        }
        val xAxis = chart.getXAxis()
        // Label count follows the number of reference points and is updated even when the branch
        // below draws nothing.
        xAxis.setLabelCount(info.max_list.size, false)
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
        } else {
            val rvSet1 = LineDataSet(yEntries, "97%")

            // The 97% set gets a tinted fill with alpha 65 that reaches down to the axis.
            rvSet1.setColor(Color.parseColor("#00BFFF"))
            rvSet1.setLineWidth(2f)
            rvSet1.setFillAlpha(65)
            rvSet1.setDrawCircleHole(false)
            rvSet1.setDrawCircles(false)
            rvSet1.setDrawValues(false)
            rvSet1.setDrawFilled(true)
            rvSet1.setLabel("97%")
            rvSet1.setDrawHighlightIndicators(false)
            val rvSet2 = LineDataSet(yEntries2, "3%")
            rvSet2.setColor(Color.parseColor("#00BFFF"))
            rvSet2.setLineWidth(2f)
            rvSet2.setDrawCircleHole(false)
            rvSet2.setDrawCircles(false)
            rvSet2.setDrawValues(false)
            rvSet2.setDrawFilled(true)
            rvSet2.setLabel("3%")
            rvSet2.setDrawHighlightIndicators(false)
            // The white fill under the 3% curve is drawn after the 97% fill and paints over it, so
            // only the band between the two curves stays shaded; this relies on rvSet2 coming
            // after rvSet1 in dataSets.
            rvSet2.setFillColor(Color.WHITE)
            rvSet2.setDrawCircleHole(false)

            val yEntries3 = ArrayList<Entry>()
            for (item in info.child_list) {
                val `val` = item.x.toFloat()
                val y = item.y.toFloat()
                yEntries3.add(Entry(`val`, y))
            }
            // Line data sets expect entries in ascending x, so the child's points are sorted. The
            // reference lists are used in the order they arrive.
            Collections.sort(yEntries3, EntryXComparator())
            val rvSet3 = LineDataSet(yEntries3, "宝宝")
            rvSet3.setColor(Color.parseColor("#FD5A7B"))
            rvSet3.setLineWidth(2f)
            rvSet3.setDrawCircleHole(false)
            rvSet3.setDrawCircles(true)
            rvSet3.setDrawValues(true)
            rvSet3.setCircleRadius(5f)
            rvSet3.setCircleColor(Color.parseColor("#FD5A7B"))
            rvSet3.setDrawHighlightIndicators(false)

            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(rvSet1)
            dataSets.add(rvSet2)
            dataSets.add(rvSet3)

            val rvData = LineData(dataSets)
            // This applies to every set, so the child's values stay hidden even though rvSet3
            // enabled them.
            rvData.setDrawValues(false)
            chart.setData(rvData)
            // Doubles the horizontal zoom on top of the scale minimum set in initView.
            chart.zoom(2f, 1f, 0f, 1f)

           if(today.isNotEmpty()) {
               // today must parse as a number, because it gives the x position of the "今日" line.
               val pointFloat = today.toFloat()
               val todayPoint = 80
               val month = LimitLine(pointFloat, "今日")
               month.lineColor = Color.parseColor("#FF7449")
               month.lineWidth = 1f
               month.enableDashedLine(10f, 10f, 0f)
               month.setTextColor(Color.parseColor("#FF5A7D"))
               month.textSize = 12f
               month.labelPosition = LimitLine.LimitLabelPosition.RIGHT_BOTTOM
               chart.getXAxis().addLimitLine(month)
               // Puts the left edge of the view 5 units before today and centres it vertically on
               // 80; for example, today "18" gives a left edge at 13.
               chart.moveViewTo(
                   today.toFloat() - 5,
                   todayPoint.toFloat(),
                   YAxis.AxisDependency.RIGHT
               )
           }
            chart.invalidate()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter's reference to this view.
        mPresenter.detachView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_grow_curve
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Left empty because loading is started from initView.
     */
    override fun lazyLoad() {

    }
}
