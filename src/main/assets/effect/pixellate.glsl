precision mediump float;
uniform sampler2D u_texture;
varying vec2 v_texCoords;
const float cell = 0.02;

void main()
{
	gl_FragColor = texture2D(u_texture, (floor(v_texCoords / cell) + 0.5) * cell);
}
