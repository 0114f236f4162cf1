precision mediump float;
uniform sampler2D u_texture;
varying vec2 v_texCoords;
const float blurStep = 0.003;

void main()
{
	vec4 sum = vec4(0.0);
	for (int x = -2; x <= 2; x++) {
		for (int y = -2; y <= 2; y++) {
			sum += texture2D(u_texture, v_texCoords + vec2(float(x), float(y)) * blurStep);
		}
	}
	gl_FragColor = sum / 25.0;
}
