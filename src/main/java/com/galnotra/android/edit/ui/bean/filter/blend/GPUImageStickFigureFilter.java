/*
 * Wraps a fragment shader read from a raw resource in a blend filter with a vertex shader that
 * copies position and texture coordinate through unchanged. The filter tracks a texelSize uniform
 * of one over the output width and height, which onInit locates, onInitialized sends, and
 * onOutputSizeChanged updates whenever the output dimensions change.
 */
package com.galnotra.android.edit.ui.bean.filter.blend;

import android.opengl.GLES20;

import com.talranex.app.common.R;
import com.galnotra.android.edit.ui.bean.filter.base.GPUImageBlendFilter;
import com.galnotra.android.edit.ui.bean.filter.utils.OpenGlUtils;

//黑白描边效果
public class GPUImageStickFigureFilter extends GPUImageBlendFilter {

    private float texelWidth;
    private float texelHeight;
    private int texelSizeLocation;

    public GPUImageStickFigureFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                OpenGlUtils.readShaderFromRawResource(R.raw.stick_figure));
        this.texelWidth = 1.0f;
        this.texelHeight = 1.0f;
    }

    private void setTexelSize(float w, float h) {
        setFloatVec2(texelSizeLocation, new float[]{w, h});
    }

    public void onInit() {
        super.onInit();
        this.texelSizeLocation = GLES20.glGetUniformLocation(getProgram(), "texelSize");
    }

    public void onInitialized() {
        super.onInitialized();
        setTexelSize(this.texelWidth, this.texelHeight);
    }

    public void onOutputSizeChanged(final int width, final int height) {
        // The sizes are kept in fields as well as uploaded, so a later onInitialized re-sends the
        // current output size rather than the 1.0 defaults.
        super.onOutputSizeChanged(width, height);
        this.texelWidth = 1.0f / ((float)width);
        this.texelHeight = 1.0f / ((float)height);
        setTexelSize(this.texelWidth, this.texelHeight);
    }

}
