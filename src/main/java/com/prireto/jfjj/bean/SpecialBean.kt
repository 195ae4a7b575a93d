/*
 * Holds five read-only string fields, with data-class equality, hashing and copy.
 */
package com.prireto.jfjj.bean

data class SpecialBean(val add_time:String,val cover_name:String,val id:String,val img_url:String,val name:String)
