package cn.renritia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.renritia.bookClient.main;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (not a test; left out of the default run): mvn -B test -Dtest=AppStart [-Dtab=N].
 * Starts the book API stand-in, launches main with the tab_index extra, waits for the screen's
 * requests, prints the texts of the current tab and writes target/screen-tab-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
	@Test
	public void start() throws Exception {
		String tabProperty = System.getProperty("tab", "");
		int tab = tabProperty.matches("\\d+") ? Integer.parseInt(tabProperty) : -1;
		main app = startMain(tab);
		idleFor(4000);
		Activity current = app.getCurrentActivity();
		System.out.println("== tab " + app.currentTab + ": " + current.getClass().getSimpleName() + " ==");
		List<String> texts = texts(current.getWindow().getDecorView());
		for (String text : texts) {
			System.out.println(text);
		}
		View root = app.getWindow().getDecorView();
		int width = root.getWidth() > 0 ? root.getWidth() : 320;
		int height = root.getHeight() > 0 ? root.getHeight() : 480;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen-tab-" + app.currentTab + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png.getAbsolutePath());
	}
}
