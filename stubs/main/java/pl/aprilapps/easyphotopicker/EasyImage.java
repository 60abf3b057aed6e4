// Replacement for EasyImage (not served): the storage-permission calls the app makes, and the
// hand-over of an image picked through EasyImage's own gallery request.
package pl.aprilapps.easyphotopicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class EasyImage {
    /** The request code of EasyImage's own gallery pick. */
    public static final int REQ_PICK_PICTURE_FROM_GALLERY = 0x1f01;

    public interface Callbacks {
        void onImagePicked(Uri uri);
    }

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the storage permission when it is missing; returns whether it asked.
     */
    public static boolean requestStoragePermission(Activity activity, int requestCode) {
        if (hasStoragePermission(activity)) {
            return false;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        return true;
    }

    /**
     * Hands an image picked through EasyImage's own request to the callbacks; other results are
     * left to the caller.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        // Only a successful pick reaches callbacks, as one Uri; the library's callbacks get image
        // files and also hear errors and cancels.
        if (requestCode == REQ_PICK_PICTURE_FROM_GALLERY && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            callbacks.onImagePicked(data.getData());
        }
    }
}
