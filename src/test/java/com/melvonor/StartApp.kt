package com.melvonor

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command (not one of the tests: surefire runs it only when named):
 * starts the stand-in backend, launches the app from its launcher intent, lets the splash finish
 * and prints the screen it reached with the texts on it.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule
    val standIn = StandIn()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // setPackage limits resolution to this app's own launcher activity.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.resolveActivity(launcher, 0)!!.activityInfo
        // Names the resolved activity in the intent, as the launcher does.
        launcher.setClassName(info.packageName, info.name)
        val splash = open(info.name, launcher)
        println("Started ${splash.javaClass.simpleName}: ${texts(splash.window.decorView)}")

        var next: Intent? = null
        // nextStartedActivity is consumed when read, so the intent is kept in next.
        runUntil { next = shadowOf(splash).nextStartedActivity; next != null }
        val screen = open(next!!.component!!.className, next!!)
        // Gives the reached screen a second of looper time to load its data before its texts are
        // printed.
        passTime(1000)
        println("Reached ${screen.javaClass.simpleName}: ${texts(screen.window.decorView)}")
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(name: String, intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()

    /** The texts of the shown views, in screen order. */
    private fun texts(view: View): List<String> = when {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
        // whole.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        // Depth-first in child order.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
