/*
 * Decodes close.png from the classpath beside this class on the first call and returns that same
 * Bitmap afterwards.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Images shipped inside the jar, decoded once.
 */
public class BitmapCache {

    private static Bitmap closeBitmap;

    public static synchronized Bitmap getCloseBitmap() {
        // If decoding gave null, the next call tries again.
        if (closeBitmap == null) {
            closeBitmap = BitmapFactory.decodeStream(BitmapCache.class.getResourceAsStream("close.png"));
        }
        return closeBitmap;
    }
}
