precision mediump float;

uniform sampler2D camTexture;

varying vec2 vCamTexCoordinate;

void main() {
    vec4 color = texture2D(camTexture, vCamTexCoordinate);
    // Luma weights of BT.601.
    float gray = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    gl_FragColor = vec4(vec3(gray), color.a);
}
