// Replacement for the FishBun photo picker (not served): the album's settings and its start. The
// system picker draws its own album, so the looks and counts set here don't change it.
package com.sangcomz.fishbun;

import android.content.Intent;

public class FishBunCreator {
    private final FishBun fishBun;

    FishBunCreator(FishBun fishBun) {
        this.fishBun = fishBun;
    }

    public FishBunCreator setIsUseDetailView(boolean useDetailView) { return this; }

    /**
     * Ignored, like every setting here: the album returns one image at most.
     */
    public FishBunCreator setMaxCount(int count) { return this; }

    public FishBunCreator setMinCount(int count) { return this; }

    public FishBunCreator setPickerSpanCount(int spanCount) { return this; }

    public FishBunCreator setActionBarColor(int color, int statusBarColor, boolean isStatusBarLight) { return this; }

    public FishBunCreator setActionBarTitleColor(int color) { return this; }

    public FishBunCreator setAlbumSpanCount(int portraitSpanCount, int landscapeSpanCount) { return this; }

    public FishBunCreator setButtonInAlbumActivity(boolean button) { return this; }

    public FishBunCreator setCamera(boolean camera) { return this; }

    public FishBunCreator setReachLimitAutomaticClose(boolean close) { return this; }

    public FishBunCreator setAllViewTitle(String title) { return this; }

    public FishBunCreator setActionBarTitle(String title) { return this; }

    public FishBunCreator textOnImagesSelectionLimitReached(String text) { return this; }

    public FishBunCreator textOnNothingSelected(String text) { return this; }

    /**
     * Starts the album for result ALBUM_REQUEST_CODE; it answers RESULT_OK with INTENT_PATH, or
     * RESULT_CANCELED.
     */
    public void startAlbum() {
        // Opens PickerActivity, not the library's own album screen.
        fishBun.activity.startActivityForResult(new Intent(fishBun.activity, PickerActivity.class), FishBun.ALBUM_REQUEST_CODE);
    }
}
