/*
 * Keeps two report lists: all reports in the inherited data, and the user's own reports in a
 * separate LiveData.
 */
package com.renlanix.lightitportal.view_models

import androidx.lifecycle.MutableLiveData

import com.renlanix.lightitportal.database.models.report.Report
import com.renlanix.lightitportal.view_models.base.BaseListViewModel

class ReportsVM : BaseListViewModel<Report>() {

    private val myReports = MutableLiveData<List<Report>>()

    /**
     * Goes through setData, which assigns synchronously, unlike setReportsMy, which posts.
     */
    fun setReportsAll(data: List<Report>) {
        setData(data)
    }

    fun getReportsAll(): MutableLiveData<List<Report>> {
        return getData()
    }

    fun setReportsMy(data: List<Report>) {
        myReports.postValue(data)
    }

    fun getReportsMy(): MutableLiveData<List<Report>> {
        return myReports
    }
}
