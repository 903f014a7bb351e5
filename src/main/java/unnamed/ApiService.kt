/*
 * Declares the backend calls as suspend functions, so callers run them inside a coroutine and get
 * back a Retrofit Response whose body is a typed answer model. Most calls take their request
 * fields as a map of names to values. getAppVersion and getGameName take plain arguments instead,
 * and login takes a LoginRequest object.
 */
package unnamed

import retrofit2.Response

/**
 * The app's backend calls, implemented by GameApiClient; get it from ApiClientHolder2.getRepository().
 */
interface ApiService {
    /**
     * A Retrofit Response carries the HTTP status, and body() is null when the call was not
     * successful, so callers check isSuccessful() before reading the model.
     */
    suspend fun getSettings(map: Map<String, String?>): Response<ProfileResponse>

    suspend fun getBankDetails(map: Map<String, @JvmSuppressWildcards Any?>): Response<PaymentUpdateResult>

    /**
     * Response<Any> leaves the body untyped, so callers of this call, placeBid and placeBidBatch
     * must inspect whatever structure the converter produced.
     */
    suspend fun getWinLossHistory(map: Map<String, @JvmSuppressWildcards Any?>): Response<Any>

    suspend fun getAppVersion(versionCode: Int, versionName: String): Response<VersionResponse>

    suspend fun getWalletHistory(map: Map<String, @JvmSuppressWildcards Any?>): Response<MarketResponse>

    suspend fun getWithdrawStatus(map: Map<String, String?>): Response<SupportResponse>

    /**
     * The answer type BulkBetResponse is shared with register, so both calls yield the signed-in
     * user's data.
     */
    suspend fun login(loginRequest: LoginRequest): Response<BulkBetResponse>

    suspend fun checkMobile(map: Map<String, @JvmSuppressWildcards Any?>): Response<AuthResponse>

    suspend fun createDeposit(map: Map<String, @JvmSuppressWildcards Any?>): Response<BalanceResponse>

    suspend fun initDeposit(map: Map<String, @JvmSuppressWildcards Any?>): Response<BalanceResponse>

    suspend fun getProfile(map: Map<String, @JvmSuppressWildcards Any?>): Response<ProfileResponse2>

    suspend fun getContact(map: Map<String, String?>): Response<BetSlipResponse>

    suspend fun requestDeposit(map: Map<String, @JvmSuppressWildcards Any?>): Response<BalanceResponse>

    suspend fun placeBid(map: Map<String, @JvmSuppressWildcards Any?>): Response<Any>

    suspend fun fetchProfile(map: Map<String, @JvmSuppressWildcards Any?>): Response<ProfileResponse2>

    suspend fun getGameName(code: Int): Response<GamesResponse>

    suspend fun finalizeUpiDeposit(map: Map<String, @JvmSuppressWildcards Any?>): Response<BalanceResponse>

    suspend fun getGames(map: Map<String, String?>): Response<GamesResponse>

    suspend fun getUsedDigits(map: Map<String, String?>): Response<ResponseWrapper>

    suspend fun changePassword(map: Map<String, String?>): Response<BalanceResponse>

    suspend fun getResults(map: Map<String, String?>): Response<ResultsResponse>

    suspend fun register(map: Map<String, @JvmSuppressWildcards Any?>): Response<BulkBetResponse>

    suspend fun getGameRates(map: Map<String, @JvmSuppressWildcards Any?>): Response<TransactionResponse>

    suspend fun fetchBankDetails(map: Map<String, @JvmSuppressWildcards Any?>): Response<PaymentUpdateResult>

    suspend fun placeBidBatch(map: Map<String, @JvmSuppressWildcards Any?>): Response<Any>

    suspend fun getBidHistory(map: Map<String, @JvmSuppressWildcards Any?>): Response<NotificationResponse>

    suspend fun getNotifications(map: Map<String, String?>): Response<NotificationsResponse>

    suspend fun getNotice(map: Map<String, String?>): Response<NoticeResponse>

    suspend fun fetchPayeeVpa(map: Map<String, String?>): Response<PayeeResponse>

    suspend fun requestWithdraw(map: Map<String, @JvmSuppressWildcards Any?>): Response<BalanceResponse>

    suspend fun getWalletBalance(map: Map<String, String?>): Response<ApiBalanceData>

    suspend fun getWithdrawalHistory(map: Map<String, @JvmSuppressWildcards Any?>): Response<MarketResponse>
}
