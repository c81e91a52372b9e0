/*
 * Bundles one face's data for the face lists passed to filters: action flags, geometry info, and
 * GL-space points and rect.
 */
package com.taobao.android.alimedia.face;

import android.graphics.PointF;
import android.graphics.RectF;

public class AMFaceImp implements FaceCloneable {
    public AMFaceActionInfo faceActionInfo;
    public AMFaceInfo faceInfo;
    public PointF[] glPoints;
    public RectF glRect;

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }
}
