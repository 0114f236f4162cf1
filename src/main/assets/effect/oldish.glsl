precision mediump float;
uniform sampler2D u_texture;
varying vec2 v_texCoords;

void main()
{
	vec4 color = texture2D(u_texture, v_texCoords);
	float grey = dot(color.rgb, vec3(0.299, 0.587, 0.114));
	// Faded sepia: lifted blacks, lowered whites, darker towards the corners.
	vec3 rgb = mix(vec3(0.1, 0.08, 0.05), grey * vec3(1.07, 0.74, 0.43), 0.85);
	rgb *= 1.0 - distance(v_texCoords, vec2(0.5)) * 0.6;
	gl_FragColor = vec4(rgb, color.a);
}
