/*
 * Builds the lists of MenuItem2 entries that back the app's menus, each entry pairing a localized
 * title from string resources with a drawable icon. The fixed lists (edit, cloud and snooze)
 * number their entries from 1 with setId. The per-alert lists leave every id at 0 and change
 * length with three things: the hideHistory flag, whether the alert has an attachment, and whether
 * the database holds an ignore entry for its scrip code. listFolders instead makes one entry per
 * subdirectory of a path and carries that folder's absolute path. Each method builds a fresh list
 * per call, and only listFolders can return null.
 */
package com.torlavio.bseandnsesharealerts;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MenuBuilder {
    // Build Edit options (Edit / Change Status)

    public static List<MenuItem2> buildEditOptions(Context context) {
        // Ids 1 and 2 go with Edit and Change Status, in list order.
        List<MenuItem2> options = new ArrayList<>();
        MenuItem2 edit = new MenuItem2();
        edit.setId(1);
        edit.setTitle(context.getString(R.string.Edit));
        edit.setIconRes(R.drawable.ic_edit);
        options.add(edit);

        MenuItem2 changeStatus = new MenuItem2();
        changeStatus.setId(2);
        changeStatus.setTitle(context.getString(R.string.ChangeStatus));
        changeStatus.setIconRes(R.drawable.ic_change);
        options.add(changeStatus);
        return options;
    }

    // Build Item options: return a list of MenuOption representing the popup menu
    // for a specific alert.
    public static List<MenuItem2> buildItemOptions(Context context, Alert alert,
                                                  boolean hideHistory) {
        // alert must be non-null, because its attachment and scrip code are read unconditionally.
        // No entry here gets an id, so getId returns 0 for each, and entries differ only by title,
        // icon and position. Positions shift with the options. With history shown and an
        // attachment, the list is More, Save, History, ViewAttach, Share, Delete, Remarks, filter
        // (8 entries). With history hidden and no attachment, Share moves from index 4 to index 2
        // and the list has 6 entries.
        List<MenuItem2> options = new ArrayList<>();
        // play / more
        MenuItem2 play = new MenuItem2();
        // The More entry here uses the moreapps icon, while buildMoreOptions uses ic_play for the
        // same title.
        play.setTitle(context.getString(R.string.More));
        play.setIconRes(R.drawable.moreapps);
        options.add(play);
        MenuItem2 save = new MenuItem2();
        save.setTitle(context.getString(R.string.Save));
        save.setIconRes(R.drawable.ic_save);
        options.add(save);
        // History is offered only when hideHistory is false.
        if (!hideHistory) {
            MenuItem2 history = new MenuItem2();
            history.setTitle(context.getString(R.string.RecordHistory));
            history.setIconRes(R.drawable.ic_history);
            options.add(history);
        }

        // Attachment
        String attachment = alert.getAttachment();
        // A null or empty attachment adds nothing. NewsLoader stores an empty or null1 attachment
        // value as an empty string, which lands in this case.
        if (attachment != null && !attachment.isEmpty()) {
            MenuItem2 viewAttach = new MenuItem2();
            viewAttach.setTitle(context.getString(R.string.ViewAttach));
            viewAttach.setIconRes(R.drawable.ic_attachment_black);
            options.add(viewAttach);
        }
        // share and delete always present
        MenuItem2 share = new MenuItem2();
        share.setTitle(context.getString(R.string.share));
        share.setIconRes(R.drawable.ic_share);
        options.add(share);
        MenuItem2 delete = new MenuItem2();
        delete.setTitle(context.getString(R.string.Delete));
        delete.setIconRes(R.drawable.ic_delete);
        options.add(delete);
        MenuItem2 remarks = new MenuItem2();
        remarks.setTitle(context.getString(R.string.AddEdit_Remarks));
        remarks.setIconRes(R.drawable.ic_note_add);
        options.add(remarks);
        // filter toggle depends on whether the database already has an ignore entry
        StockDatabaseHelper fdb = new StockDatabaseHelper(context);
        if (fdb.getIgnoreContact(alert.getScripCode()) == null) {
            MenuItem2 filterOn = new MenuItem2();
            filterOn.setTitle(context.getString(R.string.addignorefilterList));
            filterOn.setIconRes(R.drawable.ic_dont_record);
            options.add(filterOn);
        } else {
            MenuItem2 filterOff = new MenuItem2();
            filterOff.setTitle(context.getString(R.string.addfilterList));
            filterOff.setIconRes(R.drawable.ic_record_call);
            options.add(filterOff);
        }
        return options;
    }

    // List folders under the given path. Returns null if the path cannot be listed.
    public static List<MenuItem2> listFolders(String selectedFolder) {
        List<MenuItem2> folders = new ArrayList<>();
        File f = new File(selectedFolder);
        // mkdir creates the folder when it is missing, but not missing parents, and its result is
        // ignored. If the folder still doesn't exist or isn't a directory, listFiles returns null
        // and so does this method.
        f.mkdir();
        File[] files = f.listFiles();
        if (files == null) return null;
        // Only subdirectories become entries and plain files are skipped. Order is whatever
        // listFiles returns, which File does not guarantee. An existing folder with no subfolders
        // yields an empty list, not null.
        for (File file : files) {
            if (file.isDirectory()) {
                MenuItem2 folder = new MenuItem2();
                folder.setTitle(file.getName());
                // Paths end in '/'. Example: subfolder Docs under /data/Alerts gives title Docs
                // and path /data/Alerts/Docs/.
                folder.setPath(file.getAbsolutePath() + '/');
                folder.setIconRes(R.drawable.ic_folder);
                folders.add(folder);
            }
        }
        return folders;
    }

    // Build options for cloud provider selection (DropBox / Google Drive)
    public static List<MenuItem2> buildCloudOptions(Context context) {
        // Ids 1 and 2 go with DropBox and Google Drive, in list order.
        List<MenuItem2> options = new ArrayList<>();
        MenuItem2 dropbox = new MenuItem2();
        dropbox.setId(1);
        dropbox.setTitle(context.getString(R.string.DropBox));
        dropbox.setIconRes(R.drawable.dropbox);
        options.add(dropbox);
        MenuItem2 drive = new MenuItem2();
        drive.setId(2);
        drive.setTitle(context.getString(R.string.Google_Drive));
        drive.setIconRes(R.drawable.drive);
        options.add(drive);
        return options;
    }

    // Build options for the 'More' menu
    public static List<MenuItem2> buildMoreOptions(Context context, Alert alert, boolean hideHistory) {
        // Uses the same conditions as buildItemOptions, but has no Save entry and shows More with
        // ic_play. The list therefore has 5 to 7 entries, all with id 0. With history shown and an
        // attachment, Share sits at index 3.
        List<MenuItem2> options = new ArrayList<>();
        MenuItem2 play = new MenuItem2();
        play.setTitle(context.getString(R.string.More));
        play.setIconRes(R.drawable.ic_play);
        options.add(play);

        if (!hideHistory) {
            MenuItem2 history = new MenuItem2();
            history.setTitle(context.getString(R.string.RecordHistory));
            history.setIconRes(R.drawable.ic_history);
            options.add(history);
        }

        String attachment = alert.getAttachment();
        if (attachment != null && !attachment.isEmpty()) {
            MenuItem2 viewAttach = new MenuItem2();
            viewAttach.setTitle(context.getString(R.string.ViewAttach));
            viewAttach.setIconRes(R.drawable.ic_attachment_black);
            options.add(viewAttach);
        }

        MenuItem2 share = new MenuItem2();
        share.setTitle(context.getString(R.string.share));
        share.setIconRes(R.drawable.ic_share);
        options.add(share);

        MenuItem2 delete = new MenuItem2();
        delete.setTitle(context.getString(R.string.Delete));
        delete.setIconRes(R.drawable.ic_delete);
        options.add(delete);
        MenuItem2 remarks = new MenuItem2();
        remarks.setTitle(context.getString(R.string.AddEdit_Remarks));
        remarks.setIconRes(R.drawable.ic_note_add);
        options.add(remarks);

        StockDatabaseHelper fdb = new StockDatabaseHelper(context);
        if (fdb.getIgnoreContact(alert.getScripCode()) == null) {
            MenuItem2 filterOn = new MenuItem2();
            filterOn.setTitle(context.getString(R.string.addignorefilterList));
            filterOn.setIconRes(R.drawable.ic_dont_record);
            options.add(filterOn);
        } else {
            MenuItem2 filterOff = new MenuItem2();
            filterOff.setTitle(context.getString(R.string.addfilterList));
            filterOff.setIconRes(R.drawable.ic_record_call);
            options.add(filterOff);
        }
        return options;
    }

    // Build Snooze options
    public static List<MenuItem2> buildSnoozeOptions(Context context) {
        // Ids 1 to 5 go with the snoozefor5min through snoozefor30min titles in list order. No
        // icon is set, so getIconRes returns 0 for each entry.
        List<MenuItem2> options = new ArrayList<>();
        MenuItem2 five = new MenuItem2();
        five.setId(1);
        five.setTitle(context.getString(R.string.snoozefor5min));
        options.add(five);
        MenuItem2 ten = new MenuItem2();
        ten.setId(2);
        ten.setTitle(context.getString(R.string.snoozefor10min));
        options.add(ten);
        MenuItem2 fifteen = new MenuItem2();
        fifteen.setId(3);
        fifteen.setTitle(context.getString(R.string.snoozefor15min));
        options.add(fifteen);
        MenuItem2 twenty = new MenuItem2();
        twenty.setId(4);
        twenty.setTitle(context.getString(R.string.snoozefor20min));
        options.add(twenty);
        MenuItem2 thirty = new MenuItem2();
        thirty.setId(5);
        thirty.setTitle(context.getString(R.string.snoozefor30min));
        options.add(thirty);
        return options;
    }
}
