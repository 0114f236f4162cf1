precision mediump float;
uniform sampler2D u_texture;
varying vec2 v_texCoords;
uniform float hue;

void main()
{
	vec4 color = texture2D(u_texture, v_texCoords);
	// Turns the colour about the grey axis k by hue radians (Rodrigues' rotation).
	vec3 k = vec3(0.57735);
	float c = cos(hue);
	vec3 rgb = color.rgb * c + cross(k, color.rgb) * sin(hue) + k * dot(k, color.rgb) * (1.0 - c);
	gl_FragColor = vec4(rgb, color.a);
}
