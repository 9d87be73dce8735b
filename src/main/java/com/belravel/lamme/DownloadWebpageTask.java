/*
 * Sends one form-encoded POST off the main thread and hands the reply to a caller's Handler; it
 * also reports whether any network is connected. The caller sets the pairs with setParams and the
 * handler with setHandle before execute, because onPostExecute uses the handler directly.
 * doInBackground runs the request and turns an I/O failure into an empty text. onPostExecute then
 * sends that text on the main thread, in the message's Bundle under "RESPONSE".
 */
package com.belravel.lamme;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Posts the name/value pairs form-encoded to the url in the background and hands the answer's body
 * to the handler under "RESPONSE"; a failed request hands on an empty text.
 */
public class DownloadWebpageTask extends AsyncTask<String, Void, String> {
	private ArrayList<String[]> params = new ArrayList<String[]>();
	private Handler handler;

	public boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// With no active network the NetworkInfo is null, which counts as offline.
		return network != null && network.isConnected();
	}

	public void setParams(ArrayList<String[]> params) {
		this.params = params;
	}

	public void setHandle(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			// Only the first url is used; any further urls passed to execute are ignored.
			return post(urls[0]);
		} catch (IOException e) {
			Log.v("DownloadWebpageTask", "request failed: " + e);
			return "";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		Bundle data = new Bundle();
		data.putString("RESPONSE", result);
		Message message = handler.obtainMessage();
		message.setData(data);
		handler.sendMessage(message);
	}

	private String post(String url) throws IOException {
		StringBuilder form = new StringBuilder();
		// Each pair holds the name at index 0 and the value at index 1; String.valueOf turns a
		// null value into the text "null". For example, {"id","19"} and {"q","a b"} give
		// id=19&q=a+b.
		for (String[] param : params) {
			// The ampersand goes only between pairs, so an empty list sends an empty body.
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(param[1]), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Both waits are capped at 15 seconds; a timeout raises an IOException, which
			// doInBackground turns into "".
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// The whole body is gathered in memory and decoded as UTF-8 only once, so a multibyte
			// character split across two reads stays whole.
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
