/*
 * Shared rendering layer that builds the shaders, turns touch gestures into moves, pinch scaling
 * and rotation of the image mesh, and draws the image through a swappable effect shader. Gestures
 * work from savedMatrix, a snapshot of the image's model matrix taken when a gesture starts, so
 * each move applies relative to that start instead of piling up. setFrameBitmap only stores the
 * frame bitmap; initFrameTexture later turns it into a texture and mesh. Subclasses do the
 * per-frame drawing in childDraw.
 */
package com.lannonia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.MotionEvent;

import com.zalnevan.AddFrameFragment;
import com.gl.core.Camera;
import com.gl.core.Matrix4;
import com.gl.core.Mesh;
import com.gl.core.ShaderProgram;
import com.gl.core.Texture;
import com.gl.core.Vector2;
import com.gl.core.Vector3;
import com.renroza.BlurShaderProgram;
import com.renroza.ColorMatrixShaderProgram;
import com.renroza.EmbossShaderProgram;
import com.renroza.FilterShaderProgram;
import com.renroza.HueShaderProgram;
import com.renroza.NegativeShaderProgram;
import com.renroza.OldishShaderProgram;
import com.renroza.PixellateShaderProgram;
import com.renroza.SaturationShaderProgram;
import com.renroza.SimpleShaderProgram;
import com.renroza.VingetteShaderProgram;
import com.utils.LayoutUtils;

public abstract class BaseRender extends MyRender {

	public BaseRender(AddFrameFragment ctx, Handler removeImagehandler) {
		super(ctx, removeImagehandler);
	}

	public BaseRender(AddFrameFragment ctx, Handler removeImagehandler,
			String model, String manufacture) {
		super(ctx, removeImagehandler, model, manufacture);
	}

	public float[] normalizedstart = new float[4];
	public float[] normalizedEnd = new float[4];
	public ShaderProgram simpleShader;
	public FilterShaderProgram effectShader;
	public boolean isImageSaved = false;

	String TAG = BaseRender.class.getSimpleName();

	@Override
	public void myCreate() {
		// effectShader starts as SimpleShaderProgram, the same program that position 0 of
		// changeShaderEffect selects.
		simpleShader = new ShaderProgram(false, ctx.getActivity(),
				"shaders/main_shader");
		effectShader = new SimpleShaderProgram(getContext());
		fixedTexture();
	}

	@Override
	@SuppressLint("NewApi")
	public void draw() {

		childDraw();
	}

	public abstract void childDraw();

	@Override
	public void onTouchDown(Vector3 touch) {
		start.x = touch.x;
		start.y = touch.y;
		mode = DRAG;
		lastEvent = null;
		// The camera check matters because camera is created only in resize. The snapshot taken
		// here is the base that onTouchDrag restores on every move.
		if (imageTexture != null && frameTexture != null && camera != null) {
			camera.updateMatrices(imageMesh.modelMatrix);
			ctx.requestRender();
			savedMatrix.setReferenceValues(imageMesh.modelMatrix
					.getReferenceValues());
		}
	}

	@Override
	public void myResize() {
	}

	@Override
	public void onTouchUp(Vector3 touch) {
		super.onTouchUp(touch);
		if (imageTexture != null && frameTexture == null) {

		}
	}

	@Override
	public void onTouchDrag(Vector3 touch, Vector3 startedFrom, MotionEvent e) {

		if (camera != null) {

			// touchPointInSpace is overwritten by each unprojectTouch, so the start point is
			// copied out before the current point is unprojected.
			camera.unprojectTouch(startedFrom);
			System.arraycopy(camera.touchPointInSpace, 0, normalizedstart, 0, 4);

			camera.unprojectTouch(touch);
			System.arraycopy(camera.touchPointInSpace, 0, normalizedEnd, 0, 4);
			
			if (imageTexture != null && frameTexture != null) {
				if (mode == DRAG) {
					// Restoring the snapshot first makes the translation absolute from the gesture
					// start. For example, an unprojected start at x 0.1 and a current point at 0.3
					// give a 0.2 shift, however many moves came in between.
					imageMesh.modelMatrix.setReferenceValues(savedMatrix
							.getReferenceValues());
					imageMesh.setModelMatrix(savedMatrix.getReferenceValues());
					float diff_x = normalizedEnd[0] - normalizedstart[0];
					float diff_y = normalizedEnd[1] - normalizedstart[1];
					Matrix4 translateMatrix = new Matrix4();
					translateMatrix.setIdentity();
					translateMatrix.translate(diff_x, diff_y, 0f);
					imageMesh.postMultiply(translateMatrix);
				} else if (mode == ZOOM) {
					float newDist = spacing(e);
					// Spans of 10 px or less leave the scale unchanged. With oldDist 100 and
					// newDist 200, the mesh is scaled 2x from the snapshot.
					if (newDist > 10f) {
						imageMesh.modelMatrix
								.setReferenceValues(savedMatrix
										.getReferenceValues());
						float scale = (newDist / oldDist);
						imageMesh.scale(scale, scale, 1f);
					}
					// Rotation needs lastEvent, which only onTouchPointerDown sets, and exactly
					// two pointers. The angle change since that pointer went down is applied with
					// its sign flipped.
					if (lastEvent != null && e.getPointerCount() == 2) {
						newAngle = rotation(e);
						float rotateDegree = (newAngle - oldAngle);
						imageMesh.rotate(-rotateDegree, 0f, 0f, 1f);
					}
				}
			}
		}
	}

