package com.melvonor.ui

import com.melvonor.api.ApiResponse
import unnamed.BetSlipResponse

internal class ContactInfoUpdate(
    private val response: ApiResponse<BetSlipResponse>,
    private val activity: HomeActivity
) {
    fun run() {
        // With no body or no data, the phone is left unchanged and the slip is not marked shown.
        val slip = response.body?.data() ?: return
        activity.contactPhone = slip.phone().orEmpty()
        slip.markShown()
    }
}
