/*
 * Each instance runs one POST request. onPreExecute can show an indeterminate progress dialog on
 * the UI thread, doInBackground sends json and reads the reply off that thread, and onPostExecute
 * closes the dialog and hands the text to the activity through reflection. A non-200 status and an
 * I/O error both come back as "", so the callback cannot tell them apart.
 */
package Tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs the JSON text to the url in the background, then calls method on the activity, on the UI
 * thread, with the response text, or "" when the request fails.
 */
public class AsyncIslemler2 extends AsyncTask<String, Void, String> {

	Activity activity;
	/**
	 * It is invoked on activity with one String argument, so it must be a method of that
	 * activity's class that takes a single String.
	 */
	Method method;
	/**
	 * It is unboxed in onPreExecute, so it must not be null.
	 */
	Boolean showLoading;
	String json;
	ProgressDialog progressDialog;

	public AsyncIslemler2(Activity activity, Method method, Boolean showLoading, String json){
		this.activity = activity;
		this.method = method;
		this.showLoading = showLoading;
		this.json = json;
	}

	@Override
	protected void onPreExecute() {
		if (showLoading)
			progressDialog = ProgressDialog.show(activity, "", "Yükleniyor...", true);
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			// This must be set before getOutputStream so that the connection carries the request
			// body.
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();

			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return "";

			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			// readLine drops line breaks, so a reply of several lines reaches the callback joined
			// into one.
			StringBuilder response = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) response.append(line);
			reader.close();
			return response.toString();
		} catch (IOException e) {
			return "";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (progressDialog != null) progressDialog.dismiss();
		try {
			// Anything the callback throws is wrapped by invoke and caught below, where it is only
			// printed.
			method.invoke(activity, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
