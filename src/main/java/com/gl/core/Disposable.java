package com.gl.core;

/**
 * Something that holds GL or other resources and gives them back in dispose().
 */
public interface Disposable {
	void dispose();
}
