/* Stand-in for android.view.ext.d, the satellite menu's listener: called with the tapped item's id. */
package android.view.ext;

public interface d {

	void a(int id);
}
