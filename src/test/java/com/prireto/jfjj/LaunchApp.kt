package com.prireto.jfjj

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Starts an activity (default: the manifest's MAIN/LAUNCHER one) under Robolectric against the stand-in server
 * (the one -Djfjj.server names, else one started in-process), follows it to the screen it opens (the splash's delay
 * is run and the started activity built), waits for its requests and pictures, writes a PNG of that screen and prints
 * its visible texts. Excluded from the default test run; run it with
 *   mvn -q test -Dtest=LaunchApp [-Dlaunch.activity=com.prireto.jfjj.ui.activity.MainActivity] [-Djfjj.server=http://127.0.0.1:8080] [-Dlaunch.out=target/launch.png]
 *       [-Dlaunch.qualifiers=w360dp-h640dp-xhdpi]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        if (System.getProperty("jfjj.server").isNullOrEmpty()) Backend.start()
        RuntimeEnvironment.setQualifiers(System.getProperty("launch.qualifiers", "w360dp-h640dp-xhdpi"))
        val app = RuntimeEnvironment.getApplication()
        val intent: Intent = System.getProperty("launch.activity")?.let { Intent().setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no MAIN/LAUNCHER activity in the manifest")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        var activity: Activity = Robolectric.buildActivity(cls, intent).setup().get()
        Backend.settlePictures(activity.window.decorView)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        while (activity.isFinishing) {
            val next = shadowOf(activity).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<out Activity>, next).setup().get()
            Backend.settlePictures(activity.window.decorView)
        }

        val decor = activity.window.decorView
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        // Fresco fades a picture in from the first frame that draws it: draw one, run the clock past the fade, draw again
        decor.draw(Canvas(bmp))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        decor.draw(Canvas(bmp))
        val out = File(System.getProperty("launch.out", "target/launch.png"))
        out.absoluteFile.parentFile.mkdirs()
        FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }

        println("launched ${cls.name}, showing ${activity.javaClass.name} (${decor.width}x${decor.height}) -> ${out.absolutePath}")
        println("visible texts:")
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) println("  ${v.javaClass.simpleName}: ${v.text}")
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(decor)
    }
}
