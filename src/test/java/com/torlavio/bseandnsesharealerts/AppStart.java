/*
 * Starts the app at LoginActivity, follows its started intent into MainActivity, and once the
 * posted work has run prints the title and one line per inbox row. The rendered decor view is then
 * saved as a PNG. It asserts nothing; the output is for reading.
 */
package com.torlavio.bseandnsesharealerts;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: the launcher activity against the stand-ins, on to the inbox; prints the
 * screen's title and list rows and writes target/screen.png. Run by name only (mvn test -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Rule
    public Exchange exchange = new Exchange();

    @Test
    public void start() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // LoginActivity must have started an activity during its setup, and that intent builds the
        // main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        Exchange.done();
        System.out.println("Screen: " + main.getSupportActionBar().getTitle());
        ListView inbox = main.findViewById(R.id.listView3);
        ListAdapter rows = inbox.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Builds each row from the adapter, so rows beyond the visible area print too.
            View row = rows.getView(i, null, inbox);
            // Each line holds the name, then two row text fields, then price, change and
            // percentage joined without separators.
            System.out.println(text(row, R.id.textContact) + " | " + text(row, R.id.textView4) + " | "
                    + text(row, R.id.textDuration) + " | " + text(row, R.id.textViewCurrentPrice)
                    + text(row, R.id.textViewCurrentPriceIncrease) + text(row, R.id.textViewCurrentPriceIncreasePer));
        }
        View screen = main.getWindow().getDecorView();
        // The bitmap is sized from the laid-out decor; NATIVE graphics mode makes draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
