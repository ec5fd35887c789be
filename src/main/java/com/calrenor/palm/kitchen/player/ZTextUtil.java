/*
 * Formats a signed count of seconds as a clock string or a short text string. Its argument is
 * split into seconds, minutes and hours, and hours appear only when non-zero.
 */
package com.calrenor.palm.kitchen.player;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class ZTextUtil {
    public static String millisToString(long millis, boolean text) {
        boolean negative = millis < 0;
        millis = java.lang.Math.abs(millis);

        // The argument is treated as seconds: 3725 gives sec 5, min 2, hours 1.
        int sec = (int) (millis % 60);
        millis /= 60;
        int min = (int) (millis % 60);
        millis /= 60;
        int hours = (int) millis;

        String time;
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        format.applyPattern("00");
        // Text mode gives "1h02min", "2min" or "5s"; clock mode gives "1:02:05" or "2:05";
        // negatives get a leading "-".
        if (text) {
            if (millis > 0) {
                time = (negative ? "-" : "") + hours + "h" + format.format(min) + "min";
            } else if (min > 0) {
                time = (negative ? "-" : "") + min + "min";
            } else {
                time = (negative ? "-" : "") + sec + "s";
            }
        } else {
            if (millis > 0) {
                time = (negative ? "-" : "") + hours + ":" + format.format(min) + ":" + format.format(sec);
            } else {
                time = (negative ? "-" : "") + min + ":" + format.format(sec);
            }
        }
        return time;
    }
}
