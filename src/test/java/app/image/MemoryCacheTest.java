/*
 * Four threads put 5,000 distinct keys each into one MemoryCache at the same time, 20,000 entries
 * in all. The limit then drops to zero and one more put follows. None of the earlier keys may then
 * be retrievable, which holds only if every concurrent put was counted for trimming.
 */
package app.image;

import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemoryCacheTest {

    @Test
    public void imagesPutByLoadersAtOnceAreAllCountedSoTheCacheCanBeTrimmed() throws Exception {
        MemoryCache cache = new MemoryCache();
        Bitmap image = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Thread[] loaders = new Thread[4];
        for (int t = 0; t < loaders.length; t++) {
            // A per-iteration copy, so each lambda captures its own effectively final thread
            // number.
            int loader = t;
            loaders[t] = new Thread(() -> {
                for (int i = 0; i < 5000; i++)
                    cache.put(loader + "/" + i, image);
            });
            loaders[t].start();
        }
        // Every loader must finish before the limit changes, or later puts would land after the
        // trim.
        for (Thread loader : loaders)
            loader.join();
        // With no room left, the next put evicts every image
        cache.setLimit(0);
        cache.put("last", image);
        for (int t = 0; t < loaders.length; t++)
            for (int i = 0; i < 5000; i++)
                assertNull(cache.get(t + "/" + i));
    }
}
