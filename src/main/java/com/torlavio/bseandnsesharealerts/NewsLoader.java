/*
 * Fetches a feed from a URL built with today's date on a background thread, splits the raw
 * response text into Alert records, stores the new ones through StockDatabaseHelper and may post a
 * notification for each. The constructor runs first on the caller's thread: it resets the per-day
 * notification counter when the last run was on an earlier day. It then either shows a blocking
 * progress dialog (on the first run, or when a ListView is given) or records the run time at once.
 * doInBackground hands off to fetchNews, and onPostExecute hands off to finishLoading. Only when
 * the dialog is showing does finishLoading dismiss it, refill the ListView, clear the first-run
 * flag, store the run time and schedule the next check.
 */
package com.torlavio.bseandnsesharealerts;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class NewsLoader  extends AsyncTask<Void, Void, Void> {

    private Context context;
    /**
     * Static, so shared by every instance: each constructor overwrites it, and fetchNews reads it
     * when deciding whether to notify. True means a dialog run is in progress, so per-record
     * notifications are neither posted nor counted.
     */
    private static boolean loadingDialogShown = false;
    /**
     * Replaced by a new builder on each pass of the category loop. It holds the trimmed response
     * lines joined with no separator.
     */
    StringBuilder responseBuilder;
    /**
     * Default preferences of the application context, holding the first-run flag, the last run
     * time and the per-day notification counter.
     */
    SharedPreferences prefs;
    Set<String> seenIds = new HashSet<>();
    /**
     * Created only in the dialog branch of the constructor and null otherwise. finishLoading does
     * all its work only while this dialog is non-null and showing.
     */
    private ProgressDialog progressDialog;
    AlertManager callback;
    ListView listView;

    public NewsLoader(Context context, ListView listView, AlertManager callback) {
        // Background work uses the application context, but the dialog below is still built from
        // the passed context.
        this.context = context.getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        // lastFired is 0 when it was never stored, and then no reset happens. Example: a last run
        // at 23:50 and a new run at 00:10 the next day truncate to different midnights and compare
        // below 0, so the counter goes back to 0.
        Long lastFired = prefs.getLong(context.getString(R.string.lastFired), 0);
        if (lastFired != 0) {
            Calendar now = Calendar.getInstance();
            Date lastRun = new Date(lastFired);
            Date today = new Date(now.getTimeInMillis());
            // reset the daily notification counter when the last run was on an earlier day
            if (dayComparator().compare(lastRun, today) < 0) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(this.context.getString(R.string.notificationcounteachday), 0);
                editor.apply();
            }
        }
        this.callback = callback;
        this.listView = listView;
        // The first-run flag defaults to true when unset, so the very first construction takes
        // this branch even with a null ListView.
        if (prefs.getBoolean(this.context.getString(R.string.first), true) || listView != null) {
            loadingDialogShown = true;
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // FirstLoadingData is shown when a callback is passed, and LoadingData otherwise.
            if (callback != null)
                progressDialog.setMessage(context.getString(R.string.FirstLoadingData));
            else
                progressDialog.setMessage(context.getString(R.string.LoadingData));
            // show() throws BadTokenException when the passed context has no usable window, such
            // as a finished activity. The dialog then stays hidden and isShowing is false, so
            // finishLoading skips its work, while loadingDialogShown is still true.
            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException ignored) {
            }
        } else {
            // Without a dialog the run time is stored here, because finishLoading only stores it
            // after a dialog was shown.
            Calendar now = Calendar.getInstance();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(context.getString(R.string.lastFired),
                    now.getTimeInMillis());
            editor.apply();

            loadingDialogShown = false;

        }
    }

    /**
     * Builds a new comparator on each call that orders dates by calendar day only, in the default
     * time zone, by truncating both to midnight before compareTo. Example: 09:00 and 21:30 on one
     * day compare as 0, and any time on an earlier day compares below 0.
     */
    public static Comparator<Date> dayComparator() {
        return new Comparator<Date>() {

            private Date truncateToDay(Date date) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                return cal.getTime();
            }

            public int compareDays(Date date1, Date date2) {
                return truncateToDay(date1).compareTo(truncateToDay(date2));
            }

            @Override
            public int compare(Date date1, Date date2) {
                return compareDays(date1, date2);
            }

        };
    }

    /**
     * compRecordId has three roles: it picks the target activity, it is the PendingIntent request
     * code, and it is the notification id. A later notification with the same id therefore
     * replaces the earlier one. The daily-limit message uses 0.
     */
    private void showNotification(String title, String message,
                                  int compRecordId) {
        // Nothing is posted when the alert-notification preference is off; it defaults to on.
        if (prefs.getBoolean(
                context.getString(R.string.isAlertNotificationOn), true)) {
            Intent resultIntent = null;
            if (compRecordId == 0) {
                resultIntent = new Intent(context, LoginActivity.class);
            } else {
                resultIntent = new Intent(context, MediaActivity.class);
                resultIntent.putExtra(context.getString(R.string.compRecordId),
                        compRecordId);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            PendingIntent resultPendingIntent = null;
            // TaskStackBuilder adds the parent activities declared for the target, so Back leads
            // through them. If building that fails for any reason, a plain activity PendingIntent
            // with the same request code and flag is used instead. FLAG_ONE_SHOT lets the intent
            // fire once.
            try {
                android.support.v4.app.TaskStackBuilder stackBuilder = android.support.v4.app.TaskStackBuilder
                        .create(context);
                stackBuilder.addNextIntentWithParentStack(resultIntent);
                resultPendingIntent = stackBuilder.getPendingIntent(compRecordId, PendingIntent.FLAG_ONE_SHOT);
            } catch (Exception ex) {

                resultPendingIntent = PendingIntent.getActivity(context,
                        compRecordId, resultIntent, PendingIntent.FLAG_ONE_SHOT);
            }

            if (resultPendingIntent != null) {

                CharSequence name = context
                        .getString(R.string.app_name);// The user-visible name of the channel.
                String channelId = context.getString(R.string.app_name);

                // On O and later the SDK level is also at least N, so the channel always receives
                // IMPORTANCE_HIGH and the 0 default never reaches a channel.
                int importance = 0;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    importance = NotificationManager.IMPORTANCE_HIGH;
                }

                NotificationManager vNotificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    // Channel id and name are both the app name string. Creating a channel whose
                    // id already exists does not fail, so this repeats on every notification.
                    NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                    vNotificationManager.createNotificationChannel(mChannel);
                }

                android.support.v4.app.NotificationCompat.Builder mBuilder;

                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    mBuilder = new android.support.v4.app.NotificationCompat.Builder(context, channelId);
                    mBuilder.setChannelId(channelId);

                } else {
                    mBuilder = new android.support.v4.app.NotificationCompat.Builder(
                            context);
                }

                // Lollipop and later get the small icon tinted with the accent colour; older
                // versions use the full app icon.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mBuilder.setSmallIcon(R.drawable.smallappicon);
                    mBuilder.setColor(Color.rgb(247, 67, 110));
                } else {
                    mBuilder.setSmallIcon(R.drawable.appicon);
                }

                // setWhen(0L) gives a timestamp of zero. Priority and default vibration act on
                // versions without channels, where the channel's importance does not apply.
                mBuilder.setWhen(0L).setContentTitle(title)
                        .setContentText(message)
                        .setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(message)).setPriority(Notification.PRIORITY_HIGH).setDefaults(Notification.DEFAULT_VIBRATE);
                mBuilder.setAutoCancel(true);
                // add pending intent
                mBuilder.setContentIntent(resultPendingIntent);

                // The sound preference defaults to on and is read fresh on each call.
                boolean notificationSound = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(
                        context.getString(R.string.notificationWithSound), true);
                if (notificationSound) {
                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    mBuilder.setSound(defaultSoundUri);
                }

                // A notification with the same id replaces this one, so repeated limit messages
                // with id 0 replace each other.
                vNotificationManager.notify(compRecordId, mBuilder.build());
            }
        }
    }

    // Background work (network + DB).
    protected Void fetchNews(Void ... params) {
        try {
            // SimpleDateFormat uses the default time zone. fromDate and toDate get the same value:
            // today as yyyyMMdd.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            // With a bound of 1, only structCat 0 runs. categoryCode is therefore always R.string.C and
            // every alert gets category type 0. Raising the bound would also use cases 1 and 2,
            // and each pass would replace responseBuilder.
            for (int structCat = 0; structCat < 1; structCat++) {
                String fromDate = formatter.format(new Date());
                String str2 = context.getString(R.string.P);
                String toDate = formatter.format(new Date());
                String categoryCode;
                switch (structCat) {
                    case 0:
                        categoryCode = context.getString(R.string.C);
                        break;
                    case 1:
                        categoryCode = context.getString(R.string.D);
                        break;
                    case 2:
                        categoryCode = context.getString(R.string.M);
                        break;
                    default:
                        categoryCode = "";
                        break;
                }
                // The six arguments fill the placeholders of the joined resource strings in this
                // order: "-1", fromDate, "", str2, toDate, categoryCode. The placeholders must match them in
                // number and order. Fewer arguments than placeholders makes String.format throw.
                String urlStr = String.format(
                        context.getString(R.string.Data)
                                + context.getString(R.string.d1)
                                + context.getString(R.string.d2)
                                + "&"
                                + context.getString(R.string.d3)
                                + "&"
                                + context.getString(R.string.d4)
                                + "&"
                                + context.getString(R.string.d5)
                                + "&"
                                + context.getString(R.string.d6)
                                + "&"
                                + context.getString(R.string.d7), "-1", fromDate, "", str2,
                        toDate, categoryCode);
                // A malformed URL throws MalformedURLException, an IOException, which the outer
                // catch takes, ending the whole fetch.
                URL url = new URL(urlStr);

                responseBuilder = new StringBuilder();
                BufferedReader reader = null;

                // The finally closes the reader even when reading throws; the IOException still
                // reaches the outer catch.
                try {
                    reader = new BufferedReader(new InputStreamReader(
                            url.openStream(), "UTF-8"));
                    String line = reader.readLine();
                    while (line != null) {
                        responseBuilder.append(line.trim());
                        line = reader.readLine();
                    }
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
                // Records are cut out by text matching, not parsed as JSON. Example:
                // {"Table":[{"A":"1","B":2},{"A":"3"}]} loses its prefix, then ]} becomes }, and
                // splitting on }, yields "A":"1","B":2 and {"A":"3"}}. Stray braces left on keys
                // and values are stripped field by field below. Both replace calls act on every
                // occurrence, and a value containing }, would split its record in two.
                String strNewsCmp = responseBuilder.toString().replace(
                        "{\"Table\":[{", "");
                strNewsCmp = strNewsCmp.replace("]}", "}");
                String[] strCmp = strNewsCmp.split(
                        Pattern.quote("},"));
                Log.d("log", "strCmp: " + strCmp.length);
                StockDatabaseHelper objDbh = new StockDatabaseHelper(context);
                Set<String> seen = new HashSet<>();
                // Chunks are handled from last to first, so records are stored in the reverse of
                // response order.
                for (int i = strCmp.length - 1; i >= 0; i--) {
                    Alert objCmp = new Alert();
                    if (context.getString(R.string.C)
                            .equalsIgnoreCase(categoryCode))
                        objCmp.setCategoryType(0);
                    else if (context.getString(R.string.D)
                            .equalsIgnoreCase(categoryCode))
                        objCmp.setCategoryType(1);
                    else if (context.getString(R.string.M)
                            .equalsIgnoreCase(categoryCode))
                        objCmp.setCategoryType(2);

                    // Recomputed from the database for every chunk, so each stored record takes
                    // the next id and a skipped chunk leaves that id for the next one. previousId
                    // = id - 1 below is therefore the most recently stored record.
                    int id = objDbh.getLastCompanyRecordId() + 1;
                    objCmp.setRecordId(id);
                    // A single space stays when the chunk has no TimeDiff or CATEGORYNAME field,
                    // and the same space replaces empty or null1 values below.
                    objCmp.setTimeDiff(" ");
                    objCmp.setCategoryName(" ");
                    // Fields split on ," and each field on ": into key and value. Example:
                    // "A":"1","B":2 gives "A":"1" and B":2, then key "A with value "1", and key B
                    // with value 2. Removing quotes and { leaves A=1 and B=2. Keys are matched to
                    // resource strings ignoring case.
                    String strEachData[] = strCmp[i].split(
                            Pattern.quote(",\""));
                    for (int j = 0; j < strEachData.length; j++) {
                        String strEachField[] = strEachData[j]
                                .split(Pattern.quote("\":"));
                        // Any exception inside a field skips only that field. An example is a
                        // field with no ":, where strEachField[1] is out of range. Parsing then
                        // goes on with the next field.
                        try {
                            strEachField[0] = strEachField[0]
                                    .replace("\"", "");
                            strEachField[0] = strEachField[0]
                                    .replace("{", "");
                            strEachField[1] = strEachField[1]
                                    .replace("\"", "");
                            if (context.getString(R.string.NEWSSUB)
                                    .equalsIgnoreCase(strEachField[0]))
                                objCmp.setNewsSubject(strEachField[1]);
                            if (context.getString(R.string.SCRIP_CD)
                                    .equalsIgnoreCase(strEachField[0]))
                                objCmp.setScripCode(strEachField[1]);
                            if (context.getString(R.string.MORE)
                                    .equalsIgnoreCase(strEachField[0]))
                                objCmp.setMore(strEachField[1]);
                            // MORE wins over HEADLINE in either order. HEADLINE fills More only
                            // while it is null, empty or the null1 string, and a later MORE
                            // overwrites it.
                            if (context.getString(R.string.HEADLINE)
                                    .equalsIgnoreCase(strEachField[0])
                                    && (objCmp.getMore() == null || (objCmp.getMore().equals("")
                                    || objCmp.getMore().equals(context
                                    .getString(R.string.null1)))))
                                objCmp.setMore(strEachField[1]);
                            if (context.getString(R.string.SLONGNAME)
                                    .equalsIgnoreCase(strEachField[0]))
                                objCmp.setCompanyName(strEachField[1]);
                            // An empty or null1 attachment is stored as "", which hides the
                            // attachment entry in MenuBuilder's menus. Any other value is stored
                            // with the d8 string prefixed.
                            if (context.getString(R.string.ATTACHMENTNAME)
                                    .equalsIgnoreCase(strEachField[0])) {
                                if (strEachField[1].equals(context
                                        .getString(R.string.null1)))
                                    strEachField[1] = "";
                                strEachField[1] = strEachField[1].replace("{",
                                        "");
                                if (strEachField[1].equals(context
                                        .getString(R.string.null1))
                                        || strEachField[1] == null || strEachField[1].equals("")
                                        )
                                    objCmp.setAttachment("");
                                else
                                    objCmp.setAttachment(context.getString(R.string.d8)
                                            + strEachField[1]);
                            }
                            // An id already in the database breaks out of the field loop, and the
                            // same lookup below then drops the record.
                            if (context.getString(R.string.NEWSID)
                                    .equalsIgnoreCase(strEachField[0])) {
                                strEachField[1] = strEachField[1]
                                        .replace("{", "");
                                objCmp.setNewsId(strEachField[1]);
                                List<Alert> storedRecords = objDbh
                                        .getRecordsByUniqueId(objCmp.getNewsId());
                                // already stored: stop parsing this record
                                if (storedRecords.size() > 0) {
                                    break;
                                }
                            }
                            if (context.getString(R.string.NSURL)
                                    .equalsIgnoreCase(strEachField[0])) {
                                if (strEachField[1].equals(context
                                        .getString(R.string.null1))
                                        || strEachField[1] == null)
                                    strEachField[1] = "";
                                objCmp.setNsUrl(strEachField[1]);
                            }
                            if (context.getString(R.string.CATEGORYNAME)
                                    .equalsIgnoreCase(strEachField[0])) {
                                if (strEachField[1].equals(context
                                        .getString(R.string.null1))
                                        || strEachField[1] == null
                                        || strEachField[1].equals(""))
                                    strEachField[1] = " ";
                                objCmp.setCategoryName(strEachField[1]);
                            }
                            // The last field of the final chunk keeps the closing braces left by
                            // the split, e.g. 5}}, and they are removed here so it stores as 5.
                            if (context.getString(R.string.TimeDiff)
                                    .equalsIgnoreCase(strEachField[0])) {
                                if (strEachField[1].equals(context
                                        .getString(R.string.null1))
                                        || strEachField[1] == null
                                        || strEachField[1].equals("")) {
                                    strEachField[1] = " ";
                                    objCmp.setTimeDiff(strEachField[1]);
                                } else {
                                    strEachField[1] = strEachField[1].replace(
                                            "}", "");
                                    objCmp.setTimeDiff(strEachField[1]);
                                }
                            }

                            // The timestamp is reformatted as dd-MMM-yyyy HH:mm:ss, with the month
                            // name in the default locale. If parsing fails, the date is stored as
                            // "" and dt stays null, so the comparison below throws and is ignored.
                            if (context.getString(R.string.News_submission_dt)
                                    .equalsIgnoreCase(strEachField[0])) {
                                if (!strEachField[1].equals(context
                                        .getString(R.string.null1))
                                        && strEachField[1] != null
                                        && !strEachField[1].equals("")) {
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                                            "yyyy-MM-dd'T'HH:mm:ss");
                                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(
                                            "dd-MMM-yyyy HH:mm:ss");
                                    Date dt = null;
                                    try {
                                        dt = simpleDateFormat
                                                .parse(strEachField[1]);
                                        objCmp.setNewsDate(simpleDateFormat2.format(dt));
                                    } catch (ParseException e) {
                                        objCmp.setNewsDate("");
                                    }
                                    // The comparison reads the record stored just before this id.
                                    // If that record is missing or its date won't parse, the
                                    // exception is caught and parsing continues.
                                    int previousId = id - 1;
                                    try {
                                        // older than the last stored record: stop parsing
                                        if (dt.compareTo(simpleDateFormat2.parse(objDbh
                                                .getCompanyRecordById(previousId).getNewsDate())) < 0)
                                            break;

                                    } catch (Exception ex) {

                                    }
                                }

                            }
                            // Applies only while newsDate is still unset, empty or null1, so it is
                            // a fallback when the submission date is absent or failed to parse. It
                            // uses the same reformat and the same stop rule against the last
                            // stored record.
                            if (context.getString(R.string.DissemDT)
                                    .equalsIgnoreCase(strEachField[0]) && (objCmp.getNewsDate() == null || (objCmp.getNewsDate().equals("") || objCmp.getNewsDate().equals(context
                                    .getString(R.string.null1)))
                            )) {

                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                                        "yyyy-MM-dd'T'HH:mm:ss");
                                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(
                                        "dd-MMM-yyyy HH:mm:ss");
                                Date dt = null;
                                try {
                                    dt = simpleDateFormat.parse(strEachField[1]);
                                    objCmp.setNewsDate(simpleDateFormat2.format(dt));
                                } catch (ParseException e) {
                                    objCmp.setNewsDate("");
                                }
                                int previousId = id - 1;
                                try {
                                    if (dt.compareTo(simpleDateFormat2.parse(objDbh
                                            .getCompanyRecordById(previousId).getNewsDate())) < 0)
                                        break;
                                } catch (Exception ex) {

                                }
                            }
                        } catch (Exception ex) {

                        }
                        // Runs after every field pass, failed ones included, but not on a pass
                        // that breaks out of the loop.
                        objCmp.setStatus(0);
                    }

                    // Reached whether the field loop ran out of fields or hit a break, so a record
                    // can be stored with only the fields read before a date break. Records without
                    // a usable newsId are never stored.
                    if (!"".equals(objCmp.getNewsId())
                            && objCmp.getNewsId() != null
                            && !context.getString(R.string.null1)
                            .equals(objCmp.getNewsId())) {

                        List<Alert> storedRecords = objDbh
                                .getRecordsByUniqueId(objCmp.getNewsId());
                        if (storedRecords.size() != 0)
                            continue;

                        boolean shouldStore = false;
                        // A record is kept when it matches a keyword from the recent record
                        // contacts. When that list is empty, every new record is kept.
                        if (AlertHelper.matchesAlertKeyword(objCmp, objDbh.getRecentRecordContacts())
                                || objDbh.getRecentRecordContacts().size() == 0)
                            shouldStore = true;
                        if (shouldStore) {
                            try {
                                // A second request by scrip code supplies the industry fields,
                                // read by splitting on ':' after removing quotes. Example:
                                // {"a":"x","b":"y","c":"z","d":"w"} becomes {a:x,b:y,c:z,d:w} and
                                // splits into {a, x,b, y,c, z,d, w}. The text before each comma
                                // then gives code y, group z and class w}. Fewer than five parts,
                                // or any request failure, throws, the three fields stay unset, and
                                // the record is still stored.
                                String URLNic = String.format(this.context.getString(R.string.Data1), objCmp.getScripCode());
                                URL urlNic = new URL(URLNic);
                                StringBuilder responseNicBuilder = new StringBuilder();
                                BufferedReader NicReader = null;
                                try {
                                    NicReader = new BufferedReader(new InputStreamReader(urlNic.openStream(), "UTF-8"));

                                    String NicLine = NicReader.readLine();
                                    while (NicLine != null) {
                                        responseNicBuilder.append(NicLine.trim());
                                        NicLine = NicReader.readLine();
                                    }
                                } finally {
                                    try {
                                        if (NicReader != null) {
                                            NicReader.close();
                                        }
                                    } catch (IOException ignored) {
                                    }
                                }
                                String NicCompInfo = responseNicBuilder.toString().replace("\"", "");
                                String[] companyInfo = NicCompInfo.split(Pattern.quote(":"));
                                companyInfo[2] = companyInfo[2].split(",")[0];
                                companyInfo[3] = companyInfo[3].split(",")[0];
                                companyInfo[4] = companyInfo[4].split(",")[0];
                                objCmp.setIndustryCode(companyInfo[2]);
                                objCmp.setIndustryGroup(companyInfo[3]);
                                objCmp.setIndustryClass(companyInfo[4]);

                            } catch (Exception ex) {

                            }

                            // Stored before any notification, so the next chunk's
                            // getLastCompanyRecordId already sees this record.
                            objDbh.insertCompanyRecordAndTrim(objCmp);
                            // This local prefs shadows the field; both read the default
                            // preferences.
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                            int notifiedToday = prefs.getInt(context.getString(R.string.notificationcounteachday), 0);
                            // Counts 0 to 19 each post one notification and add 1, but only
                            // outside a dialog run; during one, nothing is posted or counted. At
                            // exactly 20 the counter moves to 21 and one limit message goes out
                            // with id 0, even during a dialog run. From 21 on, nothing is posted
                            // until the constructor resets the counter on a later day. Example:
                            // counter 19 notifies and becomes 20, and the next stored record sends
                            // the limit message.
                            if (notifiedToday < 20) {
                                SharedPreferences.Editor editor = prefs.edit();
                                if (!loadingDialogShown) {
                                    editor.putInt(context.getString(R.string.notificationcounteachday), ++notifiedToday);
                                    editor.apply();
                                    // From N on, fromHtml takes an explicit legacy mode; older
                                    // versions use the one-argument form.
                                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        showNotification(context.getString(R.string.app_name),
                                                Html.fromHtml(objCmp.getNewsText(), Html.FROM_HTML_MODE_LEGACY)
                                                        .toString().trim(), objCmp.getRecordId());
                                    } else {
                                        showNotification(context.getString(R.string.app_name),
                                                Html.fromHtml(objCmp.getNewsText()).toString().trim(), objCmp.getRecordId());
                                    }
                                }
                            } else if (notifiedToday == 20) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt(context.getString(R.string.notificationcounteachday), ++notifiedToday);
                                editor.apply();
                                showNotification(context.getString(R.string.app_name),
                                        context.getString(R.string.maxNotify), 0);

                            }

                        }
                    }

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    // Called on UI thread after background work completes.
    protected void finishLoading(Void result) {
        super.onPostExecute(result);

        // Nothing below runs when no dialog was created or its show() failed. In those runs the
        // ListView is not refreshed, the first-run flag stays set and no follow-up check is
        // scheduled here.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
            } catch (Exception ignored) {
            } finally {
                progressDialog = null;
            }
            // loadingDialogShown is static and may have been changed by a newer instance. A long
            // toast needs it true and a callback; otherwise a short toast is shown.
            if (loadingDialogShown && callback != null) {
                CallRecordHelper.showToast(context.getString(R.string.loadedSuccessfully), context, Toast.LENGTH_LONG);

            } else
                CallRecordHelper.showToastShort(
                        context.getString(R.string.loadedSuccessfully), context);
            // listView can be null on a first run, which also shows the dialog; setAdapter then
            // throws and the catch only logs it. The list is refilled from getUnsavedRecords, not
            // from the records just parsed.
            try {
                StockDatabaseHelper objDbh = new StockDatabaseHelper(context);
                CallLogAdapter adapter = new CallLogAdapter(context,
                        R.layout.inboxlayout, (ArrayList<Alert>) objDbh.getUnsavedRecords());
                listView.setAdapter(adapter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Once the first-run flag is cleared, later constructions skip the dialog unless a
            // ListView is passed.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(context.getString(R.string.first), false);
            editor.apply();
            Calendar now = Calendar.getInstance();
            SharedPreferences.Editor editor1 = prefs.edit();
            editor1.putLong(context.getString(R.string.lastFired),
                    now.getTimeInMillis());
            editor1.apply();
            // Runs last, after both preferences are written.
            CallRecordHelper.scheduleCallbackCheck(context, false, callback);
        }
    }

    /**
     * AsyncTask runs this on a worker thread and then onPostExecute on the UI thread; both only
     * delegate.
     */
    @Override
    protected Void doInBackground(Void... params) {
        return fetchNews(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishLoading(result);
    }

    @Override
    protected void onPreExecute() {
        // Adds nothing to the base class, since the constructor already shows the dialog.
        super.onPreExecute();
    }
}
