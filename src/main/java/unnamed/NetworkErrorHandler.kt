/*
 * Ends the login screen's loading state and toasts the exception message; the class does the same,
 * holding its activity and error until invoke.
 */
package unnamed

import com.melvonor.ui.LoginActivity

fun networkErrorHandler(activity: LoginActivity, e: Exception) {
    activity.setLoading(false)
    ToastHelper.showNoticeForMessage(activity, "Network error: ${e.message}")
}

class NetworkErrorHandler(private val activity: LoginActivity, private val error: Exception) {
    fun invoke() {
        activity.setLoading(false)
        ToastHelper.showNoticeForMessage(activity, "Network error: ${error.message}")
    }
}
