/*
 * Builds a shape as two parallel lists: path segments that are replayed into an android Path, and
 * shadow segments that draw edge and corner shadows with ShadowRenderer. lineTo and addArc each
 * add one path segment and one shadow segment while tracking the current point and the angle the
 * shadow faces. Before each such shadow, rotateTo may insert a zero-size arc that only turns the
 * shadow. reset clears both lists and sets the start point and angle. appendTo replays the path
 * segments into a Path under a matrix.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import com.google.android.material.shadow.ShadowRenderer;

import java.util.ArrayList;

/**
 * A class that acts like {@link Path} for creating arcs. It draws a path and a shadow.
 */
public final class ArcPathBuilder {

	public final ArrayList pathSegments = new ArrayList<>();
	
	/**
	 * Also holds the turning arcs, which have no path counterpart, so this list can be longer than
	 * pathSegments.
	 */
	public final ArrayList shadowSegments = new ArrayList<>();
	
	@Deprecated
	public float originX;
	
	@Deprecated
	public float originY;
	
	@Deprecated
	public float currentX;
	
	@Deprecated
	public float currentY;
	
	/**
	 * The angle in degrees that the shadow currently faces; rotateTo measures each new angle
	 * against it.
	 */
	@Deprecated
	public float currentAngle;
	
	@Deprecated
	public float endAngle;
	
	public static abstract class PathSegment {
	
		public final Matrix transform;
		
		PathSegment() {
			transform = new Matrix();
		}
		
		public abstract void applyTo(Matrix matrix, Path path);
	}
	
	public static abstract class ShadowSegment {
	
		public static final Matrix tempMatrix = new Matrix();
		
		public final Matrix transform;
		
		ShadowSegment() {
			transform = new Matrix();
		}
		
		public abstract void draw(Matrix matrix, ShadowRenderer shadow, int elevation, Canvas canvas);
	}
	
	public static final class LineSegment extends PathSegment {
	
		public float x;
		
		public float y;
		
		@Override
		public final void applyTo(Matrix matrix, Path path) {
			// The path is moved into local space by the inverse matrix, extended there, then moved
			// back, so x and y are read in unmapped coordinates.
			matrix.invert(transform);
			path.transform(transform);
			path.lineTo(x, y);
			path.transform(matrix);
		}
	}
	
	public static final class ArcSegment extends PathSegment {
	
		public static final RectF tempRect = new RectF();
		
		@Deprecated
		public float bottom;
		
		@Deprecated
		public float left;
		
		@Deprecated
		public float right;
		
		@Deprecated
		public float startAngle;
		
		@Deprecated
		public float sweepAngle;
		
		@Deprecated
		public float top;
		
		public ArcSegment(float left, float top, float right, float bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}
	
		@Override
		public final void applyTo(Matrix matrix, Path path) {
			matrix.invert(transform);
			path.transform(transform);
			tempRect.set(left, top, right, bottom);
			// forceMoveTo false makes arcTo join the arc to the path's last point with a line
			// instead of starting a new contour.
			path.arcTo(tempRect, startAngle, sweepAngle, false);
			path.transform(matrix);
		}
	}
	
	public static final class LineShadow extends ShadowSegment {
	
		public final LineSegment segment;
		
		public final float originX;
		
		public final float originY;
		
		public LineShadow(LineSegment segment, float originX, float originY) {
			this.segment = segment;
			this.originX = originX;
			this.originY = originY;
		}
	
		@Override
		public final void draw(Matrix matrix, ShadowRenderer shadow, int elevation, Canvas canvas) {
			LineSegment line = segment;
			// Example: from (0,0) to (3,4) the length is 5 and computeAngle gives about 53.13
			// degrees. The shadow is drawn on a 5-wide, zero-height strip after moving to the
			// start and turning by that angle.
			float len = (float)Math.hypot(line.y - originY, line.x - originX);
			RectF areaRect = new RectF(0.0F, 0.0F, len, 0.0F);
			Matrix shadowMatrix = transform;
			shadowMatrix.set(matrix);
			shadowMatrix.preTranslate(originX, originY);
			shadowMatrix.preRotate(computeAngle());
			shadow.drawEdgeShadow(canvas, shadowMatrix, areaRect, elevation);
		}
	
		public final float computeAngle() {
			LineSegment line = segment;
			// The angle comes from atan of the slope, so it lies between -90 and 90 degrees; a
			// vertical line has an infinite slope and gives plus or minus 90.
			return (float)Math.toDegrees(Math.atan((line.y - originY) / (line.x - originX)));
		}
	}
	
	public static final class RadialArcShadow extends ShadowSegment {
	
		public final ArcSegment arc;
		
		public RadialArcShadow(ArcSegment arc) {
			this.arc = arc;
		}
	
