/*
 * Wraps Glide loads into an ImageView using options from generalOption: a placeholder, the cam
 * drawable on error, and hardware bitmaps disallowed. The loadImageInto overloads use the default
 * placeholder and an optional center crop. The loadBigImageInto overloads take the caller's
 * placeholder and an optional center-inside. Both may force a square size. The string overloads
 * request the full-size URL, and when a thumbnail URL is given they attach it as a Glide thumbnail
 * request. loadDrawableInto sets neither a placeholder nor an error image.
 */
package com.renlanix.lightitportal.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.renlanix.lightitportal.R

class ImageUtils {
    companion object {
        const val photoError = R.drawable.cam
        const val photoPlaceHolder = R.drawable.cam
        /**
         * A non-null px overrides both width and height with the same value, so a px of 200
         * requests a 200 by 200 image; null leaves the size to the view.
         */
        fun loadImageInto(
            view: ImageView,
            context: Context,
            thumbnail: String?,
            fullSize: String?,
            px: Int?,
            centerCrop: Boolean
        ) {
            // A new Glide RequestOptions changes itself and returns itself, so the override and
            // centerCrop calls inside also take effect on options without reassignment.
            val options: RequestOptions = generalOption(null).also {
                px?.run {
                    it.override(this, this)
                }
                if (centerCrop) {
                    it.centerCrop()
                }
            }
            // The thumbnail is always center-cropped, whatever the centerCrop argument is.
            val thumbnailOptions: RequestOptions = RequestOptions().centerCrop()
            if (thumbnail == null) {
                Glide.with(context).load(fullSize).apply(options).into(view)
            } else {
                Glide.with(context).load(fullSize).apply(options)
                    .thumbnail(Glide.with(context).load(thumbnail).apply(thumbnailOptions)).into(view)
            }
        }

        fun loadImageInto(
            view: ImageView,
            context: Context,
            photo: Uri?,
            px: Int?,
            centerCrop: Boolean
        ) {
            val options: RequestOptions = generalOption(null).also {
                px?.run {
                    it.override(this, this)
                }
                if (centerCrop) {
                    it.centerCrop()
                }
            }
            Glide.with(context).load(photo).apply(options).into(view)
        }

        /**
         * The caller's placeholder replaces the default one, but the error image stays the cam
         * drawable.
         */
        fun loadBigImageInto(
            view: ImageView,
            context: Context,
            placeholder: Drawable,
            photo: Uri?,
            px: Int?,
            centerInside: Boolean
        ) {
            val options: RequestOptions = generalOption(placeholder).also {
                px?.run {
                    it.override(this, this)
                }
                if (centerInside) {
                    it.centerInside()
                }
            }
            Glide.with(context).load(photo).apply(options).into(view)
        }

        /**
         * listener reports only on the thumbnail request. It is never called when thumbnail is
         * null, and the full-size load has no listener.
         */
        fun loadBigImageInto(
            view: ImageView,
            context: Context,
            placeholder: Drawable,
            thumbnail: String?,
            fullSize: String?,
            px: Int?,
            centerInside: Boolean,
            listener: IImageLoad?
        ) {
            val options: RequestOptions = generalOption(placeholder).also {
                px?.run {
                    it.override(this, this)
                }
                if (centerInside) {
                    it.centerInside()
                }
            }
            // The thumbnail is always center-inside, regardless of the centerInside argument.
            val thumbnailOptions: RequestOptions = RequestOptions().centerInside()
            if (thumbnail == null) {
                Glide.with(context).load(fullSize).apply(options).into(view)
            } else {
                Glide.with(context).load(fullSize).apply(options)
                    .thumbnail(Glide.with(context).load(thumbnail).addListener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            listener?.onError()
                            // Returning false leaves Glide's own handling of the result in place,
                            // so the listener only observes it.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable?>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            listener?.onSuccess()
                            return false
                        }
                    }).apply(thumbnailOptions)).into(view)
            }
        }

        fun loadDrawableInto(
            view: ImageView,
            context: Context,
            image: Drawable
        ) {
            val options: RequestOptions = RequestOptions().disallowHardwareConfig().centerInside().fitCenter()
            Glide.with(context).load(image).apply(options).into(view)
        }

        fun loadDrawableInto(
            view: ImageView,
            context: Context,
            image: Drawable,
            width: Int,
            height: Int
        ) {
            // width and height set the exact decode size, replacing the size Glide would take from
            // the view.
            val options: RequestOptions = RequestOptions().override(width, height).disallowHardwareConfig()
            Glide.with(context).load(image).apply(options).into(view)
        }

        /**
         * A null placeholder selects the default cam drawable. The two branches differ only in
         * placeholder, so every caller gets the same error image and hardware setting.
         */
        private fun generalOption(placeholder: Drawable?): RequestOptions {
            return if (placeholder != null) {
                RequestOptions()
                    .placeholder(placeholder)
                    .error(photoError)
                    .disallowHardwareConfig()
            } else {
                RequestOptions()
                    .placeholder(photoPlaceHolder)
                    .error(photoError)
                    .disallowHardwareConfig()
            }
        }
    }
}
