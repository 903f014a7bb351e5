/*
 * Defines the Retrofit service behind the app's network calls, with each method being a Kotlin
 * suspend function as seen from Java. Each method takes a trailing Continuation and returns
 * Object, which is either the result or the coroutine suspension marker. Every endpoint takes its
 * address through @Url, so the caller supplies the full or relative path on each call rather than
 * it being fixed in an annotation. Results come wrapped in Response, so callers can read the
 * status code and error body as well as the parsed model. GET calls send their arguments as query
 * parameters, while POST calls send a body serialized by the converter configured on Retrofit.
 */
package unnamed;

import java.util.Map;

import kotlin.coroutines.Continuation;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The request body types differ between methods. Some take Map<String, String> and others
 * Map<String, Object>, so a map must match the declared type of the method it is passed to.
 */
public interface BettingApi {
    /**
     * The version code and version name are sent as query parameters named version_code and
     * version_name.
     */
    @GET
    Object checkAppVersion(@Url String url, @Query("version_code") int versionCode, @Query("version_name") String versionName, Continuation<? super Response<VersionResponse>> continuation);

    /**
     * The single integer argument is sent as the query parameter "s".
     */
    @GET
    Object fetchAppUpdate(@Url String url, @Query("s") int s, Continuation<? super Response<GamesResponse>> continuation);

    @POST
    Object fetchBankDetails(@Url String url, @Body Map<String, Object> params, Continuation<? super Response<BalanceResponse>> continuation);

    @POST
    Object fetchBetSlip(@Url String url, @Body Map<String, Object> params, Continuation<? super Response<BalanceResponse>> continuation);

    @POST
    Object fetchBidHistory(@Url String url, @Body Map<String, String> params, Continuation<? super Response<GamesResponse>> continuation);

    @POST
    Object fetchGameList(@Url String url, @Body Map<String, String> params, Continuation<? super Response<NotificationsResponse>> continuation);

    @POST
    Object fetchNotice(@Url String url, @Body Map<String, String> params, Continuation<? super Response<NoticeResponse>> continuation);

    @POST
    Object fetchPayee(@Url String url, @Body Map<String, String> params, Continuation<? super Response<PayeeResponse>> continuation);

    @POST
    Object fetchMarketList(@Url String url, @Body Map<String, String> params, Continuation<? super Response<BalanceResponse>> continuation);

    @POST
    Object fetchNotifications(@Url String url, @Body Map<String, Object> params, Continuation<? super Response<PaymentUpdateResult>> continuation);

    @POST
    Object fetchPannaRates(@Url String url, @Body Map<String, Object> params, Continuation<? super Response<MarketResponse>> continuation);

    @POST
    Object fetchPassbook(@Url String url, @Body Map<String, Object> params, Continuation<? super Response<TransactionResponse>> continuation);

    @POST
    Object fetchResultsArchive(@Url String url, @Body Map<String, Object> params, Continuation<? super Response<BulkBetResponse>> continuation);

    @POST
    Object fetchResultsByDate(@Url String url, @Body Map<String, String> params, Continuation<? super Response<ResultsResponse>> continuation);

    @POST
    Object fetchSessionRates(@Url String url, @Body Map<String, Object> params, Continuation<? super Response<MarketResponse>> continuation);

    @POST
    Object fetchSessionStatus(@Url String url, @Body Map<String, String> params, Continuation<? super Response<BetSlipResponse>> continuation);

    @POST
    Object fetchSessionTimings(@Url String url, @Body Map<String, Object> params, Continuation<? super Response<ProfileResponse2>> continuation);

    @POST
    Object fetchSupportInfo(@Url String url, @Body Map<String, String> params, Continuation<? super Response<SupportResponse>> continuation);

    @POST
    Object fetchTransactions(@Url String url, @Body Map<String, Object> params, Continuation<? super Response<BalanceResponse>> continuation);

    @POST
    Object fetchUserInfo(@Url String url, @Body Map<String, Object> params, Continuation<? super Response<NotificationResponse>> continuation);

    @POST
    Object fetchWalletBalance(@Url String url, @Body Map<String, String> params, Continuation<? super Response<ResponseWrapper>> continuation);

    @POST
    Object fetchWinningList(@Url String url, @Body Map<String, Object> params, Continuation<? super Response<PaymentUpdateResult>> continuation);

    @POST
    Object postBetBatch(@Url String url, @Body Map<String, Object> params, Continuation<? super Response<BalanceResponse>> continuation);

    /**
     * A Response<Object> body is parsed without a fixed model, so callers have to inspect its
     * structure themselves.
     */
    @POST
    Object postBetCancel(@Url String url, @Body Map<String, Object> params, Continuation<? super Response<Object>> continuation);

    /**
     * This is the only endpoint whose body is a typed object, a LoginRequest, rather than a map.
     */
    @POST
    Object postBulkBets(@Url String url, @Body LoginRequest loginRequest, Continuation<? super Response<BulkBetResponse>> continuation);

    @POST
    Object postDepositRequest(@Url String url, @Body Map<String, Object> params, Continuation<? super Response<AuthResponse>> continuation);

    @POST
    Object postLoginOtp(@Url String url, @Body Map<String, String> params, Continuation<? super Response<ApiBalanceData>> continuation);

    /**
     * Logout also returns an untyped body, so success is best judged from the Response status.
     */
    @POST
    Object postLogout(@Url String url, @Body Map<String, Object> params, Continuation<? super Response<Object>> continuation);

    @POST
    Object postProfilePhoto(@Url String url, @Body Map<String, Object> params, Continuation<? super Response<BalanceResponse>> continuation);

    @POST
    Object postProfileUpdate(@Url String url, @Body Map<String, Object> params, Continuation<? super Response<ProfileResponse2>> continuation);

    @POST
    Object postSignup(@Url String url, @Body Map<String, String> params, Continuation<? super Response<ProfileResponse>> continuation);

    /**
     * Withdrawal returns an untyped body, like cancel and logout.
     */
    @POST
    Object postWithdrawRequest(@Url String url, @Body Map<String, Object> params, Continuation<? super Response<Object>> continuation);
}
