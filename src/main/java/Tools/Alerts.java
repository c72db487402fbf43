/*
 * Two helpers that show a titled message dialog with a single OK button on the given activity; the
 * second also closes that activity when OK is tapped.
 */
package Tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class Alerts {

	public static void alert(String message, String title, Activity activity){
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("OK", null)
				.show();
	}

	/**
	 * Like alert, but its OK closes the page.
	 */
	public static void redirectBackAlert(String message, String title, final Activity activity){
		// The dialog is not cancelable, so back or an outside tap cannot dismiss it and leave the
		// page open.
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.show();
	}
}
