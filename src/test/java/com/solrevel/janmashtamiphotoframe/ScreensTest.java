/*
 * Drives the app's screens under Robolectric in the order a user reaches them: the start screen
 * requests storage, sends a pick to the album picker and passes the chosen URI to the frame
 * choice, which passes the chosen frame to the editor. The gallery and save screens work on real
 * PNG files placed in the app's folder on external storage. Each test reads the intents the
 * activities start through their shadows instead of launching them, and it answers with
 * receiveResult in place of the returning screen. Glide is torn down after every test so that its
 * state does not carry into the next test.
 */
package com.solrevel.janmashtamiphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.sangcomz.fishbun.PickerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** The start, the saved photos, the frame choice and the save screen, as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Glide keeps a process-wide instance, and tearing it down makes the next test build a fresh
     * one.
     */
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Writes a 64x32 red and blue PNG into the cache directory and renames it into the app's
     * folder. That folder is where the gallery and the save screen read files from. mkdirs runs
     * first because renameTo fails if the target folder is missing. The assert stops the test at
     * that point instead of passing on a file that does not exist.
     */
    private static File savedPhoto(String name) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.FOLDER_NAME);
        folder.mkdirs();
        File photo = new File(folder, name);
        assertTrue(TestSupport.writePhoto(name, Color.RED, Color.BLUE).renameTo(photo));
        return photo;
    }

    /**
     * setup() runs the save screen through create, start and resume, with the file path and the
     * gallery flag under the keys it reads. Tests pass "Yes" when the screen is reached from the
     * gallery and "No" after a fresh save.
     */
    private static SaveActivity openSaveScreen(File photo, String fromGallery) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class)
                .putExtra("filepath123", photo.getAbsolutePath()).putExtra("isfrom_gallery", fromGallery);
        return Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
    }

    @Test
    public void startAsksForStorageThenPicksAPhotoForTheFrameChoiceOrOpensTheSavedPhotos() {
        // setup() brings the activity to resumed, so the storage request it makes on start is
        // already recorded on its shadow.
        SelectImageActivity start = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
        start.findViewById(R.id.btnPickPhoto).performClick();
        ShadowActivity.IntentForResult album = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(PickerActivity.class.getName(), album.intent.getComponent().getClassName());
        // The picker is built from the exact intent the start screen sent, so the picker receives
        // the same options it would in the app. The picker then starts the system picker for a
        // result.
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, album.intent).setup().get();
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Answers the system picker with one content URI, which the picker must return in a list
        // under intent_path.
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(photo));
        ArrayList<Uri> paths = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("intent_path");
        assertEquals(photo, paths.get(0));

        // Returns the picker's code and intent to the start screen under its own request. The
        // start screen must then open the frame choice with the URI as a string extra.
        shadowOf(start).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent frameChoice = shadowOf(start).getNextStartedActivity();
        assertEquals(SelectFrameActivity.class.getName(), frameChoice.getComponent().getClassName());
        assertEquals(photo.toString(), frameChoice.getStringExtra("imageUri"));

        start.findViewById(R.id.btnMyPhotos).performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCancelledPickOpensNothing() {
        SelectImageActivity start = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        start.findViewById(R.id.btnPickPhoto).performClick();
        ShadowActivity.IntentForResult album = shadowOf(start).getNextStartedActivityForResult();
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, album.intent).setup().get();
        // The system picker is cancelled with no data, and the picker must pass RESULT_CANCELED on
        // instead of building a list.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        // Empties the started-intent queue, so that only an intent caused by the cancelled result
        // below can make the null check fail.
        shadowOf(start).clearNextStartedActivities();
        shadowOf(start).receiveResult(album.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void savedPhotosListNewestFirstAndATapOpensTheSaveScreenFromTheGallery() throws Exception {
        // The photo named with 2000 is expected at position 0, so tapping the first child must
        // open that file rather than the 1000 one.
        savedPhoto(AppConstants.FILE_PREFIX + "1000.jpg");
        File newest = savedPhoto(AppConstants.FILE_PREFIX + "2000.jpg");
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // Runs pending main-looper work so the list is laid out and getChildAt finds children.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = gallery.findViewById(R.id.mRecycleview);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), next.getStringExtra("filepath123"));
        // "Yes" marks the save screen as reached from the gallery, which decides where a delete
        // returns to.
        assertEquals("Yes", next.getStringExtra("isfrom_gallery"));
    }

    @Test
    public void frameChoicePreviewsTheTappedFrameAndNextOpensTheEditorWithIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectFrameActivity.class).putExtra("imageUri", "file:///photo.png");
        SelectFrameActivity activity = Robolectric.buildActivity(SelectFrameActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView frames = activity.findViewById(R.id.mRecycleview);
        // The list holds 24 frames, and the child at index 3 is expected to select frame04.
        assertEquals(24, frames.getAdapter().getItemCount());
        frames.getChildAt(3).performClick();
        // A drawable cannot be compared with a resource id, so the check compares the same edge
        // pixel from the preview and from the decoded frame04.
        assertEquals(TestSupport.frameEdge(R.drawable.frame04), TestSupport.frameEdge((ImageView) activity.findViewById(R.id.ivFrame)));
        shadowOf(activity).clickMenuItem(R.id.next);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        // The editor gets the frame as a drawable resource id under "Drawable" and the photo
        // string unchanged under "imageUri".
        assertEquals(R.drawable.frame04, editor.getIntExtra("Drawable", 0));
        assertEquals("file:///photo.png", editor.getStringExtra("imageUri"));
    }

    @Test
    public void saveScreenShowsTheImageAndToastsOnlyAfterASave() throws Exception {
        SaveActivity activity = openSaveScreen(savedPhoto("shown.jpg"), "No");
        // Opened after a fresh save (flag "No"), the screen toasts "Save Image" at once.
        assertEquals("Save Image", ShadowToast.getTextOfLatestToast());
        ImageView image = activity.findViewById(R.id.ivImage);
        // The image loads off the main thread, so the test polls until the ImageView has a
        // drawable.
        TestSupport.waitUntil(() -> image.getDrawable() != null);

        // Resetting first means the null check below sees only toasts from the screen opened from
        // the gallery.
        ShadowToast.reset();
        openSaveScreen(savedPhoto("again.jpg"), "Yes");
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheImageToEachAppOrSaysThatNoneIsThere() throws Exception {
        File photo = savedPhoto("share.jpg");
        SaveActivity activity = openSaveScreen(photo, "No");
        int[] buttons = {R.id.ivWhats, R.id.ivfacebook, R.id.ivInsta};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            assertEquals(Uri.parse("file://" + photo.getAbsolutePath()), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // The generic share button goes through a chooser instead of naming a package.
        activity.findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // With activity checking on, Robolectric throws on a start that no activity resolves. The
        // screen must handle that and toast noappfound.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.ivWhats).performClick();
        assertEquals(activity.getString(R.string.noappfound), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndRestartsWhereTheUserCameFrom() throws Exception {
        File photo = savedPhoto("delete.jpg");
        SaveActivity activity = openSaveScreen(photo, "No");
        shadowOf(activity).clickMenuItem(R.id.delete);
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // A negative answer must close the dialog and leave the file in place.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(question.isShowing());
        assertTrue(photo.exists());

        shadowOf(activity).clickMenuItem(R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(photo.exists());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectImageActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        File fromGallery = savedPhoto("gallery.jpg");
        SaveActivity galleryScreen = openSaveScreen(fromGallery, "Yes");
        // deleteImage is called directly, skipping the dialog. When the screen came from the
        // gallery, it returns to the gallery rather than the start screen.
        galleryScreen.deleteImage();
        assertEquals(GalleryActivity.class.getName(), shadowOf(galleryScreen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsOpenTheirStorePages() throws Exception {
        SaveActivity activity = openSaveScreen(savedPhoto("more.jpg"), "No");
        // Each more-apps button starts an intent whose data is a store page URL.
        activity.findViewById(R.id.more_birthday).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.happybirthdayphotoframe",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.more_night).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.goodnightphotoframe",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theNativeAdIsShownInItsPlaceholder() throws Exception {
        SaveActivity activity = openSaveScreen(savedPhoto("ad.jpg"), "No");
        FrameLayout placeholder = activity.findViewById(R.id.fl_adplaceholder);
        // The ad view must be the placeholder's only child, with the ad's headline in its headline
        // view and the icon view invisible. Its star rating view must be the layout's ad_stars
        // view.
        assertEquals(1, placeholder.getChildCount());
        UnifiedNativeAdView adView = (UnifiedNativeAdView) placeholder.getChildAt(0);
        assertEquals(adView.getNativeAd().getHeadline(), ((TextView) adView.getHeadlineView()).getText().toString());
        assertEquals(View.INVISIBLE, adView.getIconView().getVisibility());
        assertSame(adView.findViewById(R.id.ad_stars), adView.getStarRatingView());
    }
}
