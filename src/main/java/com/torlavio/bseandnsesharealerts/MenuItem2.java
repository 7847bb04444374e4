/*
 * Holds one menu entry: a numeric id, a display title, a drawable resource id and an optional
 * folder path, each 0 or null until set.
 */
package com.torlavio.bseandnsesharealerts;

public class MenuItem2 {
    private int id;
    private String title;
    private int iconRes;
    public String path;

    /**
     * The only setter that returns this, so it can be chained; path is also public and can be
     * written directly.
     */
    public MenuItem2 setPath(String path) {
        this.path = path;
        return this;
    }

    public String getPath() {
        return path;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }


    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
