package JaldeVia;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats the current time; the pattern may write milliseconds as "fff".
 */
public class DateFormatter {
    public String format(String pattern) {
        return new SimpleDateFormat(pattern.replace("fff", "SSS")).format(new Date());
    }
}
