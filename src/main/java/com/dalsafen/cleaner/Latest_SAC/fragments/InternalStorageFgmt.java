/*
 * Shows internal storage usage: the layout is inflated under the app theme and views are looked up
 * through the host activity. Used and total gigabytes from StorageClass are then written as text,
 * and the used percentage is shown and animated on a custom progress bar. initialization must run
 * before setInternalStorage, which writes into the fields it fills. Each of the three media rows
 * opens the StorageMediaManager activity.
 */
package com.dalsafen.cleaner.Latest_SAC.fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.systemoptimizer.util.Session;
import com.dalsafen.cleaner.Latest_SAC.CustomProgressBar;
import com.dalsafen.cleaner.R;
import com.dalsafen.cleaner.StorageMediaManager;
import com.dalsafen.cleaner.material_design.utilities.StorageClass;

import java.text.DecimalFormat;

public class InternalStorageFgmt extends Fragment implements View.OnClickListener {
    DecimalFormat df;
    private TextView storage_size, availabe_storage_sidetext, total_storage_size_sidetext, intrnalSize, percent, used_text;
    private CustomProgressBar customProgressBar;
    private LinearLayout imageText_linear,videoText_linear,audioText_linear;

    public InternalStorageFgmt() {
    }
    /**
     * Static, so these hold the views found by whichever instance ran initialization last.
     */
    public static TextView storage;
    public static TextView internal_image_size;
    public static TextView internal_video_size;
    public static TextView internal_audio_size;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cloning the inflater with a ContextThemeWrapper makes the layout resolve against
        // AppTheme rather than the host activity's theme; attaching to the container is left to
        // the fragment manager.
        View view = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme)).inflate(R.layout.fragmetnt_internal_layout, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initialization();
        execution();

    }

    //INITIALIZATION METHOD//
    private void initialization() {
        // Views are searched in the activity's hierarchy, not in the inflated fragment view; if a
        // lookup returns null, the first call on it throws, the catch prints it, and every field
        // after that point stays unassigned.
        try {

            internal_image_size=(TextView)getActivity().findViewById(R.id.internal_image_size);
            internal_video_size=(TextView)getActivity().findViewById(R.id.internal_video_size);
            internal_audio_size=(TextView)getActivity().findViewById(R.id.internal_audio_size);
            storage_size = (TextView) getActivity().findViewById(R.id.storage_size);
            // Inner try, so a missing media label only skips the underlining and not the rest of
            // the lookups.
            try{
                internal_audio_size.setPaintFlags(internal_audio_size.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                internal_video_size.setPaintFlags(internal_video_size.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                internal_image_size.setPaintFlags(internal_image_size.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }catch (Exception e){
                e.printStackTrace();
            }
            total_storage_size_sidetext = (TextView) getActivity().findViewById(R.id.total_storage_size_sidetext);
            availabe_storage_sidetext = (TextView) getActivity().findViewById(R.id.availabe_storage_sidetext);
            used_text = (TextView) getActivity().findViewById(R.id.used_text);
            intrnalSize = (TextView) getActivity().findViewById(R.id.available);
            percent = (TextView) getActivity().findViewById(R.id.percent);
            imageText_linear = (LinearLayout) getActivity().findViewById(R.id.image_home_internal_linear);
            customProgressBar = (CustomProgressBar) getActivity().findViewById(R.id.internal_frag_progress);
            imageText_linear.setOnClickListener(this);

            videoText_linear = (LinearLayout) getActivity().findViewById(R.id.video_home_internal_linear);
            videoText_linear.setOnClickListener(this);

            audioText_linear = (LinearLayout) getActivity().findViewById(R.id.audio_home_internal_linear);
            audioText_linear.setOnClickListener(this);
            // When the session's getautolang value is positive, four labels get fixed sizes in sp,
            // 12 for the first two and 16 for the side texts, instead of the layout's sizes.
            if (new Session(getActivity()).getautolang()>0) {
                storage_size.setTextSize(12);
                used_text.setTextSize(12);
                total_storage_size_sidetext.setTextSize(16);
                availabe_storage_sidetext.setTextSize(16);
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ProgressBarAnimation extends Animation {

        private float from;
        private float to;

        public ProgressBarAnimation(float from, float to) {
            this.from = from;
            this.to = to;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Linear mapping: from 0 to 64.88 at interpolated time 0.5 gives 32.44, which the int
            // cast truncates to 32; an overshooting interpolator pushes the time past 1 briefly,
            // so the value goes above the target before settling.
            float value = from + (to - from) * interpolatedTime;
            customProgressBar.setProgress((int) value);
        }
    }

    /**
     * Always starts at 0, so each call refills the bar from empty; tension 0.5 gives a small
     * overshoot past the target over 2500 ms.
     */
    private void startAnimation(final float value) {
        ProgressBarAnimation anim = new ProgressBarAnimation(0, value);
        anim.setInterpolator(new OvershootInterpolator(0.5f));
        anim.setDuration(2500);
        customProgressBar.startAnimation(anim);

    }

    //EXECUTION METHOD//
    private void execution() {
        setInternalStorage();
    }

    /**
     * StorageClass returns locale-formatted strings, so each comma is turned into a dot before
     * Double.parseDouble, which only accepts a dot; "57,24" becomes "57.24".
     */
    private void setInternalStorage() {
        try {
            df = new DecimalFormat("#.00");

            String total = StorageClass.getInternalTotalBytesInGb();
            if (total.contains(",")) {
                total = total.replace(",", ".");
            }
            String available = StorageClass.getInternalAvlBytesInGb();
            if (available.contains(",")) {
                available = available.replace(",", ".");
            }
            // Used is total minus available, e.g. 57.24 - 20.10 = 37.14; df again uses the locale
            // separator, hence the replacement that follows.
            String usedSize = df.format(Double.parseDouble(total) - Double.parseDouble(available));

            if (usedSize.contains(",")) {
                usedSize = usedSize.replace(",", ".");
            }
            // Shows e.g. "37.14/57.24GB"; the view named availabe_storage_sidetext receives the
            // total, and total_storage_size_sidetext receives the free space with the localized
            // free label.
            intrnalSize.setText(usedSize + "/" + total + "GB");
            availabe_storage_sidetext.setText(total + " GB");
            total_storage_size_sidetext.setText(available + " GB " + getResources().getString(R.string.free));

            // Percent in use, computed from the already rounded used string: 37.14 * 100 / 57.24 ≈
            // 64.88.
            float getFulPerct = (float) Double.parseDouble(usedSize) * 100f / (float) Double.parseDouble(total);
            // ##.## keeps up to two decimals and drops trailing zeros, so 64.88 prints as 64.88
            // and 50.0 as 50.
            DecimalFormat precision = new DecimalFormat("##.##");
            String getPercent = precision.format(getFulPerct);
            if (getPercent.contains(",")) {
                getPercent = getPercent.replace(",", ".");
            }
            percent.setText(getPercent + "%");
            startAnimation(getFulPerct);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Views are matched by identity against the three row fields; all three branches start the
     * same activity with no extras, and any other view does nothing.
     */
    @Override
    public void onClick(View v) {
        if(v==imageText_linear){
            Intent intent = new Intent(getActivity(), StorageMediaManager.class);
            startActivity(intent);

        }
        else if(v==audioText_linear) {
            Intent intent = new Intent(getActivity(), StorageMediaManager.class);
            startActivity(intent);
        }
        else if(v==videoText_linear)
        {
            Intent intent = new Intent(getActivity(), StorageMediaManager.class);
            startActivity(intent);
        }
    }
}
