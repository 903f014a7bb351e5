// The tests' one harness. Usage: @get:Rule val standIn = StandIn(), then standIn.backend.state / .user(..);
// wait with runUntil { condition }, move the main looper's clock on with passTime(ms), the local clock with moveClock(minutes).
package com.melvonor

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.melvonor.stub.Backend
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.PathRegistry
import java.time.Duration
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.TimeZone

/**
 * For each test: the local clock at midday, and a fresh stand-in backend on a free port with the app pointed at it.
 * The app reads the local time through the default time zone; tests use fixed market times ("11:59 PM" still
 * ahead, "12:00 AM" past), and results are dated in India time, so the zone becomes the fixed offset that makes
 * it 12:00 on India's current date.
 */
class StandIn : ExternalResource() {
    lateinit var backend: Backend
    /**
     * Captured at construction and restored in after(), so the zone change never outlives a test.
     */
    private val zone = TimeZone.getDefault()

    override fun before() {
        val india = LocalTime.now(ZoneId.of("Asia/Kolkata"))
        // India is UTC+5:30 (330 min). Local = UTC + offset = India − 330 + offset, so offset =
        // 1050 − India's minutes puts local at 720 (12:00). E.g. 15:10 in India (910) gives +140
        // min. The offsets stay within −389..1050 min, inside ZoneOffset's ±18 h.
        val offsetMinutes = 17 * 60 + 30 - india.hour * 60 - india.minute
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(offsetMinutes * 60)))
        backend = Backend()
        // Each test gets its own backend, so state changed in one test never reaches another.
        PathRegistry.baseUrl = backend.start()
    }

    /** Moves the local clock on by [minutes]; the zone's offset wraps round the day. */
    fun moveClock(minutes: Int) {
        // The offset is kept in −720..719 min. E.g. 140 + 718 = 858 wraps to −582: local time
        // 23:58, on the previous day.
        val offset = Math.floorMod(TimeZone.getDefault().rawOffset / 60_000 + minutes + 720, 1440) - 720
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(offset * 60)))
    }

    override fun after() {
        backend.stop()
        TimeZone.setDefault(zone)
    }
}

/** Runs the main looper, moving its clock on, while background work proceeds, until [done]; fails after 20 s. */
fun runUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done()) {
        if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for the condition")
        // Each round moves the looper clock 100 ms, so a 20 s wall-clock limit covers far more app
        // time.
        passTime(100)
    }
}

fun passTime(ms: Long) {
    // idleFor runs posted and delayed main-thread work; the short real sleep lets background
    // threads progress.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    Thread.sleep(10)
}

fun <T : Activity> open(type: Class<T>): T =
    Robolectric.buildActivity(type, Intent(RuntimeEnvironment.getApplication(), type)).setup().get()

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

fun Activity.tap(id: Int) = tap(findViewById<View>(id))

fun tap(view: View) {
    view.performClick()
    passTime(100)
}

/** The text of the toast the action shows. */
fun toastAfter(action: () -> Unit): String {
    // Cleared first, so a toast left from an earlier step can't satisfy the wait.
    ShadowToast.reset()
    action()
    runUntil { ShadowToast.getLatestToast() != null }
    return ShadowToast.getTextOfLatestToast()
}
