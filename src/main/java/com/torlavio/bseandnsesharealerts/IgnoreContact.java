/*
 * Plain holder of a row id and a mobileNumber string, both filled through setters.
 */
package com.torlavio.bseandnsesharealerts;

// A scrip whose alerts are filtered out, a row of IgnoreContact

public class IgnoreContact {
    private int id;
    private String mobileNumber;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
