// Replacement for a move-and-zoom touch listener: one finger drags the view,
// two fingers pinch-zoom it (scale 0.5..5).
package multitouch;

import android.view.MotionEvent;
import android.view.View;

public class MoveZoomTouchListener implements View.OnTouchListener {
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 5f;

    private float lastX;
    private float lastY;
    private float lastDistance;
    private boolean restartOnMove;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                restart(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the lifted pointer is still in this event: take references on the next move
                restartOnMove = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (restartOnMove) {
                    restart(event);
                } else if (event.getPointerCount() >= 2) {
                    float distance = distance(event);
                    if (lastDistance > 0 && distance > 0) {
                        float scale = view.getScaleX() * distance / lastDistance;
                        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    lastDistance = distance;
                } else {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            default:
                break;
        }
        return true;
    }

    private void restart(MotionEvent event) {
        restartOnMove = false;
        lastX = event.getRawX();
        lastY = event.getRawY();
        lastDistance = event.getPointerCount() >= 2 ? distance(event) : 0;
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
