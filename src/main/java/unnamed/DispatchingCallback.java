/*
 * Handles several UI callbacks with one class: `kind` chooses the branch in `onRefresh`, and
 * `target` is cast to the activity or view that the invoked method expects. `canChildScrollUp` and
 * `onRefresh` serve swipe-to-refresh screens, and `commitContent` passes keyboard-inserted content
 * to a view's receive-content pipeline. `handlePaymentResult` turns a payment app's
 * `ActivityResult` into one of three outcomes: a deposit submission, a toast, or a dialog that
 * asks for a transaction ID. A caller must pair each method with a target of the matching type,
 * because a mismatch ends in a `ClassCastException`.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.ui.AddFundsActivity;
import com.melvonor.ui.HomeActivity;
import com.melvonor.ui.MainGaliDisawarActivity;
import com.melvonor.ui.StarlineActivity;
import com.melvonor.ui.SubmitDepositCoroutineKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class DispatchingCallback
        implements
        SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshLayout.OnChildScrollUpCallback {

    /**
     * Read only by `onRefresh`: 6 selects the home-screen refresh, and every other value selects
     * the starline reload.
     */
    public final int kind;
    /**
     * Its runtime type must fit the method that is called: `MainGaliDisawarActivity`, `View`,
     * `HomeActivity`/`StarlineActivity` or `AddFundsActivity`.
     */
    public final Object target;

    public DispatchingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Direction -1 asks whether the scroll view can still move toward its top, so the refresh
     * gesture starts only once the content is scrolled fully up. If `scrollView` has never been
     * assigned, the Kotlin runtime throws an uninitialized-property exception instead of
     * returning.
     */
    @Override
    public final boolean canChildScrollUp(SwipeRefreshLayout swipeRefreshLayout, View child) {
        MainGaliDisawarActivity activity = (MainGaliDisawarActivity) this.target;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(swipeRefreshLayout, "<anonymous parameter 0>");
        View scrollRoot = activity.scrollView;
        if (scrollRoot != null) {
            return scrollRoot.canScrollVertically(-1);
        }
        Intrinsics.throwUninitializedPropertyAccessException("scrollRoot");
        throw null;
    }

    /**
     * Rebuilds the keyboard's content as a `ClipData` with the source set to the input method,
     * then offers it to the target view. It returns true only when the view consumes everything.
     */
    public final boolean commitContent(InputContentInfoCompat info, int flags, Bundle opts) {
        View target = (View) this.target;
        int sdk = Build.VERSION.SDK_INT;
        boolean success = false;
        // Flag bit 1 is androidx's read-URI grant flag. On API 25+ the permission is requested
        // first, and if the request throws, nothing is delivered and the method returns false.
        if (sdk >= 25 && (flags & 1) != 0) {
            try {
                info.requestPermission();
            } catch (Exception e) {
                return false;
            }
            Object mark = info.unwrap();
            Parcelable parcelable = (Parcelable) mark;
            // The extras are copied, or created, rather than written into, so the caller's
            // `Bundle` is not changed.
            if (opts == null) {
                opts = new Bundle();
            } else {
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ClipData clip = new ClipData(
                info.getDescription(),
                new ClipData.Item(info.getContentUri())
        );

        ContentInfoCompat.Builder builder;
        if (sdk >= 31) {
            builder = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD);
        } else {
            builder = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD);
        }
        builder.setLinkUri(info.getLinkUri());
        builder.setExtras(opts);

        // `performReceiveContent` returns the part that was not consumed, so null is the only case
        // counted as success.
        if (ViewCompat.performReceiveContent(target, builder.build()) == null) {
            success = true;
        }
        return success;
    }

    @Override
    public final void onRefresh() {
        switch (this.kind) {
            case 6: {
                // Refreshes the wallet and the tickers; both calls are passed 0.
                HomeActivity activity = (HomeActivity) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.fetchWallet(0, new WalletCallback(activity));
                activity.loadTickers(0);
                return;
            }
            default: {
                StarlineActivity activity2 = (StarlineActivity) this.target;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                // Launched on the main dispatcher in the activity's lifecycle scope, so the reload
                // is cancelled if the activity is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity2), Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, cont) -> StarlineLoadAllCoroutineKt.loadAll(activity2, cont));
                return;
            }
        }
    }

    /**
     * The response text comes from the "response" extra, else from the intent's data string, else
     * it is "". The parsed status, transaction ID and response code then pick exactly one outcome.
     */
    public final void handlePaymentResult(Object result2) {
        AddFundsActivity activity = (AddFundsActivity) this.target;
        ActivityResult result = (ActivityResult) result2;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intent data = result.getData();
        String response;
        if (data == null || (response = data.getStringExtra("response")) == null) {
            response = data != null ? data.getDataString() : null;
            if (response == null) {
                response = "";
            }
        }

        // Parse "key=value&key=value": keys lower-cased, values URI-decoded, parts without '=' skipped
        Map params;
        if (response.length() == 0) {
            params = MapsKt.emptyMap();
        } else {
            // Each part is split on every '=', and the pieces after the first are joined back, so
            // "txnId=a=b" yields "txnid" → "a=b". `toMap` keeps the last value for a repeated key,
            // and only keys are lower-cased.
            Iterable parts = StringsKt.split(response, new String[]{"&"}, false, 0);
            ArrayList pairs = new ArrayList<>();
            for (String part : (Iterable<String>) parts) {
                List keyValue = StringsKt.split(part, new String[]{"="}, false, 0);
                Pair pair;
                if (keyValue.size() >= 2) {
                    String key = ((String) keyValue.get(0)).toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(key, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                    String value = Uri.decode(CollectionsKt.joinToString(keyValue.subList(1, keyValue.size()), "=", "", "", -1, "...", null));
                    pair = new Pair<>(key, value);
                } else {
                    pair = null;
                }
                if (pair != null) {
                    pairs.add(pair);
                }
            }
            params = MapsKt.toMap(pairs);
        }

        // The value is lower-cased here because the parser leaves values in their original case,
        // while the `startsWith` checks below compare case-sensitively.
        String statusType = (String) params.get("status");

        String status;
        if (statusType != null) {
            status = statusType.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(status, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        } else {
            status = "";
        }

        // The transaction ID comes from whichever of `txnid`, `txn_id` or `approvalrefno` appears
        // first in that order, else "".
        String txnId = (String) params.get("txnid");
        if (txnId == null) {
            txnId = (String) params.get("txn_id");
            if (txnId == null) {
                txnId = (String) params.get("approvalrefno");
                if (txnId == null) {
                    txnId = "";
                }
            }
        }

        String responseCode = (String) params.get("responsecode");
        if (responseCode == null) {
            responseCode = (String) params.get("response_code");
            if (responseCode == null) {
                responseCode = "";
            }
        }

        // For example, "Status=FAILURE&responseCode=U69" gives `hasWrongPin` true. `hasCancel` is
        // then false, because && binds tighter than ||, so only a failure with no wrong-PIN code
        // counts as cancelled.
        boolean hasSuccess = StringsKt.startsWith(status, "success", false);
        boolean hasWrongPin = StringsKt.contains(responseCode, "u69", true);
        boolean hasCancel = StringsKt.startsWith(status, "cancel", false) || StringsKt.startsWith(status, "failure", false) && !hasWrongPin;

        // A final copy is needed because `txnId` is reassigned above and cannot be captured by the
        // lambda.
        final String submittedTxnId = txnId;
        // With "Status=SUCCESS&txnId=T1", the deposit is submitted straight away with "T1" and no
        // dialog is shown.
        if (hasSuccess && txnId.length() != 0) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> SubmitDepositCoroutineKt.submitDeposit(activity, submittedTxnId, cont));
            return;
        }

        boolean hasNoTxnForSuccess = hasSuccess && txnId.length() == 0;

        // The checks run in priority order. Toast branches return at once; branches that set
        // `message` fall through to the manual-entry dialog.
        String message;
        if (hasNoTxnForSuccess) {
            message = "Payment success reported but bank txn ID missing. Enter UPI / bank txn ID from your UPI app.";
        } else if (hasWrongPin) {
            activity.showToast("Wrong UPI PIN. Please try again.");
            return;
        } else if (hasCancel) {
            activity.showToast("Payment cancelled \u2014 no amount added.");
            return;
        } else if (result.getResultCode() == Activity.RESULT_OK && response.length() == 0) {
            message = "If payment completed, enter the UPI / bank transaction ID from your UPI app history. Fake or empty IDs will be rejected.";
        } else if (status.length() != 0) {
            activity.showToast("Payment not successful \u2014 no amount added.");
            return;
        } else {
            message = "Could not read UPI result. Only enter txn ID if you actually paid \u2014 otherwise cancel.";
        }

        EditText input = new EditText(activity);
        input.setHint("Bank / UPI Txn ID");
        input.setSingleLine();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("Confirm real payment");
        dialogBuilder.setMessage(message);
        dialogBuilder.setView(input);
        // The entered text is trimmed and submitted on the main dispatcher.
        dialogBuilder.setPositiveButton("Submit for verification", (dialog, which) -> BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, cont) -> SubmitDepositCoroutineKt.submitDeposit(activity, input.getText().toString().trim(), cont)));
        // A null listener still dismisses the dialog, because `AlertDialog` buttons dismiss by
        // default.
        dialogBuilder.setNegativeButton("I did not pay", null);
        dialogBuilder.create().show();
    }
}
