/*
 * Shows the change-password form inside the shared page container. onCreate inflates the layout
 * and keeps references to the three password fields, the button and the progress bar. It then
 * routes button clicks to a BackClickListener built with this activity and kind 4.
 */
package com.melvonor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.melvonor.R;

import unnamed.BackClickListener;
import unnamed.BasePageActivity;

public final class ChangePasswordActivity extends BasePageActivity {
    public static final int DEFAULT_FLAG;
    public EditText etCurrentPassword;
    public EditText etNewPassword;
    public EditText etConfirmPassword;
    public Button btnChangePassword;
    public final int selectedMenuId;
    public final int defaultItemId;

    static {
        DEFAULT_FLAG = 0;
    }

    public ChangePasswordActivity() {
        selectedMenuId = R.id.nav_change_password;
        defaultItemId = R.id.bottom_home;
    }

    @Override
    public final int getDefaultItemId() { return defaultItemId; }
    /**
     * Assigned in onCreate from the inflated layout, like the other view fields. It stays null
     * when the content container is missing.
     */
    public ProgressBar progressBar;

    @Override
    public final int getSelectedMenuId() {
        return selectedMenuId;
    }

    @Override
    public final int getTitleRes() {
        return R.string.pin_title;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewGroup container = this.contentContainer;
        // Without a content container the form is never inflated, so the view fields and the click
        // listener stay unset.
        if (container == null) return;
        // Clearing the container first leaves only this form in it.
        container.removeAllViews();
        View view = LayoutInflater.from(this).inflate(R.layout.activity_change_password, container, false);
        container.addView(view);

        etCurrentPassword = view.findViewById(R.id.etCurrentPassword);
        etNewPassword = view.findViewById(R.id.etNewPassword);
        etConfirmPassword = view.findViewById(R.id.etConfirmPassword);
        btnChangePassword = view.findViewById(R.id.btnChangePassword);
        progressBar = view.findViewById(R.id.progressBar);

        btnChangePassword.setOnClickListener(new BackClickListener(this, 4));
    }
}
