package com.prireto.jfjj.util

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import kotlin.math.sqrt

object FileUtil {
    /** WeChat refuses share thumbnails over 32 KB. */
    private const val MAX_KB = 32.0

    /**
     * Shrinks a share thumbnail until its JPEG form fits in 32 KB, keeping its proportions. A
     * bitmap that already fits comes back as it is.
     */
    fun imageZoom(bitmap: Bitmap): Bitmap {
        var bmp = bitmap
        var kb = jpegSize(bmp) / 1024.0
        while (kb > MAX_KB && bmp.width > 1 && bmp.height > 1) {
            // Bytes grow with the area, so each side shrinks by the square root of the excess.
            val ratio = sqrt(kb / MAX_KB) * 1.05
            val w = (bmp.width / ratio).toInt().coerceAtLeast(1)
            val h = (bmp.height / ratio).toInt().coerceAtLeast(1)
            bmp = Bitmap.createScaledBitmap(bmp, w, h, true)
            kb = jpegSize(bmp) / 1024.0
        }
        return bmp
    }

    private fun jpegSize(bitmap: Bitmap): Int {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        return out.size()
    }
}
