/*
 * Each call builds one card entirely in code, with no layout file. The card has a header row
 * holding the avatar, a name and sex-birthday column, and two text actions, and below it a row of
 * three equal-width links. Every click handler captures the bean, so each card keeps acting on the
 * child it was built for. The delete listener is read at click time, so it may be set before or
 * after cards are built. While no listener is set, tapping delete does nothing.
 */
package com.prireto.jfjj.view

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.prireto.jfjj.bean.AccmpanyBaoBaoBean
import com.prireto.jfjj.ui.activity.AddBaobaoActivity
import com.prireto.jfjj.ui.activity.GorwBigActivity
import com.prireto.jfjj.ui.activity.GrowCurveActivity
import com.prireto.jfjj.ui.activity.VaccineListActivity
import com.prireto.jfjj.util.MyUtils
import com.prireto.jfjj.util.XImage

/**
 * Builds the children tab's card for one child: avatar, name, sex and birthday; "编辑" opens
 * AddBaobaoActivity on the child, "删除" hands the child's id to the DelBoabao listener (the tab
 * asks first), and the growth milestones, growth curves and vaccines of the child open from the
 * card's bottom row. Every screen gets the child as the "id" extra.
 */
class ViewFactory {
    /**
     * One listener serves every card built by this factory; the latest call to setOnDelBaobao
     * replaces any earlier one.
     */
    private var delBaobao: DelBoabao? = null

    interface DelBoabao {
        fun del(id: String)
    }

    fun setOnDelBaobao(listener: DelBoabao) {
        delBaobao = listener
    }

    fun CreatView(act: FragmentActivity, bean: AccmpanyBaoBaoBean): View {
        val card = LinearLayout(act)
        card.orientation = LinearLayout.VERTICAL
        card.setPadding(dp(act, 15f), dp(act, 15f), dp(act, 15f), dp(act, 12f))
        card.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            // The corner radius is in px, converted from 8dp like every size on the card.
            cornerRadius = dp(act, 8f).toFloat()
        }

        val top = LinearLayout(act)
        top.orientation = LinearLayout.HORIZONTAL
        top.gravity = Gravity.CENTER_VERTICAL
        val head = ImageView(act)
        head.scaleType = ImageView.ScaleType.CENTER_CROP
        top.addView(head, LinearLayout.LayoutParams(dp(act, 56f), dp(act, 56f)))
        XImage.headImage(head, bean.child_img, 1)

        val info = LinearLayout(act)
        info.orientation = LinearLayout.VERTICAL
        info.setPadding(dp(act, 12f), 0, 0, 0)
        val name = TextView(act)
        name.text = bean.child_name
        name.textSize = 17f
        name.setTypeface(name.typeface, Typeface.BOLD)
        name.setTextColor(Color.parseColor("#232323"))
        info.addView(name)
        val birth = TextView(act)
        // Only a sex value of "1" shows as male. Any other value, null included, shows as female:
        // for example, "2" gives female, followed by two spaces and the birthday.
        birth.text = (if (bean.child_sex == "1") "男" else "女") + "  " + bean.child_birth
        birth.textSize = 13f
        birth.setTextColor(Color.parseColor("#999999"))
        info.addView(birth)
        // Zero width with weight 1 lets the text column take the row's remaining space, which
        // pushes the two actions to the right edge.
        top.addView(info, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))

        top.addView(action(act, "编辑") {
            act.startActivity(Intent(act, AddBaobaoActivity::class.java).putExtra("id", bean.id))
        })
        // Delete only reports the child's id; removing the card, and asking first, is left to the
        // listener.
        top.addView(action(act, "删除") { delBaobao?.del(bean.id) })
        card.addView(top)

        val bottom = LinearLayout(act)
        bottom.orientation = LinearLayout.HORIZONTAL
        bottom.setPadding(0, dp(act, 12f), 0, 0)
        // Each of the three links gets zero width and weight 1, so together they split the row
        // into equal thirds.
        bottom.addView(entry(act, "成长大事记") {
            act.startActivity(Intent(act, GorwBigActivity::class.java).putExtra("id", bean.id))
        }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        bottom.addView(entry(act, "生长曲线") {
            act.startActivity(Intent(act, GrowCurveActivity::class.java).putExtra("id", bean.id))
        }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        bottom.addView(entry(act, "接种信息") {
            act.startActivity(Intent(act, VaccineListActivity::class.java).putExtra("id", bean.id))
        }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        card.addView(bottom)
        return card
    }

    /**
     * This sets the common look and click wiring for all of the card's clickable text. entry
     * builds on it and only centres the text and darkens its colour.
     */
    private fun action(act: FragmentActivity, text: String, onClick: () -> Unit): TextView {
        val tv = TextView(act)
        tv.text = text
        tv.textSize = 13f
        tv.setTextColor(Color.parseColor("#666666"))
        tv.setPadding(dp(act, 8f), dp(act, 4f), dp(act, 8f), dp(act, 4f))
        tv.setOnClickListener { onClick() }
        return tv
    }

    private fun entry(act: FragmentActivity, text: String, onClick: () -> Unit): TextView {
        val tv = action(act, text, onClick)
        tv.gravity = Gravity.CENTER
        tv.setTextColor(Color.parseColor("#232323"))
        return tv
    }

    private fun dp(act: FragmentActivity, value: Float) = MyUtils.dip2px(act, value)
}
