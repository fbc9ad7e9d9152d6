/*
 * Shared list state for screens: the item list, a fetching flag and a refresh-enabled flag, each
 * exposed as MutableLiveData.
 */
package com.renlanix.lightitportal.view_models.base

import androidx.lifecycle.MutableLiveData

open class BaseListViewModel<T> : BaseViewModel() {

    private val isDataFetching = MutableLiveData<Boolean>()
    private val isRefreshEnabled = MutableLiveData<Boolean>()
    private val data = MutableLiveData<List<T>>()

    fun setDataFetching(isFetching: Boolean) {
        isDataFetching.postValue(isFetching)
    }

    fun isDataFetching(): MutableLiveData<Boolean> {
        // Seeds false on first read so observers never see null; setValue requires the main
        // thread.
        if (isDataFetching.value == null)
            isDataFetching.value = false
        return isDataFetching
    }

    fun setRefreshEnable(isEnable: Boolean) {
        isRefreshEnabled.postValue(isEnable)
    }

    fun isRefreshEnabled(): MutableLiveData<Boolean> {
        return isRefreshEnabled
    }

    fun setData(data: List<T>) {
        // Assigned directly, so callers must be on the main thread.
        this.data.value = data
    }

    fun getData(): MutableLiveData<List<T>> {
        return data
    }

}
