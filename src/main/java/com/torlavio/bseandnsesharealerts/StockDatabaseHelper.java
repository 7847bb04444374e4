/*
 * Stores stock alerts, to-do items, contact lists, stock recommendations and business news in one
 * SQLite database, and converts each table's rows to and from the app's model objects. Methods
 * open the helper's database, run their statement and close it before returning. A method that
 * calls another, such as the trimming inserts or insertRecordContact, finishes with its own handle
 * first. CompanyRecordInbox reads build an Alert from columns 0 to 18 by position, which ties them
 * to the column order set in onCreate; the other tables are read by column name. The
 * stock-recommendation, business-news and trimming alert inserts each remove one oldest row after
 * an insert takes the table past a fixed cap.
 */
package com.torlavio.bseandnsesharealerts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper hands out one cached connection, so a close in any method also closes it for
 * any other code holding it; the methods below therefore finish with their handle before they call
 * another method of this class.
 */
public class StockDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Looks up one alert by CompanyRecordInbox_ID and lists the 19 columns explicitly, so indexes
	 * 0 to 18 below follow this projection rather than the table's stored order. It returns null
	 * when no row matches or when building the Alert throws, for example when a NULL isSaved or
	 * SegmentType makes Integer.parseInt fail; the finally block closes the cursor and database in
	 * both cases.
	 */
	public Alert getCompanyRecordById(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Alert companyRecord = null;
		Cursor cursor = db.query("CompanyRecordInbox", new String[] {
				"CompanyRecordInbox_ID", "Scrip_CD", "AttachmentPath",
				"isSaved", "DateTime", "shortInfo", "TimeTaken",
				"SegmentType", "remarks", "category", "companyId", "compName",
				"MoreInfo", "uniqueId", "isStarred", "scriptUrl",
				"currentPrice", "currentChangePer", "currentChange" },
				"CompanyRecordInbox_ID=?", new String[] { String.valueOf(id) },
				null, null, null, null);
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						// Index i reads the i-th name in the projection above; the ID, isSaved and
						// SegmentType are read as text and parsed, so a non-numeric value throws
						// and ends in the empty catch with companyRecord still null.
						companyRecord = new Alert(
								Integer.parseInt(cursor.getString(0)),
								cursor.getString(1), cursor.getString(2),
								Integer.parseInt(cursor.getString(3)),
								cursor.getString(4), cursor.getString(5),
								cursor.getString(6),
								Integer.parseInt(cursor.getString(7)),
								cursor.getString(8), cursor.getString(9),
								cursor.getInt(10), cursor.getString(11),
								cursor.getString(12), cursor.getString(13),
								cursor.getInt(14), cursor.getString(15),
								cursor.getString(16), cursor.getString(17),
								cursor.getString(18));
					}

				}
			}
		}

		catch (Exception e) {

		}

		finally {
			// Runs whether or not the lookup succeeded, so the cursor and the shared connection
			// are released on every path.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();

			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return companyRecord;

	}

	/**
	 * Returns starred alerts (isStarred=1), highest ID first, or an empty list when none match.
	 * SELECT * with positional indexes depends on the CompanyRecordInbox column order defined in
	 * onCreate, where index 0 is the ID and index 18 is currentChange.
	 */
	public List<Alert> getStarredRecords() {

		List<Alert> companyRecordList = new ArrayList<Alert>();
		String selectQuery = "SELECT * FROM CompanyRecordInbox where isStarred=1 Order by CompanyRecordInbox_ID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// moveToFirst is false on an empty result, which skips the do-while and leaves the list
		// empty.
		if (cursor.moveToFirst()) {
			do {
				Alert companyRecord = new Alert();
				// The ID is fetched as text and parsed; a NULL ID throws NumberFormatException,
				// which propagates to the caller before the cursor is closed.
				companyRecord.setId(Integer.parseInt(cursor.getString(0)));
				companyRecord.setScripCd(cursor.getString(1));
				companyRecord.setAttachmentPath(cursor.getString(2));
				companyRecord.setIsSaved(Integer.parseInt(cursor.getString(3)));
				companyRecord.setDateTime(cursor.getString(4));
				companyRecord.setShortInfo(cursor.getString(5));
				companyRecord.setTimeTaken(cursor.getString(6));
				companyRecord
						.setSegmentType(Integer.parseInt(cursor.getString(7)));
				companyRecord.setRemarks(cursor.getString(8));
				companyRecord.setCategory(cursor.getString(9));
				companyRecord.setCompanyId(cursor.getInt(10));
				companyRecord.setCompName(cursor.getString(11));
				companyRecord.setMoreInfo(cursor.getString(12));
				companyRecord.setUniqueId(cursor.getString(13));
				companyRecord.setIsStarred(cursor.getInt(14));
				companyRecord.setScriptUrl(cursor.getString(15));
				companyRecord.setCurrentPrice(cursor.getString(16));
				companyRecord.setCurrentChangePer(cursor.getString(17));
				companyRecord.setCurrentChange(cursor.getString(18));
				companyRecordList.add(companyRecord);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		return companyRecordList;
	}

	/**
	 * Finds alerts whose Scrip_CD contains search anywhere, newest ID first. The wrapped value is
	 * bound as a parameter, so quotes in it cannot alter the SQL, but % and _ inside search still
	 * act as LIKE wildcards, and SQLite's LIKE ignores ASCII case, so "inf" matches "XINFY".
	 */
	public List<Alert> searchCompanyRecords(String search) {
		List<Alert> companyRecordList = new ArrayList<Alert>();
		String selectQuery = "SELECT * FROM CompanyRecordInbox where Scrip_CD like ? Order by CompanyRecordInbox_ID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		// Java string concatenation turns a null search into "%null%", which matches only codes
		// containing that text.
		Cursor cursor = db.rawQuery(selectQuery, new String[] { "%" + search + "%" });
		if (cursor.moveToFirst()) {
			do {
				Alert companyRecord = new Alert();
				companyRecord.setId(Integer.parseInt(cursor.getString(0)));
				companyRecord.setScripCd(cursor.getString(1));
				companyRecord.setAttachmentPath(cursor.getString(2));
				companyRecord.setIsSaved(Integer.parseInt(cursor.getString(3)));
				companyRecord.setDateTime(cursor.getString(4));
				companyRecord.setShortInfo(cursor.getString(5));
				companyRecord.setTimeTaken(cursor.getString(6));
				companyRecord
						.setSegmentType(Integer.parseInt(cursor.getString(7)));
				companyRecord.setRemarks(cursor.getString(8));
				companyRecord.setCategory(cursor.getString(9));
				companyRecord.setCompanyId(cursor.getInt(10));
				companyRecord.setCompName(cursor.getString(11));
				companyRecord.setMoreInfo(cursor.getString(12));
				companyRecord.setUniqueId(cursor.getString(13));
				companyRecord.setIsStarred(cursor.getInt(14));
				companyRecord.setScriptUrl(cursor.getString(15));
				companyRecord.setCurrentPrice(cursor.getString(16));
				companyRecord.setCurrentChangePer(cursor.getString(17));
				companyRecord.setCurrentChange(cursor.getString(18));
				companyRecordList.add(companyRecord);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		return companyRecordList;
	}

	/**
	 * Adds a RecordContact row only when no row already holds the same RecordContactMobileNumber,
	 * so a second call with the same keyword text does nothing even if its ID differs.
	 * getRecordContact runs, and closes the shared connection, before this method opens its own
	 * handle, so that close cannot cut off the insert.
	 */
	public void insertRecordContact(Keyword keyword) {
		if (getRecordContact(keyword.getKeyword()) == null) {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("RecordContactID", keyword.getKeywordId());
			values.put("RecordContactMobileNumber", keyword.getKeyword());
			db.insert("RecordContact", null, values);
			db.close();
		}
	}

	/**
	 * Stores one recommendation under the caller's ID, then deletes the lowest StockRecosID
	 * whenever the row count exceeds 3000. Example: with 3000 rows an insert makes 3001, one
	 * oldest row is removed, and the count is back to 3000. Only one row goes per call, so a table
	 * already above the cap stays at its size rather than shrinking.
	 */
	public void insertStockRecommendation(StockRecommendation stockRecommendation) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Price goes to StockRecosBy. getAllStockRecommendations reads the fields back with the
		// same mapping, and hasStockRecommendation compares against StockRecosLink, the stored link.
		values.put("StockRecosID", stockRecommendation.getId());
		values.put("StockRecosName", stockRecommendation.getTitle());
		values.put("StockRecosBy", stockRecommendation.getPrice());
		values.put("StockRecosDateTime", stockRecommendation.getPubDate());
		values.put("StockRecosLink", stockRecommendation.getLink());
		values.put("StockRecosDesc", stockRecommendation.getDescription());
		// A StockRecosID that already exists violates the primary key; SQLiteDatabase.insert
		// reports that by returning -1, the result is not checked, and the stored row is left as
		// it was.
		db.insert("StockRecos", null, values);
		// Closed before the count and delete, which open and close the same cached connection
		// themselves.
		db.close();
		if (countStockRecommendations() > 3000) {
			deleteStockRecommendation(getOldestStockRecommendationId());
		}
	}

	public void insertTodo(ToDoItem todo) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("TODOListID", todo.getTaskId());
		values.put("TODODateTime", todo.getDateTime());
		values.put("TODOSub", todo.getTitle());
		values.put("TODOMSG", todo.getDescription());
		values.put("isNotificationOn", todo.getType());
		values.put("ReminderAfterMin", todo.getInterval());
		values.put("ReminderBeforeMin", todo.getReminderOffset());
		values.put("Status", todo.getStatus());
		values.put("DateFormat", todo.getSequence());
		db.insert("TODOList", null, values);
		db.close();
	}

	/**
	 * Stores one news item with isNew set to 0, which markBusinessNewsRead later sets to 1. After
	 * the insert, a table holding more than 10000 rows loses its lowest BusinessNewsID, one row
	 * per call, in the same way as the 3000-row cap on StockRecos.
	 */
	public void insertBusinessNews(NewsItem news) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("BusinessNewsID", news.getId());
		values.put("BusinessNewsName", news.getTitle());
		values.put("BusinessNewsBy", news.getBy());
		values.put("BusinessNewsDateTime", news.getDateTime());
		values.put("BusinessNewsLink", news.getLink());
		values.put("BusinessNewsDesc", news.getDescription());
		values.put("isNew", 0);
		db.insert("BusinessNews", null, values);
		// Closed before countBusinessNews and deleteBusinessNews, which reopen and close the
		// shared connection.
		db.close();
		if (countBusinessNews() > 10000) {
			deleteBusinessNews(getOldestBusinessNewsId());
		}
	}

	/**
	 * Inserts an alert with no size limit; insertCompanyRecordAndTrim writes the same 19 columns
	 * and then trims unsaved rows. CompanyRecordInbox_ID is declared INT PRIMARY KEY, not INTEGER
	 * PRIMARY KEY, so SQLite does not fill it in and the ID comes from the Alert; an ID already in
	 * the table makes insert return -1 and leaves the old row in place.
	 */
	public void insertCompanyRecord(Alert companyRecord) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("CompanyRecordInbox_ID", companyRecord.getId());
		values.put("Scrip_CD", companyRecord.getScripCd());
		values.put("AttachmentPath", companyRecord.getAttachmentPath());
		values.put("isSaved", companyRecord.getIsSaved());
		values.put("DateTime", companyRecord.getDateTime());
		values.put("TimeTaken", companyRecord.getTimeTaken());
		values.put("remarks", companyRecord.getRemarks());
		values.put("category", companyRecord.getCategory());
		values.put("SegmentType", companyRecord.getSegmentType());
		values.put("shortInfo", companyRecord.getShortInfo());
		values.put("compName", companyRecord.getCompName());
		values.put("companyId", companyRecord.getCompanyId());
		values.put("MoreInfo", companyRecord.getMoreInfo());
		values.put("uniqueId", companyRecord.getUniqueId());
		values.put("isStarred", companyRecord.getIsStarred());
		values.put("scriptUrl", companyRecord.getScriptUrl());
		values.put("currentPrice", companyRecord.getCurrentPrice());
		values.put("currentChangePer", companyRecord.getCurrentChangePer());
		values.put("currentChange", companyRecord.getCurrentChange());
		db.insert("CompanyRecordInbox", null, values);
		db.close();
	}

	/**
	 * Deletes by IgnoreContactID only; the mobile number in the object is not compared, and an ID
	 * with no row is not an error.
	 */
	public void deleteIgnoreContact(IgnoreContact ignoreContact) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("IgnoreContact", "IgnoreContactID=?",
				new String[] { String.valueOf(ignoreContact.getId()) });
		db.close();
	}

	/**
	 * Treats news as a duplicate when a stored BusinessNews row has exactly the same link or,
	 * failing that, when its title and any entry of oldTitles contain one another. Example:
	 * "Sensex rises 300 points" against the old title "Sensex rises 300 points in early trade" is
	 * a duplicate because the old title contains the new one. An empty entry in oldTitles matches
	 * every title, since any string contains the empty string. getBusinessNewsNames returns stored
	 * titles in this form.
	 */
	public boolean isNewsDuplicate(NewsItem news, List<String> oldTitles) {
		boolean duplicate = false;
		String selectQuery = "SELECT * FROM BusinessNews where BusinessNewsLink=?"
				+ " Order by BusinessNewsID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(news.getLink()) });
		// Any row with the same link is enough; the ORDER BY does not affect the answer.
		if (cursor.moveToFirst()) {
			duplicate = true;
		}
		cursor.close();

		db.close();
		// The title scan runs only when the link check found nothing, and the database is already
		// closed by then, so the loop does no database work.
		if (!duplicate) {
			for (String oldTitle : oldTitles) {
				if (news.getTitle().contains(oldTitle)
						|| oldTitle.contains(news.getTitle())) {
					duplicate=true;
					break;
				}
			}
		}
		return duplicate;
	}

	public int updateTodo(ToDoItem todo) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("TODOListID", todo.getTaskId());
		values.put("TODODateTime", todo.getDateTime());
		values.put("TODOSub", todo.getTitle());
		values.put("TODOMSG", todo.getDescription());
		values.put("isNotificationOn", todo.getType());
		values.put("ReminderAfterMin", todo.getInterval());
		values.put("ReminderBeforeMin", todo.getReminderOffset());
		values.put("Status", todo.getStatus());
		values.put("DateFormat", todo.getSequence());
		int rowsChanged = db.update("TODOList", values, "TODOListID=?",
				new String[] { String.valueOf(todo.getTaskId()) });
		db.close();
		return rowsChanged;
	}

	public ToDoItem getTodo(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		ToDoItem todo = null;

		Cursor cursor = db.query("TODOList", new String[] { "TODOListID",
				"isNotificationOn", "ReminderBeforeMin", "TODOSub",
				"TODOMSG", "ReminderAfterMin", "Status", "TODODateTime",
				"DateFormat" }, "TODOListID=?",
				new String[] { String.valueOf(id) }, null, null, null, null);

		if (cursor != null) {

			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					todo = new ToDoItem();
					todo.setTaskId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("TODOListID"))));
					todo.setType(cursor.getInt(cursor
							.getColumnIndex("isNotificationOn")));
					todo.setReminderOffset(cursor.getInt(cursor
							.getColumnIndex("ReminderBeforeMin")));
					todo.setTitle(cursor.getString(cursor
							.getColumnIndex("TODOSub")));
					todo.setDescription(cursor.getString(cursor
							.getColumnIndex("TODOMSG")));
					todo.setInterval(cursor.getInt(cursor
							.getColumnIndex("ReminderAfterMin")));
					todo.setStatus(cursor.getString(cursor
							.getColumnIndex("Status")));
					todo.setDateTime(cursor.getString(cursor
							.getColumnIndex("TODODateTime")));
					todo.setSequence(cursor.getInt(cursor
							.getColumnIndex("DateFormat")));
				}

			}
			cursor.close();

		}
		db.close();
		return todo;
	}

	/**
	 * Returns alerts with a non-empty remark, newest first. In SQL, remarks<>'' is not true for
	 * NULL, so rows whose remarks were never set are left out along with the empty ones.
	 */
	public List<Alert> getRemarkedRecords() {
		List<Alert> companyRecordList = new ArrayList<Alert>();
		String selectQuery = "SELECT * FROM CompanyRecordInbox where remarks<>'' Order by CompanyRecordInbox_ID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				Alert companyRecord = new Alert();
				companyRecord.setId(Integer.parseInt(cursor.getString(0)));
				companyRecord.setScripCd(cursor.getString(1));
				companyRecord.setAttachmentPath(cursor.getString(2));
				companyRecord.setIsSaved(Integer.parseInt(cursor.getString(3)));
				companyRecord.setDateTime(cursor.getString(4));
				companyRecord.setShortInfo(cursor.getString(5));
				companyRecord.setTimeTaken(cursor.getString(6));
				companyRecord
						.setSegmentType(Integer.parseInt(cursor.getString(7)));
				companyRecord.setRemarks(cursor.getString(8));
				companyRecord.setCategory(cursor.getString(9));
				companyRecord.setCompanyId(cursor.getInt(10));
				companyRecord.setCompName(cursor.getString(11));
				companyRecord.setMoreInfo(cursor.getString(12));
				companyRecord.setUniqueId(cursor.getString(13));
				companyRecord.setIsStarred(cursor.getInt(14));
				companyRecord.setScriptUrl(cursor.getString(15));
				companyRecord.setCurrentPrice(cursor.getString(16));
				companyRecord.setCurrentChangePer(cursor.getString(17));
				companyRecord.setCurrentChange(cursor.getString(18));
				companyRecordList.add(companyRecord);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		return companyRecordList;
	}

	/**
	 * Returns every alert that shares uniqueId, newest first. If a row fails to parse, the empty
	 * catch ends the loop and the rows collected before it are returned.
	 */
	public List<Alert> getRecordsByUniqueId(String uniqueId) {
		List<Alert> companyRecordList = new ArrayList<Alert>();
		String selectQuery = "SELECT * FROM CompanyRecordInbox where uniqueId = ? Order by CompanyRecordInbox_ID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(uniqueId) });
		try {

			if (cursor.moveToFirst()) {
				do {
					Alert companyRecord = new Alert();
					companyRecord.setId(Integer.parseInt(cursor.getString(0)));
					companyRecord.setScripCd(cursor.getString(1));
					companyRecord.setAttachmentPath(cursor.getString(2));
					companyRecord.setIsSaved(Integer.parseInt(cursor
							.getString(3)));
					companyRecord.setDateTime(cursor.getString(4));
					companyRecord.setShortInfo(cursor.getString(5));
					companyRecord.setTimeTaken(cursor.getString(6));
					companyRecord.setSegmentType(Integer.parseInt(cursor
							.getString(7)));
					companyRecord.setRemarks(cursor.getString(8));
					companyRecord.setCategory(cursor.getString(9));
					companyRecord.setCompanyId(cursor.getInt(10));
					companyRecord.setCompName(cursor.getString(11));
					companyRecord.setMoreInfo(cursor.getString(12));
					companyRecord.setUniqueId(cursor.getString(13));
					companyRecord.setIsStarred(cursor.getInt(14));
					companyRecord.setScriptUrl(cursor.getString(15));
					companyRecord.setCurrentPrice(cursor.getString(16));
					companyRecord.setCurrentChangePer(cursor.getString(17));
					companyRecord.setCurrentChange(cursor.getString(18));
					companyRecordList.add(companyRecord);
				} while (cursor.moveToNext());
				// The finally block checks isClosed, so this early close and the later one do not
				// conflict.
				cursor.close();

			}
		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();

			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return companyRecordList;
	}

	/**
	 * Removes the RecordContact row by keyword ID; the keyword text plays no part.
	 */
	public void deleteRecordContact(Keyword keyword) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("RecordContact", "RecordContactID=?",
				new String[] { String.valueOf(keyword.getKeywordId()) });
		db.close();
	}

	/**
	 * Opens nothing yet: SQLiteOpenHelper creates the database file "CompanyRecord", or upgrades
	 * it to version 6, on the first getReadableDatabase or getWritableDatabase call.
	 */
	public StockDatabaseHelper(Context context) {
		super(context, "CompanyRecord", null, 6);
		this.context = context;
	}

	/**
	 * Inserts an alert like insertCompanyRecord. Then, if more than 3000 rows have isSaved=0, it
	 * deletes the lowest-ID row that is unsaved and not starred. The count includes starred
	 * unsaved rows while the pick excludes them, so with 3001 unsaved rows of which 10 are
	 * starred, the oldest of the other 2991 is removed. Exceptions during the insert are
	 * swallowed, and the trim still runs afterwards.
	 */
	public void insertCompanyRecordAndTrim(Alert companyRecord) {
		Log.d("del", "hh11");
		SQLiteDatabase db = this.getWritableDatabase();
		try {

			ContentValues values = new ContentValues();
			values.put("CompanyRecordInbox_ID", companyRecord.getId());
			values.put("Scrip_CD", companyRecord.getScripCd());
			values.put("AttachmentPath", companyRecord.getAttachmentPath());
			values.put("isSaved", companyRecord.getIsSaved());
			values.put("DateTime", companyRecord.getDateTime());
			values.put("TimeTaken", companyRecord.getTimeTaken());
			values.put("remarks", companyRecord.getRemarks());
			values.put("category", companyRecord.getCategory());
			values.put("SegmentType", companyRecord.getSegmentType());
			values.put("shortInfo", companyRecord.getShortInfo());
			values.put("compName", companyRecord.getCompName());
			values.put("companyId", companyRecord.getCompanyId());
			values.put("MoreInfo", companyRecord.getMoreInfo());
			values.put("uniqueId", companyRecord.getUniqueId());
			values.put("isStarred", companyRecord.getIsStarred());
			values.put("scriptUrl", companyRecord.getScriptUrl());
			values.put("currentPrice", companyRecord.getCurrentPrice());
			values.put("currentChangePer", companyRecord.getCurrentChangePer());
			values.put("currentChange", companyRecord.getCurrentChange());
			db.insert("CompanyRecordInbox", null, values);
			Log.d("del", "hh1");
		} catch (Exception e) {

		} finally {
			// The connection is closed before counting because countUnsavedRecords and
			// getNextUnsavedRecord open and close it themselves.
			if (db != null && db.isOpen()) {
				db.close();

			}
		}
		// Delete extra records to prevent db from bloating
		PreferenceManager.getDefaultSharedPreferences(context);
		int maxsize = 3000;
		int totalCount = countUnsavedRecords();
		if (totalCount > maxsize) {
			// When no row is both unsaved and unstarred, getNextUnsavedRecord returns an Alert
			// that was never filled from the database, and the delete uses whatever ID that object
			// holds.
			Alert oldRecord = getNextUnsavedRecord();
			deleteCompanyRecord(oldRecord);
			Log.d("del", String.valueOf(oldRecord.getId()));

		}

	}

	/**
	 * Rewrites all 19 columns of the row matched by ID, the ID included, and returns the rows
	 * changed, 0 or 1. Fields left unset in companyRecord overwrite the stored values, so a change
	 * to one field should start from a fully loaded Alert such as one from getCompanyRecordById.
	 */
	public int updateCompanyRecord(Alert companyRecord) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("CompanyRecordInbox_ID", companyRecord.getId());
		values.put("Scrip_CD", companyRecord.getScripCd());
		values.put("AttachmentPath", companyRecord.getAttachmentPath());
		values.put("isSaved", companyRecord.getIsSaved());
		values.put("DateTime", companyRecord.getDateTime());
		values.put("TimeTaken", companyRecord.getTimeTaken());
		values.put("remarks", companyRecord.getRemarks());
		values.put("category", companyRecord.getCategory());
		values.put("SegmentType", companyRecord.getSegmentType());
		values.put("shortInfo", companyRecord.getShortInfo());
		values.put("compName", companyRecord.getCompName());
		values.put("companyId", companyRecord.getCompanyId());
		values.put("MoreInfo", companyRecord.getMoreInfo());
		values.put("uniqueId", companyRecord.getUniqueId());
		values.put("isStarred", companyRecord.getIsStarred());
		values.put("scriptUrl", companyRecord.getScriptUrl());
		values.put("currentPrice", companyRecord.getCurrentPrice());
		values.put("currentChangePer", companyRecord.getCurrentChangePer());
		values.put("currentChange", companyRecord.getCurrentChange());
		int rowsChanged = db.update("CompanyRecordInbox", values,
				"CompanyRecordInbox_ID=?",
				new String[] { String.valueOf(companyRecord.getId()) });
		db.close();
		return rowsChanged;
	}

	/**
	 * Returns the IgnoreContact row whose number equals mobileNumber exactly, or null. Matching is
	 * plain string equality, so a number stored with a country prefix does not match the same
	 * number without it.
	 */
	public IgnoreContact getIgnoreContact(String mobileNumber) {
		SQLiteDatabase db = this.getReadableDatabase();
		IgnoreContact ignoreContact = null;

		Cursor cursor = db.query("IgnoreContact", new String[] {
				"IgnoreContactID", "IgnoreContactMobileNumber" },
				"IgnoreContactMobileNumber=?",
				new String[] { String.valueOf(mobileNumber) }, null, null,
				null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					ignoreContact = new IgnoreContact();

					ignoreContact.setId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("IgnoreContactID"))));
					ignoreContact.setMobileNumber(cursor.getString(cursor
							.getColumnIndex("IgnoreContactMobileNumber")));
				}

			}
			cursor.close();

		}
		db.close();
		return ignoreContact;
	}

	/**
	 * Returns every alert, newest ID first, with the positional mapping shared by the other list
	 * queries; a NULL ID, isSaved or SegmentType makes parseInt throw out of this method.
	 */
	public List<Alert> getAllCompanyRecords() {
		List<Alert> companyRecordList = new ArrayList<Alert>();

		String selectQuery = "SELECT * FROM CompanyRecordInbox Order by CompanyRecordInbox_ID DESC";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				Alert companyRecord = new Alert();
				companyRecord.setId(Integer.parseInt(cursor.getString(0)));
				companyRecord.setScripCd(cursor.getString(1));
				companyRecord.setAttachmentPath(cursor.getString(2));
				companyRecord.setIsSaved(Integer.parseInt(cursor.getString(3)));
				companyRecord.setDateTime(cursor.getString(4));
				companyRecord.setShortInfo(cursor.getString(5));
				companyRecord.setTimeTaken(cursor.getString(6));
				companyRecord
						.setSegmentType(Integer.parseInt(cursor.getString(7)));
				companyRecord.setRemarks(cursor.getString(8));
				companyRecord.setCategory(cursor.getString(9));
				companyRecord.setCompanyId(cursor.getInt(10));
				companyRecord.setCompName(cursor.getString(11));
				companyRecord.setMoreInfo(cursor.getString(12));
				companyRecord.setUniqueId(cursor.getString(13));
				companyRecord.setIsStarred(cursor.getInt(14));
				companyRecord.setScriptUrl(cursor.getString(15));
				companyRecord.setCurrentPrice(cursor.getString(16));
				companyRecord.setCurrentChangePer(cursor.getString(17));
				companyRecord.setCurrentChange(cursor.getString(18));
				companyRecordList.add(companyRecord);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		return companyRecordList;
	}

	/**
	 * Removes the row with this StockRecosID. insertStockRecommendation passes
	 * getOldestStockRecommendationId here, and the 0 that method returns for an empty table
	 * matches nothing unless a row has ID 0.
	 */
	public void deleteStockRecommendation(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("StockRecos", "StockRecosID=?",
				new String[] { String.valueOf(id) });
		db.close();
	}

	/**
	 * Sets isNew to 1 for one news row, replacing the 0 written by insertBusinessNews, and returns
	 * 1 if the ID exists, otherwise 0.
	 */
	public int markBusinessNewsRead(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("isNew", 1);
		int rowsChanged = db.update("BusinessNews", values, "BusinessNewsID=?",
				new String[] { String.valueOf(id) });
		db.close();
		return rowsChanged;
	}

	/**
	 * Writes the same columns as updateCompanyRecord but picks rows by AttachmentPath, so every
	 * row with that path receives the same values, ID included. It returns the number of rows
	 * matched.
	 */
	public int updateCompanyRecordByAttachment(Alert companyRecord) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("CompanyRecordInbox_ID", companyRecord.getId());
		values.put("Scrip_CD", companyRecord.getScripCd());
		values.put("AttachmentPath", companyRecord.getAttachmentPath());
		values.put("isSaved", companyRecord.getIsSaved());
		values.put("DateTime", companyRecord.getDateTime());
		values.put("TimeTaken", companyRecord.getTimeTaken());
		values.put("remarks", companyRecord.getRemarks());
		values.put("category", companyRecord.getCategory());
		values.put("SegmentType", companyRecord.getSegmentType());
		values.put("shortInfo", companyRecord.getShortInfo());
		values.put("compName", companyRecord.getCompName());
		values.put("companyId", companyRecord.getCompanyId());
		values.put("MoreInfo", companyRecord.getMoreInfo());
		values.put("uniqueId", companyRecord.getUniqueId());
		values.put("isStarred", companyRecord.getIsStarred());
		values.put("scriptUrl", companyRecord.getScriptUrl());
		values.put("currentPrice", companyRecord.getCurrentPrice());
		values.put("currentChangePer", companyRecord.getCurrentChangePer());
		values.put("currentChange", companyRecord.getCurrentChange());
		int rowsChanged = db.update("CompanyRecordInbox", values, "AttachmentPath=?",
				new String[] { String.valueOf(companyRecord.getAttachmentPath()) });
		db.close();
		return rowsChanged;
	}

	/**
	 * Looks up a RecordContact by its RecordContactMobileNumber text and returns a Keyword that
	 * carries its ID and text, or null. insertRecordContact uses the null result to decide whether
	 * to insert.
	 */
	public Keyword getRecordContact(String mobileNumber) {
		SQLiteDatabase db = this.getReadableDatabase();
		Keyword keyword = null;
		Cursor cursor = db.query("RecordContact", new String[] {
				"RecordContactID", "RecordContactMobileNumber" },
				"RecordContactMobileNumber=?",
				new String[] { String.valueOf(mobileNumber) }, null, null,
				null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					keyword = new Keyword();

					keyword.setKeywordId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("RecordContactID"))));
					keyword.setKeyword(cursor.getString(cursor
							.getColumnIndex("RecordContactMobileNumber")));
				}

			}
			cursor.close();

		}
		db.close();
		return keyword;
	}

	/**
	 * Picks the lowest-ID alert that is unsaved and not starred, which is the row
	 * insertCompanyRecordAndTrim deletes. Rows whose isStarred is NULL also fail isStarred <> 1
	 * and are never picked. It never returns null: with no match, or if parsing throws partway,
	 * the returned Alert holds only the fields set before that point.
	 */
	public Alert getNextUnsavedRecord() {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db
				.rawQuery(
						"SELECT * FROM CompanyRecordInbox where isSaved = 0 and isStarred <> 1 Order by CompanyRecordInbox_ID ASC",
						null);
		Alert companyRecord = new Alert();
		try {
			if (cursor != null) {
				Log.d("Count", String.valueOf(cursor.getCount()));
				if (cursor.moveToFirst()) {
					companyRecord.setId(Integer.parseInt(cursor.getString(0)));
					companyRecord.setScripCd(cursor.getString(1));
					companyRecord.setAttachmentPath(cursor.getString(2));
					companyRecord.setIsSaved(Integer
							.parseInt(cursor.getString(3)));
					companyRecord.setDateTime(cursor.getString(4));
					companyRecord.setShortInfo(cursor.getString(5));
					companyRecord.setTimeTaken(cursor.getString(6));
					companyRecord.setSegmentType(Integer.parseInt(cursor
							.getString(7)));
					companyRecord.setRemarks(cursor.getString(8));
					companyRecord.setCategory(cursor.getString(9));
					companyRecord.setCompanyId(cursor.getInt(10));
					companyRecord.setCompName(cursor.getString(11));
					companyRecord.setMoreInfo(cursor.getString(12));
					companyRecord.setUniqueId(cursor.getString(13));
					companyRecord.setIsStarred(cursor.getInt(14));
					companyRecord.setScriptUrl(cursor.getString(15));
					companyRecord.setCurrentPrice(cursor.getString(16));
					companyRecord.setCurrentChangePer(cursor.getString(17));
					companyRecord.setCurrentChange(cursor.getString(18));

					cursor.close();

				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();

			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return companyRecord;
	}

	/**
	 * Returns alerts with isSaved=0, newest first, starred ones included.
	 */
	public List<Alert> getUnsavedRecords() {

		List<Alert> companyRecordList = new ArrayList<Alert>();
		String selectQuery = "SELECT * FROM CompanyRecordInbox where isSaved=0 Order by CompanyRecordInbox_ID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				Alert companyRecord = new Alert();
				companyRecord.setId(Integer.parseInt(cursor.getString(0)));
				companyRecord.setScripCd(cursor.getString(1));
				companyRecord.setAttachmentPath(cursor.getString(2));
				companyRecord.setIsSaved(Integer.parseInt(cursor.getString(3)));
				companyRecord.setDateTime(cursor.getString(4));
				companyRecord.setShortInfo(cursor.getString(5));
				companyRecord.setTimeTaken(cursor.getString(6));
				companyRecord
						.setSegmentType(Integer.parseInt(cursor.getString(7)));
				companyRecord.setRemarks(cursor.getString(8));
				companyRecord.setCategory(cursor.getString(9));
				companyRecord.setCompanyId(cursor.getInt(10));
				companyRecord.setCompName(cursor.getString(11));
				companyRecord.setMoreInfo(cursor.getString(12));
				companyRecord.setUniqueId(cursor.getString(13));
				companyRecord.setIsStarred(cursor.getInt(14));
				companyRecord.setScriptUrl(cursor.getString(15));
				companyRecord.setCurrentPrice(cursor.getString(16));
				companyRecord.setCurrentChangePer(cursor.getString(17));
				companyRecord.setCurrentChange(cursor.getString(18));
				companyRecordList.add(companyRecord);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		return companyRecordList;
	}

	/**
	 * Deletes by ID alone; the other fields of companyRecord are not compared.
	 */
	public void deleteCompanyRecord(Alert companyRecord) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("CompanyRecordInbox", "CompanyRecordInbox_ID=?",
				new String[] { String.valueOf(companyRecord.getId()) });
		db.close();
	}

	/**
	 * Context passed to the constructor and kept for the lifetime of the helper.
	 */
	private Context context;




		/**
		 * Removes one BusinessNews row by ID; insertBusinessNews uses it to drop the oldest row
		 * once the table passes 10000.
		 */
		public void deleteBusinessNews(int id) {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete("BusinessNews", "BusinessNewsID=?",
					new String[] { String.valueOf(id) });
			db.close();
		}

	/**
	 * Checks StockRecosLink, which insertStockRecommendation fills from getLink.
	 */
	public boolean hasStockRecommendation(String stockRecosLink) {
		boolean duplicate = false;
		String selectQuery = "SELECT * FROM StockRecos where StockRecosLink=?"
				+ " Order by StockRecosID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(stockRecosLink) });
		// Finding one row is enough; the ORDER BY does not change the answer.
		if (cursor.moveToFirst()) {
			duplicate = true;
		}
		cursor.close();

		db.close();
		return duplicate;
	}

	/**
	 * Returns alerts with isSaved=1, newest first. Together with getUnsavedRecords it covers only
	 * rows whose isSaved is exactly 0 or 1.
	 */
	public List<Alert> getSavedRecords() {
		List<Alert> companyRecordList = new ArrayList<Alert>();
		String selectQuery = "SELECT * FROM CompanyRecordInbox where isSaved=1 Order by CompanyRecordInbox_ID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				Alert companyRecord = new Alert();
				companyRecord.setId(Integer.parseInt(cursor.getString(0)));
				companyRecord.setScripCd(cursor.getString(1));
				companyRecord.setAttachmentPath(cursor.getString(2));
				companyRecord.setIsSaved(Integer.parseInt(cursor.getString(3)));
				companyRecord.setDateTime(cursor.getString(4));
				companyRecord.setShortInfo(cursor.getString(5));
				companyRecord.setTimeTaken(cursor.getString(6));
				companyRecord
						.setSegmentType(Integer.parseInt(cursor.getString(7)));
				companyRecord.setRemarks(cursor.getString(8));
				companyRecord.setCategory(cursor.getString(9));
				companyRecord.setCompanyId(cursor.getInt(10));
				companyRecord.setCompName(cursor.getString(11));
				companyRecord.setMoreInfo(cursor.getString(12));
				companyRecord.setUniqueId(cursor.getString(13));
				companyRecord.setIsStarred(cursor.getInt(14));
				companyRecord.setScriptUrl(cursor.getString(15));
				companyRecord.setCurrentPrice(cursor.getString(16));
				companyRecord.setCurrentChangePer(cursor.getString(17));
				companyRecord.setCurrentChange(cursor.getString(18));
				companyRecordList.add(companyRecord);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return companyRecordList;
	}

	/**
	 * Returns alerts whose MoreInfo is NULL or the empty string, newest first; SQLite accepts ==
	 * as equality, and both tests are needed because an empty string is not NULL.
	 */
	public List<Alert> getRecordsWithoutMoreInfo() {
		List<Alert> companyRecordList = new ArrayList<Alert>();
		String selectQuery = "SELECT * FROM CompanyRecordInbox where MoreInfo is null or MoreInfo=='' Order by CompanyRecordInbox_ID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				Alert companyRecord = new Alert();
				companyRecord.setId(Integer.parseInt(cursor.getString(0)));
				companyRecord.setScripCd(cursor.getString(1));
				companyRecord.setAttachmentPath(cursor.getString(2));
				companyRecord.setIsSaved(Integer.parseInt(cursor.getString(3)));
				companyRecord.setDateTime(cursor.getString(4));
				companyRecord.setShortInfo(cursor.getString(5));
				companyRecord.setTimeTaken(cursor.getString(6));
				companyRecord
						.setSegmentType(Integer.parseInt(cursor.getString(7)));
				companyRecord.setRemarks(cursor.getString(8));
				companyRecord.setCategory(cursor.getString(9));
				companyRecord.setCompanyId(cursor.getInt(10));
				companyRecord.setCompName(cursor.getString(11));
				companyRecord.setMoreInfo(cursor.getString(12));
				companyRecord.setUniqueId(cursor.getString(13));
				companyRecord.setIsStarred(cursor.getInt(14));
				companyRecord.setScriptUrl(cursor.getString(15));
				companyRecord.setCurrentPrice(cursor.getString(16));
				companyRecord.setCurrentChangePer(cursor.getString(17));
				companyRecord.setCurrentChange(cursor.getString(18));
				companyRecordList.add(companyRecord);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return companyRecordList;
	}

	/**
	 * Counts isSaved=0 rows by loading them into a cursor and taking getCount, so starred rows are
	 * counted too. insertCompanyRecordAndTrim compares this count with its 3000 limit.
	 */
	public int countUnsavedRecords() {
		String selectQuery = "SELECT * FROM CompanyRecordInbox where isSaved=0";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

	/**
	 * Counts isSaved=1 rows in the same way as countUnsavedRecords.
	 */
	public int countSavedRecords() {
		String selectQuery = "SELECT * FROM CompanyRecordInbox where isSaved=1";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

	/**
	 * Returns the highest CompanyRecordInbox_ID, or 0 when the table is empty or its top ID cannot
	 * be parsed. Example: with stored IDs 3, 12 and 7, the descending order puts 12 first and 12
	 * is returned.
	 */
	public int getLastCompanyRecordId() {
		// lastRecord
		String selectQuery_lastRecord = "SELECT CompanyRecordInbox_ID FROM CompanyRecordInbox order by CompanyRecordInbox_ID Desc ";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery_lastRecord, null);
		int recordId = 0;

		try {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					recordId = Integer.parseInt(cursor.getString(0));

				}

				cursor.close();
				db.close();
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();

			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		return recordId;
	}

	/**
	 * Returns at most five RecordContact rows with the highest IDs, highest first; a parsing
	 * failure ends the list early and returns what was read so far.
	 */
	public List<Keyword> getRecentRecordContacts() {
		List<Keyword> keywordList = new ArrayList<Keyword>();
		String selectQuery = "SELECT * FROM RecordContact Order by RecordContactID DESC limit 5";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					Keyword keyword = new Keyword();
					keyword.setKeywordId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("RecordContactID"))));
					keyword.setKeyword(cursor.getString(cursor
							.getColumnIndex("RecordContactMobileNumber")));
					keywordList.add(keyword);
				} while (cursor.moveToNext());
				cursor.close();

			}
		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();

			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		db.close();

		return keywordList;
	}

	/**
	 * Returns the highest RecordContactID, or 0 for an empty table; both branches close the cursor
	 * and the connection.
	 */
	public int getLastRecordContactId() {
		// lastRecord
		String selectQuery_lastRecord = "SELECT RecordContactID FROM RecordContact order by RecordContactID Desc ";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery_lastRecord, null);
		int recordId = 0;

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				recordId = Integer.parseInt(cursor.getString(0));

			}

			cursor.close();
			db.close();
		} else {
			cursor.close();
			db.close();

		}
		return recordId;
	}

	public List<ToDoItem> getAllTodos() {
		List<ToDoItem> todoList = new ArrayList<ToDoItem>();
		String selectQuery = "SELECT * FROM TODOList Order by TODOListID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				ToDoItem todo = new ToDoItem();
				todo.setTaskId(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("TODOListID"))));
				todo.setType(cursor.getInt(cursor
						.getColumnIndex("isNotificationOn")));
				todo.setReminderOffset(cursor.getInt(cursor
						.getColumnIndex("ReminderBeforeMin")));
				todo.setTitle(cursor.getString(cursor.getColumnIndex("TODOSub")));
				todo.setDescription(cursor.getString(cursor
						.getColumnIndex("TODOMSG")));
				todo.setInterval(cursor.getInt(cursor
						.getColumnIndex("ReminderAfterMin")));
				todo.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
				todo.setDateTime(cursor.getString(cursor
						.getColumnIndex("TODODateTime")));
				todo.setSequence(cursor.getInt(cursor
						.getColumnIndex("DateFormat")));
				todoList.add(todo);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		return todoList;
	}

	public int getLastTodoId() {
		// lastRecord
		String selectQuery_lastRecord = "SELECT TODOListID FROM TODOList order by TODOListID Desc ";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery_lastRecord, null);
		int recordId = 0;
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				recordId = Integer.parseInt(cursor.getString(0));

			}

			cursor.close();
			db.close();
		} else {
			cursor.close();
			db.close();

		}
		return recordId;
	}

	/**
	 * Returns the highest StockRecosID, or 0 when StockRecos is empty.
	 */
	public int getLastStockRecommendationId() {
		// lastRecord
		String selectQuery_lastRecord = "SELECT StockRecosID FROM StockRecos order by StockRecosID Desc ";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery_lastRecord, null);
		int recordId = 0;
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				recordId = Integer.parseInt(cursor.getString(0));

			}

			cursor.close();
			db.close();
		} else {
			cursor.close();
			db.close();

		}
		return recordId;
	}

	/**
	 * Runs once, when the database file does not exist yet, and builds every table at the current
	 * schema. The CompanyRecordInbox column order here is the order the positional readers rely
	 * on, from CompanyRecordInbox_ID at index 0 to currentChange at index 18. Every primary key is
	 * INT, not INTEGER, so none of them aliases the rowid and IDs must come from the inserted
	 * objects.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// CompanyRecordInbox stores the alerts
		String CREATE_COMPANY_RECORDS_TABLE = "CREATE TABLE CompanyRecordInbox(CompanyRecordInbox_ID INT PRIMARY KEY,Scrip_CD TEXT,AttachmentPath TEXT,isSaved INT,DateTime TEXT,shortInfo TEXT,TimeTaken TEXT,SegmentType INT,remarks TEXT,category TEXT,companyId INT,compName TEXT,MoreInfo TEXT,uniqueId TEXT,isStarred int,scriptUrl TEXT,currentPrice TEXT,currentChangePer TEXT,currentChange TEXT)";
		db.execSQL(CREATE_COMPANY_RECORDS_TABLE);
		String CREATE_TODO_TABLE = "CREATE TABLE TODOList(TODOListID INT PRIMARY KEY,TODODateTime TEXT,TODOSub TEXT,isNotificationOn INT,TODOMSG TEXT,ReminderBeforeMin INT,ReminderAfterMin INT,Status TEXT,DateFormat INT)";
		db.execSQL(CREATE_TODO_TABLE);
		String CREATE_IGNORECONTACT_TABLE = "CREATE TABLE IgnoreContact(IgnoreContactID INT PRIMARY KEY,IgnoreContactMobileNumber TEXT)";
		db.execSQL(CREATE_IGNORECONTACT_TABLE);
		String CREATE_RECORDCONTACT_TABLE = "CREATE TABLE RecordContact(RecordContactID INT PRIMARY KEY,RecordContactMobileNumber TEXT)";
		db.execSQL(CREATE_RECORDCONTACT_TABLE);
		String CREATE_SAVECONTACT_TABLE = "CREATE TABLE SaveContact(SaveContactID INT PRIMARY KEY,SaveContactMobileNumber TEXT)";
		db.execSQL(CREATE_SAVECONTACT_TABLE);

		// This column order differs from the order insertStockRecommendation writes, which is why
		// StockRecos is read by column name.
		String CREATE_STOCK_RECOMMENDATIONS_TABLE = "CREATE TABLE StockRecos(StockRecosID INT PRIMARY KEY,StockRecosBy TEXT,StockRecosName TEXT,StockRecosLink TEXT,StockRecosDesc TEXT,StockRecosDateTime TEXT)";
		db.execSQL(CREATE_STOCK_RECOMMENDATIONS_TABLE);
		String CREATE_BUSINESS_NEWS_TABLE = "CREATE TABLE BusinessNews(BusinessNewsID INT PRIMARY KEY,BusinessNewsBy TEXT,BusinessNewsName TEXT,BusinessNewsLink TEXT,BusinessNewsDesc TEXT,BusinessNewsDateTime TEXT,isNew INT)";
		db.execSQL(CREATE_BUSINESS_NEWS_TABLE);
	}

	/**
	 * Handles only versions 4 and 5. From 4, four columns are appended to CompanyRecordInbox
	 * (ALTER TABLE ADD COLUMN adds at the end, where onCreate also places them) and both newer
	 * tables are created; from 5, only the two tables are created. oldVersion has one value, so at
	 * most one branch runs, and any other old version leaves the schema untouched.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion == 4) {

			db.execSQL("Alter table CompanyRecordInbox add column scriptUrl TEXT");
			db.execSQL("Alter table CompanyRecordInbox add column currentPrice TEXT");
			db.execSQL("Alter table CompanyRecordInbox add column currentChangePer TEXT");
			db.execSQL("Alter table CompanyRecordInbox add column currentChange TEXT");
			db.execSQL("CREATE TABLE StockRecos(StockRecosID INT PRIMARY KEY,StockRecosBy TEXT,StockRecosName TEXT,StockRecosLink TEXT,StockRecosDesc TEXT,StockRecosDateTime TEXT)");
			db.execSQL("CREATE TABLE BusinessNews(BusinessNewsID INT PRIMARY KEY,BusinessNewsBy TEXT,BusinessNewsName TEXT,BusinessNewsLink TEXT,BusinessNewsDesc TEXT,BusinessNewsDateTime TEXT,isNew INT)");

		}
		if (oldVersion == 5) {

			db.execSQL("CREATE TABLE StockRecos(StockRecosID INT PRIMARY KEY,StockRecosBy TEXT,StockRecosName TEXT,StockRecosLink TEXT,StockRecosDesc TEXT,StockRecosDateTime TEXT)");
			db.execSQL("CREATE TABLE BusinessNews(BusinessNewsID INT PRIMARY KEY,BusinessNewsBy TEXT,BusinessNewsName TEXT,BusinessNewsLink TEXT,BusinessNewsDesc TEXT,BusinessNewsDateTime TEXT,isNew INT)");

		}
	}

	/**
	 * Columns are read by name, using the same mapping as insertStockRecommendation.
	 */
	public List<StockRecommendation> getAllStockRecommendations() {

		List<StockRecommendation> recommendations = new ArrayList<StockRecommendation>();
		String selectQuery = "SELECT * FROM StockRecos Order by StockRecosID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				StockRecommendation recommendation = new StockRecommendation();
				// The ID is read as text and parsed; a NULL ID throws NumberFormatException out of
				// the loop.
				recommendation.setId(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("StockRecosID"))));
				recommendation.setTitle(cursor.getString(cursor
						.getColumnIndex("StockRecosName")));
				recommendation.setPrice(cursor.getString(cursor
						.getColumnIndex("StockRecosBy")));
				recommendation.setDescription(cursor.getString(cursor
						.getColumnIndex("StockRecosDesc")));
				recommendation.setLink(cursor.getString(cursor
						.getColumnIndex("StockRecosLink")));
				recommendation.setPubDate(cursor.getString(cursor
						.getColumnIndex("StockRecosDateTime")));
				recommendations.add(recommendation);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		return recommendations;
	}

	/**
	 * Returns the lowest StockRecosID, taken from column 0 of SELECT *, which is StockRecosID in
	 * the onCreate layout. It returns 0 when the table is empty or the value cannot be parsed, and
	 * it logs the row count under the tag Count.
	 */
	public int getOldestStockRecommendationId() {
		int recordId = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"SELECT * FROM StockRecos Order by StockRecosID ASC", null);
		try {
			if (cursor != null) {
				Log.d("Count", String.valueOf(cursor.getCount()));
				if (cursor.moveToFirst()) {
					recordId = Integer.parseInt(cursor.getString(0));

					cursor.close();

				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();

			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		return recordId;
	}

	/**
	 * Returns the row count of StockRecos, which insertStockRecommendation checks against 3000.
	 */
	public int countStockRecommendations() {
		String selectQuery = "SELECT * FROM StockRecos";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

	/**
	 * Returns the highest BusinessNewsID, or 0 when BusinessNews is empty.
	 */
	public int getLastBusinessNewsId() {
		// lastRecord
		String selectQuery_lastRecord = "SELECT BusinessNewsID FROM BusinessNews order by BusinessNewsID Desc ";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery_lastRecord, null);
		int recordId = 0;
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				recordId = Integer.parseInt(cursor.getString(0));

			}

			cursor.close();
			db.close();
		} else {
			cursor.close();
			db.close();

		}
		return recordId;
	}

	/**
	 * Returns stored news titles, newest ID first, in the form isNewsDuplicate takes for
	 * oldTitles. Only BusinessNewsName is read, and a title stored twice appears twice.
	 */
	public List<String> getBusinessNewsNames() {

		List<String> businessNews = new ArrayList<String>();
		String selectQuery = "SELECT * FROM BusinessNews Order by BusinessNewsID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				String newsTitle = cursor.getString(cursor
						.getColumnIndex("BusinessNewsName"));
				businessNews.add(newsTitle);

			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		return businessNews;
	}

	/**
	 * Returns every stored news item with its isNew flag, highest ID first; the 10000-row cap in
	 * insertBusinessNews limits the list's size.
	 */
	public List<NewsItem> getAllBusinessNews() {

		List<NewsItem> businessNews = new ArrayList<NewsItem>();
		String selectQuery = "SELECT * FROM BusinessNews Order by BusinessNewsID DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				NewsItem oldBusinessNews = new NewsItem();
				oldBusinessNews.setId(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("BusinessNewsID"))));
				oldBusinessNews.setTitle(cursor.getString(cursor
						.getColumnIndex("BusinessNewsName")));
				oldBusinessNews.setBy(cursor.getString(cursor
						.getColumnIndex("BusinessNewsBy")));
				oldBusinessNews.setDescription(cursor.getString(cursor
						.getColumnIndex("BusinessNewsDesc")));
				oldBusinessNews.setLink(cursor.getString(cursor
						.getColumnIndex("BusinessNewsLink")));
				oldBusinessNews.setDateTime(cursor.getString(cursor
						.getColumnIndex("BusinessNewsDateTime")));
				oldBusinessNews.setIsNew(cursor.getInt(cursor
						.getColumnIndex("isNew")));
				businessNews.add(oldBusinessNews);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		return businessNews;
	}

	
	
	
	/**
	 * Returns the lowest BusinessNewsID from column 0 of SELECT *, or 0 when the table is empty or
	 * the value cannot be parsed; insertBusinessNews passes it to deleteBusinessNews.
	 */
	public int getOldestBusinessNewsId() {
		int recordId = 0;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"SELECT * FROM BusinessNews Order by BusinessNewsID ASC", null);
		try {
			if (cursor != null) {
				Log.d("Count", String.valueOf(cursor.getCount()));
				if (cursor.moveToFirst()) {
					recordId = Integer.parseInt(cursor.getString(0));

					cursor.close();

				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();

			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		return recordId;

	}

	/**
	 * Returns the row count of BusinessNews, which insertBusinessNews checks against 10000.
	 */
	public int countBusinessNews() {
		String selectQuery = "SELECT * FROM BusinessNews";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}
}
