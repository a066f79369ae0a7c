package cn.renritia.data;

import java.io.Serializable;
import java.util.Vector;

public final class Category implements Serializable {
	public String description = "";
	public String imageUrl = "";
	public String label = "";
	private String key = "";
	public boolean selectable = false;
	public Vector children = null;

	public Category() {
	}

	/**
	 * A selectable leaf; children stays null.
	 */
	public Category(String key, String label, String imageUrl,
			String description) {
		this.key = key;
		this.label = label;
		this.imageUrl = imageUrl;
		this.description = description;
		this.selectable = true;
		this.children = null;
	}

	/**
	 * Never selectable. children is an empty Vector only when hasChildren is true, otherwise null,
	 * so callers must null-check it.
	 */
	public Category(boolean hasChildren, String key,
			String label, String imageUrl, String description) {
		this.key = key;
		this.label = label;
		this.imageUrl = imageUrl;
		this.description = description;
		this.selectable = false;
		if (hasChildren) {
			this.children = new Vector();
			return;
		}
		this.children = null;
	}
}
