/*
 * Supplies the fixed ARGB colors and week-day labels for a calendar day cell, choosing among
 * colors by the holiday and today flags. getWeekDay turns a column index into a Calendar
 * day-of-week value, and that value indexes the label table in getWeekDayName.
 */
package com.alsabex.mzmf.scwidget.datawiget;

import java.util.Calendar;

public class DayStyle {
	private static final String[] vecStrWeekDayNames = getWeekDayNames();
	public static final int iColorText = 0xFFDDDDDD; 
	
	// Indexed by Calendar day-of-week values (SUNDAY = 1 ... SATURDAY = 7)
	private static String[] getWeekDayNames(){
		// Size 10 leaves slots 0, 8 and 9 null, since only 1 to 7 are filled.
		String[] vec = new String[10];
		vec[1] = "星期天";
		vec[2] = "星期一";
		vec[3] = "星期 二";
		vec[4] = "星期三";
		vec[5] = "星期四";
		vec[6] = "星期五";
	    vec[7] = "星期六";
		return vec;
	}
	
	public static String getWeekDayName(int iDay){
		// No range check is done: 0, 8 or 9 return null, and any other value outside 0 to 9 throws
		// ArrayIndexOutOfBoundsException.
		return vecStrWeekDayNames[iDay];
	}
	
	public static int getColorFrameHeader(boolean bHoliday) {
		return bHoliday?0xFF707070:0xFF666666;
	}
	
	public static int getColorTextHeader(boolean bHoliday){
		return bHoliday?0xFFD0D0D0:0xFFCCCCCC;
	}
	
	public static int getColorText(boolean bHoliday, boolean bToday) {
		// Today takes priority over holiday, so getColorText(true, true) returns 0xFF002200 and
		// not the holiday color.
		return bToday?0xFF002200:bHoliday?0xFFF0F0F0:iColorText;
	}
	
	public static int getColorBkg(boolean bHoliday, boolean bToday) {
		return bToday?0xFF88BB88:bHoliday?0xFFAAAAAA:0xFF888888;
	}
	
	/**
	 * With a Monday start, index 0 to 5 give MONDAY to SATURDAY, and index 6 gives 8, which is
	 * folded to SUNDAY (1). With a Sunday start, index 0 to 6 map straight to SUNDAY to SATURDAY.
	 * Any other first day returns -1.
	 */
	public static int getWeekDay(int index, int iFirstDayOfWeek) {
		int iWeekDay = -1;
		if (iFirstDayOfWeek == Calendar.MONDAY) {
			iWeekDay = index + Calendar.MONDAY;
			if (iWeekDay > Calendar.SATURDAY)
				iWeekDay = Calendar.SUNDAY;
		}
		if (iFirstDayOfWeek == Calendar.SUNDAY)
			iWeekDay = index + Calendar.SUNDAY;
		return iWeekDay;
	}
	
	public static final int iColorBkgSelectedLight = 0xFFBBDDFF;
    public static final int iColorBkgSelectedDark = 0xFF225599;

    public static final int iColorBkgFocusLight = 0xFFFFDDBB;
    public static final int iColorBkgFocusDark = 0xFFAA5500;

    public static final int iColorTextSelected = 0xFF001122;
    public static final int iColorTextFocused = 0xFF221100;
    
    /**
     * These hold the same values the getters return, but the getters use their own literals, so
     * editing a constant here does not change them.
     */
    public static final int iColorBkg = 0xFF888888;
    public static final int iColorBkgHoliday = 0xFFAAAAAA;
    public static final int iColorBkgToday = 0xFF88BB88;
    
    public static final int iColorTextToday = 0xFF002200;
    public static final int iColorTextHoliday = 0xFFF0F0F0;
    
    public static final int iColorTextHeader = 0xFFCCCCCC;
    public static final int iColorTextHeaderHoliday = 0xFFD0D0D0;
    public static final int iColorFrameHeader = 0xFF666666;
    public static final int iColorFrameHeaderHoliday = 0xFF707070;
    
}
