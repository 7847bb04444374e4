/*
 * Checks the background side of the app through Robolectric shadows: alarms, started and stopped
 * services, and notifications. Each test triggers one of them, whether the alerts switch, a boot
 * broadcast, a fetch service run or MainActivity's inbox check. Fetched data comes from the
 * Exchange rule's server, and the counts of stored records and recommendations show what each
 * fetch wrote.
 */
package com.torlavio.bseandnsesharealerts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.SwitchCompat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Objects;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    @Rule
    public Exchange exchange = new Exchange();

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Sorted short class names of the components the scheduled alarms start, so the order of
     * scheduling doesn't matter.
     */
    private List<String> alarmTargets() {
        return alarms.getScheduledAlarms().stream().map(a -> shadowOf(a.operation).getSavedIntent()
                .getComponent().getShortClassName()).sorted().toList();
    }

    /** The screens the notifications open; the permanent one opens none. */
    private List<String> notified() {
        // For a stacked content intent, the last saved intent is the screen shown on top, so that
        // one is taken.
        return shadowOf(notifications).getAllNotifications().stream().map(n -> shadowOf(n.contentIntent).getSavedIntents())
                .map(i -> i[i.length - 1].getComponent()).filter(Objects::nonNull)
                .map(ComponentName::getShortClassName).sorted().toList();
    }

    /**
     * Each call consumes three intents in a fixed order, so the services a test started or stopped
     * must come in exactly this sequence.
     */
    private void assertServices(boolean started) {
        for (String name : new String[]{".DataFetchService", ".DataFetchServiceForNews", ".NotifyService"}) {
            Intent i = started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService();
            assertEquals(name, i.getComponent().getShortClassName());
        }
    }

    @Test
    public void alertsSwitchTurnsBackgroundAlertsOffAndOn() {
        prefs.edit().putBoolean("first", false).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup alone already schedules the two fetch alarms.
        assertEquals(2, alarms.getScheduledAlarms().size());
        SwitchCompat alertSwitch = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.switch1);

        alertSwitch.setChecked(false);
        alertSwitch.setChecked(true);
        // Off then on: the on step starts the three services in order, posts notification 1 and
        // sets the two fetch alarms.
        assertServices(true);
        assertNotNull(shadowOf(notifications).getNotification(1));
        assertEquals(List.of(".DataFetchService", ".DataFetchServiceForNews"), alarmTargets());

        alertSwitch.setChecked(false);
        // Turning off clears every alarm and removes notification 1.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertServices(false); // stopped by the first off
        assertServices(false);
        assertNull(shadowOf(notifications).getNotification(1));

        // A new MainActivity reads the stored off state: it shows the disabled toast and schedules
        // nothing.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(app.getString(R.string.notificationDisabled), ShadowToast.getTextOfLatestToast());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void bootStartsTheServicesAndSetsTheAlarms() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The receiver only runs once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertServices(true);
        assertEquals(List.of(".DataFetchService", ".DataFetchServiceForNews"), alarmTargets());
    }

    @Test
    public void silentFetchNotifiesNewAlertsUpToTheDailyLimit() {
        // The day's notification count starts at 18.
        prefs.edit().putBoolean("first", false).putInt("notificationcounteachday", 18).commit();
        DataFetchService service = Robolectric.buildService(DataFetchService.class).create().startCommand(0, 1).get();
        Exchange.done();
        // The service runs in the foreground under notification id 1.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(4, new StockDatabaseHelper(app).getAllCompanyRecords().size());
        // All four fetched alerts are stored, yet only two MediaActivity notifications are posted,
        // plus one that opens LoginActivity.
        assertEquals(List.of(".LoginActivity", ".MediaActivity", ".MediaActivity"), notified());
    }

    @Test
    public void newsFetchNotifiesOnlyKeywordMatchesWhenFiltered() {
        // With the filter on and one keyword, all three recommendations are stored, but only one
        // notification, for MoreNewsAct, is posted.
        prefs.edit().putBoolean("EnableStockNewsFilterNotify", true).commit();
        Keyword keyword = new Keyword();
        keyword.setKeywordId(1);
        keyword.setKeyword("banking");
        new StockDatabaseHelper(app).insertRecordContact(keyword);

        Robolectric.buildService(DataFetchServiceForNews.class).create().startCommand(0, 1);
        Exchange.done();
        assertEquals(3, new StockDatabaseHelper(app).getAllStockRecommendations().size());
        assertEquals(List.of(".MoreNewsAct"), notified());
    }

    @Test
    public void inboxCheckFetchesOnlyWhenTheLastFetchIsOldAndTheManagerRuns() {
        long now = System.currentTimeMillis();
        StockDatabaseHelper db = new StockDatabaseHelper(app);
        prefs.edit().putBoolean("first", false).putLong("lastFired", now - 60_000).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        // With the last fetch one minute ago, nothing is fetched within the three seconds idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, db.getAllCompanyRecords().size());

        prefs.edit().putLong("lastFired", now - 5 * 60_000).commit();
        ActivityController<MainActivity> stopped = Robolectric.buildActivity(MainActivity.class).setup();
        // A five-minute-old fetch time still fetches nothing once the activity is destroyed.
        stopped.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, db.getAllCompanyRecords().size());

        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A running activity with the five-minute-old time fetches four alerts, so the age limit
        // lies between one and five minutes.
        assertEquals(4, db.getAllCompanyRecords().size());
    }
}
