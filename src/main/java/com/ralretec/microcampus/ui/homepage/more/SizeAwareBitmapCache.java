package com.ralretec.microcampus.ui.homepage.more;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.WeakReference;

/**
 * Entries are weighed in bytes, so maxSize must be a byte count.
 */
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
        int bytesPerPixel = 4;
        int size = 0;
        // Cleared or recycled bitmaps weigh 0, so they never push entries out.
        if(reference != null) {
            Bitmap bitmap = (Bitmap)reference.get();
            if(bitmap != null && !bitmap.isRecycled()) {
                Bitmap.Config config = bitmap.getConfig();
                if(config != null) {
                    switch(config) {
                        case RGB_565:
                            bytesPerPixel = 2;
                            break;
                        default:
                            break;
                    }
                }
                int height = bitmap.getHeight();
                // For a 100x100 ARGB_8888 bitmap, row bytes 400 × 100 gives 40000.
                size = bitmap.getRowBytes() * height;
            }
        }

        return size;
    }
}
