/*
 * Checks the date helpers in UTC: the dotted display form, parsing the dashed form into epoch
 * milliseconds, and adding days across month, year and leap-day boundaries.
 */
package com.allenex.lib.teacherbase_module.utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

public class DateUtilsTest {

    private TimeZone zone;

    @Before
    public void inUtc() {
        zone = TimeZone.getDefault();
        // UTC fixes the expected milliseconds, and the saved default is put back after each test
        // so later tests keep their zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void timesAreShownDottedReadDashedAndDaysRollOver() {
        assertEquals("1970.01.01 00:00", DateUtils.changeDate(0L));
        // 2030-01-01 00:00 UTC is 1893456000 s, and one day plus 8.5 h more is 1893573000 s.
        assertEquals(1893573000000L, DateUtils.convertTimeToLong("2030-01-02 08:30"));
        // the shown form is not read back; a failed read is 0
        assertEquals(0L, DateUtils.convertTimeToLong("2030.01.02 08:30"));
        assertEquals(0L, DateUtils.convertTimeToLong(null));

        Calendar day = Calendar.getInstance();
        // set leaves the current seconds in place, which the minute-level display does not show.
        day.set(2024, Calendar.JANUARY, 30, 10, 0);
        assertEquals("2024.02.02 10:00", DateUtils.changeDate(DateUtils.getDateAfter(day.getTime(), 3)));
        day.set(2023, Calendar.DECEMBER, 30, 23, 59);
        assertEquals("2024.01.02 23:59", DateUtils.changeDate(DateUtils.getDateAfterCalendar(day.getTime(), 3).getTime()));
        day.set(2024, Calendar.FEBRUARY, 28, 8, 0);
        assertEquals("2024.02.29 08:00", DateUtils.changeDate(DateUtils.getDateAfter(day.getTime(), 1)));
    }
}
