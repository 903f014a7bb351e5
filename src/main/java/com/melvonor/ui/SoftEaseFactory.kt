package com.melvonor.ui

import android.view.animation.PathInterpolator

/**
 * Soft ease-out curve used by the splash intro motion.
 */
internal object SoftEaseFactory : () -> PathInterpolator {
    /**
     * Cubic Bézier control points (0.22, 0.61) and (0.36, 1.0) give a fast start that settles
     * gently.
     */
    override fun invoke(): PathInterpolator = PathInterpolator(0.22f, 0.61f, 0.36f, 1.0f)
}
