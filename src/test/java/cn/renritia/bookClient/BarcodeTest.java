/*
 * Tests the barcode scanner and the manual ISBN entry screen. Both open the product page for a
 * known ISBN and show a toast otherwise. The scanner is reached through the home tab's scan
 * button, and the entry screen through the scanner's input button. Each next screen is built from
 * the intent the previous one started, so the test follows the real navigation path. Camera frames
 * are built as synthetic NV21 images and fed through the shadow camera's preview callback.
 */
package cn.renritia.bookClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cn.renritia.AppTestBase;
import cn.renritia.barcode.BarcodeActivity;
import cn.renritia.barcode.camera.ScanCamera;
import cn.renritia.data.Product;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** J17 (ISBN entry), J18 (barcode scan) and the ISBN rule of BarcodeConfirmListener. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeTest extends AppTestBase {
	/**
	 * Toast text expected when a valid ISBN finds no book.
	 */
	private static final String NO_RESULT = "没有找到相关图书";
	/**
	 * Toast text expected when the input is not 10 or 13 digits.
	 */
	private static final String NOT_ISBN = "请输入正确的ISBN（10位或13位数字）";

	/** A device whose camera cannot be opened. */
	@Implements(Camera.class)
	public static class NoCameraShadow extends ShadowCamera {
		/**
		 * Returning null makes the scanner's camera open fail, so the error dialog path runs.
		 */
		@Implementation
		protected static Camera open() {
			return null;
		}
	}

	@Test
	public void scanOpensProductPage() throws Exception {
		BarcodeActivity scanner = scanner();
		// The scanner must already be previewing, or the preview callback below would have no
		// frame consumer.
		assertTrue(shadowOf(camera()).isPreviewing());
		assertTrue(texts(scanner.getWindow().getDecorView()).containsAll(Arrays.asList("手动输入", "取消")));
		// A frame carrying this EAN-13 should be decoded, searched and turned into a product page
		// start.
		shadowOf(camera()).invokePreviewCallback(frame("9787108100412"));
		Product product = productPage(scanner);
		assertEquals("射雕英雄传", product.productName);
		assertTrue(scanner.isFinishing());
	}

	/** A frame without a code leaves the scanner reading; an ISBN the catalogue lacks ends in the no-result toast. */
	@Test
	public void scanUnknownIsbnShowsNoResult() throws Exception {
		BarcodeActivity scanner = scanner();
		shadowOf(camera()).invokePreviewCallback(frame(null));
		// Runs queued main-thread work, so a decode result from the blank frame would have been
		// handled before `isFinishing` is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(scanner.isFinishing());
		// Clears toasts from the earlier steps, so `toast()` reads only the one from this scan.
		ShadowToast.reset();
		shadowOf(camera()).invokePreviewCallback(frame("9780000000002"));
		assertEquals(NO_RESULT, toast());
		assertTrue(scanner.isFinishing());
		// A miss closes the scanner without starting any screen.
		assertNull(shadowOf(scanner).getNextStartedActivity());
	}

	@Test
	@Config(shadows = NoCameraShadow.class)
	public void cameraFailureDialogClosesScanner() {
		BarcodeActivity scanner = Robolectric.buildActivity(BarcodeActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Opening the camera fails during setup, so this dialog is already showing when the
		// activity is returned.
		assertEquals("无法打开相机", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(scanner.isFinishing());
	}

	/** J17, opened by the scanner's input button. */
	@Test
	public void isbnEntryOpensProductPage() {
		BarcodeInputActivity entry = isbnEntry();
		// Text that is not digits gets the not-ISBN toast before any search; a valid 13-digit ISBN
		// missing from the catalogue gets the no-result toast; a known ISBN gives no toast.
		assertEquals(NOT_ISBN, toastAfter(entry, "射雕英雄传"));
		assertEquals(NO_RESULT, toastAfter(entry, "9787108100413"));
		assertNull(toastAfter(entry, "9787108100412"));
		assertEquals("射雕英雄传", productPage(entry).productName);
		assertTrue(entry.isFinishing());
	}

	@Test
	public void cancelButtonsClose() {
		BarcodeActivity scanner = Robolectric.buildActivity(BarcodeActivity.class).setup().get();
		button(scanner, "取消").performClick();
		assertTrue(scanner.isFinishing());
		BarcodeInputActivity entry = Robolectric.buildActivity(BarcodeInputActivity.class).setup().get();
		entry.findViewById(R.id.barcode_cancel_button).performClick();
		assertTrue(entry.isFinishing());
	}

	/** Only 10 or 13 digits search; other lengths and non-digits get the not-ISBN toast; an empty box does nothing. */
	@Test
	public void isbnRecognition() {
		BarcodeInputActivity entry = isbnEntry();
		// "97871081004" has 11 digits and "702011653X" ends in a letter, so neither is taken as an
		// ISBN.
		for (String text : new String[] {"97871081004", "702011653X"}) {
			assertEquals(text, NOT_ISBN, toastAfter(entry, text));
		}
		// An empty box must show no toast at all, so the check runs on a cleared toast state and
		// after idling the looper.
		ShadowToast.reset();
		((EditText) entry.findViewById(R.id.isbn_search_content)).setText("");
		entry.findViewById(R.id.barcode_search_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
		// A 10-digit ISBN is searched like a 13-digit one and leads to a product.
		assertNull(toastAfter(entry, "7020116531"));
		assertEquals("活着", productPage(entry).productName);
	}

	/** The scanner as the home tab's scan button opens it. */
	private static BarcodeActivity scanner() {
		// Tab 0 is the home screen; its scan button is expected to start the scanner.
		Activity home = startMain(0).getCurrentActivity();
		home.findViewById(R.id.scan_search_button).performClick();
		return Robolectric.buildActivity(BarcodeActivity.class, started(home, BarcodeActivity.class)).setup().get();
	}

	/** The ISBN entry as the scanner's input button opens it; the scanner closes. */
	private static BarcodeInputActivity isbnEntry() {
		BarcodeActivity scanner = scanner();
		// The input button must both start the entry screen and close the scanner.
		button(scanner, "手动输入").performClick();
		assertTrue(scanner.isFinishing());
		return Robolectric.buildActivity(BarcodeInputActivity.class, started(scanner, BarcodeInputActivity.class)).setup().get();
	}

	private static Intent started(Activity from, Class<?> cls) {
		// Pops the next started intent and fails unless it targets `cls`; a null intent here ends
		// the test with an exception.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The product the product page was started with, once it is. */
	private static Product productPage(Activity from) {
		// The product page is started after the search answers, so the test waits for a pending
		// intent before popping it.
		assertTrue(waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
		return (Product) started(from, ProductActivity.class).getSerializableExtra("product");
	}

	private static View button(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		// Finds views by their visible text, and takes the first; no match throws
		// `IndexOutOfBoundsException`.
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	/** Types text into the ISBN box, presses search and returns the toast shown, or null once the product page starts. */
	private static String toastAfter(BarcodeInputActivity entry, String text) {
		// Resets the toast state first, so a toast from an earlier call cannot be mistaken for
		// this one.
		ShadowToast.reset();
		((EditText) entry.findViewById(R.id.isbn_search_content)).setText(text);
		entry.findViewById(R.id.barcode_search_button).performClick();
		// Stops waiting at whichever comes first, a toast or a started screen, and the return
		// value tells which it was.
		waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(entry).peekNextStartedActivity() != null);
		return ShadowToast.getLatestToast() == null ? null : toast();
	}

	private static String toast() {
		// Fails unless a toast appears, then reads its text.
		assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
		return toastText();
	}

	private static Camera camera() throws Exception {
		// Reads the private `camera` field of the `ScanCamera` singleton by reflection, to reach
		// the camera the scanner opened.
		Field field = ScanCamera.class.getDeclaredField("camera");
		field.setAccessible(true);
		return (Camera) field.get(ScanCamera.getInstance());
	}

	/** A 640x480 NV21 preview frame, white, with the EAN-13 of isbn (if any) in its middle. */
	private static byte[] frame(String isbn) {
		// The buffer holds a 640x480 Y plane (307200 bytes) followed by half as many chroma bytes
		// (153600), so 460800 bytes in all.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		// Chroma bytes of 128 carry no colour, so the frame stays grey-scale white.
		Arrays.fill(frame, 640 * 480, frame.length, (byte) 128);
		if (isbn != null) {
			// The code is asked for at 380x160. If it comes back at that size, it is placed at
			// left (640-380)/2 = 130 and top (480-160)/2 = 160.
			BitMatrix code = new EAN13Writer().encode(isbn, BarcodeFormat.EAN_13, 380, 160);
			int left = (640 - code.getWidth()) / 2;
			int top = (480 - code.getHeight()) / 2;
			for (int y = 0; y < code.getHeight(); y++) {
				for (int x = 0; x < code.getWidth(); x++) {
					if (code.get(x, y)) {
						// Only the luma byte of each dark module is set to 0 (black); the chroma
						// plane is left as it is.
						frame[(top + y) * 640 + left + x] = 0;
					}
				}
			}
		}
		return frame;
	}
}
