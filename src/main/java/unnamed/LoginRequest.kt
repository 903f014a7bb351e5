package unnamed

import com.google.gson.annotations.SerializedName

/** LOGIN's body: the mobile number (email holds it), the PIN and the Firebase token (may be null). */
class LoginRequest(
    @field:SerializedName("mobile") val email: String,
    @field:SerializedName("password") val password: String,
    @field:SerializedName("firebase_token") val fcm: String?
)
