/*
 * Handles sign-in and sign-out. LogIn checks both fields, wraps them with the current time into a
 * YarismacilarModel and posts its JSON to the YarismaciLogin endpoint through AsyncIslemler2,
 * passing on the caller's Method and loading flag. LogOut wipes the local person store and the
 * in-memory user before opening the login page.
 */
package Tools;

import Controllers.SqliteController;

import Models.ModelList;
import Models.YarismacilarModel;

import android.app.Activity;

import com.calnoren.TestApp.LoginActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;

public class UserLoginFuncs {

    public static void LogIn(String userName, String pwd, Activity activity, Method method, Boolean showLoading)
    {
        // An empty username or password stops here with an alert, so no request is sent.
        if (userName.equals("")){
            Alerts.alert("Username can not be empty.", "Hata", activity);
            return;
        }

        if (pwd.equals("")){
            Alerts.alert("Password can not be empty.", "Hata", activity);
            return;
        }

        String url = ApiInfo.baseUrl + "values/YarismaciLogin";

        YarismacilarModel param = new YarismacilarModel();
        param.username = userName;
        param.pwd = pwd;
        param.date = new Date();

        String shippedJson = JsonTools.createYarismaciJson(param, activity);

        new AsyncIslemler2(activity, method, showLoading, shippedJson).execute(url);

    }

    public static void LogOut(Activity activity)
    {
        // Stored rows are deleted and currentUser is cleared before navigating, so the login page
        // opens with no signed-in user.
        SqliteController sqliteController = new SqliteController(activity.getBaseContext());
        sqliteController.deleteAllPersons();

        ModelList.currentUser = null;

        NavigatePages.navigateToPage(activity, LoginActivity.class, new ArrayList<Object>());
    }


}
