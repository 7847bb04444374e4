/*
 * Covers where LoginActivity sends the user: with login off it forwards at once to MainActivity, a
 * widget extra sends it to SaveActivity, and with login on it waits for the password kept in
 * preferences. The forwarded intent is replayed into a new MainActivity so the inbox can be
 * checked against a record inserted beforehand.
 */
package com.torlavio.bseandnsesharealerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void loginOffOpensTheInboxWithTheStoredAlerts() {
        Application app = RuntimeEnvironment.getApplication();
        // first set to false keeps MainActivity from its first-start load, so the inbox holds only
        // the record inserted here.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("first", false).commit();
        Alert alert = new Alert();
        alert.setRecordId(1);
        alert.setScripCode("500325");
        alert.setCompanyName("Reliance Industries Ltd");
        alert.setMore("Board meeting on results");
        alert.setNewsDate("16-Dec-2026 10:00:00");
        alert.setNewsId("n1");
        new StockDatabaseHelper(app).insertCompanyRecord(alert);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView inbox = main.findViewById(R.id.listView3);
        assertEquals(1, inbox.getAdapter().getCount());
        assertEquals(alert.getCompanyName(), ((Alert) inbox.getAdapter().getItem(0)).getCompanyName());
    }

    @Test
    public void theSaveWidgetOpensSavedAlerts() {
        // The saveActWidget extra set to 1 routes straight to SaveActivity.
        Intent widget = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("saveActWidget", 1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, widget).setup().get();
        assertEquals(SaveActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginOnAsksForTheStoredPassword() {
        // isLoginEnabled turns the check on and key holds the password it must match.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isLoginEnabled", true).putString("key", "s3cret").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(shadowOf(login).getNextStartedActivity());
        EditText password = login.findViewById(R.id.password);

        // An empty password gives the invalid-password error, a wrong one the incorrect-password
        // error, and neither starts another screen.
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals(login.getString(R.string.error_invalid_password), password.getError().toString());
        password.setText("wrong");
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals(login.getString(R.string.error_incorrect_password), password.getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        password.setText("s3cret");
        // The editor action with the login id submits like the button; the matching password opens
        // MainActivity.
        password.onEditorAction(R.id.login);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
