/*
 * Shows a finished photo from a file path passed in the launching intent, and lets the user share
 * it to a chosen app, delete it or open store pages, while also filling a native ad slot. onCreate
 * reads the path and a gallery flag from the extras, loads the image with Glide and registers this
 * activity as the click listener for the four share icons. onClick records which icon was pressed
 * in selectedApp, and shareToApp turns that string into a send intent. imagePath and isFromGallery
 * are set only in onCreate and are read later by shareToApp and deleteImage, so both extras must
 * be present at launch. loadNativeAd starts an asynchronous ad request, and populateNativeAd
 * places an ad view into adContainer, sized by the screenHeight measured in onCreate.
 */
package com.solrevel.janmashtamiphotoframe;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;

public class SaveActivity extends AppCompatActivity implements View.OnClickListener {
    private String imagePath;
    /**
     * Set by onClick to one of the keys that shareToApp switches on; while it is still empty it
     * maps to no share target.
     */
    private String selectedApp = "";
    /**
     * Compared with "No" in onCreate and with "Yes" in deleteImage; it decides the save toast and
     * which screen follows a delete.
     */
    private String isFromGallery;
    /**
     * Holds the most recent delete confirmation dialog; a new one replaces it each time the delete
     * menu item is chosen.
     */
    AlertDialog deleteDialog;
    /**
     * Display height in pixels measured in onCreate; it stays 0 before then, which would hide the
     * ad media view.
     */
    private int screenHeight = 0;
    private FrameLayout adContainer;

