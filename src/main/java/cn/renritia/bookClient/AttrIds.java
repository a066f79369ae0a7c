/*
 * Exposes one fixed public array of five int ids.
 */
package cn.renritia.bookClient;

public final class AttrIds
{

	public static final int ids[] = {
		0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004
	};
}
