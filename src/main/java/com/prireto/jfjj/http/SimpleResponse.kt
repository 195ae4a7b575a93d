/*
 * Holds only status and info; toBaseResponse wraps them as a data-less BaseResponse<Void>.
 */
package com.prireto.jfjj.http

data class SimpleResponse(var status: Int, var info: String) {
    fun toBaseResponse(): BaseResponse<Void> {
        return BaseResponse(status, info)
    }
}
