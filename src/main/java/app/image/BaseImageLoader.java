/*
 * Sets up the shared pieces of an image loader from a Context: a cache directory, a five-thread
 * pool, an in-memory bitmap cache, a weak view-to-URL map, and the app's assets and package
 * manager. Construction is all it does, since nothing here loads images.
 */
package app.image;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Handler;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseImageLoader {
    Context appContext;
    AssetManager assets;
    PackageManager packageManager;
    /**
     * Binds to the Looper of the thread that constructs the loader.
     */
    Handler handler = new Handler();

    private Map<ImageView, String> viewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    MemoryCache memoryCache = new MemoryCache();
    CacheDirectory fileCache;

    ExecutorService executor;
    final int index = 0;

    public BaseImageLoader(Context context) {
        this.fileCache = new CacheDirectory(context);
        this.executor = Executors.newFixedThreadPool(5);
        this.appContext = context;
        this.assets = this.appContext.getAssets();
        this.packageManager = this.appContext.getPackageManager();
    }
}
