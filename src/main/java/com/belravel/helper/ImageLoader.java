package com.belravel.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads an image into its cache file in the background, then shows it. */
public class ImageLoader {
	private final File cacheFile;
	private final Handler handler;

	public ImageLoader(Context context, File cacheFile) {
		this.cacheFile = cacheFile;
		this.handler = new Handler(context.getMainLooper());
	}

	/** On a failure the view stays as it was. */
	public void DisplayImage(final String url, final ImageView imageView) {
		new Thread() {
			@Override
			public void run() {
				try {
					download(url);
				} catch (IOException e) {
					Log.v("ImageLoader", "cannot load " + url + ": " + e);
					return;
				}
				final Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getPath());
				if (bitmap != null) {
					handler.post(new Runnable() {
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				}
			}
		}.start();
	}

	/** Rows that share an image load it at once: each writes its own part file, then moves it in place. */
	private void download(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			cacheFile.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			File part = File.createTempFile(cacheFile.getName(), ".part", cacheFile.getParentFile());
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!part.renameTo(cacheFile)) {
				part.delete();
				throw new IOException("cannot move " + part + " to " + cacheFile);
			}
		} finally {
			connection.disconnect();
		}
	}
}