		@Override
		public final void draw(Matrix matrix, ShadowRenderer shadow, int elevation, Canvas canvas) {
			ArcSegment arcSegment = arc;
			float startAngle = arcSegment.startAngle;
			float sweepAngle = arcSegment.sweepAngle;
			RectF areaRect = new RectF(arcSegment.left, arcSegment.top, arcSegment.right, arcSegment.bottom);
			// A negative sweep shades inside the arc. Otherwise the wedge is cut out and the
			// gradient is pushed outward by elevation.
			// Grows the oval by elevation on each side. A zero-size turning arc therefore ends
			// with radius equal to elevation.
			// RadialGradient rejects a radius of zero or less, so nothing is drawn in that case.
			// Example: with radius 20 and elevation 4, the stops are 0.8 and 0.9, so the shadow
			// fills the outer 20 percent.
			// Squeezes the circular gradient into the oval's height-to-width proportion.
			shadow.drawCornerShadow(canvas, matrix, areaRect, elevation, startAngle, sweepAngle);
		}
	}
	
	public ArcPathBuilder() {
		reset(0.0F, 270.0F, 0.0F);
	}
	
	public final void addArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle) {
		ArcSegment arcSegment = new ArcSegment(left, top, right, bottom);
		arcSegment.startAngle = startAngle;
		arcSegment.sweepAngle = sweepAngle;
		pathSegments.add(arcSegment);
		RadialArcShadow shadowSegment = new RadialArcShadow(arcSegment);
		float endAngle = startAngle + sweepAngle;
		// A negative sweep flips both shadow angles by 180 degrees. For example, start 90 with
		// sweep -90 ends at 0, so the shadow first turns to 270 and afterwards faces 180.
		float shadowStartAngle = (sweepAngle < 0.0F) ? ((endAngle + 180.0F) % 360.0F) : endAngle;
		float pathEndAngle = endAngle;
		float pathStartAngle = (sweepAngle < 0.0F) ? ((startAngle + 180.0F) % 360.0F) : startAngle;
		// The turn to the arc's start is queued before the arc's own shadow, so any corner between
		// the previous direction and the arc is shaded first.
		rotateTo(pathStartAngle);
		shadowSegments.add(shadowSegment);
		currentAngle = shadowStartAngle;
		// The new current point is where the oval reaches the end angle: for bounds 0,0,100,100
		// with start 0 and sweep 90, it is (50, 100).
		currentX = ((right - left) / 2.0F * (float)Math.cos(Math.toRadians(pathEndAngle))) + ((left + right) * 0.5F);
		currentY = ((bottom - top) / 2.0F * (float)Math.sin(Math.toRadians(pathEndAngle))) + ((top + bottom) * 0.5F);
	}
	
	public final void rotateTo(float angle) {
		if (currentAngle == angle) {
			return;
		}
		// Rotation is measured within 0 to 360. From 270 to 0 it is 90, so a turning arc is added.
		// From 0 to 270 it is 270, which is over 180, so nothing is added and currentAngle stays
		// unchanged.
		float rotation = (angle - currentAngle + 360.0F) % 360.0F;
		if (rotation > 180.0F) {
			return;
		}
		
		// A zero-size arc at the current point that only turns the shadow
		float left = currentX;
		float bottom = currentY;
		float right = currentX;
		float top = currentY;
		ArcSegment arcSegment = new ArcSegment(left, bottom, right, top);
		arcSegment.startAngle = currentAngle;
		arcSegment.sweepAngle = rotation;
		RadialArcShadow shadowSegment = new RadialArcShadow(arcSegment);
		shadowSegments.add(shadowSegment);
		currentAngle = angle;
	}
	
	public final void lineTo(float x, float y) {
		LineSegment lineSegment = new LineSegment();
		lineSegment.x = x;
		lineSegment.y = y;
		pathSegments.add(lineSegment);
		LineShadow shadowSegment = new LineShadow(lineSegment, currentX, currentY);
		// The shadow faces 270 degrees past the line's direction. A line along +x has angle 0 and
		// so a shadow angle of 270, the same angle the constructor starts with.
		float shadowStartAngle = shadowSegment.computeAngle() + 270.0F;
		float shadowEndAngle = shadowSegment.computeAngle() + 270.0F;
		rotateTo(shadowStartAngle);
		shadowSegments.add(shadowSegment);
		currentAngle = shadowEndAngle;
		currentX = x;
		currentY = y;
	}
	
	public final void reset(float y, float startAngle, float sweepAngle) {
		originX = 0.0F;
		originY = y;
		currentX = 0.0F;
		currentY = y;
		currentAngle = startAngle;
		// The % keeps the sign of the dividend, so endAngle stays within 0 to 360 only when
		// startAngle plus sweepAngle is not negative.
		endAngle = (startAngle + sweepAngle) % 360.0F;
		pathSegments.clear();
		shadowSegments.clear();
	}
	
	public final void appendTo(Matrix matrix, Path path) {
		ArrayList segments = pathSegments;
		int len = segments.size();
		// Only path segments are replayed; the turning arcs live only in shadowSegments and add
		// nothing to the Path.
		for (int i = 0; i < len; i++) {
			PathSegment segment = (PathSegment)(segments.get(i));
			segment.applyTo(matrix, path);
		}
	}
}
