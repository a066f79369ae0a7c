/* Stand-in for ignition's com.github.ignition.core.widgets.RemoteImageView: an ImageView that loads
 * its picture from a URL off the main thread (java.net.HttpURLConnection, which honours the JVM's
 * http.proxyHost/http.proxyPort) and shows it on the main thread. */
package com.github.ignition.core.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RemoteImageView extends ImageView {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** the address to load; a load that finishes after it changed is dropped */
	private volatile String url;

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Clears the picture and forgets the address.
	 */
	public void reset() {
		url = null;
		setImageDrawable(null);
	}

	public void setImageUrl(String url) {
		this.url = url;
	}

	/**
	 * Loads the picture at the address in a background thread.
	 */
	public void loadImage() {
		final String address = url;
		if (address == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(address);
				if (bitmap != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (address.equals(url)) {
								setImageBitmap(bitmap);
							}
						}
					});
				}
			}
		}).start();
	}

	private static Bitmap load(String address) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
			try {
				InputStream in = connection.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
