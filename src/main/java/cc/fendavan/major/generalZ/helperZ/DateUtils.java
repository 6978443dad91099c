/*
 * Turns millisecond timestamps and durations into display strings and compares timestamps by
 * calendar day. Every formatter is created inside the call that uses it, so no SimpleDateFormat is
 * shared between calls or threads, and all of them use the device's default time zone. The
 * duration methods all split a millisecond count into days, hours, minutes and seconds the same
 * way and render the parts with padTwoDigits. splitDuration hands the pieces to a DurationCallback
 * instead of returning a string.
 */
package cc.fendavan.major.generalZ.helperZ;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期相关辅助类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

    /**
     * @return yy-MM-dd HH:mm
     */
    public static String formatShortDateTime(long time) {
        Date date = new Date(time);
        // No Locale is given, so digits and symbols follow the device's default locale, unlike the
        // methods that pin Locale.CHINA or Locale.ENGLISH.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yy-MM-dd HH:mm");
        return sdf1.format(date);
    }

    /**
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf1.format(date);
    }

    /**
     * @return yyyy-MM-dd HH:mm:ss.SSS
     */
    public static String formatDateTimeMillis(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        return sdf1.format(date);
    }

    /**
     * @return HH:mm
     */
    public static String formatHourMinute(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
        return sdf1.format(date);
    }
    
    /**
     * 最近n天的显示
     * 
     * @param time
     * @return with format {@code yy-MM-dd HH:mm}
     */
	public static String formatRelativeDay(long time) {
		TimeZone zone = TimeZone.getDefault();
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		Date commDate = new Date(time);
		// Each time is shifted by its own zone offset before dividing by ONE_DAY_MILLIS, so the
		// quotients count local calendar days rather than UTC days. Example in UTC+8: now is local
		// 01:00 and time is local 23:00 the evening before. Both instants fall on the same UTC
		// day, but after the shift their local days differ by one, so sub is 1.
		int sub = (int) ((curDate.getTime() + zone.getOffset(curDate.getTime())) / AppConstants.ONE_DAY_MILLIS
				- (commDate.getTime() + zone.getOffset(commDate.getTime())) / AppConstants.ONE_DAY_MILLIS);

		// Any other difference, including negative values for times in the future, falls through
		// to the short date-time format.
		switch (sub) {
		case 0:
			return "今天 " + formatHourMinute(time);
		case 1:
			return "昨天 " + formatHourMinute(time);
		case 2:
			return "前天 " + formatHourMinute(time);
		}
		return formatShortDateTime(time);
	}  
    
	/**
	 * 根据秒数格式化为 分:秒 格式
	 * @param totalSeconds
	 * @return
	 */
	public static String formatMinutesSeconds(int totalSeconds){
		// Example: 125 gives 2:05, with the seconds padded only when minutes are shown; 45 gives
		// just 45.
		int minute = totalSeconds / 60;
		int seconds = totalSeconds % 60;
		if (minute == 0) {
			return String.valueOf(seconds);
		} else {
			return new StringBuilder().append(minute).append(":").append(seconds < 10 ? "0" : "").append(seconds).toString();
		}
		
    }
	
    /**
     * @return yyyy-MM-dd
     */
    public static String today() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String nowDateTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * @return yyyyMMddHHmmssSSS
     */
    public static String nowMillisTimestamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return format.format(new Date(System.currentTimeMillis()));
    }
    
    /**
     * 精确到分钟的时间戳
     * @return yyyyMMddHHmm
     */
	public static String nowMinuteStamp() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm",
				Locale.CHINA);
		return format.format(new Date(System.currentTimeMillis()));
	}

    /**
     * yyyy-MM-dd
     */
    public static String formatDate(long millis) {
    	// Zero or negative input returns an empty string instead of a date near the epoch.
    	if (millis <= 0) {
			return "";
		}
        Date date = new Date(millis);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
        return sdf1.format(date);
    }
    
    /**
     * @return strict {@code yyyy-MM-dd HH:mm}
     */
    public static String formatDateMinute(long time){
    	if (time <= 0) {
			return "";
		}
        final Date date = new Date(time);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.ENGLISH);
        return sdf1.format(date);
    }
    
    /**
     * @return strict {@code yyyy/MM/dd HH:mm}
     */
    public static String formatSlashDateMinute(long time){
    	if (time <= 0) {
			return "";
		}
        final Date date = new Date(time);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm",Locale.ENGLISH);
        return sdf1.format(date);
    }

    /**
     * 将耗时转化为字符串：05:23:55
     * */
    public static String formatDuration(Long time) {
        Integer sec = 1000;
        Integer min = sec * 60;
        Integer hour = min * 60;
        Integer day = hour * 24;
        StringBuffer sb = new StringBuffer();
        // The Integer units are unboxed for the arithmetic, and a day of 86400000 ms fits in an
        // int. A null time throws NullPointerException on unboxing.
        Long days = time / day;
        Long hours = (time - days * day) / hour;
        Long minutes = (time - days * day - hours * hour) / min;
        Long seconds = (time - days * day - hours * hour - minutes * min) / sec;
        // Days are folded back into hours, so the output is hours:minutes:seconds with hours that
        // can exceed 24. Example: 90061000 ms is 1 day, 1 h, 1 min and 1 s, giving 25:01:01.
        if(days > 0) {
            hours += days*24;
        }
        // The zero branches exist because padTwoDigits turns 0 into 0, not 00.
        if(hours > 0) {
            sb.append(padTwoDigits(hours) + ":");
        } else {
            sb.append("00:");
        }
        if(minutes > 0) {
            sb.append(padTwoDigits(minutes) + ":");
        } else {
            sb.append("00:");
        }
        if(seconds > 0) {
            sb.append(padTwoDigits(seconds));
        } else {
            sb.append("00");
        }
        return sb.toString();
    }

    /**
     * 将耗时在回调中分解返回：超过一天时为 天/时/分，否则为 时/分/秒
     */
    public static void splitDuration(Context context, Long time, DurationCallback callback) {
        Integer sec = 1000;
        Integer min = sec * 60;
        Integer hour = min * 60;
        Integer day = hour * 24;
        Long days = time / day;
        Long hours = (time - days * day) / hour;
        Long minutes = (time - days * day - hours * hour) / min;
        Long seconds = (time - days * day - hours * hour - minutes * min) / sec;

        String first_value, first_label;
        String second_value, second_label;
        String third_value, third_label;
        // With at least one whole day, the seconds are dropped and the triple is days, hours and
        // minutes; otherwise it is hours, minutes and seconds. The labels are fixed Chinese unit
        // words.
        if(days > 0) {
            first_label = "天";
            first_value = padTwoDigits(days);
            second_label = "时";
            if(hours > 0) second_value = padTwoDigits(hours); else second_value = "00";
            third_label = "分";
            if(minutes > 0) third_value = padTwoDigits(minutes); else third_value = "00";
        } else {
            first_label = "时";
            if(hours > 0) first_value = padTwoDigits(hours); else first_value = "00";
            second_label = "分";
            if(minutes > 0) second_value = padTwoDigits(minutes); else second_value = "00";
            third_label = "秒";
            if(seconds > 0) third_value = padTwoDigits(seconds); else third_value = "00";
        }
        // With a null callback, the computed values are discarded and nothing is reported.
        if(callback != null) {
            callback.onResult(first_value, first_label, second_value, second_label, third_value, third_label);
        }
    }

    private static String padTwoDigits(long value) {
        // Only 1 to 9 gain a leading zero. 0 and negative values stay as they are, and values of
        // 100 or more are not cut, so callers write 00 themselves for zero.
        if(value >= 1 && value <= 9) {
            return "0" + value;
        } else {
            return String.valueOf(value);
        }

    }

    /**
     * 将耗时转化为带单位的描述，只显示最大的两个单位，如：05天 23时
     * */
    public static String formatDurationWithUnits(Long time, String yy, String hh, String mm, String ss) {
        Integer sec = 1000;
        Integer min = sec * 60;
        Integer hour = min * 60;
        Integer day = hour * 24;
        Long days = time / day;
        Long hours = (time - days * day) / hour;
        Long minutes = (time - days * day - hours * hour) / min;
        Long seconds = (time - days * day - hours * hour - minutes * min) / sec;
        StringBuffer sb = new StringBuffer();
        // Only the two largest units are shown. Example: 3700000 ms is 1 h, 1 min and 40 s, so the
        // result is 01 plus hh, a space, then 01 plus mm, and the 40 seconds are dropped.
        if(days > 0) {
            sb.append(padTwoDigits(days) + yy);
            if(hours > 0) {
                sb.append(" "+padTwoDigits(hours) + hh);
            } else {
                sb.append(" 00"+hh);
            }
            return sb.toString();
        } else if(hours > 0) {
            sb.append(padTwoDigits(hours) + hh);
            if(minutes > 0) {
                sb.append(" " + padTwoDigits(minutes) + mm);
            } else {
                sb.append(" 00"+mm);
            }
            return sb.toString();
        }
        // Under an hour, the result is minutes and seconds; for example, 65000 ms gives 01 plus
        // mm, a space, then 05 plus ss.
        if(minutes > 0) {
            sb.append(padTwoDigits(minutes) + mm);
        } else {
            sb.append("00"+mm);
        }
        if(seconds > 0) {
            sb.append(" " + padTwoDigits(seconds) + ss);
        } else {
            sb.append(" 00"+ss);
        }
        return sb.toString();
    }

    /**
     * 判断是否是同一天的时间
     */
    public static boolean isSameDay(long timestampFirst, long timestampSecond) {
        // Negative timestamps are rejected. Year, month and day are compared in the default time
        // zone, so two instants can fall on the same day in one zone and on different days in
        // another.
        if(timestampFirst < 0 || timestampSecond < 0) return false;
        Calendar firstCal = Calendar.getInstance();
        firstCal.setTime(new Date(timestampFirst));
        Calendar secondCal = Calendar.getInstance();
        secondCal.setTime(new Date(timestampSecond));
        boolean sameYear = firstCal.get(Calendar.YEAR) == secondCal.get(Calendar.YEAR);
        boolean sameMonth = firstCal.get(Calendar.MONTH) == secondCal.get(Calendar.MONTH);
        boolean sameDay = firstCal.get(Calendar.DAY_OF_MONTH) == secondCal.get(Calendar.DAY_OF_MONTH);
        return sameYear && sameMonth && sameDay;
    }

    /**
     * Receives three value and label pairs from splitDuration, largest unit first.
     */
    public interface DurationCallback {
        void onResult(String first_value, String first_label, String second_value, String second_label, String third_value, String third_label);
    }
}
