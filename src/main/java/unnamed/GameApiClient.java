/*
 * Implements ApiService by forwarding every call to a BettingApi client. Each method looks up a
 * URL path in PathRegistry by an Endpoint key and passes that path, the caller's map or arguments,
 * and the continuation to one BettingApi method. The BettingApi method names do not follow the
 * ApiService names, so trace a call by its Endpoint key and the client method it invokes. Each
 * method returns Object and takes a Continuation last, the compiled form of a Kotlin suspend call,
 * so the result is either the Response or the suspension marker.
 */
package unnamed;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Response;

public final class GameApiClient implements ApiService {
    /**
     * The sole collaborator, checked for null in the constructor, so each forwarding call uses it
     * directly.
     */
    private final BettingApi rawClient;

    public GameApiClient(BettingApi raw) {
        Intrinsics.checkNotNullParameter(raw, "raw");
        this.rawClient = raw;
    }

    /**
     * Every method resolves its path through this helper on each call; nothing is cached in this
     * class.
     */
    private final String endpoint(PathRegistry.Endpoint endpoint) {
        return PathRegistry.INSTANCE.getUrl(endpoint);
    }

    @Override
    public Object getSettings(Map<String, String> map, Continuation<? super Response<ProfileResponse>> continuation) {
        // Settings are requested through postSignup with a string map, and the reply is typed as
        // ProfileResponse.
        return this.rawClient.postSignup(endpoint(PathRegistry.Endpoint.GET_SETTINGS), map, continuation);
    }

    @Override
    public Object getBankDetails(Map<String, Object> map, Continuation<? super Response<PaymentUpdateResult>> continuation) {
        // Shares BANK_DETAILS with fetchBankDetails below, but this call goes through
        // fetchNotifications.
        return this.rawClient.fetchNotifications(endpoint(PathRegistry.Endpoint.BANK_DETAILS), map, continuation);
    }

    @Override
    public Object getWinLossHistory(Map<String, Object> map, Continuation<? super Response<Object>> continuation) {
        PathRegistry.Endpoint endpoint = PathRegistry.Endpoint.WIN_LOSS_HISTORY;
        // The body is typed only as Object, so callers must interpret the result themselves.
        return this.rawClient.postWithdrawRequest(endpoint(endpoint), map, continuation);
    }

    @Override
    public Object getAppVersion(int appType, String string, Continuation<? super Response<VersionResponse>> continuation) {
        String enpoint = endpoint(PathRegistry.Endpoint.APP_VERSION);
        // Unlike the map-based calls, the app type and the string go to checkAppVersion as
        // separate arguments.
        return rawClient.checkAppVersion(enpoint, appType, string, continuation);
    }

    @Override
    public Object getWalletHistory(Map<String, Object> map, Continuation<? super Response<MarketResponse>> continuation) {
        String enpoint = endpoint(PathRegistry.Endpoint.WALLET_HISTORY);
        // The wallet history reply is typed MarketResponse, the same type getWithdrawalHistory
        // uses.
        return rawClient.fetchSessionRates(enpoint,map, continuation);
    }

    @Override
    public Object getWithdrawStatus(Map<String, String> map, Continuation<? super Response<SupportResponse>> continuation) {
        String enpoint = endpoint(PathRegistry.Endpoint.WITHDRAW_STATUS);
        return rawClient.fetchSupportInfo(enpoint,map, continuation);
    }

    @Override
    public Object login(LoginRequest loginRequest, Continuation<? super Response<BulkBetResponse>> continuation) {
        String enpoint = endpoint(PathRegistry.Endpoint.LOGIN);
        // Login is the only method here that sends a typed request object, LoginRequest, instead
        // of a map; its reply is a BulkBetResponse.
        return rawClient.postBulkBets(enpoint,loginRequest, continuation);
    }

    @Override
    public Object checkMobile(Map<String, Object> map, Continuation<? super Response<AuthResponse>> continuation) {
        String enpoint = endpoint(PathRegistry.Endpoint.CHECK_MOBILE);
        // The mobile check sends an Object-valued map, and the reply is an AuthResponse.
        return rawClient.postDepositRequest(enpoint, map, continuation);
    }

