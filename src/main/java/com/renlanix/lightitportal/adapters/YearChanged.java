/*
 * Callback through which a listener learns that the year increased or changed.
 */
package com.renlanix.lightitportal.adapters;

public interface YearChanged {
    void onYearIncreased(int year);
    void onYearChanged(int current);
}
