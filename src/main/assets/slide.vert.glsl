// Draws the quad moved by photoTransform (model, view and projection together).
attribute vec2 texPosition;
attribute vec2 texCoordinate;

uniform mat4 photoTransform;

varying vec2 vTexCoordinate;

void main() {
    vTexCoordinate = texCoordinate;
    gl_Position = photoTransform * vec4(texPosition, 0.0, 1.0);
}
