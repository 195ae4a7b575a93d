/*
 * Builds and shows pickerview dialogs: a birth-date picker that reports the date and an age, a
 * future date picker, and a single-wheel list picker. The date pickers derive their range bounds
 * from today's date, formatted by getTime and split on "-", and they share pvCustomTime so the
 * custom layout's buttons can act on the dialog.
 */
package com.prireto.jfjj.util

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.prireto.jfjj.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class TimeGetData( context: Context) {
    internal var context: Context
    //自定义控件
    private var pvCustomTime: TimePickerView? = null

    init {
        this.context = context
    }

    //生日选择
    fun  getTimeDate(callBack: TimeCallBack2){
        // getTime yields zero-padded "yyyy-MM-dd", so index 0 is the year, 1 the month (1-based)
        // and 2 the day.
        var time =getTime(Date(System.currentTimeMillis())).split("-")

        var year=time[0]
        var month=time[1]
        var day=time[2]

        val calendar = Calendar.getInstance()

        val startDate = Calendar.getInstance()//开始时间
        // "2 - 1" converts a 1-based month to Calendar's 0-based month.
        startDate.set(1901, 2 - 1, 23)

        val endDate = Calendar.getInstance()//结束时间
        // The range ends today, so the selected year can never exceed the current year and the age
        // below is never negative.
        endDate.set(year.toInt(), month.toInt()-1, day.toInt())

        pvCustomTime = TimePickerBuilder(context) { date, v ->//选中事件回调
            var data= getTime(date);
            // data2[0] is the selected year string.
            var data2= data.split("-")

            // 年龄按年份差计算，当年出生的记为1岁
            var age=year.toInt()-(data2[0]).toInt()
            // A date in the current year gives a difference of 0, which is raised to 1. For
            // example, a selection 30 years back gives 30.
            if (age==0)age=1
            callBack.onSuccess(data,age)
        }
            .setDate(calendar)// 如果不设置的话，默认是系统时间
            .setRangDate(startDate, endDate)//起始终止年月日设定
            .isCyclic(true)//是否循环滚动
            .setLayoutRes(R.layout.pickerview_custom_time) { v ->
                val tvSubmit = v.findViewById<View>(R.id.tv_finish) as TextView
                val ivCancel = v.findViewById<View>(R.id.iv_cancel) as TextView
                tvSubmit.setOnClickListener {
                    // returnData passes the current wheel values to the selection callback given
                    // to the builder, then dismiss closes the dialog.
                    pvCustomTime?.returnData()
                    pvCustomTime?.dismiss()
                }
                ivCancel.setOnClickListener { pvCustomTime?.dismiss() }
            }
            .setType(
                booleanArrayOf(
                    true,
                    true,
                    true,
                    false,
                    false,
                    false
                )
            )// 只显示年月日
            .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
            .setTextXOffset(0, 0, 0, 40, 0, -40)//设置X轴单位偏移位置
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .build()

        pvCustomTime?.show()
    }


    //活动时间选择
    fun  getTimeDate2(callBack: TimeCallBack){
        var time =getTime(Date(System.currentTimeMillis())).split("-")
        var year=time[0]
        var month=time[1]
        var day=time[2]

        val calendar = Calendar.getInstance()
        val startDate = Calendar.getInstance()//开始时间
        // The range starts today, so past dates cannot be picked. The initial date, now, lies
        // inside it.
        startDate.set(year.toInt(), month.toInt() - 1, day.toInt())
        val endDate = Calendar.getInstance()//结束时间
        // Month 11 is December in Calendar's 0-based numbering, so the range ends on the last day
        // of the year 20 years ahead.
        endDate.set((year.toInt() + 20), 11, 31)

        pvCustomTime = TimePickerBuilder(context) { date, v ->//选中事件回调
            callBack.onSuccess(getTime(date))
        }
            .setDate(calendar)// 如果不设置的话，默认是系统时间
            .setRangDate(startDate, endDate)//起始终止年月日设定
            .isCyclic(true)//是否循环滚动
            .setLayoutRes(R.layout.pickerview_custom_time) { v ->
                val tvSubmit = v.findViewById<View>(R.id.tv_finish) as TextView
                val ivCancel = v.findViewById<View>(R.id.iv_cancel) as TextView
                var title_tv= v.findViewById<View>(R.id.title_tv) as TextView
                // Only this picker overrides the layout's title text.
                title_tv.text="活动时间"
                tvSubmit.setOnClickListener {
                    pvCustomTime?.returnData()
                    pvCustomTime?.dismiss()
                }
                ivCancel.setOnClickListener { pvCustomTime?.dismiss() }
            }
            .setType(
                booleanArrayOf(
                    true,
                    true,
                    true,
                    false,
                    false,
                    false
                )
            )// 只显示年月日
            .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
            .setTextXOffset(0, 0, 0, 40, 0, -40)//设置X轴单位偏移位置
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .build()

        pvCustomTime?.show()
    }


    //选择器
    fun  Choose(options1Items: ArrayList<String>,tv_fx: TextView?, callBack: TimeCallBack){
        // The selection callback fills tv_fx with the chosen item text. It passes the callback the
        // index as a string, not the text: picking the third item sends "2".
        var pvOptions = OptionsPickerBuilder(context) { options1, option2, options3, v ->
            tv_fx?.setText(options1Items[options1])
            callBack.onSuccess(options1.toString())
        }
            .setOptionsSelectChangeListener { options1, option2, options3 -> }
            .setCancelText("取消")//取消按钮文字
            .setSubCalSize(18)//滚轮文字大小
            .setSubmitText("确定")//确认按钮文字
            .setSubmitColor(Color.parseColor("#4CA668"))//确定按钮文字颜色
            .setCancelColor(Color.parseColor("#4CA668"))//取消按钮文字颜色
            .build<String>()
        // Only the first wheel gets data. The nulls leave the second and third wheels empty.
        pvOptions?.setNPicker(options1Items, null, null);
        pvOptions.show()
    }

    private fun getTime(date: Date): String {
        // The dash-separated, zero-padded pattern is what the split calls in both date pickers
        // depend on.
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }



}
