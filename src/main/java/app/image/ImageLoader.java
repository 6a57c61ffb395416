/*
 * Loads bitmaps for ImageViews off the main thread, looking each URL up first in a memory cache,
 * then as a file path, then as an asset of another installed package. displayImage records the
 * latest URL per view, then either shows a cached bitmap at once or clears the view and submits an
 * ImageLoadRunnable to a five-thread pool. That task decodes, caches and posts a BitmapDisplayer
 * to the handler. The view-to-URL map is checked before decoding, after decoding and again before
 * display, so a view rebound to a new URL does not receive the old bitmap.
 */
package app.image;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    Handler handler = new Handler();
    private Map<ImageView, String> viewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    MemoryCache memoryCache = new MemoryCache();
    CacheDirectory fileCache;

    ExecutorService executor;
    final int index = 0;

    /**
     * The Resources of the package named onlinePack supply the asset fallback in getBitmap; if
     * that package is not found, resources stays null.
     */
    public ImageLoader(Context context, String onlinePack) {
        this.fileCache = new CacheDirectory(context);
        this.executor = Executors.newFixedThreadPool(5);
        this.context = context;
        this.assets = this.context.getAssets();
        this.packageManager = this.context.getPackageManager();
        try {
            this.resources = this.packageManager.getResourcesForApplication(onlinePack);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the file twice: a bounds-only pass fills options without allocating pixels, then a
     * full decode runs at sample size 1, which is full resolution. A missing file returns null
     * quietly so getBitmap can fall back to assets.
     */
    private Bitmap decodeFile(File file) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(file);
            BitmapFactory.decodeStream(boundsStream, null, options);
            boundsStream.close();
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = 1;
            FileInputStream bitmapStream = new FileInputStream(file);
            Bitmap b = BitmapFactory.decodeStream(bitmapStream, null, decodeOptions);
            bitmapStream.close();
            return b;
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    Context context;
    AssetManager assets;
    PackageManager packageManager;
    Resources resources;

    private Bitmap getBitmap(String url) {
        Bitmap bmp = this.decodeFile(new File(url));
        if (bmp != null) {
            return bmp;
        }
        // Opens the URL as a path inside the other package's assets; if resources is null this
        // throws and the catch returns null. An OutOfMemoryError also empties the memory cache
        // before returning null.
        try (InputStream stream = this.resources.getAssets().open(url)) {
            return BitmapFactory.decodeStream(stream);
        } catch (Throwable ex) {
            ex.printStackTrace();
            if (ex instanceof OutOfMemoryError) {
                this.memoryCache.clear();
                return null;
            }
            return null;
        }
    }

    private void queuePhoto(String url, ImageView imageView) {
        executor.submit(new ImageLoadRunnable(new PhotoToLoad(url, imageView)));
    }

    public void displayImage(String url, ImageView imageView) {
        // Recording the URL first makes it the value that the background and display steps compare
        // against.
        this.viewUrls.put(imageView, url);
        Bitmap bitmap = this.memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        queuePhoto(url, imageView);
        // Resource id 0 clears the view while the load runs.
        imageView.setImageResource(0);

    }

    private class PhotoToLoad {
        public String url;
        public ImageView imageView;

        public PhotoToLoad(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }
    }

    /**
     * Runs on a pool thread. A null bitmap is cached too, which MemoryCache counts as size 0 and
     * get returns as a miss.
     */
    class ImageLoadRunnable implements Runnable {
        PhotoToLoad photoToLoad;

        ImageLoadRunnable(PhotoToLoad photoToLoad) {
            this.photoToLoad = photoToLoad;
        }

        @Override
        public void run() {
            try {
                if (!ImageLoader.this.imageViewReused(this.photoToLoad)) {
                    Bitmap bmp = ImageLoader.this.getBitmap(this.photoToLoad.url);
                    ImageLoader.this.memoryCache.put(this.photoToLoad.url, bmp);
                    if (!ImageLoader.this.imageViewReused(this.photoToLoad)) {
                        // Posting hands the view update to the handler's thread, since views may
                        // only be touched on their UI thread.
                        ImageLoader.this.handler.post(new BitmapDisplayer(bmp, this.photoToLoad));
                    }
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    class BitmapDisplayer implements Runnable {
        Bitmap bitmap;
        PhotoToLoad photoToLoad;

        public BitmapDisplayer(Bitmap b, PhotoToLoad p) {
            this.bitmap = b;
            this.photoToLoad = p;
        }

        @Override
        public void run() {
            if (!ImageLoader.this.imageViewReused(this.photoToLoad)) {
                if (this.bitmap != null) {
                    this.photoToLoad.imageView.setImageBitmap(this.bitmap);
                } else {
                    this.photoToLoad.imageView.setImageResource(0);
                }
            }
        }
    }

    /**
     * Example: a view shown for url A and then rebound to B maps to B, so a PhotoToLoad for A
     * returns true and is dropped; a missing entry also returns true.
     */
    boolean imageViewReused(PhotoToLoad photoToLoad) {
        String tag = this.viewUrls.get(photoToLoad.imageView);
        return tag == null || !tag.equals(photoToLoad.url);
    }
}
