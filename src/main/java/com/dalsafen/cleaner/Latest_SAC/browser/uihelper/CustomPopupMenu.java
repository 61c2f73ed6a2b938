/*
 * A popup window for the browser's overflow menu, built around a view that already holds the
 * menu's items. Each item is wired to the popup itself; a click passes the clicked view to the
 * given listener and then dismisses the popup. Before showing, callers can set the checkbox
 * states, the add-bookmark state and the navigation buttons' states from the current page.
 * Disabled items are drawn at half opacity.
 */
package com.dalsafen.cleaner.Latest_SAC.browser.uihelper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalsafen.cleaner.Latest_SAC.browser.listener.OnMenuItemClickListener;
import com.dalsafen.cleaner.Latest_SAC.browser.wrapper.WebPage;
import com.dalsafen.cleaner.R;

public class CustomPopupMenu extends PopupWindow implements View.OnClickListener {
    private Context context;
    private ImageButton backMenuItem, forwardMenuItem, refreshMenuItem;
    private TextView newTabMenuItem, bookmarksMenuItem, addbookmarkMenuItem, aboutMenuItem, shareMenuItem, rateUsMenuItem;
    private CheckBox desktopSiteMenuItem, setAsDefaultMenuItem;
    private TextView settingsMenuItem,tutorialMenuItem;
    private OnMenuItemClickListener itemClickListener;


    public CustomPopupMenu(Context context, View view, OnMenuItemClickListener listener) {
        // The last argument makes the popup focusable, so it can take touches and key events while
        // shown.
        super(view, -2, -2, true);
        this.context = context;
        itemClickListener = listener;
        initializeIds(view);
        // On API 22 and lower the popup gets a plain white background; from API 23 it gets an
        // elevation of 6 instead.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
            setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        else
            setElevation(6.0f);
        setAnimationStyle(android.R.style.Animation_Dialog);
    }

    private void initializeIds(View view) {
        backMenuItem = (ImageButton) view.findViewById(R.id.backMenuItem);
        forwardMenuItem = (ImageButton) view.findViewById(R.id.forwardMenuItem);
        refreshMenuItem = (ImageButton) view.findViewById(R.id.refreshMenuItem);
        newTabMenuItem = (TextView) view.findViewById(R.id.newTabMenuItem);
        bookmarksMenuItem = (TextView) view.findViewById(R.id.bookmarksMenuItem);
        addbookmarkMenuItem = (TextView) view.findViewById(R.id.addbookmarkMenuItem);
        aboutMenuItem = (TextView) view.findViewById(R.id.aboutMenuItem);
        shareMenuItem = (TextView) view.findViewById(R.id.shareMenuItem);
        rateUsMenuItem = (TextView) view.findViewById(R.id.rateUsMenuItem);
        desktopSiteMenuItem = (CheckBox) view.findViewById(R.id.desktopSiteMenuItem);
        setAsDefaultMenuItem = (CheckBox) view.findViewById(R.id.setAsDefaultMenuItem);
        settingsMenuItem = (TextView) view.findViewById(R.id.settingsMenuItem);
        tutorialMenuItem =   (TextView) view.findViewById(R.id.tutorialMenuItem);
        // Every item uses this popup as its click listener, so onClick tells them apart only by
        // the view it is given.
        backMenuItem.setOnClickListener(this);
        forwardMenuItem.setOnClickListener(this);
        refreshMenuItem.setOnClickListener(this);
        newTabMenuItem.setOnClickListener(this);
        bookmarksMenuItem.setOnClickListener(this);
        addbookmarkMenuItem.setOnClickListener(this);
        aboutMenuItem.setOnClickListener(this);
        shareMenuItem.setOnClickListener(this);
        rateUsMenuItem.setOnClickListener(this);
        desktopSiteMenuItem.setOnClickListener(this);
        setAsDefaultMenuItem.setOnClickListener(this);
        settingsMenuItem.setOnClickListener(this);
        tutorialMenuItem.setOnClickListener(this);
    }

    /**
     * Places the popup using view1's position on screen: 30 pixels from the edge and 30 pixels
     * below view1's top. For example, if view1's top is at screen y 120, the popup is shown at y
     * 150.
     */
    public final void show(View view, View view1) {
        int[] anchorPos = new int[2];
        view1.getLocationOnScreen(anchorPos);
        showAtLocation(view, 8388661, 30, anchorPos[1] + 30);
    }

    public void updateDefaultBrowser(boolean isDefault) {
        setAsDefaultMenuItem.setChecked(isDefault);
    }

    public void updateDesktopSite(boolean checkedState) {
        desktopSiteMenuItem.setChecked(checkedState);
    }

    /**
     * Same enabling and dimming as setEnable, applied to the add-bookmark item.
     */
    public void updateAddBookmark(boolean isToBeEnabled) {
        addbookmarkMenuItem.setEnabled(isToBeEnabled);
        addbookmarkMenuItem.setAlpha(isToBeEnabled ? 1.0f : 0.5f);
    }

    public void setEnable(boolean isToBeEnabled, View view) {
        view.setEnabled(isToBeEnabled);
        // Opacity 1.0 when enabled and 0.5 when disabled, so the state shows even on items that
        // only display text.
        view.setAlpha(isToBeEnabled ? 1.0f : 0.5f);
    }

    @Override
    public void onClick(View view) {
        // Forwards the click before dismissing, so the listener must be set and runs while the
        // popup is still open.
        itemClickListener.onMenuItemClick(view);
        dismiss();
    }

    /**
     * A null page leaves every button as it is. The page's URL is used, or its tab text when the
     * URL is null or empty; if that equals the new-tab title, back, refresh and forward are all
     * disabled.
     */
    public void updateHeaderView(WebPage webPage) {
        if(webPage!=null){
            String url="";
            if(webPage.getUrl() != null && !TextUtils.isEmpty(webPage.getUrl())){
                url= webPage.getUrl();
            }else {
             url= webPage.getTab_text();
            }
            if (url.equals(context.getResources().getString(R.string.new_tab_title))) {
                setEnable(false, backMenuItem);
                setEnable(false, refreshMenuItem);
                setEnable(false, forwardMenuItem);
            } else {
                // Refresh is enabled for any other page. Back and forward follow the WebView's
                // history, and keep their earlier state when there is no WebView.
                setEnable(true, refreshMenuItem);
                if(webPage.getWebView()!=null){
                    setEnable(webPage.getWebView().canGoBack(), backMenuItem);
                    setEnable(webPage.getWebView().canGoForward(), forwardMenuItem);
                }
            }
        }



    }
}
