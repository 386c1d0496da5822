/*
 * Formats and parses dates in Locale.CHINA and the device's default time zone. Each call creates a
 * new SimpleDateFormat, so no formatter is shared between threads.
 */
package cn.tormerio.base.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

	/** 毫秒时间转为 yyyy-MM-dd HH:mm */
	public static String getLongFromString(long time) {
		// Example: 0 ms shows as 1970-01-01 08:00 in a UTC+8 zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	/** 日期转为 yyyy-MM-dd HH:mm */
	public static String getStringFromDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}

	/** 服务器时间 yyyy-MM-dd HH:mm:ss 转为日期，格式不对时抛出 ParseException */
	public static Date getMothDateFromString(String date) throws ParseException {
		// The default parser is lenient and reads from the start of the text, so any text after
		// the seconds is ignored.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
	}

	/** 日期转为 MM-dd HH:mm */
	public static String getMothStringFromDate(Date date) {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
	}
}
