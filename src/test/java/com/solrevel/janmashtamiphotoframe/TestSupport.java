/*
 * Gives the screen tests real image files, pixel checks, synthetic touches and view lookups.
 * Photos are written as PNG into the cache directory and later read back through views. Glide
 * decodes on its own threads, so waits pump the main looper in a loop until a condition holds.
 * Touches share one static down time, so a gesture must begin with ACTION_DOWN before its later
 * events, and two gestures must not be interleaved.
 */
package com.solrevel.janmashtamiphotoframe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Real photo files, and waits for Glide, which decodes on its own threads. */
final class TestSupport {
    private TestSupport() {
    }

    /** A 64x32 PNG: the left half in left, the right half in right. */
    static File writePhoto(String name, int left, int right) throws Exception {
        // eraseColor fills all 64x32 pixels with right, then columns 0 to 31 are overwritten with
        // left, giving two 32x32 halves.
        Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(right);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                bitmap.setPixel(x, y, left);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colours read back exactly, and Android ignores the quality
            // value of 100 for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline. Each pass idles the main looper so callbacks posted from Glide's
        // threads run, then sleeps 10 ms to give those threads time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static boolean isRed(int color) {
        // Both checks allow some drift from decoding or scaling. For example, red 230 with blue 20
        // counts as red, while a 128/128 blend at a colour boundary counts as neither red nor
        // blue.
        return Color.red(color) > 200 && Color.blue(color) < 60;
    }

    static boolean isBlue(int color) {
        return Color.blue(color) > 200 && Color.red(color) < 60;
    }

    private static long downTime;

    /** Sends one touch action at (x, y), with a second pointer at (x2, y2) when x2 >= 0. */
    static boolean touch(View view, int action, float x, float y, float x2, float y2) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            // Kept across calls so the MOVE and UP events of a gesture report the time of their
            // DOWN.
            downTime = now;
        }
        // A negative x2 means a single pointer, and then x2 and y2 are ignored.
        int count = x2 < 0 ? 1 : 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x : x2;
            coords[i].y = i == 0 ? y : y2;
        }
        // After coords come metaState 0, buttonState 0, precision 1 and 1, deviceId 0, edgeFlags
        // 0, the touchscreen source and flags 0. For two pointers the caller must pass an action
        // already shifted for the pointer index.
        MotionEvent event = MotionEvent.obtain(downTime, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        boolean handled = view.dispatchTouchEvent(event);
        // Recycled right after dispatch, so a view must not keep the event after it returns.
        event.recycle();
        return handled;
    }

    /** The first view of the given type under root, depth first. */
    static <T extends View> T find(View root, Class<T> type) {
        // root is checked before its children, so root itself is returned when it matches. The
        // method returns null when nothing in the tree matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The colour of the frame's border at its left edge, as an ImageView shows it. */
    static int frameEdge(ImageView view) {
        // Requires a BitmapDrawable, and any other drawable throws ClassCastException. The pixel
        // is taken at column 1, mid height, for example row 16 of a 32-pixel-high bitmap.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(1, bitmap.getHeight() / 2);
    }

    static int frameEdge(int frameRes) {
        // Decodes at the density scaling BitmapFactory applies, then samples column 1 at half the
        // resulting height, the same spot the ImageView overload uses.
        Bitmap bitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), frameRes);
        return bitmap.getPixel(1, bitmap.getHeight() / 2);
    }
}
