/*
 * Lists the search kinds used to decide how category taps rewrite search parameters.
 */
package cn.renritia.bookClient;

public enum SearchType {
	KEY, KEY_CATE, KEY_CATE3, CATE, CATE3, NONE
}
