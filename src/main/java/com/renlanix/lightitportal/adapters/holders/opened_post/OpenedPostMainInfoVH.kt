/*
 * Binds the main block of an opened post (title, text, author, date, favourite star, chart, poll
 * or event details, map and comment controls) into one RecyclerView holder. bind reads a
 * PostModel, a UserModel and a PostSelectedVM, whose LiveData values decide what is visible. The
 * holder also acts as the view model's vote-result callback, so voting flows out through
 * MainActivity and returns through onUpdateVoteResults. Map setup is asynchronous: showMap needs a
 * FragmentManager set through setFagmentManager first, and coordinates are resolved off the main
 * thread before the marker and camera are placed. Chart rotation state lives in the companion
 * object, so every instance shares it.
 */
package com.renlanix.lightitportal.adapters.holders.opened_post

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.renlanix.lightitportal.R
import com.renlanix.lightitportal.activities.MainActivity
import com.renlanix.lightitportal.adapters.opened_post.ChartUsersAdapter
import com.renlanix.lightitportal.adapters.opened_post.OnUpdateVoteResults
import com.renlanix.lightitportal.adapters.opened_post.OnVoteListener
import com.renlanix.lightitportal.adapters.opened_post.QuestionnaireAdapter
import com.renlanix.lightitportal.database.DatabaseHelper
import com.renlanix.lightitportal.database.models.PollModel
import com.renlanix.lightitportal.database.models.PostModel
import com.renlanix.lightitportal.database.models.UserModel
import com.renlanix.lightitportal.utils.PostIcon
import com.renlanix.lightitportal.utils.PostIconK
import com.renlanix.lightitportal.utils.Settings
import com.renlanix.lightitportal.utils.Utils
import com.renlanix.lightitportal.utils.UtilsText
import com.renlanix.lightitportal.view_models.PostSelectedVM
import com.vdurmont.emoji.EmojiParser
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.view_opened_post_main_info.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OpenedPostMainInfoVH(itemView: View) : RecyclerView.ViewHolder(itemView), OnUpdateVoteResults {
    @SuppressLint("ClickableViewAccessibility")
    fun bind(postVM: PostSelectedVM, commentRecyclerView: RecyclerView, user: UserModel, post: PostModel) {
        //Standard post data
        this.postVM = postVM
        // Registers this holder as the receiver of vote results, so a later onUpdateVoteResults
        // call acts on whichever post this holder last bound.
        postVM.onUpdateVoteResults = this
        this.commentRecyclerView = commentRecyclerView
        this.user = user

        if (post.message.messageType == "chart") {
            itemView.chartContainer.visibility = View.VISIBLE

            //Set data to chart
            val entries = mutableListOf<PieEntry>()
            for (optionGroup in post.message.extraData.originalChartData.originalChartOptions) {
                if (optionGroup.reasonName == null) {
                    // Options with no reason name get a localized label instead of a null slice
                    // label.
                    entries.add(PieEntry(optionGroup.percent, mContext.getString(R.string.your_options)))
                } else {
                    entries.add(PieEntry(optionGroup.percent, optionGroup.reasonName))
                }
            }

            //Set chart data
            val dataSet = PieDataSet(entries, "Благодарочки")
            // These are color resource ids, so passing the context lets the data set resolve them
            // to actual colors; six colors are supplied for however many slices there are.
            dataSet.setColors(intArrayOf(android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_blue_bright,
                    android.R.color.holo_purple, android.R.color.holo_red_dark,
                    android.R.color.holo_blue_dark), mContext)
            dataSet.valueTextSize = 14f
            dataSet.valueTextColor = Color.WHITE
            // toInt truncates rather than rounds, so a slice of 33.7 is labelled "33%".
            dataSet.valueFormatter = IValueFormatter { value, _, _, _ -> "${value.toInt()}%" }

            //Adds value to decor
            dataSet.valueLineWidth = 20f
            dataSet.sliceSpace = 1f
            // A zero shift keeps a tapped slice from popping out of the pie.
            dataSet.selectionShift = 0f

            val pieData = PieData(dataSet)
            itemView.chart.legend.isEnabled = false
            itemView.chart.description.isEnabled = false
            itemView.chart.data = pieData
            itemView.chart.holeRadius = 10f
            itemView.chart.transparentCircleRadius = 13f

            //Animate chart
            if (isFirstTime) {
                // Only the first chart bind in the whole app animates; later binds restore the
                // angle saved by the gesture listener, so a recycled or rebound chart keeps the
                // rotation the user left it at.
                rotationAngle = itemView.chart.rotationAngle
                itemView.chart.animateY(1400, Easing.EasingOption.EaseInOutQuad)
                itemView.chart.invalidate()
                isFirstTime = false
            } else {
                itemView.chart.rotationAngle = rotationAngle
            }
            val chartUsersAdapter = ChartUsersAdapter()
            chartUsersAdapter.setAdapterData(post.message.extraData.originalChartData.topUsers)
            itemView.rvChartPeople.adapter = chartUsersAdapter

            //Prepare to calc current rotation angle
            itemView.chart.onChartGestureListener = object : OnChartGestureListener {
                override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {}

                override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
                    // Saving the angle when each gesture ends is what lets the else branch above
                    // restore it on the next bind.
                    rotationAngle = itemView.chart.rotationAngle
                }

                override fun onChartLongPressed(me: MotionEvent?) {}

                override fun onChartDoubleTapped(me: MotionEvent?) {}

                override fun onChartSingleTapped(me: MotionEvent?) {}

                override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {}

                override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {}

                override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {}
            }
        } else {
            itemView.chartContainer.visibility = View.GONE
        }

        // postModel and pollModelList must be assigned before showPoll runs below, because
        // showPoll reads both.
        postModel = post
        this.pollModelList = post.message.pollModelList

        itemView.tvPostTitle.text = EmojiParser.parseToUnicode(post.message.title)

        //Show links in post text
        linksInMessageBodyList = UtilsText.extractUrls(post.message.text)
        val textOfPost: String?
        textOfPost = if (linksInMessageBodyList != null) {
            // When the text contains URLs, cutLinks builds the displayed text and is also given
            // the TextView and the link label; otherwise the emoji-parsed text is used as is.
            UtilsText.cutLinks(itemView.context, linksInMessageBodyList, EmojiParser.parseToUnicode(post.message.text),
                    itemView.tvTextOfPost, itemView.context.getString(R.string.link))
        } else {
            EmojiParser.parseToUnicode(post.message.text)
        }
        itemView.tvTextOfPost.text = EmojiParser.parseToUnicode(textOfPost)

        //Favourite star
        postVM.isFavourite().value?.let { setStartImage(it) }

        post.message.author?.let {
            val author = it.firstName + " " + it.lastName
            itemView.tvAuthor.text = author
        }
        itemView.tvDateOfPost.text = post.message.createdDate

        //Check if location valid
        if (postVM.isLocationValid().value != null) {
            // The location flag has three states: null means the link is still being resolved, so
            // the progress bar is shown; true hides the "no location" message; false shows it.
            if (postVM.isLocationValid().value!!) {
                itemView.tvNoLocationUrl.visibility = View.GONE
            } else {
                itemView.tvNoLocationUrl.visibility = View.VISIBLE
            }
        }
        if (postVM.isLocationValid().value == null) {
            itemView.pbOnMap.visibility = View.VISIBLE
        }

        //Keep the comments list from intercepting touches meant for the map
        itemView.ivTransparentImage.setOnTouchListener { _, event ->
            when (event.action) {
                // On down and move, the comment list is told not to intercept, so vertical drags
                // pan the map instead of scrolling comments; returning false lets the event reach
                // the map below this overlay.
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    commentRecyclerView.requestDisallowInterceptTouchEvent(true)
                    false
                }
                MotionEvent.ACTION_UP -> {
                    // On release the comment list may intercept again, and the event is consumed.
                    commentRecyclerView.requestDisallowInterceptTouchEvent(false)
                    true
                }
                else -> true
            }
        }

        // The label needs both flags: an important post that is no longer actual shows no label.
        if (post.message.extraData.isImportant && post.message.isActual) {
            itemView.tvImportantLabel.visibility = View.VISIBLE
        } else {
            itemView.tvImportantLabel.visibility = View.GONE
        }

        //Set comment count in button
        if (postVM.isShowAllComments().value != null) {
            // The button is only configured once the show-all flag has a value.
            postVM.isShowAllComments().value?.let { setCommentCountToButton(it) }
        }

        //Post type icon and type specific views
        itemView.ivPostIcon.setImageResource(PostIcon.getIcon(post.message.messageType))
        when (post.message.messageType) {
            "poll" -> {
                itemView.rvQuestionnaire.visibility = View.VISIBLE
                itemView.tvPollTill.visibility = View.VISIBLE
            }
            "event" -> {
                itemView.tvPlaceOfEvent.visibility = View.VISIBLE
                itemView.tvTimeOfEvent.visibility = View.VISIBLE
                itemView.tvPollTill.visibility = View.VISIBLE
            }
        }

        if (post.message.messageType == "event") {
            // Events always show their option list, whatever their poll type.
            showPoll()
            val location = SpannableString(itemView.context.getString(R.string.place_of_event))
            val time = SpannableString(itemView.context.getString(R.string.time_of_event))
            location.setSpan(StyleSpan(Typeface.BOLD), 0, location.length, 0)
            time.setSpan(StyleSpan(Typeface.BOLD), 0, time.length, 0)
            // Clearing the text before appending keeps a rebind from piling the bold label and
            // value onto the previous text.
            itemView.tvPlaceOfEvent.text = ""
            itemView.tvTimeOfEvent.text = ""
            itemView.tvPlaceOfEvent.append(location)
            itemView.tvPlaceOfEvent.append(" " + post.message.extraData.location)
            itemView.tvTimeOfEvent.append(time)
            itemView.tvTimeOfEvent.append(" " + post.message.extraData.eventDateToDisplay)
        } else {
            if (post.message.extraData.pollType != null) {
                //Inset my vote
                if (post.myVote != null && post.message.extraData.pollType == "closed") {
                    itemView.tvMyVote.text = String.format(itemView.context.getString(R.string.my_vote), post.myVote)
                    itemView.tvMyVote.visibility = View.VISIBLE
                }

                if (post.message.extraData.pollType == "closed") {
                    // A closed poll shows its options only to the post author, to a user who has
                    // not voted yet, or to a superuser; private and public polls always show them.
                    if ((Utils.getMyId(itemView.context) == post.message.authorId) || post.myVote == null || user.superuser) {
                        showPoll()
                    }
                } else if (post.message.extraData.pollType == "private") {
                    showPoll()
                } else if (post.message.extraData.pollType == "public") {
                    showPoll()
                }
            }
        }

        if (post.message.extraData.pollEndDate != null) {
            // The end date is printed as day.month.year, for example 05.03.2020.
            val endDate = itemView.context.getString(R.string.poll_end_time, simpleDateFormatPollEndDate.format(Date(post.message.extraData.pollEndDateMilliseconds)))
            itemView.tvPollTill.text = endDate
        }

        //Map fragment
        if (post.message.extraData.locationUrl != null && post.message.extraData.locationUrl != "") {
            // The map fragment is created at most once per holder; later binds of the same holder
            // keep the existing map.
            if (!this::mapFragment.isInitialized) {
                val mapLink = post.message.extraData.locationUrl
                showMap(mapLink)
            }
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop the progress bar is tinted by hand with the primary dark color.
            itemView.pbCommentsLoading.indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
        // The loading flag is read with !!, so the view model must have a value for it before bind
        // is called.
        if (postVM.areCommentsLoading().value!!) {
            itemView.pbCommentsLoading.visibility = View.VISIBLE
        } else {
            itemView.pbCommentsLoading.visibility = View.GONE
        }
    }

    val color: Int
        get() {
            // Below Android M only the resources-based getColor exists, so the color is read
            // through that path there.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                itemView.context.resources.getColor(R.color.colorPrimaryDark)
            } else {
                itemView.context.getColor(R.color.colorPrimaryDark)
            }
        }

    /**
     * Builds a new QuestionnaireAdapter on each call and then applies two locks: one for a closed
     * poll the user already voted in, and one for an expired end date.
     */
    fun showPoll() {
        itemView.rvQuestionnaire.visibility = View.VISIBLE
        if (pollModelList != null) {
            mQuestionnaireAdapter = QuestionnaireAdapter(itemView.context, pollModelList, postModel, user)
            mQuestionnaireAdapter.setOnVoteListener(object : OnVoteListener {
                override fun onVote(model: PollModel) {
                    // Clicks on the list are turned off as soon as a vote is cast, before the
                    // request goes through MainActivity, so the same poll cannot be voted twice
                    // while the request is pending.
                    itemView.rvQuestionnaire.isClickable = false
                    voteFor(model)
                }
            })
            itemView.rvQuestionnaire.adapter = mQuestionnaireAdapter
        }

        if (postModel.message.messageType == "poll" &&
                postModel.message.extraData.pollType == "closed" &&
                postModel.myVote != null) {
            mQuestionnaireAdapter.setClickable(false)
        }

        //Disable voting once the poll end date has passed
        val timeNow = System.currentTimeMillis()

        if (postModel.message.extraData.pollEndDateMilliseconds != null) {
            // Voting stays open until 23 hours after the stored end time: an end time of midnight
            // closes voting at 23:00 that day.
            if (postModel.message.extraData.pollEndDateMilliseconds + twentyThreeHours < timeNow) {
                mQuestionnaireAdapter.setDateValid(false)
            }
        }
    }

    fun hidePoll() {
        itemView.rvQuestionnaire.visibility = View.GONE
    }

    /**
     * The vote is recorded on the local model before the request is sent, so onUpdateVoteResults
     * and setRead already see myVote as set.
     */
    fun voteFor(pollModel: PollModel) {
        postModel.myVote = pollModel.value
        // The item's context must be a MainActivity, or this cast throws.
        val activity = itemView.context as MainActivity
        activity.voteFor(pollModel.id, postModel.id)
    }

    fun setFavourite(postId: Long, isFavourite: Boolean) {
        val activity = itemView.context as MainActivity
        activity.setFavourite(postId, isFavourite)
    }

    /**
     * Each click toggles the current value in three places: through MainActivity, in the local
     * database and in the view model; the view model then supplies the new value on the next bind,
     * which redraws the star.
     */
    private fun setStartImage(isFavourite: Boolean) {
        itemView.ivPostStar.setImageResource(PostIconK.getFavouriteIcon(isFavourite))
        itemView.ivPostStar.setOnClickListener {
            //Visual change
            setFavourite(postVM.getSelected().value!!.id, !isFavourite)
            //Change data in local
            DatabaseHelper.getInstance().setFavourite(postVM.getSelected().value!!.id, !isFavourite)
            //Change data in view model
            postVM.setFavourite(!isFavourite)
        }
    }

    /**
     * The button text reports how many comments are hidden beyond the first ten: with 25 comments
     * it is formatted with 15 and 25.
     */
    private fun setCommentCountToButton(isShowAllComments: Boolean) {
        if (isShowAllComments) {
            itemView.btnMoreComments.visibility = View.GONE
        } else {
            itemView.btnMoreComments.visibility = View.VISIBLE
        }
        itemView.btnMoreComments.setOnClickListener { postVM.setShowAllComments(true) }

        val text = String.format(itemView.context.getString(R.string.show_more_comments),
                postModel.message.commentsCount - commentCount, postModel.message.commentsCount)
        itemView.btnMoreComments.text = text
    }

    /**
     * Requires setFagmentManager to have been called, because fragmentManager is lateinit; the map
     * is requested asynchronously with this holder and the link handed to MapReadyCallback.
     */
    fun showMap(link: String) {
        itemView.view_map_fragment.visibility = View.VISIBLE
        mapFragment = SupportMapFragment.newInstance()
        mapFragment.getMapAsync(MapReadyCallback(this, link))
        fragmentManager
                .beginTransaction()
                .replace(R.id.map_fragment_container, mapFragment)
                .commit()
    }

    @SuppressLint("SetTextI18n")
    fun fetchLatLon(link: String) {
        // Resolving the link runs on the IO dispatcher, and every view change is posted back to
        // the main dispatcher.
        GlobalScope.launch(Dispatchers.IO) {
            val newLocationLink = Settings.getLocationLink(link)
            val latLon = Settings.getLatLonFromLink(newLocationLink, link)

            // A coordinate pair of exactly 0.0, 0.0 is treated as a failed lookup: the raw link is
            // shown under the "no location" message and the view model is marked invalid.
            if (latLon[0] == 0.0 && latLon[1] == 0.0) {
                GlobalScope.launch(Dispatchers.Main) {
                    itemView.tvNoLocationUrl.text = itemView.context.getString(R.string.no_location_url) + "\n" + link
                    itemView.tvNoLocationUrl.visibility = View.VISIBLE
                    itemView.pbOnMap.visibility = View.GONE
                    postVM.setLocationValid(false)
                }
            } else {
                // The coordinates are stored from the IO thread before the main-thread block reads
                // postVM.place with !!; mGoogleMap must already be assigned by then.
                setPlaceCoordinatesToViewModel(latLon)
                GlobalScope.launch(Dispatchers.Main) { showPlaceOnMap(postVM.place!!, mGoogleMap) }
            }
        }
    }

    /**
     * Expects a pair ordered latitude then longitude.
     */
    fun setPlaceCoordinatesToViewModel(latLon: DoubleArray) {
        postVM.place = LatLng(latLon[0], latLon[1])
    }

    fun showPlaceOnMap(place: LatLng, map: GoogleMap) {
        // Marking the location valid lets later binds hide the spinner and the error text without
        // repeating the lookup.
        postVM.setLocationValid(true)
        itemView.tvNoLocationUrl.visibility = View.GONE
        itemView.pbOnMap.visibility = View.GONE
        map.addMarker(MarkerOptions().position(place))
        map.setOnMapClickListener(object : GoogleMap.OnMapClickListener {
            override fun onMapClick(latLng: LatLng) {
                // The URI both centres on the point and queries it, for example
                // geo:1.5,2.5?q=1.5,2.5, so the maps app drops a pin there.
                val intentUri = Uri.parse("geo:" + place.latitude + "," + place.longitude + "?q=" + place.latitude + "," + place.longitude)
                val mapIntent = Intent(Intent.ACTION_VIEW, intentUri)
                // The intent is limited to the Google Maps app; if nothing can handle it, the
                // click does nothing.
                mapIntent.setPackage("com.google.android.apps.maps")
                if (mapIntent.resolveActivity(itemView.context.packageManager) != null) {
                    itemView.context.startActivity(mapIntent)
                }
            }
        })
        setUpCamera(map)
    }

    fun setUpCamera(map: GoogleMap) {
        // A zoom of 0 means no zoom has been kept yet, so 15 is used; any other value saved in the
        // view model is reused.
        if (postVM.mZoom == 0f) {
            postVM.mZoom = 15f
        }

        // A camera position kept in the view model wins over the post's location, so a rebind does
        // not snap the view back to the marker.
        val latLng = if (postVM.cameraPlace != null) {
            postVM.cameraPlace
        } else {
            postVM.place
        }
        val cameraPosition = CameraPosition.Builder().target(latLng).zoom(postVM.mZoom).build()

        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }

    fun showMe() {
        // If neither fine nor coarse location is granted, only fine location is requested, and the
        // activity flag keeps a second dialog from opening while one is showing; my-location is
        // not enabled on this call in that case.
        if (ActivityCompat.checkSelfPermission(itemView.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(itemView.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!(itemView.context as MainActivity).isPermissionShowing) {
                (itemView.context as MainActivity).setIsPermissionShowing(true)
                ActivityCompat.requestPermissions((itemView.context as MainActivity), arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        MainActivity.REQUEST_LOCATION)
            }
            return
        }
        // Needs mGoogleMap to be assigned already.
        mGoogleMap.setMyLocationEnabled(true)
    }

    /**
     * Must be called before bind for any post that has a location link, because showMap uses this
     * manager.
     */
    fun setFagmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    override fun onUpdateVoteResults() {
        // Does nothing until showPoll has built an adapter, for example for a post that is neither
        // a poll nor an event.
        if (!this::mQuestionnaireAdapter.isInitialized) return
        //Update My vote if it's poll, don't if it's event
        if (postModel.message.messageType != "event") {
            if (postModel.myVote != null && postModel.message.extraData.pollType == "closed") {
                itemView.tvMyVote.text = String.format(itemView.context.getString(R.string.my_vote), postModel.myVote)
                itemView.tvMyVote.visibility = View.VISIBLE
            } else {
                // With no vote, or a non-closed poll, the list becomes clickable again after the
                // click lock set in showPoll.
                mQuestionnaireAdapter.setClickable(true)
            }

            //Final check
            if (postModel.message.extraData.pollType == "closed") {
                val id = postModel.message.author.id
                // In a closed poll, once results arrive the options are hidden from everyone
                // except the author and superusers, including when the author id is null.
                if (id == null || id != Utils.getMyId(itemView.context)) {
                    if (!user.superuser) {
                        hidePoll()
                    }
                }
            }
        } else {
            //If it's event
            mQuestionnaireAdapter.setClickable(true)
        }

        //In either case
        mQuestionnaireAdapter.setAdapterData(postModel.message.pollModelList)
        // The adapter gets the model's poll list again and redraws everything, then the activity's
        // loading bar is turned off.
        mQuestionnaireAdapter.notifyDataSetChanged()
        (itemView.context as MainActivity).loadBar(false)
        // Any post with no recorded vote is made clickable again, whatever happened above.
        if (postModel.myVote == null) {
            mQuestionnaireAdapter.setClickable(true)
        }

        setRead()
    }

    fun setRead() {
        //Post should be read if user voted in it. Or if it's not "poll" or "event" (no way to vote)
        val needToVote = (postModel.message.messageType == "poll" ||
                postModel.message.messageType == "event") &&
                postModel.myVote == null
        // A poll or event the user has not voted in stays unread; an already read post is not
        // written again.
        if (postModel.isRead || needToVote) return

        //Put this post as read if it's every condition succeed
        DatabaseHelper.getInstance().setAsRead(postModel.id!!, true)
        (itemView.context as MainActivity).setAsRead(postModel.id!!)
    }

    /**
     * Assigned in bind from the post's message and passed to every new QuestionnaireAdapter.
     */
    private lateinit var pollModelList: List<PollModel>
    /**
     * URLs found in the post text, or null when extractUrls returns none.
     */
    private var linksInMessageBodyList: List<String>? = null
    private var mContext: Context = itemView.context
    private var commentRecyclerView: RecyclerView? = null
    lateinit var postVM: PostSelectedVM
    /**
     * The format uses the device's default locale and time zone.
     */
    private val simpleDateFormatPollEndDate = SimpleDateFormat("dd.MM.yyyy")
    private lateinit var postModel: PostModel
    private lateinit var fragmentManager: FragmentManager
    private lateinit var user: UserModel
    private lateinit var mQuestionnaireAdapter: QuestionnaireAdapter
    /**
     * Public so the map callback can reach it; its initialization state is what stops bind from
     * creating a second map.
     */
    lateinit var mapFragment: SupportMapFragment
    /**
     * Assigned outside this class; fetchLatLon, showMe and the map click path all need it set
     * first.
     */
    lateinit var mGoogleMap: GoogleMap
    /**
     * 23 × 60 × 60 × 1000 = 82,800,000 ms, the grace period added to the poll end time.
     */
    private val twentyThreeHours: Long = 23 * 60 * 60 * 1000

    /**
     * Number of comments to show
     */
    private val commentCount = 10

    /**
     * Being in the companion object, these values are shared by every instance of this holder, not
     * kept per post.
     */
    companion object {
        /**
         * Keeps the chart rotation angle between binds
         */
        var rotationAngle: Float = 0f

        /**
         * In order to animate the chart only on the first bind
         */
        var isFirstTime: Boolean = true
    }
}