	@Override
	public void onTouchPointerDown(MotionEvent e) {
		if (imageTexture != null && frameTexture != null) {
			oldDist = spacing(e);
			// Only a span over 10 px switches to ZOOM and refreshes the snapshot; lastEvent and
			// oldAngle are set either way.
			if (oldDist > 10f) {
				savedMatrix.setReferenceValues(imageMesh.modelMatrix
						.getReferenceValues());
				mode = ZOOM;
			}
			lastEvent = new float[4];
			lastEvent[0] = e.getX(0);
			lastEvent[1] = e.getX(1);
			lastEvent[2] = e.getY(0);
			lastEvent[3] = e.getY(1);
			oldAngle = rotation(e);
		}
	}

	public void createImageTexture(Bitmap bitmap) {
		imageTexture = new Texture(bitmap, true);
		// Normalizing the bitmap size keeps its aspect ratio on a unit-length vector, so 400x300
		// gives (0.8, 0.6).
		Vector2 factor = new Vector2(bitmap.getWidth(), bitmap.getHeight());
		factor.nor();
		imageMesh = new Mesh();
		imageMesh = imageMesh.getPlane(factor, new float[] { 1.0f, 1.0f, 1.0f,
				1.0f });
		imageMesh.modelMatrix.setIdentity();

	}

	public void initFrameTexture() {
		// The first call with a bitmap builds the texture and a plane sized to the window's aspect
		// ratio scaled by 1.01; a 1080x1920 window gives 0.568 by 1.01. Later calls only re-upload
		// the bitmap into the existing texture.
		if (bmp != null && frameTexture == null) {
			frameTexture = new Texture(bmp, true);
			float ratioWidth = LayoutUtils.getWindowWidth() * 1.01f
					/ LayoutUtils.getWindowHeight();
			Vector2 factor = new Vector2(ratioWidth, 1.01f);
			frameMesh = new Mesh();
			frameMesh = frameMesh.getPlane(factor, new float[] { 1.0f, 1.0f,
					1.0f, 1.0f });
			frameMesh.modelMatrix.setIdentity();
		} else if (frameTexture != null && bmp != null) {
			frameTexture.updateTexture(bmp, false);
		}
	}

	public void renderMainTexture() {
		// Only frameTexture is checked here; imageTexture and imageMesh must already exist, which
		// ImageRender.childDraw checks before calling.
		if (frameTexture != null) {
			effectShader.enableBlending();
			effectShader.begin();
			imageTexture.bind(effectShader.u_textureHandle);
			camera.updateMatrices(imageMesh.modelMatrix);
			imageMesh.render(effectShader, camera);
			effectShader.disableBlending();
			effectShader.end();
		}
	}

	public void renderTexture(ShaderProgram program, Texture myTexture,
			Camera camera, Mesh mesh) {
		// Blending is enabled before begin and disabled before end, in the same order
		// renderMainTexture uses.
		program.enableBlending();
		program.begin();
		myTexture.bind(program.u_textureHandle);
		camera.updateMatrices(mesh.modelMatrix);
		mesh.render(program, camera);
		program.disableBlending();
		program.end();
	}

	public void changeShaderEffect(Activity activity, int position) {
		// The old program is disposed before a new one is built. Positions 1 to 3 all use
		// ColorMatrixShaderProgram, with the position passed as its mode argument.
		effectShader.dispose();
		switch (position) {
		case 0:
			effectShader = new SimpleShaderProgram(activity);
			break;

		case 1:
			effectShader = new ColorMatrixShaderProgram(activity, 1);
			break;

		case 2:
			effectShader = new ColorMatrixShaderProgram(activity, 2);
			break;

		case 3:
			effectShader = new ColorMatrixShaderProgram(activity, 3);
			break;

		case 4:
			effectShader = new BlurShaderProgram(activity);
			break;
			
		case 5:
			effectShader = new HueShaderProgram(activity);
			break;
			
		case 6:
			effectShader = new OldishShaderProgram(activity);
			break;
			
		case 7:
			effectShader = new VingetteShaderProgram(activity);
			break;
			
		case 8:
			effectShader = new PixellateShaderProgram(activity);
			break;
			
		case 9:
			effectShader = new EmbossShaderProgram(activity);
			break;
			
		case 10:
			effectShader = new NegativeShaderProgram(activity);
			break;
			
		case 11:
			effectShader = new SaturationShaderProgram(activity);
			break;
		}
	}

	public void setFrameBitmap(Bitmap bitmap) {
		// Only stores the bitmap; initFrameTexture is what uploads it to a texture.
		this.bmp = bitmap;
		if (this.bmp != null) {

		}
	}

	public Bitmap getFrameBitmap() {
		return this.bmp;
	}

}
