package unnamed

import com.melvonor.ui.AddFundsActivity

/**
 * Any exception is swallowed, and upiId stays unchanged when the call fails or the payee is
 * missing.
 */
private suspend fun AddFundsActivity.loadPayeeVpa() {
    try {
        val response = ApiClientHolder.apiService().fetchPayeeVpa(emptyMap())
        if (response.isSuccessful && response.data?.isOk == true) {
            val payee = response.data?.payee()
            if (payee != null) {
                // Prefer the primary VPA, then the fallback one, else clear it
                upiId = payee.primaryVpa()?.takeIf { s -> !s.isBlank() }
                    ?: payee.fallbackVpa()?.takeIf { s -> !s.isBlank() }
                    ?: ""
            }
        }
    } catch (_: Exception) {}
}
