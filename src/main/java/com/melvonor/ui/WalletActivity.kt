/*
 * Shows the manage-funds page by replacing the base page content with five action cards. The cards
 * start hidden and are handed to WalletCardsAnimator, and the wallet balance is fetched on create
 * and on every resume. Four cards play a short press animation and open another screen after a
 * tracked delay, while the withdraw card goes through ActivityClickListener. An isNavigating flag
 * blocks repeat taps until onResume or a failed start clears it. Delayed runnables and the
 * animator job are tracked so that onDestroy can cancel them.
 */
package com.melvonor.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import com.melvonor.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityClickListener
import unnamed.ApiClientHolder2
import unnamed.BasePageActivity
import unnamed.PrefManager
import unnamed.WalletCardsAnimator

class WalletActivity : BasePageActivity() {

    private val navWalletId = R.id.nav_wallet
    private val bottomWalletId = R.id.bottom_wallet
    private lateinit var prefManager: PrefManager
    lateinit var cardAddFunds: CardView
    lateinit var cardWithdrawFunds: CardView
    lateinit var cardAddHistory: CardView
    lateinit var cardWithdrawHistory: CardView
    lateinit var cardBankDetails: CardView
    /**
     * Set when a navigation starts and cleared in onResume or when startActivity throws. Taps made
     * during the press animation, or before the target opens, are ignored.
     */
    private var isNavigating = false
    
    // Job launched on the lifecycle scope in onCreate
    private var balanceJob: Job? = null

    // Delayed actions are tracked so they can be removed in onDestroy
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Each entry removes itself when it runs, so only actions still pending are cancelled in
     * onDestroy.
     */
    private val pendingRunnables = mutableListOf<Runnable>()

    override fun getLayoutRes() = R.layout.activity_page_template_wallet
    override fun getTitleRes() = R.string.toolbar_manage_funds
    override fun getSelectedMenuId() = navWalletId
    override fun getDefaultItemId() = bottomWalletId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefManager = PrefManager(this)
        
        // Clear existing content first
        contentContainer?.let { contentContainer ->
            contentContainer.removeAllViews()
            
            // This block, and with it every card assignment and click listener, runs only when
            // contentContainer is non-null.
            val customView = LayoutInflater.from(this).inflate(R.layout.view_wallet_actions, contentContainer, false)
            contentContainer.addView(customView)

            // These lateinit cards are assigned only here and must be set before any click
            // listener reads them.
            cardAddFunds = customView.findViewById(R.id.cardAddFunds)
            cardWithdrawFunds = customView.findViewById(R.id.cardWithdrawFunds)
            cardAddHistory = customView.findViewById(R.id.cardAddHistory)
            cardWithdrawHistory = customView.findViewById(R.id.cardWithdrawHistory)
            cardBankDetails = customView.findViewById(R.id.cardBankDetails)

            // Set the initial, hidden state of the cards
            listOf(cardAddFunds, cardWithdrawFunds, cardBankDetails, cardAddHistory, cardWithdrawHistory).forEach { card ->
                card.alpha = 0f
                // Hidden starting pose: fully transparent, 80% of full size, and shifted 40 pixels
                // down.
                card.scaleX = 0.8f
                card.scaleY = 0.8f
                card.translationY = 40f
            }
            
            // The job held in balanceJob runs the card animator; the balance itself is loaded by
            // fetchBalance.
            balanceJob = lifecycleScope.launch {
                WalletCardsAnimator(this@WalletActivity).start()
            }

            // Click listeners
            cardAddFunds.setOnClickListener {
                animateAndNavigate(it, AddFundsActivity::class.java)
            }

            cardWithdrawFunds.setOnClickListener {
                // The withdraw card skips the press animation and the isNavigating guard, and
                // passes the tap to ActivityClickListener with the value 16.
                ActivityClickListener(this, 16).onClick(it)
            }

            cardAddHistory.setOnClickListener {
                animateAndNavigate(it, AddFundsHistoryActivity::class.java)
            }

            cardWithdrawHistory.setOnClickListener {
                animateAndNavigate(it, WithdrawHistoryActivity::class.java)
            }

            cardBankDetails.setOnClickListener {
                animateAndNavigate(it, BankDetailsActivity::class.java)
            }
        }

        // Called here and again in onResume, which follows onCreate, so the first open issues two
        // balance requests.
        fetchBalance()

