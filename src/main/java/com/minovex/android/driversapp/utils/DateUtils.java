package com.minovex.android.driversapp.utils;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.models.EarningMonthModel;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.TemporalAdjusters;

public final class DateUtils {
    /**
     * Shared week state: onCreateDateParams must run first, because getPrevDates and getNextDates
     * step from the stored monday and sunday.
     */
    public static LocalDate currentDate, monday, fromDate, sunday, toDate;


    public static Map<String, String> onCreateDateParams(String driverID) {

        try {
            currentDate = LocalDate.now();
            // previousOrSame and nextOrSame give the Monday to Sunday week that holds today, for
            // example Wednesday 10th gives 8th to 14th.
            monday = currentDate.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            sunday = currentDate.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
            return buildQueryParameters(monday, sunday, driverID);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return null;
    }

    /**
     * moves the stored monday and sunday back by one week
     * and returns the query params for that week
     */
    public static Map<String, String> getPrevDates(String driverID) {

        LocalDate temp;
        try {
            // Stepping one day before Monday lands on the previous Sunday, so both adjusters then
            // pick the prior full week.
            temp = monday.minusDays(1);

            monday = temp.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            sunday = temp.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));

            return buildQueryParameters(monday, sunday, driverID);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }

        return null;
    }

    /**
     * moves the stored monday and sunday forward by one week
     * and returns the query params for that week
     */
    public static Map<String, String> getNextDates(String driverID) {
        LocalDate temp;
        try {
            // The day after Sunday is the next Monday, so the adjusters pick the following full
            // week.
            temp = sunday.plusDays(1);

            monday = temp.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            sunday = temp.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));

            return buildQueryParameters(monday, sunday, driverID);

        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return null;
    }

    /**
     * creates request params
     */

    public static Map<String, String> buildQueryParameters(LocalDate from, LocalDate to, String
            driverID) {
        try {
            Map<String, String> returnParameters = new HashMap<>();
            // LocalDate.toString gives ISO yyyy-MM-dd, which is what the substring parsing in this
            // class relies on.
            returnParameters.put("from", from.toString());
            returnParameters.put("to", to.toString());
            returnParameters.put("driverId", driverID);

            return returnParameters;
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return null;
    }

    /**
     * this method gives list of dates for a month
     * @param value its a number of months ago
     *  for the current month the list ends at today
     */
    public static ArrayList<LocalDate> historyDateSource(int value) {
        try {
            ArrayList<LocalDate> dates = new ArrayList<>();
            LocalDate currData = LocalDate.now();
            // Characters 5 to 7 of the ISO string are the month; the year is taken from the same
            // month ago, so a month in the previous year is built with that year.
            String mon = currData.minusMonths(value).toString().substring(5, 7);

            int monNum = Integer.parseInt(mon);
            int currYr = Integer.parseInt(currData.minusMonths(value).toString().substring(0, 4));

            int monLength;
            if (value == 0) {
                monLength = LocalDate.now().getDayOfMonth();
            } else {
                // lengthOfMonth gives February 29 days in a leap year.
                monLength = LocalDate.of(currYr, monNum, 1).lengthOfMonth();
            }

            for (int day = 1; day < monLength + 1; day++) {
                dates.add(LocalDate.of(currYr, monNum, day));
            }
            return dates;
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return null;
    }

    public static ArrayList<LocalDate> historyDateSourceMod(String monthEnd) {
        try {

            ArrayList<LocalDate> dates = new ArrayList<>();
            if (monthEnd.isEmpty()) {
                LocalDate currData = LocalDate.now();

                int monNum = Integer.parseInt(currData.toString().substring(5, 7));
                int currYr = Integer.parseInt(currData.toString().substring(0, 4));
                int monLength = currData.lengthOfMonth();

                for (int day = 1; day < monLength + 1; day++)
                    dates.add(LocalDate.of(currYr, monNum, day));
            } else {
                // The string is read as ISO yyyy-MM-dd, and its day part sets how many days from
                // day 1 to list, for example "2020-03-15" gives March 1 to 15.
                int lastDay = Integer.parseInt(monthEnd.substring(8, 10));

                for (int day = 1; day < lastDay + 1; day++) {
                    dates.add(LocalDate.of(Integer.parseInt(monthEnd.substring(0, 4)), Integer.parseInt(monthEnd.substring(5, 7)), day));
                }

            }
            return dates;
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }

        return null;
    }

    /**
     * it returns list of next seven days from current day (today)
     */
    public static ArrayList<LocalDate> biddingNextSevenDays() {
        ArrayList<LocalDate> dates = new ArrayList<>();
        LocalDate currData = LocalDate.now();
        try {
            int monNum = Integer.parseInt(currData.toString().substring(5, 7));
            int currYr = Integer.parseInt(currData.toString().substring(0, 4));
            int startDay = Integer.parseInt(currData.toString().substring(8, 10));
            int endDay;
            // On the 30th the range reaches day 37 instead of day 36; it runs past the month's end
            // either way, and the days of the next month are counted below.
            if (currData.getDayOfMonth() == 30) {
                endDay = (currData.getDayOfMonth() + 7);
            } else {
                endDay = (currData.getDayOfMonth() + 6);
            }
            for (int day = startDay; day <= endDay; day++) {
                dates.add(LocalDate.of(currYr, monNum, day));
            }
        } catch (Exception e) {
            // the range ran past the end of the month; continue with days of the next month
            LocalDate nextMonthCurrData = currData.plusMonths(1);
            int monNum = Integer.parseInt(nextMonthCurrData.toString().substring(5, 7));
            int currYr = Integer.parseInt(nextMonthCurrData.toString().substring(0, 4));
            int endDay;
            endDay = (currData.getDayOfMonth() + 6 - currData.lengthOfMonth());
            for (int day = 1; day <= endDay; day++) {
                dates.add(LocalDate.of(currYr, monNum, day));
            }
        }
        return dates;
    }

    /**
     * it returns list of current year and one previous year
     */
    public static Integer[] getYearForAccounts() {
        try {
            Integer[] yearList = new Integer[2];
            LocalDate currentDate = LocalDate.now();
            yearList[0] = currentDate.getYear();
            yearList[1] = currentDate.minusYears(1).getYear();
            return yearList;
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return null;
    }

    public static ArrayList<EarningMonthModel> getMonthForEarnings(String year) {
        try {
            ArrayList<EarningMonthModel> earningMonthModelArrayList = new ArrayList<>();
            LocalDate currentDate = LocalDate.now();
            int monthEnd;
            // For the current year only months up to this one are listed, newest first; other
            // years list all twelve.
            if (String.valueOf(currentDate.getYear()).equals(year)) {
                monthEnd = currentDate.getMonthValue();
            } else {
                monthEnd = 12;
            }
            for (int i = monthEnd; i > 0; i--) {
                LocalDate monthStartDate = LocalDate.of(Integer.parseInt(year), i, 1);
                // lengthOfMonth ends February on the 29th in a leap year.
                LocalDate monthEndDate = LocalDate.of(Integer.parseInt(year), i, monthStartDate.lengthOfMonth());
                String date1 = monthStartDate.toString() + "T00:00:00.000Z";
                String date2 = monthEndDate.toString() + "T23:59:59.000Z";
                String monthName = monthStartDate.getMonth().toString();
                earningMonthModelArrayList.add(new EarningMonthModel(monthName, date1, date2));
            }
            return earningMonthModelArrayList;
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return null;
    }

    public static boolean isTommorrow(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return DateFormatter.isSameDay(date, calendar.getTime());
    }

}
