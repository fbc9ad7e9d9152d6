/*
 * Holds one user's vacation-day figures for a period, in the form Gson fills through the
 * @SerializedName keys and in the form VacationStatisticDao stores. The period bounds come in two
 * forms: periodBegin and periodEnd keep the JSON strings, while periodBeginDate and periodEndDate
 * are the Date values the DAO persists. The class never derives one form from the other. Every
 * other member is a plain getter or setter with no checks.
 */
package com.renlanix.lightitportal.database.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The type Vacation statistic.
 */
public class VacationStatistic {

    /**
     * Raw JSON text of the period start. It is not one of the DAO's columns, so an instance read
     * back from the database has it null.
     */
    @SuppressWarnings("unused")
    @SerializedName("period_begin")
    String periodBegin;
    @SuppressWarnings("unused")
    @SerializedName("period_end")
    String periodEnd;

    /**
     * Primary key used by VacationStatisticDao, which writes the SQLite row id into it after an
     * insert.
     */
    long id;
    /**
     * Set only through the constructor or setters; a null value is stored as a NULL column.
     */
    Date periodBeginDate;
    Date periodEndDate;
    @SuppressWarnings("unused")
    @SerializedName("user")
    long userId;
    @SuppressWarnings("unused")
    @SerializedName("vacation_days")
    int vacationDays;
    @SuppressWarnings("unused")
    @SerializedName("vacation_days_approved")
    int vacationDaysApproved;
    @SuppressWarnings("unused")
    @SerializedName("vacation_days_in_consideration")
    int vacationDaysConsideration;
    @SuppressWarnings("unused")
    @SerializedName("vacation_days_left")
    int vacationDaysLeft;
    @SuppressWarnings("unused")
    @SerializedName("vacation_days_requested")
    int vacationDaysRequested;
    @SuppressWarnings("unused")
    @SerializedName("vacation_days_spent")
    int vacationDaysSpent;
    @SuppressWarnings("unused")
    @SerializedName("year")
    int year;

    /**
     * Argument order matches the DAO's column order, which readEntity relies on when it builds an
     * instance from a cursor. periodBegin and periodEnd are left null.
     */
    public VacationStatistic(long id, Date periodBeginDate, Date periodEndDate,
            long userId, int vacationDays, int vacationDaysApproved, int vacationDaysConsideration,
            int vacationDaysLeft, int vacationDaysRequested, int vacationDaysSpent, int year) {
        this.id = id;
        this.periodBeginDate = periodBeginDate;
        this.periodEndDate = periodEndDate;
        this.userId = userId;
        this.vacationDays = vacationDays;
        this.vacationDaysApproved = vacationDaysApproved;
        this.vacationDaysConsideration = vacationDaysConsideration;
        this.vacationDaysLeft = vacationDaysLeft;
        this.vacationDaysRequested = vacationDaysRequested;
        this.vacationDaysSpent = vacationDaysSpent;
        this.year = year;
    }

    /**
     * Leaves every field at its default: null dates and strings, and zero numbers.
     */
    public VacationStatistic() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Date getPeriodBeginDate() {
        return periodBeginDate;
    }

    public void setPeriodBeginDate(Date periodBeginDate) {
        this.periodBeginDate = periodBeginDate;
    }

    public Date getPeriodEndDate() {
        return periodEndDate;
    }

    public void setPeriodEndDate(Date periodEndDate) {
        this.periodEndDate = periodEndDate;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getVacationDays() {
        return vacationDays;
    }

    public void setVacationDays(int vacationDays) {
        this.vacationDays = vacationDays;
    }

    public int getVacationDaysApproved() {
        return vacationDaysApproved;
    }

    public void setVacationDaysApproved(int vacationDaysApproved) {
        this.vacationDaysApproved = vacationDaysApproved;
    }

    public int getVacationDaysConsideration() {
        return vacationDaysConsideration;
    }

    public void setVacationDaysConsideration(int vacationDaysConsideration) {
        this.vacationDaysConsideration = vacationDaysConsideration;
    }

    public int getVacationDaysLeft() {
        return vacationDaysLeft;
    }

    public void setVacationDaysLeft(int vacationDaysLeft) {
        this.vacationDaysLeft = vacationDaysLeft;
    }

    public int getVacationDaysRequested() {
        return vacationDaysRequested;
    }

    public void setVacationDaysRequested(int vacationDaysRequested) {
        this.vacationDaysRequested = vacationDaysRequested;
    }

    public int getVacationDaysSpent() {
        return vacationDaysSpent;
    }

    public void setVacationDaysSpent(int vacationDaysSpent) {
        this.vacationDaysSpent = vacationDaysSpent;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Returns the JSON string as received. It may disagree with periodBeginDate, since neither is
     * updated from the other.
     */
    public String getPeriodBegin() {
        return periodBegin;
    }

    public void setPeriodBegin(String periodBegin) {
        this.periodBegin = periodBegin;
    }

    public String getPeriodEnd() {
        return periodEnd;
    }

    public void setPeriodEnd(String periodEnd) {
        this.periodEnd = periodEnd;
    }
}
