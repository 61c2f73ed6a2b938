/*
 * Keeps the state of one browser tab: its WebView, load progress, URL, title, tab label, favicon
 * and drawable, plus public flags for background and http. Most fields are plain get/set
 * properties that callers update as the page loads. The Parcel constructor rebuilds only the
 * drawable, progress, tab text and URL from a parcel.
 */
package com.dalsafen.cleaner.Latest_SAC.browser.wrapper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.webkit.WebView;

import com.dalsafen.cleaner.UILApplication;

public class WebPage {
    private int progress;
    private transient Drawable drawable;
    /**
     * The tab text and URL start as empty strings, so their getters return "" rather than null
     * before any set, while Title, key and favIcon start null.
     */
    private String tab_text = "";
    private String key;
    /**
     * New pages default to the mobile site until setMobileSite(false) is called.
     */
    private boolean isMobileSite = true;
    private transient WebView webView;
    private String url = "";
    private String Title;
    private Bitmap favIcon;

    public boolean isInBackground;
    public boolean isHttp;

    public WebPage(){


    }

    /**
     * Reads values in a fixed order (bitmap, progress, tab text, URL), so whatever wrote the
     * parcel must use the same order. The bitmap is wrapped in a BitmapDrawable built with the
     * application's resources, so it scales for screen density.
     */
    protected WebPage(Parcel in) {
        Bitmap bitmap = in.readParcelable(getClass().getClassLoader());
        drawable = new BitmapDrawable(UILApplication.getInstance().getResources(),bitmap);
        this.progress = in.readInt();
        this.tab_text = in.readString();
        this.url = in.readString();

    }

    public String getTitle() {
        return Title;
    }

    public Bitmap getFavIcon() {
        return favIcon;
    }

    public void setFavIcon(Bitmap favIcon) {
        this.favIcon = favIcon;
    }

    public void setTitle(String title) {
        Title = title;
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getTab_text() {
        return tab_text;
    }

    public void setTab_text(String tab_text) {
        this.tab_text = tab_text;
    }

    public boolean isMobileSite() {
        return isMobileSite;
    }

    public void setMobileSite(boolean mobileSite) {
        isMobileSite = mobileSite;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    @Override
    public String toString() {
        // Lists only the URL, tab text, mobile flag and progress, so the title, key and WebView do
        // not appear.
        return "url: "+ url + "  tab text:  " + tab_text + "  isMobileSite:  " + isMobileSite + "  progress:  " + progress;
    }

}
