/*
 * Renders an input texture through one shader program into an offscreen texture it owns. Calls
 * must follow the order init, which builds the program and looks up locations, then
 * onOutputSizeChanged, which allocates the framebuffer and texture; draw returns without rendering
 * until both are done. Uniform changes go into the runOnDraw queue and run inside draw once the
 * program is bound. Subclasses extend it through onInitLocations, onInit, the draw hooks and
 * onDestroy, and destroy releases GL objects so the same sequence can run again.
 */
package com.taobao.android.alimedia.filter;

import android.annotation.TargetApi;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;
import android.taobao.windvane.extra.jsbridge.JsBridgeUtils;

import com.taobao.android.alimedia.face.FaceCloneable;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class CaptureBaseFilter implements ICaptureFilter {
    private boolean flipped;
    /**
     * Y-mirrored copy of the identity, used as the position matrix instead of identity when
     * flipped is set.
     */
    private float[] flippedMatrix;
    /**
     * True once the framebuffer and output texture exist; draw requires it.
     */
    private boolean hasOutput;
    private float[] identityMatrix;
    private boolean initialized;
    private final String vertexShader;
    private final String fragmentShader;
    protected int inputTextureId;

    protected int mvpMatrixLocation;
    protected int program;

    protected int outputWidth;
    protected int outputHeight;
    protected int outputTextures[];
    protected int framebuffers[];

    protected boolean externalOes;

    protected int positionLocation;
    protected int textureLocation;
    protected int textureCoordLocation;
    private float[] textureMatrix;
    /**
     * Deferred GL calls, guarded by the list's own monitor so other threads may queue while the GL
     * thread drains it.
     */
    private final LinkedList<Runnable> runOnDraw;

    public CaptureBaseFilter() {
        // The default shaders pass through: positions are multiplied by positionMatrix and the 2D
        // texture is sampled unchanged.
        this("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 positionMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = positionMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "precision mediump float;\nvarying vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
    }

    public CaptureBaseFilter(String vertexShader, String fragmentShader) {
        this.runOnDraw = new LinkedList<>();
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        float[] identity = new float[16];
        Matrix.setIdentityM(identity, 0);
        float[] flipY = new float[16];
        Matrix.setIdentityM(flipY, 0);
        // Scaling Y by -1 mirrors vertically, so vertex (0, 0.5) lands at (0, -0.5).
        Matrix.scaleM(flipY, 0, 1.0f, -1.0f, 1.0f);
        this.identityMatrix = identity.clone();
        this.flippedMatrix = flipY.clone();
        this.textureMatrix = new float[16];
        Matrix.setIdentityM(this.textureMatrix, 0);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // Repeating the same size does nothing, so two calls with 720x1280 allocate once.
        if (this.outputWidth != width || this.outputHeight != height) {
            this.outputWidth = width;
            this.outputHeight = height;
            if (this.outputTextures != null) {
                // Old objects are deleted first so that a resize does not leak GL memory.
                GLES20.glDeleteTextures(this.outputTextures.length, this.outputTextures, 0);
                this.outputTextures = null;
            }
            if (this.framebuffers != null) {
                GLES20.glDeleteFramebuffers(this.framebuffers.length, this.framebuffers, 0);
                this.framebuffers = null;
            }
            this.framebuffers = new int[1];
            this.outputTextures = new int[1];
            GLES20.glGenFramebuffers(1, this.framebuffers, 0);
            GLES20.glGenTextures(1, this.outputTextures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.outputTextures[0]);
            // Allocates storage of the new size with no pixel data; content comes from the first
            // draw.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.outputTextures[0], 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Unbinding restores the default targets, so later GL calls from other code do not
            // write into this filter.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // The position-matrix upload needs program locations, so it is queued only after init
            // and runs at the next draw.
            if (this.initialized && this.textureCoordLocation != -1) {
                UniformMatrixTask task = new UniformMatrixTask(this.mvpMatrixLocation, this.flipped ? this.flippedMatrix : this.identityMatrix);
                synchronized (this.runOnDraw) {
                    this.runOnDraw.addLast(task);
                }
            }
            this.hasOutput = true;
        }
    }

    @Override
    public void draw(int textureId, FloatBuffer vertices) {
        // Stored before the early returns so that getTextureId can pass the input through while
        // this filter is not ready.
        this.inputTextureId = textureId;
        if (!isInitialized()) {
            return;
        }
        if (!this.hasOutput) {
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[0]);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // Clears to transparent black each frame so nothing from the previous frame remains.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(this.program);
        GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
        // Drained after glUseProgram because glUniform calls apply to the current program; running
        // them earlier would set another program's uniforms.
        synchronized (this.runOnDraw) {
            while (!this.runOnDraw.isEmpty()) {
                this.runOnDraw.removeFirst().run();
            }
        }
        // Vertices are interleaved at five floats each (x, y, z, u, v), a stride of 20 bytes:
        // positions start at float 0 and texture coordinates at float 3, and four vertices form a
        // triangle-strip quad.
        vertices.position(0);
        GLES20.glVertexAttribPointer(this.positionLocation, 3, GLES20.GL_FLOAT, false, 20, (Buffer) vertices);
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        vertices.position(3);
        // -1 means the shader has no inputTextureCoordinate attribute, so nothing is bound for it.
        if (this.textureCoordLocation != -1) {
            GLES20.glVertexAttribPointer(this.textureCoordLocation, 2, GLES20.GL_FLOAT, false, 20, (Buffer) vertices);
            GLES20.glEnableVertexAttribArray(this.textureCoordLocation);
        }
        // A texture id of -1 skips binding, for shaders that sample no input.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            if (this.externalOes) {
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            } else {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            }
            // Points the sampler at texture unit 0, the unit just activated.
            GLES20.glUniform1i(this.textureLocation, 0);
        }
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        onDrawArraysAfter();
        GLES20.glDisableVertexAttribArray(this.positionLocation);
        if (this.textureCoordLocation != -1) {
            GLES20.glDisableVertexAttribArray(this.textureCoordLocation);
        }
        if (this.externalOes) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
        // Runs while this filter's framebuffer is still bound, so subclass drawing here goes into
        // the output texture.
        onDrawEnded();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void updateFaces(ArrayList<? extends FaceCloneable> arrayList) {

    }

    @Override
    public final void destroy() {
        // Clearing hasOutput and initialized lets init and onOutputSizeChanged allocate anew, and
        // a second destroy call deletes nothing.
        if (this.hasOutput) {
            if (this.outputTextures != null) {
                GLES20.glDeleteTextures(this.outputTextures.length, this.outputTextures, 0);
                this.outputTextures = null;
            }
            if (this.framebuffers != null) {
                GLES20.glDeleteFramebuffers(this.framebuffers.length, this.framebuffers, 0);
                this.framebuffers = null;
            }
            this.hasOutput = false;
        }
        if (this.initialized) {
            if (this.program >= 0) {
                GLES20.glDeleteProgram(this.program);
            }
            this.initialized = false;
        }
        onDestroy();
        // Resetting the size to 0 forces the next onOutputSizeChanged to allocate, even for the
        // previous size.
        this.outputWidth = 0;
        this.outputHeight = 0;
    }

    protected void onDestroy() {
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    @Override
    public void setTextureMatrix(float[] matrix) {
        this.textureMatrix = matrix;
    }

    public int getInputTextureId() {
        return this.inputTextureId;
    }

    @Override
    public int getTextureId() {
        // Before the output exists or after destroy, the input id is returned, so a chain passes
        // the texture through unchanged.
        int[] iArr = this.outputTextures;
        return (iArr == null || iArr.length <= 0) ? this.inputTextureId : iArr[0];
    }

    @Override
    public float[] getTextureMatrix() {
        return this.textureMatrix;
    }

    protected void onDrawEnded() {
    }

    protected void onDrawArraysPre() {
    }

    protected void onDrawArraysAfter() {
    }

    protected void onInitLocations() {
        // Missing attribute or uniform names give location -1; draw checks for this on the texture
        // coordinate only.
        this.program = JsBridgeUtils.createProgram(this.vertexShader, this.fragmentShader);
        this.positionLocation = GLES20.glGetAttribLocation(this.program, "position");
        this.textureLocation = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
        this.textureCoordLocation = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
        this.mvpMatrixLocation = GLES20.glGetUniformLocation(this.program, "positionMatrix");
    }

    @Override
    public final void init() {
        // Runs only once until destroy; locations are fetched before initialized is set, and
        // onInit runs last so subclasses see the program handle.
        if (!this.initialized) {
            onInitLocations();
            this.initialized = true;
            onInit();
        }
    }

    protected void onInit() {
    }

    /**
     * The value is applied at the start of the next draw, after this filter's program is bound.
     */
    protected final void queueFloatUniform(float value, int location) {
        UniformFloatTask task = new UniformFloatTask(location, value);
        synchronized (this.runOnDraw) {
            this.runOnDraw.addLast(task);
        }
    }
}
