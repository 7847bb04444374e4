/*
 * Walks the screens the navigation drawer opens: business news, recommendations, bulk deals, web
 * search, the PRO screen, and the store, share and rate intents. main() builds MainActivity as a
 * non-first launch, drawer() selects a navigation item and returns the intent that started, and
 * open() builds the target screen from that intent and calls Exchange.done() before the test looks
 * at it. search() drives a list screen's SearchView as the toolbar would and returns the adapter
 * count afterwards. The exchange rule serves the stub feeds, or a temporary folder when a test
 * hands one to it.
 */
package com.torlavio.bseandnsesharealerts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

    @Rule
    public Exchange exchange = new Exchange();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity main() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("first", false).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent drawer(MainActivity main, int navId) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(navId));
        return shadowOf(main).getNextStartedActivity();
    }

    private <T extends Activity> ActivityController<T> open(Class<T> screen, int navId) {
        ActivityController<T> c = Robolectric.buildActivity(screen, drawer(main(), navId)).setup();
        Exchange.done();
        return c;
    }

    private static String url(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * The search item is inflated into a standalone MenuBuilder so its SearchView is reachable
     * without a toolbar; every looper but the main one is idled so work queued on background
     * loopers runs before the count is read.
     */
    private static int search(ListScreenActivity screen, String query) {
        MenuBuilder menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery(query, false);
        for (Looper l : ShadowLooper.getAllLoopers()) if (l != Looper.getMainLooper()) shadowOf(l).idle();
        Exchange.done();
        return ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount();
    }

    @Test
    public void businessNewsListsSearchesSharesAndOpensRowsAsRead() {
        ActivityController<BusinessNewsAct> c = open(BusinessNewsAct.class, R.id.nav_business_news);
        ListView list = c.get().findViewById(R.id.listView);
        assertEquals(5, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        NewsItem news = (NewsItem) list.getAdapter().getItem(1);

        // The star button shares the story through a chooser whose wrapped intent has the title as
        // subject.
        row.findViewById(R.id.imageButtonStarred).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(news.getTitle(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));

        // Opening row 1 loads its link in MoreNewsAct; after pause and resume the list rebinds,
        // row 1 shows the read check icon and row 0 keeps read status 0.
        list.performItemClick(row, 1, 1);
        MoreNewsAct more = Robolectric.buildActivity(MoreNewsAct.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
        assertEquals(news.getLink(), url(more));
        c.pause().resume();
        ImageView icon = list.getAdapter().getView(1, null, list).findViewById(R.id.imageCallType);
        assertEquals(R.drawable.ic_check, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(0, ((NewsItem) list.getAdapter().getItem(0)).getReadStatus());

        // Search ignores case, so BANK finds the one matching story, and an empty query lists all
        // five again.
        assertEquals(1, search(c.get(), "BANK"));
        assertEquals(5, search(c.get(), ""));
    }

    @Test
    public void newsWithoutTitleLeavesTheListAndTheOtherRowsKeepTheirNews() {
        ActivityController<BusinessNewsAct> c = open(BusinessNewsAct.class, R.id.nav_business_news);
        // An item with an empty title is added after the first load; after resuming and binding
        // twice the list still has five rows and the first keeps its own headline.
        NewsItem untitled = new NewsItem();
        untitled.setId(99);
        untitled.setTitle("");
        new StockDatabaseHelper(app).insertBusinessNews(untitled);
        c.pause().resume();
        ListView list = c.get().findViewById(R.id.listView);
        shadowOf(list).populateItems();
        Exchange.done();
        shadowOf(list).populateItems();
        assertEquals(5, list.getCount());
        assertEquals("IT shares slip after results", ((TextView) list.getChildAt(0).findViewById(R.id.textView4)).getText().toString());
    }

    @Test
    public void anUnreadableFeedIsSkippedAndTheLoadSaysSo() throws Exception {
        File feeds = new File(tmp.getRoot(), "feeds");
        feeds.mkdir();
        // news1 has a date that cannot be parsed, so that feed is dropped: only the two stories of
        // the copied news2 remain, and a loadFailed toast is shown.
        Files.write(new File(feeds, "news1.tsv").toPath(), "TITLE\tLINK\tDESCRIPTION\tPUBDATE\nBad\tx\ty\tno date\n".getBytes());
        Files.copy(new File("stubs/exchange-data/feeds/news2.tsv").toPath(), new File(feeds, "news2.tsv").toPath());
        exchange.serve(tmp.getRoot());
        ListView list = open(BusinessNewsAct.class, R.id.nav_business_news).get().findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.loadFailed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recommendationsListTheFeedAndSearchFiltersThem() {
        StockRecosActivity recos = open(StockRecosActivity.class, R.id.nav_stock_recos).get();
        ListView list = recos.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        // margins matches one recommendation, a Sell call, and buy matches two.
        assertEquals(1, search(recos, "margins"));
        assertTrue(((StockRecommendation) list.getAdapter().getItem(0)).getTitle().startsWith("Sell Tata Consultancy Services"));
        assertEquals(2, search(recos, "buy"));
    }

    @Test
    public void bulkDealsAndWebSearchLoadTheirAddresses() throws Exception {
        BulkDeal bulk = open(BulkDeal.class, R.id.nav_bulk).get();
        assertEquals(bulk.getString(R.string.bulkDealsURL), url(bulk));
        // The page loads the bulkDealsURL resource, and opening a stream on it checks that the
        // address answers.
        new URL(url(bulk)).openStream().close();

        Search_Web web = open(Search_Web.class, R.id.nav_web_search).get();
        ((EditText) web.findViewById(R.id.editTextSearch)).setText(" tata results ");
        web.findViewById(R.id.buttonSearch).performClick();
        assertEquals("https://duckduckgo.com/html/?q=tata%20results", url(web));
    }

    @Test
    public void proShareRateAndMoreAppsOpenTheirIntents() {
        WhyPRO pro = open(WhyPRO.class, R.id.nav_sync).get();
        pro.findViewById(R.id.fabBuy).performClick();
        String linkpro = pro.getString(R.string.linkpro);
        assertEquals(linkpro, shadowOf(pro).getNextStartedActivity().getDataString());

        MainActivity main = main();
        assertEquals(linkpro, drawer(main, R.id.nav_pro).getDataString());
        assertEquals("market://details?id=" + app.getPackageName(), drawer(main, R.id.nav_rate).getDataString());
        assertEquals("market://developer?id=Torlavio", drawer(main, R.id.nav_voice).getDataString());
        Intent share = drawer(main, R.id.nav_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.link), share.getStringExtra(Intent.EXTRA_TEXT));

        // checkActivities makes Robolectric refuse a start that no activity resolves; the app then
        // shows exactly one toast.
        shadowOf(app).checkActivities(true);  // no app to open the PRO link
        int toasts = ShadowToast.shownToastCount();
        drawer(main, R.id.nav_pro);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void rateDialogShowsOnTheLaunchAfterTheTenth() {
        // Ten launches show no dialog; the eleventh shows the one titled with the like string.
        for (int i = 0; i < 10; i++) main();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        MainActivity main = main();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.like), shadowOf(rate).getTitle().toString());
    }
}
