/*
 * Converts timestamp text to epoch milliseconds and reads the year or month name back, using the
 * device's default time zone and locale.
 */
package com.renlanix.lightitportal.utils

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@SuppressLint("SimpleDateFormat")
class TimeUtils {
    companion object {
        private val simpleDateFormatExtended =  SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        private val monthSDF = SimpleDateFormat("MMMM")

        fun getMillisecondsFrom(date: String): Long {
            // Every literal Z is rewritten as +00:00 before parsing with the Z offset pattern.
            // Text that does not fit the pattern makes parse throw ParseException.
            val formattedDate = date.replace("Z".toRegex(), "+00:00")
            return simpleDateFormatExtended.parse(formattedDate).time
        }

        fun getYearFrom(milliseconds: Long): Int {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = milliseconds
            return calendar.get(Calendar.YEAR)
        }

        fun getMonthFrom(milliseconds: Long): String {
            val date = Date()
            date.time = milliseconds
            return monthSDF.format(date)
        }

        /**
         * Both years are read in the default time zone, so two instants close to a year boundary
         * can compare differently from how they would in UTC.
         */
        fun isTheSameYear(timeOne: Long, timeTwo: Long): Boolean {
            val calendarOne = Calendar.getInstance()
            calendarOne.timeInMillis = timeOne
            val yearOne = calendarOne.get(Calendar.YEAR)


            val calendarTwo = Calendar.getInstance()
            calendarTwo.timeInMillis = timeTwo
            val yearTwo = calendarTwo.get(Calendar.YEAR)

            return yearOne == yearTwo
        }
    }
}
