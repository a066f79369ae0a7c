package cn.renritia.barcode.camera;

import android.content.res.Resources;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 相机管理
 * 
 */
public final class ScanCamera implements SurfaceHolder.Callback {
	private static ScanCamera instance;
	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * 取景框，屏幕坐标
	 */
	private Rect framingRect;

	private ScanCamera() {
	}

	public static ScanCamera getInstance() {
		if (instance == null) {
			instance = new ScanCamera();
		}
		return instance;
	}

	/**
	 * Opens the camera. The preview goes to the holder's surface once it exists; until then
	 * frames still reach the preview callback.
	 */
	public final void open(SurfaceHolder holder) throws IOException {
		camera = Camera.open();
		if (camera == null) {
			throw new IOException("no camera");
		}
		this.holder = holder;
		holder.addCallback(this);
		if (holder.getSurface() != null && holder.getSurface().isValid()) {
			camera.setPreviewDisplay(holder);
		}
	}

	public final void startPreview() {
		camera.startPreview();
	}

	public final void stopPreview() {
		if (camera != null) {
			camera.stopPreview();
		}
	}

	public final void setPreviewCallback(Camera.PreviewCallback callback) {
		camera.setPreviewCallback(callback);
	}

	public final Camera.Size getPreviewSize() {
		return camera.getParameters().getPreviewSize();
	}

	public final void release() {
		if (camera != null) {
			holder.removeCallback(this);
			camera.release();
			camera = null;
		}
	}

	/**
	 * The centred window, in screen pixels, in which codes are read: three quarters of the
	 * screen's width and half its height. Null while no camera is open.
	 */
	public final Rect getFramingRect() {
		if (camera == null) {
			return null;
		}
		if (framingRect == null) {
			DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
			int width = screen.widthPixels * 3 / 4;
			int height = screen.heightPixels / 2;
			int left = (screen.widthPixels - width) / 2;
			int top = (screen.heightPixels - height) / 2;
			framingRect = new Rect(left, top, left + width, top + height);
		}
		return framingRect;
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
	}
}
