// Stand-in for the shader-source loader the media pipeline names AbstractMediaNode (in this
// package): answers the text of a named shader.
package com.alibaba.ut.abtest.pipeline.encoder;

import java.io.IOException;

public abstract class AbstractMediaNode {

    public abstract String loadShaderSource(String name) throws IOException;
}
