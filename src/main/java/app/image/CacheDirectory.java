/*
 * Picks and creates a cache folder: LazyList inside the public Downloads directory when external
 * storage is mounted, otherwise the app's internal cache directory.
 */
package app.image;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheDirectory {
    private File directory;

    public CacheDirectory(Context context) {
        String extState = Environment.getExternalStorageState();
        File cacheDir;
        if (extState.equals(Environment.MEDIA_MOUNTED)) {
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            cacheDir = new File(downloadDir.getPath(), "LazyList");
        } else {
            cacheDir = context.getCacheDir();
        }

        this.directory = cacheDir;
        if (!this.directory.exists()) {
            this.directory.mkdirs();
        }
    }
}
