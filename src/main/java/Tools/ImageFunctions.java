package Tools;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * The memory cache of downloaded images, and resource images decoded at the size they are shown.
 */
public class ImageFunctions {

	static LruCache<String, Bitmap> memoryCache;

	/**
	 * Starts an empty cache of an eighth of the memory the app may use.
	 */
	public static void init(Activity activity){
		// Counted in kilobytes. A maxMemory of 256 MB gives 262144 KB / 8 = 32768 KB of cache.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Must use the same kilobyte unit as cacheSize, or eviction counts wrong.
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public static Bitmap getBitmapFromMemCache(String key){
		// Null for a missing key. Throws if init has not run.
		return memoryCache.get(key);
	}

	public static void addBitmapToMemoryCache(String key, Bitmap bitmap){
		memoryCache.put(key, bitmap);
	}

	/**
	 * Decodes the image halved as often as it stays at least the asked size; a size of 0, as
	 * before layout, decodes it whole.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into options, without pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		int inSampleSize = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			// For a 1000×800 image asked at 200×200: 500/400 pass, giving 2; 250/200 pass, giving
			// 4; 125/100 fail. So inSampleSize is 4 and the decode is 250×200.
			while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth)
				inSampleSize *= 2;
		}

		options.inSampleSize = inSampleSize;
		// The second pass decodes the pixels at that sample size.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}
}
