/*
 * Runs as one Robolectric test method. It resolves the launcher intent, builds that activity
 * through setup, drains the main looper, and then renders the window off screen.
 */
package com.zalraro.sub_for_sub

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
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

/**
 * The start command (README): the backend replacement on this machine, then, under Robolectric as
 * the Android host, the app from its manifest and its launcher screen. Prints the screen's visible
 * texts and saves a picture of it to target/screen.png. Not a test: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        println("backend replacement at ${Backend.server.baseUrl()}")
        val app = RuntimeEnvironment.getApplication()
        println("application ${app.javaClass.name} started")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        // If the manifest has no launcher, getLaunchIntentForPackage returns null and the run ends
        // early without failing.
        if (launch == null) {
            println("the manifest names no launcher screen yet")
            return
        }
        // The class name comes from the intent's component and must be an Activity subclass, or
        // asSubclass throws ClassCastException.
        val activityClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        show(activity)
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        // No real display lays out the decor view, so it is measured and laid out by hand at a
        // fixed 480 by 800; the bitmap uses the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
        println("screen: ${activity.javaClass.simpleName}")
        texts(root).forEach { println("  text: $it") }
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // mkdirs does nothing if target already exists. The PNG is overwritten on each run, and
        // quality 100 has no effect for lossless PNG.
        File("target").mkdirs()
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: target/screen.png")
    }

    /**
     * Walks the tree depth first in child order. A hidden group hides all its descendants, and
     * blank or null texts are dropped.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
