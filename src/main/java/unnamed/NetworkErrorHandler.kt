package unnamed

import com.melvonor.ui.LoginActivity

fun networkErrorHandler(activity: LoginActivity, e: Exception) {
    // Loading is cleared so the form is usable again after the failure.
    activity.setLoading(false)
    ToastHelper.show(activity, "Network error: ${e.message}")
}
