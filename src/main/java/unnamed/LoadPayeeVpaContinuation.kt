/*
 * Fetches the payee VPA and stores it in upiId. A failed request, an unsuccessful body or null
 * data leaves upiId unchanged without notice.
 */
package unnamed

import com.melvonor.ui.AddFundsActivity

internal suspend fun AddFundsActivity.loadPayeeVpa() {
    try {
        val response = ApiClientHolder2.getRepository().fetchPayeeVpa(emptyMap())
        if (response.isSuccessful && response.body()?.success == true) {
            val payee = response.body()?.data
            if (payee != null) {
                // Prefer the primary VPA, then the fallback one, else clear it
                upiId = payee.primaryVpa()?.takeIf { s -> !s.isBlank() }
                    ?: payee.fallbackVpa()?.takeIf { s -> !s.isBlank() }
                    ?: ""
            }
        }
    } catch (_: Exception) {}
}
