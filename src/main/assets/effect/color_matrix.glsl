precision mediump float;
uniform sampler2D u_texture;
varying vec2 v_texCoords;
uniform mat4 colorMatrix;
uniform float intensity;

void main()
{
	vec4 color = texture2D(u_texture, v_texCoords);
	vec4 filtered = colorMatrix * color;
	gl_FragColor = vec4(mix(color.rgb, filtered.rgb, intensity), color.a);
}
