/*
 * Login prompt: the login button starts RegisterActivity from the dialog's context and closes the
 * dialog, while the cancel button only closes it.
 */
package com.ralsaza.umbrella.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralsaza.umbrella.R;
import com.ralsaza.umbrella.Views.RegisterActivity;

/**
 * 未登录时的登录提示框
 */
public class LoginDialog extends Dialog {

    public LoginDialog(Context context, int themeResId) {
        // themeResId is passed straight to Dialog, which styles the window.
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dialog);

        findViewById(R.id.login_button).setOnClickListener(view -> {
            getContext().startActivity(new Intent(getContext(), RegisterActivity.class));
            // Closed after starting the next page so that the prompt isn't still over the previous
            // screen on return.
            dismiss();
        });
        findViewById(R.id.cancel_button).setOnClickListener(view -> dismiss());
    }
}
