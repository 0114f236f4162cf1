precision mediump float;
uniform sampler2D u_texture;
varying vec2 v_texCoords;
uniform float saturation;

void main()
{
	vec4 color = texture2D(u_texture, v_texCoords);
	vec3 grey = vec3(dot(color.rgb, vec3(0.299, 0.587, 0.114)));
	gl_FragColor = vec4(mix(grey, color.rgb, saturation), color.a);
}
