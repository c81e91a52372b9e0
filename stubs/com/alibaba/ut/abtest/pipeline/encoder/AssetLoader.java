// Stand-in for the media pipeline's AssetLoader: reads shader sources from the app's assets.
package com.alibaba.ut.abtest.pipeline.encoder;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetLoader extends AbstractMediaNode {

    private final AssetManager mAssets;

    public AssetLoader(AssetManager assets) {
        mAssets = assets;
    }

    @Override
    public String loadShaderSource(String name) throws IOException {
        try (InputStream in = mAssets.open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
