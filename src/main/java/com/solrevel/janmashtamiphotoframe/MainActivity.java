/*
 * Builds a photo-frame editor screen: a picked photo is loaded into photoView beneath a frame
 * image inside canvasLayout. Tab buttons open panels for frames, stickers, effects and a strength
 * seek bar, or start the flip, gallery and text actions. Stickers and rendered text become
 * OverlayView children of canvasLayout and are tracked in overlays, and selectOverlay takes the
 * previous pick out of edit mode. Effects run GPUImage filters on sourceBitmap, while
 * flippedBitmap keeps the unfiltered, mirrored photo for the "none" choice. Saving snapshots
 * canvasLayout's drawing cache and writes it as a PNG in a background task, then opens
 * SaveActivity or shows an ad depending on saveAfterEdit.
 */
package com.solrevel.janmashtamiphotoframe;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.FishBunCreator;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import multitouch.MoveZoomTouchListener;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import pl.aprilapps.easyphotopicker.EasyImage;

import com.solrevel.janmashtamiphotoframe.widget.OverlayView;

/**
 * The activity is the click listener for all seven tab buttons, and its inner classes use its
 * fields directly, so frameResId, overlays, selectedOverlay and the bitmaps are shared by the
 * dialog, the adapters and the save task.
 */
public class MainActivity extends AppCompatActivity implements
        View.OnClickListener {
    public ArrayList<FrameItem> frames = new ArrayList<>();
    CollageView photoView;
    /**
     * After a flip, originalBitmap and sourceBitmap both hold the shown photo, and sourceBitmap is
     * what every filter starts from. flippedBitmap is mirrored on each flip in step with the
     * display and is what the "none" effect restores.
     */
    Bitmap originalBitmap,sourceBitmap,flippedBitmap;
    private RecyclerView bottomList;
    /**
     * String form of the photo URI; it comes from the launch intent and is replaced by the first
     * URI returned from the album picker.
     */
    String imageUri;
    /**
     * Resource id of the frame shown in frameView; it starts from the launching intent and is
     * replaced by taps in the frame list.
     */
    private int frameResId;
    private ImageView galleryButton;
    /**
     * Every overlay added to canvasLayout, in the order added. It is created at the end of
     * onCreate, and clicks only arrive after onCreate returns, so addOverlay never sees it unset.
     */
    ArrayList<View> overlays;
    /**
     * The overlay last put into edit mode; tab taps and save clear its edit state but keep the
     * reference.
     */
    OverlayView selectedOverlay;
    ProgressDialog progressDialog;
    /**
     * Read only after a successful save: true opens SaveActivity, false shows an ad. It starts
     * false.
     */
    boolean saveAfterEdit = false;
    /**
     * Absolute path of the last successfully written PNG, copied over from SaveImageTask and
     * handed to SaveActivity.
     */
    private String savedPath;
    private ImageView effectsButton;
    private ImageView brightnessButton;
    /**
     * Its listener is built with this activity; it is reset to 0 when a new photo is picked and
     * hidden whenever an effect is picked.
     */
    SeekBar strengthSeekBar;
    RelativeLayout canvasLayout;
    private HorizontalScrollView effectsScroll;
    private LinearLayout bottomPanel;
    private ImageView stickerButton;
    private ImageView textButton;
    /**
     * Drawing-cache snapshot of canvasLayout, taken on the UI thread and read by SaveImageTask in
     * the background.
     */
    private Bitmap cacheBitmap;
    private ImageView frameView;
    private ImageView frameButton;
    private ImageView flipButton;

    /**
     * Opens an album picker whose result comes back to onActivityResult under
     * FishBun.ALBUM_REQUEST_CODE. When storage permission is reported as granted but
     * EasyImage.requestStoragePermission returns true, the method returns without opening the
     * picker; in every other case both branches build the same picker.
     */
    private void openPicker() {
        FishBun fishBun;
        GlideAdapter imageAdapter;
        if (hasStoragePermission()) {
            if (EasyImage.requestStoragePermission(this, 1)) {
                return;
            }
            fishBun = FishBun.with(this);
            imageAdapter = new GlideAdapter();
        } else {
            fishBun = FishBun.with(this);
            imageAdapter = new GlideAdapter();
        }
        FishBunCreator creator = fishBun.setImageAdapter(imageAdapter);
        creator.setIsUseDetailView(false);
        // Min and max of 1 make the picker return exactly one photo, which is why onActivityResult
        // reads only the first URI.
        creator.setMaxCount(1);
        creator.setMinCount(1);
        creator.setPickerSpanCount(4);
        creator.setActionBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent),
                ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), false);
        creator.setActionBarTitleColor(Color.parseColor("#ffffff"));
        creator.setAlbumSpanCount(2, 4);
        creator.setButtonInAlbumActivity(false);
        creator.setCamera(false);
        creator.setReachLimitAutomaticClose(false);
        creator.setAllViewTitle("All");
        creator.setActionBarTitle("Image Library");
        creator.textOnImagesSelectionLimitReached("Do not select more then one");
        creator.textOnNothingSelected("Nothing Selected");
        creator.startAlbum();
    }

    /**
     * Hands the ad manager a listener built with this activity; it is called after a save when
     * saveAfterEdit is false.
     */
    private void showAd() {
        AdManager.getInstance().show(new AdClosedListener(this));
    }

    /**
     * Draws the whole bitmap through an identity matrix with filtering on, so the result has the
     * same width and height as the input.
     */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Mirrors with a scale matrix: mode 1 negates y (top to bottom) and mode 2 negates x (left to
     * right). For example, on a 100x50 bitmap mode 2 moves column 0 to column 99 and keeps the
     * size 100x50. Any other mode returns null instead of a bitmap.
     */
    public static Bitmap flipBitmap(Bitmap source, int mode) {
        Matrix matrix = new Matrix();
        if (mode == 1) {
            matrix.preScale(1, -1);
        } else if (mode == 2) {
            matrix.preScale(-1, 1);
        } else {
            return null;
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix,
                true);

    }

    /**
     * A resource id is used only when bitmap is null; text overlays pass 0 together with a
     * rendered bitmap. The overlay fills the canvas and becomes the selected one.
     */
    private void addOverlay(final int resId, Bitmap bitmap) {
        final OverlayView overlayView = new OverlayView(this);
        if (bitmap == null) {
            overlayView.setImageResource(resId);
        } else {
            overlayView.setBitmap(bitmap);
        }
        overlayView.setOperationListener(new OverlayOperationListener(this, overlayView));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Added last, so the overlay is drawn above canvasLayout's earlier children and is part of
        // the drawing-cache snapshot that saveImage takes.
        canvasLayout.addView(overlayView, layoutParams);
        overlays.add(overlayView);
        // Selecting the new overlay takes any earlier one out of edit mode.
        selectOverlay(overlayView);
    }

    /**
     * Only a visible panel is animated and hidden, so calling this on a hidden panel does nothing.
     * INVISIBLE keeps the panel's layout space.
     */
    private void hidePanel(View panel) {
        if (panel.getVisibility() == View.VISIBLE) {
            panel.startAnimation(createSlideOutAnimation());
            panel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hiding also resets panelButton to white; showing leaves the highlight that highlightTab set
     * before the call.
     */
    private void togglePanel(View panel, View panelButton) {
        if (panel.getVisibility() == View.VISIBLE) {
            panel.startAnimation(createSlideOutAnimation());
            panel.setVisibility(View.INVISIBLE);
            panelButton.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            panel.startAnimation(createSlideInAnimation());
            panel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Precondition: overlayView is non-null, since it is dereferenced after the assignment. The
     * old selection leaves edit mode first, so only the newest pick is in edit mode.
     */
    void selectOverlay(OverlayView overlayView) {
        if (this.selectedOverlay != null) {
            this.selectedOverlay.setInEdit(false);
        }
        this.selectedOverlay = overlayView;
        this.selectedOverlay.setInEdit(true);
    }

    /**
     * @param name name of drawable
     * @return id of drawable
     */
    private int getDrawableId(String name) {
        // Looks the drawable up by its full resource name; for example, the name "x" becomes
        // "<package>:drawable/x". getIdentifier returns 0 when no drawable has that name.
        return getResources().getIdentifier(
                getPackageName() + ":drawable/" + name, null, null);
    }

    private void setPhotoBitmap(Bitmap bitmap) {
        photoView.setImageBitmap(bitmap);
    }

    /**
     * Resets all seven tab buttons to white and then marks view with button_color, so one tab
     * looks active; a null view leaves all of them white.
     */
    private void highlightTab(View view) {
        flipButton.setBackgroundColor(getResources().getColor(R.color.white));
        brightnessButton.setBackgroundColor(getResources().getColor(R.color.white));
        effectsButton.setBackgroundColor(getResources().getColor(R.color.white));
        stickerButton.setBackgroundColor(getResources().getColor(R.color.white));
        textButton.setBackgroundColor(getResources().getColor(R.color.white));
        frameButton.setBackgroundColor(getResources().getColor(R.color.white));
        galleryButton.setBackgroundColor(getResources().getColor(R.color.white));
        if (view != null) {
            view.setBackgroundColor(getResources().getColor(R.color.button_color));
        }
    }

    /**
     * A dialog is created only when none is showing, so a second call while one is up keeps the
     * first message.
     */
    private void showProgress(String message) {
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage(message);
            this.progressDialog.show();
        }
    }

    /**
     * Sends the saved file path under the extra "filepath123" and sets "isfrom_gallery" to "No".
     * It must run after a successful save has set savedPath.
     */
    final void openSaveScreen() {
        Intent intent = new Intent(this, SaveActivity.class);
        intent.putExtra("filepath123", this.savedPath);
        intent.putExtra("isfrom_gallery", "No");
        startActivity(intent);
    }

    /**
     * Takes the snapshot on the UI thread, and the background task only compresses it. When
     * getDrawingCache returns null, no task starts and no message is shown.
     */
    private void saveImage() {
        canvasLayout.setDrawingCacheEnabled(true);
        cacheBitmap = canvasLayout.getDrawingCache();
        if (cacheBitmap != null) {
            new SaveImageTask().execute();
        }
    }

    private boolean hasStoragePermission() {
        return EasyImage.hasStoragePermission(this);
    }

    /**
     * Clears the field after dismissing, so the next showProgress builds a fresh dialog.
     */
    final void hideProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Moves the view from one parent width to the right into its place over 500 ms, speeding up as
     * it goes.
     */
    private Animation createSlideInAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT,
                0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        return translateAnimation;
    }

    /**
     * The reverse move: from its place out by one parent width to the right, over 500 ms.
     */
    private Animation createSlideOutAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        return translateAnimation;
    }

    /**
     * Runs the chosen filter on sourceBitmap and shows the output without replacing sourceBitmap,
     * so filters never stack: picking sepia and then contrast gives contrast on the unfiltered
     * source. Does nothing while sourceBitmap is null.
     */
    public void applyEffect(EffectFilters.EffectType effectType) {
        if (sourceBitmap != null) {
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.setImage(sourceBitmap);
            gpuImage.setFilter(EffectFilters.buildFilter(this, effectType));
            setPhotoBitmap(gpuImage.getBitmapWithFilterApplied());
        }
    }

    /**
     * Called from the effect thumbnails with the tapped view; each id maps to one EffectType. An
     * id that matches none still shows the progress dialog and hides it later.
     */
    public void buttonClicked(View view) {
        showProgress("Applying Effect");
        strengthSeekBar.setVisibility(View.INVISIBLE);
        EffectFilters.EffectType effectType;
        if (view.getId() == R.id.effect_none) {
            // "None" shows flippedBitmap, the unfiltered photo in its current mirror state,
            // instead of running a filter.
            setPhotoBitmap(flippedBitmap);
        } else if (view.getId() == R.id.e_amatorka) {
            effectType = EffectFilters.EffectType.LOOKUP_AMATORKA;
            applyEffect(effectType);

        } else if (view.getId() == R.id.e_colorbalance) {
            effectType = EffectFilters.EffectType.COLOR_BALANCE;
            applyEffect(effectType);

        } else if (view.getId() == R.id.e_contrast) {
            effectType = EffectFilters.EffectType.CONTRAST;
            applyEffect(effectType);

        } else if (view.getId() == R.id.e_emboss) {
            effectType = EffectFilters.EffectType.EMBOSS;
            applyEffect(effectType);

        } else if (view.getId() == R.id.e_exposure) {
            effectType = EffectFilters.EffectType.EXPOSURE;
            applyEffect(effectType);

        } else if (view.getId() == R.id.e_falsecolor) {
            effectType = EffectFilters.EffectType.FALSE_COLOR;
            applyEffect(effectType);

        } else if (view.getId() == R.id.e_gamma) {
            effectType = EffectFilters.EffectType.GAMMA;
            applyEffect(effectType);

        } else if (view.getId() == R.id.e_haze) {
            effectType = EffectFilters.EffectType.HAZE;
            applyEffect(effectType);

        } else if (view.getId() == R.id.e_hightlightshadow) {
            effectType = EffectFilters.EffectType.HIGHLIGHT_SHADOW;
            applyEffect(effectType);

        } else if (view.getId() == R.id.e_hue) {
            effectType = EffectFilters.EffectType.HUE;
            applyEffect(effectType);

        } else if (view.getId() == R.id.e_kuwahra) {
            effectType = EffectFilters.EffectType.KUWAHARA;
            applyEffect(effectType);

        } else if (view.getId() == R.id.e_monochrome) {
            effectType = EffectFilters.EffectType.MONOCHROME;
            applyEffect(effectType);

        } else if (view.getId() == R.id.e_posterize) {
            effectType = EffectFilters.EffectType.POSTERIZE;
            applyEffect(effectType);

        } else if (view.getId() == R.id.e_saturation) {
            effectType = EffectFilters.EffectType.SATURATION;
            applyEffect(effectType);

        } else if (view.getId() == R.id.e_sepia) {
            effectType = EffectFilters.EffectType.SEPIA;
            applyEffect(effectType);

        } else if (view.getId() == R.id.e_sharpness) {
            effectType = EffectFilters.EffectType.SHARPEN;
            applyEffect(effectType);

        } else if (view.getId() == R.id.e_tonecurve) {
            effectType = EffectFilters.EffectType.TONE_CURVE;
            applyEffect(effectType);

        } else if (view.getId() == R.id.e_vintage) {
            effectType = EffectFilters.EffectType.VIGNETTE;
            applyEffect(effectType);

        }
        // The filter has already run on this thread before this point, so the dialog closes a
        // fixed 1000 ms later, not when the work ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.hideProgress();
            }
        }, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // EasyImage sees every result first; the album result is then handled below on its own.
        EasyImage.handleActivityResult(requestCode, resultCode, intent, this, new ImagePickerCallback(this));

        // Only the album's own request with RESULT_OK is handled here, and only the first returned
        // URI is used.
        if (requestCode == FishBun.ALBUM_REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<Uri> paths = intent.getParcelableArrayListExtra(FishBun.INTENT_PATH);
            if (paths.size() > 0) {
                imageUri = paths.get(0).toString();

                if (imageUri != null) {
                    // Resets the strength bar to 0 before the new photo loads.
                    strengthSeekBar.setProgress(0);
                    loadSelectedImage();
                }
            }
        }
        // Runs for any result, including a cancelled pick, so the gallery tab does not stay
        // highlighted.
        galleryButton.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onBackPressed() {
        // Closes one open panel per press, in the order bottomPanel, strength bar, effects, frame
        // list. Only when all four are hidden does the normal back action run.
        if (bottomPanel.getVisibility() == View.VISIBLE) {
            hidePanel(bottomPanel);
        } else if (strengthSeekBar.getVisibility() == View.VISIBLE) {
            hidePanel(strengthSeekBar);
        } else if (effectsScroll.getVisibility() == View.VISIBLE) {
            hidePanel(effectsScroll);
        } else if (bottomList.getVisibility() == View.VISIBLE) {
            hidePanel(bottomList);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each tab takes the current overlay out of edit mode, hides the other panels and highlights
     * itself. Tabs that set a panel toggle it at the end. Flip, gallery, sticker and
     * text return early.
     */
    @Override
    public void onClick(View view) {
        ImageView tabButton;
        View panel;
        switch (view.getId()) {
            case R.id.ivBraightness:
                if (selectedOverlay != null) {
                    selectedOverlay.setInEdit(false);
                }
                highlightTab(brightnessButton);
                hidePanel(bottomList);
                hidePanel(bottomPanel);
                hidePanel(effectsScroll);
                panel = strengthSeekBar;
                tabButton = brightnessButton;
                break;
            case R.id.ivEffeccts:
                if (selectedOverlay != null) {
                    selectedOverlay.setInEdit(false);
                }
                highlightTab(effectsButton);
                hidePanel(bottomList);
                hidePanel(bottomPanel);
                hidePanel(strengthSeekBar);
                panel = effectsScroll;
                tabButton = effectsButton;
                break;
            case R.id.ivFlip:
                // Flip does nothing until photoView is showing a drawable. That drawable must be a
                // BitmapDrawable, or the casts below fail.
                if (!(photoView == null || photoView.getDrawable() == null)) {

                    if (selectedOverlay != null) {
                        selectedOverlay.setInEdit(false);
                    }
                    hidePanel(effectsScroll);
                    hidePanel(bottomPanel);
                    hidePanel(strengthSeekBar);
                    hidePanel(bottomList);
                    highlightTab(flipButton);
                    // Copies the shown bitmap, which may carry a filter, and flips the copy for
                    // display. flippedBitmap is flipped separately so "none" shows the same
                    // orientation, and two flips in a row bring both back to the starting
                    // orientation. originalBitmap and sourceBitmap then take the shown result, so
                    // later filters start from the flipped image, including any filter that was
                    // showing.
                    Bitmap shownCopy = Bitmap.createBitmap(((BitmapDrawable) photoView.getDrawable()).getBitmap());
                    flippedBitmap = flipBitmap(flippedBitmap, 2);
                    Bitmap flipped = flipBitmap(shownCopy, 2);
                    photoView.setImageBitmap(flipped);
                    originalBitmap = Bitmap.createBitmap(((BitmapDrawable) photoView.getDrawable()).getBitmap());
                    sourceBitmap = originalBitmap;
                    return;
                }
                return;
            case R.id.ivFrameSelect:
                if (selectedOverlay != null) {
                    selectedOverlay.setInEdit(false);
                }
                highlightTab(frameButton);
                hidePanel(effectsScroll);
                hidePanel(bottomPanel);
                hidePanel(strengthSeekBar);
                panel = bottomList;
                tabButton = frameButton;
                break;
            case R.id.ivGallery:
                if (selectedOverlay != null) {
                    selectedOverlay.setInEdit(false);
                }
                highlightTab(galleryButton);
                hidePanel(bottomList);
                hidePanel(bottomPanel);
                hidePanel(effectsScroll);
                hidePanel(strengthSeekBar);
                openPicker();
                return;
            case R.id.ivSticker:
                highlightTab(stickerButton);
                hidePanel(bottomList);
                hidePanel(effectsScroll);
                hidePanel(strengthSeekBar);
                // The sticker tab toggles bottomPanel first and only then takes the selected
                // overlay out of edit mode.
                togglePanel(bottomPanel, stickerButton);
                if (selectedOverlay != null) {
                    selectedOverlay.setInEdit(false);
                    return;
                }
                return;
            case R.id.ivText:
                if (selectedOverlay != null) {
                    selectedOverlay.setInEdit(false);
                }
                highlightTab(textButton);
                hidePanel(bottomList);
                hidePanel(bottomPanel);
                hidePanel(strengthSeekBar);
                hidePanel(effectsScroll);
                TextDialog textDialog = new TextDialog(this);
                // Not cancelable, so the dialog closes only through its own OK or cancel buttons.
                textDialog.setCancelable(false);
                textDialog.show();

                return;
            default:
                return;
        }
        // Only the brightness, effects and frame tabs reach this line, and each of them set panel
        // and tabButton before breaking.
        togglePanel(panel, tabButton);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // lets file:// URIs be passed to other apps without a crash
            try {

                // Called through reflection; any failure is only printed, and startup continues.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Edit Photo");
        canvasLayout = (RelativeLayout) findViewById(R.id.rlMain);
        frameView = findViewById(R.id.ivFrame);
        photoView = (CollageView) findViewById(R.id.ivPhto);
        effectsButton = findViewById(R.id.ivEffeccts);
        brightnessButton = findViewById(R.id.ivBraightness);
        strengthSeekBar = findViewById(R.id.seekBar1);
        textButton = findViewById(R.id.ivText);
        frameButton = findViewById(R.id.ivFrameSelect);
        galleryButton = findViewById(R.id.ivGallery);
        effectsScroll = findViewById(R.id.scrollEffects);
        bottomPanel = findViewById(R.id.ll_bottomview);
        // The frame comes from the "Drawable" extra, with frame01 as the default. It is applied
        // twice: once directly here, then again through Glide with FrameLoadListener.
        frameResId = getIntent().getIntExtra("Drawable", R.drawable.frame01);
        frameView.setImageResource(frameResId);
        imageUri = getIntent().getStringExtra("imageUri");
        // The URI from the "imageUri" extra is loaded right away; a later gallery pick replaces
        // it.
        loadSelectedImage();

        RequestBuilder<Drawable> request = Glide.with(this).load(Integer.valueOf(frameResId));
        request.listener(new FrameLoadListener(this));
        request.into(frameView);
        photoView.setOnTouchListener(new MoveZoomTouchListener());
        RecyclerView stickerList = (RecyclerView) findViewById(R.id.rv_sticker);
        stickerButton = findViewById(R.id.ivSticker);
        flipButton = findViewById(R.id.ivFlip);
        bottomList = (RecyclerView) findViewById(R.id.mRecycleview);
        frameView.setOnTouchListener(new FrameTouchListener(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        bottomList.setLayoutManager(linearLayoutManager);
        stickerList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        stickerList.setAdapter(new StickerAdapter(StickerRepository.getStickers()));
        stickerList.addItemDecoration(new ItemSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.two)));
        // List order sets the thumbnail positions. FrameAdapter keeps this same list, so position
        // n maps to frames.get(n).drawableRes.
        frames.add(new FrameItem(R.drawable.frame01, "1"));
        frames.add(new FrameItem(R.drawable.frame02, "2"));
        frames.add(new FrameItem(R.drawable.frame03, "3"));
        frames.add(new FrameItem(R.drawable.frame04, "4"));
        frames.add(new FrameItem(R.drawable.frame05, "5"));
        frames.add(new FrameItem(R.drawable.frame06, "6"));
        frames.add(new FrameItem(R.drawable.frame07, "7"));
        frames.add(new FrameItem(R.drawable.frame08, "8"));
        frames.add(new FrameItem(R.drawable.frame09, "9"));
        frames.add(new FrameItem(R.drawable.frame10, "10"));
        frames.add(new FrameItem(R.drawable.frame11, "11"));
        frames.add(new FrameItem(R.drawable.frame12, "12"));
        frames.add(new FrameItem(R.drawable.frame13, "13"));
        frames.add(new FrameItem(R.drawable.frame14, "14"));
        frames.add(new FrameItem(R.drawable.frame15, "15"));
        frames.add(new FrameItem(R.drawable.frame16, "16"));
        frames.add(new FrameItem(R.drawable.frame17, "17"));
        frames.add(new FrameItem(R.drawable.frame18, "18"));
        frames.add(new FrameItem(R.drawable.frame19, "19"));
        frames.add(new FrameItem(R.drawable.frame20, "20"));
        frames.add(new FrameItem(R.drawable.frame21, "21"));
        frames.add(new FrameItem(R.drawable.frame22, "22"));
        frames.add(new FrameItem(R.drawable.frame23, "23"));
        frames.add(new FrameItem(R.drawable.frame24, "24"));
        bottomList.setAdapter(new FrameAdapter(frames));
        // Starts hidden, so the first tap on the frame tab slides it in.
        bottomList.setVisibility(View.INVISIBLE);
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        Toast.makeText(this, "Processing...", Toast.LENGTH_SHORT).show();
        strengthSeekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));
        brightnessButton.setOnClickListener(MainActivity.this);
        effectsButton.setOnClickListener(MainActivity.this);
        textButton.setOnClickListener(MainActivity.this);
        stickerButton.setOnClickListener(MainActivity.this);
        flipButton.setOnClickListener(MainActivity.this);
        frameButton.setOnClickListener(MainActivity.this);
        galleryButton.setOnClickListener(MainActivity.this);
        overlays = new ArrayList<>();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != android.R.id.home) {
            // Save first takes the selected overlay out of edit mode so the snapshot shows it that
            // way, hides every panel and then captures. Home goes through onBackPressed, which
            // closes one panel or leaves the screen.
            if (itemId == R.id.save) {
                if (selectedOverlay != null) {
                    selectedOverlay.setInEdit(false);
                }
                hidePanel(bottomList);
                hidePanel(bottomPanel);
                hidePanel(effectsScroll);
                hidePanel(strengthSeekBar);
                saveImage();
            }
        } else {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Modal editor for overlay text: the user types, styles and aligns text inside imageLayout,
     * and OK renders that layout into a bitmap that becomes a new overlay. typeface carries the
     * spinner's font choice into the style buttons.
     */
    public class TextDialog extends Dialog implements View.OnClickListener {
        Typeface typeface;
        EditText textInput;
        private RelativeLayout imageLayout;
        private TextView okButton, cancelButton;
        private ImageView alignLeftButton, boldButton, italicButton, alignCenterButton, alignRightButton, normalButton, colorButton, boldItalicButton;
        private Spinner fontSpinner;

        private TextDialog(AppCompatActivity activity) {
            super(activity);
        }

        /**
         * Sets the color of the input text; the color picker's listeners are built with this
         * dialog.
         */
        final void setTextColor(int color) {
            textInput.setTextColor(color);
        }

        /**
         * Opens a color picker that starts at white and uses the flower wheel at density 12; its
         * selected, ok and cancel listeners each get this dialog.
         */
        private void pickTextColor() {
            ColorPickerDialogBuilder colorPickerBuilder = ColorPickerDialogBuilder.with(MainActivity.this);
            colorPickerBuilder.setTitle("Choose color");
            colorPickerBuilder.initialColor(Color.WHITE);
            colorPickerBuilder.wheelType(ColorPickerView.WheelType.FLOWER);
            colorPickerBuilder.density(12);
            colorPickerBuilder.setOnColorSelectedListener(new ColorSelectedListener(this));
            colorPickerBuilder.setPositiveButton("ok", new ColorOkListener(this));
            colorPickerBuilder.setNegativeButton("cancel", new ColorCancelListener(this));
            colorPickerBuilder.build().show();
        }

        private Bitmap captureText() {
            // Renders imageLayout at its laid-out size into an ARGB_8888 bitmap, so empty areas
            // stay transparent. The layout must already be measured, since createBitmap rejects a
            // zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(imageLayout.getWidth(), imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
            imageLayout.draw(new Canvas(bitmap));
            return bitmap;
        }

        @Override
        public void onClick(View view) {
            int gravity;
            // Only the three alignment buttons break out to setGravity; every other button returns
            // inside its case.
            switch (view.getId()) {
                case R.id.acenter:
                    gravity = Gravity.CENTER;
                    break;
                case R.id.alignleft:
                    gravity = Gravity.START;
                    break;
                case R.id.aright:
                    gravity = Gravity.END;
                    break;
                case R.id.imgtextcolor:
                    pickTextColor();
                    return;
                case R.id.llcancelbutton:
                    dismiss();
                    textButton.setBackgroundColor(getResources().getColor(R.color.white));
                    return;
                case R.id.llokbutton:
                    if (!textInput.getText().toString().equals("")) {
                        // Hides the cursor before the capture so the caret is not drawn into the
                        // bitmap. The resource id 0 is passed because addOverlay uses the bitmap
                        // instead.
                        textInput.setCursorVisible(false);
                        addOverlay(0, captureText());
                        dismiss();
                        textButton.setBackgroundColor(getResources().getColor(R.color.white));
                        return;
                    }
                    // Empty text keeps the dialog open and shows a toast.
                    Toast.makeText(getApplicationContext(), "Please write text.", Toast.LENGTH_LONG).show();
                    return;
                case R.id.textstypebold:
                    // Until a font is picked, typeface is null and the default family is used.
                    textInput.setTypeface(typeface, Typeface.BOLD);
                    return;
                case R.id.textstypebolditalik:
                    textInput.setTypeface(typeface, Typeface.BOLD_ITALIC);
                    return;
                case R.id.textstypeitalik:
                    textInput.setTypeface(typeface, Typeface.ITALIC);
                    return;
                case R.id.textstypenormal:
                    textInput.setTypeface(typeface, Typeface.NORMAL);
                    return;
                default:
                    return;
            }
            textInput.setGravity(gravity);
        }

        @Override
        protected void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // A window feature has to be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.popupdialogtext);
            // Font file names from R.array.fontcategory; each one is read from assets under
            // fonts/.
            final List<String> fontNames = Arrays.asList(MainActivity.this.getResources().getStringArray(R.array.fontcategory));
            imageLayout = findViewById(R.id.imglayout);
            okButton = findViewById(R.id.llokbutton);
            textInput = findViewById(R.id.tatootext);
            colorButton = findViewById(R.id.imgtextcolor);
            cancelButton = findViewById(R.id.llcancelbutton);
            boldButton = findViewById(R.id.textstypebold);
            italicButton = findViewById(R.id.textstypeitalik);
            boldItalicButton = findViewById(R.id.textstypebolditalik);
            normalButton = findViewById(R.id.textstypenormal);
            alignLeftButton = findViewById(R.id.alignleft);
            alignCenterButton = findViewById(R.id.acenter);
            alignRightButton = findViewById(R.id.aright);
            fontSpinner = findViewById(R.id.buttonchange);
            FontSpinnerAdapter fontSpinnerAdapter = new FontSpinnerAdapter(MainActivity.this.getApplicationContext(), fontNames);
            fontSpinner.setAdapter(fontSpinnerAdapter);
            fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Loads the chosen font file and keeps it in typeface, so later bold or italic
                    // taps stay in that family.
                    typeface = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/" + fontNames.get(position));
                    textInput.setTypeface(typeface);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            alignRightButton.setOnClickListener(TextDialog.this);
            alignLeftButton.setOnClickListener(TextDialog.this);
            alignCenterButton.setOnClickListener(TextDialog.this);
            okButton.setOnClickListener(TextDialog.this);
            cancelButton.setOnClickListener(TextDialog.this);
            colorButton.setOnClickListener(TextDialog.this);
            boldButton.setOnClickListener(TextDialog.this);
            italicButton.setOnClickListener(TextDialog.this);
            boldItalicButton.setOnClickListener(TextDialog.this);
            normalButton.setOnClickListener(TextDialog.this);
            DiscreteSeekBar discreteSeekBar = findViewById(R.id.seekbarbrightness);
            // Starts at 25; its listener is built with this dialog.
            discreteSeekBar.setProgress(25);
            discreteSeekBar.setOnProgressChangeListener(new TextSeekBarListener(this));
        }

        /**
         * Spinner adapter over font file names; each row shows the name in its own font.
         */
        class FontSpinnerAdapter extends BaseAdapter {
            Context context;
            List<String> fonts;

            class FontViewHolder {
                TextView label;

                FontViewHolder() {
                }
            }

            private FontSpinnerAdapter(Context context, List<String> list) {
                this.context = context;
                this.fonts = list;
            }

            @Override
            public int getCount() {
                return this.fonts.size();
            }

            @Override
            public Object getItem(int position) {
                return this.fonts.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup viewGroup) {
                FontViewHolder holder;
                // A recycled row gets its holder back from its tag; only new rows are inflated.
                if (view == null) {
                    holder = new FontViewHolder();
                    view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spinneritem, viewGroup, false);
                    holder.label = (TextView) view.findViewById(R.id.txttype);
                    view.setTag(holder);
                } else {
                    holder = (FontViewHolder) view.getTag();
                }
                // Drops the last four characters, so "abc.ttf" shows as "abc"; every name must be
                // at least four characters long. The typeface is created again on each bind.
                holder.label.setText(this.fonts.get(position).substring(0, this.fonts.get(position).length() - 4));
                holder.label.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/" + this.fonts.get(position)));
                return view;
            }
        }
    }

    /**
     * Frame thumbnails; a tap swaps frameView's image and records the new frameResId.
     */
    public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<FrameItem> frames;

        public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView thumbnail;

            private FrameViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.ivImage);
                thumbnail.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.ivImage) {
                    // Sets the frame directly by resource id, not through Glide, and updates
                    // frameResId to match.
                    frameView.setImageResource(frames.get(getAdapterPosition()).drawableRes);
                    getActivity().frameResId = frames.get(getAdapterPosition()).drawableRes;
                }
            }
        }

        private FrameAdapter(ArrayList<FrameItem> frames) {
            this.frames = frames;
        }

        @Override
        public int getItemCount() {
            return frames.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new FrameViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final FrameViewHolder frameViewHolder = (FrameViewHolder) viewHolder;
            FrameItem frameItem = frames.get(position);
            // Each thumbnail is loaded by Glide from its resource id, with a ThumbnailLoadListener
            // built with this adapter.
            RequestBuilder<Drawable> request = Glide.with(MainActivity.this).load(Integer.valueOf(frameItem.drawableRes));
            request.listener(new ThumbnailLoadListener(this));
            request.into(frameViewHolder.thumbnail);
        }

        final MainActivity getActivity() {
            return MainActivity.this;
        }
    }

    /**
     * Pairs a frame drawable resource with its label in the list.
     */
    public class FrameItem {
        int drawableRes;
        String label;

        FrameItem(int drawableRes, String label) {
            this.drawableRes = drawableRes;
            this.label = label;
        }
    }

    /**
     * Sticker names are drawable resource names, resolved through getDrawableId both for
     * thumbnails and for the overlay added on a tap.
     */
    public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<String> stickerNames;

        class StickerViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;

            private StickerViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.img_display);
                thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap adds a new overlay, even for the same sticker, so repeats
                        // stack. The null bitmap makes addOverlay use the resource id.
                        addOverlay(getDrawableId(stickerNames.get(getAdapterPosition())), null);
                    }
                });
            }
        }

        private StickerAdapter(ArrayList<String> stickerNames) {
            this.stickerNames = stickerNames;
        }

        @Override
        public int getItemCount() {
            return this.stickerNames.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new StickerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.displayview, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof StickerViewHolder) {
                StickerViewHolder stickerViewHolder = (StickerViewHolder) viewHolder;
                int drawableId = getDrawableId(this.stickerNames.get(position));
                // fitCenter scales the whole sticker to fit inside the thumbnail.
                Glide.with(MainActivity.this).load(Integer.valueOf(drawableId)).apply(new RequestOptions().fitCenter()).into(stickerViewHolder.thumbnail);
            }
        }
    }

    public void loadSelectedImage() {
        try {

            // Loads imageUri into photoView with both Glide caches off, so each load decodes from
            // the source again; PhotoLoadListener receives the outcome. Exceptions thrown while
            // building the request are printed and ignored.
            RequestBuilder<Drawable> request = Glide.with(this).load(this.imageUri)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true));
            request.listener(new PhotoLoadListener(this));

            request.into(photoView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes cacheBitmap as a PNG off the UI thread and reports through its own savedPath field: a
     * path on success, null on failure.
     */
    private class SaveImageTask extends AsyncTask<Void, Void, String> {
        /**
         * Hides the activity's savedPath, which is updated only in onPostExecute.
         */
        String savedPath;

        private SaveImageTask() {
            this.savedPath = "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress message comes from save_image_progress; onPostExecute hides it again.
            MainActivity.this.showProgress(MainActivity.this.getResources().getString(R.string.save_image_progress));
        }

        @Override
        protected String doInBackground(Void... params) {
            // The target folder is AppConstants.FOLDER_NAME under external storage; mkdirs makes
            // no change when the folder already exists.
            File folder = new File(Environment.getExternalStorageDirectory().toString() + "/" + AppConstants.FOLDER_NAME);
            folder.mkdirs();
            // The name is FILE_PREFIX plus the current time in milliseconds; a clock value of
            // 12345 gives FILE_PREFIX + "12345.png".
            File imageFile = new File(folder, AppConstants.FILE_PREFIX + System.currentTimeMillis() + ".png");
            // The path is recorded before writing and cleared again when the write fails.
            this.savedPath = imageFile.getAbsolutePath();
            if (imageFile.exists()) {
                imageFile.delete();
            }
            try {
                if (!imageFile.exists()) {
                    imageFile.createNewFile();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                // PNG is lossless, so the quality value of 100 has no effect. A false return is
                // turned into an exception so it reaches the failure path.
                if (!MainActivity.this.cacheBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                    throw new IOException("The image could not be written");
                }
                fileOutputStream.close();
                // Broadcasts a media-scan request so the media store indexes the new file.
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.fromFile(new File(this.savedPath)));
                MainActivity.this.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
                this.savedPath = null;
            }
            // Returns null in every case; onPostExecute reads the field instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // While the activity is finishing, none of this runs: the drawing cache stays on and
            // the dialog is not hidden.
            if (!MainActivity.this.isFinishing()) {
                MainActivity.this.canvasLayout.setDrawingCacheEnabled(false);
                MainActivity.this.hideProgress();
                if (this.savedPath == null) {
                    Toast.makeText(MainActivity.this, R.string.save_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // Publishes the path for openSaveScreen before choosing between that screen and
                // the ad.
                MainActivity.this.savedPath = this.savedPath;
                if (MainActivity.this.saveAfterEdit) {
                    MainActivity.this.openSaveScreen();
                } else {
                    MainActivity.this.showAd();
                }
            }
        }
    }

}
