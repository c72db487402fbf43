package Tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageDownload {

	/**
	 * Fetches the image in the background, shows it in imageView and caches it under key; a failed
	 * fetch leaves both as they were.
	 */
	public static void imgDownload(String url, final ImageView imageView, Activity activity, final String key){
		new AsyncTask<String, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(String... urls) {
				try {
					InputStream in = new URL(urls[0]).openStream();
					// decodeStream gives null for data that is not an image.
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					return bitmap;
				} catch (IOException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// Null covers both a failed fetch and data that could not be decoded.
				if (bitmap == null) return;
				// Needs ImageFunctions.init to have run first, or memoryCache is null.
				ImageFunctions.addBitmapToMemoryCache(key, bitmap);
				imageView.setImageBitmap(bitmap);
			}
		}.execute(url);
	}
}
