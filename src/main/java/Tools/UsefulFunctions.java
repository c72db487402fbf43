/*
 * Formats java.util.Date values as zero-padded day.month.year and hour:minute text, returns single
 * date fields as strings, parses a date string with a given pattern, and turns a count of seconds
 * into a clock-style duration. Each date method reads its fields through a Calendar in the
 * device's default time zone, so the same Date can print differently on another device. The static
 * methods share no state. stringToDateWithSourceFormat is the one method that takes an Activity,
 * and it uses it only to show an error alert before returning null.
 */
package Tools;

import android.app.Activity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UsefulFunctions {

    /**
     * Builds dd.MM.yyyy by hand. Calendar.MONTH counts from 0, hence the +1, and day and month
     * below 10 get a leading zero, so 5 March 2021 gives "05.03.2021".
     */
    public static String getDateString(Date date)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        month = month + 1;
        String dayStr = String.valueOf(day);
        String monthStr = String.valueOf(month);
        String yearStr = String.valueOf(year);
        if (day < 10) dayStr = "0" + dayStr;
        if (month < 10) monthStr = "0" + monthStr;
        return dayStr + "." + monthStr + "." + yearStr;
    }

    /**
     * Gives 24-hour HH:mm with both parts padded: 9:05 PM gives "21:05" and 7:03 AM gives "07:03".
     */
    public static String getTimeString(Date date)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(date);

        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        String hourStr = String.valueOf(hour);
        String minuteStr = String.valueOf(minute);

        if (hour < 10) hourStr = "0" + hourStr;
        if (minute < 10) minuteStr = "0" + minuteStr;

        return hourStr + ":" + minuteStr;
    }

    public static String getDateTimeString(Date myDate)
    {
        // A null argument falls back to the current moment instead of reaching setTime.
        Date date = myDate != null ? myDate : new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);

        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        month = month + 1;
        String dayStr = String.valueOf(day);
        String monthStr = String.valueOf(month);
        String yearStr = String.valueOf(year);

        String hourStr = String.valueOf(hour);
        String minuteStr = String.valueOf(minute);
        String secondStr = String.valueOf(second);

        if (day < 10) dayStr = "0" + dayStr;
        if (month < 10) monthStr = "0" + monthStr;
        if (hour < 10) hourStr = "0" + hourStr;
        if (minute < 10) minuteStr = "0" + minuteStr;
        if (second < 10) secondStr = "0" + secondStr;

        // The result is dd.MM.yyyy HH:mm:ss, for example "05.03.2021 07:03:09".
        return dayStr + "." + monthStr + "." + yearStr + " " + hourStr + ":" + minuteStr + ":" + secondStr;
    }

    /**
     * Gives the same epoch milliseconds as the Date itself, because the Calendar round trip does
     * not move the instant.
     */
    public static long getTimeAsMillis(Date date)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.getTimeInMillis();
    }

    /**
     * Parses with the given SimpleDateFormat pattern in the default locale. On failure it shows an
     * alert on the activity and returns null, so callers must check the result. Code _1 marks text
     * that does not match the pattern, and _2 marks any other exception, such as an invalid
     * pattern.
     */
    public static Date stringToDateWithSourceFormat(String dateString, Activity activity, String sourceFormat) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(sourceFormat);

            return format.parse(dateString);
        } catch (ParseException pe) {
            Alerts.alert("İşlem sırasında bir hata oluştu. Hata Kodu: UF_STDWSF_1", "Hata", activity);
        } catch (Exception ex) {
            Alerts.alert("İşlem sırasında bir hata oluştu. Hata Kodu: UF_STDWSF_2", "Hata", activity);
        }
        return null;
    }

    /**
     * The argument is a count of seconds: 90061 gives "1 day 01:01:01", 3725 gives "01:02:05".
     */
    public static String formatSecondsToTime(long seconds) {
        String retString = "";

        // Days are counted first. The hours, minutes and seconds worked out just below are kept
        // only when days is 0; otherwise they are recomputed from what is left after whole days.
        int totalSeconds = (int) seconds;
        int days = totalSeconds / 86400;


        int hours = totalSeconds / 3600;
        int secs = totalSeconds - hours * 3600;
        int minutes = secs / 60;
        secs = secs - minutes * 60;

        if (days > 0)
        {
            // Worked case: 200000 leaves 27200 after two days, which gives 7 h, 33 min and 20 s,
            // so the result is "2 days 07:33:20".
            totalSeconds = totalSeconds % 86400;

            hours = totalSeconds / 3600;
            secs = totalSeconds - hours * 3600;
            minutes = secs / 60;
            secs = secs - minutes * 60;

            // Exactly one day takes the singular word.
            if (days == 1)
                retString = String.valueOf(days) + " day " + twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(secs);
            else
                retString = String.valueOf(days) + " days " + twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(secs);
        }

        else
        {
            retString = twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(secs);
        }
        return retString;
    }

    /**
     * Pads one-digit values with a leading zero, and values of two or more digits come back
     * unchanged, so 7 gives "07" and 123 gives "123".
     */
    public static String twoDigitString(long number) {

        if (number == 0) {
            return "00";
        }

        if (number / 10 == 0) {
            return "0" + String.valueOf(number);
        }

        return String.valueOf(number);
    }

    /**
     * Returns the day of the month as two digits: the 3rd gives "03".
     */
    public static String getDayOfDate(Date date)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int day = c.get(Calendar.DAY_OF_MONTH);
        String dayStr = String.valueOf(day);
        if (day < 10) dayStr = "0" + dayStr;
        return dayStr;
    }

    /**
     * Returns the month number, 1 to 12, padded: January gives "01".
     */
    public static String getMonthOfDate(Date date)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int month = c.get(Calendar.MONTH);
        month = month + 1;
        String monthStr = String.valueOf(month);
        if (month < 10) monthStr = "0" + monthStr;
        return monthStr;
    }

    /**
     * Returns the year as plain digits with no padding.
     */
    public static String getYearOfDate(Date date)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        return String.valueOf(year);
    }

    public static String getHourOfDate(Date date)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        String hourStr = String.valueOf(hour);
        if (hour < 10) hourStr = "0" + hourStr;
        return hourStr;
    }

    public static String getMinuteOfDate(Date date)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Returned without a leading zero, unlike getHourOfDate: five past the hour gives "5".
        int minute = c.get(Calendar.MINUTE);
        return String.valueOf(minute);
    }

}
