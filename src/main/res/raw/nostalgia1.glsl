varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;

void main() {
    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);
    lowp float r = dot(c.rgb, vec3(0.393, 0.769, 0.189));
    lowp float g = dot(c.rgb, vec3(0.349, 0.686, 0.168));
    lowp float b = dot(c.rgb, vec3(0.272, 0.534, 0.131));
    gl_FragColor = vec4(min(vec3(r, g, b), vec3(1.0)), c.a);
}
