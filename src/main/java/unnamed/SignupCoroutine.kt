/*
 * Registers a user with name, mobile, password and the stored firebase token, then handles the
 * result on the main thread. On success it saves the returned session through prefManager, marks
 * the user logged in, and opens HomeActivity before finishing this screen. A rejected body, an
 * HTTP error or an exception shows a notice instead. Every path clears the loading state first.
 */
package unnamed

import com.melvonor.ui.HomeActivity
import com.melvonor.ui.LoginActivity
import android.content.Intent
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoginActivity.performSignup(
        name: String,
        mobile: String,
        password: String
    ) {

        try {
            val response = ApiClientHolder2.getRepository().register(
                mapOf(
                    "name" to name,
                    "mobile" to mobile,
                    "password" to password,
                    "firebase_token" to (prefManager.prefs.getString("firebase_token", null) ?: "")
                )
            )

            withContext(Dispatchers.Main) {

                // Loading is cleared before any branch, so the spinner stops whether signup
                // succeeds or fails.
                setLoading(false)

                if (response.isSuccessful && response.body() != null) {

                    val body = response.body()!!

                    // data must be present too, because the saved session fields come from it.
                    if (body.success && body.data != null) {

                        prefManager.save(
                            body.data.token,
                            body.data.name,
                            body.data.mobile,
                            body.data.id
                        )
                        prefManager.prefs.edit()
                            .putBoolean("is_logged_in", true)
                            .apply()

                        Toast.makeText(
                            this@performSignup,
                            "Signup successful",
                            Toast.LENGTH_SHORT
                        ).show()

                        startActivity(
                            Intent(
                                this@performSignup,
                                HomeActivity::class.java
                            )
                        )
                        // Finishing removes the login screen, so Back from the home screen does
                        // not return to it.
                        finish()

                    } else {

                        ToastHelper.showNoticeForMessage(
                            this@performSignup,
                            body.message ?: "Signup failed"
                        )
                    }

                } else {

                    ToastHelper.showNoticeForMessage(
                        this@performSignup,
                        "Server error: ${response.code()}"
                    )
                }
            }

        } catch (e: Exception) {

            withContext(Dispatchers.Main) {

                setLoading(false)

                ToastHelper.showNoticeForMessage(
                    this@performSignup,
                    "Network error: ${e.message}"
                )
            }
        }
    }
