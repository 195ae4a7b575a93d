/*
 * Generic server envelope: a numeric status, an info text and an optional data payload.
 */
package com.prireto.jfjj.http

data class BaseResponse<T>(var status: Int, var info: String, val data: T? = null)
