/*
 * Draws one bitmap through a Matrix and edits that matrix from touches. place fits a new bitmap
 * once the view has a size, and mappedPoints maps the corners and centre to screen points that
 * both drawing and touch handling use. onTouchEvent picks a mode on the first finger (delete
 * handle, scale handle, body or miss), and later events act by that mode; a second finger turns a
 * drag into a pinch. Selection and deletion are reported through OperationListener, which leaves
 * layout changes to the owner.
 */
package com.solrevel.janmashtamiphotoframe.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker or text overlay drawn over the photo. The bitmap is drawn through a
 * matrix and can be moved, pinched, scaled and rotated; in edit mode a frame and
 * two handles (delete at top-left, scale/rotate at bottom-right) are shown.
 */
public class OverlayView extends View {

    /** Callbacks for selection and deletion of an overlay. */
    public interface OperationListener {
        void onSelected(OverlayView view);

        void onDeleted(OverlayView view);
    }

    /**
     * Gesture modes: set on ACTION_DOWN or on a second finger, and read until ACTION_UP or
     * ACTION_CANCEL.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int PINCH = 2;
    private static final int SCALE_ROTATE = 3;
    private static final int DELETE = 4;
    /**
     * Raw pixels, not dp, so the floor is the same at every screen density.
     */
    private static final float MIN_WIDTH_PX = 20f;

    /**
     * Maps bitmap coordinates to view coordinates. Every move, scale and rotation is
     * post-concatenated, so each one acts in screen space on the current placement.
     */
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 14 dp in pixels: at density 2 it is 28 px, and near then accepts touches within 42 px.
     */
    private final float handleRadius;
    private Bitmap bitmap;
    private boolean inEdit;
    /**
     * Set by setBitmap and cleared by place, so a bitmap set before layout is placed on the first
     * size change.
     */
    private boolean needsPlacement;
    private OperationListener listener;
    private int mode = NONE;
    private float lastX;
    private float lastY;
    /**
     * Finger distance and angle at the previous scale or pinch step; each step applies only the
     * change since then.
     */
    private float lastDist;
    private float lastAngle;

