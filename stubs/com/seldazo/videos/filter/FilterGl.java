/*
 * Stand-in for the GL filter base of the renderer, which is not rebuilt here: it takes the shader
 * sources without compiling them, hands out a handle for each uniform name, and draws nothing.
 * onDraw is where a subclass would set its uniforms.
 */
package com.seldazo.videos.filter;

import java.util.HashMap;

public class FilterGl {
    private final HashMap<String, Integer> handles = new HashMap<>();

    public FilterGl(String vertexShaderSource, String fragmentShaderSource) {
    }

    public void setFragmentShaderSource(String fragmentShaderSource) {
    }

    /**
     * The same name always gets the same handle.
     */
    public int getHandle(String name) {
        Integer handle = handles.get(name);
        if (handle == null) {
            handle = handles.size();
            handles.put(name, handle);
        }
        return handle;
    }

    public void onDraw() {
    }
}