        // Hide the empty state and the transactions list
        emptyTransactionsContainer.visibility = View.GONE
        // These views are inherited from the base page template, and this page shows no
        // transaction list.
        rvTransactions.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Reset here so that returning from a screen opened by animateAndNavigate allows the next
        // tap.
        isNavigating = false
        fetchBalance()
    }

    /**
     * Returns without a request when no mobile is stored. Otherwise it calls the API on the IO
     * dispatcher and switches to Main to either call showBalance or show a toast. A missing body
     * or a false success flag shows the server message, an HTTP error shows its status message,
     * and any exception shows a generic network error.
     */
    private fun fetchBalance() {
        val mobile = prefManager.getMobile() ?: return

        // This scope is separate from lifecycleScope, so onDestroy does not cancel the request.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val body = mapOf("mobile" to mobile)
                val response = ApiClientHolder2.getRepository().getWalletBalance(body)

                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        val balanceBody = response.body()
                        if (balanceBody != null && balanceBody.success) {
                            // A null data object or null balance is passed through to showBalance
                            // as null.
                            val amount = balanceBody.data?.balance
                            showBalance(amount)
                        } else {
                            showToast(balanceBody?.message ?: "Could not fetch wallet")
                        }
                    } else {
                        showToast("Wallet fetch failed: ${response.message()}")
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    showToast("Network error while fetching wallet balance")
                }
            }
        }
    }

    /**
     * Ignores taps while a navigation is pending or the activity is closing. It plays a 100 ms
     * shrink to 95%, then a 100 ms overshooting return to full size, 200 ms in all. The target
     * activity starts after 150 ms, so the screen opens while the bounce is still playing.
     */
    fun animateAndNavigate(view: View, targetActivity: Class<*>) {
        if (isNavigating || isFinishing || isDestroyed) return
        isNavigating = true
        val scaleDown = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.95f).apply {
            duration = 100
        }
        val scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.95f).apply {
            duration = 100
        }
        val scaleUp = ObjectAnimator.ofFloat(view, "scaleX", 0.95f, 1f).apply {
            duration = 100
            // Tension 2 lets the scale pass 1 briefly before settling back.
            interpolator = OvershootInterpolator(2f)
        }
        val scaleUpY = ObjectAnimator.ofFloat(view, "scaleY", 0.95f, 1f).apply {
            duration = 100
            interpolator = OvershootInterpolator(2f)
        }

        val downSet = AnimatorSet().apply {
            playTogether(scaleDown, scaleDownY)
        }
        val upSet = AnimatorSet().apply {
            playTogether(scaleUp, scaleUpY)
        }

        AnimatorSet().apply {
            playSequentially(downSet, upSet)
            start()
        }

        scheduleAction(150) {
            // Checked again because the activity may have started finishing during the 150 ms
            // delay.
            if (isFinishing || isDestroyed) return@scheduleAction
            try {
                startActivity(Intent(this, targetActivity))
            } catch (e: Exception) {
                // Cleared only on failure; after a successful start the flag stays set until
                // onResume.
                isNavigating = false
                showToast("Could not open screen. Please try again.")
                Log.e("WalletActivity", "Navigation failed: ${targetActivity.simpleName}", e)
            }
        }
    }
    
    // Posts an action after a delay; the runnable removes itself from the tracked list when it runs
    fun scheduleAction(delayMillis: Long, action: () -> Unit) {
        // The runnable needs a reference to itself to leave pendingRunnables, so the variable is
        // declared lateinit before it is assigned.
        lateinit var runnableRef: Runnable
        runnableRef = Runnable {
            // Removing first keeps the list limited to runnables still queued on mainHandler.
            pendingRunnables.remove(runnableRef)
            action()
        }
        pendingRunnables.add(runnableRef)
        // Posted on the main looper, so the action runs on the UI thread.
        mainHandler.postDelayed(runnableRef, delayMillis)
    }
    
    // Release pending work
    override fun onDestroy() {
        // Cancel the launched job
        balanceJob?.cancel()
        balanceJob = null
        
        // Cancel all pending runnables
        pendingRunnables.forEach { mainHandler.removeCallbacks(it) }
        pendingRunnables.clear()
        
        super.onDestroy()
    }
    
    companion object {
        const val NO_STATE = 0
    }
}