    public OverlayView(Context context) {
        super(context);
        float dp = getResources().getDisplayMetrics().density;
        handleRadius = 14 * dp;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * dp);
        framePaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.FILL);
        crossPaint.setColor(Color.WHITE);
        crossPaint.setStrokeWidth(2 * dp);
        crossPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    /**
     * Placing resets the matrix, so a new bitmap loses earlier moves, scaling and rotation.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        needsPlacement = true;
        if (getWidth() > 0 && getHeight() > 0) {
            place(getWidth(), getHeight());
        }
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public boolean isInEdit() {
        return inEdit;
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    /**
     * Places only while placement is pending, so later size changes keep the user's edits.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (needsPlacement && w > 0 && h > 0) {
            place(w, h);
        }
    }

    /**
     * Width alone decides the scale. A bitmap at least as wide as the view is fitted to the view
     * width; a narrower one is shown at half the view width but never enlarged. With w = 1080, a
     * 128 px bitmap gives min(1, 540/128) = 1 and stays 128 px, an 800 px bitmap gives 0.675 and
     * becomes 540 px, and a 2000 px bitmap gives 0.54. The result is then centred on both axes;
     * its height is not checked against the view.
     */
    private void place(int w, int h) {
        if (bitmap == null) {
            return;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        float scale = bw >= w ? (float) w / bw : Math.min(1f, w * 0.5f / bw);
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((w - bw * scale) / 2f, (h - bh * scale) / 2f);
        needsPlacement = false;
    }

    /** Corners on screen: top-left, top-right, bottom-right, bottom-left, centre. */
    private float[] mappedPoints() {
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        // Interleaved x, y pairs: indexes 0–1, 2–3, 4–5, 6–7 and 8–9. A new array is made on each
        // call, so the points always reflect the current matrix.
        float[] pts = {0, 0, bw, 0, bw, bh, 0, bh, bw / 2f, bh / 2f};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        // Frame and handles are drawn only in edit mode.
        if (!inEdit) {
            return;
        }
        // The frame joins the mapped corners, so it turns with the bitmap; j wraps from 3 to 0 to
        // close the outline.
        float[] p = mappedPoints();
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1], framePaint);
        }
        // The cross arms reach 40% of the radius from the centre of the red delete handle; the
        // blue handle sits on the bottom-right corner.
        float c = handleRadius * 0.4f;
        handlePaint.setColor(Color.RED);
        canvas.drawCircle(p[0], p[1], handleRadius, handlePaint);
        canvas.drawLine(p[0] - c, p[1] - c, p[0] + c, p[1] + c, crossPaint);
        canvas.drawLine(p[0] - c, p[1] + c, p[0] + c, p[1] - c, crossPaint);
        handlePaint.setColor(Color.BLUE);
        canvas.drawCircle(p[4], p[5], handleRadius, handlePaint);
    }

    /**
     * The touch radius is 1.5 times the drawn radius, so the handles are easier to hit than they
     * look.
     */
    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    /**
     * Maps the touch back into bitmap coordinates through the inverse matrix, so a rotated or
     * scaled overlay is tested against its true shape. A matrix that cannot be inverted, such as
     * one with zero scale, counts as a miss.
     */
    private boolean insideBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= bitmap.getWidth() && pt[1] <= bitmap.getHeight();
    }

    /**
     * Scales by dist / lastDist and rotates by angle - lastAngle about the bitmap centre,
     * keeping the on-screen width between 20 px and 4x the larger view side.
     */
    private void scaleRotate(float dist, float angle, float[] p) {
        // Current on-screen width, measured along the top edge so that rotation does not change
        // it. Example: width 128, lastDist 90 and dist 112.5 give a target of 160, a factor of
        // 1.25 about the centre.
        float width = (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
        // A zero lastDist, from a touch exactly on the centre, or a zero width would divide by
        // zero, so scaling is skipped and only rotation applies.
        if (lastDist > 0 && width > 0) {
            float maxWidth = 4f * Math.max(getWidth(), getHeight());
            float target = Math.max(MIN_WIDTH_PX, Math.min(maxWidth, width * dist / lastDist));
            matrix.postScale(target / width, target / width, p[8], p[9]);
        }
        // Rotation has no limit and turns about the same centre as the scale, taken from p before
        // this step.
        matrix.postRotate(angle - lastAngle, p[8], p[9]);
        lastDist = dist;
        lastAngle = angle;
    }

    /**
     * Every case except a missed ACTION_DOWN returns true, so once this view takes the first
     * finger it receives the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // The screen points come from the matrix as it stood before this event.
        float[] p = mappedPoints();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handles are checked before the body, and only in edit mode; where a touch is
                // near both handles, delete wins.
                if (inEdit && near(x, y, p[0], p[1])) {
                    mode = DELETE;
                } else if (inEdit && near(x, y, p[4], p[5])) {
                    mode = SCALE_ROTATE;
                    // Starting distance and angle from the centre to the finger, used as the
                    // reference for the first scaleRotate step.
                    lastDist = (float) Math.hypot(x - p[8], y - p[9]);
                    lastAngle = (float) Math.toDegrees(Math.atan2(y - p[9], x - p[8]));
                } else if (insideBitmap(x, y)) {
                    mode = DRAG;
                    lastX = x;
                    lastY = y;
                    // Selection is reported on touch down, before any movement.
                    if (listener != null) {
                        listener.onSelected(this);
                    }
                } else {
                    // Returning false on a miss lets the parent offer the touch to the views
                    // below, so a tap beside this overlay can select one underneath.
                    mode = NONE;
                    return false;
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger turns a drag into a pinch; a gesture that began on a handle
                // ignores it.
                if ((mode == DRAG || mode == PINCH) && event.getPointerCount() >= 2) {
                    mode = PINCH;
                    lastDist = pointerDistance(event);
                    lastAngle = pointerAngle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Moves by the primary pointer's change since the last event.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == SCALE_ROTATE) {
                    // Single-finger scale and rotate: the finger's distance and angle from the
                    // bitmap's centre drive the step.
                    scaleRotate((float) Math.hypot(x - p[8], y - p[9]),
                            (float) Math.toDegrees(Math.atan2(y - p[9], x - p[8])), p);
                } else if (mode == PINCH && event.getPointerCount() >= 2) {
                    // A pinch uses the distance and angle between the first two pointers.
                    scaleRotate(pointerDistance(event), pointerAngle(event), p);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer count still includes the finger being lifted, so 2 means one finger
                // remains. The drag resumes from that finger's position, so the overlay does not
                // jump.
                if (mode == PINCH && event.getPointerCount() == 2) {
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    mode = DRAG;
                    lastX = event.getX(remaining);
                    lastY = event.getY(remaining);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Deletion needs the finger still near the handle on release; sliding off the
                // handle cancels it.
                if (mode == DELETE && near(x, y, p[0], p[1]) && listener != null) {
                    listener.onDeleted(this);
                }
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            default:
                return true;
        }
    }

    /**
     * Uses pointer indexes 0 and 1; callers check for at least two pointers first.
     */
    private float pointerDistance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    /**
     * Degrees of the line from pointer 0 to pointer 1; only differences between calls are used.
     */
    private float pointerAngle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
