/*
 * Shows a bottom-sheet dialog of betting rules: coverage counts, maximum stake, payout rates,
 * deposit and withdrawal limits, and an optional admin notice. showRulesDialog inflates the
 * layout, fills each text view with a loading string, then starts a main-thread coroutine. That
 * coroutine runs the three fetch methods one after another and then fills the views through the
 * build helpers. Every fetch returns null instead of throwing, so each helper has its own fallback
 * text for missing data. Deposit and withdrawal figures come from the local SettingsManager, not
 * from the network.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvonor.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object RulesDialog {

    /**
     * The arguments go to rules_wd_info by position: min deposit, max deposit, deposit time, max
     * withdraw, withdraw time. Reordering them would put values into the wrong placeholders of the
     * format string.
     */
    fun buildWithdrawInfo(ctx: Context, settings: SettingsManager): String {
        val minD = settings.getMinDeposit()
        val maxD = settings.getMaxDeposit()
        val maxW = settings.getMaxWithdraw()
        val depTime = settings.getDepositTimeMessage()
        val withTime = settings.getWithdrawTimeMessage()
        return ctx.getString(R.string.rules_wd_info, minD, maxD, depTime, maxW, withTime)
    }

    // One line per bet type with the fixed number of covered combinations
    fun buildCoverageText(ctx: Context, settings: SettingsManager): String {
        val sb = StringBuilder()
        sb.append(ctx.getString(R.string.rules_coverage_line_single_digit, 4)).append("\n")
        sb.append(ctx.getString(R.string.rules_coverage_line_jodi, 40)).append("\n")
        sb.append(ctx.getString(R.string.rules_coverage_line_single_panna, 40)).append("\n")
        sb.append(ctx.getString(R.string.rules_coverage_line_double_panna, 13)).append("\n")
        sb.append(ctx.getString(R.string.rules_coverage_line_triple_panna, 1)).append("\n")
        sb.append(ctx.getString(R.string.rules_coverage_line_half_sangam, 15)).append("\n")
        sb.append(ctx.getString(R.string.rules_coverage_line_full_sangam, 8))
        return sb.toString()
    }

    /**
     * Returns the body's data only when the call succeeded and data is present. A failed status,
     * null data or any thrown exception all give null.
     */
    suspend fun fetchStakeData(): SettingsData? {
        return try {
            val response = ApiClientHolder2.getRepository().getSettings(emptyMap())
            if (response.isSuccessful && response.body()?.data != null) {
                response.body()!!.data
            } else null
        } catch (e: Exception) { null }
    }

    /**
     * Follows the same null-on-failure rule as fetchStakeData, but reads the game-rates endpoint.
     */
    suspend fun fetchPayoutData(): RatesData? {
        return try {
            val response = ApiClientHolder2.getRepository().getGameRates(emptyMap())
            if (response.isSuccessful && response.body()?.data != null) {
                response.body()!!.data
            } else null
        } catch (e: Exception) { null }
    }

    /**
     * The admin notice is the settings' description.
     */
    private suspend fun fetchRulesData(): SettingsData? {
        return try {
            val response = ApiClientHolder2.getRepository().getSettings(emptyMap())
            if (response.isSuccessful && response.body()?.data != null) {
                response.body()!!.data
            } else null
        } catch (e: Exception) { null }
    }

    /**
     * If maxBid is missing or not an integer, 5,000 is used. For example, "2500" shows 2500, while
     * "abc" or a null stake shows 5000.
     */
    private fun buildMaxStakeText(ctx: Context, stake: SettingsData?): String =
        ctx.getString(R.string.rules_max_stake, stake?.maxBid()?.toIntOrNull() ?: 5_000)

    // One line per game rate; with none, the fallback or the unavailable message.
    private fun buildPayoutText(ctx: Context, payouts: RatesData?, fallback: String?): String {
        val rates = payouts?.rates
        // showRulesDialog passes a null fallback, so a failed or empty rates fetch shows the
        // unavailable string.
        if (rates.isNullOrEmpty()) return fallback ?: ctx.getString(R.string.rules_payouts_unavailable)
        // Each rate fills one line with its name, min rate and max rate, and the lines are joined
        // with no trailing newline.
        return rates.joinToString("\n") { ctx.getString(R.string.rules_payouts_line, it.name, it.minRate, it.maxRate) }
    }

    fun showRulesDialog(context: Context) {
        // Strings and inflation use the locale-adjusted ctx, while the dialog and SettingsManager
        // use the original context.
        val ctx = LocaleHelper.applyLocale(context)
        val dialog  = BottomSheetDialog(context)
        val view    = LayoutInflater.from(ctx).inflate(R.layout.dialog_rules_regulations, null)
        dialog.setContentView(view)
        dialog.setCancelable(true)

        // If the material sheet container is not found, the sheet keeps its default sizing.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<FrameLayout>(
                com.google.android.material.R.id.design_bottom_sheet
            ) ?: return@setOnShowListener
            val behavior = BottomSheetBehavior.from(bottomSheet)
            val displayMetrics = dialog.context.resources.displayMetrics
            // Sets the peek height and the container height to 90% of the screen height, so a
            // 2000px screen gives 1800px. With the state set to expanded, the sheet opens at that
            // height.
            behavior.peekHeight = (displayMetrics.heightPixels * 0.90).toInt()
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheet.layoutParams.height = (displayMetrics.heightPixels * 0.90).toInt()
        }

        val tvCoverageList = view.findViewById<TextView>(R.id.tvCoverageList)
        val tvMaxStake     = view.findViewById<TextView>(R.id.tvMaxStake)
        val tvPayoutList   = view.findViewById<TextView>(R.id.tvPayoutList)
        val tvWDInfo       = view.findViewById<TextView>(R.id.tvWDInfo)
        val tvAdminNotice  = view.findViewById<TextView>(R.id.tvAdminNotice)
        val btnAccept      = view.findViewById<TextView>(R.id.btnRulesAccept)
        val btnContact     = view.findViewById<TextView>(R.id.btnRulesContact)

        val settings = SettingsManager(context)

        // ✅ Show "Loading..." immediately from strings
        tvCoverageList.text = ctx.getString(R.string.rules_coverage_loading)
        tvMaxStake.text     = ctx.getString(R.string.rules_max_stake_loading)
        tvWDInfo.text       = ctx.getString(R.string.rules_wd_loading)
        tvPayoutList.text   = ctx.getString(R.string.rules_payouts_loading)

        // The fetches run one after another, and the views are updated only after all three have
        // returned.
        CoroutineScope(Dispatchers.Main).launch {

            val stakeData  = fetchStakeData()
            // The rules fetch uses the same endpoint as the stake fetch, so settings are requested
            // twice.
            val payoutData = fetchPayoutData()
            val apiRules   = fetchRulesData()

            // ✅ Show coverage, and max stake from StakeLimit API
            tvCoverageList.text = buildCoverageText(ctx, settings)
            tvMaxStake.text     = buildMaxStakeText(ctx, stakeData)

            tvWDInfo.text = buildWithdrawInfo(ctx, settings)

            // ✅ Show payout rates
            tvPayoutList.text = buildPayoutText(ctx, payoutData, null)

            // The notice is shown only for a non-blank description, so inside this branch apiRules
            // is non-null. A null result or a blank description hides the view.
            if (!apiRules?.description.isNullOrBlank()) {
                tvAdminNotice.text       = apiRules!!.description
                tvAdminNotice.visibility = View.VISIBLE
            } else {
                tvAdminNotice.visibility = View.GONE
            }
        }

        btnAccept.setOnClickListener { dialog.dismiss() }
        // The support sheet opens only when the context is a BasePageActivity; otherwise the tap
        // does nothing.
        btnContact.setOnClickListener {
            (context as? BasePageActivity)?.let {
                GetSupportSheet.show(it)
            }
        }
        // The dialog appears right away with loading texts, which the coroutine replaces once the
        // fetches finish.
        dialog.show()
    }
}
