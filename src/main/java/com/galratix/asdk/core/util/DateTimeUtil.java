package com.galratix.asdk.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * [ INNER ] 日時の書式.
 */
public final class DateTimeUtil {

    private DateTimeUtil() {
    }

    /**
     * The HTTP date of Date and Expires headers (RFC 1123), e.g. "Wed, 16 Dec 2026 13:00:00 GMT".
     */
    public static String getCookieFormatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }
}
