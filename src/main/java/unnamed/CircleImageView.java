/*
 * Image view drawn as a filled oval with an elevation shadow, coloured from the SwipeRefreshLayout
 * styleable. It passes its own animation start and end on to an optional external listener, and it
 * recolours the oval when a background colour is set.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.R;

public final class CircleImageView extends ImageView {
    public Animation.AnimationListener animationListener;
    public int color;

    public CircleImageView(Context context) {
        super(context);
        float density = getContext().getResources().getDisplayMetrics().density;
        TypedArray typedArray = getContext().obtainStyledAttributes(R.styleable.SwipeRefreshLayout);
        // Reads index 0 of the SwipeRefreshLayout styleable, with the fixed default when the theme
        // does not set it; the array is recycled at once, as TypedArray requires.
        this.color = typedArray.getColor(0, -328966);
        typedArray.recycle();
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        // Elevation is 4 dp turned into pixels, so 8 px at density 2.0.
        ViewCompat.setElevation(this, density * 4.0f);
        shapeDrawable.getPaint().setColor(this.color);
        ViewCompat.setBackground(this, shapeDrawable);
    }

    @Override
    public final void onAnimationEnd() {
        super.onAnimationEnd();
        Animation.AnimationListener animationListener = this.animationListener;
        if (animationListener != null) {
            // The listener gets the view's current animation, which may be null if none is
            // attached.
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public final void onAnimationStart() {
        super.onAnimationStart();
        Animation.AnimationListener animationListener = this.animationListener;
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void setBackgroundColor(int color) {
        // Only a ShapeDrawable background is recoloured; after another drawable replaces it the
        // call does nothing and color keeps its old value. The superclass method is never called,
        // so the oval is kept.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
            this.color = color;
        }
    }
}
