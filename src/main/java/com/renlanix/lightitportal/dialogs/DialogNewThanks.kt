/*
 * Shows a full-screen dialog where the user picks a thank reason, or types their own, and sends a
 * thank to the user whose id comes in the arguments. Reasons come from the server on the first
 * resume. On later resumes they come from the local database, but only if the list is empty. The
 * adapter reports taps through onClick, hands back the own-reason edit view through deliver, and
 * asks for the keyboard to hide. When the keyboard opens, the list scrolls to its end. The chosen
 * reason and initialStart are kept across recreation in the saved state bundle.
 */
package com.renlanix.lightitportal.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.renlanix.lightitportal.IObjectDelivery
import com.renlanix.lightitportal.R
import com.renlanix.lightitportal.activities.BaseActivity
import com.renlanix.lightitportal.activities.MainActivity
import com.renlanix.lightitportal.adapters.ThankReasonAdapter
import com.renlanix.lightitportal.api.OnResultListener
import com.renlanix.lightitportal.api.ServerInteractor
import com.renlanix.lightitportal.api.models.request.SendThank
import com.renlanix.lightitportal.api.models.response.thanks.ThankModelResponse
import com.renlanix.lightitportal.api.models.response.thanks.ThankReasonResponse
import com.renlanix.lightitportal.database.DatabaseHelper
import com.renlanix.lightitportal.fragments.IOnItemClickListener
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

