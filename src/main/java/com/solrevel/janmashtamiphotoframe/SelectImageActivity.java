/*
 * The launch screen's two buttons lead either to the FishBun album, whose single pick goes on to
 * SelectFrameActivity, or to GalleryActivity. onCreate also starts the storage permission request
 * and the shared interstitial load before any button is pressed.
 */
package com.solrevel.janmashtamiphotoframe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

import java.util.ArrayList;

import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * The app's start: picks a photo with the editor's picker and opens the frame choice with it, or
 * opens the saved photos. It asks for the storage permission that saves need, and loads the ad
 * shown after a save.
 */
public class SelectImageActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        findViewById(R.id.btnPickPhoto).setOnClickListener(this);
        findViewById(R.id.btnMyPhotos).setOnClickListener(this);
        // Request code 1 identifies this permission request when its result comes back.
        EasyImage.requestStoragePermission(this, 1);
        // Loading starts here, so the ad has time to be ready by the first save.
        AdManager.getInstance().load(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnMyPhotos) {
            startActivity(new Intent(this, GalleryActivity.class));
        } else {
            // Every view other than the gallery button opens the album, limited to one photo.
            FishBun.with(this).setImageAdapter(new GlideAdapter()).setMaxCount(1).startAlbum();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled album, is ignored.
        if (requestCode == FishBun.ALBUM_REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<Uri> paths = data.getParcelableArrayListExtra(FishBun.INTENT_PATH);
            Intent intent = new Intent(this, SelectFrameActivity.class);
            // setMaxCount(1) leaves one URI in the list, and it travels on as a string under
            // "imageUri".
            intent.putExtra("imageUri", paths.get(0).toString());
            startActivity(intent);
        }
    }
}
