/*
 * Wraps a GL filter whose fragment shader is loaded from a raw resource and whose per-frame
 * parameters are kept in fields. Callers set the wave table, the type codes, scale, offsets and
 * random1 through setters. onDraw then uploads every field as a shader uniform, so a change takes
 * effect on the next draw.
 */
package com.sybenor.VideoMaker.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.seldazo.videos.filter.FilterGl;
import com.rennonex.glitchvideophoto.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;

import org.apache.commons.io.IOUtils;

public class GlitchGpuFilter extends FilterGl {


    /**
     * This is only the first source handed to the superclass; the constructor replaces it with the
     * raw resource text when reading succeeds.
     */
    private static final String FRAGMENT_SHADER = "";
    Context context;
    int filterType = 0;
    private float offset = 0;
    private float offset2 = 0;
    private float random1 = 0;

    public GlitchGpuFilter(Context context) {

        // The vertex shader passes the position through and hands the xy of the texture coordinate
        // to the fragment stage.
        super("attribute highp vec4 aPosition;\nattribute highp vec4 aTextureCoord;\nvarying highp vec2 vTextureCoord;\nvoid main() {\ngl_Position = aPosition;\nvTextureCoord = aTextureCoord.xy;\n}\n",
                FRAGMENT_SHADER);
        this.context = context;

        try {
            setFragmentShaderSource(readRawString());
        } catch (IOException e) {
            // keep the empty fragment shader
        }

    }

    // the shader is used with regular 2D textures instead of external OES ones
    public String readRawString() throws IOException {
        // IOUtils.toString without a charset decodes with the platform default charset.
        InputStream inputStream = context.getResources().openRawResource(R.raw.gpufilter);
        String string = IOUtils.toString(inputStream).replaceAll("samplerExternalOES","sampler2D");
        IOUtils.closeQuietly(inputStream);
        return string;
    }

    /**
     * Its size matches the 120-float tables from the generator classes, and it is uploaded whole
     * as the wave uniform array.
     */
    float[] wave = new float[120];
    int type = 1;

    @Override
    public void onDraw() {

        int waveLocation = getHandle("wave");
        FloatBuffer buffer = FloatBuffer.wrap(wave);
        // The uniform count follows wave.length, so a shorter array set through setWave uploads
        // fewer elements.
        GLES20.glUniform1fv(waveLocation, wave.length, buffer);
        GLES20.glUniform1i(getHandle("type"), this.type);
        GLES20.glUniform1i(getHandle("filterType"), filterType);
        GLES20.glUniform1f(getHandle("scalex"), scaleX);
        GLES20.glUniform1f(getHandle("scaley"), scaleY);
        GLES20.glUniform1f(getHandle("offset"), offset);
        GLES20.glUniform1f(getHandle("offset2"), offset2);
        GLES20.glUniform1f(getHandle("random1"), random1);
    }

    /**
     * This keeps the caller's own array, so later edits to it, or to the array returned by
     * getWave, reach the shader on the next onDraw.
     */
    public void setWave(float[] wave) {
        this.wave = wave;
    }

    public float[] getWave() {
        return this.wave;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private float scaleX, scaleY;

    public void setScaleX(float scalex) {
        this.scaleX = scalex;
    }

    public void setScaleY(float scaley) {
        this.scaleY = scaley;
    }

    public void setOffset(float offset){
        this.offset=offset;
    }

    public void setOffset2(float offset2){
        this.offset2=offset2;
    }
    public void setRandom1(float random1){
        this.random1=random1;
    }


    public void setFilterType(int filterType){
        this.filterType=filterType;
    }
}
