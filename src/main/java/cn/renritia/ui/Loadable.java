package cn.renritia.ui;

/*
 * can be load.
 */
public interface Loadable {
	void load();
}
