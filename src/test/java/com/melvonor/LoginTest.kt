package com.melvonor

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.melvonor.ui.HomeActivity
import com.melvonor.ui.LoginActivity
import com.melvonor.ui.SignupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.PrefManager

/** The sign-in screen's steps (check, PIN, sign-up, forgot PIN) and the separate sign-up screen. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val standIn = StandIn()

    /**
     * Built anew on each access, so each assertion reads the preferences as the screen left them.
     */
    private val prefs get() = PrefManager(RuntimeEnvironment.getApplication()).prefs

    /** The text of the notice sheet shown last, or null when none is showing. */
    private fun notice(): String? =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.tvFpMessage)?.text?.toString()

    /**
     * Robolectric hands out each started intent once. A second call returns the next one, or null.
     */
    private fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /**
     * Enters a mobile number and submits the check step, then waits until the screen leaves mode 1
     * or a notice appears. Waiting on either condition lets the helper serve both checks that
     * advance (to PIN or sign-up) and checks that are refused.
     */
    private fun checked(login: LoginActivity, mobile: String) {
        login.type(R.id.etMobile, mobile)
        login.tap(R.id.btnAction)
        runUntil { login.authMode != 1 || notice() != null }
    }

    @Test
    fun registeredMobileSignsInWithItsPinAndTheNextStartIsSignedIn() {
        val login = open(LoginActivity::class.java)
        checked(login, "9876543210")
        assertEquals(View.VISIBLE, login.passwordSection.visibility)
        login.type(R.id.etPassword, "1234")
        login.tap(R.id.btnAction)
        // The login screen finishing marks the end of sign-in. Only then are the started intent
        // and the stored values checked.
        runUntil { login.isFinishing }
        assertEquals(HomeActivity::class.java.name, started(login)!!.component!!.className)
        assertTrue(prefs.getBoolean("is_logged_in", false))
        assertEquals(1, prefs.getInt("user_id", 0))
        assertEquals("Ravi Kumar", prefs.getString("user_name", null))
    }

    @Test
    fun wrongPinShowsTheBackendsMessage() {
        val login = open(LoginActivity::class.java)
        checked(login, "9876543210")
        login.type(R.id.etPassword, "9999")
        login.tap(R.id.btnAction)
        runUntil { notice() != null }
        // The notice carries the backend's message text as received, and nothing marks the user as
        // signed in.
        assertEquals("Invalid mobile number or PIN", notice())
        assertTrue(!prefs.getBoolean("is_logged_in", false))
    }

    @Test
    fun unknownMobileSignsUpOnTheLoginScreen() {
        val login = open(LoginActivity::class.java)
        // An unregistered number moves the screen to mode 3, the in-place sign-up form, instead of
        // refusing it.
        checked(login, "9000000001")
        assertEquals(3, login.authMode)
        assertEquals(View.VISIBLE, login.signupSection.visibility)
        login.type(R.id.etName, "Asha Rao")
        login.type(R.id.etPin, "2468")
        login.tap(R.id.btnAction)
        runUntil { login.isFinishing }
        assertEquals(HomeActivity::class.java.name, started(login)!!.component!!.className)
        assertEquals("Asha Rao", standIn.backend.user("9000000001")!!.get("name").asString)
        assertTrue(prefs.getBoolean("is_logged_in", false))
    }

    @Test
    fun inactiveAccountAndInvalidInputAreRefused() {
        val login = open(LoginActivity::class.java)
        // Five digits are refused on the device: the notice appears without any waiting, and the
        // mode stays at the check step.
        login.type(R.id.etMobile, "98765")
        login.tap(R.id.btnAction)
        assertEquals(login.getString(R.string.login_invalid_mobile), notice())
        assertEquals(1, login.authMode)
        // Dismissing is needed because checked() stops as soon as any notice is showing. A
        // still-open old notice would end its wait before the backend answers.
        ShadowDialog.getLatestDialog().dismiss()
        checked(login, "9123456780")
        assertEquals("Account inactive. Contact support.", notice())
        assertEquals(1, login.authMode)
        ShadowDialog.getLatestDialog().dismiss()
        checked(login, "9876543210")
        // A two-digit PIN is refused by the screen itself, so the notice is asserted without
        // waiting.
        login.type(R.id.etPassword, "12")
        login.tap(R.id.btnAction)
        assertEquals("Password must be at least 4 characters", notice())
    }

    @Test
    fun forgotPinOpensWhatsAppForARegisteredMobileAndSignUpForAnUnknownOne() {
        val login = open(LoginActivity::class.java)
        runUntil { login.lastMobile.isNotEmpty() }
        // No number has been typed yet, so the forgot-PIN link asks for one.
        login.tap(R.id.tvForgotPassword)
        assertEquals("Please enter your mobile number first", notice())
        login.type(R.id.etMobile, "9876543210")
        login.tap(R.id.tvForgotPassword)
        var whatsApp: Intent? = null
        // The intent is captured inside the wait because started() removes it from the queue.
        // Calling it again after the loop would give null.
        runUntil { started(login)?.also { whatsApp = it } != null }
        // The expected link uses only the digits of the backend's support WhatsApp number, so any
        // non-digit characters in it are dropped from the URL.
        val support = standIn.backend.state.getAsJsonObject("contact").get("whatsapp").asString.filter { it.isDigit() }
        assertTrue(whatsApp!!.dataString!!.startsWith("https://wa.me/$support?text="))
        login.type(R.id.etMobile, "9000000002")
        login.tap(R.id.tvForgotPassword)
        // For an unknown number, the link switches the screen to sign-up mode 3 and shows the
        // not-registered notice.
        runUntil { login.authMode == 3 }
        assertEquals("Number not registered. Please sign up.", notice())
    }

    @Test
    fun signupScreenOpensFromLoginAndRegisters() {
        val login = open(LoginActivity::class.java)
        login.tap(R.id.tvSignup)
        // The login screen only starts sign-up. The test then builds its own SignupActivity to
        // drive the form.
        assertEquals(SignupActivity::class.java.name, started(login)!!.component!!.className)
        val signup = open(SignupActivity::class.java)
        signup.type(R.id.etName, "A")
        signup.tap(R.id.btnSignup)
        // This screen reports errors as toasts rather than notice sheets. A one-letter name is
        // refused before any request.
        assertEquals("Enter valid name", ShadowToast.getTextOfLatestToast())
        signup.type(R.id.etName, "Meena")
        signup.type(R.id.etMobile, "9876543210")
        signup.type(R.id.etPin, "1357")
        signup.tap(R.id.btnSignup)
        // The backend refuses a mobile it already holds, so the test waits for that toast. The
        // next attempt keeps the name and PIN and changes only the mobile.
        runUntil { ShadowToast.getTextOfLatestToast() == "Mobile number already registered" }
        signup.type(R.id.etMobile, "9000000003")
        signup.tap(R.id.btnSignup)
        runUntil { signup.isFinishing }
        assertEquals(HomeActivity::class.java.name, started(signup)!!.component!!.className)
        assertEquals("Meena", standIn.backend.user("9000000003")!!.get("name").asString)
    }

    @Test
    @Config(qualifiers = "w320dp-h200dp")
    fun focusedSignupFieldIsScrolledIntoView() {
        val signup = open(SignupActivity::class.java)
        val scroll = signup.findViewById<ScrollView>(R.id.signupScroll)
        val pin = signup.findViewById<View>(R.id.etPin)
        pin.requestFocus()
        // After time is advanced, the PIN field must lie fully inside the window from scrollY to
        // scrollY plus the scroll view's height.
        passTime(100)
        assertTrue(pin.top >= scroll.scrollY && pin.bottom <= scroll.scrollY + scroll.height)
    }

    @Test
    fun unreachableBackendShowsTheNetworkError() {
        val login = open(LoginActivity::class.java)
        // The backend is stopped after the screen opens, so the mobile check itself fails with a
        // network error and no screen is started.
        standIn.backend.stop()
        login.type(R.id.etMobile, "9876543210")
        login.tap(R.id.btnAction)
        runUntil { notice() != null }
        assertTrue(notice()!!.startsWith("Network error"))
        assertNull(started(login))
    }
}
