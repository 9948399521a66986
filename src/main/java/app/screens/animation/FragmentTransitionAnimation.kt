/*
 * Android calls applyTransformation once per frame with the interpolator's progress, normally from
 * 0 to 1. The base step runs first, and then that value goes to the fragment.
 */
package app.screens.animation

import android.view.animation.Animation
import android.view.animation.Transformation

import com.swmansion.rnscreens.D_2

/**
 * Passes the progress of every animation step to the fragment, together with
 * whether the fragment is not resumed.
 */
class FragmentTransitionAnimation(private val mFragment: D_2) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        super.applyTransformation(interpolatedTime, t)
        mFragment.F(interpolatedTime, !mFragment.isResumed)
    }
}
