/*
 * Serializable listing entry for an app offered for download: download and image links, rank,
 * title, subtitle, package name and id. The seven-argument constructor is the only one, so every
 * instance starts with all values supplied, though setters can replace each one later.
 */
package com.android.systemoptimizer.wrapper;

import java.io.Serializable;

public class ApplicationDetailWrapper implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Fields are package-private and scattered between the methods, so the getters and setters are
     * the way in from other packages.
     */
    String downloadLink;

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public String getImgAppLink() {
        return imgAppLink;
    }

    public void setImgAppLink(String imgAppLink) {
        this.imgAppLink = imgAppLink;
    }

    /**
     * Rank is held as text; if ranks are compared as strings, "10" orders before "9".
     */
    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getSubTittle() {
        return subTittle;
    }

    public void setSubTittle(String subTittle) {
        this.subTittle = subTittle;
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    String imgAppLink;
    String rank;
    String subTittle;

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    String tittle;
    String appPkgName;
    String appID;

    public String getAppPkgName() {
        return appPkgName;
    }

    public void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
    }

    /**
     * Arguments are stored one-to-one in the matching fields. The id comes last, after the package
     * name.
     */
    public ApplicationDetailWrapper(String downloadLink,
                                    String imgAppLink, String rank, String subTittle,
                                    String tittle, String appPkgName,String appID) {
        super();
        this.downloadLink = downloadLink;
        this.imgAppLink = imgAppLink;
        this.rank = rank;
        this.subTittle = subTittle;
        this.tittle = tittle;
        this.appPkgName = appPkgName;
        this.appID = appID;
    }

}
