/*
 * Builds the barcode scanning screen in code, with no XML layout. A full-screen SurfaceView is
 * added first, then a transparent ScanCameraView overlay, then a cancel button at top left, an
 * input button at top right, and a help text centered across the top. Later children draw above
 * earlier ones, so the preview stays underneath everything else. The constructor casts its Context
 * to BarcodeActivity and keeps it in the package-private activity field, which both button
 * listeners use. The caller gets the preview surface and the overlay through the two getters.
 */
package cn.renritia.barcode.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renritia.barcode.BarcodeActivity;
import cn.renritia.barcode.widget.ScanCameraView;
import cn.renritia.bookClient.R;
import cn.renritia.image.ScreenUtil;

/**
 * 扫描界面布局
 * 
 */
public final class ScanLayout extends RelativeLayout {
	/**
	 * 扫描二维码的Activity
	 */
	BarcodeActivity activity;
	private final SurfaceView surfaceView;
	/**
	 * 覆盖在预览上的视图
	 */
	private final ScanCameraView scanView;
	/**
	 * 输入按钮
	 */
	private final Button inputButton;
	/**
	 * 取消按钮
	 */
	private final Button cancelButton;

	public ScanLayout(Context context) {
		super(context);
		// The layout must be created with a BarcodeActivity; any other Context throws
		// ClassCastException here.
		activity = (BarcodeActivity) context;
		// 设置布局参数，SurfaceView在此布局的中间
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.setLayoutParams(containerParams);

		// 创建surface视图
		surfaceView = new SurfaceView(getContext());
		RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Writing TRUE into the rules array at CENTER_IN_PARENT centers the surface, which has the
		// same effect as addRule.
		surfaceParams.getRules()[RelativeLayout.CENTER_IN_PARENT] = RelativeLayout.TRUE;
		surfaceView.setLayoutParams(surfaceParams);
		this.addView(surfaceView);
		// 透明的覆盖视图
		scanView = new ScanCameraView(getContext());
		// The overlay fills the parent and sits on top of the surface.
		scanView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// A transparent background lets the preview show wherever ScanCameraView paints nothing.
		scanView.setBackgroundColor(Color.TRANSPARENT);
		this.addView(scanView);
		// 输入按钮
		inputButton = new Button(getContext());
		// The size is 73 x 32 dp, converted to pixels by ScreenUtil.dpToPx so the button keeps its
		// physical size on any screen density.
		LayoutParams rightParams = new RelativeLayout.LayoutParams(
				ScreenUtil.dpToPx(getContext(), 73),
				ScreenUtil.dpToPx(getContext(), 32));
		rightParams.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] = RelativeLayout.TRUE;
		// setMargins takes raw pixels, so this 5 px margin is not scaled by density, unlike the
		// size above.
		rightParams.setMargins(5, 5, 5, 5);
		inputButton.setGravity(Gravity.CENTER);
		inputButton
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.index_search));
		inputButton.setText(R.string.barcode_input);
		inputButton.setTextSize(12);
		inputButton.setTextColor(getResources().getColor(R.color.h2_title));
		inputButton.setLayoutParams(rightParams);

		// The listener gets this layout rather than the activity and reaches the activity through
		// the field.
		inputButton.setOnClickListener(new InputClickListener(this));
		this.addView(inputButton);
		// 取消按钮
		cancelButton = new Button(getContext());
		// The cancel button uses the same 73 x 32 dp size and background as the input button, but
		// is pinned to the opposite edge.
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
				ScreenUtil.dpToPx(getContext(), 73),
				ScreenUtil.dpToPx(getContext(), 32));
		leftParams.getRules()[RelativeLayout.ALIGN_PARENT_LEFT] = RelativeLayout.TRUE;
		leftParams.setMargins(5, 5, 5, 5);
		cancelButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.index_search));
		cancelButton.setText(R.string.cancel);
		cancelButton.setTextSize(12);
		cancelButton.setTextColor(getResources().getColor(R.color.h2_title));
		cancelButton.setLayoutParams(leftParams);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		this.addView(cancelButton);
		TextView helpView = new TextView(getContext());
		// WRAP_CONTENT sizes the help text to its string, and CENTER_HORIZONTAL sets its
		// horizontal position.
		RelativeLayout.LayoutParams title = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		title.getRules()[RelativeLayout.CENTER_HORIZONTAL] = RelativeLayout.TRUE;
		// These margins are raw pixels, and the top margin of 18 moves the text down from the top
		// edge.
		title.leftMargin = 20;
		title.topMargin = 18;
		helpView.setLayoutParams(title);
		helpView.setTextSize(15);
		helpView.setText(R.string.alert_barcode_help_content);
		// The help text is added last, so it draws above both the overlay and the buttons.
		this.addView(helpView);
	}

	/**
	 * The caller can attach its preview work to this surface.
	 */
	public final SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public final ScanCameraView getScanView() {
		return scanView;
	}
}
