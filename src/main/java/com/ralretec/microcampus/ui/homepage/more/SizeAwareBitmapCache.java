/*
 * An LruCache of weak bitmap references keyed by string, where each entry's size is its bitmap's
 * byte count, so maxSize acts as a byte budget.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.WeakReference;

class SizeAwareBitmapCache extends LruCache<String, WeakReference<Bitmap>> {
    final ImageChooseActivity.BitmapCache loader;

    SizeAwareBitmapCache(ImageChooseActivity.BitmapCache loader, int maxSize) {
        super(maxSize);
        this.loader = loader;
    }

    @Override
    protected int sizeOf(String key, WeakReference<Bitmap> reference) {
        return this.bitmapSize(key, reference);
    }

    protected int bitmapSize(String key, WeakReference<Bitmap> reference) {
        int size = 0;
        // A reference that is null, already cleared, or pointing to a recycled bitmap when
        // measured counts as size 0, so it takes none of the budget.
        if(reference != null) {
            Bitmap bitmap = reference.get();
            if(bitmap != null && !bitmap.isRecycled()) {
                int height = bitmap.getHeight();
                // For a 100x100 ARGB_8888 bitmap, row bytes 400 × 100 gives 40000.
                size = bitmap.getRowBytes() * height;
            }
        }

        return size;
    }
}
