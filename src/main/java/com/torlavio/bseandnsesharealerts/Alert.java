/*
 * Holds one announcement alert as a plain mutable value. Its nineteen column fields are filled
 * either by the full constructor, in column order, or by setters one at a time, and two upload
 * fields are reachable only through setters. Many accessors are aliases, so feed parsing, storage
 * and list code can each use their own names and still share one value. A write through any alias
 * is seen by every getter of that field. No method checks its input, so nulls pass through
 * unchanged, except where getDate and getTime split dateTime.
 */
package com.torlavio.bseandnsesharealerts;

/**
 * One announcement alert, a row of CompanyRecordInbox. The fields are its 19 columns in column
 * order. Callers reach one stored value under several names (the feed's names, the list's names);
 * each name reads or writes the same field.
 */
public class Alert {

    private int id;
    private String scripCd;
    private String attachmentPath;
    private int isSaved;
    private String dateTime;
    private String shortInfo;
    private String timeTaken;
    private int segmentType;
    /**
     * Starts as an empty string rather than null for alerts built with the no-arg constructor and
     * setters, so an alert never given a remark reads back as empty. The full constructor
     * overwrites it with whatever it is passed, null included.
     */
    private String remarks = "";
    private String category;
    private int companyId;
    private String compName;
    private String moreInfo;
    private String uniqueId;
    private int isStarred;
    private String scriptUrl;
    private String currentPrice;
    private String currentChangePer;
    private String currentChange;
    // set by an upload; no column holds them
    private String uploadedPath;
    private int uploaded;

    public Alert() {
    }

    /**
     * Arguments follow the column order of the fields above, and a caller reading a cursor must
     * pass them in that order. Several neighbours share a type (the int flags, the three price
     * strings), so a swap still compiles without complaint.
     */
    public Alert(int id, String scripCd, String attachmentPath, int isSaved, String dateTime,
                 String shortInfo, String timeTaken, int segmentType, String remarks,
                 String category, int companyId, String compName, String moreInfo,
                 String uniqueId, int isStarred, String scriptUrl, String currentPrice,
                 String currentChangePer, String currentChange) {
        this.id = id;
        this.scripCd = scripCd;
        this.attachmentPath = attachmentPath;
        this.isSaved = isSaved;
        this.dateTime = dateTime;
        this.shortInfo = shortInfo;
        this.timeTaken = timeTaken;
        this.segmentType = segmentType;
        this.remarks = remarks;
        this.category = category;
        this.companyId = companyId;
        this.compName = compName;
        this.moreInfo = moreInfo;
        this.uniqueId = uniqueId;
        this.isStarred = isStarred;
        this.scriptUrl = scriptUrl;
        this.currentPrice = currentPrice;
        this.currentChangePer = currentChangePer;
        this.currentChange = currentChange;
    }

    // CompanyRecordInbox_ID
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * getRecordId and setRecordId are aliases of getId and setId on the one id field.
     */
    public int getRecordId() {
        return id;
    }

    public void setRecordId(int id) {
        this.id = id;
    }

    // Scrip_CD
    public String getScripCd() {
        return scripCd;
    }

    public void setScripCd(String scripCd) {
        this.scripCd = scripCd;
    }

    public String getScripCode() {
        return scripCd;
    }

    public void setScripCode(String scripCd) {
        this.scripCd = scripCd;
    }

    /**
     * Returns scripCd, as getScripCode, getSymbol and getContactNumber do. The last two have no
     * setter, so writes go through setScripCd, setScripCode or setPhone.
     */
    public String getPhone() {
        return scripCd;
    }

    public void setPhone(String scripCd) {
        this.scripCd = scripCd;
    }

    public String getSymbol() {
        return scripCd;
    }

    public String getContactNumber() {
        return scripCd;
    }

    // AttachmentPath
    public String getAttachmentPath() {
        return attachmentPath;
    }

    public void setAttachmentPath(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }

    public String getAttachment() {
        return attachmentPath;
    }

    public void setAttachment(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }

    /**
     * Write-only alias; the path set here is read back through getAttachmentPath or getAttachment.
     */
    public void setFilePath(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }

    // isSaved
    public int getIsSaved() {
        return isSaved;
    }

    public void setIsSaved(int isSaved) {
        this.isSaved = isSaved;
    }

    /**
     * setStatus writes isSaved, and there is no matching getter under that name, so read it with
     * getIsSaved.
     */
    public void setStatus(int isSaved) {
        this.isSaved = isSaved;
    }

    // DateTime: "day time", e.g. 16-Dec-2026 10:30:00
    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getNewsDate() {
        return dateTime;
    }