class DialogNewThanks : BaseDialog(),
    IOnItemClickListener<ThankReasonResponse>,
    IObjectDelivery<View> {

    /**
     * Set by onClick or from saved state. onViewCreated and onSaveInstanceState check
     * isInitialized first, because reading an unset lateinit throws.
     */
    internal lateinit var selectedThank: ThankReasonResponse
    /**
     * Read from the SEND_THANKS_TO_USER_WITH_ID argument in onStart; stays 0 when there are no
     * arguments or the key is absent.
     */
    internal var userId: Long = 0
    lateinit var editReason: View
    var adapter: ThankReasonAdapter = ThankReasonAdapter()
    var isThankAllowed = false

    override fun getTAG() = TAG

    override fun onStart() {
        super.onStart()

        if (arguments != null) {
            userId = arguments!!.getLong(SEND_THANKS_TO_USER_WITH_ID, 0L)
        }
        // This runs on every start. The adapter is a field of this instance, so the same listeners
        // are simply set again.
        adapter.setIOnItemClickListener(this)
        adapter.setObjectDelivery(this)
        adapter.setHideKeyboardListener {
            (activity as BaseActivity).hideKeyboard()
        }
        // Matching the parent in both directions makes the dialog fill the screen.
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_new_thanks, container, false)
        view.findViewById<Button>(R.id.btnThank).setOnClickListener {
            if(isOnline(context!!)) sendThank()
            else (activity as MainActivity).showNoInternetDialog()
        }

        // editReason is read when the keyboard event fires, not here. The adapter must call
        // deliver before the keyboard opens, or the lateinit read throws. The listener ends with
        // this view: a keyboard opened after the dialog is gone must not reach requireView().
        KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner) { isOpen -> keyboardListener(isOpen, editReason) }
        return view
    }

    override fun onResume() {
        super.onResume()
        // The first resume fetches from the network. Later ones, including after recreation with
        // initialStart restored as false, only refill an empty list from DatabaseHelper.
        if (initialStart) {
            if (isOnline(context!!)) fetchThanksReasons()
            else (activity as MainActivity).showNoInternetDialog()
        } else {
            if (adapter.adapterData.size == 0) {
                setUpAdapter(DatabaseHelper.getInstance().thankReasons as MutableList<ThankReasonResponse>)
            }
        }
        initialStart = false
        // Paired with the false call in onPause, so the block lasts only while the dialog is
        // resumed.
        blockOrientation(activity!!, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reapplies a selection already held by this instance, so the rebuilt list shows the same
        // chosen reason.
        if (::selectedThank.isInitialized) adapter.updateItem(selectedThank)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            if (savedInstanceState.getSerializable(SELECTED_THANK) != null) selectedThank = savedInstanceState.getSerializable(SELECTED_THANK) as ThankReasonResponse
            initialStart = savedInstanceState.getBoolean(INITIAL_START)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written only when a reason was chosen. Otherwise onViewStateRestored reads null for
        // SELECTED_THANK and leaves the field unset.
        if (::selectedThank.isInitialized) outState.putSerializable(SELECTED_THANK, selectedThank)
        outState.putBoolean(INITIAL_START, initialStart)
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        blockOrientation(activity!!, false)
        super.onPause()
    }

    internal fun setUpAdapter(list: List<ThankReasonResponse>) {
        adapter.setAdapterData(list as MutableList)
        adapter.notifyDataSetChanged()
        // This needs a live view, which is why the fetch callback checks view before calling
        // setUpAdapter.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvThanksList)
        recyclerView.adapter = adapter
    }

    private fun fetchThanksReasons() {
        runBlocking {
            val job = launch {
                val serverInteractor = ServerInteractor(context!!)
                val listener = object : OnResultListener<List<ThankReasonResponse>>{
                    // The dialog may have been closed before the reply arrived.
                    override fun onResult(result: List<ThankReasonResponse>) { if (view != null) setUpAdapter(result) }
                    override fun onError(error: String) { (activity as BaseActivity?)?.showLongToast(error) }
                }
                serverInteractor.fetchThankReasons(listener)
            }
            job.join()
        }

    }

    private fun sendThank() {
        runBlocking {
            val job = launch {
                // The button is disabled before the request so repeated taps cannot send
                // duplicates. onError enables it again, and success dismisses the dialog.
                requireView().findViewById<Button>(R.id.btnThank).isEnabled = false
                val serverInteractor = ServerInteractor(context!!)
                val thank = SendThank(userId)
                // An own reason sends its typed text; a listed reason sends only its id.
                if (selectedThank.isOwnReason) thank.ownReason = selectedThank.ownReason
                else thank.reason = selectedThank.id
                val listener = object : OnResultListener<ThankModelResponse>{
                    override fun onResult(result: ThankModelResponse) {
                        (activity as BaseActivity?)?.showLongToast(getString(R.string.sent_successfully))
                        dismiss()
                    }
                    override fun onError(error: String) {
                        (activity as BaseActivity?)?.showLongToast(error)
                        // Safe calls are used because the view may already be gone when the error
                        // arrives.
                        view?.findViewById<Button>(R.id.btnThank)?.isEnabled = true
                    }
                }
                serverInteractor.sendThank(thank, listener)
            }
            job.join()
        }

    }

    override fun onClick(item: ThankReasonResponse) {
        // Own reasons enable sending only for 1 to 35 characters. An empty text or one of 36
        // characters makes the expression false.
        if (item.isOwnReason) requireView().findViewById<Button>(R.id.btnThank).isEnabled = !(item.ownReason.length == 0 || item.ownReason.length >= 36)

        else requireView().findViewById<Button>(R.id.btnThank).isEnabled = true
        selectedThank = item
    }

    override fun keyboardListener(isOpen: Boolean, view: View) {
        if (isOpen) {
            if (requireView().findViewById<RecyclerView>(R.id.rvThanksList) != null) {
                // Two scrolls are queued on the list; the second also gives focus to the edit view
                // delivered by the adapter.
                requireView().findViewById<RecyclerView>(R.id.rvThanksList).post { scrollToBottom() }
                requireView().findViewById<RecyclerView>(R.id.rvThanksList).post {
                    view.requestFocus()
                    scrollToBottom()
                }
            }
        }
    }

    /**
     * Targets position size minus one, so with 5 reasons it scrolls to position 4.
     */
    private fun scrollToBottom() = requireView().findViewById<RecyclerView>(R.id.rvThanksList).scrollToPosition(adapter.adapterData.size - 1)

    override fun deliver(item: View) {
        // The adapter calls this with the own-reason edit view, which keyboardListener then
        // receives through the listener set in onCreateView.
        editReason = item
    }

    companion object {
        const val TAG = "DialogNewThanks"
        const val SEND_THANKS_TO_USER_WITH_ID = "send_thanks_to_user_with_id"
        const val SELECTED_THANK = "selected_thank"
    }
}
