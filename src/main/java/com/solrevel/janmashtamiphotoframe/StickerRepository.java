/*
 * Builds the names from a fixed count instead of scanning resources.
 */
package com.solrevel.janmashtamiphotoframe;

import java.util.ArrayList;

/**
 * The names of the sticker drawables that the sticker panel offers.
 */
public class StickerRepository {
    private static final int STICKER_COUNT = 8;

    public static ArrayList<String> getStickers() {
        ArrayList<String> stickers = new ArrayList<>();
        for (int i = 1; i <= STICKER_COUNT; i++) {
            // Two-digit zero padding gives sticker01 through sticker08; Locale.US keeps the digits
            // ASCII in any device locale.
            stickers.add(String.format(java.util.Locale.US, "sticker%02d", i));
        }
        return stickers;
    }
}
