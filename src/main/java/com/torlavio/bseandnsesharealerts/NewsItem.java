/*
 * Mutable holder of a news row: id, title, author, date, link, description and an isNew int. Alias
 * setters let a feed parser and the database code each use their own names for the same fields.
 */
package com.torlavio.bseandnsesharealerts;

/**
 * One business news item, a row of BusinessNews. The feed's names (source, content, pubDate,
 * isNew) and the list's names read and write the same fields.
 */
public class NewsItem {

    private int id;
    private String title, by, dateTime, link, description;
    private int isNew;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBy() {
        return by;
    }

    public void setBy(String by) {
        this.by = by;
    }

    /**
     * setSource writes by, which is read through getBy.
     */
    public void setSource(String by) {
        this.by = by;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setPubDate(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Unlike Alert.getDate, this returns the whole dateTime string, with no split on a space.
     */
    public String getDate() {
        return dateTime;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return description;
    }

    public void setContent(String description) {
        this.description = description;
    }

    /**
     * Reads the isNew int, which only setIsNew writes; the two names refer to the same flag.
     */
    public int getReadStatus() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    /**
     * News carries no price.
     */
    public String getPrice() {
        return null;
    }
}