    @Override
    public Object createDeposit(Map<String, Object> map, Continuation<? super Response<BalanceResponse>> continuation) {
        String enpoint = endpoint(PathRegistry.Endpoint.CREATE_DEPOSIT);
        // createDeposit, initDeposit, requestDeposit and finalizeUpiDeposit all return
        // BalanceResponse, but each uses its own Endpoint key and client method.
        return rawClient.fetchBetSlip(enpoint, map, continuation);
    }

    @Override
    public Object initDeposit(Map<String, Object> map, Continuation<? super Response<BalanceResponse>> continuation) {
        String enpoint = endpoint(PathRegistry.Endpoint.INIT_DEPOSIT);
        return rawClient.postProfilePhoto(enpoint, map, continuation);
    }

    @Override
    public Object getProfile(Map<String, Object> map, Continuation<? super Response<ProfileResponse2>> continuation) {
        String enpoint = endpoint(PathRegistry.Endpoint.PROFILE);
        // Shares PROFILE with fetchProfile. Both return ProfileResponse2 but call different client
        // methods: postProfileUpdate here and fetchSessionTimings there.
        return rawClient.postProfileUpdate(enpoint, map, continuation);
    }

    @Override
    public Object getContact(Map<String, String> map, Continuation<? super Response<BetSlipResponse>> continuation) {
        String enpoint = endpoint(PathRegistry.Endpoint.GET_CONTACT);
        return rawClient.fetchSessionStatus(enpoint, map, continuation);
    }

    @Override
    public Object requestDeposit(Map<String, Object> map, Continuation<? super Response<BalanceResponse>> continuation) {
        String enpoint = endpoint(PathRegistry.Endpoint.DEPOSIT_REQUEST);
        return rawClient.postBetBatch(enpoint,map, continuation);
    }

    @Override
    public Object placeBid(Map<String, Object> map, Continuation<? super Response<Object>> continuation) {
        String enpoint = endpoint(PathRegistry.Endpoint.PLACE_BID);
        // The bid reply is typed Object, as in placeBidBatch.
        return rawClient.postBetCancel(enpoint,map, continuation);
    }

    @Override
    public Object fetchProfile(Map<String, Object> map, Continuation<? super Response<ProfileResponse2>> continuation) {
        String enpoint = endpoint(PathRegistry.Endpoint.PROFILE);
        return rawClient.fetchSessionTimings(enpoint, map, continuation);
    }

    @Override
    public Object getGameName(int code, Continuation<? super Response<GamesResponse>> continuation) {
        String endpoint = endpoint(PathRegistry.Endpoint.GAME_NAME);
        // An int code is the only argument besides the continuation.
        return rawClient.fetchAppUpdate(endpoint,code,continuation);
    }

    @Override
    public Object finalizeUpiDeposit(Map<String, Object> map, Continuation<? super Response<BalanceResponse>> continuation) {
        String endpoint = endpoint(PathRegistry.Endpoint.FINALIZE_UPI_DEPOSIT);
        return rawClient.fetchTransactions(endpoint,map,continuation);
    }

    @Override
    public Object getGames(Map<String, String> map, Continuation<? super Response<GamesResponse>> continuation) {
        String endpoint = endpoint(PathRegistry.Endpoint.GET_GAMES);
        return rawClient.fetchBidHistory(endpoint,map,continuation);
    }

    @Override
    public Object getUsedDigits(Map<String, String> map, Continuation<? super Response<ResponseWrapper>> continuation) {
        String endpoint = endpoint(PathRegistry.Endpoint.GET_USED_DIGITS);
        // The used-digits reply comes wrapped in a ResponseWrapper.
        return rawClient.fetchWalletBalance(endpoint,map,continuation);
    }

    @Override
    public Object changePassword(Map<String, String> map, Continuation<? super Response<BalanceResponse>> continuation) {
        String endpoint = endpoint(PathRegistry.Endpoint.CHANGE_PASSWORD);
        // The password change takes a string map, and its reply is a BalanceResponse.
        return rawClient.fetchMarketList(endpoint,map,continuation);
    }

