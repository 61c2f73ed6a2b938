/*
 * Plain serializable record describing one advertisement: its link, display text, the product it
 * is shown from, and the product and package it points to. Fields are public and can also be read
 * and written through getters and setters. No method validates or derives a value.
 */
package com.android.systemoptimizer.wrapper;

import java.io.Serializable;

public class AdvertisementWrapper implements Serializable {

    /**
     * Fixed version id, so instances serialized earlier still deserialize after compatible field
     * changes.
     */
    private static final long serialVersionUID = 3311332759495163383L;
    public String link;
    public String sourceProductID;
    public String text;
    public String targetProductID;
    public String targetProductName;
    public String targetPkgID;

    public AdvertisementWrapper() {
    }

    /**
     * Fills every field except targetProductName, which stays null until setTargetProductName is
     * called.
     */
    public AdvertisementWrapper(String link, String sourceProductID, String text, String targetProductID, String targetPkgID) {
        super();
        this.link = link;
        this.sourceProductID = sourceProductID;
        this.text = text;
        this.targetProductID = targetProductID;
        this.targetPkgID = targetPkgID;
    }

    public String getTargetPkgID() {
        return targetPkgID;
    }

    public void setTargetPkgID(String targetPkgID) {
        this.targetPkgID = targetPkgID;
    }

    public String getTargetProductName() {
        return targetProductName;
    }

    public void setTargetProductName(String targetProductName) {
        this.targetProductName = targetProductName;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSourceProductID() {
        return sourceProductID;
    }

    public void setSourceProductID(String sourceProductID) {
        this.sourceProductID = sourceProductID;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTargetProductID() {
        return targetProductID;
    }

    public void setTargetProductID(String targetProductID) {
        this.targetProductID = targetProductID;
    }

}
