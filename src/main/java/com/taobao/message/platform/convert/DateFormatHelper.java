/*
 * Turns millisecond timestamps into short display strings, relative to a reference time of c_2.i()
 * plus 1000 ms. One shared instance holds five SimpleDateFormat patterns, built with the default
 * locale, and two convertors that pick among them: one for message times and one for the
 * conversation list. Both classify a time as future, today, yesterday, earlier this year or an
 * earlier year, by comparing it with local midnight and the local start of the current year. Only
 * the message convertor can be replaced, through setDateFormatCovertor.
 */
package com.taobao.message.platform.convert;

import com.alibaba.android.dingtalk.anrcanary.base.utils.c_2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * DateFormat converter, use singleton instance
 *
 */
public class DateFormatHelper {

    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
    SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("dd/MM HH:mm", Locale.getDefault());
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    SimpleDateFormat monthDayFormat = new SimpleDateFormat("dd/MM", Locale.getDefault());
    /**
     * Can be replaced through setDateFormatCovertor. The conversation convertor below has no
     * setter.
     */
    private DateFormatConvertor messageConvertor = new MessageTimeConvertor();
    private DateFormatConvertor conversationConvertor = new ConversationTimeConvertor();

    final class MessageTimeConvertor implements DateFormatConvertor {

        @Override
        public final String format(long millis) {
            // A zero timestamp formats to null instead of a 1970 date.
            if (millis == 0) {
                return null;
            }
            long currentServerTime = c_2.i() + 1000;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            long deltaDaySend = currentServerTime - millis;
            // Times after the reference point get the full dd/MM/yyyy HH:mm form.
            if (deltaDaySend < 0) {// send to future,normally should not happened,use ymdhm
                return dateTimeFormat.format(calendar.getTime());
            } else {
                //compute today's time from 00:00 to current time
                int one_day = 24 * 60 * 60 * 1000;
                // Shifting the reference time by the zone offset and taking the remainder of a day
                // gives the time elapsed since local midnight. Example: with an offset of +8h and
                // the reference at 20:00 UTC, the local time is 04:00 the next day, the remainder
                // is 4h, and todayMillis is the reference minus 4h.
                long todayMillis = currentServerTime - (currentServerTime + TimeZone.getDefault().getOffset(currentServerTime)) % one_day; // from 00:00:00
                deltaDaySend = millis - todayMillis;
                if (deltaDaySend >= 0) { // in today
                    return timeFormat.format(calendar.getTime());
                } else {
                    // Any time within the 24 hours before local midnight counts as yesterday and
                    // shows as Yesterday HH:mm.
                    if (todayMillis - millis < one_day) {// yesterday
                        return "Yesterday " + timeFormat.format(calendar.getTime());
                    } else {
                        //in this year
                        calendar.setTimeInMillis(currentServerTime);
                        int currentYear = calendar.get(Calendar.YEAR);
                        // Clearing every field and then setting only YEAR leaves 1 January 00:00
                        // of the current year, in the calendar's default zone.
                        calendar.clear();
                        calendar.set(Calendar.YEAR, currentYear);
                        long timeForYearStartMs = calendar.getTimeInMillis();
                        calendar.setTimeInMillis(millis);
                        deltaDaySend = millis - timeForYearStartMs;
                        if (deltaDaySend >= 0) {
                            // Times from this year give dd/MM HH:mm; earlier years keep the full
                            // date and time.
                            return monthDayTimeFormat.format(calendar.getTime());
                        } else {
                            return dateTimeFormat.format(calendar.getTime());
                        }
                    }
                }
            }
        }

    }

    final class ConversationTimeConvertor implements DateFormatConvertor {
        @Override
        public final String format(long millis) {
            if (millis == 0) {
                return null;
            }
            long currentServerTime = c_2.i() + 1000;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            long delta = currentServerTime - millis;
            if (delta < 0) {
                // A time less than a minute ahead shows as HH:mm, as if it were now. A time
                // further ahead gets the full date and time.
                return (delta > -60000 ? timeFormat : dateTimeFormat).format(calendar.getTime());
            } else {
                //compute today's time from 00:00 to current time
                int one_day = 24 * 60 * 60 * 1000;
                // Computes local midnight as in MessageTimeConvertor; the next line reuses the
                // variable for the offset from midnight.
                long deltaDaySend = currentServerTime - (currentServerTime + TimeZone.getDefault().getOffset(currentServerTime)) % one_day;
                deltaDaySend = millis - deltaDaySend;
                if (deltaDaySend >= 0) { // in today
                    return timeFormat.format(calendar.getTime());
                } else {
                    if (deltaDaySend > -one_day) { // yesterday
                        // Unlike message times, yesterday's conversations show the word alone,
                        // without a time of day.
                        return "Yesterday";
                    } else {
                        //in this year
                        calendar.setTimeInMillis(currentServerTime);
                        int currentYear = calendar.get(Calendar.YEAR);
                        calendar.clear();
                        calendar.set(Calendar.YEAR, currentYear);
                        long timeForYearStartMs = calendar.getTimeInMillis();
                        calendar.setTimeInMillis(millis);
                        delta = millis - timeForYearStartMs;
                        // Times from this year show only day and month; older times show
                        // dd/MM/yyyy, with no time of day.
                        if (delta >= 0) {
                            return monthDayFormat.format(calendar.getTime());
                        } else {
                            return dateFormat.format(calendar.getTime());
                        }
                    }
                }
            }
        }

    }

    public DateFormatConvertor getConversationConvertor() {
        return conversationConvertor;
    }

    public DateFormatConvertor getConvertor() {
        return messageConvertor;
    }

    /**
     * provide to deveoper to convert a custom format
     */
    public void setDateFormatCovertor(DateFormatConvertor convertor) {
        // Replaces only the convertor returned by getConvertor; conversation formatting is
        // unaffected.
        this.messageConvertor = convertor;
    }


    public static DateFormatHelper getInstance() {
        return DateFormatHolder.instance;
    }


    /**
     * The shared instance is created when this holder first loads, on the first getInstance call.
     */
    private static final class DateFormatHolder {
        private static DateFormatHelper instance = new DateFormatHelper();
    }

    public interface DateFormatConvertor {
        String format(long millis);
    }
}
