package com.prireto.jfjj.util

import android.app.Activity
import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore

object UriTofilePath {
    /**
     * The file path behind a picked picture's Uri: a file:// Uri gives its path, a content:// Uri
     * the media store's DATA column. null when the provider doesn't say.
     */
    fun getAbsoluteImagePath(activity: Activity, uri: Uri): String? {
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        activity.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            if (index >= 0 && cursor.moveToFirst()) return cursor.getString(index)
        }
        return null
    }
}
