package com.melvonor.ui

import retrofit2.Response
import unnamed.BetSlipResponse

internal class ContactInfoUpdate(
    private val response: Response<BetSlipResponse>,
    private val activity: HomeActivity
) {
    fun run() {
        // With no body or no data, the phone is left unchanged.
        val contact = response.body()?.data ?: return
        activity.contactPhone = contact.phone.orEmpty()
    }
}
