/*
 * Shows a bottom sheet that asks the user to grant the one permission described by a
 * PermissionsWrapper, filling its icon, title and message from it. Tapping Allow starts a service
 * and opens the settings screen that matches wrapper.type. For usage or overlay it also starts
 * watching and saves a preference flag, then runs the wrapper's optional runnable. Either button
 * closes the sheet, and it also closes whenever it pauses.
 */
package com.cyrovio.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrovio.model.PermissionsWrapper;
import com.cyrovio.utils.Preferences;
import com.cyrovio.utils.Util;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalsafen.cleaner.R;

import java.lang.ref.WeakReference;

public class BottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    public static final String TAG = "ActionBottomDialog";

    /**
     * Set only by the constructor; setRetainInstance(true) in onCreate keeps this instance, and
     * with it this wrapper, across configuration changes.
     */
    private PermissionsWrapper wrapper;
    /**
     * Refers back to this fragment and is cleared in onDismiss only while it still points here.
     */
    private WeakReference<BottomSheetFragment> bottomSheetFragmentWeakReference;

    public BottomSheetFragment(PermissionsWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        bottomSheetFragmentWeakReference = new WeakReference<>(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (bottomSheetFragmentWeakReference != null && bottomSheetFragmentWeakReference.get() == this) {
            bottomSheetFragmentWeakReference = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_sheet_dialog, container, false);
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the sheet on every pause; the state-loss variant avoids an exception when state
        // has already been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.btnAllowPermission).setOnClickListener(this);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);

        ((ImageView) view.findViewById(R.id.icon)).setImageResource(wrapper.icon);
        ((TextView) view.findViewById(R.id.title)).setText(wrapper.title);
        ((TextView) view.findViewById(R.id.msg)).setText(wrapper.msg);

        // When wrapper.cacellable is false the Cancel button is removed and, below, back or
        // outside taps cannot cancel.
        view.findViewById(R.id.btnCancel).setVisibility(wrapper.cacellable ? View.VISIBLE : View.GONE);

        setCancelable(wrapper.cacellable);
    }

    @Override
    public void onClick(View v) {
        // Clicks after detaching are ignored, since getActivity() would no longer give a usable
        // activity.
        if (isDetached()) {
            return;
        }
        // Runs for both Allow and Cancel, before the button is checked.
        Util.startService(getActivity());
        if (v.getId() == R.id.btnAllowPermission) {
            switch (wrapper.type) {
                case USAGE_PERMISSION:
                    Util.startWatching(getActivity(), true);
                    // The stored flag is the negation of Util.isKitKat().
                    Preferences.settingUsagePermission(!Util.isKitKat());
                    startActivity(wrapper.intent);
                    break;
                case OVERLAY_PERMISSION:
                    Util.startWatching(getActivity(), false);
                    Preferences.settingOverlayPermission(!Util.isKitKat());
                    // 1010 is the request code this fragment's result callback would receive.
                    startActivityForResult(wrapper.intent, 1010);
                    break;
                case ACCESSIBILITY_PERMISSION:
                    startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                    break;
            }
            // Runs only after Allow, once the settings screen has been launched.
            if (wrapper.runnable != null) {
                wrapper.runnable.run();
            }
        }
        dismiss();
    }
}
