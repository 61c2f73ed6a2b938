package com.cyleto.Utils;

import android.content.Context;

public class Density {

    public static int toPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
