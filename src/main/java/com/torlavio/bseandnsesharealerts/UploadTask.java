/*
 * Runs the import off the main thread and refreshes the inbox afterwards. The constructor may show
 * a progress dialog, doInBackground calls importRecordings with the folder, and onPostExecute,
 * back on the main thread, closes the dialog and rebuilds the list.
 */
package com.torlavio.bseandnsesharealerts;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;

/**
 * Imports the files of a folder as alerts through CallRecordHelper.importRecordings, then
 * rebuilds the inbox list where one is given.
 */
public class UploadTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private String folder;
    private ListView listView;
    private ProgressDialog progressDialog;

    public UploadTask(Context context, String folder, ListView listView, boolean showProgress) {
        this.context = context;
        this.folder = folder;
        this.listView = listView;
        // The dialog is shown from the constructor, so the task must be built on the main thread
        // with a Context that can show dialogs.
        if (showProgress) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.LoadingData));
            progressDialog.show();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        CallRecordHelper.importRecordings(folder, context);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The dialog is null when showProgress was false; isShowing skips a dialog that is already
        // closed.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // A null list view means the import runs without refreshing any screen.
        if (listView != null)
            CallRecordHelper.setupInboxSelection(listView, context);
    }
}
