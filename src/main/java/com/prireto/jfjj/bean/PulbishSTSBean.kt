package com.prireto.jfjj.bean

/**
 * Temporary upload credentials for the video upload client.
 */
data class PulbishSTSBean(
    val accessKeyId: String,
    val accessKeySecret: String,
    val securityToken: String
)
