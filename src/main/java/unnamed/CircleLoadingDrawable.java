/*
 * Draws a loading spinner: a light grey full circle with a blue arc stroked over it, both inside
 * the drawable's bounds. Each draw reads the wall clock, so the arc's start and end angles and the
 * canvas rotation are pure functions of the time since the first draw. draw does not request the
 * next frame itself.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class CircleLoadingDrawable extends Drawable {

    private int size;
    private Paint paint;
    private RectF arcBounds = new RectF();
    private int bgColor = 0xffefefef, arcColor = 0xff00aeff;
    /**
     * Negative until the first draw, which takes that draw's time as zero.
     */
    private long startTime = -1, currentTime;
    private Point arcAngles = new Point();
    /**
     * Added to the start angle and subtracted from the end angle on every frame.
     */
    private int arcOffset = 0;
    private float radius, strokeWidth;
    private Interpolator startInterpolator, endInterpolator;

    public CircleLoadingDrawable(Context context, int size) {
        this.size = size;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.BLUE);
        // Integer division: size 100 gives radius 40 and stroke 4, and size 41 gives 82 / 5 = 16
        // with stroke 1.6.
        radius = (size * 2) / 5;
        strokeWidth = radius / 10;
        paint.setStrokeWidth(strokeWidth);
        arcOffset = 1;

        startInterpolator = new AccelerateInterpolator(1.25f);
        endInterpolator = new DecelerateInterpolator(1.25f);
    }

    public CircleLoadingDrawable(Context context) {
        // A 40dp default: at density 2.0 that is 80 px, giving radius 32 and stroke 3.2.
        this(context, (int) (context.getResources().getDisplayMetrics().density * 40));
    }

    @Override
    public void draw(Canvas canvas) {
        currentTime = System.currentTimeMillis();
        if (startTime < 0) {
            startTime = currentTime;
        }
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX(), cy = bounds.exactCenterY();
        // A square of side 2 * radius centred in the bounds, which the arc is drawn in.
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setColor(bgColor);
        canvas.drawCircle(cx, cy, radius, paint);

        // save and restore keep the rotation from affecting anything drawn on this canvas
        // afterwards.
        canvas.save();

        /** draw circle arc */
        canvas.rotate(computeRotation(), arcBounds.centerX(), arcBounds.centerY());
        paint.setColor(arcColor);

        /** update circle arc start and end angles */
        updateArcAngles();
        // The minus 90 moves angle 0 from three o'clock to twelve o'clock, and the sweep is the
        // end angle minus the start angle.
        canvas.drawArc(arcBounds, arcAngles.x - 90, arcAngles.y - arcAngles.x, false, paint);

        canvas.restore();
    }

    private void updateArcAngles() {
        // Each cycle lasts 1250 ms. At ts = 1000 the start is 1 * 360 + 1 = 361, while the end
        // uses t = 0.75, which interpolates to about 0.912, giving 328 - 1 = 327.
        float ts = (currentTime - startTime) % 1250f;
        /**0 to 1s */
        arcAngles.x = (int) (interpolate(Math.min(ts / 1000, 1)) * 360) + arcOffset;
        /**250ms to 1.25s */
        arcAngles.y = (int) (interpolate(Math.max((ts - 250) / 1000, 0)) * 360) - arcOffset;
    }

    /**
     * Piecewise easing: the first half accelerates over 0..0.5 and the second decelerates over
     * 0.5..1. Both halves meet at 0.5 for t = 0.5, so the curve has no jump there.
     */
    private float interpolate(float t) {
        return (t <= 0.5f ? startInterpolator.getInterpolation(t * 2) / 2 :
                (endInterpolator.getInterpolation(t * 2 - 1) / 2 + 0.5f));
    }

    /**
     * One full turn every 2500 ms in whole degrees; for example, ts = 625 gives 90.
     */
    private int computeRotation() {
        /** 0 to 2.5s */
        float ts = (currentTime - startTime) % 2500f;
        return (int) (ts / 2500 * 360);
    }

    /**
     * Ignored, so alpha and colour filter requests leave the paint unchanged.
     */
    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public int getIntrinsicHeight() {
        // Width and height both equal the size given to the constructor, so the drawable is
        // square.
        return size;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }
}
