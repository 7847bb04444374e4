/*
 * Shows the benefits of the paid version as one scrollable, underlined text built from fourteen
 * string resources. The screen also has a banner ad at the top and a button that opens the linkpro
 * address. The banner helper is created in onCreate and receives the activity's pause, resume and
 * destroy calls for the rest of its life.
 */
package com.torlavio.bseandnsesharealerts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

public class WhyPRO extends AppCompatActivity {


    private AdBannerHelper adBannerHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_why_pro);


        adBannerHelper = new AdBannerHelper(this);

        // why_pro_id must be a RelativeLayout in activity_why_pro, since loadTopBanner casts it to
        // one.
        adBannerHelper.loadTopBanner(this, R.id.why_pro_id, R.string.ad_unit_id_whyPro);

        TextView tv1 = findViewById(R.id.txtWWhyPro);
        tv1.setVerticalScrollBarEnabled(true);
        // ScrollingMovementMethod lets the TextView scroll its own text, and the scroll bar
        // enabled above then shows the position.
        tv1.setMovementMethod(new ScrollingMovementMethod());

        SpannableString spanString = new SpannableString(getString(R.string.pro1) + "\n" + getString(R.string.pro11) + "\n" +
                getString(R.string.pro2) + "\n" + getString(R.string.pro3)
                + "\n" + getString(R.string.pro4) + "\n" + getString(R.string.pro5) + "\n" + getString(R.string.pro6)
                + "\n" + getString(R.string.pro7) + "\n" + getString(R.string.pro8) + "\n" +
                getString(R.string.pro9) + "\n" + getString(R.string.pro10) + "\n" + getString(R.string.pro12) + "\n" + getString(R.string.pro13) + "\n" + getString(R.string.pro14));


        // The underline span covers the whole joined string, newlines included.
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        tv1.setText(spanString);


        FloatingActionButton fab_buy = findViewById(R.id.fabBuy);

        fab_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    openProLink();
                } catch (Exception e) {
                }

            }
        });
    }

    @Override
    protected void onPause() {
        // The ad is paused before the activity pauses and resumed only after the activity has
        // resumed.
        adBannerHelper.pause();
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        adBannerHelper.resume();
    }

    @Override
    protected void onDestroy() {
        adBannerHelper.destroy();
        super.onDestroy();
    }

    /**
     * If the first startActivity throws, the same link is tried once more; an exception on that
     * second try reaches the button's listener, which ignores it.
     */
    public void openProLink() {
        String url = getString(R.string.linkpro);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);

        } catch (Exception e) {

            String url2 = getString(R.string.linkpro);
            Uri uri2 = Uri.parse(url2);
            Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
            startActivity(intent2);
        }
    }
}
