/*
 * Downloads RSS feeds on a background thread and saves their new items to a local database. In
 * news mode it may also post notifications, limited by a daily counter. When a list view was
 * given, it then shows the stored rows in that list. The constructor picks the feed list and shows
 * a spinner. doInBackground hands off to fetchFeeds, which parses each feed and records failures
 * in the failed field. onPostExecute hands off to onFeedsLoaded, which reads failed on the UI
 * thread, closes the spinner, shows a toast and rebinds the list.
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
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ListView;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * All three type parameters are Void: the task takes no input, reports no progress and returns
 * nothing, so its results reach the caller only through the database and the list view.
 */
public class RssFeedTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Holds the application context rather than the caller's context, so the background work and
	 * the notifications do not use the Activity passed in.
	 */
	private Context appContext;
	/**
	 * Stays null when no list view is given, and is set back to null once it has been dismissed.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Each entry has the form "feed url\source name" and is split apart in fetchFeeds.
	 */
	ArrayList<String> feedUrls;
    SharedPreferences prefs;
	ListView listView;
	/**
	 * newsMode selects both the feed list and how items are stored; silent turns off all item
	 * notifications but still lets items be saved.
	 */
	boolean newsMode, silent;
	Set<String> seenItems = new HashSet<String>();
	/**
	 * Overwritten for every feed, so it always holds the source of the feed currently being read.
	 */
	String sourceName;
	/**
	 * Set on any feed error and never reset, so one bad feed out of twelve makes the final toast
	 * report a failed load.
	 */
	boolean failed;

	public RssFeedTask(Context context, ListView listView, boolean newsMode, boolean silent) {

		this.appContext = context.getApplicationContext();
		this.silent = silent;
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		this.newsMode = newsMode;
		// News mode reads twelve configured feeds in a fixed order; the other mode reads only the
		// single recommendations feed.
		if(newsMode) {
			ArrayList<String> urls = new ArrayList<String>();
			urls.add(0, context.getString(R.string.news1));
			urls.add(1, context.getString(R.string.news2));
			urls.add(2, context.getString(R.string.news3));
			urls.add(3, context.getString(R.string.news4));
			urls.add(4, context.getString(R.string.news5));
			urls.add(5, context.getString(R.string.news6));
			urls.add(6, context.getString(R.string.news7));
			urls.add(7, context.getString(R.string.news8));
			urls.add(8, context.getString(R.string.news9));
			urls.add(9, context.getString(R.string.news10));
			urls.add(10, context.getString(R.string.news11));
			urls.add(11, context.getString(R.string.news12));

			feedUrls = urls;
		}else{
			ArrayList<String> urls = new ArrayList<String>();
			urls.add(0, context.getString(R.string.stockRecosURL));

			feedUrls = urls;
		}

		this.listView = listView;

		// Without a list view there is no dialog, and onFeedsLoaded then skips the toast and the
		// adapter binding entirely.
		if(listView != null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(context.getString(R.string.LoadingData));
			// show() throws BadTokenException when the caller's window is no longer valid; the
			// dialog then never shows, so onFeedsLoaded also skips its work.
			try {
				progressDialog.show();
			} catch (WindowManager.BadTokenException e) {
				// Window is gone; continue without the dialog.
			}
		}
	}
	 
	protected Void fetchFeeds(Void... params) {

		StockRecommendation recommendation;         
		NewsItem newsItem;
		StockDatabaseHelper databaseHelper = new StockDatabaseHelper(appContext);
		// Existing titles are loaded once, before any feed is read, and are passed to every
		// duplicate check.
		List<String> newsTitles =  databaseHelper.getBusinessNewsNames();

		try{
			// One instance of each is reused for every item, and its fields are overwritten on
			// each pass.
			recommendation=new StockRecommendation();
			newsItem=new NewsItem();

			for(String url: feedUrls) {

                // Each entry is "<feed url>\<source name>"
                URL feedUrl = new URL(url.split(Pattern.quote("\\"))[0]);
                sourceName = url.split(Pattern.quote("\\"))[1];

                DocumentBuilder db =
                        DocumentBuilderFactory.newInstance().newDocumentBuilder();

				Log.d("url", String.valueOf(feedUrl));
                NodeList items;
                try {
                    Document doc = db.parse(new InputSource(feedUrl.openStream()));
                    // A document with no channel element gives null here, and the resulting
                    // exception is caught below, so that feed is skipped.
                    Element rssElement = (Element) doc.getElementsByTagName("channel").item(0);
                    items = rssElement.getElementsByTagName("item");
                } catch (Exception e) {
                    // An unreachable or malformed feed is skipped; the others are still read.
                    failed = true;
                    Log.d("log", String.valueOf(e));
                    continue;
                }

				Log.d("length1", String.valueOf(items.getLength()));
                // Items are visited from the last one in the document to the first, so the last
                // listed item is inserted first and gets the lowest id.
                for (int i = items.getLength() - 1; i >= 0; --i) {
                    Element e = (Element) items.item(i);

                    if (newsMode) {
                        // Each id is the current highest id plus one, read after the previous
                        // insert, so ids rise through the loop.
                        newsItem.setId(databaseHelper.getLastBusinessNewsId() + 1);
                        newsItem.setTitle(getElementText(e, "title").replace("#39;", "'"));
                        newsItem.setSource(sourceName);
                        newsItem.setLink(getElementText(e, "link"));
                        newsItem.setContent(getElementText(e, "description").replace("#39;", "'"));
                        newsItem.setPubDate(getElementText(e, "pubDate"));
                        if (!databaseHelper.isNewsDuplicate(newsItem, newsTitles)) {
                            databaseHelper.insertBusinessNews(newsItem);

                            // Daily counter branches: below 10, a notification may be posted and
                            // the counter goes up by one; from 10 to 19, nothing happens; at
                            // exactly 20, it becomes 21 and a single limit notice is posted; above
                            // 20, nothing happens. The counter only rises when notifications are
                            // enabled and the task is not silent.
                            int notifcounter = prefs.getInt(appContext.getString(R.string.notificationcounteachday), 0);
                            if (notifcounter < 20) {
                                if (notifcounter < 10) {
                                    if (silent == false) {

                                        if (prefs.getBoolean(appContext.getString(R.string.EnableStockNewsNotify), true)) {

                                            SharedPreferences.Editor editor = prefs.edit();
                                            // The counter goes up before the keyword filter runs,
                                            // so items that the filter rejects still use up the
                                            // daily allowance.
                                            editor.putInt(appContext.getString(R.string.notificationcounteachday), ++notifcounter);

                                            editor.apply();

                                            if (prefs.getBoolean(appContext.getString(R.string.EnableStockNewsFilterNotify), false)) {

                                                // Posts when the item matches a stored keyword, or
                                                // when no keywords are stored at all.
                                                if (AlertHelper.matchesNewsKeyword(newsItem, databaseHelper.getRecentRecordContacts()) || databaseHelper.getRecentRecordContacts().size() == 0) {

                                                    // Html.fromHtml turns the title and content, joined
                                                    // by ":-", into plain text for the notification
                                                    // body; the flag form is used from Android N onward.
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                        showNotification(appContext.getString(R.string.businessNews), Html.fromHtml(newsItem.getTitle() + ":" + "-" + newsItem.getContent(), Html.FROM_HTML_MODE_LEGACY).toString().trim(), newsItem.getId(), newsItem.getLink());
                                                    } else {
                                                        showNotification(appContext.getString(R.string.businessNews), Html.fromHtml(newsItem.getTitle() + ":" + "-" + newsItem.getContent()).toString().trim(), newsItem.getId(), newsItem.getLink());
                                                    }
                                                }
                                            } else {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    showNotification(appContext.getString(R.string.businessNews), Html.fromHtml(newsItem.getTitle() + ":" + "-" + newsItem.getContent(), Html.FROM_HTML_MODE_LEGACY).toString().trim(), newsItem.getId(), newsItem.getLink());
                                                } else {
                                                    showNotification(appContext.getString(R.string.businessNews), Html.fromHtml(newsItem.getTitle() + ":" + "-" + newsItem.getContent()).toString().trim(), newsItem.getId(), newsItem.getLink());
                                                }
                                            }
                                        }
                                    }

                                } else {


                                    // Here continue skips only the debug log that ends the loop
                                    // body.
                                    continue;
                                }
                            } else {
                                if (notifcounter == 20) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putInt(appContext.getString(R.string.notificationcounteachday), ++notifcounter);
                                    editor.apply();

                                    // An id of 0 makes showNotification open LoginActivity; with
                                    // the same id, a later limit notice replaces this one.
                                    showNotification(appContext.getString(R.string.app_name), appContext.getString(R.string.maxNotify), 0, "");
                                }
                            }

                        }
                    } else {

                        try {
                            recommendation.setId(databaseHelper.getLastStockRecommendationId() + 1);

                            // Semicolons become colons before splitting. Example: "ABC Ltd: Buy;
                            // 250" becomes the parts "ABC Ltd", " Buy" and " 250", giving the
                            // title "ABC Ltd :  Buy" and the price " 250". A title with fewer than
                            // three parts throws, and the item is skipped.
                            String titleParts[] = getElementText(e, "title").replace("#39;", "'").replace(";", ":").split(":");
                            recommendation.setTitle(titleParts[0] + " : " + titleParts[1]);
                            recommendation.setPrice(titleParts[2]);
                            recommendation.setLink(getElementText(e, "link"));
                            recommendation.setDescription(getElementText(e, "description").replace("#39;", "'"));
                            recommendation.setPubDate(getElementText(e, "pubDate"));

                            // A recommendation counts as a duplicate when its link is already
                            // stored.
                            if (!databaseHelper.hasStockRecommendation(recommendation.getLink())) {

                                databaseHelper.insertStockRecommendation(recommendation);
                            }
                        } catch (Exception ex1) {
                            // Skip malformed items.
                        }
                    }

                    Log.d("Title", "1");
                }

			}

		} catch (Exception e) {
			// This catch ends the whole feed loop, so feeds after the failing one are not read.
			failed = true;
			Log.d("log", String.valueOf(e.getMessage()));
		}

		return null;
	}

	protected void onFeedsLoaded(Void result) {

		super.onPostExecute(result);

		// The toast and the list binding sit inside this check, so they run only when the spinner
		// was actually showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (final IllegalArgumentException e) {
				// Do nothing.
			} catch (final Exception e) {
				// Do nothing.
			} finally {
				// Cleared in finally so that a later call will not try to dismiss the dialog
				// again.
				progressDialog = null;
			}

            CallRecordHelper.showToastShort(appContext.getString(failed ? R.string.loadFailed : R.string.loadedSuccessfully), appContext);
            try {
                StockDatabaseHelper databaseHelper = new StockDatabaseHelper(appContext);

                if (newsMode) {
                    // The cast needs the helper to return an ArrayList; any other list type
                    // throws, and the catch below leaves the list unbound.
                    NewsAdapter newsAdapter = new NewsAdapter(appContext, R.layout.recosinboxlayout, (ArrayList<NewsItem>) databaseHelper.getAllBusinessNews());
                    listView.setAdapter(newsAdapter);
                } else {
                    StockRecommendationAdapter stockRecommendationAdapter = new StockRecommendationAdapter(appContext, R.layout.recosinboxlayout, (ArrayList<StockRecommendation>) databaseHelper.getAllStockRecommendations());
                    listView.setAdapter(stockRecommendationAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
		}

	}

    private void showNotification(String title, String text, int notificationID, String link) {
        // A master switch that defaults to on; when it is off, no notification of any kind is
        // posted, including the limit notice.
        if (prefs.getBoolean(appContext.getString(R.string.isAlertNotificationOn), true)) {

            Intent launchIntent = null;
            // Id 0 marks the limit notice. A recommendation opens its list screen, and a news item
            // opens its article with the link and record id passed as extras.
            if (notificationID == 0) {
                launchIntent = new Intent(appContext, LoginActivity.class);
            } else if (!newsMode) {
                launchIntent = new Intent(appContext, StockRecosActivity.class);
            } else {

                launchIntent = new Intent(appContext,
                        MoreNewsAct.class);
                launchIntent.putExtra(appContext.getString(R.string.newsLink), link);
                launchIntent.putExtra(appContext.getString(R.string.compRecordId), notificationID);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            PendingIntent contentIntent = null;
            try {


                android.support.v4.app.TaskStackBuilder stack = android.support.v4.app.TaskStackBuilder.create(appContext);
                stack.addNextIntentWithParentStack(launchIntent);
                // The notification id is also the request code, so each item gets its own
                // PendingIntent. FLAG_ONE_SHOT allows it to be sent only once.
                contentIntent = stack.getPendingIntent(notificationID, PendingIntent.FLAG_ONE_SHOT);
            } catch (Exception e1) {
                // If building the back stack fails, a plain activity PendingIntent is used
                // instead, with the same request code and flag.
                contentIntent = PendingIntent.getActivity(appContext, notificationID, launchIntent, PendingIntent.FLAG_ONE_SHOT);
            }

            if (contentIntent != null) {

                final String channelName = appContext.getString(R.string.app_name);
                final String channelDescription = appContext.getString(R.string.app_name);
                // Channels exist only from O onward, where this is always IMPORTANCE_HIGH, so the
                // NONE default never reaches a channel.
                int importance = NotificationManager.IMPORTANCE_NONE;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    importance = NotificationManager.IMPORTANCE_HIGH;
                }
                NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The app name serves as both the channel id and its name; creating a channel
                    // that already exists does not change its importance.
                    NotificationChannel notificationChannel = new NotificationChannel(channelName, channelDescription, importance);
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                android.support.v4.app.NotificationCompat.Builder notificationBuilder;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationBuilder = new android.support.v4.app.NotificationCompat.Builder(appContext, channelName);
                    notificationBuilder.setChannelId(channelName);
                } else {

                    notificationBuilder = new android.support.v4.app.NotificationCompat.Builder(appContext);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    notificationBuilder.setSmallIcon(R.drawable.smallappicon);
                    notificationBuilder.setColor(Color.rgb(247, 67, 110));
                } else {

                    notificationBuilder.setSmallIcon(R.drawable.appicon);
                }
                // setWhen(0L) sets the notification's timestamp to zero; BigTextStyle lets the
                // full text show when the notification is expanded.
                notificationBuilder.setWhen(0L).setContentTitle(title)
                        .setContentText(text).setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(text))
                        .setPriority(Notification.PRIORITY_HIGH).setDefaults(Notification.DEFAULT_VIBRATE).setAutoCancel(true);
                notificationBuilder.setContentIntent(contentIntent);
                // This local prefs shadows the field but reads the same default preferences.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext.getApplicationContext());
                if (prefs.getBoolean(appContext.getString(R.string.notificationWithSound), true))
                    notificationBuilder.setSound(RingtoneManager
                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                // Posting again with an id that is already shown replaces that notification.
                notificationManager.notify(notificationID,
                        notificationBuilder.build());
            }
        }
    }

    /**
     * Uses the first matching element at any depth below the parent; a missing tag gives "".
     */
    public String getElementText(Element parent,String name) {
	    NodeList elements = parent.getElementsByTagName(name);

	    return getNodeText(elements.item(0));
	}

	/**
	 * Returns only the first text or CDATA child. Example: "<title> <![CDATA[x]]></title>" returns
	 * " ", because the whitespace node comes first.
	 */
	public final String getNodeText(Node node) {

	    if( node == null || !node.hasChildNodes() ) return "";

	    for( Node child = node.getFirstChild(); child != null; child = child.getNextSibling() ) {
	        if( child.getNodeType() == Node.TEXT_NODE ) return child.getNodeValue();
	        if( child.getNodeType() == Node.CDATA_SECTION_NODE ) return child.getNodeValue();
	    }

	    return "";
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

	}

    /**
     * Runs on a worker thread; all feed and database work happens here.
     */
    @Override
	protected Void doInBackground(Void... params) {
		return fetchFeeds(params);
	}

	/**
	 * Runs on the UI thread after doInBackground, which makes it safe to touch the dialog and the
	 * list view.
	 */
	@Override
	protected void onPostExecute(Void result) {

		onFeedsLoaded(result);
	    
	}
	
}
