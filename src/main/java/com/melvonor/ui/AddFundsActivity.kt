/*
 * Runs the wallet deposit screen, from choosing an amount to starting a UPI payment. onCreate
 * registers the payment result launcher, inflates the deposit layout into the base page's content
 * container and binds its controls. It also starts background loads of settings, the contact
 * number and the balance. Submitting parses the amount and runs validateDeposit in lifecycleScope,
 * which refreshes settings, checks the limits and the stored mobile, sets depositInProgress and
 * then launches startUpiFlow. The launcher callback clears that flag and passes the result to
 * DispatchingCallback, and resolveUpiPackage finds an installed package for a UPI app name.
 */
package com.melvonor.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import unnamed.ActionClickListener
import unnamed.AmountFormatter
import unnamed.ApiClientHolder2
import unnamed.BasePageActivity
import unnamed.DispatchingCallback
import unnamed.FetchSettingsCoroutine
import unnamed.NavigationInsetsListener
import unnamed.PrefManager
import unnamed.SettingsManager
import unnamed.fetchSettingsContinuation

class AddFundsActivity : BasePageActivity() {
    private val walletNavId = R.id.nav_wallet
    private val bottomWalletId = R.id.bottom_wallet
    var timestamp: Long = 0L
    lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * Passed as the app name to startUpiFlow for every deposit started from this screen.
     */
    private val preferredUpiApp = "phonepe"
    var upiId = ""
    val merchantName = "Demo Merchant"
    /**
     * Guards validateDeposit against starting a second UPI flow and is cleared in the launcher
     * callback.
     */
    var depositInProgress = false
    var pendingUtr = ""
    @JvmField var pendingPayToken = ""
    var selectedUpiApp: String? = null
    lateinit var prefManager: PrefManager
    lateinit var settingsManager: SettingsManager
    /**
     * Stays null until bindDepositContent runs, which is why showBalance writes to it with a safe
     * call.
     */
    private var balanceView: TextView? = null
    @JvmField
    var isProcessing = false
    var depositMessage: String? = null

    data class DepositSession(
        val utr: String?,
        val payToken: String?,
        val payExp: Long,
        val amount: String
    )

    enum class DepositStatus {
        OK_PENDING,
        FAILED
    }

    /**
     * Pull-to-refresh fetches settings again the same way onCreate does, so the deposit limits
     * follow any change.
     */
    override fun onSwipeRefresh() {
        super.onSwipeRefresh()
        lifecycleScope.launch { FetchSettingsCoroutine(this@AddFundsActivity)() }
    }

