/*
 * Uploads the attachment files of a list of Alert records one after another on a background
 * thread, then marks each record in StockDatabaseHelper with its remote path and an uploaded flag.
 * The constructor builds the file list, the id array and a horizontal progress dialog.
 * doInBackground loops over the files and advances fileIndex, which onProgressUpdate reads to turn
 * per-file byte counts into an overall percentage. onPostExecute stores the outcome in the static
 * uploadSucceeded, closes the dialog, and toasts either success or the error text chosen in
 * doInBackground.
 */
package com.torlavio.bseandnsesharealerts;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.widget.Toast;

import com.a.a.b_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class DropboxUploadTask extends AsyncTask<Void, Long, Boolean> {

    /**
     * Written only in onPostExecute, so other code can read it after the task ends.
     */
    public static boolean uploadSucceeded = false;

    private Context context;
    private File currentFile = null;
    private final String rootFolder = "/Call Recorder for Android(Auto)/";
    private String remoteFolder;
    private String errorMessage;
    private com.a.a.a_2<?> client;
    /**
     * Each task's own dialog, on its caller's screen.
     */
    private ProgressDialog progressDialog;
    private com.a.a.a_2.c pendingUpload;
    private long totalSize;
    ArrayList<File> files = new ArrayList<File>();
    /**
     * fileIndex is the 0-based index of the file being sent. resultIndex starts at -1 so that its
     * first increment selects callIds[0].
     */
    private int fileIndex=0, resultIndex=-1;
    /**
     * callIds[i] is the id of the alert whose attachment is files.get(i).
     */
    private int[] callIds;

    public DropboxUploadTask(Context context, com.a.a.a_2<?> api, boolean showProgress, ArrayList<Alert> callLogs) {
        // Only the application context is kept in the field; the caller's context is used just to
        // build the dialog and read strings.
        this.context = context.getApplicationContext();
        fileIndex = 0;
        resultIndex=-1;

        // With a null or empty list nothing else is set up: files stays empty, so doInBackground
        // skips its loop and returns true.
        if (callLogs != null && callLogs.size() >= 1) {
            callIds = new int[callLogs.size()];
            int i=0;
            for (Alert callLog : callLogs){
                callIds[i] = callLog.getId();
                files.add(new File(callLog.getAttachmentPath()));
                i++;
            }

            totalSize = files.get(0).length();
            this.client = api;

            remoteFolder = rootFolder;
            currentFile = files.get(0);
            progressDialog = new ProgressDialog(context);
            progressDialog.setMax(100);
            // The first message is fixed to file 1; onProgressUpdate replaces it with the current
            // file number.
            progressDialog.setMessage(context.getString(R.string.Uploading_file_1) + " / " + files.size());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.Cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This runs on the main thread, and the permissive StrictMode policy set there
                    // lets pendingUpload.a() run without a thread-policy violation. Before any
                    // call to client.a has returned, pendingUpload is null and the button calls
                    // nothing.
                    if (pendingUpload != null) {
                        try {
                            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                            StrictMode.setThreadPolicy(policy);
                            pendingUpload.a();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // If showing the dialog throws, a toast is posted instead, the same as when
            // showProgress is false.
            if (showProgress) {
                try {
                    progressDialog.show();
                } catch (Exception ex) {
                    showToast(this.context.getString(R.string.Uploading));
                    ex.printStackTrace();

                }
            }
            else
                showToast(this.context.getString(R.string.Uploading));
        }
    }

    private void showToast(final String msg) {
        // context is the application context, so post to the main looper instead of an activity
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Starts at -1 so that the increment at the top of each pass gives 0 for the first file.
        fileIndex = -1;
        try {
            for (File f : files) {
                fileIndex++;
                currentFile = f;
                StockDatabaseHelper stockDatabaseHelper = new StockDatabaseHelper(context);
                FileInputStream fileInputStream = new FileInputStream(currentFile);
                String path = remoteFolder + currentFile.getName();

                // The anonymous callback passes its first argument to publishProgress, so
                // onProgressUpdate receives the bytes for the current file only. Its no-argument
                // method returns 500.
                pendingUpload = client.a(
                        path, fileInputStream, currentFile.length(), new b_2() {
                            @Override
                            public void a(long bytesUploaded, long bytesTotal) {
                                publishProgress(bytesUploaded);

                            }

                            @Override
                            public long a() {

                                return 500;
                            }
                        });

                // When client.a returns null, the file is skipped and no record changes. After
                // pendingUpload.b() returns, a cancelled task stops with false and leaves this
                // file's record unchanged.
                if (pendingUpload != null) {
                        pendingUpload.b();
                        if (isCancelled()) {
                        return false;
                        } else {
                        resultIndex++;
                        // The record is read again by id and saved with the remote path, for
                        // example "/Call Recorder for Android(Auto)/rec.amr" for a file named
                        // rec.amr.
                        Alert callRecord = stockDatabaseHelper.getCompanyRecordById(callIds[resultIndex]);
                        callRecord.setUploadedPath(path);
                        callRecord.setUploaded(1);
                        stockDatabaseHelper.updateCompanyRecordByAttachment(callRecord);

                    }

                } else
                    continue;

            }
            return true;
        } catch (com.a.a.b.i e) {
            errorMessage = context.getString(R.string.DropboxUnlinkedException);
        } catch (com.a.a.b.b e) {
            errorMessage = context.getString(R.string.DropboxFileSizeException);
        } catch (com.a.a.b.e e) {
            errorMessage = context.getString(R.string.DropboxPartialFileException);
        } catch (com.a.a.b.h e) {
            // Every label falls through to an empty default, so the switch changes nothing. The
            // text comes from e.a.b, or from e.a.a when that is null.
            switch (e.b) {
                case 401:
                case 403:
                case 404:
                case 507:
                default:
            }

            errorMessage = e.a.b;
            if (errorMessage == null) {
                errorMessage = e.a.a;
            }

        } catch (com.a.a.b.c e) {
            errorMessage = context.getString(R.string.DropboxIOException);
        } catch (com.a.a.b.d e) {
            errorMessage = context.getString(R.string.DropboxParseException);
        } catch (com.a.a.b.a e) {
            errorMessage = context.getString(R.string.DropboxException);
        } catch (FileNotFoundException e) {
            errorMessage = e.getLocalizedMessage();
        }

        return false;
    }

    @Override
    protected void onProgressUpdate(Long... progress) {
        // bytes of the files already uploaded plus the progress of the current one
        long uploadedBefore = 0L;
        // Example: files of 100 and 300 bytes, fileIndex 1 and 150 bytes sent. uploadedBefore is
        // 100, uploaded is 250 and totalLength is 400, giving 250*100/400 = 62 percent and the
        // message "... 2 / 2". File lengths are read from disk again on every update.
        long totalLength = 0L;
        for (int i = 0; i < files.size(); i++) {
            long length = files.get(i).length();
            totalLength += length;
            if (i < fileIndex)
                uploadedBefore += length;
        }
        long uploaded = progress[0] + uploadedBefore;
        progressDialog.setMessage(context.getString(R.string.Uploading_file) + " " + (fileIndex + 1) + " / " + files.size());
        progressDialog.setProgress((int) (uploaded * 100L / totalLength));
    }

    @Override
    protected void onPostExecute(Boolean result) {

        uploadSucceeded = result;
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        if (result) {
            showToast(context.getString(R.string.File_Successfully_uploaded));
        } else {
            // A failure that left errorMessage null or empty shows no toast at all.
            if ((errorMessage != null) && (!errorMessage.isEmpty()))
                showToast(errorMessage);
        }
    }
}
