/*
 * Both values are shared: the gallery lists FOLDER_NAME, and saved files are expected to start
 * with FILE_PREFIX.
 */
package com.solrevel.janmashtamiphotoframe;

/**
 * Where saved photos go: the folder under external storage and the start of each file name.
 */
public class AppConstants {
    public static final String FOLDER_NAME = "Janmashtami Photo Frame";
    public static final String FILE_PREFIX = "Janmashtami_";
}
