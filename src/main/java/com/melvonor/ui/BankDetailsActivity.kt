/*
 * Shows a bank-details form and three payment-number cards, fills them from one "get" request
 * keyed by the stored mobile number, and lets the user edit and save them. onCreate inflates the
 * page into the base activity's content container, binds the views, wires the cards to
 * showEditPaymentDialog with keys 0, 1 and 2 and the save button to onUpdateDetailsClicked, then
 * calls fetchBankDetails. Network work runs in an IO coroutine and switches to Main before
 * touching views, with setLoading showing the overlay around each request. The three number fields
 * are shared state: fetchBankDetails writes them and the dialog reads them to prefill its input
 * and pick its title.
 */
package com.melvonor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvonor.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ApiClientHolder2
import unnamed.BasePageActivity
import unnamed.InputValidator
import unnamed.PrefManager
import unnamed.SavePaymentNumbersCoroutine
import unnamed.saveBankDetailsContinuation

class BankDetailsActivity : BasePageActivity() {

    override fun getSelectedMenuId(): Int = R.id.nav_bank
    override fun getDefaultItemId(): Int = R.id.bottom_wallet
    /**
     * Assigned in onCreate before fetchBankDetails runs, and read by every request for the stored
     * mobile number.
     */
    private lateinit var prefManager: PrefManager

    /**
     * These views are assigned only inside the container branch of onCreate, so any code that
     * reads them relies on that branch having run.
     */
    private lateinit var etHolder: EditText
    private lateinit var etAccount: EditText
    private lateinit var etIfsc: EditText
    private lateinit var etBank: EditText
    lateinit var btnSave: Button
    /**
     * Nullable, so setLoading does nothing when the overlay is not in the inflated layout.
     */
    private var loadingOverlay: FrameLayout? = null
    lateinit var tvPaytmValue: TextView
    lateinit var tvPhonePeValue: TextView
    lateinit var tvGpayValue: TextView
    /**
     * Hold trimmed values from the last successful fetch and stay empty until then; the dialog
     * reads them for its prefill and its Add or Edit title.
     */
    var paytmNumber: String = ""
    var phonePeNumber: String = ""
    var gpayNumber: String = ""

    override fun getInitialSelectedId(): Int? = null
    override fun getTitleRes(): Int = R.string.funds_menu_bank_details

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val refresh = findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        refresh.setBackgroundColor(ContextCompat.getColor(this, R.color.home_screen_bg))

        prefManager = PrefManager(this)
        val container = contentContainer
        if (container != null) {
            val content = LayoutInflater.from(this).inflate(R.layout.activity_bank_details, container, false)
            container.addView(content)

            etHolder = content.findViewById(R.id.etAccountHolder)
            etAccount = content.findViewById(R.id.etAccountNumber)
            etIfsc = content.findViewById(R.id.etIfsc)
            etBank = content.findViewById(R.id.etBankName)
            btnSave = content.findViewById(R.id.btnSaveBank)
            loadingOverlay = content.findViewById(R.id.loadingOverlay)
            tvPaytmValue = content.findViewById(R.id.tvPaytmValue)
            tvPhonePeValue = content.findViewById(R.id.tvPhonePeValue)
            tvGpayValue = content.findViewById(R.id.tvGpayValue)

            // Keys 0, 1 and 2 stand for Paytm, PhonePe and Google Pay, and the same order is used
            // by both when blocks in showEditPaymentDialog.
            content.findViewById<View>(R.id.cardPaytm).setOnClickListener {
                showEditPaymentDialog(paymentKey = 0)
            }

            content.findViewById<View>(R.id.cardPhonePe).setOnClickListener {
                showEditPaymentDialog(paymentKey = 1)
            }
            content.findViewById<View>(R.id.cardGpay).setOnClickListener {
                showEditPaymentDialog(paymentKey = 2)
            }
            btnSave.setOnClickListener { onUpdateDetailsClicked() }
        }

