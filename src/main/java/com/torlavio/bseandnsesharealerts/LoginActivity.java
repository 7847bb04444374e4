/*
 * Puts an optional password in front of the app, with the password kept in default shared
 * preferences. When the isLoginEnabled preference is off, onCreate moves straight on. Otherwise
 * the keyboard action and the sign-in button both call attemptLogin, which checks the typed text
 * against the stored value. Either way, the next screen comes from the same intent extra:
 * MainActivity when it is 0 or absent, SaveActivity otherwise. Back navigation can end the whole
 * process when the chosen app language differs from the current default locale.
 */
package com.torlavio.bseandnsesharealerts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

/**
 * A login screen that asks for the app password.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate and read by attemptLogin and isPasswordCorrect, so those must run only
     * after onCreate has set it.
     */
    private EditText passwordField;

    private void startMainActivity()
    {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
    }

    private void startSaveActivity()
    {
        Intent intent = new Intent(LoginActivity.this, SaveActivity.class);
        startActivity(intent);
    }

    /**
     * Checks in order. An empty field gets the invalid-password error and a non-matching one gets
     * the incorrect-password error. Either error keeps the user here with focus on the field, and
     * only a match moves on.
     */
    private void attemptLogin() {

        // Reset errors.
        passwordField.setError(null);

        View focusView = null;

        boolean cancel = false;

        if (TextUtils.isEmpty(passwordField.getText().toString()))
        {
            passwordField.setError(getString(R.string.error_invalid_password));
            focusView = passwordField;
            cancel = true;
        }

        else if (!isPasswordCorrect())
        {
            passwordField.setError(getString(R.string.error_incorrect_password));
            focusView = passwordField;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // The widget extra picks the destination. For example, an extra of 1 opens
            // SaveActivity, while a missing extra reads as 0 and opens MainActivity.
            int isSave = getIntent().getIntExtra(getString(R.string.saveActWidget), 0);
            if (isSave == 0)
                startMainActivity();
            else
                startSaveActivity();
        }
    }

    /**
     * Compares the typed text with the value stored under the key preference using String.equals,
     * so case and every character must match.
     */
    private boolean isPasswordCorrect() {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        String storedPassword = pref.getString(getString(R.string.key),"");
        String password = passwordField.getText().toString();

        return password.equals(storedPassword);
    }

    @Override
    public void onBackPressed()
    {
        // After normal back handling, it works out the app language, with the SysDefault value
        // standing for the system locale's language. If String.matches finds that it does not
        // equal Locale.getDefault()'s language, System.exit ends the process.
        super.onBackPressed();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String appLanguage = prefs.getString(getString(R.string.AppLangPref), getString(R.string.SysDefault));
        if (appLanguage.matches(getString(R.string.SysDefault))) {
            Locale sysLocale = Resources.getSystem().getConfiguration().locale;
            appLanguage = sysLocale.getLanguage();
        }

        if (appLanguage.matches(Locale.getDefault().getLanguage()) == false)
            System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        String appLanguage = prefs.getString(getString(R.string.AppLangPref), getString(R.string.SysDefault));
        // Applies the stored language preference, defaulting to the SysDefault value, before the
        // layout is set.
        CallRecordHelper.setAppLanguage(this, appLanguage, new boolean[]{true});

        setContentView(R.layout.activity_login);

        Boolean isLoginEnabled = prefs.getBoolean(getString(R.string.isLoginEnabled), false);
        // With login disabled, it makes the same extra-based choice as attemptLogin at once, and
        // finish() drops this screen from the back stack.
        if (isLoginEnabled == false) {
            int isSave = getIntent().getIntExtra(getString(R.string.saveActWidget), 0);
            if (isSave == 0)
                startMainActivity();
            else
                startSaveActivity();
            finish();
        }
        TextView appNameText = (TextView) findViewById(R.id.textViewAppName);
        appNameText.setText(R.string.app_name);
        TextView appVersionText = (TextView) findViewById(R.id.textViewAppVersion);
        // saveAppVersion returns the version name, shown after the localized Version label as
        // "Version: name".
        String versionName = CallRecordHelper.saveAppVersion(this);
        appVersionText.setText(getString(R.string.Version) + ": " + versionName);

        // Set up the login form.
        passwordField = (EditText) findViewById(R.id.password);
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Runs for the keyboard's custom login action or for IME_NULL, the id sent for a
                // hardware Enter key. Returning true marks the event as handled.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        // The sign-in button runs the same validation as the keyboard action.
        Button mEmailSignInButton = (Button) findViewById(R.id.email_sign_in_button);
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

@Override
protected void onStop() {
    super.onStop();
}
}
