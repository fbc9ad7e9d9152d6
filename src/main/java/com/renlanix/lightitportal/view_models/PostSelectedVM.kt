/*
 * Keeps the state of one opened post for its screen: the post, its comments, the favourite flag,
 * polls, comment display flags, location validity and map camera values. select() is the entry
 * point; it resets per-post state and publishes values, and updateData() re-runs it with a fresh
 * copy from the database. Most setters use postValue, so they work from any thread and observers
 * get the value later on the main thread.
 */
package com.renlanix.lightitportal.view_models

import androidx.lifecycle.MutableLiveData

import com.google.android.gms.maps.model.LatLng
import com.renlanix.lightitportal.adapters.opened_post.OnUpdateVoteResults
import com.renlanix.lightitportal.database.DatabaseHelper
import com.renlanix.lightitportal.database.models.CommentModel
import com.renlanix.lightitportal.database.models.PollModel
import com.renlanix.lightitportal.database.models.PostModel
import com.renlanix.lightitportal.view_models.base.BaseViewModel

class PostSelectedVM : BaseViewModel() {

    /**
     * A plain field rather than LiveData, read on demand through isScrollToBottom and cleared by
     * select.
     */
    private var scrollToBottom = false
    lateinit var onUpdateVoteResults: OnUpdateVoteResults

    /**
     * Map zoom and positions; select resets them to 0 and null for each new post.
     */
    var mZoom = 0f
    var place: LatLng? = null
    var cameraPlace: LatLng? = null

    /**
     * Threshold for the show-all flag: up to 10 comments (all shown) gives true, 11 gives false.
     */
    private var commentCount = 10
    private var areCommentsLoading = MutableLiveData<Boolean>()
    private var post = MutableLiveData<PostModel>()
    private var comments = MutableLiveData<List<CommentModel>>()
    private var isFavourite = MutableLiveData<Boolean>()
    private var pollModels = MutableLiveData<List<PollModel>>()
    private var isShowAllComments = MutableLiveData<Boolean>()
    private var isLocationValid = MutableLiveData<Boolean>()

    /**
     * The post itself is posted last, after the flags derived from it. isLocationValid gets a new
     * LiveData instance here, so callers must fetch it again through isLocationValid() after each
     * select.
     */
    fun select(post: PostModel) {
        setFavourite(post.isFavorite)
        if (post.message.pollModelList != null)
            setPollModels(post.message.pollModelList)
        setShowAllComments(post.message.commentsCount <= commentCount)
        setAreCommentsLoading(false)
        scrollToBottom = false
        isLocationValid = MutableLiveData()
        mZoom = 0f
        cameraPlace = null
        place = null
        this.post.postValue(post)
    }

    fun getSelected(): MutableLiveData<PostModel> {
        return post
    }

    fun setComments(comments: List<CommentModel>) {
        this.comments.postValue(comments)
    }

    fun getComments(): MutableLiveData<List<CommentModel>> {
        return comments
    }

    /**
     * Does nothing until a posted post has reached the main thread, since post.value stays null
     * before then.
     */
    fun updateData() {
        post.value?.let {
            select(DatabaseHelper.getInstance().getPost(it.id))
        }
    }

    fun setFavourite(isFavourite: Boolean) {
        this.isFavourite.postValue(isFavourite)
    }

    fun isFavourite(): MutableLiveData<Boolean> {
        return isFavourite
    }

    fun setPollModels(polls: List<PollModel>) {
        this.pollModels.postValue(polls)
    }

    fun getPollModels(): MutableLiveData<List<PollModel>> {
        return pollModels
    }

    fun setShowAllComments(isShowAllComments: Boolean) {
        this.isShowAllComments.postValue(isShowAllComments)
    }

    fun isShowAllComments(): MutableLiveData<Boolean> {
        return isShowAllComments
    }

    fun isLocationValid(): MutableLiveData<Boolean> {
        return isLocationValid
    }

    fun setLocationValid(isLocationValid: Boolean) {
        this.isLocationValid.postValue(isLocationValid)
    }

    fun setAreCommentsLoading(areLoading: Boolean) {
        this.areCommentsLoading.postValue(areLoading)
    }

    fun areCommentsLoading(): MutableLiveData<Boolean> {
        return areCommentsLoading
    }

    fun setScrollToBottom(isScroll: Boolean) {
        scrollToBottom = isScroll
    }

    fun isScrollToBottom(): Boolean {
        return scrollToBottom
    }
}
