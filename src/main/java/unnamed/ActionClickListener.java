/*
 * Dispatches button clicks for many screens through one listener class. The constructor stores a
 * target object and an integer type, and onClick switches on that type. Each branch casts the
 * target to the class it expects, then acts on that object's fields and methods. Branches share no
 * state beyond the two final fields set at construction. They open a support chat link, close a
 * dialog, discard or clear input, save a language choice, check login or signup input before
 * background work, and move between screens, sessions, dates and pages.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.melvonor.R;
import com.melvonor.ui.AddFundsActivity;
import com.melvonor.ui.BankDetailsActivity;
import com.melvonor.ui.FullSangamActivity;
import com.melvonor.ui.HomeActivity;
import com.melvonor.ui.JodiBulkActivity;
import com.melvonor.ui.LanguageSelectActivity;
import com.melvonor.ui.LoginActivity;
import com.melvonor.ui.MainGaliDisawarActivity;
import com.melvonor.ui.MotorActivity;
import com.melvonor.ui.NotificationsActivity;
import com.melvonor.ui.PassbookActivity;
import com.melvonor.ui.StarlineActivity;
import com.melvonor.ui.WinningActivity;
import com.melvonor.ui.WithdrawFundsActivity;
import com.melvonor.ui.WithdrawHistoryActivity;

import java.util.Calendar;
import java.util.regex.Pattern;

import androidx.appcompat.app.AlertDialog;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the onClick branch. Values 1 to 12 have their own case, and every other value falls
     * to the default branch.
     */
    public final int type;

    /**
     * Each branch casts this object to its own type, so the object must match the type given. For
     * example, type 7 needs a LoginActivity; a mismatch throws ClassCastException when the click
     * happens.
     */
    public final KeyEvent.Callback target;

    public ActionClickListener(KeyEvent.Callback keycomponent, int i) {
        type = i;
        target = keycomponent;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 1: {//AddFundsActivity
                final AddFundsActivity activity = (AddFundsActivity) target;
                String msg;
                // Check if pendingPayToken is blank
                if (StringsKt.isBlank(activity.pendingPayToken)) {
                    // Token is missing, show error message
                    msg = activity.getString(R.string.support_whatsapp_unavailable);
                } else {
                    // Preset to the fallback text so that any exception while building or
                    // launching the link ends at the toast below instead of escaping the click
                    // handler.
                    msg = "Could not open WhatsApp";
                    try {
                        // Token is present, proceed with sending message
                        String userName = "User";
                        PrefManager prefManager = activity.prefManager;
                        String storedName = prefManager.getUserName();
                        if (storedName != null) {
                            userName = storedName;
                        }
                        String mobile = "";
                        PrefManager prefManager2 = activity.prefManager;
                        String storedMobile = prefManager2.getMobile();
                        if (storedMobile != null) {
                            mobile = storedMobile;
                        }

                        // Only null stored values are replaced: a null name becomes "User" and a
                        // null mobile becomes empty, while a stored empty name gives an empty Name
                        // line.
                        String msg2 = ("\nHi, I need help with deposit.\n\nName: " + userName + "\nMobile: " + mobile + "\n\nI am having problem with deposit.\n            ");
                        // trimIndent drops the leading newline and the trailing line of spaces
                        // before the text is percent-encoded for the query string.
                        String encoded = Uri.encode(StringsKt.trimIndent(msg2));

                        String originalInput = activity.pendingPayToken;
                        Pattern expression = Pattern.compile("[^0-9]");
                        // Keeps only digits, so a token such as "a1-2b3" becomes "123"; that digit
                        // string is the number the chat link points at.
                        String temp = expression.matcher(originalInput).replaceAll("");

                        String s = "https://wa.me/" + temp + "?text=" + encoded;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                        activity.startActivity(intent);
                        // Returning here skips the toast, which shows only for a blank token or a
                        // failure.
                        return;
                    }
                    catch (Exception ignored) {
                    }
                }
                activity.showToast(msg);
                return;
            }
            case 2: {//BankDetailsActivity
                final BankDetailsActivity activity = (BankDetailsActivity) target;
                activity.showEditPaymentDialog(1);
                return;
            }
            case 3: {//BankDetailsActivity
                final AlertDialog dialog = (AlertDialog) target;
                dialog.dismiss();
                return;
            }
            case 4: {//FullSangamActivity
                final FullSangamActivity activity = (FullSangamActivity) target;
                // Any filled field means there is input that would be lost
                boolean hasInput = StringsKt.trim((CharSequence) activity.openPannaInput.getText().toString()).toString().length() > 0
                        || StringsKt.trim((CharSequence) activity.closePannaInput.getText().toString()).toString().length() > 0
                        || StringsKt.trim((CharSequence) activity.pointsInput.getText().toString()).toString().length() > 0;
                if (hasInput) {
                    // The discard action gets the activity so the dialog's confirm path can act on
                    // it. With all three fields empty, the screen closes at once with no prompt.
                    activity.showDiscardDialog(new DiscardInputAction(activity));
                } else {
                    activity.closeScreen();
                }
                return;
            }
            case 5: {//JodiBulkActivity
                final JodiBulkActivity activity = (JodiBulkActivity) target;
                // The adapter is notified after the list is emptied so the list view redraws as
                // empty. The summary is then recomputed from the empty data.
                activity.jodis.clear();
                activity.jodiAdapter.notifyDataSetChanged();
                activity.refreshSummary();
                return;
            }
            case 6: {//LanguageSelectActivity
                LanguageSelectActivity activity = (LanguageSelectActivity) target;
                String code = activity.selectedCode;
                Context applicationContext = activity.getApplicationContext();
                // Persist the chosen language
                (applicationContext == null ? activity : applicationContext).getSharedPreferences("lang_prefs", 0)
                        .edit().putString("selected_lang", code).putBoolean("language_explicitly_chosen", true)
                        .commit();

                // commit() above writes synchronously, so the language and its explicit-choice
                // flag are stored before the next screen starts. The login flag then picks the
                // destination: true goes to HomeActivity, and false or missing goes to
                // LoginActivity.
                PrefManager prefManager = activity.prefs;
                Class clazz;
                if (prefManager.prefs.getBoolean("is_logged_in", false)) {
                    clazz = HomeActivity.class;
                } else {
                    clazz = LoginActivity.class;
                }
                Intent intent = new Intent(activity, clazz);
                if (clazz == HomeActivity.class) {
                    // Launch flags are set only on the home route; the login route starts with
                    // default flags.
                    intent.setFlags(268468224);
                }
                activity.startActivity(intent);
                // finish() takes the language screen off the back stack, so pressing back from the
                // next screen does not return here.
                activity.finish();
                return;
            }
            case 7: {//LoginActivity
                final LoginActivity activity = (LoginActivity) target;
                // authMode is 1-based: 1 checks the mobile, 2 logs in with mobile and password,
                // and 3 signs up. Any other value matches no case, and the click does nothing.
                switch (activity.authMode - 1) {
                    case 0: {
                        EditText mobileInput = activity.etMobile;
                        String mobile = StringsKt.trim((CharSequence) mobileInput.getText().toString()).toString();
                        // isValidMobile alone decides here; when it rejects the number, no loading
                        // state is set and no request starts.
                        if (activity.isValidMobile(mobile)) {
                            activity.setLoading(true);
                            // Loading is switched on before the coroutine is launched on the IO
                            // dispatcher, so the mobile check runs off the main thread while the
                            // UI already shows it is busy.
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new CheckMobileCoroutine(mobile, activity).invoke(cont));
                        }
                        break;
                    }
                    case 1: {
                        EditText mobileInput2 = activity.etMobile;
                        String mobile2 = StringsKt.trim((CharSequence) mobileInput2.getText().toString()).toString();
                        EditText passwordInput = activity.etPassword;
                        String pwd = StringsKt.trim((CharSequence) passwordInput.getText().toString()).toString();
                        if (activity.isValidMobile(mobile2)) {
                            boolean valid;
                            // Length is counted after trimming: " ab1 " has length 3 and is
                            // rejected with a notice, while "abcd" passes.
                            if (pwd.length() < 4) {
								String str = "Password must be at least 4 characters";
								ToastHelper.showNoticeForMessage(activity, str);
                                valid = false;
							} else {
                                valid = true;
                            }
                            if (valid) {
                                activity.setLoading(true);
                                // Unlike the other two modes, login is started by calling
                                // performLogin directly rather than by launching a coroutine here.
                                new PerformLoginCoroutine(activity).performLogin(mobile2, pwd);
                            }
                        }
                        break;
                    }
                    case 2: {
                        EditText nameInput = activity.etName;
                        String name = StringsKt.trim((CharSequence) nameInput.getText().toString()).toString();
                        EditText mobileInput3 = activity.etMobile;
                        String mobile3 = StringsKt.trim((CharSequence) mobileInput3.getText().toString()).toString();
                        EditText pinInput = activity.etPin;
                        String pin = StringsKt.trim((CharSequence) pinInput.getText().toString()).toString();
                        if (activity.isValidMobile(mobile3)) {
                            boolean valid;
                            // Checks run in order and stop at the first failure, so only one
                            // notice shows: the mobile first, then a name of at least 2
                            // characters, then a PIN of at least 4.
                            if (name.length() < 2) {
                                String str = "Enter valid name";
                                ToastHelper.showNoticeForMessage(activity, str);
                                valid = false;
                            } else {
                                valid = true;
                            }
                            if (valid) {
                                if (pin.length() < 4) {
                                    String str = "PIN must be at least 4 digits";
                                    ToastHelper.showNoticeForMessage(activity, str);
                                    valid = false;
                                }
                                if (valid) {
                                    activity.setLoading(true);
                                    // The trimmed name, mobile and PIN captured above are passed
                                    // to performSignup inside a coroutine on the IO dispatcher.
                                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> SignupCoroutineKt.performSignup(activity, name, mobile3, pin, cont));
                                }
                            }
                        }
                        break;
                    }
                }
                return;
            }
            case 8: {//MainGaliDisawarActivity
                final MainGaliDisawarActivity activity = (MainGaliDisawarActivity) target;
                Intent intent = new Intent(activity, WinningActivity.class);
                // Passes the market type under the key extra_market_type to the WinningActivity
                // being opened.
                intent.putExtra("extra_market_type", "galidesawar");
                activity.startActivity(intent);
                return;
            }
            case 9: {//MotorActivity
                final MotorActivity activity = (MotorActivity) target;
                // When the open session is unavailable, the toast puts openTime into the formatted
                // message and the session stays as it was. Otherwise the session becomes Open, the
                // buttons redraw for it and the timer restarts.
                if (!activity.openAvailable) {
					String openTime = activity.openTime;
					String msg = activity.getString(R.string.session_open_closed_fmt, openTime);
					activity.showToast(msg);
                } else {
                    activity.currentSession = "Open";
                    activity.updateSessionButtons();
                    activity.restartTimer();
                }
                return;
            }
            case 10: {//PassbookActivity
                final PassbookActivity activity = (PassbookActivity) target;
                // Calendar.add rolls across month and year, so one step back from the 1st of March
                // lands on the last day of February. The label is then refreshed from the changed
                // calendar.
                activity.calendar.add(Calendar.DAY_OF_MONTH, -1);
                activity.updateDateLabel();
                return;
            }
            case 11: {//StarlineActivity
                StarlineActivity activity = (StarlineActivity) target;
                activity.startActivity(new Intent(activity, NotificationsActivity.class));
                return;
            }
            case 12: {//WinningActivity
                final WinningActivity activity = (WinningActivity) target;
                // The page is set back to 1 before applyFilters runs, so filtering starts from the
                // first page.
                activity.pageNumber = 1;
                activity.applyFilters();
                return;
            }
            default: {
                // Every type outside 1 to 12 ends here, so the target must be a
                // WithdrawFundsActivity; the click opens the withdraw history screen.
                Context context = (Context) target;
                WithdrawFundsActivity activity = (WithdrawFundsActivity) context;
				activity.startActivity(new Intent(activity, WithdrawHistoryActivity.class));
            }
        }
    }
}