    /**
     * Inflates the ad layout, registers each asset view with the ad view, fills them and appends
     * the result to adContainer. Missing optional assets (icon, star rating, advertiser) are set
     * INVISIBLE rather than GONE, so the layout keeps their space. setNativeAd is called only
     * after every asset view has been registered and filled.
     */
    void populateNativeAd(UnifiedNativeAd nativeAd) {
        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.unifiednativeads, null);
        nativeAd.getVideoController().setVideoLifecycleCallbacks(new NativeAdVideoCallbacks(this));
        // Only show the media view on tall screens
        if (1777 < screenHeight) {
            // A height of 1920 passes the check and registers the media view; a height of 1280
            // fails it, and the media view is removed from the layout with GONE.
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        } else {
            adView.findViewById(R.id.ad_media).setVisibility(View.GONE);
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        // Body, headline and call to action are written without null checks, unlike the three
        // optional assets below.
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView)adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar)adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView)adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
        // Nothing is removed from adContainer first, so each call adds one more ad view to it.
        adContainer.addView(adView);
    }

    private void shareToApp(String imgPath) {
        Intent intent = null;
        int target;
        switch (this.selectedApp) {
            case "instagram":
                target = 2;
                break;
            case "share":
                target = 3;
                break;
            case "Facebook":
                target = 1;
                break;
            case "WhatsApp":
                target = 0;
                break;
            default:
                target = -1;
                break;
        }
        // With these nested inequality tests, a target of 2 passes the first two, fails the third
        // and leaves the inner if to reach the block that sets a fixed package.
        if (target != 0) {
            if (target != 1) {
                if (target != 2) {
                    if (target == 3) {
                        try {
                            intent = new Intent("android.intent.action.SEND");
                            intent.setType("image/gif");
                            intent.putExtra("android.intent.extra.SUBJECT", "GIF");
                            intent.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + imgPath));
                            intent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + getPackageName());
                            startActivity(Intent.createChooser(intent, "Email:"));
                            return;
                        } catch (Exception e) {
                            Toast.makeText(this, getString(R.string.noappfound), Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else {
                        // Reached only for -1, when no share icon has set a known key.
                        return;
                    }
                }
                try {
                    intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/gif");
                    intent.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + imgPath));
                    intent.setPackage("com.instagram.android");
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.noappfound), Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                try {
                    intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/gif");
                    intent.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + imgPath));
                    intent.setPackage("com.facebook.katana");
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.noappfound), Toast.LENGTH_LONG).show();
                    return;
                }
            }
        } else {
            try {
                intent = new Intent("android.intent.action.SEND");
                intent.setType("image/gif");
                intent.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + imgPath));
                intent.setPackage("com.whatsapp");
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.noappfound), Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Shared launch for targets 0, 1 and 2; intent is non-null here because each of those
        // branches either assigned it or returned.
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.noappfound), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Builds ad options with video not muted at start and requests one unified native ad for the
     * unit id stored in resources. The load is asynchronous, so this method returns before any ad
     * exists. The results go to the listener objects built here, each of which is given this
     * activity.
     */
    private void loadNativeAd() {
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        videoOptionsBuilder.setStartMuted(false);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder nativeAdOptionsBuilder = new NativeAdOptions.Builder();
        nativeAdOptionsBuilder.setVideoOptions(videoOptions);
        NativeAdOptions adOptions = nativeAdOptionsBuilder.build();
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getResources().getString(R.string.native_ad_unit_id));
        builder.forUnifiedNativeAd(new NativeAdLoadedListener(this));
        builder.withAdListener(new NativeAdListener(this));
        builder.withNativeAdOptions(adOptions);
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Opens a store details page for the app tied to the pressed view; each branch appends a fixed
     * package name to the same URL prefix. Any other view id gets the bare prefix with no id
     * appended.
     */
    public void buttonClicked(View v) {
        String packageName;
        if (v.getId() == R.id.more_birthday) {
            StringBuilder sb = new StringBuilder();
            sb.append("https://play.google.com/store/apps/details?id=");
            packageName = "com.example.happybirthdayphotoframe";
            sb.append(packageName);
            packageName = sb.toString();
        } else if (v.getId() == R.id.more_wedding) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("https://play.google.com/store/apps/details?id=");
            packageName = "com.example.anniversaryphotoframe";
            sb2.append(packageName);
            packageName = sb2.toString();
        } else if (v.getId() == R.id.more_video) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append("https://play.google.com/store/apps/details?id=");
            packageName = "com.example.videoeditor";
            sb3.append(packageName);
            packageName = sb3.toString();
        } else if (v.getId() == R.id.more_sunset) {
            StringBuilder sb4 = new StringBuilder();
            sb4.append("https://play.google.com/store/apps/details?id=");
            packageName = "com.example.sunsetphotoframe";
            sb4.append(packageName);
            packageName = sb4.toString();
        } else if (v.getId() == R.id.more_waterfall) {
            StringBuilder sb5 = new StringBuilder();
            sb5.append("https://play.google.com/store/apps/details?id=");
            packageName = "com.example.waterfallphotoframes";
            sb5.append(packageName);
            packageName = sb5.toString();
        } else if (v.getId() == R.id.more_hoarding) {
            StringBuilder sb6 = new StringBuilder();
            sb6.append("https://play.google.com/store/apps/details?id=");
            packageName = "com.example.hoarding.photo.frame";
            sb6.append(packageName);
            packageName = sb6.toString();
        } else if (v.getId() == R.id.more_nature) {
            StringBuilder sb7 = new StringBuilder();
            sb7.append("https://play.google.com/store/apps/details?id=");
            packageName = "com.example.naturephotoframe";
            sb7.append(packageName);
            packageName = sb7.toString();
        } else if (v.getId() == R.id.more_night) {
            StringBuilder sb8 = new StringBuilder();
            sb8.append("https://play.google.com/store/apps/details?id=");
            packageName = "com.example.goodnightphotoframe";
            sb8.append(packageName);
            packageName = sb8.toString();
        } else {
            packageName = "https://play.google.com/store/apps/details?id=";
        }
        // ACTION_VIEW lets the system choose the app that opens the link.
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(packageName)));
    }


    @Override
    public void onBackPressed() {
        // Only this activity is closed; the home/up menu item also routes here.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Ids other than the four share icons leave selectedApp at its previous value, and
        // shareToApp still runs with that value.
        switch (v.getId()) {
            case R.id.ivInsta:
                this.selectedApp = "instagram";
                break;
            case R.id.ivShare:
                this.selectedApp = "share";
                break;
            case R.id.ivWhats:
                this.selectedApp = "WhatsApp";
                break;
            case R.id.ivfacebook:
                this.selectedApp = "Facebook";
                break;
        }
        shareToApp(this.imagePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saveactivity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar returns this toolbar only because setSupportActionBar ran on the
        // line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Share Photo");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Read once here and compared later in populateNativeAd against its height threshold.
        this.screenHeight = displayMetrics.heightPixels;
        // Allow file:// URIs to be passed to other apps when sharing
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The static method is looked up by name and invoked with a null receiver; any
                // failure in the lookup or the call is printed, and startup continues.
                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ImageView ivImage = (ImageView) findViewById(R.id.ivImage);
        ImageView ivWhatsApp = (ImageView) findViewById(R.id.ivWhats);
        ImageView ivShareMore = (ImageView) findViewById(R.id.ivShare);
        ImageView ivInsta = (ImageView) findViewById(R.id.ivInsta);
        ImageView ivfacebook = (ImageView) findViewById(R.id.ivfacebook);
        this.adContainer = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        // getExtras returns null when the launching intent has no extras, and both strings are
        // dereferenced below, so callers must supply "filepath123" and "isfrom_gallery".
        Bundle bundle = getIntent().getExtras();
        this.imagePath = bundle.getString("filepath123");
        this.isFromGallery = bundle.getString("isfrom_gallery");
        // The toast appears only when the value is exactly "No"; any other value, including "Yes",
        // skips it.
        if (this.isFromGallery.equals("No")) {
            Toast.makeText(getApplicationContext(), "Save Image", Toast.LENGTH_LONG).show();
        }
        // Glide loads the file asynchronously, and ImageLoadListener receives the outcome.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(this.imagePath);
        requestBuilder.listener(new ImageLoadListener(this));
        requestBuilder.into(ivImage);
        ivShareMore.setOnClickListener(this);
        ivWhatsApp.setOnClickListener(this);
        ivInsta.setOnClickListener(this);
        ivfacebook.setOnClickListener(this);

        // Requested last, after adContainer and the other views have been looked up.
        loadNativeAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Whichever branch runs, the result of super is returned.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.delete) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(R.string.delete_msg);
            // Deletion happens only through the confirm listener, which is handed this activity;
            // cancel gets its own listener.
            alertDialogBuilder.setPositiveButton(R.string.yes, new DeleteConfirmListener(this));
            alertDialogBuilder.setNegativeButton(R.string.no, new DeleteCancelListener(this));
            this.deleteDialog = alertDialogBuilder.create();
            this.deleteDialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Deletes the file at imagePath. On success it opens GalleryActivity when the flag is "Yes",
     * and SelectImageActivity otherwise. If the delete fails, the failure is only logged; if the
     * file is missing, nothing happens at all. In both of those cases the user stays on this
     * screen.
     */
    public void deleteImage() {
        File file = new File(this.imagePath);
        if (file.exists()) {
            if (file.delete()) {
                Intent intent;
                if (this.isFromGallery.equals("Yes")) {
                    intent = new Intent(this, GalleryActivity.class);
                } else {
                    intent = new Intent(this, SelectImageActivity.class);
                }
                // Clearing the task means Back cannot return to a screen for the deleted file.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                return;
            }
            Log.e("-->", "file not Deleted :" + this.imagePath);
        }
    }
}
