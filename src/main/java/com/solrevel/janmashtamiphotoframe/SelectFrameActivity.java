/*
 * Lets the user pick one of 24 built-in frame drawables from a horizontal list and passes the
 * choice on to MainActivity. onCreate fills frameList, previews frame01 as the default and
 * attaches FrameAdapter. Tapping a thumbnail updates both previewImage and selectedFrame, which
 * the inner view holder reaches through the outer activity instance. The next menu item then
 * forwards selectedFrame together with the "imageUri" extra this activity was started with.
 */
package com.solrevel.janmashtamiphotoframe;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class SelectFrameActivity extends AppCompatActivity {
    private ImageView previewImage;
    /**
     * Drawable resource id of the chosen frame; it is set to frame01 in onCreate, so Next always
     * sends a real frame id.
     */
    private int selectedFrame;

    private void openMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("Drawable", selectedFrame);
        // The image URI is passed through unchanged as a string; if the launching intent lacked
        // it, null is forwarded.
        intent.putExtra("imageUri", getIntent().getStringExtra("imageUri"));
        startActivity(intent);
    }


    /**
     * Pairs a frame drawable id with a label; the adapter reads only the id.
     */
    public class FrameItem{
        int frameResId;
        String label;

        FrameItem(int frameResId, String label) {
            this.frameResId = frameResId;
            this.label = label;
        }
    }
    public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<FrameItem> frames;

        private FrameAdapter(ArrayList<FrameItem> frames) {
            // The adapter keeps the list reference it is given, not a copy, so it shares frameList
            // with the activity.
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
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FrameViewHolder frameViewHolder = (FrameViewHolder) holder;
            FrameItem frameItem = frames.get(position);
            // Boxing the id to Integer makes Glide load it as a drawable resource id.
            RequestBuilder<Drawable> requestBuilder = Glide.with(SelectFrameActivity.this).load(Integer.valueOf(frameItem.frameResId));
            requestBuilder.listener(new ThumbnailLoadListener(this));
            requestBuilder.into(frameViewHolder.imageView);

        }

        public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            ImageView imageView;

            private FrameViewHolder(View itemView) {
                super(itemView);
                this.imageView = itemView.findViewById(R.id.ivImage);
                // The listener is attached once per holder, and the row is resolved at click time
                // through getAdapterPosition, so a recycled holder reports the row it is currently
                // showing.
                this.imageView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

                // Preview and stored selection change together, so the frame on screen is the one
                // Next sends.
                if (v.getId()==R.id.ivImage){
                    previewImage.setImageResource(frames.get(getAdapterPosition()).frameResId);
                    selectedFrame = frames.get(getAdapterPosition()).frameResId;
                }

            }
        }
    }

    /**
     * Filled once in onCreate and handed to the adapter as the same list.
     */
    public ArrayList<FrameItem> frameList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_frame);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Select Frame");
        RecyclerView frameRecyclerView = findViewById(R.id.mRecycleview);
        previewImage = findViewById(R.id.ivFrame);
        // The list scrolls horizontally and is not reversed, so frame01 appears at the start.
        frameRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        AdView adView =findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        // Default preview and selection match, so pressing Next before any tap sends frame01.
        previewImage.setImageResource(R.drawable.frame01);
        selectedFrame = R.drawable.frame01;

        frameList.add(new FrameItem(R.drawable.frame01,"1"));
        frameList.add(new FrameItem(R.drawable.frame02,"2"));
        frameList.add(new FrameItem(R.drawable.frame03,"3"));
        frameList.add(new FrameItem(R.drawable.frame04,"4"));
        frameList.add(new FrameItem(R.drawable.frame05,"5"));
        frameList.add(new FrameItem(R.drawable.frame06,"6"));
        frameList.add(new FrameItem(R.drawable.frame07,"7"));
        frameList.add(new FrameItem(R.drawable.frame08,"8"));
        frameList.add(new FrameItem(R.drawable.frame09,"9"));
        frameList.add(new FrameItem(R.drawable.frame10,"10"));
        frameList.add(new FrameItem(R.drawable.frame11,"11"));
        frameList.add(new FrameItem(R.drawable.frame12,"12"));
        frameList.add(new FrameItem(R.drawable.frame13,"13"));
        frameList.add(new FrameItem(R.drawable.frame14,"14"));
        frameList.add(new FrameItem(R.drawable.frame15,"15"));
        frameList.add(new FrameItem(R.drawable.frame16,"16"));
        frameList.add(new FrameItem(R.drawable.frame17,"17"));
        frameList.add(new FrameItem(R.drawable.frame18,"18"));
        frameList.add(new FrameItem(R.drawable.frame19,"19"));
        frameList.add(new FrameItem(R.drawable.frame20,"20"));
        frameList.add(new FrameItem(R.drawable.frame21,"21"));
        frameList.add(new FrameItem(R.drawable.frame22,"22"));
        frameList.add(new FrameItem(R.drawable.frame23,"23"));
        frameList.add(new FrameItem(R.drawable.frame24,"24"));
        // The adapter is attached only after all 24 items are added, so it is never shown with an
        // empty list.
        frameRecyclerView.setAdapter(new FrameAdapter(frameList));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_next, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.next) {
            // Both branches still fall through to super, whose result is returned.
            openMainActivity();
        }
        return super.onOptionsItemSelected(item);
    }
}
