/*
 * Checks what the first launch and later loads fetch from the exchange stub and how the inbox,
 * search and media screens show it. start() builds MainActivity on the test's fresh preferences,
 * so it is a first launch unless an earlier start() in the same test already ran, and calls
 * Exchange.done() before returning. rows() flattens each inbox row into company, headline, date,
 * quote text and quote colour joined by bars, and companies() lists stored records as company name
 * plus the first eight characters of the news id, so whole screens and tables compare as one
 * string. Tests seed keywords, records, news items or a custom data folder first to steer what is
 * kept.
 */
package com.torlavio.bseandnsesharealerts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadsTest {

    @Rule
    public Exchange exchange = new Exchange();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final StockDatabaseHelper db = new StockDatabaseHelper(app);

    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Exchange.done();
        return main;
    }

    /** Company, headline, date, price and price colour of each inbox row. */
    private List<String> rows(Activity main) {
        ListView list = main.findViewById(R.id.listView3);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            // The quote is three views joined without separators, so a row without a quote ends in
            // two empty fields.
            out.add(text(v, R.id.textContact) + "|" + text(v, R.id.textView4) + "|" + text(v, R.id.textDuration)
                    + "|" + text(v, R.id.textViewCurrentPrice) + text(v, R.id.textViewCurrentPriceIncrease)
                    + text(v, R.id.textViewCurrentPriceIncreasePer) + "|" + colour(v, R.id.textViewCurrentPrice));
        }
        return out;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Compares the view's text colour with the three resolved app colours; any other colour yields
     * an empty string.
     */
    private String colour(View v, int id) {
        int c = ((TextView) v.findViewById(id)).getCurrentTextColor();
        return c == ContextCompat.getColor(app, R.color.colorGreen) ? "green"
                : c == ContextCompat.getColor(app, R.color.colorRed) ? "red"
                : c == ContextCompat.getColor(app, R.color.colorBlack) ? "black" : "";
    }

    /**
     * The current date as dd-MMM-yyyy, three spaces, then the stub's time, because the stub
     * announcements carry only a time of day.
     */
    private static String today(String time) {
        return new SimpleDateFormat("dd-MMM-yyyy").format(new Date()) + "   " + time;
    }

    private List<String> companies() {
        List<String> out = new ArrayList<>();
        // substring(0, 8) needs news ids of at least eight characters; a shorter one would throw.
        for (Alert a : db.getUnsavedRecords()) out.add(a.getCompanyName() + " " + a.getNewsId().substring(0, 8));
        return out;
    }

    @Test
    public void firstStartStoresTodaysAnnouncementsWithTheirQuotesAndListsThem() {
        MainActivity main = start();

        List<String> rows = rows(main);
        // Rows run newest time first, 13:05 down to 09:15; the colour follows the sign of the
        // change: green for +12.35, red for -20.50, black for 0.00.
        assertEquals(4, rows.size());
        assertEquals("Sample Textiles Ltd|The new unit starts commercial production this week|" + today("13:05:00")
                + "||", rows.get(0));  // no quote for this scrip: no price
        assertEquals("HDFC Bank Ltd|The annual general meeting will be held next month|" + today("11:45:00")
                + "|BSE 1650.25  0.00 (0.00%)|black", rows.get(1));
        assertEquals("Tata Consultancy Services Ltd|Revenue grew in constant currency terms|" + today("10:30:00")
                + "|BSE 3890.00  -20.50 (-0.52%)|red", rows.get(2));
        assertEquals("Reliance Industries Ltd|The board will meet to approve the results for the quarter|"
                + today("09:15:00") + "|BSE 2456.10  +12.35 (0.51%)|green", rows.get(3));
        // the first start also fills the news (news1: 3, news2: 2) and recommendation stores
        assertEquals(5, db.getAllBusinessNews().size());
        assertEquals(3, db.getAllStockRecommendations().size());
    }

    @Test
    public void firstStartWithKeywordsStoresOnlyMatchingAnnouncements() {
        // textiles matches Sample Textiles by company name and AGM keeps the HDFC Bank
        // announcement; the other two announcements match neither and are dropped.
        Keyword byName = new Keyword();
        byName.setKeywordId(1);
        byName.setKeyword("textiles");
        db.insertRecordContact(byName);
        Keyword bySubject = new Keyword();
        bySubject.setKeywordId(2);
        bySubject.setKeyword("AGM");
        db.insertRecordContact(bySubject);

        start();

        assertEquals("[Sample Textiles Ltd b1c26a8e, HDFC Bank Ltd 9d0e4f6a]", companies().toString());
    }

    @Test
    public void onlyTheFirstStartLoadsAndTheToolbarRefreshLoadsAgainWithoutDuplicates() {
        start();
        // The record at index 3 is Reliance; deleting it lets the refresh show whether a reload
        // stores it again.
        Alert reliance = db.getUnsavedRecords().get(3);
        db.deleteCompanyRecord(reliance);

        // The second start is not a first launch, so nothing is fetched and the inbox lists the
        // three remaining rows.
        MainActivity second = start();
        assertEquals(3, rows(second).size());

        // The refresh fetches again: the deleted announcement is stored anew, the other three are
        // not duplicated, and the inbox is back to four rows.
        second.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        Exchange.done();

        assertEquals("[Reliance Industries Ltd 3f2a9c1e, Sample Textiles Ltd b1c26a8e, HDFC Bank Ltd 9d0e4f6a,"
                + " Tata Consultancy Services Ltd 7b8c2d4f]", companies().toString());
        assertEquals(4, rows(second).size());
    }

    @Test
    public void nullTextsInTheResponseFallBackToTheHeadlineAndNoAttachment() throws Exception {
        File data = tmp.getRoot();
        // One data row whose MORE and ATTACHMENTNAME hold the text null; the loader stores the
        // headline as the message and an empty attachment.
        Files.write(new File(data, "announcements.tsv").toPath(), ("NEWSID\tSCRIP_CD\tSLONGNAME\tMORE\tHEADLINE\tATTACHMENTNAME\tTYPE\tDT\n"
                + "n1\t500325\tReliance Industries Ltd\tnull\tBoard meeting on Friday\tnull\tC\t09:15:00\n").getBytes());
        exchange.serve(data);
        new NewsLoader(app, null, null).execute();
        Exchange.done();
        Alert stored = db.getUnsavedRecords().get(0);
        assertEquals("Board meeting on Friday", stored.getMessage());
        assertEquals("", stored.getAttachment());
    }

    @Test
    public void searchViewFiltersTheInboxByCompanyName() {
        MainActivity main = start();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        // Matching on company name ignores case, so bank finds HDFC Bank Ltd; the empty query
        // restores all four rows.
        search.setQuery("bank", false);
        Exchange.done();  // the filter's results
        List<String> rows = rows(main);
        assertEquals(1, rows.size());
        assertEquals("HDFC Bank Ltd", rows.get(0).split("\\|")[0]);

        search.setQuery("", false);
        Exchange.done();  // the filter's results
        assertEquals(4, rows(main).size());
    }

    @Test
    public void mediaScreenShowsTheQuoteColouredBySign() {
        // Each pair is a scrip code and the expected quote text and colour joined by a bar, the
        // same shape rows() builds.
        String[][] cases = {
                {"500325", "BSE 2456.10  +12.35 (0.51%)|green"},
                {"532540", "BSE 3890.00  -20.50 (-0.52%)|red"},
                {"500180", "BSE 1650.25  0.00 (0.00%)|black"},
                {"999999", "|"}};  // unknown to the exchange: left blank
        for (int i = 0; i < cases.length; i++) {
            Alert alert = new Alert();
            // Record ids start at 1, and the MediaActivity intent carries the same id under the
            // compRecordId key so the screen finds that record.
            alert.setRecordId(i + 1);
            alert.setScripCode(cases[i][0]);
            alert.setCompanyName("Company " + i);
            alert.setMore("Headline " + i);
            alert.setNewsDate("16-Dec-2026 10:00:00");
            alert.setNewsId("n" + i);
            db.insertCompanyRecord(alert);
            Intent intent = new Intent(app, MediaActivity.class).putExtra(app.getString(R.string.compRecordId), i + 1);
            MediaActivity media = Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
            Exchange.done();
            View v = media.getWindow().getDecorView();
            String shown = text(v, R.id.textViewCurrentPrice2) + text(v, R.id.textViewCurrentPriceIncrease2)
                    + text(v, R.id.textViewCurrentPriceIncreasePer2) + "|" + colour(v, R.id.textViewCurrentPrice2);
            assertEquals(cases[i][0], cases[i][1], shown);
        }
    }

    @Test
    public void feedsStoreNewsWithoutDuplicateLinksOrTitlesAndRecommendationsWithoutDuplicateLinks() {
        // Two seeded rows: one with a feed story's title under another link, one with another feed
        // story's link under another title.
        NewsItem sameTitle = new NewsItem();
        sameTitle.setId(1);
        sameTitle.setTitle("Banking stocks lead the rally");
        sameTitle.setLink("http://localhost:8765/files/news/old.html");
        db.insertBusinessNews(sameTitle);
        NewsItem sameLink = new NewsItem();
        sameLink.setId(2);
        sameLink.setTitle("An older story");
        sameLink.setLink("http://localhost:8765/files/news/n4.html");
        db.insertBusinessNews(sameLink);

        // the day's news notifications are used up: the fetch still stores everything
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("notificationcounteachday", 10).commit();
        // Both feed variants run twice, so the second round must add nothing new.
        for (int run = 0; run < 2; run++) {
            new RssFeedTask(app, null, true, true).execute();
            new RssFeedTask(app, null, false, true).execute();
            Exchange.done();
        }

        List<String> news = new ArrayList<>();
        for (NewsItem n : db.getAllBusinessNews()) news.add(n.getTitle() + " " + n.getLink().replaceAll(".*/", ""));
        // Three feed stories are new; the one matching the seeded title and the one matching the
        // seeded link are skipped, and the seeded rows keep their own title and link, leaving five
        // news rows beside three recommendations.
        assertEquals("[Metal index hits a new high n5.html, Markets open higher on strong global cues n1.html,"
                + " Rupee steady against the dollar n3.html, An older story n4.html,"
                + " Banking stocks lead the rally old.html]", news.toString());
        List<String> recos = new ArrayList<>();
        for (StockRecommendation r : db.getAllStockRecommendations()) recos.add(r.getLink().replaceAll(".*/", ""));
        assertEquals("[r1.html, r2.html, r3.html]", recos.toString());
    }
}
