package unnamed;

import java.util.Map;

/**
 * Suspend-style endpoints. Each call takes a full URL plus either query values or a request body,
 * and returns its result through the Continuation.
 */
public interface BettingApi {
    @nq
    Object checkAppVersion(@cn0 String url, @k80("version_code") int versionCode, @k80("version_name") String versionName, Continuation<? super ApiResponse<VersionResponse>> continuation);

    @nq
    Object fetchAppUpdate(@cn0 String url, @k80("s") int s, Continuation<? super ApiResponse<GamesResponse>> continuation);

    @p50
    Object fetchBankDetails(@cn0 String url, @y8 Map<String, Object> params, Continuation<? super ApiResponse<BalanceResponse>> continuation);

    @p50
    Object fetchBetSlip(@cn0 String url, @y8 Map<String, Object> params, Continuation<? super ApiResponse<BalanceResponse>> continuation);

    @p50
    Object fetchBidHistory(@cn0 String url, @y8 Map<String, String> params, Continuation<? super ApiResponse<GamesResponse>> continuation);

    @p50
    Object fetchGameList(@cn0 String url, @y8 Map<String, String> params, Continuation<? super ApiResponse<NotificationCountResponse>> continuation);

    @p50
    Object fetchMarketList(@cn0 String url, @y8 Map<String, String> params, Continuation<? super ApiResponse<BalanceResponse>> continuation);

    @p50
    Object fetchNotifications(@cn0 String url, @y8 Map<String, Object> params, Continuation<? super ApiResponse<PaymentUpdateResult>> continuation);

    @p50
    Object fetchPannaRates(@cn0 String url, @y8 Map<String, Object> params, Continuation<? super ApiResponse<MarketResponse>> continuation);

    @p50
    Object fetchPassbook(@cn0 String url, @y8 Map<String, Object> params, Continuation<? super ApiResponse<TransactionResponse>> continuation);

    @p50
    Object fetchResultsArchive(@cn0 String url, @y8 Map<String, Object> params, Continuation<? super ApiResponse<BulkBetResponse>> continuation);

    @p50
    Object fetchResultsByDate(@cn0 String url, @y8 Map<String, String> params, Continuation<? super ApiResponse<ResultsResponse>> continuation);

    @p50
    Object fetchSessionRates(@cn0 String url, @y8 Map<String, Object> params, Continuation<? super ApiResponse<MarketResponse>> continuation);

    @p50
    Object fetchSessionStatus(@cn0 String url, @y8 Map<String, String> params, Continuation<? super ApiResponse<BetSlipResponse>> continuation);

    @p50
    Object fetchSessionTimings(@cn0 String url, @y8 Map<String, Object> params, Continuation<? super ApiResponse<ProfileResponse2>> continuation);

    @p50
    Object fetchSupportInfo(@cn0 String url, @y8 Map<String, String> params, Continuation<? super ApiResponse<SupportResponse>> continuation);

    @p50
    Object fetchTransactions(@cn0 String url, @y8 Map<String, Object> params, Continuation<? super ApiResponse<BalanceResponse>> continuation);

    @p50
    Object fetchUserInfo(@cn0 String url, @y8 Map<String, Object> params, Continuation<? super ApiResponse<NotificationResponse>> continuation);

    @p50
    Object fetchWalletBalance(@cn0 String url, @y8 Map<String, String> params, Continuation<? super ApiResponse<ResponseWrapper>> continuation);

    @p50
    Object fetchWinningList(@cn0 String url, @y8 Map<String, Object> params, Continuation<? super ApiResponse<PaymentUpdateResult>> continuation);

    @p50
    Object postBetBatch(@cn0 String url, @y8 Map<String, Object> params, Continuation<? super ApiResponse<BalanceResponse>> continuation);

    @p50
    Object postBetCancel(@cn0 String url, @y8 Map<String, Object> params, Continuation<? super ApiResponse<Object>> continuation);

    @p50
    Object postBulkBets(@cn0 String url, @y8 BulkBetRequest bulkBetRequest, Continuation<? super ApiResponse<BulkBetResponse>> continuation);

    @p50
    Object postDepositRequest(@cn0 String url, @y8 Map<String, Object> params, Continuation<? super ApiResponse<AuthResponse>> continuation);

    @p50
    Object postLoginOtp(@cn0 String url, @y8 Map<String, String> params, Continuation<? super ApiResponse<ApiBalanceData>> continuation);

    @p50
    Object postLogout(@cn0 String url, @y8 Map<String, Object> params, Continuation<? super ApiResponse<Object>> continuation);

    @p50
    Object postProfilePhoto(@cn0 String url, @y8 Map<String, Object> params, Continuation<? super ApiResponse<BalanceResponse>> continuation);

    @p50
    Object postProfileUpdate(@cn0 String url, @y8 Map<String, Object> params, Continuation<? super ApiResponse<ProfileResponse2>> continuation);

    @p50
    Object postSignup(@cn0 String url, @y8 Map<String, String> params, Continuation<? super ApiResponse<ProfileResponse>> continuation);

    @p50
    Object postWithdrawRequest(@cn0 String url, @y8 Map<String, Object> params, Continuation<? super ApiResponse<Object>> continuation);
}
