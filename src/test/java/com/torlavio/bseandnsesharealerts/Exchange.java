/*
 * A JUnit rule: before each test it starts a fresh server over stubs/exchange-data and replaces
 * the AsyncTask executor, and after the test it stops the server. Tests call done() after steps
 * that start tasks, because onPostExecute still waits on the main looper.
 */
package com.torlavio.bseandnsesharealerts;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;

import exchange.ExchangeStandIn;

/**
 * Runs the exchange stand-in with the sample data on the port the app's strings name, and runs
 * the app's AsyncTasks at once, on the calling thread; done() then delivers their results.
 */
public class Exchange extends ExternalResource {

    private ExchangeStandIn server;

    @Override
    protected void before() throws Throwable {
        server = ExchangeStandIn.start(new File("stubs/exchange-data"), ExchangeStandIn.DEFAULT_PORT);
        // With an inline executor, doInBackground runs during execute().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Serves the data of another folder from now on. */
    public void serve(File dataDir) throws IOException {
        // Stopped first, because the new server binds the same port.
        server.stop();
        server = ExchangeStandIn.start(dataDir, ExchangeStandIn.DEFAULT_PORT);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs what the tasks posted to the main thread. */
    public static void done() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
