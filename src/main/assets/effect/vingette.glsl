precision mediump float;
uniform sampler2D u_texture;
varying vec2 v_texCoords;
uniform float intensity;

void main()
{
	vec4 color = texture2D(u_texture, v_texCoords);
	float shade = 1.0 - smoothstep(0.3, 0.75, distance(v_texCoords, vec2(0.5)));
	gl_FragColor = vec4(color.rgb * mix(1.0, shade, intensity), color.a);
}
