/*
 * Thin wrappers over Glide, tied to the given context. Each call starts an asynchronous load into
 * the view and returns at once.
 */
package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Glide loads into an ImageView: a drawable, or an image from a URL.
 */
object ImageLoader {

    fun load(view: ImageView, context: Context, drawable: Drawable?) {
        Glide.with(context).load(drawable).into(view)
    }

    fun loadImage(view: ImageView, context: Context, url: String) {
        Glide.with(context).load(url).into(view)
    }
}
