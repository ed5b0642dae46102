package JaldeVia;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.TimeZone;

/**
 * Date and time conversions.
 */
final class DateTimeUtil {
	private DateTimeUtil() {
	}

	/** The instant at which the local date-time is read in the time zone (the system's when null). */
	public static Timestamp toTimestamp(LocalDateTime value, TimeZone timeZone) {
		ZoneId zone = timeZone == null ? ZoneId.systemDefault() : timeZone.toZoneId();
		return Timestamp.from(value.atZone(zone).toInstant());
	}
}
