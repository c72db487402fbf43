/*
 * Starts Android activities from a given Activity, copying string extras into the Intent from a
 * list of key/value pairs. Each pair is an inner list whose first element is the key and whose
 * second is the value.
 */
package Tools;

import android.app.Activity;
import android.content.Intent;

import com.calnoren.TestApp.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class NavigatePages {

	public static void navigateToPage(Activity activity, Class navTo,List keyValues){
		List<List<String>> keyValueList = keyValues;
		Intent obj = new Intent(activity,navTo);
		
		int maxCounter = keyValueList.size();
		for(int counter = 0; counter < maxCounter; counter++){
			// Each inner list needs at least two entries; any extra entries are ignored.
			obj.putExtra(keyValueList.get(counter).get(0), keyValueList.get(counter).get(1));
		}
        
        activity.startActivity(obj);
	}
	
	public static void navigateToPageAndRemoveStack(Activity activity, Class navTo,List keyValues){
		List<List<String>> keyValueList = keyValues;
		Intent obj = new Intent(activity,navTo);
		// NEW_TASK with CLEAR_TASK ends every activity in the current task before the target
		// starts, so Back cannot return to earlier screens.
		obj.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		
		int maxCounter = keyValueList.size();
		for(int counter = 0; counter < maxCounter; counter++){
			obj.putExtra(keyValueList.get(counter).get(0), keyValueList.get(counter).get(1));
		}
        
        activity.startActivity(obj);
	}
	
	public static void navigateBack(Activity activity){
		activity.finish();
	}
	
	public static void LoginNavigate(Activity activity){
		// An empty list means the login screen gets no extras.
		List<List<String>> keyValueList = new ArrayList<List<String>>();
		navigateToPage(activity, LoginActivity.class, keyValueList);
	}
}
