/*
 * Fetches a quote for one Alert's symbol from the URL built from R.string.Data1, then writes the
 * price, change and percent change into three TextViews of the calling activity. The constructor
 * shows a non-cancellable spinner at once. doInBackground reads and parses the response off the
 * main thread and posts the view updates back with runOnUiThread, and onPostExecute closes the
 * spinner. The context must be an Activity, because it is cast for both findViewById and
 * runOnUiThread.
 */
package com.torlavio.bseandnsesharealerts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Pattern;

public class PriceFetchTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private ProgressDialog progressDialog;

    public PriceFetchTask(Context context, Alert callRecord){
        this.context = context;
        this.callRecord = callRecord;

         // The dialog is shown in the constructor, so the task must be created on the main thread;
         // it stays up until onPostExecute.
         progressDialog = new ProgressDialog(context);
         progressDialog.setCancelable(false);
         progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
         progressDialog.setMessage(context.getString(R.string.LoadingData));
         progressDialog.show();
    }

    Alert callRecord;

    @Override
    protected Void doInBackground(Void... params) {

        // Any failure, such as a network error or a response with too few fields, is swallowed and
        // leaves the views unchanged; onPostExecute still closes the spinner.
        try {

            // The placeholder in the Data1 format string is filled with the alert's symbol.
            final String urlStr = String.format(context.getString(R.string.Data1),
                    callRecord.getSymbol());
            Log.d("log","urlStr1: " + urlStr);

            final URL url = new URL(urlStr);
            final StringBuilder builder = new StringBuilder();

            BufferedReader reader1 = null;
            try {
                reader1 = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
                String line = null;
                while ((line = reader1.readLine()) != null) {
                    Log.d("log","line: " + line);
                    // Lines are trimmed and joined with no separator, so the whole response is
                    // parsed as one string.
                    builder.append(line.trim());
                }

            } finally {
                Log.d("log","line:1 ");
                if (reader1 != null) {
                    try {
                        reader1.close();
                    } catch (IOException logOrIgnore) {
                    }
                }
            }

            // fields are separated by ':' once the quotes are removed
            final String[] parts = builder.toString().replace("\"","").split(Pattern.quote(":"));
            // At least five fields are needed because parts[2] to parts[4] are read, each cut at
            // its first comma. For example, a:b:101.5,x:+1.2,y:0.8 gives price 101.5, change +1.2
            // and percent 0.8.
            if (parts.length > 4){
                    Log.d("log","line:3 ");
                    ((Activity) context).runOnUiThread(new Runnable() {

                        public void run() {
                            Log.d("log","line:2 ");
                            final TextView textViewPrice = (TextView) ((Activity)context).findViewById(R.id.textViewCurrentPrice2);
                            // Nothing is updated when the price field is empty or equals the null1
                            // text. Otherwise the colour follows the sign in the change field: "+"
                            // is green, "-" is red, anything else black.
                            if (parts[2].split(",")[0] != null && !parts[2].split(",")[0].isEmpty() && !parts[2].split(",")[0].equals(context.getString(R.string.null1))) {
                                textViewPrice.setText(context.getString(R.string.BSE) + " " + parts[2].split(",")[0]);
                                if (parts[3].split(",")[0].contains("+"))
                                    textViewPrice.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
                                else if (parts[3].split(",")[0].contains("-"))
                                    textViewPrice.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                                else
                                    textViewPrice.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                                ((TextView) ((Activity)context).findViewById(R.id.textViewCurrentPriceIncrease2)).setText("  " + parts[3].split(",")[0]);
                                ((TextView)  ((Activity)context).findViewById(R.id.textViewCurrentPriceIncreasePer2)).setText(" (" + parts[4].split(",")[0] + "%)");
                            }

                        }
                    });

            }

        } catch (Exception e)

        {
        }


        return null;
    }

    /**
     * Runs on the main thread after doInBackground, whether or not the fetch succeeded.
     */
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

}
