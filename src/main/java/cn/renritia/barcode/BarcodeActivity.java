/*
 * Scans EAN-13 barcodes from the camera preview and looks each one up as an ISBN. onCreate builds
 * the layout and a reader limited to EAN-13. onResume opens the shared ScanCamera on the layout's
 * surface and registers this activity as the preview callback; onPause stops and releases it. Each
 * preview frame is cropped to the framing rect and decoded. The first success detaches the
 * callback, and searchByIsbn then shows the progress dialog and sends the search request, whose
 * answer goes to a ScanResultCallback.
 */
package cn.renritia.barcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import cn.renritia.barcode.camera.ScanCamera;
import cn.renritia.barcode.views.ScanLayout;
import cn.renritia.data.Product;
import cn.renritia.net.AccountApi;

/**
 * Activity:扫描条形码
 * 
 */
public class BarcodeActivity extends Activity implements Camera.PreviewCallback {
	/**
	 * Assigned in every onCreate, so these static fields hold the most recently created activity
	 * and its dialog.
	 */
	static Context context;
	static ProgressDialog progressHelper;
	Handler resultHandler = new ScanResultHandler(this);
	Product product;
	ArrayList<Product> products = new ArrayList<Product>();
	private ScanLayout scanLayout;
	private MultiFormatReader reader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		progressHelper = new ProgressDialog(this);
		scanLayout = new ScanLayout(this);
		setContentView(scanLayout);
		// 只识别书的ISBN条码 EAN-13
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.EAN_13));
		reader = new MultiFormatReader();
		// The reader keeps these hints, and decodeWithState in onPreviewFrame uses them without
		// passing hints for each frame.
		reader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ScanCamera scanCamera = ScanCamera.getInstance();
		try {
			// If opening fails, the alert's button finishes the activity through
			// FinishOnClickListener, and the early return means the preview is never started.
			scanCamera.open(scanLayout.getSurfaceView().getHolder());
		} catch (Exception e) {
			e.printStackTrace();
			new AlertDialog.Builder(this).setTitle("提示").setMessage("无法打开相机")
					.setPositiveButton("确定", new FinishOnClickListener(this)).show();
			return;
		}
		// The callback is registered before the preview starts, so the first frame already reaches
		// onPreviewFrame.
		scanCamera.setPreviewCallback(this);
		scanCamera.startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The camera is stopped before it is released, and release also removes the surface
		// callback; onResume opens the camera again from scratch.
		ScanCamera.getInstance().stopPreview();
		ScanCamera.getInstance().release();
	}

	/**
	 * Decodes the framing rect's part of each NV21 preview frame; the first code found stops the
	 * frames and starts the ISBN search.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		ScanCamera scanCamera = ScanCamera.getInstance();
		Camera.Size size = scanCamera.getPreviewSize();
		Rect frame = scanCamera.getFramingRect();
		DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
		// 取景框从屏幕坐标换算到预览坐标
		int left = Math.max(0, frame.left * size.width / screen.widthPixels);
		int top = Math.max(0, frame.top * size.height / screen.heightPixels);
		int right = Math.min(size.width, frame.right * size.width / screen.widthPixels);
		int bottom = Math.min(size.height, frame.bottom * size.height / screen.heightPixels);
		// Only the Y plane at the front of the NV21 data is read, cropped to the converted
		// rectangle; the final false means the image is not mirrored horizontally.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				left, top, right - left, bottom - top, false);
		Result result;
		try {
			// When no code is found, a ReaderException is thrown and the frame is simply dropped
			// until the next one arrives.
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return;
		} finally {
			// The reset runs after every attempt, whether or not it succeeded, so no decoder state
			// carries over from one frame to the next.
			reader.reset();
		}
		// Removing the callback ends decoding, so one scan triggers only one search, while the
		// preview itself keeps running.
		scanCamera.setPreviewCallback(null);
		searchByIsbn(result.getText());
	}

	private void searchByIsbn(String isbn) {
		progressHelper.show();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(2);
		params.add(new BasicNameValuePair("isClient", "true"));
		// The decoded text is sent unchanged as search_key.
		params.add(new BasicNameValuePair("search_key", isbn));
		AccountApi.sendRequest("search/searcher", "ISBNSearch", AccountApi.METHOD_GET, params, new ScanResultCallback(this));
	}
}
