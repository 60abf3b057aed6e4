/*
 * Robolectric tests that drive MainActivity through its real views. Each test starts from the
 * editor opened in @Before on a generated red-and-blue PNG with frame05, after Glide has delivered
 * both the photo and the frame. Tests then click, touch or feed activity results, and check
 * pixels, visibility, the activity's bitmap and overlay fields, and started intents.
 * ShadowGPUImage's lastFilter tells effects apart, and Glide is torn down after each test so no
 * load carries into the next.
 */
package com.solrevel.janmashtamiphotoframe;

import static com.solrevel.janmashtamiphotoframe.TestSupport.isBlue;
import static com.solrevel.janmashtamiphotoframe.TestSupport.isRed;
import static com.solrevel.janmashtamiphotoframe.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.Glide;
import com.sangcomz.fishbun.PickerActivity;
import com.solrevel.janmashtamiphotoframe.widget.OverlayView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import pl.aprilapps.easyphotopicker.EasyImage;
import shadows.ShadowGPUImage;

/** The editor's jobs, from the screen's start on a real photo file (red left half, blue right). */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private MainActivity activity;

    @Before
    public void open() throws Exception {
        // The photo goes in as a file URI string, the same form SelectImageActivity passes on.
        activity = open(Uri.fromFile(TestSupport.writePhoto("photo.png", Color.RED, Color.BLUE)).toString());
        // Glide loads the photo and the frame on its own threads; a late frame would cover a tapped one.
        ImageView frame = activity.findViewById(R.id.ivFrame);
        // All three must hold: originalBitmap has been set by the photo listener, the photo view
        // shows a drawable, and the frame's drawable is a bitmap.
        TestSupport.waitUntil(() -> activity.originalBitmap != null && activity.photoView.getDrawable() != null
                && frame.getDrawable() instanceof BitmapDrawable);
    }

    @After
    public void tearDown() {
        // Clears Glide's shared state so that loads and caches do not leak between tests.
        Glide.tearDown();
    }

    /**
     * Frame resource id under "Drawable" and photo URI under "imageUri"; setup runs the activity
     * through create, start and resume.
     */
    private static MainActivity open(String imageUri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("Drawable", R.drawable.frame05).putExtra("imageUri", imageUri);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Assumes the photo view holds a BitmapDrawable; flip and effect results are read from it.
     */
    private Bitmap shown() {
        return ((BitmapDrawable) activity.photoView.getDrawable()).getBitmap();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * DOWN at (100, 100) and MOVE to (130, 120) translate the photo by 30 and 20. A second finger
     * lands at (150, 120), 20 px from the first; moving it to (170, 120) makes the gap 40, so the
     * scale is 40/20 = 2. The pointer-down action carries index 1 in its index bits, and -1, -1
     * stands where no second finger is given.
     */
    @Test
    public void opensWithTheFrameOverThePhotoWhichMovesAndZoomsThroughTheFrame() throws Exception {
        assertEquals(TestSupport.frameEdge(R.drawable.frame05), TestSupport.frameEdge((ImageView) activity.findViewById(R.id.ivFrame)));
        assertTrue(isRed(activity.originalBitmap.getPixel(0, 0)) && isBlue(activity.originalBitmap.getPixel(activity.originalBitmap.getWidth() - 1, 0)));
        assertSame(activity.originalBitmap, activity.sourceBitmap);
        assertSame(activity.originalBitmap, activity.flippedBitmap);

        ViewGroup canvas = activity.canvasLayout;
        touch(canvas, MotionEvent.ACTION_DOWN, 100, 100, -1, -1);
        touch(canvas, MotionEvent.ACTION_MOVE, 130, 120, -1, -1);
        assertEquals(30f, activity.photoView.getTranslationX(), 0.01f);
        assertEquals(20f, activity.photoView.getTranslationY(), 0.01f);
        touch(canvas, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 130, 120, 150, 120);
        touch(canvas, MotionEvent.ACTION_MOVE, 130, 120, 170, 120);
        assertEquals(2f, activity.photoView.getScaleX(), 0.01f);
    }

    /**
     * Runs the full FishBun round trip: request code 27, the picker's own ACTION_GET_CONTENT
     * request, the picked file fed back to the picker, and the picker's result fed back to the
     * editor. Afterwards the strength seek bar is back at 0, the gallery tab's background is white
     * again, and the all-blue photo arrives.
     */
    @Test
    public void galleryTabLoadsThePickedPhotoAndResetsTheSeekBar() throws Exception {
        File picked = TestSupport.writePhoto("picked.png", Color.BLUE, Color.BLUE);
        activity.strengthSeekBar.setProgress(40);
        click(R.id.ivGallery);
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(27, album.requestCode);
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, album.intent).setup().get();
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        shadowOf(activity).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(0, activity.strengthSeekBar.getProgress());
        assertEquals(Color.WHITE, ((ColorDrawable) activity.findViewById(R.id.ivGallery).getBackground()).getColor());
        TestSupport.waitUntil(() -> isBlue(activity.originalBitmap.getPixel(0, 0)));
        assertTrue(isBlue(shown().getPixel(0, 0)));
    }

    /**
     * A cancelled album with null data changes nothing but the tab background. The second pick
     * uses EasyImage's gallery request code instead of FishBun's.
     */
    @Test
    public void aCancelledPickKeepsThePhotoAndAnEasyImagePickLoadsIt() throws Exception {
        click(R.id.ivGallery);
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Color.WHITE, ((ColorDrawable) activity.findViewById(R.id.ivGallery).getBackground()).getColor());
        assertTrue(isRed(activity.originalBitmap.getPixel(0, 0)));

        File picked = TestSupport.writePhoto("easy.png", Color.BLUE, Color.BLUE);
        activity.onActivityResult(EasyImage.REQ_PICK_PICTURE_FROM_GALLERY, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        TestSupport.waitUntil(() -> isBlue(activity.originalBitmap.getPixel(0, 0)));
    }

    /**
     * The idle lets the strip lay out its children before one is tapped. The third item sets
     * frame03, and a second tab click hides the strip as INVISIBLE, not GONE.
     */
    @Test
    public void frameTabTogglesTheStripAndATapChangesTheFrame() {
        RecyclerView strip = activity.findViewById(R.id.mRecycleview);
        click(R.id.ivFrameSelect);
        assertEquals(View.VISIBLE, strip.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        strip.getChildAt(2).performClick();
        assertEquals(TestSupport.frameEdge(R.drawable.frame03), TestSupport.frameEdge((ImageView) activity.findViewById(R.id.ivFrame)));
        click(R.id.ivFrameSelect);
        assertEquals(View.INVISIBLE, strip.getVisibility());
    }

    /**
     * The pixel is read from the drawn view because the brightness filter lives on the view, not
     * in the bitmap. Progress 80 should raise green by 80, within 2 for rounding.
     */
    @Test
    public void brightnessSeekBarBrightensThePhoto() {
        click(R.id.ivBraightness);
        assertEquals(View.VISIBLE, activity.strengthSeekBar.getVisibility());
        int before = Color.green(photoPixel());
        activity.strengthSeekBar.setProgress(80);
        assertEquals(before + 80, Color.green(photoPixel()), 2);
        click(R.id.ivBraightness);
        assertEquals(View.INVISIBLE, activity.strengthSeekBar.getVisibility());
    }

    /** A pixel of the red half, as the photo view draws it. */
    private int photoPixel() {
        // Draws the whole view off screen so its colour filter applies; a quarter of the width and
        // half the height lands in the red half.
        Bitmap bitmap = Bitmap.createBitmap(activity.photoView.getWidth(), activity.photoView.getHeight(), Bitmap.Config.ARGB_8888);
        activity.photoView.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 4, bitmap.getHeight() / 2);
    }

    /**
     * Skips index 0, the "no effect" button, and clicks the 18 effects. Clearing lastFilter first
     * means a click that sets no filter fails at getClass. Each result must be a new bitmap, and
     * 18 distinct classes show that no two effects share a filter. After one simulated second the
     * progress dialog must be gone, and "no effect" must restore the flipped base itself.
     */
    @Test
    public void eachEffectRendersItsOwnFilterAndNoEffectRestoresThePhoto() {
        click(R.id.ivEffeccts);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollEffects).getVisibility());
        // The strip's first view is "no effect", then the 18 effects.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.scrollEffects)).getChildAt(0);
        Set<Class<?>> filters = new HashSet<>();
        for (int i = 1; i < strip.getChildCount(); i++) {
            ShadowGPUImage.lastFilter = null;
            strip.getChildAt(i).performClick();
            filters.add(ShadowGPUImage.lastFilter.getClass());
            assertNotSame(activity.sourceBitmap, shown());
            assertTrue(isRed(shown().getPixel(0, 0)));
        }
        assertEquals(18, filters.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(activity.progressDialog);
        click(R.id.effect_none);
        assertSame(activity.flippedBitmap, shown());
    }

    /**
     * Flip mirrors the halves and also becomes the effect base, so sepia and "no effect" both keep
     * blue on the left.
     */
    @Test
    public void flipMirrorsThePhotoAndNoEffectKeepsTheNewOrientation() {
        click(R.id.ivFlip);
        assertTrue(isBlue(shown().getPixel(0, 0)) && isRed(shown().getPixel(shown().getWidth() - 1, 0)));
        assertTrue(isBlue(activity.sourceBitmap.getPixel(0, 0)));
        click(R.id.e_sepia);
        assertTrue(isBlue(shown().getPixel(0, 0)));
        click(R.id.effect_none);
        assertTrue(isBlue(shown().getPixel(0, 0)));
    }

    @Test
    public void withoutAPhotoFlipAndEffectsDoNothing() {
        activity = open(Uri.fromFile(new File("/missing.png")).toString());
        ShadowGPUImage.lastFilter = null;
        click(R.id.ivFlip);
        click(R.id.e_sepia);
        assertNull(activity.photoView.getDrawable());
        assertNull(ShadowGPUImage.lastFilter);
    }

    /**
     * Two stickers are added at the same centre, and the newer one is in edit mode. The later
     * steps rely on 128 px stickers centred at (x, y).
     */
    @Test
    public void stickersBecomeOverlaysThatSelectMoveAndDelete() {
        click(R.id.ivSticker);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottomview).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView stickers = activity.findViewById(R.id.rv_sticker);
        stickers.getChildAt(0).performClick();
        stickers.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OverlayView first = (OverlayView) activity.overlays.get(0);
        OverlayView second = (OverlayView) activity.overlays.get(1);
        assertFalse(first.isInEdit());
        assertTrue(second.isInEdit());

        // Drag the second sticker aside, then tap the first one that it covered.
        ViewGroup canvas = activity.canvasLayout;
        // Centre of the canvas, where both stickers sit at first.
        int x = canvas.getWidth() / 2;
        int y = canvas.getHeight() / 2;
        // Later children get touches first, so this drag moves the newer sticker 70 px right; its
        // left edge ends at x + 6, which leaves the centre uncovered.
        touch(canvas, MotionEvent.ACTION_DOWN, x, y, -1, -1);
        touch(canvas, MotionEvent.ACTION_MOVE, x + 70, y, -1, -1);
        touch(canvas, MotionEvent.ACTION_UP, x + 70, y, -1, -1);
        // This tap now misses the moved sticker and reaches the first one, which becomes the
        // selection.
        touch(canvas, MotionEvent.ACTION_DOWN, x, y, -1, -1);
        touch(canvas, MotionEvent.ACTION_UP, x, y, -1, -1);
        assertSame(first, activity.selectedOverlay);
        assertTrue(first.isInEdit());
        assertFalse(second.isInEdit());

        // The delete handle sits on the 128 px sticker's top-left corner.
        touch(canvas, MotionEvent.ACTION_DOWN, x - 64, y - 64, -1, -1);
        touch(canvas, MotionEvent.ACTION_UP, x - 64, y - 64, -1, -1);
        assertEquals(1, activity.overlays.size());
        assertEquals(-1, canvas.indexOfChild(first));

        // Select the second sticker, then drag its scale handle (bottom-right) a quarter further out.
        touch(canvas, MotionEvent.ACTION_DOWN, x + 70, y, -1, -1);
        touch(canvas, MotionEvent.ACTION_UP, x + 70, y, -1, -1);
        assertTrue(second.isInEdit());
        int width = drawnWidth(second, y);
        // The scale handle is the second sticker's bottom-right corner, at (x + 70 + 64, y + 64).
        // Moving to (x + 150, y + 80) takes the finger from 90.5 px to 113.1 px off the centre at
        // the same 45° angle: a factor of 1.25 with no rotation.
        touch(canvas, MotionEvent.ACTION_DOWN, x + 134, y + 64, -1, -1);
        touch(canvas, MotionEvent.ACTION_MOVE, x + 150, y + 80, -1, -1);
        touch(canvas, MotionEvent.ACTION_UP, x + 150, y + 80, -1, -1);
        // The 0.05 tolerance allows for the frame lines and handles, which add drawn pixels to the
        // row.
        assertEquals(1.25, drawnWidth(second, y) / (double) width, 0.05);

        // A touch on the frame takes the selected overlay out of edit mode.
        touch(canvas, MotionEvent.ACTION_DOWN, 5, 5, -1, -1);
        // (5, 5) lies outside every overlay, so the touch falls through to the frame's listener.
        assertFalse(second.isInEdit());
    }

    /** How many pixels of row y the view draws. */
    private static int drawnWidth(View view, int y) {
        // Renders the view off screen and counts row pixels with any alpha, so transparent parts
        // of the sticker are not counted.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int drawn = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            drawn += Color.alpha(bitmap.getPixel(x, y)) > 0 ? 1 : 0;
        }
        return drawn;
    }

    /**
     * Checks three spinner entries, bold-italic then normal style, and right alignment (END after
     * masking the relative horizontal bits). A size of 40 sp is read back in pixels, and the fifth
     * swatch, confirmed with OK, must become the text colour. Empty text is refused with a toast
     * and the dialog stays open; with text, OK closes it and adds one overlay in edit mode. Cancel
     * on a second dialog adds nothing.
     */
    @Test
    public void textDialogStylesTheTextAndAddsItAsAnOverlay() {
        click(R.id.ivText);
        MainActivity.TextDialog dialog = (MainActivity.TextDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((Spinner) dialog.findViewById(R.id.buttonchange)).getAdapter().getCount());
        dialog.findViewById(R.id.textstypebolditalik).performClick();
        assertEquals(Typeface.BOLD_ITALIC, dialog.textInput.getTypeface().getStyle());
        dialog.findViewById(R.id.textstypenormal).performClick();
        assertEquals(Typeface.NORMAL, dialog.textInput.getTypeface().getStyle());
        dialog.findViewById(R.id.aright).performClick();
        assertEquals(Gravity.END, dialog.textInput.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        ((DiscreteSeekBar) dialog.findViewById(R.id.seekbarbrightness)).setProgress(40);
        assertEquals(40 * activity.getResources().getDisplayMetrics().scaledDensity, dialog.textInput.getTextSize(), 0.5f);

        dialog.findViewById(R.id.imgtextcolor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The swatches are the first child of the picker's horizontal scroll view.
        LinearLayout swatches = (LinearLayout) TestSupport.find(picker.getWindow().getDecorView(), android.widget.HorizontalScrollView.class).getChildAt(0);
        swatches.getChildAt(4).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle lets work posted by the OK click finish before the colour is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(((ColorDrawable) swatches.getChildAt(4).getBackground()).getColor(), dialog.textInput.getCurrentTextColor());

        dialog.findViewById(R.id.llokbutton).performClick();
        assertEquals("Please write text.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.textInput.setText("Radhe Krishna");
        dialog.findViewById(R.id.llokbutton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, activity.overlays.size());
        assertTrue(((OverlayView) activity.overlays.get(0)).isInEdit());

        click(R.id.ivText);
        MainActivity.TextDialog second = (MainActivity.TextDialog) ShadowDialog.getLatestDialog();
        second.findViewById(R.id.llcancelbutton).performClick();
        assertFalse(second.isShowing());
        assertEquals(1, activity.overlays.size());
    }

    /**
     * If the interstitial is not loaded when the save runs, AdManager.show calls the close
     * listener at once, so the save screen still opens. The intent must carry "No" and a path
     * inside FOLDER_NAME that starts with FILE_PREFIX. The file must be as wide as the canvas,
     * keep red in its left quarter, show frame05's edge colour in its left column, and be
     * announced by a broadcast carrying its file URI.
     */
    @Test
    public void saveWritesTheCanvasAndOpensTheSaveScreenAfterTheAd() throws Exception {
        AdManager.getInstance().load(activity);
        shadowOf(activity).clickMenuItem(R.id.save);
        // The save screen may open after the save call returns, so the test waits for it.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("No", next.getStringExtra("isfrom_gallery"));
        File saved = new File(next.getStringExtra("filepath123"));
        assertEquals(AppConstants.FOLDER_NAME, saved.getParentFile().getName());
        assertTrue(saved.getName().startsWith(AppConstants.FILE_PREFIX));
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(activity.canvasLayout.getWidth(), image.getWidth());
        assertTrue(isRed(image.getPixel(image.getWidth() / 4, image.getHeight() / 2)));
        assertEquals(TestSupport.frameEdge(R.drawable.frame05), image.getPixel(0, image.getHeight() / 2));
        // Any broadcast whose data is the saved file's URI counts.
        boolean scanned = false;
        for (Intent broadcast : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            scanned |= Uri.fromFile(saved).equals(broadcast.getData());
        }
        assertTrue(scanned);
    }

    /**
     * A plain file with the folder's name leaves the save unable to write; the save must show
     * save_failed and start no activity.
     */
    @Test
    public void aSaveThatCannotWriteSaysSoAndOpensNothing() throws Exception {
        AdManager.getInstance().load(activity);
        // A file where the folder belongs leaves the save no place to write.
        assertTrue(new File(Environment.getExternalStorageDirectory(), AppConstants.FOLDER_NAME).createNewFile());
        shadowOf(activity).clickMenuItem(R.id.save);
        String failed = activity.getString(R.string.save_failed);
        TestSupport.waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The Up button closes the open effects panel without finishing the screen; back, with no
     * panel open, then finishes it.
     */
    @Test
    public void backAndUpCloseOnePanelAtATimeThenLeave() {
        click(R.id.ivEffeccts);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scrollEffects).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
