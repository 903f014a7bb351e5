package unnamed

/** A newer app version the backend offers: where to download it and its version name. */
data class UpdateInfo(val url: String, val version: String)
