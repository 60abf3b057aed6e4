/*
 * Runs SelectImageActivity through Robolectric's full start-up, which creates, starts, resumes and
 * shows it, so its decor view is measured and laid out. It then draws that view through a Canvas
 * into an ARGB_8888 bitmap of the same size and writes the bitmap out as a PNG.
 */
package example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solrevel.janmashtamiphotoframe.SelectImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The host's part, and no more: starts the app's launcher under Robolectric and writes a picture
 * of its screen to target/start-screen.png. Run with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        SelectImageActivity activity = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the view must already be laid out by
        // setup().
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // The quality of 100 is ignored for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
