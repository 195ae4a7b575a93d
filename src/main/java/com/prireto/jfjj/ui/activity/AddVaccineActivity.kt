/*
 * Lets the user set one vaccine's status and date for a child and save them. initView copies
 * intent extras into the public fields and wires the clicks. initData builds a date picker and a
 * two-entry status picker, whose callbacks update tv_time and state. Save sends the child id,
 * vaccine id, tv_time's current text and state to the presenter. setData then toasts the message,
 * posts Event(260) on the default EventBus and closes the screen.
 */
package com.prireto.jfjj.ui.activity

import android.graphics.Color
import android.view.View
import android.widget.Toast
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.ProvinceBean
import com.prireto.jfjj.mvp.contract.AddVaccineContract
import com.prireto.jfjj.mvp.presenter.AddVaccinePresenter
import com.prireto.jfjj.util.MyUtils
import com.prireto.jfjj.util.eventBus.Event
import com.umeng.analytics.MobclickAgent
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.activity_add_vaccine.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick

class AddVaccineActivity : BaseActivity(),AddVaccineContract.View {
    private val mPresenter by lazy { AddVaccinePresenter(this) }//懒加载,默认用到此类时才会创建该对象

    init {
        // Calling attachView here creates the lazy presenter when the activity is constructed;
        // onDestroy detaches it.
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_add_vaccine
    }
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
    override fun initView() {
        // getStringExtra gives null for a missing key, and toString() on that null yields the text
        // "null", not an empty string.
        child_id = intent.getStringExtra("child_id").toString()
        vaccine_content = intent.getStringExtra("vaccine_content").toString()
        name = intent.getStringExtra("name").toString()
        vaccine_id = intent.getStringExtra("vaccine_id").toString()
        add_time = intent.getStringExtra("add_time").toString()
        // A missing status defaults to 0, shown as not vaccinated.
        vaccine_status = intent.getIntExtra("vaccine_status", 0)
        tv_title.text = name
        tv_content.text = vaccine_content
        // state starts as the status code in text and is what Save sends. Codes 2 and 3 both
        // become "0" and show as not vaccinated. Any code outside 0–3 keeps its own number and
        // leaves tv_state's label unchanged.
        state = vaccine_status.toString()
        when(vaccine_status){
            0->{
                tv_state.text = "未接种"
            }
            1->{
                tv_state.text = "已接种"
                // A stored date is shown only for vaccinated entries with a non-empty add_time;
                // otherwise tv_time keeps its layout text.
                if(add_time.length>0){
                    tv_time.text = add_time
                }
            }
            2->{
                state = "0"
                tv_state.text = "未接种"
            }
            3-> {
                state = "0"
                tv_state.text = "未接种"
            }
        }
        tv_right.text = "保存"
        tv_right.visibility = View.VISIBLE
        tv_right.onClick {
            // tv_time's text is read at click time, so Save sends whatever the date picker last
            // wrote, or the initial text.
            mPresenter.getData(child_id,vaccine_id,tv_time.text.toString(),state)
        }
        iv_left.onClick {
            finish()
        }
        tv_state.onClick {
            // The safe call skips showing if the picker has not been built yet.
            pvOptions?.show()
        }
        tv_time.onClick {
            pvTime?.show()
        }
    }

    override fun initData() {
        initTimePicker()
        // Each entry's id equals its list index (0 and 1), so the picked row's id becomes the
        // state text "0" or "1".
        options1Items.add(ProvinceBean(0L, "未接种", "", ""))
        options1Items.add(ProvinceBean(1L, "已接种", "", ""))
        initPicker()
    }

    private var pvTime: TimePickerView? = null
    private var pvOptions: OptionsPickerView<ProvinceBean>? = null
    var vaccine_status = 0 //本地业务逻辑码
    var child_id = ""
    var vaccine_content = ""
    var name = ""
    var vaccine_id = ""
    var add_time = ""
    var state = ""
    val options1Items = ArrayList<ProvinceBean>()
    override fun setData(info: String) {
        // Runs on the presenter's success path. The Event(260) post lets subscribers react before
        // the screen finishes.
        var result = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        result.show()
        EventBus.getDefault().post(
            Event(
                260
            )
        );
        finish()
    }
    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        startDate.set(2013, 0, 1)//开始时间
        // The end is day 5 of the month after the current one. In December, month 11 + 1 = 12
        // rolls into January of the next year, because Calendar is lenient by default.
        endDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH) + 1, 5)//终止时间
        val hour = selectedDate.get(Calendar.HOUR_OF_DAY)
        // Only year, month and day wheels are shown. The picked Date is written to tv_time through
        // getTime.
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v -> //选中事件回调
            tv_time.setText(getTime(date!!))
        })
            .setType(booleanArrayOf(true, true, true, false, false, false)) //分别对应年月日时分秒
            .setCancelText("取消")
            .setSubmitText("完成")
            .setTitleSize(MyUtils.dip2px(this,5f))
            .setTitleText("请选择接种日期")
            .isCyclic(true)
            .setTitleColor(Color.BLACK)
            .setSubmitColor(Color.parseColor("#4CA668"))
            .setCancelColor(Color.parseColor("#4CA668"))
            .setTitleBgColor(Color.parseColor("#f7f8fa"))
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(false)
            .build()
    }

    private fun initPicker(){
        // options1 indexes options1Items, and the other two levels are unused. Picking row 1 sets
        // state to "1" and the label to that entry's text.
        val pvOptionsBuilder = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            state = options1Items.get(options1).id.toString()
            tv_state.text = options1Items.get(options1).pickerViewText
        })
            .setSubmitText("确定")
            .setCancelText("取消")
            .setTitleText("接种状态")
            .setTitleSize(MyUtils.dip2px(this,5f))
            .setTitleColor(Color.BLACK)
            .setSubmitColor(Color.parseColor("#4CA668"))
            .setCancelColor(Color.parseColor("#4CA668"))
            .setTitleBgColor(Color.parseColor("#f7f8fa"))
            .setLabels("", "", "")
            .isCenterLabel(true)
            .setCyclic(false, false, false)
            .setSelectOptions(1, 1, 1)
            .build<ProvinceBean>()
        pvOptions = pvOptionsBuilder
        // The picker takes its rows from options1Items, so initData must fill the list before
        // calling this.
        pvOptionsBuilder?.setPicker(options1Items)
    }
    private fun getTime(date: Date): String { //可根据需要自行截取数据显示
        // The format pads month and day to two digits, so March becomes 03.
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun start() {

    }
}
