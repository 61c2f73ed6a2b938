/*
 * Asks for a recovery email address, checks it and saves it with `Preferences.setRecoveryEmail`.
 * When started with the "isEmailChange" extra, the field is prefilled with the saved email;
 * otherwise it is prefilled from an email-like device account name. Saving, pressing Back and
 * stopping all finish the activity. Saving and Back also set the lock time in `Preferences`.
 */
package com.cyrovio.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.systemoptimizer.global.GlobalMethods;
import com.cyrovio.utils.Preferences;
import com.cyrovio.utils.Util;
import com.dalsafen.cleaner.R;

import java.util.regex.Pattern;

public class PasswordActivity extends AppCompatActivity {

    private EditText et_email;
    private Button btn_save;
    /**
     * True when the extra "isEmailChange" is present; only the key's presence is checked, not its
     * value.
     */
    private boolean isEmailChange;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalMethods.SETAPPLAnguage(this);
        setContentView(R.layout.password_activity);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        getSupportActionBar().hide();


        et_email=findViewById(R.id.et_email);
        btn_save=findViewById(R.id.btn_save);
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;



        if (getIntent()!=null)
        {   if (getIntent().hasExtra("isEmailChange"))
        {
            isEmailChange=true;
        }
        }


        if (isEmailChange)
        {
            if (!Preferences.getRecoveryEmail().isEmpty())
            {
                if (isEmailChange)
                {
                    et_email.setText(Preferences.getRecoveryEmail());
                }
            }
        }else {
            // Each account whose name matches the email pattern overwrites the field, so the last
            // match is shown.
            Account[] accounts = AccountManager.get(PasswordActivity.this).getAccounts();
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {

                    et_email.setText(account.name);
                }
            }
        }


        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is checked for emptiness first, then for validity, and each
                // failure puts its own error on the field.
                if (!et_email.getText().toString().trim().isEmpty())
                {


                    if (Util.isEmailValid(et_email.getText().toString().trim()))
                    {
                        // The keyboard is hidden only when some view has focus.
                        View view = getCurrentFocus();
                        if(view!=null){
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(),0);
                        }

                        Toast.makeText(PasswordActivity.this, isEmailChange?getResources().getString(R.string.security_email_change):getResources().getString(R.string.security_email_set), Toast.LENGTH_SHORT).show();
                        Preferences.setRecoveryEmail(et_email.getText().toString().trim());
                        // Stores a lock time one second in the future. Back stores the current
                        // time instead.
                        Preferences.setLockTime(System.currentTimeMillis()+1000);
                        finish();
                    }else {
                        et_email.requestFocus();
                        et_email.setError(getString(R.string.error_invalid_email));
                    }

                }else {
                    et_email.requestFocus();
                    et_email.setError(getString(R.string.error_empty_email));
                }
            }
        });


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means the screen does not stay open once it is no longer visible.
        finish();
    }

    @Override
    public void onBackPressed() {
        Preferences.setLockTime(System.currentTimeMillis());
        // Result code 201 with "isBack" tells the caller the screen was closed with Back rather
        // than by saving.
        setResult(201,new Intent().putExtra("isBack",true));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            // Home sends the task to the background and consumes the key event.
            this.moveTaskToBack(true);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
