/*
 * A full-screen image viewer for one URL from the "image" extra, or an array from "images",
 * opening at the "index" extra. A ViewPager adapter loads each page with Glide, hides the progress
 * bar when loading ends, and sets the title to the page position after each page change. A tap
 * anywhere closes the screen. A long press on an http or https image reads the cached source file
 * and opens a dialog. The dialog offers to save it, and it gains a second entry to open the URI
 * when a QR code is decoded from the image.
 */
package com.welsavex.client.common.image;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.client.common.ToolbarFitSystemWindowsListener;
import com.welsavex.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageShowActivity extends BaseActivity {
    private String[] imageUrls;

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_show);
        ButterKnife.bind(this);

        toolbar.setTitleTextAppearance(this, R.style.TextAppearance_App_Medium);
        setSupportActionBar(toolbar);

        layoutRoot.setOnFitSystemWindowsListener(new ToolbarFitSystemWindowsListener(toolbar));

        Intent intent = getIntent();
        imageUrls = intent.getStringArrayExtra("images");
        // A single-image intent is wrapped as a one-element array, so the adapter and title always
        // work from imageUrls.
        if (imageUrls == null) {
            String image = intent.getStringExtra("image");
            imageUrls = new String[]{image};
        }
        int currentIndex = intent.getIntExtra("index", 0);

        viewPager.setAdapter(new ImagePagerAdapter());
        // false jumps straight to the requested page without a scroll animation.
        viewPager.setCurrentItem(currentIndex, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_show, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_save:
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * The int addition runs before string concatenation, so page 0 of 5 gives "1/5".
     */
    private void updateTitle() {
        setTitle(viewPager.getCurrentItem() + 1 + "/" + imageUrls.length);
    }

    /**
     * One adapter instance is also the tap, click and long-press listener for every page, so each
     * handler reads the URL from the view's tag rather than from a field.
     */
    private class ImagePagerAdapter extends PagerAdapter implements View.OnClickListener, View.OnLongClickListener, PhotoViewAttacher.OnViewTapListener {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getLayoutInflater().inflate(R.layout.image_show_item, container, false);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_view);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

            String url = imageUrls[position];
            // The URL is stored under R.id.tag_image so onLongClick can find the image behind the
            // pressed view.
            photoView.setTag(R.id.tag_image, url);
            photoView.setOnViewTapListener(this);
            photoView.setOnLongClickListener(this);

            view.setOnClickListener(this);

            Glide
                    .with(ImageShowActivity.this)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide go on to show the loaded image or the
                            // error placeholder.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .error(R.drawable.placeholder)
                    .into(photoView);

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page view itself as the page key.
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Called when the pager settles on a page, which keeps the title in step with swipes
            // and the first display.
            updateTitle();
        }

        @Override
        public void onViewTap(View view, float x, float y) {
            finish();
        }

        @Override
        public void onClick(View v) {
            finish();
        }

        @Override
        public boolean onLongClick(View v) {
            boolean handled = false;

            String url = (String) v.getTag(R.id.tag_image);
            Uri uri = Uri.parse(url).normalizeScheme();
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                handled = true;
                // The fetcher always fails, so only an already cached file is delivered
                Glide
                        .with(ImageShowActivity.this)
                        .using(new StreamModelLoader<String>() {
                            @Override
                            public DataFetcher<InputStream> getResourceFetcher(final String url, int width, int height) {
                                // getId returns the URL, so the request uses the same cache key as
                                // the page load, and only a file saved by that earlier load can be
                                // delivered.
                                return new DataFetcher<InputStream>() {
                                    @Override
                                    public InputStream loadData(Priority priority) throws IOException {
                                        throw new IOException();
                                    }

                                    @Override
                                    public void cleanup() {
                                    }

                                    @Override
                                    public String getId() {
                                        return url;
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                };
                            }
                        })
                        .load(url)
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(final File file, GlideAnimation<? super File> transition) {
                                // The dialog starts with a single save entry; index 0 always
                                // saves, and index 1 exists only after a QR code has been decoded.
                                final ArrayList<String> items = new ArrayList<>();
                                items.add("保存到本地");
                                final ArrayAdapter<String> adapter = new ArrayAdapter<>(
                                        ImageShowActivity.this,
                                        R.layout.select_dialog_item_material,
                                        items
                                );
                                final AlertDialog dialog = new AlertDialog.Builder(ImageShowActivity.this)
                                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface d, int which) {
                                                AlertDialog alertDialog = (AlertDialog) d;

                                                switch (which) {
                                                    case 0:
                                                        new SaveImageTask().execute(file);
                                                        break;
                                                    case 1:
                                                        // The decoded URI is kept as a tag on the dialog's
                                                        // list view, because the click handler has no other
                                                        // link to the decode result.
                                                        Uri uri = (Uri) alertDialog.getListView().getTag(R.id.tag_uri);
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                                                        try {
                                                            startActivity(intent);
                                                        } catch (ActivityNotFoundException e) {
                                                            ToastUtils.show("无法识别二维码");
                                                        }
                                                }
                                            }
                                        })
                                        .show();

                                // Decode a QR code from the image and offer it as a second menu entry
                                final SimpleTarget target = Glide
                                        .with(ImageShowActivity.this)
                                        .load(file)
                                        .asBitmap()
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .into(new SimpleTarget<Bitmap>(200, 200) {
                                            private AsyncTask<Bitmap, Void, Uri> decodeTask;

                                            @Override
                                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                                                decodeTask = new QrCodeDecodeTask() {
                                                    @Override
                                                    protected void onPostExecute(Uri result) {
                                                        handleResult(result);
                                                    }

                                                    protected void handleResult(Uri result) {
                                                        if (result != null) {
                                                            adapter.add("识别图中二维码");
                                                            dialog.getListView().setTag(R.id.tag_uri, result);
                                                        }
                                                    }
                                                }.execute(bitmap);
                                            }

                                            @Override
                                            public void onLoadCleared(Drawable placeholder) {
                                                if (decodeTask != null) {
                                                    // Cancelling with false lets a running decode
                                                    // finish. A cancelled AsyncTask skips onPostExecute,
                                                    // so no entry is added to a closed dialog.
                                                    decodeTask.cancel(false);
                                                }
                                            }
                                        });
                                // Closing the dialog clears the bitmap target, which calls
                                // onLoadCleared and stops a decode that is still pending.
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        Glide.clear(target);
                                    }
                                });
                            }
                        });
            }
            return handled;
        }
    }
}
