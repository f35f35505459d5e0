precision mediump float;

uniform sampler2D camTexture;

varying vec2 vCamTexCoordinate;

void main() {
    gl_FragColor = texture2D(camTexture, vCamTexCoordinate);
}
