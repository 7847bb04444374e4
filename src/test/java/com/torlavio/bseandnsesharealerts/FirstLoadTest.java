package com.torlavio.bseandnsesharealerts;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstLoadTest {

    @Rule
    public Exchange exchange = new Exchange();

    @Test
    public void firstStartStoresAndListsTodaysAnnouncements() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Exchange.done();
        ListView inbox = main.findViewById(R.id.listView3);
        StockDatabaseHelper db = new StockDatabaseHelper(RuntimeEnvironment.getApplication());
        for (Alert a : db.getUnsavedRecords())
            System.out.println(a.getId() + " " + a.getScripCode() + " " + a.getCompanyName() + " | " + a.getSubject() + " | " + a.getMore() + " | " + a.getDateTime() + " | " + a.getAttachment() + " | " + a.getCurrentPrice() + " " + a.getPriceChange() + " " + a.getPriceChangePercent());
        assertEquals(4, inbox.getAdapter().getCount());
    }
}
