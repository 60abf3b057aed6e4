/*
 * Lists every file in the save folder on external storage and shows them as a three-column grid of
 * Glide thumbnails. The list is built once in onCreate, so files saved or deleted later appear
 * only when the screen is created again. A tap passes the file's absolute path to SaveActivity,
 * together with a marker saying the photo came from here.
 */
package com.solrevel.janmashtamiphotoframe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The saved photos of AppConstants.FOLDER_NAME, newest first. Tapping one opens it on the save
 * screen.
 */
public class GalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("My Photos");
        // listFiles gives null when the folder is missing or is not a directory. The empty list
        // then shows an empty grid instead of failing.
        File[] files = new File(Environment.getExternalStorageDirectory(), AppConstants.FOLDER_NAME).listFiles();
        ArrayList<File> images = new ArrayList<>(files == null ? Collections.<File>emptyList() : Arrays.asList(files));
        // Reverses File's path order, so names that sort later come first. All entries share one
        // folder, so in effect this compares file names.
        Collections.sort(images, Collections.reverseOrder());
        RecyclerView list = findViewById(R.id.mRecycleview);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(new ImageAdapter(images));
    }

    /**
     * Holds the list handed over by onCreate; each grid position is an index into it.
     */
    class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
        private final ArrayList<File> images;

        class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView thumbnail;

            ImageViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.ivImage);
                thumbnail.setOnClickListener(this);
            }

            /**
             * The position is read at tap time, so it follows the holder's current binding. The
             * editor's save sends the same two extra keys, with "No" in place of "Yes".
             */
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GalleryActivity.this, SaveActivity.class);
                intent.putExtra("filepath123", images.get(getAdapterPosition()).getAbsolutePath());
                intent.putExtra("isfrom_gallery", "Yes");
                startActivity(intent);
            }
        }

        ImageAdapter(ArrayList<File> images) {
            this.images = images;
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_item, viewGroup, false));
        }

        /**
         * Glide loads straight from the File on each bind, so a recycled holder shows its new
         * file.
         */
        @Override
        public void onBindViewHolder(ImageViewHolder holder, int i) {
            Glide.with(GalleryActivity.this).load(images.get(i)).into(holder.thumbnail);
        }
    }
}
