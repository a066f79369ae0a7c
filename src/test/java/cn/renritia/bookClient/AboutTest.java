package cn.renritia.bookClient;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.renritia.AppTestBase;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J16: the about tab's pages from the assets and the recommended software list. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends AppTestBase {

	/** Taps the row at position and starts the activity the app asked for, as Android would. */
	private static <T extends Activity> T open(ListView list, int position, Class<T> cls) {
		// The position and the id passed to the click are both the row index.
		list.performItemClick(list.getChildAt(position), position, position);
		// Reading the next started activity consumes it, so each call sees only the intent its own
		// tap produced.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void aboutTabShowsThePagesAndTheRecommendedSoftware() throws Exception {
		AboutActivity about = (AboutActivity) startMain(4).getCurrentActivity();
		// The third row appears only after the software list has arrived, so waiting for three
		// texts waits for that answer.
		assertTrue(waitFor(() -> texts(about.listView).size() == 3));
		assertEquals(asList("使用说明", "关于我们", "精品软件推荐"), texts(about.listView));

		for (int row = 0; row < 2; row++) {
			AboutDetailActivity page = open(about.listView, row, AboutDetailActivity.class);
			String title = ((TextView) page.findViewById(R.id.title)).getText().toString();
			assertEquals(about.menuTitles[row], title);
			String url = shadowOf(page.webView).getLastLoadedUrl();
			assertTrue(url, url.startsWith("file:///android_asset/"));
			try (InputStream in = page.getAssets().open(url.substring("file:///android_asset/".length()))) {
				assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>" + title + "</h3>"));
			}
		}

		SoftListActivity soft = open(about.listView, 2, SoftListActivity.class);
		// Three software rows each contribute a name and a description, which gives the six texts
		// below.
		waitFor(() -> soft.listView.getChildCount() == 3);
		assertEquals(asList("书比价", "扫描条码，比较各家书价。", "随身读", "离线阅读电子书。", "记账本", "记录每天的开销。"),
				texts(soft.listView));
		AboutDetailActivity link = open(soft.listView, 1, AboutDetailActivity.class);
		assertEquals("http://127.0.0.1:" + server.port() + "/soft/2", shadowOf(link.webView).getLastLoadedUrl());
		assertTrue(link.isFinishing());
	}

	@Test
	public void anEmptySoftwareListShowsNoRow() {
		// The list is passed in directly as the softwares extra, so no request is needed to fill
		// it.
		Intent intent = new Intent().putExtra("softwares", new java.util.ArrayList<>());
		SoftListActivity soft = Robolectric.buildActivity(SoftListActivity.class, intent).setup().get();
		idleFor(100);
		assertEquals(0, soft.listView.getChildCount());
	}

	@Test
	public void withoutTheSoftwareListTheRowStaysHidden() throws Exception {
		AtomicBoolean asked = new AtomicBoolean();
		HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		down.createContext("/", exchange -> {
			// compareAndSet from false means the flag stays true once a getSoftware path has been
			// seen, and later requests cannot clear it.
			asked.compareAndSet(false, exchange.getRequestURI().getPath().contains("getSoftware"));
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
		});
		down.start();
		System.setProperty("http.proxyPort", String.valueOf(down.getAddress().getPort()));
		try {
			AboutActivity about = (AboutActivity) startMain(4).getCurrentActivity();
			assertTrue(waitFor(asked::get));
			// The short idle gives the failed answer time to reach the main looper before the rows
			// are read.
			idleFor(300);
			assertEquals(asList("使用说明", "关于我们"), texts(about.listView));
			// Tapping position 2 when only two rows exist must start no activity.
			about.listView.performItemClick(null, 2, 2);
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			server.useAsProxy();
			down.stop(0);
		}
	}
}
