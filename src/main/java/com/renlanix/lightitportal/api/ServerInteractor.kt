/*
 * Wraps the thanks-related API calls. Each method builds a Rest client from the stored context,
 * enqueues the call with a ResponseCallback and reports to the given OnResultListener. fetchThanks
 * and fetchThankReasons also replace the cached data in DatabaseHelper before notifying, so
 * database readers see the newest server copy. sendThank and fetchAllMyThanks pass results through
 * without storing them. Error text comes from the response's error body, from ErrorHelper or from
 * the fixed errorMessage.
 */
package com.renlanix.lightitportal.api

import android.content.Context
import com.renlanix.lightitportal.api.models.request.SendThank
import com.renlanix.lightitportal.api.models.response.thanks.ThankModelResponse
import com.renlanix.lightitportal.api.models.response.thanks.ThankReasonResponse
import com.renlanix.lightitportal.api.models.response.thanks.ThanksStatisticRequest
import com.renlanix.lightitportal.database.DatabaseHelper
import com.renlanix.lightitportal.database.models.ThankModel
import com.renlanix.lightitportal.database.models.ThankStatisticModel
import com.renlanix.lightitportal.services.ResponseCallback
import com.renlanix.lightitportal.utils.Utils
import retrofit2.Call
import retrofit2.Response

class ServerInteractor(var context: Context) {

    companion object {
        /**
         * Fallback text for a failed response that has no response object or no readable error
         * body.
         */
        const val errorMessage = "Error without body"
    }

    suspend fun fetchThanks(onResultListener: OnResultListener<ThanksStatisticRequest>) {
        // The statistics request is made for the id that Utils.getMyId returns for this context.
        val call = Rest(context).api.fetchThanksStatistic(Utils.getMyId(context))
        call.enqueue(object : ResponseCallback<ThanksStatisticRequest>() {

            override fun onSuccess(call: Call<ThanksStatisticRequest>?, response: Response<ThanksStatisticRequest>?) {
                val statistic = response?.body()
                val model = ThankStatisticModel()
                // Assumes a non-null body, and copies its summary fields into a fresh
                // ThankStatisticModel.
                model.setIsReceivedThanksExists(statistic!!.isReceivedThanksExists)
                model.setThanksLeft(statistic.thanksLeft)
                model.setTotalReceivedMonthThanks(statistic.totalReceivedMonthThanks)
                // The delete runs before the write, so this response's statistic replaces what was
                // stored instead of being added beside it.
                DatabaseHelper.getInstance().deleteAllThankStatistic()
                DatabaseHelper.getInstance().writeThankStatistic(model)
                val models = ArrayList<ThankModel>()

                // Each received thank is unwrapped to its ThankModel for storage.
                statistic.receivedThanks.forEach {
                    models.add(it.thankModel)
                }

                // deleteCurrentPeriodThanks runs before writeThanks, so the new list replaces
                // those rows rather than duplicating them.
                DatabaseHelper.getInstance().deleteCurrentPeriodThanks()
                DatabaseHelper.getInstance().writeThanks(models)

                // The listener is called only after both database writes, so it can read the
                // refreshed cache.
                onResultListener.onResult(response!!.body()!!)
            }

            override fun onFailure(call: Call<ThanksStatisticRequest>, t: Throwable) {
                // Unlike the other methods, this passes the throwable's raw message, and a null
                // message means the listener is not called at all.
                t.message?.let { onResultListener.onError(it) }
            }

            override fun onError(
                call: Call<ThanksStatisticRequest>?,
                response: Response<ThanksStatisticRequest>?
            ) {
                // Reports the error body's text, or errorMessage when there is no response or no
                // body.
                onResultListener.onError(response?.errorBody()?.string() ?: errorMessage)
            }
        })
    }

    suspend fun fetchThankReasons(onResultListener: OnResultListener<List<ThankReasonResponse>>) {
        val call = Rest(context).api.fetchThanksReasons()
        call.enqueue(object : ResponseCallback<List<ThankReasonResponse>>() {
            override fun onSuccess(call: Call<List<ThankReasonResponse>>?, response: Response<List<ThankReasonResponse>>?) {
                // The cached reasons are cleared and rewritten from the response list before the
                // listener receives that same list.
                DatabaseHelper.getInstance().deleteAllThankReasons()
                DatabaseHelper.getInstance().writeThankReasons(response!!.body()!!)
                onResultListener.onResult(response.body()!!)
            }

            // ErrorHelper turns transport failures into readable text here and in the methods
            // below.
            override fun onFailure(call: Call<List<ThankReasonResponse>>, t: Throwable) {
                onResultListener.onError(ErrorHelper.getErrorMessage(t))
            }

            override fun onError(
                call: Call<List<ThankReasonResponse>>?,
                response: Response<List<ThankReasonResponse>>?
            ) {
                // With a response, its error body's text is reported; without one or without a
                // body, the fixed errorMessage. Either way onError is called exactly once.
                response?.let {
                    onResultListener.onError(response.errorBody()?.string() ?: errorMessage)
                }

                response ?: onResultListener.onError(errorMessage)
            }
        })
    }

    suspend fun sendThank(thank: SendThank, onResultListener: OnResultListener<ThankModelResponse>) {
        val call = Rest(context).api.sendThank(thank)
        call.enqueue(object : ResponseCallback<ThankModelResponse>() {
            override fun onSuccess(call: Call<ThankModelResponse>?, response: Response<ThankModelResponse>?) {
                // Nothing is cached here: the returned thank is handed straight to the listener,
                // and the body is assumed non-null.
                onResultListener.onResult(response?.body()!!)
            }

            override fun onFailure(call: Call<ThankModelResponse>, throwable: Throwable) {
                onResultListener.onError(ErrorHelper.getErrorMessage(throwable))
            }

            override fun onError(
                call: Call<ThankModelResponse>?,
                response: Response<ThankModelResponse>?
            ) {
                response?.let {
                    onResultListener.onError(response.errorBody()?.string() ?: errorMessage)
                }

                response ?: onResultListener.onError(errorMessage)
            }
        })
    }

    suspend fun fetchAllMyThanks(onResultListener: OnResultListener<List<ThankModelResponse>>) {
        val call = Rest(context).api.fetchAllMyThanks()
        call.enqueue(object : ResponseCallback<List<ThankModelResponse>>() {
            override fun onSuccess(
                call: Call<List<ThankModelResponse>>?,
                response: Response<List<ThankModelResponse>>?
            ) {
                // The full list is passed through without being written to the database, unlike in
                // fetchThanks.
                onResultListener.onResult(response?.body()!!)
            }

            override fun onFailure(call: Call<List<ThankModelResponse>>, throwable: Throwable) {
                onResultListener.onError(ErrorHelper.getErrorMessage(throwable))
            }

            override fun onError(
                call: Call<List<ThankModelResponse>>?,
                response: Response<List<ThankModelResponse>>?
            ) {
                response?.let {
                    onResultListener.onError(response.errorBody()?.string() ?: errorMessage)
                }

                response ?: onResultListener.onError(errorMessage)
            }
        })
    }

}
