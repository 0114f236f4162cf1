/*
 * Renderer that, on each frame, clears the surface and runs GL tasks queued through runOnDraw. It
 * then draws the effect-shaded image and the frame over it. When isImageSaved is set, it reads the
 * rendered pixels into AddFrameActivity.bmp and calls setSaveFrag.
 */
package com.lannonia;

import android.opengl.GLES20;
import android.os.Handler;

import com.zalnevan.AddFrameFragment;
import com.calbetia.pic.funia.frames.AddFrameActivity;
import com.utils.GLSurfaceViewImage;

public class ImageRender extends BaseRender {

	public ImageRender(AddFrameFragment ctx, Handler removeImagehandler,
			String model, String manufacture) {
		super(ctx, removeImagehandler, model, manufacture);
	}

	public ImageRender(AddFrameFragment ctx, Handler removeImagehandler) {
		super(ctx, removeImagehandler);
	}

	@Override
	public void childDraw() {

		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

		// This is set after the clear, so the color applies from the next frame's clear; create
		// sets the same value for the first frame.
		GLES20.glClearColor(0.5f, 0.5f, 0.5f, 0.5f);

		synchronized (mRunOnDraw) {
			// The queue is drained under the same lock that runOnDraw takes, so tasks posted from
			// other threads run here before drawing, in the order they were posted.
			while (!mRunOnDraw.isEmpty()) {
				mRunOnDraw.poll().run();
			}
		}

		// Both are drawn only once the frame texture exists too; it stays null while the frame
		// bitmap is missing or not yet uploaded.
		if (imageTexture != null && frameTexture != null) {

			renderMainTexture();
			renderTexture(simpleShader, frameTexture, camera, frameMesh);
		}
		if (isImageSaved) {
			((AddFrameActivity) ctx.getActivity()).bmp = GLSurfaceViewImage
					.getBitmap(((AddFrameActivity) ctx.getActivity()), width,
							height);
			if (((AddFrameActivity) ctx.getActivity()).bmp != null) {
				((AddFrameActivity) ctx.getActivity()).setSaveFrag();
			}
			// The flag is cleared after the read, so one request captures one frame; a null read
			// skips setSaveFrag.
			isImageSaved = false;
		}
	}

	public void runOnDraw(final Runnable runnable) {
		synchronized (mRunOnDraw) {
			mRunOnDraw.add(runnable);
		}
	}
}
