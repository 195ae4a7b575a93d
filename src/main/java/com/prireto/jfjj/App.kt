package com.prireto.jfjj

import android.app.Application
import android.content.Context

/**
 * The Application named in the manifest; App.context is the process-wide context the utils use.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        lateinit var context: Context
    }
}
