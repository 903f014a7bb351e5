/*
 * One click listener reused for several screens, with kind choosing the action and target and
 * argument cast to the types that action expects. Kinds 0, 3 and every kind above 4 pass an item
 * to an adapter's removal callback. Kind 1 opens the phone dialer. Kind 2 closes a dialog and the
 * whole task. Kind 4 checks the points entry on the motor screen and adds a bid. Passing a kind
 * with mismatched objects fails with a ClassCastException in onClick, not when the listener is
 * built.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.R;
import com.melvonor.ui.DoublePanaBulkActivity;
import com.melvonor.ui.HomeActivity;
import com.melvonor.ui.JodiActivity;
import com.melvonor.ui.MotorActivity;
import com.melvonor.ui.SPDPTPActivity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ClickHandler implements View.OnClickListener {
    public final Object argument;
    public final int kind;
    public final Object target;

    /**
     * Arguments arrive as target, kind, argument, in that order, unlike the field order.
     */
    public ClickHandler(Object obj, int i, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    /**
     * Shortcut for kind 1: err is the phone number to dial and target the context used for the
     * dialer and the toast.
     */
    public ClickHandler(String err, Context target) {
        this.kind = 1;
        this.argument = err;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                DoublePanaBulkActivity.PanaAdapter adapter = (DoublePanaBulkActivity.PanaAdapter) this.target;
                String pana = (String) this.argument;
                // Kotlin's checkNotNullParameter throws a NullPointerException when either
                // captured value is null.
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(pana, "$pana");
                adapter.onRemoveListener.invoke(pana);
                return;
            }
            case 1: {
                String phone = (String) this.argument;
                Context context = (Context) this.target;
                int messageId;
                if (StringsKt.isBlank(phone)) {
                    messageId = R.string.support_phone_unavailable;
                } else {
                    // The failure message is chosen before the attempt, so if startActivity
                    // throws, for example because no dialer app exists, the catch falls through to
                    // the toast with this message.
                    messageId = R.string.support_open_failed;
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        context.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:".concat(phone))));
                        return;
                    } catch (Exception e) {
                    }
                }
                Toast.makeText(context, messageId, 0).show();
                return;
            }
            case 2: {
                Dialog dialog = (Dialog) this.target;
                Activity activity = (HomeActivity) this.argument;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                dialog.dismiss();
                // finishAffinity closes this activity and every activity below it in the same
                // task.
                activity.finishAffinity();
                return;
            }
            case 3: {
                JodiActivity.BidsAdapter adapter = (JodiActivity.BidsAdapter) this.target;
                Bid bid = (Bid) this.argument;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(bid, "$bid");
                adapter.onDeleteClick.invoke(bid.jodi);
                return;
            }
            case 4: {
                MotorActivity activity = (MotorActivity) this.target;
                String pana = (String) this.argument;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(pana, "$pana");
                // When the session check fails, nothing else happens here.
                if (activity.validateSession(activity.currentSession)) {
                    EditText etPoints = activity.etPoints;
                    if (etPoints == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etPoints");
                        throw null;
                    }
                    String points = etPoints.getText().toString();
                    // Points must be non-empty, parse as an int and be above zero; "0", "-5" or
                    // "abc" all take the else branch, which shows a toast and focuses the field.
                    if (points.length() != 0 && StringsKt.toIntOrNull(points) != null && Integer.parseInt(points) > 0) {
                        int parsedPoints = Integer.parseInt(points);
                        ArrayList bids = activity.bids;
                        // Skip the pana if it is already bid for the selected session
                        boolean exists = false;
                        if (!bids.isEmpty()) {
                            Iterator iterator = bids.iterator();
                            while (iterator.hasNext()) {
                                MotorBid bid = (MotorBid) iterator.next();
                                if (Intrinsics.areEqual(bid.pana, pana) && Intrinsics.areEqual(bid.session, activity.currentSession)) {
                                    exists = true;
                                    break;
                                }
                            }
                        }
                        if (!exists) {
                            // The id string is the current time in milliseconds with the pana text
                            // appended, and the points are parsed only once the check above has
                            // passed.
                            bids.add(new MotorBid(parsedPoints, System.currentTimeMillis() + pana, pana, activity.currentSession));
                            RecyclerView.Adapter bidsAdapter = activity.bidsAdapter;
                            if (bidsAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("bidsAdapter");
                                throw null;
                            }
                            // The bid was appended, so the new row sits at the last index.
                            bidsAdapter.notifyItemInserted(bids.size() - 1);
                            activity.updateBidSummary();
                            String message = activity.getString(R.string.bet_toast_bid_added_pana_fmt, pana);
                            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.bet_t\u2026bid_added_pana_fmt, pana)");
                            // A duplicate pana for the same session adds nothing and shows no
                            // message.
                            activity.showToast(message);
                        }
                    } else {
                        String message = activity.getString(R.string.bet_please_enter_valid_points);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.bet_please_enter_valid_points)");
                        activity.showToast(message);
                        View pointsView = activity.etPoints;
                        if (pointsView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etPoints");
                            throw null;
                        }
                        pointsView.requestFocus();
                    }
                }
                return;
            }
            // Every kind other than 0 to 4 lands here.
            default: {
                SPDPTPActivity.PanaAdapter adapter = (SPDPTPActivity.PanaAdapter) this.target;
                Pana panaWithType = (Pana) this.argument;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(panaWithType, "$panaWithType");
                adapter.getOnRemove().invoke(panaWithType);
                return;
            }
        }
    }
}
