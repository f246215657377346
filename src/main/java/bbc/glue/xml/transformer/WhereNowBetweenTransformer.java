/*
 * Keeps a row only while the current time falls in a window around the ISO date in one column,
 * from minutesBefore before that date to minutesAfter after it. transform returns DEFAULT to keep
 * the row, and DELETE when the column is null or now lies outside the window.
 */
package bbc.glue.xml.transformer;

import bbc.glue.data.DataKey;
import bbc.glue.data.DataMap;
import bbc.glue.utils.DateUtils;

import java.util.Calendar;

/**
 * Where current date is between a range of dates.
 */
public class WhereNowBetweenTransformer implements Transformer {

    private final DataKey column;

    private final int minutesBefore;

    private final int minutesAfter;

    public WhereNowBetweenTransformer(final DataKey column, final int minutesBefore, final int minutesAfter) {
        this.column = column;
        this.minutesBefore = minutesBefore;
        this.minutesAfter = minutesAfter;
    }

    public final static Calendar addMinute(final Calendar date, final int minute) {
        // Works on a clone so the caller's Calendar is left unchanged; a negative minute moves the
        // date back.
        final Calendar add = (Calendar) date.clone();
        add.add(Calendar.MINUTE, minute);
        return add;
    }

    public final static WhereNowBetweenTransformer create(final DataKey column, final int minutesBefore,
                                                          final int minutesAfter) {
        return new WhereNowBetweenTransformer(column, minutesBefore, minutesAfter);
    }

    /**
     * Both bounds are inclusive: a comparative equal to start or end counts as between.
     */
    public final static boolean isDateBetween(final Calendar comparative, final Calendar start, final Calendar end) {
        if (comparative.before(start)) {
            return false;
        }
        if (comparative.after(end)) {
            return false;
        }
        return true;
    }

    @Override
    public int transform(final DataMap dataMap) {
        final String isoStringDate = dataMap.getAsString(column);
        if (isoStringDate == null) {
            return DELETE;
        }

        final Calendar date = DateUtils.isoDateToCalendar(isoStringDate);
        // E.g. a date of 12:00 with minutesBefore 15 and minutesAfter 30 gives a window of 11:45
        // to 12:30.
        final Calendar minus = addMinute(date, -1 * minutesBefore);
        final Calendar plus = addMinute(date, minutesAfter);
        if (isDateBetween(Calendar.getInstance(), minus, plus)) {
            return DEFAULT;
        } else {
            return DELETE;
        }
    }
}
