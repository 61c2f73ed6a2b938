/*
 * Dialog that shows a flagged app's icon, name and malware type, and lets the user uninstall it,
 * whitelist it or close. Values arrive through initValues before show. onCreate then snapshots the
 * installed package into both the APPSINFO and SAVEMALWARES serialized lists. Uninstall starts the
 * system uninstaller with request code 1001, and on RESULT_OK onActivityResult removes the package
 * from both lists and finishes the host activity. The whitelist menu item writes a database row,
 * prunes the malware list and finishes the host. Cancel dismisses the dialog and calls ok() on the
 * Listeners host.
 */
package com.cyleto.UIContent;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.cyleto.androidantimalware.Listeners;
import com.cyleto.androidantimalware.UILApplication;
import com.cyleto.data.model.AppInfo;
import com.cyleto.data.model.Constants;
import com.cyleto.data.model.Global;
import com.dalsafen.cleaner.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UninstallerDailog extends DialogFragment {

    private ImageView appIcon;
    private TextView appName;
    private TextView malwareType;

    private Button cancel;
    private Button uninstall;

    /**
     * Host callback. The cancel button calls ok() on it only when it is non-null.
     */
    Listeners listeners = null;

    /**
     * Set only through initValues, not through fragment arguments, so they stay null if the system
     * recreates the fragment without that call.
     */
    String pn = null, app_name = null, mt = null, version = null, path = null;

    /**
     * Must be called before the dialog is shown, because onCreate and onCreateView read these
     * fields.
     */
    public void initValues(final Listeners listeners, final String pn, final String app_name, final String mt, final String version, final String path) {
        this.listeners = listeners;
        this.pn = pn;
        this.app_name = app_name;
        this.mt = mt;
        this.version = version;
        this.path = path;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a package name there is nothing to look up, so neither list is touched.
        if (pn == null)
            return;

        // The two saves sit in separate try blocks, so a failure reading one file does not stop
        // the write to the other. Each creation appends new entries without checking for earlier
        // ones.
        try {
            saveAppInfo(pn);
        } catch (IOException e) {
            Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());

            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());

            e.printStackTrace();
        }

        try {
            saveMalwareInfo(pn);
        } catch (IOException e) {
            Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());

            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());

            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.uninstaller, container, false);

        appIcon = rootView.findViewById(R.id.malicious_icon);
        appName = rootView.findViewById(R.id.app_name);
        malwareType = rootView.findViewById(R.id.malware_type);
        cancel = rootView.findViewById(R.id.cancel);
        uninstall = rootView.findViewById(R.id.uninstall);

        // A null drawable leaves the layout's own image. An exception, such as a lookup for a
        // package that is gone, shows the platform default icon instead.
        try {
            final Drawable drawable = Global.appIcon(getActivity(), pn);
            if (drawable != null)
                appIcon.setImageDrawable(drawable);

        } catch (Exception e) {
            Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());

            e.printStackTrace();
            appIcon.setImageResource(android.R.drawable.sym_def_app_icon);
        }

        appName.setText(app_name);
        malwareType.setText(mt);

        Toolbar toolbar = rootView.findViewById(R.id.my_toolbar);
        // Html.fromHtml turns the non-breaking spaces into a visible indent and lets the small tag
        // shrink the subtitle text.
        toolbar.setSubtitle(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + "<small>" + getString(R.string.by_txt) + "</small>"));
        toolbar.setSubtitleTextColor(Color.WHITE);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setLogo(R.mipmap.appicon_red);
        toolbar.setTitle("     " + getString(R.string.malware_detected));
        // Every menu click returns true and counts as handled, but only the white_list item does
        // anything.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.white_list) {
                    try {
                        // quarantine false stores 0 in the whitelist row.
                        whiteList(false, pn, app_name, mt, path);
                    } catch (IOException e) {
                        Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());

                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());

                        e.printStackTrace();
                    } catch (PackageManager.NameNotFoundException e) {
                        Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());

                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        toolbar.inflateMenu(R.menu.menu);
        return rootView;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The width fills the screen and the height wraps the inflated content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // requestWindowFeature must run before the window's content is set, so it is applied here
        // on the fresh dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    /**
     * The button listeners are attached here, after onCreateView has assigned the button fields.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // call uninstall method from here
        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDelete(pn);
            }
        });

        //call listeners from here
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first. In Uninstaller's case, the host's ok() then
                // finishes the activity.
                UninstallerDailog.this.dismiss();
                if (listeners != null)
                    listeners.ok();
            }
        });
    }


    /**
     * Does the same lookup as the activity's getDATA, but also copies the malware type into the
     * snapshot. It goes through getActivity(), so the fragment must be attached, which is true
     * during onCreate.
     */
    private AppInfo getDATA(String pn) {
        PackageInfo info = null;
        try {
            info = getActivity().getPackageManager().getPackageInfo(pn, PackageManager.GET_PERMISSIONS | PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());
            e.printStackTrace();
        }

        Global.log("App info is null=======" + (info == null));

        if (info == null)
            return null;

        AppInfo appInfo = new AppInfo();
        appInfo.sourceDir = info.applicationInfo.sourceDir;
        appInfo.pn = pn;
        appInfo.version = info.versionName;
        try {
            appInfo.appName = info.applicationInfo.loadLabel(getActivity().getPackageManager()).toString();
        } catch (Exception e) {
            Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());
            e.printStackTrace();
        }
        appInfo.permissions = info.requestedPermissions;
        appInfo.mt = mt;
        Signature[] perSignatures = info.signatures;

        appInfo.signature = perSignatures != null ? UILApplication.getInstance().sProcess.returnSignature(perSignatures) : null;

        return appInfo;

    }


    /**
     * Returns null when no SAVEMALWARES file exists. removeFromList treats that as nothing to do.
     */
    private List<AppInfo> returnMalwareList() throws IOException, ClassNotFoundException {
        List<AppInfo> info = null;

        if (Global.isObjExist(getActivity(), Constants.SerializeFileName.SAVEMALWARES.name())) {
            info = (List<AppInfo>) Global.getObj(getActivity(), Constants.SerializeFileName.SAVEMALWARES.name());
        }

        return info;
    }


    /**
     * Reads the whole stored list, appends the new snapshot and rewrites the file. Nothing is
     * written when getDATA returns null.
     */
    private void saveMalwareInfo(String pn) throws IOException, ClassNotFoundException {
        List<AppInfo> mList = returnMalwareList();
        if (mList == null)
            mList = new ArrayList<>();

        AppInfo info = getDATA(pn);

        if (info == null)
            return;
        Global.log(String.format("\tUninstaller : Save app info: Version%s,\tPN:%s", info.version, info.pn));
        mList.add(info);

        //noinspection unchecked
        Global.saveObj(UILApplication.getInstance().getApplicationContext(), Constants.SerializeFileName.SAVEMALWARES.name(), mList);
    }

    /**
     * Returns null when no APPSINFO file exists.
     */
    private List<AppInfo> returnAppInfoList() throws IOException, ClassNotFoundException {
        List<AppInfo> info = null;
        if (Global.isObjExist(getActivity(), Constants.SerializeFileName.APPSINFO.name())) {
            info = (List<AppInfo>) Global.getObj(getActivity(), Constants.SerializeFileName.APPSINFO.name());
        }
        return info;
    }


    /**
     * Runs the same read, append and rewrite cycle as saveMalwareInfo, against the APPSINFO file.
     */
    private void saveAppInfo(String pn) throws IOException, ClassNotFoundException {
        List<AppInfo> mList = returnAppInfoList();
        if (mList == null)
            mList = new ArrayList<>();

        AppInfo info = getDATA(pn);

        if (info == null)
            return;

        mList.add(info);

        //noinspection unchecked
        Global.saveObj(UILApplication.getInstance().getApplicationContext(), Constants.SerializeFileName.APPSINFO.name(), mList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Global.log("Result code====" + resultCode);
        Global.log("Reques code======" + requestCode);

        // -1 is Activity.RESULT_OK, and 1001 is the code onDelete used. A cancelled uninstall
        // leaves both lists and the activity as they are.
        if (resultCode == -1 && requestCode == 1001) {
            Global.log("Uninstaller package name======" + pn);
            try {
                // true writes to SAVEMALWARES, or deletes that file when the list becomes empty.
                Uninstaller.removeFromList(returnMalwareList(), pn, true);
            } catch (IOException e) {
                Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());

                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());

                e.printStackTrace();
            }

            try {
                // false writes the pruned list back to APPSINFO, even when it is now empty.
                Uninstaller.removeFromList(returnAppInfoList(), pn, false);
            } catch (IOException e) {
                Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());

                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                Global.log(this.getClass().getSimpleName() + "  Exception " + e.getMessage());

                e.printStackTrace();
            }


            // The host activity finishes only after both lists have been updated.
            getActivity().finish();
        }
    }

    /**
     * A positive id from add_whitelist counts as success and prunes the malware list. On failure
     * only a log line is written. Either way, the dialog is dismissed and the host activity
     * finished.
     */
    private void whiteList(boolean quarantine, String pn, String app_name, String mt, String path) throws IOException, ClassNotFoundException, PackageManager.NameNotFoundException {
        int isquarnt = quarantine ? 1 : 0;
        long id = UILApplication.getInstance().db.add_whitelist(pn, app_name, mt, path, isquarnt);
        if (id > 0) {
            Uninstaller.removeFromList(returnMalwareList(), pn, true);
        } else {
            Global.log("Add to white list have some error");
        }
        dismiss();
        getActivity().finish();
    }

    public void onDelete(final String packageName) {
        // The package: URI names the target app. EXTRA_RETURN_RESULT asks the system uninstaller
        // to report a result code, which onActivityResult checks against 1001.
        Intent deleteIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        deleteIntent.setData(Uri.parse("package:" + packageName));
        deleteIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        startActivityForResult(deleteIntent, 1001);
    }
}
