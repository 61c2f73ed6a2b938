package com.cyrovio.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.cyrovio.UILApplication;
import com.cyrovio.model.AppsModel;
import com.cyrovio.utils.Constants;
import com.cyrovio.utils.Util;
import com.dalsafen.cleaner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks whether to lock a newly installed app; "Lock" marks it locked in "AllAppsKey" and adds it
 * to "SelectedApp". Any way out finishes the host activity.
 */
public class CommonDialogFragment extends DialogFragment {
    private static final String PKG = "pkg_name";
    private static final String NAME = "app_name";

    public void setPackageName(String packageName, String appName) {
        Bundle args = new Bundle();
        args.putString(PKG, packageName);
        args.putString(NAME, appName);
        setArguments(args);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String appName = getArguments() == null ? "" : getArguments().getString(NAME, "");
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.lock_new_app_title)
                .setMessage(getString(R.string.lock_new_app_msg, appName))
                .setPositiveButton(R.string.lock_new_app_lock, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (lockApp(getArguments().getString(PKG))) {
                            Toast.makeText(getActivity(), "Locked: " + appName, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(R.string.lock_new_app_later, null)
                .create();
    }

    @SuppressWarnings("unchecked")
    private boolean lockApp(String packageName) {
        try {
            List<AppsModel> allApps = (List<AppsModel>) Util.SerializedObjectfromSdcard(Constants.AllAppsKey, getActivity());
            AppsModel probe = new AppsModel();
            probe.setPackage_name(packageName);
            int index = allApps.indexOf(probe);
            if (index == -1) {
                return false;
            }
            AppsModel app = allApps.get(index);
            app.setLock(true);
            Util.SavingSerializedObject(getActivity(), Constants.AllAppsKey, allApps);
            List<AppsModel> selected = null;
            try {
                selected = (List<AppsModel>) Util.SerializedObjectfromSdcard(Constants.SelectedApp, getActivity());
            } catch (Throwable e) {
                Util.log("no selected apps yet");
            }
            if (selected == null) {
                selected = new ArrayList<>();
            }
            selected.add(app);
            Util.SavingSerializedObject(getActivity(), Constants.SelectedApp, selected);
            // The lock list reloads on its next resume.
            UILApplication.getInstance().isApplicationModified = true;
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    public void show(AppCompatActivity activity) {
        show(activity.getSupportFragmentManager(), "CommonDialogFragment");
    }
}
