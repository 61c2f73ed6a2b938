package com.dalsafen.cleaner;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * File deletion with the storage-access tree the user granted for a removable volume (saved in
 * the default preferences under R.string.key_internal_uri_extsdcard_input or _photos), and the
 * binding of a native ad into the ad_unified layout.
 */
public class FileUtil {

    public static boolean isAndroid5() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Deletes the file directly, or else through the granted document tree. True when the file is
     * gone afterwards.
     */
    public static boolean deleteFile(File file, Context context) {
        if (file.delete()) {
            return true;
        }
        if (isAndroid5()) {
            Uri document = getDocumentUri(file, context);
            if (document != null) {
                try {
                    DocumentsContract.deleteDocument(context.getContentResolver(), document);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return !file.exists();
    }

    /**
     * True when a file can be written in the folder, directly or through a granted document tree
     * that covers it.
     */
    public static boolean isWritableNormalOrSaf(File folder, Context context) {
        if (folder == null || !folder.exists()) {
            return false;
        }
        File probe = new File(folder, ".probe_" + System.nanoTime());
        try {
            if (probe.createNewFile()) {
                probe.delete();
                return true;
            }
        } catch (IOException | SecurityException e) {
            // not writable the plain way
        }
        if (!isAndroid5()) {
            return false;
        }
        Uri tree = getTreeUri(folder, context);
        if (tree == null) {
            return false;
        }
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.getUri().equals(tree) && permission.isWritePermission()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the ad_unified views (ad_headline, ad_body, ad_call_to_action, ad_app_icon) from the ad
     * and hands the ad to its view.
     */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        ImageView icon = adView.findViewById(R.id.ad_app_icon);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setIconView(icon);

        headline.setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            body.setVisibility(View.INVISIBLE);
        } else {
            body.setVisibility(View.VISIBLE);
            body.setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            callToAction.setVisibility(View.INVISIBLE);
        } else {
            callToAction.setVisibility(View.VISIBLE);
            callToAction.setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
            icon.setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * The saved tree that covers the file, if any.
     */
    private static Uri getTreeUri(File file, Context context) {
        String path = file.getAbsolutePath();
        for (int key : new int[]{R.string.key_internal_uri_extsdcard_input, R.string.key_internal_uri_extsdcard_photos}) {
            String saved = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(key), null);
            if (saved == null) {
                continue;
            }
            Uri tree = Uri.parse(saved);
            if (getDocumentId(tree, path) != null) {
                return tree;
            }
        }
        return null;
    }

    /**
     * Document of the file inside the saved tree that covers it, or null.
     */
    private static Uri getDocumentUri(File file, Context context) {
        Uri tree = getTreeUri(file, context);
        if (tree == null) {
            return null;
        }
        return DocumentsContract.buildDocumentUriUsingTree(tree, getDocumentId(tree, file.getAbsolutePath()));
    }

    /**
     * The external-storage provider names a document "<volume id>:<path in the volume>"; the tree
     * covers the file when the file lies on one of the storage roots, on the tree's volume, below
     * the tree's folder.
     */
    private static String getDocumentId(Uri tree, String path) {
        String treeId;
        try {
            treeId = DocumentsContract.getTreeDocumentId(tree);
        } catch (Exception e) {
            return null;
        }
        int colon = treeId.indexOf(':');
        if (colon < 0) {
            return null;
        }
        String volume = treeId.substring(0, colon);
        String treePath = treeId.substring(colon + 1);
        List<File> roots = StorageHelper.getStorages(true);
        for (int i = 0; i < roots.size(); i++) {
            String rootPath = roots.get(i).getAbsolutePath();
            boolean sameVolume = "primary".equals(volume) ? i == 0 : rootPath.endsWith("/" + volume);
            if (!sameVolume || !(path + "/").startsWith(rootPath + "/")) {
                continue;
            }
            String relative = path.length() > rootPath.length() ? path.substring(rootPath.length() + 1) : "";
            if (treePath.isEmpty() || relative.equals(treePath) || relative.startsWith(treePath + "/")) {
                return volume + ":" + relative;
            }
        }
        return null;
    }
}
