/*
 * Drives two file features through Robolectric: the folder browser dialog that picks a recordings
 * folder and imports matching audio files as records, and the upload task that copies stored
 * attachments into an account folder and reports by toast. setUp makes every AsyncTask run its
 * background work inline, so a test only has to idle the main looper to deliver results. Each test
 * gets a fresh activity, a database helper on it and a temporary folder, and reads back what was
 * stored through that helper.
 */
package com.torlavio.bseandnsesharealerts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FolderUploadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity activity;
    private StockDatabaseHelper db;

    @Before
    public void setUp() {
        // With Runnable::run as executor, doInBackground finishes inside execute() and only
        // onPostExecute waits on the main looper, which is why each execute is followed by idling
        // that looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(AddRemarksActivity.class).setup().get();
        db = new StockDatabaseHelper(activity);
    }

    @Test
    public void folderBrowserBrowsesAndImportsTheSelectedFolder() throws Exception {
        // One subfolder and three recordings: two names follow the phone-and-timestamp pattern and
        // one does not, so exactly two records should be imported.
        File folder = tmp.newFolder("calls");
        new File(folder, "inner").mkdir();
        File good = new File(folder, "rec_9876543210_20261216100000_in.mp3");
        Files.write(good.toPath(), new byte[]{1, 2, 3});
        File sameLength = new File(folder, "rec_9876543210_20261216110000_in.mp3");
        Files.write(sameLength.toPath(), new byte[]{5, 6});
        File bad = new File(folder, "rec_111_2_in_x.mp3");
        Files.write(bad.toPath(), new byte[]{4});
        // The shadow retriever reports these durations; 65000 ms is 65 seconds, which the import
        // shows as 00:01:05.
        ShadowMediaMetadataRetriever.addMetadata(good.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ShadowMediaMetadataRetriever.addMetadata(sameLength.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ShadowMediaMetadataRetriever.addMetadata(bad.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        // The browser opens at the stored importPath, the inner subfolder, so the first Up click
        // lands on its parent.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("importPath", folder.getPath() + "/inner/").commit();

        CallRecordHelper.showFolderBrowser(activity, "Import");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView current = dialog.findViewById(R.id.textViewCurentDir);
        ListView folders = dialog.findViewById(R.id.listViewFolder);
        View up = dialog.findViewById(R.id.imageButtonUp);
        up.performClick();
        assertEquals(folder.getPath() + "/", current.getText().toString());
        // populateItems binds the rows; position 0 is the only subdirectory, inner, and clicking
        // it descends into it.
        shadowOf(folders).populateItems();
        shadowOf(folders).performItemClick(0);
        assertEquals(folder.getPath() + "/inner/", current.getText().toString());
        up.performClick();
        // Select imports the folder shown after the last Up and writes it back as importPath.
        dialog.findViewById(R.id.imageButtonSelect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(folder.getPath() + "/",
                PreferenceManager.getDefaultSharedPreferences(activity).getString("importPath", null));
        // Both matching files are kept although they share phone and duration; their timestamps
        // are sorted first because the order records come back in is not under test.
        List<Alert> imported = db.getAllCompanyRecords();
        assertEquals(2, imported.size());
        assertEquals("9876543210", imported.get(0).getPhone());
        assertEquals("00:01:05", imported.get(0).getDuration());
        List<String> dates = new ArrayList<>();
        for (Alert a : imported) dates.add(a.getDateTime());
        Collections.sort(dates);
        assertEquals("[20261216100000, 20261216110000]", dates.toString());
    }

    private Alert storedAlert(int id, File attachment) {
        Alert alert = new Alert();
        alert.setRecordId(id);
        alert.setAttachmentPath(attachment.getAbsolutePath());
        db.insertCompanyRecord(alert);
        return alert;
    }

    /**
     * Runs one upload with the wrapped account folder, the progress flag and a mutable list of the
     * alerts, idles the main looper so the post-execute step runs, and returns the last toast
     * text.
     */
    private String upload(File account, boolean progress, Alert... alerts) {
        new DropboxUploadTask(activity, new com.a.a.a_2<Object>(account), progress,
                new ArrayList<>(List.of(alerts))).execute();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void uploadLeavesEachAttachmentInTheAccount() throws Exception {
        File a1 = tmp.newFile("a1.pdf"), a2 = tmp.newFile("a2.pdf");
        Files.write(a1.toPath(), "first".getBytes());
        Files.write(a2.toPath(), new byte[20000]);
        File account = tmp.newFolder("account");
        String toast = upload(account, true, storedAlert(1, a1), storedAlert(2, a2));
        assertEquals(activity.getString(R.string.File_Successfully_uploaded), toast);
        ProgressDialog first = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, first.getProgress());
        // The copies land in a fixed subfolder of the account, byte for byte equal to the
        // originals, the 20000-byte file included.
        File remote = new File(account, "Call Recorder for Android(Auto)");
        assertArrayEquals(Files.readAllBytes(a1.toPath()), Files.readAllBytes(new File(remote, "a1.pdf").toPath()));
        assertArrayEquals(Files.readAllBytes(a2.toPath()), Files.readAllBytes(new File(remote, "a2.pdf").toPath()));

        File a3 = tmp.newFile("a3.pdf");
        Files.write(a3.toPath(), "third".getBytes());
        // The upload from the new activity must show its own progress dialog, not the one left
        // over from the first screen.
        activity = Robolectric.buildActivity(AddRemarksActivity.class).setup().get();  // another screen
        upload(account, true, storedAlert(3, a3));
        assertNotSame(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void uploadReportsAMissingFileAndAnUnlinkedAccount() throws Exception {
        // gone.pdf is never created; the failure toast names its path and the static
        // uploadSucceeded flag stays false.
        File gone = new File(tmp.getRoot(), "gone.pdf");
        String toast = upload(tmp.newFolder("account"), false, storedAlert(1, gone));
        assertTrue(toast, toast.contains(gone.getPath()));
        assertFalse(DropboxUploadTask.uploadSucceeded);

        // A null account gives the unlinked-account message even though the attachment exists.
        assertEquals(activity.getString(R.string.DropboxUnlinkedException),
                upload(null, false, storedAlert(2, tmp.newFile("a.pdf"))));
    }
}
