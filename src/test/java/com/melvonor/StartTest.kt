/*
 * Drives the app's start through Robolectric against the test backend. Each test launches the
 * activity that answers the launcher intent, then polls its shadow for the next started activity
 * to learn where the splash routed. Flags written to the app's shared preferences before a launch
 * steer that route, and the update flow is steered by editing app_version in the backend state and
 * then driving the shadowed DownloadManager's request row. Preferences written earlier in a test
 * stay in place for its later launches, so the order of steps inside a test matters.
 */
package com.melvonor

import android.app.Activity
import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.ui.HomeActivity
import com.melvonor.ui.LanguageSelectActivity
import com.melvonor.ui.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.PathRegistry
import unnamed.PrefManager
import java.util.Locale

/** The start (splash and its routes), choosing a language, and the app update. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val standIn = StandIn()
    private val backend get() = standIn.backend
    private val locale = Locale.getDefault()
    /**
     * Getters, not stored values, so each access goes through the application Robolectric sets up
     * for the current test; mode 0 is Context.MODE_PRIVATE.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val langPrefs get() = app.getSharedPreferences("lang_prefs", 0)
    private val updatePrefs get() = app.getSharedPreferences("update_prefs", 0)

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    @Test
    fun startGoesToLanguageThenLoginOrHome() {
        // With empty preferences the splash goes to the language screen; each later launch adds
        // one flag and expects the next route, so these three launches only pass in this order.
        assertEquals(LanguageSelectActivity::class.java.name, nextScreen(launch()))
        langPrefs.edit().putBoolean("language_explicitly_chosen", true).commit()
        assertEquals(LoginActivity::class.java.name, nextScreen(launch()))
        PrefManager(app).prefs.edit().putBoolean("is_logged_in", true).commit()
        assertEquals(HomeActivity::class.java.name, nextScreen(launch()))
        // None of the three launches opened a dialog, so with the backend's starting app_version
        // the update check stays silent.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun chosenLanguageIsSavedAndShownOnNextStart() {
        val screen = Robolectric.buildActivity(LanguageSelectActivity::class.java).setup().get()
        assertEquals("Welcome", screen.text(R.id.tvLangHeaderTitle))
        val list = screen.findViewById<RecyclerView>(R.id.langRecycler)
        // Rows exist only after the list has been laid out on the looper, so position 1 is awaited
        // before it is clicked.
        runUntil { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        passTime(500)
        // The check mark is VISIBLE on the chosen row and INVISIBLE, not GONE, on the others.
        val check = { row: Int -> list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.ivLangCheck).visibility }
        assertEquals(View.VISIBLE, check(1))
        assertEquals(View.INVISIBLE, check(0))
        // No time is passed after this click, so the assertions below need the save and the
        // navigation to happen inside the click itself.
        screen.findViewById<View>(R.id.btnSaveLanguage).performClick()

        assertEquals("hi", langPrefs.getString("selected_lang", null))
        assertTrue(langPrefs.getBoolean("language_explicitly_chosen", false))
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)

        val splash = launch()
        // A fresh splash reads the saved choice and shows its tagline in Hindi, which ties row 1
        // to the code "hi".
        assertEquals("बाज़ार, परिणाम और बोलियाँ एक ही जगह", splash.text(R.id.tvTagline))
        assertEquals(LoginActivity::class.java.name, nextScreen(splash))
    }

    @Test
    fun newerVersionOffersDownloadThatIsEnqueuedAndInstalled() {
        // The request URI is expected to be the base URL plus the apk file name the backend
        // reports.
        val url = PathRegistry.baseUrl + "radhamatka-2.0.apk"
        backend.state.getAsJsonObject("app_version").apply {
            // Raising version_code to 2 is what makes this launch show the update dialog.
            addProperty("version_code", 2)
            addProperty("version_name", "2.0")
            addProperty("apk", "radhamatka-2.0.apk")
        }
        val splash = launch()
        runUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("2.0"))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        passTime(100)

        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        // Exactly one request was enqueued, and its id is kept in update_prefs under download_id;
        // -1 is only the read's fallback.
        assertEquals(1, downloads.requestCount)
        assertTrue(updatePrefs.getBoolean("download_in_progress", false))
        val request = shadowOf(downloads.getRequest(updatePrefs.getLong("download_id", -1L)))
        assertEquals(url, request.uri.toString())
        passTime(4000)
        // Four seconds with the download unfinished must not let the splash move on.
        assertNull(shadowOf(splash).nextStartedActivity)

        // The download finishes: the splash goes on and the installer is offered the APK.
        request.totalSize = 100
        request.bytesSoFar = 100
        request.status = DownloadManager.STATUS_SUCCESSFUL
        val started = mutableSetOf<String?>()
        // The next screen and the installer can start in either order; the screen is recognised by
        // its component class and the installer intent by its MIME type, and polling goes on until
        // the set holds two entries.
        runUntil { shadowOf(splash).nextStartedActivity?.let { started.add(it.component?.className ?: it.type) }; started.size == 2 }
        assertEquals(setOf(LanguageSelectActivity::class.java.name, "application/vnd.android.package-archive"), started)
        // The in-progress flag is cleared once the download succeeds.
        assertFalse(updatePrefs.getBoolean("download_in_progress", false))
    }

    @Test
    fun removedDownloadClosesTheProgressAndTheSplashGoesOn() {
        backend.state.getAsJsonObject("app_version").addProperty("version_code", 2)
        val splash = launch()
        runUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        passTime(100)
        // After the positive button is clicked, the latest dialog is the download's progress
        // dialog.
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing)
        // The user removes the download from the download manager: its row is gone.
        app.getSystemService(DownloadManager::class.java).remove(updatePrefs.getLong("download_id", -1L))
        // Once the row is gone, the splash routes on as if no update had been offered, and it
        // closes the progress dialog and clears the flag.
        assertEquals(LanguageSelectActivity::class.java.name, nextScreen(splash))
        assertFalse(progress.isShowing)
        assertFalse(updatePrefs.getBoolean("download_in_progress", false))
    }

    @Test
    fun splashGoesOnWhenNoUpdateIsChecked() {
        // Language already chosen, so each route below should be Login.
        langPrefs.edit().putBoolean("language_explicitly_chosen", true).commit()
        backend.state.getAsJsonObject("app_version").addProperty("version_code", 2)
        // A download still running skips the check.
        val downloads = app.getSystemService(DownloadManager::class.java)
        val id = downloads.enqueue(DownloadManager.Request(android.net.Uri.parse(PathRegistry.baseUrl + "a.apk")))
        shadowOf(shadowOf(downloads).getRequest(id)).status = DownloadManager.STATUS_RUNNING
        // A saved id whose row reports STATUS_RUNNING, together with the flag, makes the splash
        // skip the check even though version_code is 2, so no dialog appears.
        updatePrefs.edit().putBoolean("download_in_progress", true).putLong("download_id", id).commit()
        assertEquals(LoginActivity::class.java.name, nextScreen(launch()))
        assertNull(ShadowDialog.getLatestDialog())
        // The backend can't be reached.
        updatePrefs.edit().clear().commit()
        backend.stop()
        assertEquals(LoginActivity::class.java.name, nextScreen(launch()))
        assertNull(ShadowDialog.getLatestDialog())
    }

    /** Launches the app as Android does: the activity that answers the launcher intent. */
    private fun launch(): Activity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        // The component is set explicitly from the resolved activity, matching what the launcher
        // would start.
        intent.setClassName(info.packageName, info.name)
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, intent).setup().get()
    }

    private fun nextScreen(activity: Activity): String? {
        var next: Intent? = null
        // runUntil fails the test after 20 s without a started activity, so a null result can only
        // come from an intent that has no component.
        runUntil { next = shadowOf(activity).nextStartedActivity; next != null }
        return next?.component?.className
    }
}
