/*
 * Supplies a new cubic-bezier PathInterpolator, used for the title and tagline fades.
 */
package com.melvonor.ui

import android.view.animation.PathInterpolator

internal object StandardEaseFactory : () -> PathInterpolator {
    override fun invoke(): PathInterpolator = PathInterpolator(0.25f, 0.10f, 0.25f, 1.0f)
}
