/* Stand-in for android.view.ext.a, one item of the satellite menu: its id, its image and the image
 * it shows while it is the selected one. */
package android.view.ext;

public class a {

	final int id;
	final int image;
	final int selectedImage;

	public a(int id, int image, int image2) {
		this.id = id;
		this.image = image;
		this.selectedImage = image2;
	}
}
