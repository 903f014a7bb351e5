package unnamed

import com.melvonor.ui.LoginActivity

class NetworkErrorHandler(private val activity: LoginActivity, private val error: Exception) {
    fun invoke() {
        // Clears loading first so the screen is usable again.
        activity.setLoading(false)
        ToastHelper.show(activity, "Network error: ${error.message}")
    }
}
