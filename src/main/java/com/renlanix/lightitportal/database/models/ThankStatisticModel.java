/*
 * Holds one row of the own thanks statistic: a nullable Long id and three primitive values, which
 * ThankStatisticModelDao stores in NOT NULL columns.
 */
package com.renlanix.lightitportal.database.models;

/**
 * The own thanks statistic: thanks left to give this month and received thanks.
 */
public class ThankStatisticModel {

    Long id;
    int thanksLeft;
    /**
     * Stored as 1 or 0 and read back as true for any nonzero value.
     */
    boolean isReceivedThanksExists;
    int totalReceivedMonthThanks;

    public ThankStatisticModel() {
    }

    /**
     * Argument order follows the column order, which is how ThankStatisticModelDao.readEntity
     * builds an instance from a cursor row.
     */
    public ThankStatisticModel(Long id, int thanksLeft, boolean isReceivedThanksExists,
            int totalReceivedMonthThanks) {
        this.id = id;
        this.thanksLeft = thanksLeft;
        this.isReceivedThanksExists = isReceivedThanksExists;
        this.totalReceivedMonthThanks = totalReceivedMonthThanks;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getThanksLeft() {
        return thanksLeft;
    }

    public void setThanksLeft(int thanksLeft) {
        this.thanksLeft = thanksLeft;
    }

    public boolean getIsReceivedThanksExists() {
        return isReceivedThanksExists;
    }

    public void setIsReceivedThanksExists(boolean isReceivedThanksExists) {
        this.isReceivedThanksExists = isReceivedThanksExists;
    }

    public int getTotalReceivedMonthThanks() {
        return totalReceivedMonthThanks;
    }

    public void setTotalReceivedMonthThanks(int totalReceivedMonthThanks) {
        this.totalReceivedMonthThanks = totalReceivedMonthThanks;
    }

}
