/*
 * Checks which image size ImageUrls.buildImageUrl picks by overwriting the density (index 0) and
 * height (index 2) entries of the screen-size array from MyApplication and restoring them
 * afterwards. The cases sit on either side of 240 and 120 dpi and of 800 and 400 pixels. size cuts
 * the WxH part out of the built URL.
 */
package cn.renritia.image;

import static org.junit.Assert.assertEquals;

import cn.renritia.bookClient.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The size tiers of the product images: density first, then the screen height. */
@RunWith(RobolectricTestRunner.class)
public class ImageUrlsTest {

	private static String url(int densityDpi, int heightPixels, String size) {
		int[] screen = MyApplication.getInstance().getScreenSize();
		// The test writes into the returned array in place and depends on buildImageUrl reading
		// that same array; the clone is copied back in finally even if the build throws.
		int[] saved = screen.clone();
		screen[0] = densityDpi;
		screen[2] = heightPixels;
		try {
			return ImageUrls.buildImageUrl("100101", size, "jpg");
		} finally {
			System.arraycopy(saved, 0, screen, 0, saved.length);
		}
	}

	@Test
	public void tierFollowsDensityThenHeight() {
		// Product id 100101 becomes the path segments 1/0/0/ followed by the file name
		// 100101_110x110.jpg for the small size at 240 dpi.
		assertEquals("http://img.bookapp.example/prd_imgs/1/0/0/100101_110x110.jpg", url(240, 320, "small"));
		// The same density of 239 gives 220x220 for both middle and big at 800 and 799 pixels, so
		// height does not change these two cases.
		assertEquals("220x220", size(239, 800, "middle"));
		assertEquals("220x220", size(239, 799, "big"));
		assertEquals("160x160", size(121, 399, "middle"));
		assertEquals("80x80", size(120, 400, "small"));
		assertEquals("160x160", size(120, 399, "big"));
	}

	private static String size(int densityDpi, int heightPixels, String size) {
		String url = url(densityDpi, heightPixels, size);
		// For a URL ending in 100101_160x160.jpg, the text between the last '_' and the last '.'
		// is 160x160.
		return url.substring(url.lastIndexOf('_') + 1, url.lastIndexOf('.'));
	}
}
