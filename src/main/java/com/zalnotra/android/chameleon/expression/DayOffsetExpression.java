package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.Calendar;

/**
 * Template function: how many days lie between now and the time args[0] (milliseconds since 1970);
 * negative for a past time. Mode 0 counts calendar days (today = 0, tomorrow = 1); mode 1 counts
 * the time left in whole days, rounded up (a voucher ending in 30 hours has 2 days left). Null when
 * args[0] is not a time. (Both modes guessed from the name and the two registrations.)
 */
public class DayOffsetExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {

    static final long DAY_MS = 24L * 60L * 60L * 1000L;

    public final int opType;

    public DayOffsetExpression(int op) {
        this.opType = op;
    }

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        Double time = ExprValues.number(args, 0);
        if (time == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        long target = time.longValue();
        // Mode 1 measures from this moment: 30 hours ahead is 1.25 days, rounded up to 2; 30 hours
        // ago gives -1.
        if (opType == 1) {
            return (long) Math.ceil((target - now) / (double) DAY_MS);
        }
        // Days holding a clock change are 23 or 25 hours long, so the gap between midnights is
        // rounded rather than divided exactly.
        return Math.round((startOfDay(target) - startOfDay(now)) / (double) DAY_MS);
    }

    /**
     * Midnight of that day in the device's time zone.
     */
    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