        // Called whether or not the container branch ran.
        fetchBankDetails()
    }

    fun fetchBankDetails() {
        val mobile = prefManager.getMobile()
        // With no stored mobile, nothing is requested and the overlay is never shown.
        if (mobile == null) return

        setLoading(true)
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = ApiClientHolder2.getRepository().getBankDetails(
                    mapOf("mobile" to mobile, "action" to "get")
                )
                withContext(Dispatchers.Main) {
                    // The overlay is hidden before the result is checked, so it also clears on an
                    // unsuccessful or success=false response, which otherwise leaves the screen
                    // unchanged.
                    setLoading(false)

                    if (response.isSuccessful && response.body()?.success == true) {
                        val info = response.body()?.data
                        // A null data object leaves every field as it was.
                        info?.let {
                            etHolder.setText(it.a() ?: "")
                            etAccount.setText(it.b() ?: "")
                            etIfsc.setText(it.e() ?: "")
                            etBank.setText(it.c() ?: "")
                            // Trimming and turning null into empty means the blank check below and
                            // the dialog see the same value; "  " becomes "" and shows "Not
                            // Added".
                            paytmNumber = it.f()?.trim().orEmpty()
                            phonePeNumber = it.g()?.trim().orEmpty()
                            gpayNumber = it.d()?.trim().orEmpty()

                            tvPaytmValue.text = if (paytmNumber.isBlank()) {
                                "Not Added"
                            } else {
                                paytmNumber
                            }
                            tvPhonePeValue.text = if (phonePeNumber.isBlank()) {
                                "Not Added"
                            } else {
                                phonePeNumber
                            }
                            tvGpayValue.text = if (gpayNumber.isBlank()) {
                                "Not Added"
                            } else {
                                gpayNumber
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception from the request or from reading the response hides the overlay
                // and shows the network-error toast.
                withContext(Dispatchers.Main) {
                    setLoading(false)
                    showToast(getString(R.string.toast_network_error))
                }
            }
        }
    }

    fun showEditPaymentDialog(paymentKey: Int) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_edit_payment_number, null)
        val tvDialogTitle = dialogView.findViewById<TextView>(R.id.tvDialogPaymentTitle)
        val etDialogNumber = dialogView.findViewById<EditText>(R.id.etDialogPaymentNumber)
        val btnClose = dialogView.findViewById<ImageButton>(R.id.btnDialogPaymentClose)
        val btnUpdate = dialogView.findViewById<Button>(R.id.btnDialogPaymentUpdate)

        // For example, key 1 with an empty phonePeNumber gives the label "PhonePe", an empty input
        // and the title "Add PhonePe Number".
        val (label, currentValue) = when (paymentKey) {
            0 -> "Paytm" to paytmNumber
            1 -> "PhonePe" to phonePeNumber
            2 -> "Google Pay" to gpayNumber
            else -> throw NoWhenBranchMatchedException()
        }

        etDialogNumber.setText(currentValue)
        etDialogNumber.hint = "$label Number"
        tvDialogTitle.text = if (currentValue.isBlank()) {
            "Add $label Number"
        } else {
            "Edit $label Number"
        }
        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .create()
        // A transparent window background lets the dialog layout's own background and shape show.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        btnClose.setOnClickListener { dialog.dismiss() }
        // An empty entry is checked before the format check, so a blank field gets its own
        // message. A valid number is saved under the card's payment field.
        btnUpdate.setOnClickListener {
            // Trimmed first, so spaces around a number are dropped and an entry of only spaces
            // counts as empty.
            val enteredNumber = etDialogNumber.text.toString().trim()
            when {
                enteredNumber.isEmpty() -> {
                    showToast("Enter $label number")
                }
                !InputValidator.isValidMobile(enteredNumber) -> {
                    showToast("Enter a valid 10-digit $label number")
                }
                else -> {
                    // Any key other than 0 or 1 maps to "gpay", which matches key 2 because the
                    // earlier when accepts only 0 to 2.
                    val paymentField = when (paymentKey) { 0 -> "paytm"; 1 -> "phonepe"; else -> "gpay" }
                    setLoading(true)
                    // Both buttons are disabled before the launch so further taps cannot start a
                    // second save; the button, dialog, key and label are passed on to the save
                    // helper.
                    btnUpdate.isEnabled = false
                    btnSave.isEnabled = false
                    CoroutineScope(Dispatchers.IO).launch {
                        SavePaymentNumbersCoroutine(prefManager.getMobile().orEmpty(), paymentField, enteredNumber, this@BankDetailsActivity, btnUpdate, paymentKey, dialog, label).save()
                    }
                }
            }
        }
        dialog.show()
        // The width is applied after show() and set to 88% of the screen width; on a 1080 px wide
        // screen, 1080 × 0.88 = 950.4, which becomes 950 px.
        val widthPx = (resources.displayMetrics.widthPixels * 0.88f).toInt()
        dialog.window?.setLayout(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun onUpdateDetailsClicked() {
        // Each field is read null-safely and trimmed, so one that holds only spaces fails its
        // empty check below.
        val accountHolder = etHolder.text?.toString()?.trim().orEmpty()
        val accountNumber = etAccount.text?.toString()?.trim().orEmpty()
        val ifsc = etIfsc.text?.toString()?.trim().orEmpty()
        val bankName = etBank.text?.toString()?.trim().orEmpty()

        // Fields are checked in on-screen order, so only the first empty one is reported; when all
        // are filled, the details are saved.
        when {
            accountHolder.isEmpty() -> showToast("Enter account holder name")
            accountNumber.isEmpty() -> showToast("Enter account number")
            ifsc.isEmpty() -> showToast("Enter IFSC number")
            bankName.isEmpty() -> showToast("Enter bank name")
            else -> {
                // The overlay is shown and the save button disabled before the save starts on the
                // IO dispatcher.
                setLoading(true)
                btnSave.isEnabled = false
                CoroutineScope(Dispatchers.IO).launch {
                    saveBankDetailsContinuation(prefManager.getMobile().orEmpty(), accountHolder, accountNumber, ifsc, bankName)
                }
            }
        }
    }

    fun setLoading(loading: Boolean) {
        // GONE also removes the overlay from layout, not just from view.
        loadingOverlay?.visibility = if (loading) View.VISIBLE else View.GONE
    }
}
