/*
 * Serves two separate roles. As a segment filter it copies a component list and drops every
 * component tagged ROOT. As a ZXing Writer it renders text as a Data Matrix barcode by running the
 * ZXing pipeline: high-level encoding, symbol size lookup, ECC200 error correction and module
 * placement. It then lays the placed bits into a ByteMatrix with borders around each data region,
 * and scales that matrix into a 200 by 200 BitMatrix when it fits.
 */
package com.alvavia.android.address.form.parser.structure;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.address.form.component.factory.ComponentTag;
import com.alvavia.android.address.utils.DebugFlags;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.Writer;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.filter.SegmentFilter;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;

public final class DataMatrixFilter implements SegmentFilter, Writer {

    @Override
    public FilterResult filterSegments(List components) {
        // Surviving components keep their input order; each element is cast to Component, so any
        // other element type throws ClassCastException.
        ComponentListResult componentList = new ComponentListResult();
        Iterator iterator = components.iterator();
        while (iterator.hasNext()) {
            Component component = (Component) iterator.next();
            ComponentTag tag = ComponentTag.fromDesc(component.getTag());
            // Only components whose tag fromDesc maps to ROOT are skipped; every other tag passes
            // through.
            if (ComponentTag.ROOT == tag) {
                int i = DebugFlags.DEBUG;
                continue;
            }
            componentList.getPageBody().add(component);
        }
        return componentList;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int requestedWidth, int requestedHeight) {
        // Delegates with an empty hint map, so the shape stays FORCE_NONE and no minimum or
        // maximum size applies.
        return encode(contents, format, requestedWidth, requestedHeight, new EnumMap<>(EncodeHintType.class));
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int requestedWidth, int requestedHeight, java.util.Map hints) {
        // Empty text and any format other than DATA_MATRIX are rejected before encoding starts.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (format != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got ".concat(String.valueOf(format)));
        } else {
            SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
            Dimension minSize = null;
            Dimension maxSize = null;
            if (hints.get(EncodeHintType.DATA_MATRIX_SHAPE) != null) {
                shape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
            }
            if (hints.get(EncodeHintType.MIN_SIZE) != null) {
                minSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
            }
            if (hints.get(EncodeHintType.MAX_SIZE) != null) {
                maxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
            }
            String beforeCodewords = HighLevelEncoder.encodeHighLevel(contents, shape, minSize, maxSize);
            // The symbol is chosen from the codeword count together with the shape and size hints;
            // the final true makes the lookup throw instead of returning null when no symbol fits.
            SymbolInfo symbol = SymbolInfo.lookup(beforeCodewords.length(), shape, minSize, maxSize, true);
            String afterCodewords = ErrorCorrection.encodeECC200(beforeCodewords, symbol);
            DefaultPlacement placement = new DefaultPlacement(afterCodewords, symbol.getSymbolDataWidth(), symbol.getSymbolDataHeight());
            placement.place();
            int symbolWidth = symbol.getSymbolDataWidth();
            int symbolHeight = symbol.getSymbolDataHeight();
            // Placement covers only the data area, while this matrix has the full symbol size,
            // which leaves room for a one-module border around each data region.
            ByteMatrix matrix = new ByteMatrix(symbol.getSymbolWidth(), symbol.getSymbolHeight());
            int matrixY = 0;
            for (int y = 0; y < symbolHeight; y++) {
                int matrixX;
                // At the first row of each data region, a row that alternates set and clear
                // modules, set at even x, is written across the full symbol width before the
                // region's data rows.
                if (y % symbol.matrixHeight == 0) {
                    matrixX = 0;
                    for (int x = 0; x < symbol.getSymbolWidth(); x++) {
                        boolean pattern;
                        if (x % 2 == 0) {
                            pattern = true;
                        } else {
                            pattern = false;
                        }
                        matrix.set(matrixX, matrixY, pattern);
                        matrixX++;
                    }
                    matrixY++;
                }
                matrixX = 0;
                for (int x = 0; x < symbolWidth; x++) {
                    // Each region row opens with a solid module. After the region's last data
                    // column it closes with a module that is set only on even y, which gives an
                    // alternating right edge.
                    if (x % symbol.matrixWidth == 0) {
                        matrix.set(matrixX, matrixY, true);
                        matrixX++;
                    }
                    boolean module;
                    if (placement.getBit(x, y)) {
                        module = true;
                    } else {
                        module = false;
                    }
                    matrix.set(matrixX, matrixY, module);
                    matrixX++;
                    if (x % symbol.matrixWidth == symbol.matrixWidth - 1) {
                        boolean edge;
                        if (y % 2 == 0) {
                            edge = true;
                        } else {
                            edge = false;
                        }
                        matrix.set(matrixX, matrixY, edge);
                        matrixX++;
                    }
                }
                matrixY++;
                // After the last data row of a region, a fully set row closes it, so matrixY moves
                // two rows beyond the data rows for each region.
                if (y % symbol.matrixHeight == symbol.matrixHeight - 1) {
                    matrixX = 0;
                    for (int x = 0; x < symbol.getSymbolWidth(); x++) {
                        matrix.set(matrixX, matrixY, true);
                        matrixX++;
                    }
                    matrixY++;
                }
            }
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // Scaling targets a fixed 200-module canvas and does not use requestedWidth or
            // requestedHeight. For a 12 by 12 symbol, multiple is min(200/12, 200/12) = 16, so the
            // symbol takes 192 pixels and leftPadding and topPadding are each (200 - 192) / 2 = 4.
            int quietWidth = Math.max(200, width);
            int quietHeight = Math.max(200, height);
            int multiple = Math.min(quietWidth / width, quietHeight / height);

            int leftPadding = (quietWidth - width * multiple) / 2;
            int topPadding = (quietHeight - height * multiple) / 2;

            BitMatrix output;
            // A symbol wider or taller than 200 is emitted at its own size with no padding. Here
            // multiple is 1, because both ratios are at least 1 and the larger side gives exactly
            // 1.
            if (200 >= height && 200 >= width) {
                output = new BitMatrix(200, 200);
            } else {
                output = new BitMatrix(width, height);
                leftPadding = 0;
                topPadding = 0;
            }
            output.clear();

            int boundsY = topPadding;
            for (int matrixYCopy = 0; matrixYCopy < height; matrixYCopy++) {
                int boundsX = leftPadding;
                for (int matrixXCopy = 0; matrixXCopy < width; matrixXCopy++) {
                    // Each set module becomes a multiple-by-multiple block at its scaled, padded
                    // position; clear modules stay unset because output was cleared first.
                    if (matrix.get(matrixXCopy, matrixYCopy) == 1) {
                        output.setRegion(boundsX, boundsY, multiple, multiple);
                    }
                    boundsX += multiple;
                }
                boundsY += multiple;
            }
            return output;
        }
    }
}
