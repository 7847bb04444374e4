/*
 * Holds a keyword's id and text; AlertHelper's matchers compare the text case-insensitively and
 * skip any keyword whose text is null.
 */
package com.torlavio.bseandnsesharealerts;

// Keyword used to match alerts and news

public class Keyword {
    private int keywordId;
    private String keyword;


    public int getKeywordId() {
        return keywordId;
    }

    public void setKeywordId(int keywordId) {
        this.keywordId = keywordId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {

        return keyword;
    }
}
