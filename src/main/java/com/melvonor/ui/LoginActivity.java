/*
 * Drives the sign-in screen: onCreate binds the views and sets inset padding on the scroll view.
 * It also wires the action button and the forgot-password and sign-up links, then starts loading
 * the support contact. The fields and helpers are public, and the click listeners and the contact
 * loader are all given this activity, so they work on this shared state. authMode starts at 1, the
 * mobile-number step.
 */
package com.melvonor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import com.melvonor.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import unnamed.ActionClickListener;
import unnamed.ActivityClickListener;
import unnamed.BaseActivity;
import unnamed.FetchSupportContactContinuationKt;
import unnamed.InsetsPaddingListener;
import unnamed.PrefManager;
import unnamed.ToastHelper;

/**
 * Sign-in screen in three steps: the mobile number is checked first, then an active account asks
 * for its PIN and an unknown number for the sign-up fields. authMode is 1, 2 or 3 for those steps.
 */
public final class LoginActivity extends BaseActivity {
    public EditText etMobile;
    public EditText etPassword;
    public EditText etName;
    public EditText etPin;
    public View passwordSection;
    public View signupSection;
    public Button btnAction;
    public ProgressBar progressBar;
    public PrefManager prefManager;
    public int authMode = 1;
    /** The support WhatsApp number, filled by fetchSupportContact(); empty until then. */
    public String lastMobile = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        prefManager = new PrefManager(this);
        setContentView(R.layout.activity_login);
        ScrollView loginScroll = findViewById(R.id.loginScroll);
        View loginContent = findViewById(R.id.loginContent);
        etMobile = findViewById(R.id.etMobile);
        etPassword = findViewById(R.id.etPassword);
        etName = findViewById(R.id.etName);
        etPin = findViewById(R.id.etPin);
        passwordSection = findViewById(R.id.passwordSection);
        signupSection = findViewById(R.id.signupSection);
        btnAction = findViewById(R.id.btnAction);
        progressBar = findViewById(R.id.progressBar);
        TextView tvForgotPassword = findViewById(R.id.tvForgotPassword);
        TextView tvSignup = findViewById(R.id.tvSignup);

        // 16dp in pixels, passed twice to InsetsPaddingListener; at density 3 it is 48.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        ViewCompat.setOnApplyWindowInsetsListener(loginScroll, new InsetsPaddingListener(padding, loginContent, padding, this, loginScroll));
        btnAction.setOnClickListener(new ActionClickListener(this, 7));
        tvForgotPassword.setOnClickListener(new ActivityClickListener(this, 6));
        // Sign-up opens on top of this screen; this activity is not finished.
        tvSignup.setOnClickListener(v -> startActivity(new Intent(this, SignupActivity.class)));
        fetchSupportContact();
    }

    /** A mobile number is ten digits; anything else is refused with the screen's message. */
    public final boolean isValidMobile(String mobile) {
        // The value needs exactly ten characters, each an ASCII digit. It is not trimmed here, so
        // "98765 4321" or a number with a leading space fails.
        if (mobile.length() == 10 && mobile.matches("[0-9]+")) {
            return true;
        }
        // On failure the notice is shown and focus moves back to the mobile field, so the caller
        // only has to stop.
        ToastHelper.showNoticeForMessage(this, getString(R.string.login_invalid_mobile));
        etMobile.requestFocus();
        return false;
    }

    public final void setLoading(boolean loading) {
        // While loading, the button is disabled, so another tap cannot start a second request
        // until setLoading(false).
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        btnAction.setEnabled(!loading);
    }

    public final void fetchSupportContact() {
        // The coroutine runs in the activity's lifecycleScope, which starts it on the main thread
        // and cancels it when the activity is destroyed. The Java lambda plays the suspend block
        // by taking the continuation and passing it on.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> FetchSupportContactContinuationKt.fetchSupportContactContinuation(this, continuation));
    }
}
