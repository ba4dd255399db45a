varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;

void main() {
    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);
    lowp float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));
    gl_FragColor = vec4(vec3(step(0.5, l)), c.a);
}