    public void setNewsDate(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Returns the text before the first space of dateTime. A value with no space comes back whole,
     * and one starting with a space gives an empty string. dateTime must not be null, or split
     * throws NullPointerException.
     */
    public String getDate() {
        return dateTime.split(" ", 2)[0];
    }

    public String getTime() {
        // The limit of 2 keeps every space after the first inside the time part, so "D 10:30 AM"
        // gives "D" and "10:30 AM". With no space there is only one part, and the time is the
        // empty string.
        String[] parts = dateTime.split(" ", 2);
        return parts.length > 1 ? parts[1] : "";
    }

    // shortInfo
    public String getShortInfo() {
        return shortInfo;
    }

    public void setShortInfo(String shortInfo) {
        this.shortInfo = shortInfo;
    }

    /**
     * Writes shortInfo, which getShortInfo, getSubject and getTitle all return.
     */
    public void setNewsSubject(String shortInfo) {
        this.shortInfo = shortInfo;
    }

    public String getSubject() {
        return shortInfo;
    }

    public String getTitle() {
        return shortInfo;
    }

    // TimeTaken
    public String getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }

    /**
     * setTimeDiff, setTimeTaken and setDuration are interchangeable writers of timeTaken.
     */
    public void setTimeDiff(String timeTaken) {
        this.timeTaken = timeTaken;
    }

    public String getDuration() {
        return timeTaken;
    }

    public void setDuration(String timeTaken) {
        this.timeTaken = timeTaken;
    }

    // SegmentType
    public int getSegmentType() {
        return segmentType;
    }

    public void setSegmentType(int segmentType) {
        this.segmentType = segmentType;
    }

    /**
     * setCategoryType writes the int segmentType, not the category string; setCategoryName is the
     * alias that writes category.
     */
    public void setCategoryType(int segmentType) {
        this.segmentType = segmentType;
    }

    public int getType() {
        return segmentType;
    }

    public void setType(int segmentType) {
        this.segmentType = segmentType;
    }

    // remarks
    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    // category
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryName(String category) {
        this.category = category;
    }

    // companyId
    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    // compName
    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getCompanyName() {
        return compName;
    }

    public void setCompanyName(String compName) {
        this.compName = compName;
    }

    public String getContactName() {
        return compName;
    }

    public void setContactName(String compName) {
        this.compName = compName;
    }

    // MoreInfo
    public String getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    public String getMore() {
        return moreInfo;
    }

    public void setMore(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    /**
     * getHeadline, getMessage, getNewsText and getDescription are read-only aliases of moreInfo;
     * MediaActivity shows it through getHeadline.
     */
    public String getHeadline() {
        return moreInfo;
    }

    public String getMessage() {
        return moreInfo;
    }

    public String getNewsText() {
        return moreInfo;
    }

    public String getDescription() {
        return moreInfo;
    }

    // uniqueId
    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * getNewsId and setNewsId share uniqueId with getUniqueId and setUniqueId.
     */
    public String getNewsId() {
        return uniqueId;
    }

    public void setNewsId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    // isStarred
    public int getIsStarred() {
        return isStarred;
    }

    public void setIsStarred(int isStarred) {
        this.isStarred = isStarred;
    }

    /**
     * getStarred/setStarred and getIsStarred/setIsStarred read and write the same int flag.
     */
    public int getStarred() {
        return isStarred;
    }

    public void setStarred(int isStarred) {
        this.isStarred = isStarred;
    }

    // scriptUrl
    public String getScriptUrl() {
        return scriptUrl;
    }

    public void setScriptUrl(String scriptUrl) {
        this.scriptUrl = scriptUrl;
    }

    public void setNsUrl(String scriptUrl) {
        this.scriptUrl = scriptUrl;
    }

    // currentPrice
    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    /**
     * setIndustryCode stores into currentPrice, which is read back only through getCurrentPrice.
     */
    public void setIndustryCode(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    // currentChange
    public String getCurrentChange() {
        return currentChange;
    }

    public void setCurrentChange(String currentChange) {
        this.currentChange = currentChange;
    }

    /**
     * setIndustryGroup stores into currentChange, read back by getCurrentChange or getPriceChange.
     */
    public void setIndustryGroup(String currentChange) {
        this.currentChange = currentChange;
    }

    public String getPriceChange() {
        return currentChange;
    }

    // currentChangePer
    public String getCurrentChangePer() {
        return currentChangePer;
    }

    public void setCurrentChangePer(String currentChangePer) {
        this.currentChangePer = currentChangePer;
    }

    /**
     * setIndustryClass stores into currentChangePer, read back by getCurrentChangePer or
     * getPriceChangePercent.
     */
    public void setIndustryClass(String currentChangePer) {
        this.currentChangePer = currentChangePer;
    }

    public String getPriceChangePercent() {
        return currentChangePer;
    }

    /**
     * Neither upload field has a getter here or a place in the full constructor, so a new Alert
     * starts them at null and 0.
     */
    public void setUploadedPath(String uploadedPath) {
        this.uploadedPath = uploadedPath;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }
}
