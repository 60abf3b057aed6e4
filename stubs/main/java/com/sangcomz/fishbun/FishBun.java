// Replacement for the FishBun photo picker (not served): the calls the app makes, picking through
// the system's own image picker.
package com.sangcomz.fishbun;

import android.app.Activity;

import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

public class FishBun {
    /** The request code of the album, and the result extra holding the picked images' Uris. */
    public static final int ALBUM_REQUEST_CODE = 27;
    public static final String INTENT_PATH = "intent_path";

    final Activity activity;

    private FishBun(Activity activity) {
        this.activity = activity;
    }

    public static FishBun with(Activity activity) {
        return new FishBun(activity);
    }

    public FishBunCreator setImageAdapter(GlideAdapter imageAdapter) {
        // The adapter is not kept.
        return new FishBunCreator(this);
    }
}
