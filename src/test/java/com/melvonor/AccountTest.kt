package com.melvonor

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonArray
import com.melvonor.ui.AddFundsActivity
import com.melvonor.ui.BankDetailsActivity
import com.melvonor.ui.ChangePasswordActivity
import com.melvonor.ui.GameRatesActivity
import com.melvonor.ui.HomeActivity
import com.melvonor.ui.NoticeBoardActivity
import com.melvonor.ui.NotificationsActivity
import com.melvonor.ui.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.PrefManager

/** The account pages: profile, bank and payment details, PIN, notifications, notice, rates, support. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @get:Rule
    val standIn = StandIn()
    /**
     * The getters are read on every access, so each assert sees the backend as it is at that
     * moment.
     */
    private val backend get() = standIn.backend
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * This looks the user up by mobile number and can be null, so the asserts below use `!!`.
     */
    private val user get() = backend.user("9876543210")
    private val bank get() = backend.state.getAsJsonObject("bank_details").getAsJsonObject("9876543210")

    @Before
    fun signIn() {
        // `commit()` writes synchronously, so the sign-in is stored before any page opened in the
        // test reads it.
        PrefManager(app).prefs.edit().putBoolean("is_logged_in", true).putString("user_mobile", "9876543210")
            .putString("user_name", "Ravi Kumar").putInt("user_id", 1).commit()
    }

    @Test
    fun profileShowsTheAccountAndSavesNameAndEmail() {
        val page = open(ProfileActivity::class.java)
        // The profile loads asynchronously, so the asserts wait for the joined date to arrive
        // first.
        runUntil { page.text(R.id.tvJoinedDate) == "2026-01-05" }
        assertEquals("ravi@example.com", page.text(R.id.etProfileEmail))
        assertEquals("active", page.text(R.id.tvAccountStatus))
        // 0xFF10B981 is larger than Int.MAX_VALUE, so Kotlin types it as Long. `toInt()` gives the
        // opaque ARGB int that `currentTextColor` returns.
        assertEquals(0xFF10B981.toInt(), page.findViewById<TextView>(R.id.tvAccountStatus).currentTextColor)

        page.type(R.id.etProfileName, "Ravi Sharma")
        page.type(R.id.etProfileEmail, "ravi.sharma@example.com")
        assertEquals("Profile updated", toastAfter { page.tap(R.id.btnSaveProfile) })
        assertEquals("Ravi Sharma", page.text(R.id.tvProfileName))
        // A saved name also replaces the one kept in prefs.
        assertEquals("Ravi Sharma", PrefManager(app).getUserName())
        assertEquals("ravi.sharma@example.com", user!!.get("email").asString)
    }

    @Test
    fun profileRefusesShortNameBadEmailAndUnknownUser() {
        val page = open(ProfileActivity::class.java)
        page.type(R.id.etProfileName, "R")
        assertEquals(page.getString(R.string.profile_err_name), toastAfter { page.tap(R.id.btnSaveProfile) })
        page.type(R.id.etProfileName, "Ravi")
        page.type(R.id.etProfileEmail, "not-an-email")
        assertEquals(page.getString(R.string.profile_err_email), toastAfter { page.tap(R.id.btnSaveProfile) })
        // An empty email passes the local check, so this save is the one that reaches the server.
        page.type(R.id.etProfileEmail, "")
        // This points the saved mobile at a user the backend does not hold, so the server answers
        // "User not found".
        PrefManager(app).prefs.edit().putString("user_mobile", "9000000000").commit()
        assertEquals("User not found", toastAfter { page.tap(R.id.btnSaveProfile) })
        // None of the three refused saves changed the stored name.
        assertEquals("Ravi Kumar", user!!.get("name").asString)
    }

    @Test
    fun bankDetailsShowAndSave() {
        val page = open(BankDetailsActivity::class.java)
        runUntil { page.text(R.id.etAccountHolder) == "Ravi Kumar" }
        assertEquals("SBIN0001234", page.text(R.id.etIfsc))
        assertEquals("9876543210", page.text(R.id.tvPaytmValue))
        // A payment app with no stored number shows "Not Added".
        assertEquals("Not Added", page.text(R.id.tvPhonePeValue))

        page.type(R.id.etBankName, "Canara Bank")
        assertEquals("Bank details saved successfully", toastAfter { page.tap(R.id.btnSaveBank) })
        assertEquals("Canara Bank", bank.get("bank_name").asString)
        // The save button is enabled again once the save has finished.
        assertTrue(page.findViewById<View>(R.id.btnSaveBank).isEnabled)
    }

    @Test
    fun paymentNumberIsAddedUnderItsOwnCard() {
        val page = open(BankDetailsActivity::class.java)
        runUntil { page.text(R.id.tvPaytmValue) == "9876543210" }
        page.tap(R.id.cardPhonePe)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Add PhonePe Number", dialog.findViewById<TextView>(R.id.tvDialogPaymentTitle).text.toString())
        dialog.findViewById<EditText>(R.id.etDialogPaymentNumber).setText("9123456789")
        assertEquals("PhonePe number updated successfully",
            toastAfter { tap(dialog.findViewById(R.id.btnDialogPaymentUpdate)) })
        assertFalse(dialog.isShowing)
        assertEquals("9123456789", page.text(R.id.tvPhonePeValue))
        // Adding one payment number leaves the other stored numbers as they were.
        assertEquals("9876543210", page.text(R.id.tvPaytmValue))
        assertEquals("9123456789", bank.get("phonepe").asString)
        assertEquals("9876543210", bank.get("paytm").asString)
    }

    @Test
    fun bankFieldsAndPaymentNumberAreChecked() {
        val page = open(BankDetailsActivity::class.java)
        runUntil { page.text(R.id.etAccountHolder) == "Ravi Kumar" }
        page.type(R.id.etIfsc, "")
        assertEquals("Enter IFSC number", toastAfter { page.tap(R.id.btnSaveBank) })
        // The IFSC field is still empty here, yet the holder name is reported. So the holder is
        // checked before the IFSC, and a blank-only name counts as empty.
        page.type(R.id.etAccountHolder, " ")
        assertEquals("Enter account holder name", toastAfter { page.tap(R.id.btnSaveBank) })

        page.tap(R.id.cardGpay)
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertEquals("Enter Google Pay number", toastAfter { tap(dialog.findViewById(R.id.btnDialogPaymentUpdate)) })
        dialog.findViewById<EditText>(R.id.etDialogPaymentNumber).setText("98765")
        // A number must have exactly ten digits, so "98765" is refused.
        assertEquals("Enter a valid 10-digit Google Pay number",
            toastAfter { tap(dialog.findViewById(R.id.btnDialogPaymentUpdate)) })
        // The dialog stays open after a refused number so it can be corrected.
        assertTrue(dialog.isShowing)
        assertEquals("SBIN0001234", bank.get("ifsc").asString)
        assertFalse(bank.has("gpay") && bank.get("gpay").asString.isNotEmpty())
    }

    @Test
    fun pinIsChangedAndThePageCloses() {
        val page = open(ChangePasswordActivity::class.java)
        page.etCurrentPassword.setText("1234")
        page.etNewPassword.setText("5678")
        page.etConfirmPassword.setText("5678")
        assertEquals(page.getString(R.string.pin_changed_success), toastAfter { tap(page.btnChangePassword) })
        assertEquals("5678", user!!.get("pin").asString)
        runUntil { page.isFinishing }
    }

    @Test
    fun pinRulesAndWrongCurrentPin() {
        val page = open(ChangePasswordActivity::class.java)
        // The checks run in this order: empty current PIN, new PIN length, confirmation mismatch,
        // and last the server's check of the current PIN.
        assertEquals(page.getString(R.string.pin_err_current), toastAfter { tap(page.btnChangePassword) })
        page.etCurrentPassword.setText("1111")
        page.etNewPassword.setText("12")
        assertEquals(page.getString(R.string.pin_err_new_length), toastAfter { tap(page.btnChangePassword) })
        page.etNewPassword.setText("5678")
        page.etConfirmPassword.setText("5679")
        assertEquals(page.getString(R.string.pin_err_mismatch), toastAfter { tap(page.btnChangePassword) })
        page.etConfirmPassword.setText("5678")
        assertEquals("Current PIN is incorrect", toastAfter { tap(page.btnChangePassword) })
        // After the server refuses, the button is enabled again and the page stays open.
        assertTrue(page.btnChangePassword.isEnabled)
        assertFalse(page.isFinishing)
        assertEquals("1234", user!!.get("pin").asString)
    }

    @Test
    fun bellBadgeCountsUnreadAndTheNotificationsVisitClearsIt() {
        val page = open(GameRatesActivity::class.java)
        runUntil { page.text(R.id.tvNotificationBadge) == "2" }
        val home = open(HomeActivity::class.java)
        home.tap(R.id.notificationContainer)
        assertEquals(NotificationsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        val list = open(NotificationsActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.rvNotifications)
        runUntil { rows.adapter!!.itemCount == 2 && rows.childCount == 2 }
        val first = rows.getChildAt(0)
        assertEquals("Welcome", first.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.unreadIndicator).visibility)
        // Opening the list records the highest notification id shown, here 2, as last seen.
        assertEquals(2, PrefManager(app).getLastSeenNotificationId())

        val again = open(GameRatesActivity::class.java)
        // Twenty steps of 100 ms give the badge two seconds to reload. With no unread
        // notifications left, the badge is hidden rather than showing 0.
        repeat(20) { passTime(100) }
        assertEquals(View.GONE, again.findViewById<View>(R.id.tvNotificationBadge).visibility)
    }

    @Test
    fun emptyNotificationsShowTheEmptyView() {
        // `JsonObject.add` replaces the existing "notifications" array with an empty one.
        backend.state.add("notifications", JsonArray())
        val list = open(NotificationsActivity::class.java)
        runUntil { list.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        assertEquals(View.GONE, list.findViewById<View>(R.id.rvNotifications).visibility)
    }

    @Test
    fun pageBellOpensTheNoticeBoardShowingTheNotice() {
        val rates = open(GameRatesActivity::class.java)
        rates.tap(R.id.notificationContainer)
        val sent = shadowOf(rates).nextStartedActivity
        assertEquals(NoticeBoardActivity::class.java.name, sent.component!!.className)
        // The page is built from the intent that was sent, so it receives the extras the bell
        // added.
        val page = Robolectric.buildActivity(NoticeBoardActivity::class.java, sent).setup().get()
        runUntil { page.findViewById<View>(R.id.noticeCard).visibility == View.VISIBLE }
        assertEquals("Notice: Withdrawals are processed between 10 AM and 6 PM.", page.text(R.id.tvNoticeContent))
    }

    @Test
    fun gameRatesShowMinToMaxAndDefaultsWhenTheServerIsDown() {
        val page = open(GameRatesActivity::class.java)
        val cards = page.findViewById<LinearLayout>(R.id.ratesContainer)
        runUntil { cards.childCount == 3 }
        assertEquals("Single", cards.getChildAt(0).findViewById<TextView>(R.id.tvGameName).text.toString())
        // A rate shows as "min - max".
        assertEquals("10 - 95", cards.getChildAt(0).findViewById<TextView>(R.id.tvRateRange).text.toString())

        // With the backend stopped, the page falls back to its seven built-in rates and shows
        // "Network error".
        backend.stop()
        val offline = open(GameRatesActivity::class.java)
        val defaults = offline.findViewById<LinearLayout>(R.id.ratesContainer)
        runUntil { defaults.childCount == 7 }
        assertEquals("10 - 950", defaults.getChildAt(1).findViewById<TextView>(R.id.tvRateRange).text.toString())
        assertEquals("Network error", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun chatTabOpensSupportSheetAndWalletBarOpensAddFunds() {
        backend.state.getAsJsonObject("contact").addProperty("phone", "+91 99887 76655")
        backend.state.getAsJsonObject("contact").addProperty("whatsapp", "919988776655")
        val page = open(NoticeBoardActivity::class.java)
        page.findViewById<View>(R.id.walletBar).performClick()
        assertEquals(AddFundsActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)

        page.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.bottom_chat
        val sheet = ShadowDialog.getLatestDialog()
        val phone = sheet.findViewById<TextView>(R.id.tvSupportPhoneDisplay)
        runUntil { phone.text.toString() == "+91 99887 76655" }
        tap(sheet.findViewById(R.id.rowSupportCall))
        val dial = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The spaces in the shown phone number are dropped in the `tel:` URI.
        assertEquals("tel:+919988776655", dial.dataString)
        tap(sheet.findViewById(R.id.rowSupportWhatsapp))
        assertTrue(shadowOf(page).nextStartedActivity.dataString!!.startsWith("https://wa.me/919988776655?text="))

        // A bare ten-digit number is shown and dialled with India's code.
        backend.state.getAsJsonObject("contact").addProperty("phone", "9988776655")
        // This lets queued main-thread work run before the chat tab is picked again.
        passTime(100)
        page.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.bottom_chat
        val bare = ShadowDialog.getLatestDialog()
        // The sheet reads the contact again each time it opens, so the changed number shows on
        // this second opening.
        runUntil { bare.findViewById<TextView>(R.id.tvSupportPhoneDisplay).text.toString() == "+919988776655" }
        tap(bare.findViewById(R.id.rowSupportCall))
        assertEquals("tel:+919988776655", shadowOf(page).nextStartedActivity.dataString)
    }
}
