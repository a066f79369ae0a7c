/*
 * Downloads a URL on a background thread into a file under the cn.lig1 folder of external storage,
 * then passes the folder path and file name to HomeActivity.postTask. Only a 200 response is
 * saved; any other status or an exception ends the thread with at most a printed stack trace.
 */
package cn.renritia.bookClient;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class FileDownloadThread extends Thread {

	private HomeActivity activity;
	private final String url;
	private final String fileName;

	FileDownloadThread(HomeActivity activity, final String url, final String fileName) {
		this.activity = activity;
		this.url = url;
		this.fileName = fileName;
	}

	public final void run() {

		String path = Environment.getExternalStorageDirectory().getPath();
		path += "/cn.lig1";

		File destDir = new File(path);
		// mkdir creates one level only, so the external storage root must already exist.
		if (!destDir.exists()) {
			destDir.mkdir();
		}

		try {
			HttpGet getRequest = new HttpGet(url);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(getRequest);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = httpResponse.getEntity();
				InputStream inputStream = entity.getContent();

				FileOutputStream fileOutputStream = new FileOutputStream(path + "/" + this.fileName);

				// Copies in 8 KB chunks, writing only the count actually read on each pass.
				byte[] buffer = new byte[8192];
				int count = 0;

				while ((count = inputStream.read(buffer)) != -1) {
					fileOutputStream.write(buffer, 0, count);
				}

				fileOutputStream.close();
				inputStream.close();

				HomeActivity.postTask(this.activity, path, this.fileName);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
