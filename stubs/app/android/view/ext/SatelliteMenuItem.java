/* Stand-in for android.view.ext.SatelliteMenuItem, one item of the satellite menu: its id, its image and the image
 * it shows while it is the selected one. */
package android.view.ext;

public class SatelliteMenuItem {

	final int id;
	final int image;
	final int selectedImage;

	public SatelliteMenuItem(int id, int image, int selectedImage) {
		this.id = id;
		this.image = image;
		this.selectedImage = selectedImage;
	}
}
