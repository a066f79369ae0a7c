/*
 * Holds app-wide static settings: platform, version, market name, user agent, data directory
 * names, server base URLs, HTML wrappers, display scales and image sizes. Only the public fields
 * are reachable from other classes; appVersion is shown in the update dialog.
 */
package cn.renritia.bookClient;

/**
 * 配置文件，供所有使用Activity参考
 */
public final class AppConfig {
	public static String platform = "android";
	public static String appVersion = "1.1.2";
	public static String marketName = "market";

	private static String cachedString = null;

	public static String userAgent = "Mozilla/5.0 (compatible; ShopApp-Android/1.0; +http://www.shopapp.example/android.html: app@shopapp.example /ShopApp EC Product Search App for Android)";

	private static int defaultMode = 1;

	private static String dataDirName = "lig_dat";
	public static String userDataDirName = "lig_user_dat";

	// 域名
	private static String apiBaseUrl = "http://client.bookapp.example/";

	public static String imageBaseUrl = "http://img.bookapp.example/";// 图片仓库Base Url

	private static String htmlHeader = "<html><body>";
	private static String htmlFooter = "</body></html>";

	private static int statusFlag = 0;

	private static int retryCount = 0;

	// display related
	private static int defaultWidth = 320;
	private static float textScale = 1.5f;
	private static float detailTextScale = 1.5f;

	// default image resolution
	private static String smallImageSize = "100x100";
	private static String mediumImageSize = "120x120";
	private static String largeImageSize = "200x200";

	/**
	 * Each width matches the size string above: 100x100 with 100, 120x120 with 120, 200x200 with
	 * 200.
	 */
	private static int smallImageWidth = 100;
	private static int mediumImageWidth = 120;
	private static int largeImageWidth = 200;

}
