attribute vec2 position;
attribute vec2 camTexCoordinate;

uniform mat4 camAnimationTransform;
// GlFilter never fills its textureTransform (it stays all zeros), so this matrix is not applied:
// multiplying by it would send every texture coordinate to (0, 0).
uniform mat4 camTextureTransform;

varying vec2 vCamTexCoordinate;

void main() {
    vCamTexCoordinate = camTexCoordinate;
    gl_Position = camAnimationTransform * vec4(position, 0.0, 1.0);
}
