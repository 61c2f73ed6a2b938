/*
 * Holds one row of a mixed list: either an ad slot or one payload (app, media or image). Each
 * constructor sets isAd and its own payload, and nulls the other two.
 */
package com.dalsafen.cleaner;

import com.android.systemoptimizer.util.MediaWrapper;
import com.android.systemoptimizer.wrapper.ImageItem;

public class ListThing {
    public boolean isAd;
    public ApplicationInfoModel appModel;
    public MediaWrapper mediaWrapper;
    public ImageItem imageItem;

    public ListThing(boolean isAd, ApplicationInfoModel appModel) {
        this.isAd = isAd;
        if (!isAd) {
            this.appModel = appModel;
        } else {
            this.appModel = null;
        }
        mediaWrapper = null;
        imageItem = null;
    }

    public ListThing(boolean isAd, MediaWrapper mediaW){
        this.isAd = isAd;
        if (!isAd) {
            this.mediaWrapper = mediaW;
        } else {
            // Ad rows built here get an empty placeholder wrapper instead of null.
            this.mediaWrapper = new MediaWrapper("","","",false,0,0);
        }
        appModel = null;
        imageItem = null;
    }

    public ListThing(boolean isAd, ImageItem imageItem) {
        this.isAd = isAd;
        if (!isAd) {
            this.imageItem = imageItem;
        } else {
            this.imageItem = null;
        }
        appModel = null;
        mediaWrapper = null;
    }
}