    private fun bindDepositContent(root: View) {
        val amountInput = root.findViewById<EditText>(R.id.etAmount)
        val submitBtn = root.findViewById<Button>(R.id.btnSubmitAddFunds)
        val user = root.findViewById<TextView>(R.id.tvDepositUserName)
        // Falls back to "User" when no name is stored, and the mobile row below falls back to an
        // empty string.
        user.text = prefManager.getUserName() ?: "User"
        root.findViewById<TextView>(R.id.tvDepositUserMobile).text = prefManager.getMobile() ?: ""
        balanceView = root.findViewById(R.id.tvAvailableBalanceCard)
        root.findViewById<ImageView?>(R.id.ivDepositLogo)?.setImageResource(R.drawable.ic_applogo)
        root.findViewById<LinearLayout>(R.id.rowDepositSupport).setOnClickListener {
            ActionClickListener(this, 1).onClick(it)
        }
        // Each quick button only writes its amount into the field, and the deposit starts only
        // when submit is pressed.
        listOf(
            R.id.btnQuickAmount50 to 50,
            R.id.btnQuickAmount100 to 100,
            R.id.btnQuickAmount200 to 200,
            R.id.btnQuickAmount500 to 500,
            R.id.btnQuickAmount1000 to 1000,
            R.id.btnQuickAmount2000 to 2000,
            R.id.btnQuickAmount5000 to 5000,
            R.id.btnQuickAmount10000 to 10000
        ).forEach { (btnId, amount) ->
            root.findViewById<TextView>(btnId).setOnClickListener { amountInput.setText(amount.toString()) }
        }
        submitBtn.setOnClickListener {
            val amountText = amountInput.text.toString().trim()
            // The text is trimmed first, so " 500 " parses as 500, while "12.5", empty text or a
            // value beyond Int range give null; a negative number parses and is then rejected by
            // the minimum check.
            val amount = amountText.toIntOrNull()
            if (amount == null) {
                showToast("Enter valid amount")
                return@setOnClickListener
            }
            lifecycleScope.launch { validateDeposit(amount, amountText) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // AndroidX requires launchers to be registered before the activity reaches STARTED, and
        // registering ahead of super.onCreate meets that.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            Log.d("AddFundsActivity", "Activity returned. ResultCode=${result.resultCode}")
            // The UPI app has answered, so the payment is no longer under way; the answer decides
            // whether the deposit is sent for verification.
            depositInProgress = false
            // A cancel is only logged, and the same result still goes to DispatchingCallback
            // below.
            if (result.resultCode == Activity.RESULT_CANCELED) {
                Log.e("AddFundsActivity", "Deposit cancelled or app failed")
            }
            DispatchingCallback(this, 0).handlePaymentResult(result)
        }

        super.onCreate(savedInstanceState)
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            .setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        prefManager = PrefManager(this)
        settingsManager = SettingsManager(this)

        val container = contentContainer
        // finish() only schedules the close, so onCreate still goes on to the fetches and
        // navigation setup below.
        if (container == null) {
            Log.e("AddFundsActivity", "contentContainer is null")
            showToast("Could not load deposit screen")
            finish()
        } else {
            // An inflate or bind failure, such as a missing view ID, closes the screen instead of
            // showing a half-bound layout.
            try {
                container.removeAllViews()
                val root = LayoutInflater.from(this).inflate(R.layout.activity_add_funds, container, false)
                container.addView(root)
                bindDepositContent(root)
            } catch (e: Exception) {
                Log.e("AddFundsActivity", "Failed to inflate deposit layout", e)
                showToast("Could not open deposit screen")
                finish()
            }
        }

        lifecycleScope.launch { FetchSettingsCoroutine(this@AddFundsActivity)() }
        // The deposit support row opens WhatsApp on the support number of the contact settings.
        lifecycleScope.launch {
            pendingPayToken = try { ApiClientHolder2.getRepository().getContact(emptyMap()).body()?.data?.number() } catch (e: Exception) { null } ?: ""
        }
        // Runs on the IO dispatcher so the balance request stays off the main thread.
        lifecycleScope.launch(Dispatchers.IO) { refreshBalance() }
        bottomNavigation.setOnItemSelectedListener { item ->
            NavigationInsetsListener(this, 2).onNavigationItemSelected(item)
            // Returning true keeps the tapped item shown as selected.
            true
        }
        bottomNavigation.selectedItemId = bottomWalletId
    }

    override fun getSelectedMenuId(): Int  {
        return walletNavId
    }
    override fun getInitialSelectedId(): Int? = null
    override fun getTitleRes(): Int = R.string.toolbar_deposit_funds
    override fun showBalance(balance: String?) {
        super.showBalance(balance)
        // A null balance shows as "0", and surrounding spaces are removed before formatting, so "
        // 250 " becomes "250".
        val wallet = (balance ?: "0").trim()
        balanceView?.text = "Available Balance ${AmountFormatter.format(wallet)}"
    }

    // Picks the installed package that should handle the UPI intent for the chosen app name.
    fun resolveUpiPackage(intent: Intent, appName: String): String? {
        // On Android 11 and later this only lists packages that this app is allowed to see through
        // its manifest queries.
        val activities = packageManager.queryIntentActivities(intent, 0)
        if (activities.isEmpty()) {
            return null
        }
        val installed = activities
            .map { it.activityInfo.packageName }
            .map { it.lowercase(Locale.ROOT) }

        // Each candidate list is checked in order, and the first installed package wins; an
        // unrecognised name gives an empty list here and a blank keyword below, so the method
        // returns null.
        val knownPackages = when (appName.lowercase(Locale.ROOT)) {
            "google pay", "gpay", "googlepay" -> listOf("com.google.android.apps.nbu.paisa.user")
            "phonepe" -> listOf("com.phonepe.app", "com.phonepe.app.business", "com.phonepe.app.consumer")
            "paytm" -> listOf("net.one97.paytm", "com.paytm.app")
            else -> emptyList()
        }
        for (pkg in knownPackages) {
            if (installed.contains(pkg.lowercase(Locale.ROOT))) {
                // The package is returned as spelled in the list, while the installed names were
                // lowercased only for the comparison.
                return pkg
            }
        }

        // Fall back to matching a keyword against package names and app labels.
        val keyword = when (appName.lowercase(Locale.ROOT)) {
            "google pay", "gpay", "googlepay" -> "gpay"
            "phonepe" -> "phonepe"
            "paytm" -> "paytm"
            else -> ""
        }
        if (keyword.isBlank()) {
            return null
        }
        // Takes the first activity whose package name or label contains the keyword, ignoring
        // case, so the label is loaded for each activity until a match is found.
        val match = activities.firstOrNull { info ->
            val pkg = info.activityInfo.packageName
            val label = info.loadLabel(packageManager)?.toString() ?: ""
            pkg.contains(keyword, ignoreCase = true) || label.contains(keyword, ignoreCase = true)
        }
        return match?.activityInfo?.packageName
    }

    override fun getDefaultItemId(): Int {
        return bottomWalletId
    }

    private suspend fun validateDeposit(amount: Int, amountText: String) {
        // Suspends until settings are refreshed, so the limits read below are current.
        settingsManager.fetchSettingsContinuation()
        val prefs = settingsManager.prefs

        val validation = when {
            // Both bounds are inclusive: with the defaults, 100 and 50000 pass, while 50 gives
            // "Minimum deposit is ₹100" and 60000 gives the maximum message.
            amount < prefs.getInt("min_deposit", 100) ->
                false to "Minimum deposit is ₹${prefs.getInt("min_deposit", 100)}"

            amount > prefs.getInt("max_deposit", 50000) ->
                false to "Maximum deposit is ₹${prefs.getInt("max_deposit", 50000)}"

            else -> true to "Valid deposit amount"
        }
        val (isValid, message) = validation

        if (!isValid) {
            showToast(message)
            return
        }

        val mobile = prefManager.getMobile()

        if (mobile.isNullOrBlank()) {
            showToast("User not logged in")
            return
        }

        // This is checked after the suspending refresh, so a deposit started meanwhile still
        // blocks a second UPI flow.
        // The flag stays set until the UPI app answers or the flow stops.
        if (depositInProgress) return
        depositInProgress = true
        // Runs in its own coroutine, so validateDeposit returns right after setting the flag.
        lifecycleScope.launch { startUpiFlow(amountText, preferredUpiApp) }
    }
}
