/*
 * Serializable category entry with a key, a label and two level names. The four-string constructor
 * builds a selectable entry with no children. The boolean constructor builds a non-selectable
 * entry that gets an empty children Vector only when hasChildren is true.
 */
package cn.renritia.data;

import java.io.Serializable;
import java.util.Vector;

public final class Category implements Serializable {
	public String level2Name = "";
	public String level1Name = "";
	public String label = "";
	private String key = "";
	public boolean selectable = false;
	/**
	 * Null means the entry has no child list at all.
	 */
	public Vector children = null;

	public Category() {
	}

	public Category(String key, String label, String level1Name,
			String level2Name) {
		this.key = key;
		this.label = label;
		this.level1Name = level1Name;
		this.level2Name = level2Name;
		this.selectable = true;
		this.children = null;
	}

	public Category(boolean hasChildren, String key,
			String label, String level1Name, String level2Name) {
		this.key = key;
		this.label = label;
		this.level1Name = level1Name;
		this.level2Name = level2Name;
		this.selectable = false;
		if (hasChildren) {
			this.children = new Vector();
			return;
		}
		this.children = null;
	}
}
