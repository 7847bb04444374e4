/*
 * Holds one stock recommendation's id, title, description, price, link and publication date. Each
 * setter returns the same object, so values can be set in one chain, as in new
 * StockRecommendation().setId(3).setTitle(t).
 */
package com.torlavio.bseandnsesharealerts;

/**
 * Plain data holder with chaining setters. A getter returns null until its setter is called.
 */
public class StockRecommendation {
    /**
     * id is a primitive, so getId returns 0 until setId is called, unlike the String fields.
     */
    private int id;
    private String description,price,link;
    private String title;
    private String pubDate;

    public int getId(){
        return id;
    }

    public StockRecommendation setId(int id) {
        this.id = id;
        return this;
    }

    public StockRecommendation setPubDate(String pubDate) {
        this.pubDate = pubDate;
        return this;
    }

    public StockRecommendation setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPubDate(){
        return pubDate;
    }

    public StockRecommendation setLink(String link) {
        this.link = link;
        return this;
    }

    public String getTitle(){
        return title;

    }

    public StockRecommendation setPrice(String price) {
        this.price = price;
        return this;
    }

    public String getLink(){
        return link;
    }

    public StockRecommendation setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getPrice(){
        return price;
    }


    public String getDescription(){
        return description;
    }
}
