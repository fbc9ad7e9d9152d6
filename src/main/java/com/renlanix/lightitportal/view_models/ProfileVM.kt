package com.renlanix.lightitportal.view_models

import androidx.lifecycle.MutableLiveData

import com.renlanix.lightitportal.database.models.report.Person
import com.renlanix.lightitportal.view_models.base.BaseViewModel

class ProfileVM : BaseViewModel() {

    private val me = MutableLiveData<Person>()
    private val userFull = MutableLiveData<Person>()

    var isInitialStart = true

    fun getUserFull(): MutableLiveData<Person> {
        return userFull
    }

    /**
     * Accepts null, which clears the observed user.
     */
    fun setUserFull(user: Person?) {
        userFull.postValue(user)
    }

    fun getMe(): MutableLiveData<Person> {
        return me
    }

    /**
     * Posted, so if several calls come before the main thread runs, observers see only the last.
     * Accepts null, which clears the observed user.
     */
    fun setMe(user: Person?) {
        me.postValue(user)
    }
}
