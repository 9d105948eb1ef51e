package app.ext

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/** Loads an image resource into this view using Glide, printing any failure instead of throwing. */
fun AppCompatImageView.loadResImage(context: Context, resId: Int) {
    // Glide.with throws for a destroyed activity context. The catch keeps that from crashing the
    // caller.
    try {
        Glide.with(context).asDrawable().load(resId).into(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/** Loads an image from [imageUrl] into this view using Glide, printing any failure instead of throwing. */
fun AppCompatImageView.loadUrlImage(context: Context, imageUrl: String) {
    // Same guard as loadResImage. Failures after the request starts are reported by Glide, not
    // caught here.
    try {
        Glide.with(context).asDrawable().load(imageUrl).into(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
