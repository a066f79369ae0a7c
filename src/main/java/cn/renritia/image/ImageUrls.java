/*
 * Builds product image URLs and rewrites image names to a size that suits the screen. Both methods
 * pick one of three size tables from getScreenSize(). An index 0 of at least 240 selects large.
 * From 121 to 239, large is chosen when index 2 is at least 800, otherwise middle. At 120 or less,
 * middle is chosen when index 2 is at least 400, otherwise small. Each table lists small, middle
 * and large sizes in that order.
 */
package cn.renritia.image;

import cn.renritia.bookClient.AppConfig;
import cn.renritia.bookClient.MyApplication;

public final class ImageUrls {
	private static String[] largeSizes;
	private static String[] middleSizes;
	private static String[] smallSizes;

	static {
		String[] smallSizeArray = new String[3];
		smallSizeArray[0] = "55x55";
		smallSizeArray[1] = "110x110";
		smallSizeArray[2] = "160x160";
		smallSizes = smallSizeArray;

		String[] middleSizeArray = new String[3];
		middleSizeArray[0] = "80x80";
		middleSizeArray[1] = "160x160";
		middleSizeArray[2] = "220x220";
		middleSizes = middleSizeArray;

		String[] largeSizeArray = new String[3];
		largeSizeArray[0] = "110x110";
		largeSizeArray[1] = "220x220";
		largeSizeArray[2] = "400x400";
		largeSizes = largeSizeArray;
	}

	public static String buildImageUrl(String productId,
			String size, String extension) {
		String[] sizes = null;
		int[] screen = MyApplication.getInstance().getScreenSize();
		if (screen[0] >= 240) {
			sizes = largeSizes;
		}
		if ((screen[0] < 240) && (screen[0] > 120)) {
			if (screen[2] >= 800) {
				sizes = largeSizes;
			} else {
				sizes = middleSizes;
			}
		}
		if (screen[0] <= 120) {
			if (screen[2] >= 400) {
				sizes = middleSizes;
			} else {
				sizes = smallSizes;
			}
		}
		String sizeName;
		// Any size other than "small" or "middle" picks the largest entry of the table.
		if (size.equals("small")) {
			sizeName = sizes[0];
		} else if (size.equals("middle")) {
			sizeName = sizes[1];
		} else {
			sizeName = sizes[2];
		}
		// productId needs at least three characters. For example, id "12345" with size middle on
		// the large table gives prd_imgs/1/2/3/12345_220x220.jpg after the base URL.
		String prefix = String.valueOf(AppConfig.imageBaseUrl)
				+ "prd_imgs/" + productId.charAt(0) + "/"
				+ productId.charAt(1) + "/" + productId.charAt(2) + "/"
				+ productId + "_" + sizeName + ".";
		String ext;
		if (extension == null) {
			ext = "jpg";
		} else {
			ext = extension;
		}
		return prefix + ext;
	}

	public static String resolveImageSize(String imageName) {
		String[] sizes = null;
		int[] screen = MyApplication.getInstance().getScreenSize();
		if (screen[0] >= 240) {
			sizes = largeSizes;
		}
		if ((screen[0] < 240) && (screen[0] > 120)) {
			if (screen[2] >= 800) {
				sizes = largeSizes;
			} else {
				sizes = middleSizes;
			}
		}
		if (screen[0] <= 120) {
			if (screen[2] >= 400) {
				sizes = middleSizes;
			} else {
				sizes = smallSizes;
			}
		}
		// imageName needs at least three underscore-separated parts and a dot in the third; any
		// failure returns null.
		try {
			String[] parts = imageName.split("_");
			String base = String.valueOf(parts[0]) + "_"
					+ parts[1];
			String[] nameParts = parts[2].split("\\.");
			String dimensions = nameParts[0];
			String extension = nameParts[1];
			int i = Integer.parseInt(dimensions.split("x")[0]);
			int j = Integer.parseInt(sizes[0].split("x")[0]);
			int k = Integer.parseInt(sizes[1].split("x")[0]);
			int m = Integer.parseInt(sizes[2].split("x")[0]);
			// Compares the width i to the table widths. With the middle table (80, 160, 220): 300
			// maps to 220; 200 or 220 map to 160; 81 to 160 map to 80; 80 or less returns "same".
			if (i > m) {
				return base + "_" + sizes[2] + "." + extension;
			} else if ((i == m) || (i > k)) {
				return base + "_" + sizes[1] + "." + extension;
			} else if ((i != k) && (i <= j)) {
				return "same";
			} else {
				return base + "_" + sizes[0] + "." + extension;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
