package com.torlavio.bseandnsesharealerts;

/**
 * Plain data holder with chaining setters. A getter returns null until its setter is called.
 * contact holds the body text that the adapter shows and shares.
 */
public class StockRecommendation {
    private int id;
    private String contact,price,description;
    private String title;
    private String duration;

    public int getId(){
        return id;
    }

    public StockRecommendation setId(int id) {
        this.id = id;
        return this;
    }

    public StockRecommendation setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public StockRecommendation setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDuration(){
        return duration;
    }

    public StockRecommendation setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getTitle(){
        return title;

    }

    public StockRecommendation setPrice(String price) {
        this.price = price;
        return this;
    }

    public String getDescription(){
        return description;
    }

    public StockRecommendation setContact(String contact) {
        this.contact = contact;
        return this;
    }

    public String getPrice(){
        return price;
    }


    public String getContact(){
        return contact;
    }
}
