/*
 * Shows a ready drawable through a transition chosen by where it was loaded from: a cross-fade
 * normally, and no transition when it came from the memory cache. The first resource is left alone
 * by returning false; otherwise the transition's own result is returned.
 */
package app.image

import android.graphics.drawable.Drawable

import fade.CrossFadeTransition

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException

import listener.ResourceListener

import target.ImageTarget

import transition.DrawableTransition
import transition.NoTransition
import transition.TransitionViewAdapter

class DrawableRequestListener : ResourceListener {

    override fun onResourceReady(resource: Any, model: Any, target: ImageTarget?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        val drawable = resource as Drawable

        if (isFirstResource) {
            return false
        }

        // cross-fade transition, none for images from the memory cache
        val crossFade = CrossFadeTransition(1)
        crossFade.isCrossFadeEnabled = true
        // Only the duration of this transition built with 1 is used; the transition applied below
        // is a new one built with that duration.
        val duration = crossFade.duration
        val transition: DrawableTransition = if (dataSource == DataSource.MEMORY_CACHE) NoTransition.INSTANCE else CrossFadeTransition(duration, true)

        return transition.transition(drawable, target as TransitionViewAdapter)
    }

    override fun onLoadFailed(exception: GlideException?, target: ImageTarget) {
    }

}
