/*
 * Holds one parsed Lottie result: the composition, image bitmaps keyed by file name for zip data,
 * and a size estimate in KB. The parsers set the JSON size, and getEntitySizeKB adds the bitmaps'
 * byte counts on top of it.
 */
package com.zalnotra.android.lottie;

import android.graphics.Bitmap;

import com.airbnb.lottie.LottieComposition;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LazLottieDataEntity {

    private LottieComposition composition;

    /**
     * Stays 10 unless a parser sets it.
     */
    private int jsonSizeKB = 10;

    private HashMap bitmaps = new HashMap();

    public LazLottieDataEntity() {
    }

    public LazLottieDataEntity(LottieComposition composition) {
        this.composition = composition;
    }

    public final void putImage(Bitmap bitmap, String fileName) {
        bitmaps.put(fileName, bitmap);
    }

    public final Bitmap getImage(String fileName) {
        return (Bitmap) bitmaps.get(fileName);
    }

    public LottieComposition getComposition() {
        return composition;
    }

    public void setComposition(LottieComposition composition) {
        this.composition = composition;
    }

    public void setJsonSizeKB(int jsonSizeKB) {
        this.jsonSizeKB = jsonSizeKB;
    }

    /**
     * With no bitmaps, returns the JSON estimate alone. Otherwise it adds one KB plus the total
     * bitmap bytes divided by 1024. For example, 3 KB of JSON and one 100×100 ARGB_8888 bitmap of
     * 40000 bytes gives 3 + 1 + 39 = 43.
     */
    public int getEntitySizeKB() {
        if (this.bitmaps == null || this.bitmaps.isEmpty()) {
            return this.jsonSizeKB;
        }

        int imageSize = 0;

        Set<Map.Entry> set = this.bitmaps.entrySet();
        Iterator<Map.Entry> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            Bitmap bitmap = (Bitmap) entry.getValue();

            int byteCount = 0;
            if (bitmap == null) {
                byteCount = 0;
            } else {
                try {
                    byteCount = bitmap.getAllocationByteCount();
                } catch (NullPointerException e) {
                    int height = bitmap.getHeight();
                    byteCount = bitmap.getRowBytes() * height;
                }
            }

            imageSize += byteCount;
        }

        return this.jsonSizeKB + 1 + imageSize/1024;
    }
}
