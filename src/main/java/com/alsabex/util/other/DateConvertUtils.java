/*
 * Converts between Date values and text using SimpleDateFormat patterns. The fixed-pattern
 * shortcuts delegate to the two general methods. A guessing parser tries many patterns in turn.
 */
package com.alsabex.util.other;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateConvertUtils {

	/**
	 * 转换为指定格式的日期
	 * @param datestr
	 * @param formatstr
	 * @return Date
	 * @throws ParseException
	 */
	public static Date stringToDate(String datestr,String formatstr) throws ParseException{
		// A new SimpleDateFormat per call means no instance is shared, as the class is not
		// thread-safe. parse(String) can accept a matching prefix and ignore trailing text, and
		// default lenient parsing rolls out-of-range fields over.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatstr);
		Date date=simpleDateFormat.parse(datestr);
		return date;
	}
	public static String dateToString(Date date,String formatstr){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatstr);
		String datestr=simpleDateFormat.format(date);
		return datestr;
	}
	/**
	 * dateToSimpleDateTimeString:yyyy-MM-dd HH:mm:ss 格式
	 * @param date
	 * @return
	 */
	public static String dateToSimpleDateTimeString(Date date){
		return dateToString(date, "yyyy-MM-dd HH:mm:ss");
	}
	public static Date dateTimeStringToDate(String datestr) throws ParseException{
		return stringToDate(datestr, "yyyy-MM-dd HH:mm:ss");
	}
	public static Date simpleDateTimeStringToDate(String datestr) throws ParseException{
		return stringToDate(datestr, "yyyy-MM-dd HH:mm:ss");
	}
	/**
	 * dateToSimpleDateString:yyyy-MM-dd 格式
	 * @param date
	 * @return
	 */
	public static String dateToSimpleDateString(Date date){
		return dateToString(date, "yyyy-MM-dd");
	}
	public static Date simpleDateStringToDate(String datestr) throws ParseException{
		return stringToDate(datestr, "yyyy-MM-dd");
	}
	public static String dateToFullChineseDateTimeString(Date date){
		return dateToString(date, "yyyy年MM月dd日 HH时mm分ss秒");
	}

	/**
	 * Returns null when no pattern matches; a pattern counts only when it reads the whole string.
	 */
	public static Date darkStringToDate(String datestr){
		Date date = null;
		String[] formats = {
				"yyyy-MM-dd HH:mm:ss","yyyy-M-d H:m:s","yy-M-d H:m:s","yyyy-MM-dd","yyyy-M-d","yy-M-d","HH:mm:ss",
				"MM/dd/yyyy HH:mm:ss","MM/dd/yyyy","M/d/yyyy HH:mm:ss","M/d/yyyy"
				,"M/d/yy HH:mm:ss","M/d/yy"
				,"yyyy年MM月dd日 HH时mm分ss秒 E","yyyy年MM月dd日 HH时mm分ss秒","yyyy年MM月dd日 HH时mm分","yyyy年MM月dd日","yyyy年M月d日","yyyy年MM月","yyyy年"
				,"yyyy-MM-dd'T'HH:mm:ss.SSSZ","yyyyMMddhhmmss","yyyyMMdd"
				,"yyMMddHHmmssZ","EEE, d MMM yyyy HH:mm:ss Z"
				,"yyyyy.MMMMM.dd GGG hh:mm aaa","K:mm a, z"
				,"hh 'o''clock' a, zzzz"
				,"h:mm a"
				,"EEE, MMM d, ''yy"
				,"yyyy.MM.dd G 'at' HH:mm:ss z"
				};
		for(int i=0;i<formats.length;i++){
			try {
				// Each pattern gets a fresh ParsePosition, and parse with a position returns null
				// instead of throwing. E.g. "2020-01-05" fails the three time-bearing patterns at
				// the missing space and first matches "yyyy-MM-dd".
				ParsePosition position = new ParsePosition(0);
				date = new SimpleDateFormat(formats[i]).parse(datestr, position);
				if (date != null && position.getIndex() == datestr.length())
					break;
				// Clears a prefix-only match, so a miss on the final pattern returns null rather
				// than a partly read date.
				date = null;
			} catch (Exception e) {
				continue;
			}
		}
		return date;
	}
}
