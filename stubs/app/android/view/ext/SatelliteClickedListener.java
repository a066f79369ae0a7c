/* Stand-in for android.view.ext.SatelliteClickedListener, the satellite menu's listener: called with the tapped item's id. */
package android.view.ext;

public interface SatelliteClickedListener {

	void onItemClicked(int id);
}
