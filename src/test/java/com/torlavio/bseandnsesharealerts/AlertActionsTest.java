/*
 * Drives the real screens under Robolectric against a database seeded with five alerts and a
 * server started by the Exchange rule. Tests tap list rows to open an alert's options dialog, pick
 * entries by their string title, answer confirmation dialogs, follow started intents into the next
 * screen and type into search views. They then check the lists and the database. Posted work and
 * task results are flushed with Exchange.done() after each step that starts them.
 */
package com.torlavio.bseandnsesharealerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.ActionMenuView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The options of an alert, the multi-select, the star and the list screens. */
@RunWith(RobolectricTestRunner.class)
public class AlertActionsTest {

    /**
     * Starts the exchange server and makes AsyncTasks run inline for every test.
     */
    @Rule
    public Exchange exchange = new Exchange();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Opens the same application database the screens read, so rows put here appear in their
     * lists.
     */
    private final StockDatabaseHelper db = new StockDatabaseHelper(app);
    /**
     * Kept so tests can pause and resume MainActivity, which reloads the inbox from the database.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ListView inbox;

    @Before
    public void setUp() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("first", false).commit();
        // Alerts 1 to 3 are unsaved and unstarred and make up the inbox; 4 and 5 are saved,
        // starred and have remarks. Alerts 1 and 3 share a scrip, and only alert 1 has an
        // attachment.
        put(1, "500325", "Reliance", app.getString(R.string.d8) + "a1.pdf", 0, "");
        put(2, "532540", "Tata", "", 0, "");
        put(3, "500325", "Reliance", "", 0, "");
        put(4, "500180", "HDFC", "", 1, "sell");
        put(5, "999999", "Sample", "", 1, "hold");
        // setup runs create, start and resume, so the inbox is filled before any test begins.
        main = (controller = Robolectric.buildActivity(MainActivity.class).setup()).get();
        inbox = main.findViewById(R.id.listView3);
        // Drops the intents MainActivity started during setup, so next() sees only what a test's
        // own action starts.
        shadowOf(main).clearNextStartedActivities();
    }

    /** kept = 1: saved and starred. */
    private void put(int id, String scrip, String name, String attachment, int kept, String remarks) {
        Alert a = new Alert();
        a.setRecordId(id);
        a.setScripCode(scrip);
        a.setCompanyName(name);
        a.setMore("Board meeting " + id);
        a.setNewsSubject("Subject " + id);
        // The minute of the news time is 30 plus the id, so alert 4 reads 10:34.
        a.setNewsDate("16-Dec-2026 10:3" + id + ":00");
        a.setAttachment(attachment);
        a.setStatus(kept);
        a.setStarred(kept);
        a.setRemarks(remarks);
        db.insertCompanyRecord(a);
    }

