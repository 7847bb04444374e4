/*
 * Overrides only fetch, starting two RssFeedTasks that differ in their first flag, with no list to
 * fill.
 */
package com.torlavio.bseandnsesharealerts;

/**
 * As DataFetchService, for the business news and the stock recommendations, which it notifies.
 */
public class DataFetchServiceForNews extends DataFetchService {

    @Override
    protected void fetch() {
        new RssFeedTask(this, null, true, false).execute();
        new RssFeedTask(this, null, false, false).execute();
    }
}
