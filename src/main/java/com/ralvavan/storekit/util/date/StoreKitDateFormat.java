/*
 * Turns a Date into display text, either with a pattern read from the app's string resources or
 * with the platform's default date style. customFormat builds a new formatter from the resource on
 * every call.
 */
package com.ralvavan.storekit.util.date;

import android.content.Context;
import android.text.TextUtils;

import com.ralvavan.kiosk.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StoreKitDateFormat {

    public static SimpleDateFormat getCustomDateFormat(Context context) {
        String pattern = context.getResources().getString(R.string.cell_date_format);
        if (!TextUtils.isEmpty(pattern)) {
            // Upper-case Y becomes lower-case y, so the pattern uses SimpleDateFormat's
            // calendar-year letter.
            pattern = pattern.replace('Y', 'y');
        }

        SimpleDateFormat dateFormat;
        try {
            dateFormat = TextUtils.isEmpty(pattern) ? new SimpleDateFormat() : new SimpleDateFormat(pattern);
        } catch (Exception e) {
            e.printStackTrace();
            dateFormat = new SimpleDateFormat();
        }
        return dateFormat;
    }

    public static String customFormat(Context context, Date date) {
        return getCustomDateFormat(context).format(date);
    }

    public static String defaultFormat(Date date) {
        return DateFormat.getDateInstance().format(date);
    }
}
