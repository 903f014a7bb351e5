package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.ui.AddFundsActivity;
import com.melvonor.ui.HomeActivity;
import com.melvonor.ui.MainGaliDisawarActivity;
import com.melvonor.ui.StarlineActivity;
import com.melvonor.ui.SubmitDepositCoroutine;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DispatchingCallback
        implements ResultCallback,
        ClientConfig.Callback,
        ResultSupplier,
        SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshLayout.OnChildScrollUpCallback {

    public final int kind;
    public final Object target;

    public DispatchingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean c(SwipeRefreshLayout swipeRefreshLayout) {
        MainGaliDisawarActivity activity = (MainGaliDisawarActivity) this.target;
        int i = MainGaliDisawarActivity.zero;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(swipeRefreshLayout, "<anonymous parameter 0>");
        View scrollRoot = activity.scrollView;
        if (scrollRoot != null) {
            return scrollRoot.canScrollVertically(-1);
        }
        Intrinsics.throwUninitializedPropertyAccessException("scrollRoot");
        throw null;
    }

    public final boolean commitContent(ContentCommitInfo info, int flags, Bundle opts) {
        View target = (View) this.target;
        int sdk = Build.VERSION.SDK_INT;
        boolean success = false;
        if (sdk >= 25 && (flags & 1) != 0) {
            try {
                info.impl.requestPermission();
            } catch (Exception e) {
                return false;
            }
            Object mark = info.impl.getInputContentInfo();
            Parcelable parcelable = (Parcelable) mark;
            if (opts == null) {
                opts = new Bundle();
            } else {
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ClipData clip = new ClipData(
                info.impl.getDescription(),
                new ClipData.Item(info.impl.getContentUri())
        );

        ContentPayload.Builder builder;
        if (sdk >= 31) {
            builder = new ContentPayload.PlatformBuilder(clip, 2);
        } else {
            builder = new ContentPayload.CompatBuilder(clip, 2);
        }
        builder.setLinkUri(info.impl.getLinkUri());
        builder.setExtras(opts);

        if (ViewController.receiveContent(target, builder.build()) == null) {
            success = true;
        }
        return success;
    }

    @Override
    public final void onRefresh() {
        switch (this.kind) {
            case 6: {
                HomeActivity activity = (HomeActivity) this.target;
                int i2 = HomeActivity.EMPTY_COUNT;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.fetchUserWallet(0, new WalletCallback(activity));
                activity.loadTickers(0);
                activity.loadGameList(0);
                return;
            }
            default: {
                StarlineActivity activity2 = (StarlineActivity) this.target;
                int i3 = StarlineActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                CoroutineLauncher.launch(CoroutineLauncher.scopeOf(activity2), CoroutineDispatchers.main, new StarlineLoadAllCoroutine(activity2, null), 2);
                return;
            }
        }
    }

    @Override
    public final void handlePaymentResult(Object result2) {
        AddFundsActivity activity = (AddFundsActivity) this.target;
        ActivityResult result = (ActivityResult) result2;
        int i = AddFundsActivity.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intent data = result.data;
        String response;
        if (data == null || (response = data.getStringExtra("response")) == null) {
            response = data != null ? data.getDataString() : null;
            if (response == null) {
                response = "";
            }
        }

        // Parse "key=value&key=value": keys lower-cased, values URI-decoded, parts without '=' skipped
        Map params;
        if (StringUtils.isEmpty(response)) {
            params = SettingsQuery.EMPTY_MAP;
        } else {
            Iterable parts = StringSearchKt.split(response, new String[]{"&"});
            ArrayList pairs = new ArrayList<>();
            for (String part : (Iterable<String>) parts) {
                List keyValue = StringSearchKt.split(part, new String[]{"="});
                ValuePair pair;
                if (keyValue.size() >= 2) {
                    String key = ((String) keyValue.get(0)).toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(key, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                    String value = Uri.decode(CollectionUtils.joinToString(keyValue.subList(1, keyValue.size()), "=", null, null, null, 62));
                    pair = new ValuePair<>(key, value);
                } else {
                    pair = null;
                }
                if (pair != null) {
                    pairs.add(pair);
                }
            }
            params = MapUtils.toMap(pairs);
        }

        String statusType = (String) params.get("status");

        String status;
        if (statusType != null) {
            status = statusType.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(status, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        } else {
            status = "";
        }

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

        boolean hasSuccess = StringSearchKt.startsWith(status, "success", false);
        boolean hasWrongPin = StringUtils.contains(responseCode, "u69");
        boolean hasCancel = StringSearchKt.startsWith(status, "cancel", false) || StringSearchKt.startsWith(status, "failure", false) && !hasWrongPin;

        if (hasSuccess && !StringUtils.isEmpty(txnId)) {
            CoroutineLauncher.launch(CoroutineLauncher.scopeOf(activity), null, new SubmitDepositCoroutine(activity, txnId, null), 3);
            return;
        }

        boolean hasNoTxnForSuccess = hasSuccess && StringUtils.isEmpty(txnId);

        String message;
        if (hasNoTxnForSuccess) {
            message = "Payment success reported but bank txn ID missing. Enter UPI / bank txn ID from your UPI app.";
        } else if (hasWrongPin) {
            activity.showMessage("Wrong UPI PIN. Please try again.");
            return;
        } else if (hasCancel) {
            activity.showMessage("Payment cancelled \u2014 no amount added.");
            return;
        } else if (result.resultCode == -1 && StringUtils.isEmpty(response)) {
            message = "If payment completed, enter the UPI / bank transaction ID from your UPI app history. Fake or empty IDs will be rejected.";
        } else if (!StringUtils.isEmpty(status)) {
            activity.showMessage("Payment not successful \u2014 no amount added.");
            return;
        } else {
            message = "Could not read UPI result. Only enter txn ID if you actually paid \u2014 otherwise cancel.";
        }

        EditText input = new EditText(activity);
        input.setHint("Bank / UPI Txn ID");
        input.setSingleLine();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.a.a_8 = "Confirm real payment";
        dialogBuilder.a.b_5 = message;
        dialogBuilder.a.b_4 = input;
        dialogBuilder.a.c_4 = "Submit for verification";
        dialogBuilder.a.a = new ConfirmPaymentListener(input, activity);
        dialogBuilder.a.d = "I did not pay";
        dialogBuilder.a.b = null;
        dialogBuilder.a().show();
    }

    @Override
    public final Object run() {
        switch (this.kind) {
            case 1: {
                ClockSource e = (ClockSource) this.target;
                return e.read();
            }
            case 2: {
                RequestDispatcher e = (RequestDispatcher) this.target;
                e.worker.execute();
                return null;
            }
            case 3: {
                RetryPolicy e = (RetryPolicy) this.target;
                return e.compute();
            }
            default: {
                PayloadScheduler e = (PayloadScheduler) this.target;
                for (TransportEvent event : e.source.loadAll()) {
                    e.transport.send(event, 1);
                }
                return null;
            }
        }
    }
}
