/*
 * Runs one of nineteen click actions, chosen by the integer kind and applied to the stored target
 * after casting it to the type that case expects. Most cases either open, close or relabel a
 * screen, or switch a betting screen between its Open and Close session. The form cases for bulk
 * jodi, forgot PIN, profile and signup check their inputs first and toast on the first failure.
 * Jodi submission, forgot PIN and signup then start their request in a new coroutine on the IO
 * dispatcher. A mismatched target type throws ClassCastException, and any kind from 19 up or below
 * 0 reaches the default branch, which expects a BottomSheetDialog.
 */
package unnamed;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melvonor.R;
import com.melvonor.ui.BankDetailsActivity;
import com.melvonor.ui.FullSangamActivity;
import com.melvonor.ui.JodiActivity;
import com.melvonor.ui.JodiBulkActivity;
import com.melvonor.ui.LoginActivity;
import com.melvonor.ui.MainGaliDisawarActivity;
import com.melvonor.ui.MotorActivity;
import com.melvonor.ui.NotificationsActivity;
import com.melvonor.ui.PannaActivity;
import com.melvonor.ui.PassbookActivity;
import com.melvonor.ui.ProfileActivity;
import com.melvonor.ui.SignupActivity;
import com.melvonor.ui.SingleDigitActivity;
import com.melvonor.ui.SingleDigitBulkActivity;
import com.melvonor.ui.SinglePanaBulkActivity;
import com.melvonor.ui.WalletActivity;
import com.melvonor.ui.WinningActivity;
import com.melvonor.ui.WithdrawFundsActivity;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Picks the switch branch in onClick. Cases 0 to 18 each have their own action, and every
     * other value falls to the default dismiss.
     */
    public final int kind;
    /**
     * The object the chosen case acts on. It is cast without a check, so it must match that case,
     * for example a JodiBulkActivity for kind 4 or a BidFieldInfo for kind 18.
     */
    public final Object target;

    /**
     * The target comes first and the kind second, so callers write new
     * ActivityClickListener(activity, 4).
     */
    public ActivityClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(final View view) {
        final PannaActivity pannaActivity;
        TextView textView;
        EditText editText;
        String trimmedName;
        TextView textView2;
        String trimmedEmail;
        int kind = this.kind;
        Object target = this.target;
        // i starts at 1 and is used only by case 6, where it turns to 0 when the mobile field is
        // empty.
        int i = 1;
        switch (kind) {
            case 0:
                BankDetailsActivity bankDetailsActivity = (BankDetailsActivity) target;
                // Each case first checks its target for null and throws before doing any work.
                Intrinsics.checkNotNullParameter(bankDetailsActivity, "this$0");
                bankDetailsActivity.showEditPaymentDialog(2);
                return;
            case 1:
                BasePageActivity basePageActivity = (BasePageActivity) target;
                Intrinsics.checkNotNullParameter(basePageActivity, "this$0");
                // The notification screen is opened on top of the current one, and the current
                // screen is not finished.
                basePageActivity.startActivity(new Intent(basePageActivity, NotificationsActivity.class));
                return;
            case 2:
                FullSangamActivity fullSangamActivity = (FullSangamActivity) target;
                Intrinsics.checkNotNullParameter(fullSangamActivity, "this$0");
                // Cases 2 and 3 only close their screen, so these act as back buttons.
                fullSangamActivity.finish();
                return;
            case 3:
                JodiActivity jodiActivity = (JodiActivity) target;
                Intrinsics.checkNotNullParameter(jodiActivity, "this$0");
                jodiActivity.finish();
                return;
            case 4:
                JodiBulkActivity jodiBulkActivity = (JodiBulkActivity) target;
                Intrinsics.checkNotNullParameter(jodiBulkActivity, "this$0");
                // A bulk submission needs at least one jodi in the list. With none, it shows a
                // toast and the points field is never read.
                if (jodiBulkActivity.jodis.isEmpty()) {
                    String message = jodiBulkActivity.getString(R.string.bet_please_add_one_jodi);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.bet_please_add_one_jodi)");
                    jodiBulkActivity.showToast(message);
                    return;
                }
                EditText pointsInput = jodiBulkActivity.etPoints;
                if (pointsInput != null) {
                    // The text is trimmed before checking, so "  25 " becomes "25".
                    String points = StringsKt.trim((CharSequence) pointsInput.getText().toString()).toString();
                    // The checks run in order, so parseInt is reached only after toIntOrNull has
                    // accepted the text and cannot throw. "", "abc", "0" and "-5" are all
                    // rejected, and a value too large for an int fails toIntOrNull.
                    if ((points.length() == 0) || StringsKt.toIntOrNull(points) == null || Integer.parseInt(points) <= 0) {
                        String message = jodiBulkActivity.getString(R.string.bet_please_enter_valid_points);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.bet_please_enter_valid_points)");
                        jodiBulkActivity.showToast(message);
                        return;
                    }
                    PrefManager prefManager = jodiBulkActivity.prefManager;
                    if (prefManager != null) {
                        String mobile = prefManager.getMobile();
                        // A mobile that is null, or blank after trimming, gives the missing-mobile
                        // toast instead of a request.
                        String trimmedMobile = mobile != null ? StringsKt.trim((CharSequence) mobile).toString() : null;
                        if (!(trimmedMobile == null || trimmedMobile.length() == 0)) {
                            int parseInt = Integer.parseInt(points);
                            // The same stake applies to every jodi, so 3 jodis at 20 points give a
                            // total of 60.
                            int totalPoints = jodiBulkActivity.jodis.size() * parseInt;
                            View submitView = jodiBulkActivity.btnSubmit;
                            if (submitView != null) {
                                // The button is disabled and relabelled before the launch, so
                                // further taps are ignored while the bids are sent.
                                submitView.setEnabled(false);
                                TextView submitButton = jodiBulkActivity.btnSubmit;
                                if (submitButton != null) {
                                    submitButton.setText(jodiBulkActivity.getString(R.string.bet_submitting));
                                    // submitBids receives the mobile, the total, the activity and
                                    // the per-jodi points, and runs on the IO dispatcher in a
                                    // scope created just for this launch.
                                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> SubmitBidsContinuation2Kt.submitBids(trimmedMobile, totalPoints, jodiBulkActivity, parseInt, cont));
                                    return;
                                }
                                // This is reached when btnSubmit is null. The helper throws, so
                                // the following throw null is never reached; the same pattern
                                // repeats in the cases below.
                                Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                            throw null;
                        }
                        String message = jodiBulkActivity.getString(R.string.bet_missing_mobile);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.bet_missing_mobile)");
                        jodiBulkActivity.showToast(message);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("prefManager");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("etPoints");
                throw null;
            case 5:
                Dialog loginDialog = (Dialog) target;
                Intrinsics.checkNotNullParameter(loginDialog, "$dialog");
                // Case 5 only dismisses the dialog it was given.
                loginDialog.dismiss();
                return;
            case 6:
                LoginActivity loginActivity = (LoginActivity) target;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                EditText loginMobileInput = loginActivity.etMobile;
                if (loginMobileInput != null) {
                    String loginMobile = StringsKt.trim((CharSequence) loginMobileInput.getText().toString()).toString();
                    // An empty trimmed mobile clears i, which sends control to the "enter your
                    // mobile number first" prompt.
                    if (loginMobile.length() == 0) {
                        i = 0;
                    }
                    if (i != 0) {
                        // Only the length is checked, not whether the characters are digits.
                        // "98765 43210" keeps its inner space after trimming, has 11 characters
                        // and is rejected.
                        if (loginMobile.length() != 10) {
                            ToastHelper.showNoticeForMessage(loginActivity, "Please enter a valid 10-digit mobile number");
                            editText = loginActivity.etMobile;
                            textView2 = editText;
                            if (textView2 != null) {
                                // Focus goes back to the mobile field so the user can correct it
                                // at once.
                                textView2.requestFocus();
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("etMobile");
                            throw null;
                        }
                        // With lastMobile empty, no request is sent and only the support notice is
                        // shown.
                        if (loginActivity.lastMobile.isEmpty()) {
                            ToastHelper.showNoticeForMessage(loginActivity, "Support not available. Please try again later.");
                            return;
                        } else {
                            // Loading is switched on before the launch, and
                            // forgotPasswordCoroutine receives the trimmed mobile and the
                            // activity.
                            loginActivity.setLoading(true);
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> ForgotPasswordCoroutineKt.forgotPasswordCoroutine(loginMobile, loginActivity, cont));
                            return;
                        }
                    }
                    // Reached only when the trimmed mobile is empty.
                    ToastHelper.showNoticeForMessage(loginActivity, "Please enter your mobile number first");
                    textView = loginActivity.etMobile;
                    if (textView != null) {
                        textView.requestFocus();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("etMobile");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("etMobile");
                    throw null;
                }
            case 7:
                MainGaliDisawarActivity mainGaliDisawarActivity = (MainGaliDisawarActivity) target;
                Intrinsics.checkNotNullParameter(mainGaliDisawarActivity, "this$0");
                Intent intent = new Intent(mainGaliDisawarActivity, WinningActivity.class);
                // The winning screen reads the market type from this extra, and here it is always
                // "galidesawar".
                intent.putExtra("extra_market_type", "galidesawar");
                mainGaliDisawarActivity.startActivity(intent);
                return;
            case 8:
                MotorActivity motorActivity = (MotorActivity) target;
                Intrinsics.checkNotNullParameter(motorActivity, "this$0");
                // If the close session is unavailable, the toast names closeTime and the session
                // stays as it was.
                if (!motorActivity.closeAvailable) {
                    String message = motorActivity.getString(R.string.session_close_closed_fmt, motorActivity.closeTime);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.sessi…se_closed_fmt, closeTime)");
                    motorActivity.showToast(message);
                    return;
                }
                // The session is set before the buttons refresh and the timer restarts, so both
                // see "Close".
                motorActivity.currentSession = "Close";
                motorActivity.updateSessionButtons();
                motorActivity.restartTimer();
                return;
            case 9:
                pannaActivity = (PannaActivity) target;
                Set<String> pannaSet = PannaActivity.pannas;
                Intrinsics.checkNotNullParameter(pannaActivity, "this$0");
                // This is the Open counterpart of case 8 for the panna screen, and it reports
                // through showMessage rather than showToast.
                if (!pannaActivity.openAvailable) {
                    String message = pannaActivity.getString(R.string.session_open_closed_fmt, pannaActivity.openTime);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.sessi…pen_closed_fmt, openTime)");
                    pannaActivity.showMessage(message);
                    return;
                }
                pannaActivity.sessionName = "Open";
                pannaActivity.updateSessionButtons();
                pannaActivity.restartTimer();
                return;
            case 10:
                PassbookActivity passbookActivity = (PassbookActivity) target;
                Intrinsics.checkNotNullParameter(passbookActivity, "this$0");
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the picker opens
                // on the date held in the activity's calendar. PassbookDateListener receives the
                // date the user picks.
                new DatePickerDialog(passbookActivity, new PassbookDateListener(passbookActivity), passbookActivity.calendar.get(1), passbookActivity.calendar.get(2), passbookActivity.calendar.get(5)).show();
                return;
            case 11:
                ProfileActivity profileActivity = (ProfileActivity) target;
                Intrinsics.checkNotNullParameter(profileActivity, "this$0");
                EditText profileNameInput = profileActivity.etProfileName;
                if (profileNameInput != null) {
                    Editable nameText = profileNameInput.getText();
                    String name = nameText != null ? nameText.toString() : null;
                    String email = "";
                    // A null field text, or one that trims to nothing, leaves trimmedName as "",
                    // which then fails the length check.
                    if (name == null || (trimmedName = StringsKt.trim((CharSequence) name).toString()) == null) {
                        trimmedName = "";
                    }
                    EditText profileEmailInput = profileActivity.emailInput;
                    if (profileEmailInput != null) {
                        Editable emailText = profileEmailInput.getText();
                        String rawEmail = emailText != null ? emailText.toString() : null;
                        // Email defaults to "" when the field has no text, and an empty email
                        // counts as valid below.
                        if (rawEmail != null && (trimmedEmail = StringsKt.trim((CharSequence) rawEmail).toString()) != null) {
                            email = trimmedEmail;
                        }
                        PrefManager profilePrefManager = profileActivity.prefManager;
                        if (profilePrefManager != null) {
                            String profileMobile = profilePrefManager.getMobile();
                            // With no stored mobile, the click ends silently without any toast.
                            if (profileMobile != null) {
                                // The name must have at least 2 characters after trimming, so "A"
                                // is rejected.
                                if (trimmedName.length() < 2) {
                                    String message = profileActivity.getString(R.string.profile_err_name);
                                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.profile_err_name)");
                                    profileActivity.showToast(message);
                                    return;
                                } else if (email.length() <= 0 || Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                                    View saveView = profileActivity.btnSaveProfile;
                                    if (saveView != null) {
                                        saveView.setEnabled(false);
                                        TextView saveButton = profileActivity.btnSaveProfile;
                                        if (saveButton != null) {
                                            saveButton.setText(profileActivity.getString(R.string.profile_saving));
                                            // saveProfile is called directly on this thread, not
                                            // through BuildersKt.launch like the other requests.
                                            SaveProfileCoroutineKt.saveProfile(profileActivity, profileMobile, trimmedName, email);
                                            return;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("btnSaveProfile");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("btnSaveProfile");
                                    throw null;
                                } else {
                                    String message = profileActivity.getString(R.string.profile_err_email);
                                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.profile_err_email)");
                                    profileActivity.showToast(message);
                                    return;
                                }
                            }
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("prefManager");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("etProfileEmail");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("etProfileName");
                throw null;
            case 12:
                SignupActivity signupActivity = (SignupActivity) target;
                Intrinsics.checkNotNullParameter(signupActivity, "this$0");
                EditText signupNameInput = signupActivity.etName;
                if (signupNameInput != null) {
                    String signupName = StringsKt.trim((CharSequence) signupNameInput.getText().toString()).toString();
                    EditText signupMobileInput = signupActivity.etMobile;
                    if (signupMobileInput != null) {
                        String signupMobile = StringsKt.trim((CharSequence) signupMobileInput.getText().toString()).toString();
                        EditText signupPinInput = signupActivity.etPin;
                        if (signupPinInput != null) {
                            String signupPin = StringsKt.trim((CharSequence) signupPinInput.getText().toString()).toString();
                            // valid becomes true only if all three checks pass, and only the first
                            // failing check shows its toast. For example, "Ravi", "9876543210" and
                            // "123" give the PIN message.
                            boolean valid = false;
                            if (signupName.length() < 2) {
                                signupActivity.showToast("Enter valid name");
                            } else if (signupMobile.length() != 10) {
                                signupActivity.showToast("Mobile must be 10 digits");
                            } else if (signupPin.length() >= 4) {
                                valid = true;
                            } else {
                                signupActivity.showToast("PIN must be at least 4 characters");
                            }
                            if (valid) {
                                signupActivity.setLoading(true);
                                PrefManager signupPrefManager = signupActivity.prefManager;
                                if (signupPrefManager != null) {
                                    // The stored firebase_token, or null if none is saved, is sent
                                    // along with the name, mobile and PIN into SignupTask.
                                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new SignupTask(signupName, signupMobile, signupPin, signupPrefManager.prefs.getString("firebase_token", null), signupActivity).invoke(cont));
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("prefManager");
                                    throw null;
                                }
                            }
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("etPin");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("etMobile");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("etName");
                throw null;
            case 13:
                SingleDigitActivity singleDigitActivity = (SingleDigitActivity) target;
                Intrinsics.checkNotNullParameter(singleDigitActivity, "this$0");
                // When the screen is forced to open-only or close-only, tapping the Close button
                // does nothing at all.
                if (!singleDigitActivity.forceOpenOnly && !singleDigitActivity.forceCloseOnly) {
                    if (singleDigitActivity.closeAvailable) {
                        singleDigitActivity.selectedSession = "Close";
                        singleDigitActivity.updateSessionButtons();
                        // On success it calls startCountdown rather than restartTimer, which is
                        // the timer method of this activity.
                        singleDigitActivity.startCountdown();
                        return;
                    }
                    String message = singleDigitActivity.getString(R.string.session_close_closed_fmt, singleDigitActivity.closeTime);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.sessi…se_closed_fmt, closeTime)");
                    singleDigitActivity.showToast(message);
                    return;
                }
                return;
            case 14:
                SingleDigitBulkActivity singleDigitBulkActivity = (SingleDigitBulkActivity) target;
                Intrinsics.checkNotNullParameter(singleDigitBulkActivity, "this$0");
                // This is the Open-session switch for the single digit bulk screen and follows the
                // same pattern as case 9.
                if (!singleDigitBulkActivity.openAvailable) {
                    String message = singleDigitBulkActivity.getString(R.string.session_open_closed_fmt, singleDigitBulkActivity.openTime);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.sessi…pen_closed_fmt, openTime)");
                    singleDigitBulkActivity.showToast(message);
                    return;
                }
                singleDigitBulkActivity.session = "Open";
                singleDigitBulkActivity.updateSessionButtons();
                singleDigitBulkActivity.restartTimer();
                return;
            case 15:
                SinglePanaBulkActivity singlePanaBulkActivity = (SinglePanaBulkActivity) target;
                Map<Integer, List<String>> panasByDigit = SinglePanaBulkActivity.panasByDigit;
                Intrinsics.checkNotNullParameter(singlePanaBulkActivity, "this$0");
                if (!singlePanaBulkActivity.closeSessionAvailable) {
                    String message = singlePanaBulkActivity.getString(R.string.session_close_closed_fmt, singlePanaBulkActivity.closeTime);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.sessi…se_closed_fmt, closeTime)");
                    singlePanaBulkActivity.showToast(message);
                    return;
                }
                singlePanaBulkActivity.sessionType = "Close";
                // The selection is cleared before the buttons, digits and summary redraw, so no
                // choice made in the previous session carries into Close.
                singlePanaBulkActivity.clearSelection();
                singlePanaBulkActivity.updateSessionButtons();
                singlePanaBulkActivity.updateDigitButtons();
                singlePanaBulkActivity.updateSummary();
                singlePanaBulkActivity.startCountdown();
                return;
            case 16:
                WalletActivity walletActivity = (WalletActivity) target;
                Intrinsics.checkNotNullParameter(walletActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "it");
                // The tapped view is passed along so the animation runs on it before
                // WithdrawFundsActivity opens.
                walletActivity.animateAndNavigate(view, WithdrawFundsActivity.class);
                return;
            case 17:
                WinningActivity winningActivity = (WinningActivity) target;
                Intrinsics.checkNotNullParameter(winningActivity, "this$0");
                // This moves to the next page and then reapplies the filters to refresh what is
                // shown.
                winningActivity.pageNumber++;
                winningActivity.applyFilters();
                return;
            case 18:
                BidFieldInfo bidFieldInfo = (BidFieldInfo) target;
                Intrinsics.checkNotNullParameter(bidFieldInfo, "$field");
                Context viewContext = view.getContext();
                Intrinsics.checkNotNullExpressionValue(viewContext, "it.context");
                // A finishing or destroyed activity cannot host a new window, so no dialog is
                // built in that case.
                if (viewContext instanceof Activity) {
                    Activity activity = (Activity) viewContext;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }
                // The layout and its strings use the locale-adjusted context, while the
                // BottomSheetDialog is built on the view's own context.
                Context localizedContext = LocaleHelper.applyLocale(viewContext);
                BottomSheetDialog infoDialog = new BottomSheetDialog(viewContext);
                View dialogView = LayoutInflater.from(localizedContext).inflate(R.layout.dialog_bid_field_info, (ViewGroup) null);
                infoDialog.setContentView(dialogView);
                infoDialog.setCancelable(true);
                infoDialog.setOnShowListener(new DialogShowListener(infoDialog));
                ((TextView) dialogView.findViewById(R.id.tvBidInfoHeadline)).setText(localizedContext.getString(bidFieldInfo.headline));
                ((TextView) dialogView.findViewById(R.id.tvBidInfoMessage)).setText(localizedContext.getString(bidFieldInfo.message));
                ((TextView) dialogView.findViewById(R.id.tvBidInfoExample)).setText(localizedContext.getString(bidFieldInfo.example));
                ((TextView) dialogView.findViewById(R.id.btnBidInfoOk)).setOnClickListener(new BackClickListener(infoDialog, 20));
                // Any exception thrown by show() is swallowed, so a failed dialog does not crash
                // the click.
                try {
                    infoDialog.show();
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                // The default branch covers every unlisted kind, and it only dismisses a bottom
                // sheet.
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) target;
                Intrinsics.checkNotNullParameter(bottomSheetDialog, "$dialog");
                bottomSheetDialog.dismiss();
                return;
        }
    }
}