    /** Taps the row of this alert in the list; gives the entries of the options dialog. */
    private static ListView options(ListView list, int id) {
        // Rows exist as children only after populateItems, and getChildAt below needs them.
        shadowOf(list).populateItems();
        // Position and id are both passed as i; if no row has the id, nothing is clicked, and the
        // newest earlier dialog, or null, is read next.
        for (int i = 0; i < list.getCount(); i++)
            if (((Alert) list.getItemAtPosition(i)).getId() == id) list.performItemClick(list.getChildAt(i), i, i);
        // The options come from the newest dialog, so this must follow the click that opened it.
        ListView options = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listOptions);
        shadowOf(options).populateItems();
        return options;
    }

    /** Taps the inbox row of this alert, then the entry of the options dialog. */
    private void act(int id, int title) {
        act(inbox, id, title);
    }

    private void act(ListView list, int id, int title) {
        ListView options = options(list, id);
        // Matches on the visible title string, so a missing or renamed entry ends in the fail
        // message below.
        for (int i = 0; i < options.getCount(); i++)
            if (((MenuItem2) options.getItemAtPosition(i)).getTitle().equals(app.getString(title))) {
                options.performItemClick(options.getChildAt(i), i, i);
                // Runs the work the chosen entry posted before the test checks any result.
                Exchange.done();
                return;
            }
        fail("no entry " + app.getString(title));
    }

    private <T extends Activity> ActivityController<T> next(Class<T> screen) {
        // Consumes main's next started intent; an action that started nothing leaves a null intent
        // here.
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Opens the screen of a drawer entry. */
    private <T extends Activity> T open(int navId, Class<T> screen) {
        // Calls the drawer handler directly with a menu item of that id, without opening the
        // drawer.
        main.onNavigationItemSelected(new RoboMenuItem(navId));
        return next(screen).get();
    }

    private static void yes() {
        // Presses the positive button of the newest dialog, then runs what the confirmation
        // posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Exchange.done();
    }

    private static String upgradeAsked() {
        // Reads the message of the newest dialog, so call it right after the entry that should
        // prompt.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String name(ListView list, int pos) {
        return ((Alert) list.getAdapter().getItem(pos)).getCompanyName();
    }

    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.listView);
    }

    @Test
    public void saveMovesTheAlertFromTheInboxToSaved() {
        act(2, R.string.Save);
        // Saving alert 2 leaves alerts 1 and 3 in the inbox; the saved screen then holds 4, 5 and
        // 2, with the new one last.
        assertEquals(2, inbox.getAdapter().getCount());
        ListView saved = list(open(R.id.nav_saved, SaveActivity.class));
        assertEquals(3, saved.getAdapter().getCount());
        assertEquals("Tata", name(saved, 2));
    }

    @Test
    public void deleteAsksFirstThenDeletes() {
        act(2, R.string.Delete);
        // The record survives until the confirmation is accepted.
        assertNotNull(db.getCompanyRecordById(2));
        yes();
        assertEquals(2, inbox.getAdapter().getCount());
        assertNull(db.getCompanyRecordById(2));
    }

    @Test
    public void shareSendsTheAlertThroughAChooser() {
        act(2, R.string.share);
        // The started intent is the chooser; the send intent sits in its EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text begins with the subject, a newline and the company name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Subject 2\nTata"));
    }

    @Test
    public void remarkTypedInTheEditorIsStoredAndListed() {
        Alert a = db.getCompanyRecordById(2);
        a.setRemarks("buy");
        db.updateCompanyRecord(a);
        // Pausing and resuming reloads the inbox, so the remark set above is read.
        controller.pause().resume();
        act(2, R.string.AddEdit_Remarks);
        EditText edit = next(AddRemarksActivity.class).get().findViewById(R.id.editTextRemarks);
        assertEquals("buy", edit.getText().toString());
        // append alone stores the remark: no save button is pressed before the database is read.
        edit.append(" more");
        assertEquals("buy more", db.getCompanyRecordById(2).getRemarks());
        ListView remarks = list(open(R.id.nav_remarks, RemarksActivity.class));
        shadowOf(remarks).populateItems();
        // Three remarked alerts: 4 and 5 from setup, then alert 2 at the end.
        assertEquals(3, remarks.getCount());
        assertEquals("Remarks: buy more", text(remarks.getChildAt(2), R.id.textView8));
    }

    @Test
    public void moreShowsTheAlertAndItsLiveQuote() {
        act(1, R.string.More);
        View media = next(MediaActivity.class).get().getWindow().getDecorView();
        // Runs the quote request that MediaActivity started against the exchange server.
        Exchange.done();
        assertEquals("Reliance", text(media, R.id.textViewCompany));
        assertEquals("Subject 1", text(media, R.id.textViewSubject));
        // The price and percentage come from the server's sample data for the alert's scrip.
        assertEquals("BSE 2456.10", text(media, R.id.textViewCurrentPrice2));
        assertEquals(" (0.51%)", text(media, R.id.textViewCurrentPriceIncreasePer2));
        // Copy puts the subject, a newline and the name on the clipboard.
        media.findViewById(R.id.buttonCopy).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Subject 1\nReliance"));
    }

    @Test
    public void viewAttachmentLoadsTheLinkAndIsOfferedOnlyWithOne() {
        act(1, R.string.ViewAttach);
        WebView web = next(WebViewActivity.class).get().findViewById(R.id.webView);
        // The WebView loads exactly the attachment stored for alert 1.
        assertEquals(app.getString(R.string.d8) + "a1.pdf", shadowOf(web).getLastLoadedUrl());
        // The options for alert 2 must not offer the attachment entry at all.
        ListView options = options(inbox, 2);  // its empty attachment comes from the database
        for (int i = 0; i < options.getCount(); i++)
            assertNotEquals(app.getString(R.string.ViewAttach), ((MenuItem2) options.getItemAtPosition(i)).getTitle());
    }

    @Test
    public void anAlertWithoutTextLeavesTheInboxAndTheOtherRowsKeepTheirAlerts() {
        Alert empty = new Alert();
        empty.setRecordId(6);
        empty.setCompanyName("Empty");
        empty.setMore("");
        db.insertCompanyRecord(empty);
        // Pausing and resuming reloads the inbox after alert 6, whose text is empty, was inserted.
        controller.pause().resume();
        shadowOf(inbox).populateItems();
        Exchange.done();
        shadowOf(inbox).populateItems();
        // Once the posted work has run, the inbox holds three rows again without alert 6, and row
        // 1 still shows alert 2's name.
        assertEquals(3, inbox.getCount());
        assertEquals("Tata", text(inbox.getChildAt(1), R.id.textContact));
    }

    @Test
    public void recordHistoryListsTheAlertsOfOneScrip() {
        act(3, R.string.RecordHistory);
        ListView history = list(next(RecordHistoryActivity.class).get());
        // Alert 3's scrip is shared only with alert 1, so the history holds these two, with alert
        // 1 second.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals(1, ((Alert) history.getAdapter().getItem(1)).getId());
    }

    @Test
    public void keywordEntryTurnsAnIgnoredScripIntoAKeyword() {
        Keyword k = new Keyword();
        k.setKeywordId(1);
        k.setKeyword("500180");
        // A keyword row and a raw IgnoreContact row for alert 2's scrip are in place before the
        // entry is chosen.
        db.insertRecordContact(k);
        ContentValues ignored = new ContentValues();
        ignored.put("IgnoreContactID", 1);
        ignored.put("IgnoreContactMobileNumber", "532540");
        db.getWritableDatabase().insert("IgnoreContact", null, ignored);
        act(2, R.string.addfilterList);
        // The scrip leaves the ignore table and becomes a keyword.
        assertNull(db.getIgnoreContact("532540"));
        assertNotNull(db.getRecordContact("532540"));
    }

    @Test
    public void multiSelectDeleteAsksThenDeletesTheCheckedRows() {
        // Rows 0 and 2 hold alerts 1 and 3.
        inbox.setItemChecked(0, true);
        inbox.setItemChecked(2, true);
        actionMenu().performIdentifierAction(R.id.action_multi_delete, 0);
        // Nothing is deleted before the confirmation.
        assertEquals(5, db.getAllCompanyRecords().size());
        yes();
        // Only alert 2 remains in the inbox, and 3 of the 5 records remain in the database.
        assertEquals(1, inbox.getAdapter().getCount());
        assertEquals(2, ((Alert) inbox.getAdapter().getItem(0)).getId());
        assertEquals(3, db.getAllCompanyRecords().size());
    }

    @Test
    public void proEntriesShowTheUpgradePrompt() {
        act(2, R.string.addignorefilterList);
        // This entry only prompts for the upgrade.
        assertEquals(app.getString(R.string.upgradeAlert), upgradeAsked());
        yes();
        // Accepting starts an intent whose data is the linkpro string.
        assertEquals(app.getString(R.string.linkpro), shadowOf(main).getNextStartedActivity().getDataString());
        inbox.setItemChecked(1, true);
        actionMenu().performIdentifierAction(R.id.action_multi_save, 0);
        assertEquals(app.getString(R.string.upgradeAlert), upgradeAsked());
        // The multi-save prompt saves nothing: all three inbox alerts are still unsaved.
        assertEquals(3, db.getUnsavedRecords().size());
    }

    @Test
    public void starTogglesPersistsAndShowsInStarred() {
        shadowOf(inbox).populateItems();
        // Row 1 of the inbox is alert 2; its star button writes straight to the database.
        inbox.getChildAt(1).findViewById(R.id.imageButtonStarred).performClick();
        assertEquals(1, db.getCompanyRecordById(2).getStarred());
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_star));
        ActivityController<StarredActivity> starred = next(StarredActivity.class);
        ListView list = list(starred.get());
        // The starred screen now lists alerts 2, 4 and 5.
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        // Row 0 here is alert 5, so after unstarring it and resuming, two alerts remain.
        list.getChildAt(0).findViewById(R.id.imageButtonStarred).performClick();
        assertEquals(0, db.getCompanyRecordById(5).getStarred());
        starred.pause().resume();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aRemarkedAlertDeletedDuringASearchStaysGoneWhenTheSearchIsCleared() {
        RemarksActivity remarks = open(R.id.nav_remarks, RemarksActivity.class);
        Exchange.done();
        // The query matches the remark of alert 4 only.
        query(remarks, "sel");
        act(list(remarks), 4, R.string.Delete);
        yes();
        // Clearing the query must rebuild from current data, where only alert 5 still has a
        // remark.
        query(remarks, "");
        assertEquals(1, list(remarks).getAdapter().getCount());
    }

    @Test
    public void eachScreenListsItsOwnAlertsAndSearchesThem() {
        // Each screen's total is checked first, then one query narrows it to a single alert;
        // lower-case and upper-case queries both match, so matching ignores case.
        assertEquals("HDFC", search(open(R.id.nav_saved, SaveActivity.class), "hdfc", 2));
        assertEquals("Sample", search(open(R.id.nav_star, StarredActivity.class), "SAMPLE", 2));
        assertEquals("HDFC", search(open(R.id.nav_remarks, RemarksActivity.class), "sel", 2));
        assertEquals("Tata", search(open(R.id.nav_search, SearchActivity.class), "tata", 3));
        // InboxActivity lists all five alerts, saved or not.
        assertEquals(5, list(Robolectric.buildActivity(InboxActivity.class).setup().get()).getAdapter().getCount());
    }

    /** Checks the screen lists count alerts, searches it for the words, names the one found. */
    private static String search(Activity screen, String words, int count) {
        assertEquals(count, list(screen).getAdapter().getCount());
        Exchange.done();
        query(screen, words);
        // The query must leave exactly one row.
        assertEquals(1, list(screen).getAdapter().getCount());
        return name(list(screen), 0);
    }

    /** Types the words into the screen's search view. */
    private static void query(Activity screen, String words) {
        // Looks for the shown ActionMenuView in the decor, since the search item lives in the
        // toolbar's menu; setQuery with submit false only changes the text, which triggers the
        // text-change listener.
        Menu menu = ((ActionMenuView) find(screen.getWindow().getDecorView(), ActionMenuView.class)).getMenu();
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery(words, false);
        // Idles every looper, not only the main one, so filter work posted anywhere has run.
        for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
        Exchange.done();
    }

    /** The menu of the action mode that checking a row started. */
    private Menu actionMenu() {
        // find only accepts shown views, so pending main-thread work runs first.
        Exchange.done();
        // Searching inside the shown context bar avoids matching the toolbar's own ActionMenuView.
        View bar = find(main.getWindow().getDecorView(), ActionBarContextView.class);
        return ((ActionMenuView) find(bar, ActionMenuView.class)).getMenu();
    }

    private static View find(View v, Class<?> type) {
        // Depth-first, parent before children; isShown also requires every ancestor to be visible,
        // so hidden menus are skipped.
        if (type.isInstance(v) && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View m = find(((ViewGroup) v).getChildAt(i), type);
            if (m != null) return m;
        }
        // Returns null when no shown view of that type exists; callers then fail on the cast or
        // the menu call.
        return null;
    }
}
