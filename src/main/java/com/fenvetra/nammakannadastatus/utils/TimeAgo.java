/*
 * Turns an epoch-millisecond timestamp into an English phrase such as "5 minutes ago". It measures
 * whole minutes back from the device clock and picks a fixed wording for each band of minutes.
 */
package com.fenvetra.nammakannadastatus.utils;

import java.util.Calendar;
import java.util.Date;

public class TimeAgo {

    public TimeAgo() {

    }

    /**
     * Takes epoch milliseconds. Returns null for future times or values <= 0. Every other result
     * ends in " ago".
     */
    public static String getTimeAgo(long time) {
        if (time > Calendar.getInstance().getTime().getTime() || time <= 0) {
            return null;
        }
        int timeDistance = getTimeDistanceInMinutes(time);
        String timeAgo;
        if (timeDistance == 0) {
            timeAgo = "less than a minute" ;

        } else if (timeDistance == 1) {
            timeAgo = "1 minute";
        } else if (timeDistance >= 2 && timeDistance <= 44) {
            timeAgo = timeDistance + " minutes";
        } else if (timeDistance >= 45 && timeDistance <= 89) {
            timeAgo = "about an hour" ;
        } else if (timeDistance >= 90 && timeDistance <= 1439) {
            // Integer division runs before Math.round, so the count truncates: 150 and 179 minutes
            // both give 2, producing "about 2 hours ago".
            timeAgo = "about " + (Math.round(timeDistance / 60)) + " hours";
        } else if (timeDistance >= 1440 && timeDistance <= 2519) {
            timeAgo = "1 day";
        } else if (timeDistance >= 2520 && timeDistance <= 43199) {
            // 5000 minutes divides by 1440 to 3, producing "3 days ago".
            timeAgo = (Math.round(timeDistance / 1440)) + " days";
        } else if (timeDistance >= 43200 && timeDistance <= 86399) {
            timeAgo = "about a month";
        } else if (timeDistance >= 86400 && timeDistance <= 525599) {
            // 100000 minutes divides by 43200 to 2, producing "2 months ago".
            timeAgo = (Math.round(timeDistance / 43200)) + " months";
        } else if (timeDistance >= 525600 && timeDistance <= 655199) {
            timeAgo = "about a year";
        } else if (timeDistance >= 655200 && timeDistance <= 914399) {
            timeAgo = "over a year";
        } else if (timeDistance >= 914400 && timeDistance <= 1051199) {
            timeAgo = "almost 2 years" ;
        } else {
            // Reached from 1051200 minutes upward; 1051200 / 525600 = 2 gives "about 2 years ago".
            timeAgo = "about " + (Math.round(timeDistance / 525600)) + " years" ;
        }
        return timeAgo + " ago";
    }

    private static int getTimeDistanceInMinutes(long time) {
        long timeDistance = currentDate().getTime() - time;
        // Seconds and minutes both truncate before rounding: 125000 ms gives 125 s, which gives 2
        // minutes.
        return Math.round((Math.abs(timeDistance) / 1000) / 60);
    }

    public static Date currentDate() {
        return Calendar.getInstance().getTime();
    }
}
