// Stand-in for Material's UtcDates (minified name).
package com.google.android.material.datepicker;

import java.util.Calendar;
import java.util.TimeZone;

public class i0_2 {
    public static Calendar f() {
        Calendar now = Calendar.getInstance();
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        today.clear();
        today.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        return today;
    }
}
