precision mediump float;

uniform sampler2D photoTexture;

varying vec2 vTexCoordinate;

void main() {
    gl_FragColor = texture2D(photoTexture, vTexCoordinate);
}
