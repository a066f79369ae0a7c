/*
 * Serializable holder of a name, a details text, a link and an image URL.
 */
package cn.renritia.data;

import java.io.Serializable;

public final class Detail implements Serializable {
	public String url = "";
	public String details = "";
	public String imageUrl = "";
	public String name = "";
}
