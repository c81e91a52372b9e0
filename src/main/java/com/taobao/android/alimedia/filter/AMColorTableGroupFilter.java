/*
 * Color-grading group filter holding two lookup filters, one for tables taller than 64 px and one
 * for smaller tables. Each lookup setter decodes or receives a bitmap, sets useLargeLookup from
 * its height and hands the bitmap to the matching filter. draw then runs only filters of the
 * selected type, and getTextureId reports that filter's output. Both filters stay in the group
 * list, so init, resize and destroy reach both.
 */
package com.taobao.android.alimedia.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.taobao.windvane.util.WindVaneUtils;
import android.text.TextUtils;

import java.nio.FloatBuffer;

public class AMColorTableGroupFilter extends CaptureGroupFilter {
    private Context context;
    /**
     * Chooses which filter draws and whose texture is the result; it is false until a table taller
     * than 64 px is set.
     */
    private boolean useLargeLookup = false;
    /**
     * inScaled=false keeps resource decoding from applying density scaling, which would change the
     * height compared against 64.
     */
    private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    protected final CaptureLookupOneInputFilter largeLookupFilter;
    protected final AMCaptureLookupOneInputFilter smallLookupFilter;

    public AMColorTableGroupFilter(Context context) {
        this.decodeOptions.inScaled = false;
        this.context = context;
        this.largeLookupFilter = new CaptureLookupOneInputFilter(context);
        this.smallLookupFilter = new AMCaptureLookupOneInputFilter(context);
        addFilter(this.largeLookupFilter);
        addFilter(this.smallLookupFilter);
    }

    @Override // com.taobao.android.alimedia.filter.CaptureGroupFilter, com.taobao.android.alimedia.filter.ICaptureFilter
    public final void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }

    @Override // com.taobao.android.alimedia.filter.CaptureGroupFilter, com.taobao.android.alimedia.filter.ICaptureFilter
    public final void draw(int textureId, FloatBuffer vertices) {
        // Replaces the group chain: the unselected filter is skipped, so its output texture is
        // never written.
        this.inputTextureId = textureId;
        int nextTextureId = textureId;
        for (ICaptureFilter iCaptureFilter : this.filters) {
            if (this.useLargeLookup) {
                if (iCaptureFilter instanceof CaptureLookupOneInputFilter) {
                    iCaptureFilter.draw(nextTextureId, vertices);
                    nextTextureId = iCaptureFilter.getTextureId();
                }
            } else if (iCaptureFilter instanceof AMCaptureLookupOneInputFilter) {
                iCaptureFilter.draw(nextTextureId, vertices);
                nextTextureId = iCaptureFilter.getTextureId();
            }
        }
    }

    @Override // com.taobao.android.alimedia.filter.CaptureGroupFilter, com.taobao.android.alimedia.filter.ICaptureFilter
    public int getTextureId() {
        // Reads the selected filter directly rather than the last list entry, which would always
        // be the small filter.
        return this.useLargeLookup ? this.largeLookupFilter.getTextureId() : this.smallLookupFilter.getTextureId();
    }

    public void setLookupAssetPath(String... strArr) {
        // Uses only the first path; an empty one yields null, which setLookupBitmap ignores, so
        // the current table stays in place.
        setLookupBitmap(!TextUtils.isEmpty(strArr[0]) ? WindVaneUtils.loadAssetBitmap(strArr[0]) : null);
    }

    public void setLookupBitmap(Bitmap... bitmapArr) {
        // An empty array or a null bitmap changes nothing, unlike the drawable and file setters.
        if (bitmapArr.length > 0 && bitmapArr[0] != null) {
            // Tables taller than 64 px go to the large lookup filter, others to the small one
            if (bitmapArr[0].getHeight() > 64) {
                this.useLargeLookup = true;
                this.largeLookupFilter.setLookupBitmap(bitmapArr[0]);
                return;
            }
            this.useLargeLookup = false;
            this.smallLookupFilter.setLookupBitmap(bitmapArr[0]);
        }
    }

    public void setLookupDrawableId(int drawableId) {
        if (this.context != null) {
            Bitmap decodeResource = BitmapFactory.decodeResource(this.context.getResources(), drawableId, this.decodeOptions);
            // A failed decode gives null, which selects the small filter and passes null to it; a
            // table 512 px high selects the large one.
            if (decodeResource == null || decodeResource.getHeight() <= 64) {
                this.useLargeLookup = false;
                this.smallLookupFilter.setLookupBitmap(decodeResource);
                return;
            }
            this.useLargeLookup = true;
            this.largeLookupFilter.setLookupBitmap(decodeResource);
        }
    }

    public void setLookupResPath(String path) {
        // Same rule as setLookupDrawableId, but the bitmap is decoded from a file path; a missing
        // file also yields null and the small filter.
        Bitmap decodeFile = BitmapFactory.decodeFile(path, this.decodeOptions);
        if (decodeFile == null || decodeFile.getHeight() <= 64) {
            this.useLargeLookup = false;
            this.smallLookupFilter.setLookupBitmap(decodeFile);
            return;
        }
        this.useLargeLookup = true;
        this.largeLookupFilter.setLookupBitmap(decodeFile);
    }

    public void setTexel(float intensity) {
        // Intensity reaches only the large lookup filter; small tables are unaffected.
        CaptureLookupOneInputFilter captureLookupOneInputFilter = this.largeLookupFilter;
        if (captureLookupOneInputFilter != null) {
            captureLookupOneInputFilter.setIntensity(intensity);
        }
    }
}
