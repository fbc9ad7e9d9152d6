/*
 * Shows ThankModel cards that flip when tapped, and loads each card's reason icon as it binds. A
 * tap shrinks the card to zero along a randomly chosen axis. At that midpoint it toggles
 * isFlipped, saves the model through DatabaseHelper, swaps the card face with flipView and grows
 * the card back. The views set holds each card while its animation runs, so repeated taps during a
 * flip are ignored until the grow animation ends.
 */
package com.renlanix.lightitportal.adapters

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import com.renlanix.lightitportal.R
import com.renlanix.lightitportal.adapters.base.BaseRecyclerViewAdapter
import com.renlanix.lightitportal.adapters.holders.AllThanksFlippableVH
import com.renlanix.lightitportal.database.DatabaseHelper
import com.renlanix.lightitportal.database.models.ThankModel
import com.renlanix.lightitportal.utils.ImageUtils
import kotlin.random.Random

class AllThanksFlippableAdapter :
    BaseRecyclerViewAdapter<ThankModel, AllThanksFlippableVH>() {

    /**
     * Keyed by the item view, not by the model, so a recycled holder whose view is mid-flip also
     * ignores taps until that flip finishes.
     */
    private var views: MutableSet<View> = HashSet()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllThanksFlippableVH {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.view_thanks_flipable_item,
                parent,
                false
            )
        return AllThanksFlippableVH(
            view
        )
    }

    override fun onBindViewHolder(holder: AllThanksFlippableVH, position: Int) {
        val model = adapterData[position]
        holder.bind(model)
        // The icon is loaded on every bind, because a recycled holder may now show a different
        // model.
        ImageUtils.loadImageInto(
            holder.itemView.findViewById<ImageView>(R.id.thanksIcon),
            holder.itemView.context,
            null,
            model.reasonIcon,
            null,
            false
        )
        holder.itemView.setOnClickListener {
            if (!views.contains(it)) {
                views.add(it)
                // Choosing scaleX gives a horizontal flip and scaleY a vertical one, picked afresh
                // on each tap.
                val properties = arrayOf(SCALE_X, SCALE_Y)
                val propertyName: String =
                    properties[Random.nextInt(properties.size)]
                val shrink =
                    ObjectAnimator.ofFloat(it, propertyName, 1.0f, 0.0f)
                val grow =
                    ObjectAnimator.ofFloat(it, propertyName, 0.0f, 1.0f)
                shrink.interpolator = DecelerateInterpolator()
                grow.interpolator = AccelerateDecelerateInterpolator()
                // The face is swapped only when the shrink ends and the card is at zero scale, so
                // the content change is never seen mid-flip.
                shrink.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // The new flip state is persisted before the holder redraws the face from
                        // the model.
                        model.isFlipped = !model.isFlipped
                        DatabaseHelper.getInstance().updateThank(model)
                        holder.flipView(model)
                        grow.start()
                        // The listener is added right after start and is in place when the grow
                        // ends; removing the view then lets the card be tapped again.
                        grow.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                views.remove(it)
                            }
                        })
                    }
                })
                shrink.start()
            }
        }
    }

    companion object {
        const val SCALE_X = "scaleX"
        const val SCALE_Y = "scaleY"
    }
}
