/*
 * Supplies cover-flow views that show the icon of each app in an AppInfo list. Each position
 * becomes a CustomViewGroup, reused when the flow hands one back. Its image is the installed app's
 * icon, looked up by package name, or for entries flagged isApk, the icon read from the archive at
 * sourceDir. A failed lookup or a missing icon falls back to the platform default app icon.
 */
package com.cyleto.UIContent;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.cyleto.UIHelper.FancyCoverFlow;
import com.cyleto.UIHelper.FancyCoverFlowAdapter;
import com.cyleto.Utils.Density;
import com.cyleto.data.model.AppInfo;
import com.cyleto.data.model.Global;
import com.dalsafen.cleaner.R;

import java.util.List;

public class ViewGroupExampleAdapter extends FancyCoverFlowAdapter {
    /**
     * Computed once from 31 by Density.toPx and passed to each new CustomViewGroup.
     */
    private final int size;
    private Context context;
    private List<AppInfo> infoList = null;

    public ViewGroupExampleAdapter(Context context, List<AppInfo> infoList) {
        this.context = context;
        size = Density.toPx(context, 31);
        this.infoList = infoList;
    }

    @Override
    public int getCount() {
        // The list is not null-checked, so the constructor must receive a list.
        return infoList.size();
    }

    @Override
    public String getItem(int i) {

        // Items are identified by package name, which getCoverFlowItem uses for the installed-icon
        // lookup.
        return infoList.get(i).pn;
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift if the list changes order.
        return i;
    }

    @Override
    @Deprecated
    public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
        final CustomViewGroup customView;
        // A reused view must be a CustomViewGroup. It keeps its earlier layout params, and shows
        // the default icon when no new drawable is found.
        if (reuseableView != null) {
            customView = (CustomViewGroup) reuseableView;
        } else {
            customView = new CustomViewGroup(viewGroup.getContext(), size);
            // The width is a fixed 200 pixels, and the height comes from the cover_img_height
            // dimension.
            customView.setLayoutParams(new FancyCoverFlow.LayoutParams(200, context.getResources().getDimensionPixelOffset(R.dimen.cover_img_height)));
        }


        Drawable drawable = null;
        try {
            // An archive entry has no installed package to ask, so its icon is read from the file
            // at sourceDir.
            if (infoList.get(i).isApk) {
                drawable = getApkIconDrawable(infoList.get(i).sourceDir);
            } else {
                drawable = Global.appIcon(context, getItem(i));
            }

            if (drawable != null)
                customView.getImageView().setImageDrawable(drawable);
            else
                customView.getImageView().setImageResource(android.R.drawable.sym_def_app_icon);
        } catch (Exception e) {
            e.printStackTrace();
            customView.getImageView().setImageResource(android.R.drawable.sym_def_app_icon);
        }

        return customView;
    }


    /**
     * Parses the APK file without installing it. Returns null if the archive cannot be read or its
     * icon fails to load.
     */
    private final Drawable getApkIconDrawable(String path) {
        Drawable icon = null;
        final PackageManager pm = context.getPackageManager();
        PackageInfo info = null;

        try {
            info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info != null) {
            final ApplicationInfo appInfo = info.applicationInfo;
            // Pointing sourceDir and publicSourceDir at the archive lets loadIcon read the icon's
            // resources from that file rather than from an installed location.
            if (Build.VERSION.SDK_INT >= 8) {
                appInfo.sourceDir = path;
                appInfo.publicSourceDir = path;
            }
            try {
                icon = appInfo.loadIcon(context.getPackageManager());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return icon;
    }
}
