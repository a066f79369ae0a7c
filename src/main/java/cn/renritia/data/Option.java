/*
 * A menu or search option with a title, a value, a SearchType and an enabled flag.
 */
package cn.renritia.data;

import cn.renritia.bookClient.SearchType;

public final class Option {
	public boolean enabled;
	public String title;
	public SearchType type;
	public String value;

	public Option(String title, String value) {
		this.title = title;
		this.value = value;
		this.type = SearchType.NONE;
		this.enabled = true;
	}

	/**
	 * The marker is ignored; it only tells this overload apart, and it yields a disabled option of
	 * type NONE.
	 */
	public Option(String title, String value, byte marker) {
		this.title = title;
		this.value = value;
		this.type = SearchType.NONE;
		this.enabled = false;
	}

	/**
	 * Giving a type without a flag yields a disabled option.
	 */
	public Option(String title, String value,
			SearchType type) {
		this.title = title;
		this.value = value;
		this.type = type;
		this.enabled = false;
	}

	public Option(String title, String value,
			SearchType type, boolean enabled) {
		this.title = title;
		this.value = value;
		this.type = type;
		this.enabled = enabled;
	}
}
