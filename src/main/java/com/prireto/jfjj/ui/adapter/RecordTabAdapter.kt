/*
 * Supplies a ViewPager2 with two pages, each an ActivityRecordFragment whose "type" argument is
 * "1" for the first page and "2" for any other position.
 */
package com.prireto.jfjj.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prireto.jfjj.ui.fragment.ActivityRecordFragment

class RecordTabAdapter(
    fragmentActivity: FragmentActivity
) :
    FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                // newInstance returns a new fragment carrying the argument; the instance it is
                // called on is not used further.
                ActivityRecordFragment().newInstance("1")
            }
            else -> {
                ActivityRecordFragment().newInstance("2")
            }
        }
    }

}
