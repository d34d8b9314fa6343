// Fragment shader of GlitchGpuFilter: draws the video frame scaled about its centre by scalex and
// scaley, black outside it. The effect uniforms are declared for the filter to set.
precision mediump float;
varying highp vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float wave[120];
uniform int type;
uniform int filterType;
uniform float scalex;
uniform float scaley;
uniform float offset;
uniform float offset2;
uniform float random1;

void main() {
    vec2 coord = (vTextureCoord - 0.5) / vec2(scalex, scaley) + 0.5;
    if (coord.x < 0.0 || coord.x > 1.0 || coord.y < 0.0 || coord.y > 1.0) {
        gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);
    } else {
        gl_FragColor = texture2D(sTexture, coord);
    }
}
