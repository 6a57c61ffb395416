/*
 * Keeps bitmaps by id in an access-ordered map and tracks their total byte size. Once the total
 * passes the limit it evicts the least recently used entries; the constructor sets that limit to a
 * quarter of the maximum heap.
 */
package app.image;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
    private Map<String, Bitmap> cache = Collections.synchronizedMap(
            new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
    private long maxSize = 1000000;
    private long currentSize = 0;

    public MemoryCache() {
        setLimit(Runtime.getRuntime().maxMemory() / 4);
    }

    private void trimToSize() {
        if (currentSize > maxSize) {
            Iterator<Map.Entry<String, Bitmap>> iterator = cache.entrySet().iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                currentSize -= sizeOf(iterator.next().getValue());
                iterator.remove();
            } while (currentSize > maxSize);
        }
    }

    public synchronized void clear() {
        try {
            this.cache.clear();
            this.currentSize = 0;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    public synchronized Bitmap get(String id) {
        try {
            // Calling get on this map counts as an access and moves the entry to the end;
            // containsKey does not.
            return this.cache.containsKey(id) ? cache.get(id) : null;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    long sizeOf(Bitmap inputBitmap) {
        // Example: 100 rows of 400 bytes give 40000, and null counts as 0.
        return inputBitmap == null ? 0 : inputBitmap.getRowBytes() * inputBitmap.getHeight();
    }

    public synchronized void put(String id, Bitmap bitmap) {
        try {
            if (this.cache.containsKey(id)) {
                // Replacing an id first subtracts the old bitmap's size so the total is not
                // counted twice.
                this.currentSize -= sizeOf(this.cache.get(id));
            }
            this.cache.put(id, bitmap);
            this.currentSize += sizeOf(bitmap);
            trimToSize();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void setLimit(long newLimit) {
        this.maxSize = newLimit;
    }
}
