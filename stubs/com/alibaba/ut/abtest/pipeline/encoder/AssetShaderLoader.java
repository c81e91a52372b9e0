// Stand-in for the media pipeline's AssetShaderLoader: reads shader sources from the app's assets
// (as AssetLoader does).
package com.alibaba.ut.abtest.pipeline.encoder;

import android.content.res.AssetManager;

public class AssetShaderLoader extends AssetLoader {

    public AssetShaderLoader(AssetManager assets) {
        super(assets);
    }
}
