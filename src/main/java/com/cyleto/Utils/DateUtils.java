package com.cyleto.Utils;

import android.content.Context;

import com.cyleto.data.model.Global;
import com.cyleto.dataSaving.PreferenceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Stores how many days ago the definitions were last checked (PreferenceUtil.getDateTime);
     * -1 when they never were.
     */
    public static void dateDifferenceInDays(Context context) {
        int days = -1;
        try {
            Date last = new SimpleDateFormat(FORMAT, Locale.US).parse(PreferenceUtil.getDateTime());
            days = (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - last.getTime());
        } catch (ParseException e) {
            Global.log("DateUtils  Exception " + e.getMessage());
        }
        PreferenceUtil.setDateDifference(days);
    }

    public static String returnCurrentFormattedDateTime() {
        return convertMillsToFormatted(System.currentTimeMillis());
    }

    public static String convertMillsToFormatted(long millis) {
        return new SimpleDateFormat(FORMAT, Locale.US).format(new Date(millis));
    }
}
