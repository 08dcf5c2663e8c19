package com.fennenex.utillibrary.Miscellaneous;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class DateMgr {
    /**
     * Difference in days between two dates, in Date format.
     *
     * @param date1 First date.
     * @param date2 Second date.
     * @return The days between two dates.
     */
    public static int differenceInDays(Date date1, Date date2) {
        // The absolute value makes argument order irrelevant. Only whole days count, so two dates
        // 23 hours apart give 0.
        return Math.abs(Days.daysBetween(new DateTime(date1), new DateTime(date2)).getDays());
    }

    /**
     * Difference in days between two dates, in DateTime format.
     *
     * @param date1 First date.
     * @param date2 Second date.
     * @return The days between two dates.
     */
    public static int differenceInDays(DateTime date1, DateTime date2) {
        return Math.abs(Days.daysBetween(date1, date2).getDays());
    }

    /**
     * Difference in days between a date and the current date.
     *
     * @param date Date to verify.
     * @return The days between a date and the current date.
     */
    public static int differenceInDaysFromNow(Date date) {
        // Dates in the past and the future both give a positive count, measured against the
        // current time.
        return Math.abs(Days.daysBetween(new DateTime(date), new DateTime()).getDays());
    }

    /**
     * Verifies if a banner should be shown.
     *
     * @param finishTimeYear  Year from which the banner is shown.
     * @param finishTimeMonth Month from which the banner is shown.
     * @param finishTimeDay   Day from which the banner is shown.
     * @param finishTimeHr    Hour from which the banner is shown.
     * @param finishTimeMin   Minute from which the banner is shown.
     * @param finishTimeSec   Second from which the banner is shown.
     * @return True if it should show a banner, false otherwise.
     */
    public static boolean shouldShowBanner(int finishTimeYear, int finishTimeMonth, int finishTimeDay, int finishTimeHr, int finishTimeMin,
                                           int finishTimeSec) {
        // Joda months are 1-based, so 1 is January. Fields out of range make this constructor
        // throw.
        DateTime newActionbarFinishTime = new DateTime(finishTimeYear, finishTimeMonth, finishTimeDay, finishTimeHr, finishTimeMin, finishTimeSec);
        // This is true once the finish time has been reached or passed, including the exact
        // current instant.
        return !newActionbarFinishTime.isAfterNow();
    }
}
