package com.prireto.jfjj.bean

import com.contrarywind.interfaces.IPickerViewData

/**
 * An option of the picker; the picker shows name.
 */
data class ProvinceBean(
    val id: Long,
    val name: String,
    val description: String,
    val others: String
) : IPickerViewData {
    override fun getPickerViewText(): String = name
}
