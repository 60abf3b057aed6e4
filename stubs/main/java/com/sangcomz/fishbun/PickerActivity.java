// Replacement for the FishBun photo picker (not served): its album, which hands the choice on to
// the system's image picker and answers with the picked image in an ArrayList<Uri>.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

public class PickerActivity extends Activity {
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick answers RESULT_CANCELED; a successful one gives a list of
        // exactly one Uri.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            ArrayList<Uri> paths = new ArrayList<>();
            paths.add(data.getData());
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(FishBun.INTENT_PATH, paths));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
