precision mediump float;
uniform sampler2D u_texture;
varying vec2 v_texCoords;
const float offset = 0.003;

void main()
{
	vec4 color = texture2D(u_texture, v_texCoords);
	vec3 before = texture2D(u_texture, v_texCoords - offset).rgb;
	vec3 after = texture2D(u_texture, v_texCoords + offset).rgb;
	float grey = 0.5 + 2.0 * dot(after - before, vec3(0.299, 0.587, 0.114));
	gl_FragColor = vec4(vec3(grey), color.a);
}
