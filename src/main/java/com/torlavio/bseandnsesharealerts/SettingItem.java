/*
 * Plain data holder for one settings row, read by SettingsAdapter: checkable decides whether a
 * switch is shown, settingId picks which stored preference sets that switch, and an empty header
 * hides the header line.
 */
package com.torlavio.bseandnsesharealerts;

// Model class that holds the settings which user can configure
// This is used by settings adapter

public class SettingItem {
    private int settingId;
    private String title, details;
    private boolean checkable, checked;
    /**
     * Should not be null, because SettingsAdapter calls matches on it; an empty string means no
     * header.
     */
    private String header;


    public String getTitle() {
        return title;
    }

    public void setSettingId(int settingId) {
        this.settingId = settingId;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getHeader(){
        return header;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public boolean isCheckable() {
        return checkable;
    }

    public String getDetails() {
        return details;
    }

    public int getSettingId() {
        return settingId;
    }
}
