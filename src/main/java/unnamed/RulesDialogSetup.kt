/*
 * Fills the rules dialog's text views. Connectivity, payout rates and stake HTML are read on the
 * caller's dispatcher, then every view is written on the main dispatcher. When offline, the
 * coverage text gets an extra suffix. Missing or empty payouts show a fallback string. The link
 * view is made visible with tappable links only when the stake HTML is non-blank.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.melvonor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RulesDialogSetup(
    private val connectivity: SettingsManager,
    private val rulesTextView: TextView,
    private val context: Context,
    private val maxStakeView: TextView,
    private val infoView: TextView,
    private val payoutsView: TextView,
    private val linkView: TextView
) {

    suspend fun run() {
        val rulesDialog = RulesDialog
        val isOnline = connectivity.checkOnline()
        // Either fetch may return null, and the safe calls carry that null through, so the view
        // code below treats it the same as empty data.
        val payouts = rulesDialog.fetchPayoutData()?.rates
        val stakeHtml = rulesDialog.fetchStakeData()?.description

        withContext(Dispatchers.Main) {
            if (isOnline) {
                rulesTextView.text = rulesDialog.buildCoverageText(context, connectivity)
            } else {
                rulesTextView.text = rulesDialog.buildCoverageText(context, connectivity) +
                        context.getString(R.string.rules_coverage_offline_suffix)
            }
            maxStakeView.text = context.getString(R.string.rules_max_stake, 5_000)
            infoView.text = rulesDialog.buildWithdrawInfo(context, connectivity)

            payoutsView.text = if (payouts.isNullOrEmpty()) {
                context.getString(R.string.rules_payouts_unavailable)
            } else {
                val sb = StringBuilder()
                for (rule in payouts) {
                    sb.append(context.getString(R.string.rules_payouts_line, rule.name, rule.minRate, rule.maxRate))
                    sb.append('\n')
                }
                // Each rule adds one line plus a newline, and trimming the last newline means two
                // rules give a single line break with no trailing blank line.
                sb.toString().trimEnd('\n')
            }

            if (!stakeHtml.isNullOrBlank()) {
                linkView.visibility = View.VISIBLE
                linkView.text = if (Build.VERSION.SDK_INT >= 24) {
                    android.text.Html.fromHtml(stakeHtml, 63)
                } else {
                    android.text.Html.fromHtml(stakeHtml)
                }
                // Without this movement method, links in the parsed HTML are shown but do not
                // respond to taps.
                linkView.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }
}
