/*
 * Signup screen that sends an already logged-in user straight to HomeActivity and closes itself.
 * Otherwise it inflates a layout looked up by resource name and binds the form views by name. It
 * then pads the scroll view through a window-insets listener and attaches focus and click
 * listeners, each built with this activity and a numeric selector. showToast, scrollToView and
 * setLoading are public helpers. setLoading depends on progressBar and btnSignup, so it works only
 * after onCreate has passed the login check and bound the views.
 */
package com.melvonor.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import unnamed.ActivityClickListener;
import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.FocusChangeListener;
import unnamed.PrefManager;
import unnamed.WindowInsetsListener;

public final class SignupActivity extends BaseActivity {
    public View signupContent;
    public Button btnSignup;
    public EditText etName;
    public ProgressBar progressBar;
    public ScrollView signupScroll;
    public TextView tvLogin;
    public PrefManager prefManager;
    public EditText etMobile;
    public EditText etPin;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        prefManager = new PrefManager(this);

        // With the default false, a missing flag keeps the user here. When the flag is true, the
        // return skips all view setup, so every view field stays null.
        if (prefManager.prefs.getBoolean("is_logged_in", false)) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }

        // Layout and views are resolved by resource name at runtime
        setContentView(getResources().getIdentifier("activity_signup", "layout", getPackageName()));

        // getIdentifier returns 0 for an unknown name, and findViewById then yields null, so a
        // renamed resource surfaces only when the field is used.
        signupScroll = (ScrollView) findViewById(getResources().getIdentifier("signupScroll", "id", getPackageName()));
        signupContent = findViewById(getResources().getIdentifier("signupContent", "id", getPackageName()));
        etName = (EditText) findViewById(getResources().getIdentifier("etName", "id", getPackageName()));
        etMobile = (EditText) findViewById(getResources().getIdentifier("etMobile", "id", getPackageName()));
        etPin = (EditText) findViewById(getResources().getIdentifier("etPin", "id", getPackageName()));
        btnSignup = (Button) findViewById(getResources().getIdentifier("btnSignup", "id", getPackageName()));
        tvLogin = (TextView) findViewById(getResources().getIdentifier("tvLogin", "id", getPackageName()));
        progressBar = (ProgressBar) findViewById(getResources().getIdentifier("progressBar", "id", getPackageName()));

        // This converts 16 dp to pixels, truncating the fraction; at density 2.0 it gives 32 px,
        // which is handed to the insets listener.
        int i = (int) (16 * getResources().getDisplayMetrics().density);
        ViewCompat.setOnApplyWindowInsetsListener(signupScroll, new WindowInsetsListener(i, this));
        // This asks for insets to be dispatched now, so the listener runs without waiting for the
        // next layout change.
        ViewCompat.requestApplyInsets(signupScroll);

        // Each of the three inputs gets its own focus listener instance, all built with selector
        // 2.
        Iterator it = CollectionsKt.listOf(new EditText[]{etName, etMobile, etPin}).iterator();
        while (it.hasNext()) {
            ((EditText) it.next()).setOnFocusChangeListener(new FocusChangeListener(this, 2));
        }

        btnSignup.setOnClickListener(new ActivityClickListener(this, 12));
        tvLogin.setOnClickListener(new BackClickListener(this, 16));
    }

    public final void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isValidScreen() {
        return true;
    }

    @Override
    public void onBackPressedHook() {
    }

    public final void scrollToView(ScrollView scrollView, View child) {
        // Margin of 24 dp in pixels, for example 72 at density 3.0.
        int margin = (int) (24 * getResources().getDisplayMetrics().density);
        Rect rect = new Rect();
        child.getDrawingRect(rect);
        // The drawing rect is in the child's own coordinates; it must be mapped into the scroll
        // view's coordinates, which the child's request does on its way up to the scroll view.
        // Extend the target area so the view is not flush with the screen edge
        rect.inset(0, -margin);
        // Passing true for immediate makes the scroll jump instead of animating.
        child.requestRectangleOnScreen(rect, true);
    }

    public final void setLoading(boolean loading) {
        // GONE rather than INVISIBLE lets the layout reclaim the bar's space. Disabling the button
        // means taps on it do nothing until loading is switched off.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        btnSignup.setEnabled(!loading);
    }
}