    @Override
    public Object getResults(Map<String, String> map, Continuation<? super Response<ResultsResponse>> continuation) {
        String endpoint = endpoint(PathRegistry.Endpoint.GET_RESULTS);
        return rawClient.fetchResultsByDate(endpoint,map,continuation);
    }

    @Override
    public Object register(Map<String, Object> map, Continuation<? super Response<BulkBetResponse>> continuation) {
        String endpoint = endpoint(PathRegistry.Endpoint.REGISTER);
        // Register shares BulkBetResponse with login but sends a map rather than a LoginRequest.
        return rawClient.fetchResultsArchive(endpoint,map,continuation);
    }

    @Override
    public Object getGameRates(Map<String, Object> map, Continuation<? super Response<TransactionResponse>> continuation) {
        String endpoint = endpoint(PathRegistry.Endpoint.GAME_RATES);
        return rawClient.fetchPassbook(endpoint,map,continuation);
    }

    @Override
    public Object fetchBankDetails(Map<String, Object> map, Continuation<? super Response<PaymentUpdateResult>> continuation) {
        String endpoint = endpoint(PathRegistry.Endpoint.BANK_DETAILS);
        // Uses the same BANK_DETAILS path and result type as getBankDetails, but goes through
        // fetchWinningList.
        return rawClient.fetchWinningList(endpoint,map,continuation);
    }

    @Override
    public Object placeBidBatch(Map<String, Object> map, Continuation<? super Response<Object>> continuation) {
        String endpoint = endpoint(PathRegistry.Endpoint.PLACE_BID_BATCH);
        // The batch of bids goes through postLogout, and its body is typed Object, as in placeBid.
        return rawClient.postLogout(endpoint,map,continuation);
    }

    @Override
    public Object getBidHistory(Map<String, Object> map, Continuation<? super Response<NotificationResponse>> continuation) {
        String endpoint = endpoint(PathRegistry.Endpoint.BID_HISTORY);
        // The bid history reply is typed NotificationResponse, which is separate from the
        // NotificationsResponse of getNotifications.
        return rawClient.fetchUserInfo(endpoint,map,continuation);
    }

    @Override
    public Object getNotifications(Map<String, String> map, Continuation<? super Response<NotificationsResponse>> continuation) {
        String endpoint = endpoint(PathRegistry.Endpoint.GET_NOTIFICATIONS);
        return rawClient.fetchGameList(endpoint,map,continuation);
    }

    @Override
    public Object getNotice(Map<String, String> map, Continuation<? super Response<NoticeResponse>> continuation) {
        String endpoint = endpoint(PathRegistry.Endpoint.GET_NOTICE);
        return rawClient.fetchNotice(endpoint,map,continuation);
    }

    @Override
    public Object fetchPayeeVpa(Map<String, String> map, Continuation<? super Response<PayeeResponse>> continuation) {
        String endpoint = endpoint(PathRegistry.Endpoint.PAYEE_VPA);
        // The payee lookup takes a string map and returns a PayeeResponse.
        return rawClient.fetchPayee(endpoint,map,continuation);
    }

    @Override
    public Object requestWithdraw(Map<String, Object> map, Continuation<? super Response<BalanceResponse>> continuation) {
        String endpoint = endpoint(PathRegistry.Endpoint.WITHDRAW_REQUEST);
        // The withdraw request goes through fetchBankDetails and returns a BalanceResponse.
        return rawClient.fetchBankDetails(endpoint,map,continuation);
    }

    @Override
    public Object getWalletBalance(Map<String, String> map, Continuation<? super Response<ApiBalanceData>> continuation) {
        String endpoint = endpoint(PathRegistry.Endpoint.WALLET_BALANCE);
        // The wallet balance is the only reply typed ApiBalanceData.
        return rawClient.postLoginOtp(endpoint,map,continuation);
    }

    @Override
    public Object getWithdrawalHistory(Map<String, Object> map, Continuation<? super Response<MarketResponse>> continuation) {
        String endpoint = endpoint(PathRegistry.Endpoint.WITHDRAWAL_HISTORY);
        // Shares MarketResponse with getWalletHistory but uses the WITHDRAWAL_HISTORY key and
        // fetchPannaRates.
        return rawClient.fetchPannaRates(endpoint,map,continuation);
    }
}
