package unnamed

import java.util.Properties

/**
 * Where the backend is: the base URL (ending in "/") is the setting api.base_url of app.properties,
 * which ships with the app; tests set baseUrl to their stand-in. An endpoint's URL is the base URL
 * plus the endpoint's name in lower case plus ".php".
 */
object PathRegistry {
    enum class Endpoint {
        GET_SETTINGS, BANK_DETAILS, WIN_LOSS_HISTORY, APP_VERSION, WALLET_HISTORY, WITHDRAW_STATUS, LOGIN,
        CHECK_MOBILE, CREATE_DEPOSIT, INIT_DEPOSIT, PROFILE, GET_CONTACT, DEPOSIT_REQUEST, PLACE_BID, GAME_NAME,
        FINALIZE_UPI_DEPOSIT, GET_GAMES, GET_USED_DIGITS, CHANGE_PASSWORD, GET_RESULTS, REGISTER, GAME_RATES,
        PLACE_BID_BATCH, BID_HISTORY, GET_NOTIFICATIONS, WITHDRAW_REQUEST, WALLET_BALANCE, WITHDRAWAL_HISTORY,
        GET_NOTICE, PAYEE_VPA
    }

    /**
     * Volatile, so a URL set from a test is seen on every thread.
     */
    @Volatile
    var baseUrl: String = Properties().apply {
        // If the resource is absent, nothing is loaded and getProperty's default applies.
        PathRegistry::class.java.getResourceAsStream("/app.properties")?.use { load(it) }
    }.getProperty("api.base_url", "")

    /**
     * For example, GET_GAMES becomes baseUrl followed by "get_games.php".
     */
    fun getUrl(endpoint: Endpoint): String = baseUrl + endpoint.name.lowercase() + ".php"
}
