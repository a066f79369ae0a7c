package cn.renritia.barcode;

/**
 * Package-private, so only cn.renritia.barcode classes can use these modes.
 */
enum ScanMode {
	NATIVE_APP_INTENT, NONE
}
