/*
 * Draws the viewfinder overlay above the camera preview. On each draw it reads the framing
 * rectangle from the ScanCamera singleton and darkens everything outside it. Inside the frame it
 * draws either a border and a pulsing laser line, or the result bitmap when resultBitmap is set.
 * The laser keeps itself animating: each draw moves to the next alpha step and schedules a redraw
 * of only the laser strip 100 ms later.
 */
package cn.renritia.barcode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import cn.renritia.barcode.camera.ScanCamera;
import cn.renritia.bookClient.R;

/**
 * 扫描取景器
 * 
 */
public final class ScanCameraView extends View {

  /**
   * One pulse has eight alpha steps, rising from 0x00 to 0xFF and back. At 100 ms per redraw, a
   * full pulse takes 800 ms.
   */
  private static final int[] PULSE_ALPHAS = {
      0x00, 0x40, 0x80, 0xC0, 0xFF, 0xC0, 0x80, 0x40
  };

  private final Paint paint;
  private Bitmap resultBitmap;
  private final int maskColor;
  private final int resultMaskColor;
  private final int cornerColor;
  private final int laserColor;
  private int alphaIndex;
  /**
   * One reusable rectangle saves allocating new ones on every draw.
   */
  private final Rect tempRect = new Rect();

  public ScanCameraView(Context context) {
    super(context);
    paint = new Paint();
    Resources resources = getResources();
    // Colors are read from resources once here, not on every draw.
    maskColor = resources.getColor(R.color.viewfinder_mask);
    resultMaskColor = resources.getColor(R.color.result_point);
    cornerColor = resources.getColor(R.color.viewfinder_frame);
    laserColor = resources.getColor(R.color.viewfinder_laser);
    alphaIndex = 0;
  }

  @Override
  public final void onDraw(Canvas canvas) {
    final ScanCamera cameraManager = ScanCamera.getInstance();
    final Rect frame = cameraManager.getFramingRect();
    // With no framing rectangle nothing is drawn and no redraw is scheduled, so the animation
    // waits until something else invalidates the view.
    if (frame == null) {
      return;
    }
    final int width = canvas.getWidth();
    final int height = canvas.getHeight();

    // Draw the exterior (i.e. outside the framing rect) darkened
    paint.setColor(resultBitmap != null ? this.resultMaskColor : this.maskColor);
    // Four strips cover the area outside the frame, treating frame.right and frame.bottom as
    // inclusive. For a 100,200,300,400 frame on a 480x800 canvas, the strips are: top y 0–200,
    // left x 0–100 with y 200–401, right x 301–480, and bottom y 401–800.
    tempRect.set(0, 0, width, frame.top);
    canvas.drawRect(tempRect, paint);
    tempRect.set(0, frame.top, frame.left, frame.bottom + 1);
    canvas.drawRect(tempRect, paint);
    tempRect.set(frame.right + 1, frame.top, width, frame.bottom + 1);
    canvas.drawRect(tempRect, paint);
    tempRect.set(0, frame.bottom + 1, width, height);
    canvas.drawRect(tempRect, paint);

    if (resultBitmap == null) {
      // Draw a two pixel solid border inside the framing rect
      paint.setColor(cornerColor);
      // The border is 2 px thick along the top, left, right and bottom edges, drawn inside the
      // same inclusive bounds as the mask.
      tempRect.set(frame.left, frame.top, frame.right + 1, frame.top + 2);
      canvas.drawRect(tempRect, paint);
      tempRect.set(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1);
      canvas.drawRect(tempRect, paint);
      tempRect.set(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1);
      canvas.drawRect(tempRect, paint);
      tempRect.set(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1);
      canvas.drawRect(tempRect, paint);

      // Draw a pulsing "laser scanner" line through the middle to show
      // decoding is active
      paint.setColor(laserColor);
      // setColor also sets alpha from the color, so the pulse alpha must be applied after it.
      paint.setAlpha(PULSE_ALPHAS[alphaIndex]);
      // The index wraps from 7 back to 0, which repeats the pulse.
      alphaIndex = (alphaIndex + 1) % PULSE_ALPHAS.length;
      // For a frame with top 200 and height 200, middle is 300, so the 3 px line spans y 299 to
      // 302 between the border strips.
      int middle = frame.height() / 2 + frame.top;
      tempRect.set(frame.left + 2, middle - 1, frame.right - 1, middle + 2);
      // tempRect still holds the laser bounds after this call, so the delayed invalidation below
      // repaints only that strip.
      canvas.drawRect(tempRect, paint);

      // Request another update at the animation interval, but only
      // repaint the laser line,
      // not the entire viewfinder mask.
      postInvalidateDelayed(100L, tempRect.left, tempRect.top, tempRect.right, tempRect.bottom);
    } else {
      // Draw the opaque result bitmap over the scanning rectangle
      paint.setAlpha(0xFF);
      // The bitmap is drawn unscaled, with its top-left corner at the frame's top-left corner.
      canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
    }
  }
}
