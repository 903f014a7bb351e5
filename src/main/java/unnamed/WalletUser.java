package unnamed;

/**
 * Part of the wallet answer that the app does not read (Gson).
 */
public final class WalletUser {
}
