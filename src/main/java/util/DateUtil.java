package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the stored millisecond timestamps into the text shown for a scan.
 */
public class DateUtil {

    public static Date toDate(String millis) {
        return new Date(Long.parseLong(millis));
    }

    public static String format(Date date) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(date);
    }
}
