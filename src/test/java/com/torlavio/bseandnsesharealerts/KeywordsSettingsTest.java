/*
 * Exercises keyword management and the settings list with the exchange stub rule active: keywords
 * are added and deleted in the screen the main FAB opens, and settings rows are toggled in the
 * screen the navigation drawer opens. Each helper builds MainActivity as a non-first launch, then
 * builds the next screen from the intent MainActivity started. Fetch tests run the announcement
 * loader and the news feed task together and judge keywords and switches by the rows the database
 * keeps and the notifications the notification manager holds.
 */
package com.torlavio.bseandnsesharealerts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.SwitchCompat;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class KeywordsSettingsTest {

    @Rule
    public Exchange exchange = new Exchange();

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final StockDatabaseHelper db = new StockDatabaseHelper(app);

    private MainActivity main() {
        // With first set to false MainActivity skips its first-start load, so the database holds
        // only what each test adds or fetches.
        prefs.edit().putBoolean("first", false).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private AddContactActivity keywordsFromFab() {
        MainActivity main = main();
        main.findViewById(R.id.fab).performClick();
        return Robolectric.buildActivity(AddContactActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private void add(AddContactActivity a, String text) {
        ((TextView) a.findViewById(R.id.edit10)).setText(text);
        a.findViewById(R.id.button2).performClick();
    }

    private SettingsActivity settings() {
        MainActivity main = main();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_settings));
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Clicks the row whose setting id matches, then binds that position again so the returned
     * switch shows the state after the click; returns null when no row carries that id.
     */
    private SwitchCompat tap(SettingsActivity s, int settingId) {
        ListView list = s.findViewById(R.id.listView);
        SettingsAdapter adapter = (SettingsAdapter) list.getAdapter();
        for (int pos = 0; pos < adapter.getCount(); pos++)
            if (adapter.getSettingAt(pos).getSettingId() == settingId) {
                list.performItemClick(adapter.getView(pos, null, list), pos, pos);
                return adapter.getView(pos, null, list).findViewById(R.id.checkBoxSettings);
            }
        return null;
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Both fetches are started and Exchange.done() is called before anything stored or shown is
     * read.
     */
    private void fetchBoth() {
        new NewsLoader(app, null, null).execute();
        new RssFeedTask(app, null, true, false).execute();
        Exchange.done();
    }

    @Test
    public void fabOpensKeywordsToAddAndDeleteAfterConfirm() {
        AddContactActivity a = keywordsFromFab();
        AutoCompleteTextView input = a.findViewById(R.id.edit10);
        assertEquals(a.getResources().getStringArray(R.array.key_array).length, input.getAdapter().getCount());
        // Surrounding spaces are trimmed before the keyword is stored, and a successful add clears
        // the input.
        add(a, " HDFC ");
        ListView list = a.findViewById(R.id.listViewAddContact);
        assertEquals("HDFC", ((Keyword) list.getAdapter().getItem(0)).getKeyword());
        assertEquals("", input.getText().toString());

        // Clicking a row asks for confirmation: the negative button keeps the keyword, the
        // positive one deletes it.
        list.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Exchange.done();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void emptyInputAndASixthKeywordAreRefused() {
        AddContactActivity a = keywordsFromFab();
        for (String blank : new String[]{"", "   "}) {
            // Resetting clears the previous toast, so each blank attempt must produce its own
            // pleaseEnterKey refusal.
            ShadowToast.reset();
            add(a, blank);
            assertEquals(a.getString(R.string.pleaseEnterKey), ShadowToast.getTextOfLatestToast());
        }
        // Five keywords are accepted; the sixth is refused with a toast, the list stays at five
        // and the input keeps the refused text.
        for (String k : new String[]{"one", "two", "three", "four", "five", "six"}) add(a, k);
        assertEquals(a.getString(R.string.maxfivekeyword), ShadowToast.getTextOfLatestToast());
        assertEquals(5, ((ListView) a.findViewById(R.id.listViewAddContact)).getAdapter().getCount());
        assertEquals("six", ((TextView) a.findViewById(R.id.edit10)).getText().toString());
    }

    @Test
    public void keywordDecidesWhichAnnouncementsAreKeptAndNewsNotified() {
        // With the keyword bank only the HDFC Bank announcement of the four is stored; one
        // notification comes from it and one from the news story whose title contains Banking, its
        // text being title, ":-" and description.
        add(keywordsFromFab(), "bank");
        assertTrue(tap(settings(), 41).isChecked());
        fetchBoth();

        assertEquals(1, db.getUnsavedRecords().size());
        assertEquals("HDFC Bank Ltd", db.getUnsavedRecords().get(0).getCompanyName());
        Set<String> texts = new HashSet<>();
        for (Notification n : shown()) texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(new HashSet<>(Arrays.asList("The annual general meeting will be held next month",
                "Banking stocks lead the rally:-Private lenders gained the most")), texts);
    }

    @Test
    public void settingsShowVersionAndSwitchesChangeWhatFetchesNotify() {
        SettingsActivity s = settings();
        ListView list = s.findViewById(R.id.listView);
        // Thirteen rows, the last carrying the version; setting 2 starts checked, so the tap turns
        // it off and the fetch still stores all four announcements but shows no notification.
        assertEquals(13, list.getAdapter().getCount());
        assertEquals("1.0", ((SettingItem) list.getAdapter().getItem(12)).getDetails());
        assertFalse(tap(s, 2).isChecked());
        fetchBoth();
        assertEquals(4, db.getUnsavedRecords().size());
        assertEquals(0, shown().size());

        assertTrue(tap(s, 2).isChecked());
        assertTrue(tap(s, 41).isChecked());
        assertFalse(tap(s, 13).isChecked());
        // Emptying the news table makes the same stories new again and zeroing the day's counter
        // reopens the quota, so all five stories notify.
        db.getWritableDatabase().execSQL("DELETE FROM BusinessNews");
        prefs.edit().putInt("notificationcounteachday", 0).commit();
        new RssFeedTask(app, null, true, false).execute();
        assertEquals(5, shown().size());
    }

    @Test
    public void keywordRowOpensKeywordsAndProRowsOfferUpgrade() {
        SettingsActivity s = settings();
        // Setting 7 opens the keyword screen with ActivityType 2; each of the listed ids instead
        // shows the upgrade dialog, whose positive button opens the linkpro address.
        tap(s, 7);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("ActivityType", 0));
        assertEquals(AddContactActivity.class.getName(), next.getComponent().getClassName());

        for (int id : new int[]{5, 6, 38, 39, 8, 9}) {
            tap(s, id);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(s.getString(R.string.upgrade), shadowOf(d).getTitle().toString());
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Exchange.done();
            assertEquals(s.getString(R.string.linkpro), shadowOf(s).getNextStartedActivity().getDataString());
        }
    }
}
