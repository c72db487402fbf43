/*
 * Shows the tests waiting to be joined and keeps the list current from the server, using static
 * lists in ModelList that other pages also read. onCreate asks for the categories. When they
 * arrive, a 5-second timer starts polling for the current tests, and each result is merged into
 * ModelList.testList by id. The first successful merge starts a 1-second countdown that lowers
 * each test's kalan and asks for the test's images once fewer than 10 remain. Each request passes
 * AsyncIslemler2 the URL, a JSON body and a public one-String method of this class, found by
 * reflection by name. Joining a test posts a participation record, and its handler opens
 * MainActivity.
 */
package com.calnoren.TestApp;

import Adapters.TestAdapter;

import Models.JsonSonuc;
import Models.ModelList;
import Models.TestYarismaciIdModel;
import Models.TestlerModel;
import Models.YarismaciTestModel;

import Tools.Alerts;
import Tools.ApiInfo;
import Tools.AsyncIslemler2;
import Tools.ImageDownload;
import Tools.ImageFunctions;
import Tools.JsonTools;
import Tools.NavigatePages;
import Tools.UserLoginFuncs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeklemePageActivity extends AppCompatActivity {

    /**
     * Polling timer that runs testleriGetir. A cancelled java.util.Timer cannot be scheduled
     * again, so a new one is made on each start.
     */
    Timer timer;
    Timer timerGeriSayim;
    /**
     * These flags stop a second Timer from being started while one runs. onPause and
     * btnTesteKatilClick clear them when they cancel the timers.
     */
    boolean timerCalisiyor = false;
    boolean geriSayimTimerCalisiyor = false;

    ListView lstTests;
    TestAdapter testAdapter;
    Button btnTesteKatil;
    RelativeLayout menuLayout;
    Toolbar my_toolbar;
    TextView txtHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bekleme_page);
        // This local shadows the my_toolbar field. setActionBar looks the toolbar up again and
        // sets the field.
        Toolbar my_toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(my_toolbar);

        menuLayout = (RelativeLayout) findViewById(R.id.menuLayout);
        btnTesteKatil = (Button) findViewById(R.id.btnTesteKatil);
        lstTests = (ListView) findViewById(R.id.lstTests);

        // Must come before the next line, because setActionBar is what assigns txtHeader from the
        // inflated action_bar layout.
        setActionBar("Tests");
        txtHeader.setText("Tests");

        // Only the category request starts here. Its handler starts the test polling.
        kategorileriGetir();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts polling after onPause, but only once categories are loaded. Before that,
        // kategorileriGetirFinish starts it.
        if (!timerCalisiyor && ModelList.kategoriList.size() != 0) {
            timerCalistir();
        }
    }

    /**
     * Leaving the page stops the polling and the countdown; onResume starts the polling again,
     * and its first list the countdown.
     */
    @Override
    protected void onPause() {
        super.onPause();
        timerCalisiyor = false;
        if (timer != null) timer.cancel();
        geriSayimTimerCalisiyor = false;
        if (timerGeriSayim != null) timerGeriSayim.cancel();
    }

    public void timerCalistir() {
        if (!timerCalisiyor) {
            timer = new Timer();

            // First run at once, then every 5000 ms on the Timer's own background thread, not the
            // UI thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    testleriGetir();
                }
            }, 0, 5000);

            timerCalisiyor = true;
        }
    }

    public void geriSayimTimerleri() {
        if (!geriSayimTimerCalisiyor) {
            timerGeriSayim = new Timer();

            // Ticks once per second. A test with kalan 10 drops to 9 and asks for images on that
            // tick. It asks again on every later tick, including after it stops at 0.
            timerGeriSayim.schedule(new TimerTask() {
                @Override
                public void run() {
                    for (int i = 0; i < ModelList.testList.size(); i++) {
                        if (ModelList.testList.get(i).kalan > 0)
                            ModelList.testList.get(i).kalan -= 1;

                        if (ModelList.testList.get(i).kalan < 10)
                            resimleriGetir(ModelList.testList.get(i).id);
                    }

                    // Adapter and ListView may only be touched on the UI thread, so the refresh is
                    // posted there from the timer thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // testAdapter is created in testleriGetirFinish before that method
                            // first calls geriSayimTimerleri.
                            testAdapter.notifyDataSetChanged();
                            lstTests.invalidateViews();
                        }
                    });
                }
            },0, 1000);

            geriSayimTimerCalisiyor = true;
        }
    }

    public void kategorileriGetir() {
        // getMethod finds only public methods. The handler must be named kategorileriGetirFinish
        // and take exactly one String, or the lookup fails with error BPA10 and nothing is sent.
        Method method = null;
        Class<?>[] parameterTypes = new Class<?>[1];

        try {
            parameterTypes[0] = String.class;
            method = BeklemePageActivity.class.getMethod(
                    "kategorileriGetirFinish", parameterTypes);
        } catch (NoSuchMethodException e) {
            Alerts.alert(
                    "Kategori bilgileri getirilirken bir hata oluştu. Lütfen tekrar deneyiniz. Hata Kodu: BPA10",
                    "Hata", this);
            return;
        }

        String url = ApiInfo.baseUrl + "values/kategoriler";

        // The request body is built from ModelList.currentUser, which LoginActivity sets.
        String json = JsonTools.createYarismaciJson(ModelList.currentUser, this);

        AsyncIslemler2 asyncIslemler = new AsyncIslemler2(this,
                method, false, json);
        asyncIslemler.execute(url);
    }

    public void kategorileriGetirFinish(String sonuc) {
        // An empty response is reported as error BPA11.
        if (sonuc.equals(""))
        {
            Alerts.alert(
                    "Bir hata oluştu. Lütfen tekrar deneyiniz. Hata Kodu: BPA11",
                    "Hata", this);
            return;
        }

        JsonSonuc jsonSonuc = JsonTools.parseJsonSonuc(sonuc, this);
        // A literal "null" body is reported with the parsed message and code BPA12.
        if (sonuc.equals("null")) {
            Alerts.alert(jsonSonuc.message + " Hata Kodu: BPA12", "Hata",
                    this);
            return;
        }

        if (jsonSonuc.isSuccess) {
            JSONArray kategorilerJsonArray = JsonTools.parseJsonArray(jsonSonuc.ek.toString(), this);

            // The shared category list is replaced as a whole, not merged.
            ModelList.kategoriList = null;
            ModelList.kategoriList = JsonTools.parseKategoriler(kategorilerJsonArray.toString(), this);

            // Safe to call even if onResume already started polling, because timerCalistir checks
            // timerCalisiyor.
            timerCalistir();
        } else
            Alerts.alert(jsonSonuc.message, "Hata", this);
    }

    public void btnTesteKatilClick(View v) {
        // The timers start once the categories and the tests have arrived.
        timerCalisiyor = false;
        // Both timers are stopped before NewTest opens, so no polling or countdown runs behind it.
        // purge drops the cancelled tasks from the queue.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

        geriSayimTimerCalisiyor = false;
        if (timerGeriSayim != null) {
            timerGeriSayim.cancel();
            timerGeriSayim.purge();
        }

        ArrayList<String> params = new ArrayList<String>();
        NavigatePages.navigateToPage(this, NewTest.class, params);
    }

    /**
     * Shows the demo notice. Its OK button joins the test whose id is stored as the tag of the
     * clicked view. The tag must parse as an int, or Integer.parseInt throws.
     */
    public void btnGirisClick(View v) {
        AlertDialog alertDialog = new AlertDialog.Builder( BeklemePageActivity.this).create();
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Demo Alert!");
        alertDialog.setMessage("This is demo a version. When you get full version of this app you can not enter an exam before its time.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // New participation record: id and vid 0, flag 1, current date, user from
                // ModelList.currentUser.
                YarismaciTestModel ytm = new YarismaciTestModel();
                ytm.flag = 1;
                ytm.date = new Date();
                ytm.test_id = Integer.parseInt(v.getTag().toString());
                ytm.yarismaci_id = ModelList.currentUser.id;
                ytm.vid = 0;
                ytm.id = 0;

                Method method = null;
                Class<?>[] parameterTypes = new Class<?>[1];
                try {
                    parameterTypes[0] = String.class;
                    method = BeklemePageActivity.class.getMethod(
                            "testeKatilFinish", parameterTypes);
                } catch (NoSuchMethodException e) {
                    Alerts.alert(
                            "Teste katılırken bir hata oluştu. Lütfen tekrar deneyiniz. Hata Kodu: BPA4",
                            "Hata", BeklemePageActivity.this);
                    return;
                }

                // Api Url si
                String url = ApiInfo.baseUrl + "values/testKatilimEkleBilgisi";

                String json = JsonTools.createYarismaciTestJson(ytm,
                        BeklemePageActivity.this);

                AsyncIslemler2 asyncIslemler = new AsyncIslemler2(
                        BeklemePageActivity.this, method, false, json);
                asyncIslemler.execute(url);
                // The dialog is closed after the request has been started, not after it answers.
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * Handles the join response. Empty and "null" bodies are reported as BPA5 and BPA6.
     */
    public void testeKatilFinish(String sonuc) {
        if (sonuc.equals(""))
        {
            Alerts.alert(
                    "Bir hata oluştu. Lütfen tekrar deneyiniz. Hata Kodu: BPA5",
                    "Hata", this);
            return;
        }

        JsonSonuc jsonSonuc = JsonTools.parseJsonSonuc(sonuc, this);
        if (sonuc.equals("null")) {
            Alerts.alert(jsonSonuc.message + " Hata Kodu: BPA6", "Hata",
                    this);
            return;
        }

        if (jsonSonuc.isSuccess) {
            JSONObject obj = JsonTools.parseJson(jsonSonuc.ek.toString(), this);

            ModelList.currentYtm = JsonTools.parseYarismaciTest(obj.toString(), this);

            // Finds the joined test by id in the polled list. If it isn't there,
            // ModelList.currentTest keeps its previous value.
            for(int i=0;i<ModelList.testList.size();i++)
            {
                if(ModelList.testList.get(i).id == ModelList.currentYtm.test_id)
                {
                    ModelList.currentTest = ModelList.testList.get(i);
                    break;
                }
            }

            // siradakiSoru is set to -1 before MainActivity opens.
            MainActivity.siradakiSoru = -1;
            ArrayList<String> params = new ArrayList<String>();
            NavigatePages.navigateToPage(this, MainActivity.class, params);

        } else
            Alerts.alert(jsonSonuc.message, "Hata", this);
    }

    public void startTimer(int canSay)
    {
    }

    /**
     * Runs on the polling timer's thread. The request body is empty, so the list does not depend
     * on the user.
     */
    public void testleriGetir() {
        Method method = null;
        Class<?>[] parameterTypes = new Class<?>[1];

        try {
            parameterTypes[0] = String.class;
            method = BeklemePageActivity.class.getMethod(
                    "testleriGetirFinish", parameterTypes);
        } catch (NoSuchMethodException e) {
            Alerts.alert(
                    "Test bilgileri getirilirken bir hata oluştu. Lütfen tekrar deneyiniz. Hata Kodu: BPA1",
                    "Hata", this);
            return;
        }

        String url = ApiInfo.baseUrl + "values/mevcutTestler";

        String json = "";

        AsyncIslemler2 asyncIslemler = new AsyncIslemler2(this,
                method, false, json);
        asyncIslemler.execute(url);
    }

    public void testleriGetirFinish(String sonuc) {
        if (sonuc.equals(""))
        {
            Alerts.alert(
                    "Bir hata oluştu. Lütfen tekrar deneyiniz. Hata Kodu: BPA2",
                    "Hata", this);
            return;
        }

        JsonSonuc jsonSonuc = JsonTools.parseJsonSonuc(sonuc, this);
        if (sonuc.equals("null")) {
            Alerts.alert(jsonSonuc.message + " Hata Kodu: BPA3", "Hata",
                    this);
            return;
        }

        if (jsonSonuc.isSuccess) {
            JSONArray testlerJsonArray = JsonTools.parseJsonArray(jsonSonuc.ek.toString(), this);

            List<TestlerModel> testList = JsonTools.parseTestList(testlerJsonArray, this);

            // First pass: tests already held get the server's kalan, and new ones are appended.
            // With local ids [1,2] and server ids [2,3], the list becomes [1,2,3] with test 2
            // updated.
            boolean tamamMi = false;
            for (int i = 0; i < testList.size(); i++) {
                tamamMi = false;
                for(int k=0;k<ModelList.testList.size();k++)
                {
                    if(testList.get(i).id == ModelList.testList.get(k).id)
                    {
                        // The countdown goes on from the server's time left.
                        ModelList.testList.get(k).kalan = testList.get(i).kalan;
                        tamamMi = true;
                        break;
                    }
                }

                if(!tamamMi )
                {
                    TestlerModel test = testList.get(i);
                    ModelList.testList.add(test);
                }
            }

            // Second pass drops local tests the server no longer sends. In the example, 1 is
            // removed, leaving [2,3]. The i-- keeps the element shifted into slot i from being
            // skipped.
            for(int i=0;i<ModelList.testList.size();i++)
            {
                tamamMi = false;
                for(int k=0;k<testList.size();k++)
                {
                    if(testList.get(k).id == ModelList.testList.get(i).id)
                    {
                        tamamMi = true;
                        break;
                    }
                }

                if(!tamamMi )
                {
                    ModelList.testList.remove(i);
                    i--;
                }
            }

            // The adapter is built once over ModelList.testList itself, so the in-place edits
            // above appear after notifyDataSetChanged.
            if( testAdapter == null) {
                testAdapter = new TestAdapter(this, ModelList.testList, this);
                lstTests.setAdapter(testAdapter);
            }

            testAdapter.notifyDataSetChanged();
            lstTests.invalidateViews();
            // Starts the countdown on the first successful list. Later calls are ignored by the
            // geriSayimTimerCalisiyor check.
            geriSayimTimerleri();
        } else
            Alerts.alert(jsonSonuc.message, "Hata", this);
    }

    /**
     * Asks for a test's images, sending the test id and the current user's id.
     */
    public void resimleriGetir(int testId) {
        Method method = null;
        Class<?>[] parameterTypes = new Class<?>[1];

        try {
            parameterTypes[0] = String.class;
            method = BeklemePageActivity.class.getMethod(
                    "resimleriGetirFinish", parameterTypes);
        } catch (NoSuchMethodException e) {
            Alerts.alert(
                    "Test bilgileri getirilirken bir hata oluştu. Lütfen tekrar deneyiniz. Hata Kodu: BPA7",
                    "Hata", this);
            return;
        }

        String url = ApiInfo.baseUrl + "values/testImages";

        TestYarismaciIdModel yitm = new TestYarismaciIdModel();
        yitm.test_id = testId;
        yitm.yarismaci_id = ModelList.currentUser.id;

        String json = JsonTools.createYarismaciTestSoruJson(yitm,this);

        AsyncIslemler2 asyncIslemler = new AsyncIslemler2(this,
                method, false, json);
        asyncIslemler.execute(url);
    }

    public void resimleriGetirFinish(String sonuc) {
        if (sonuc.equals(""))
        {
            Alerts.alert(
                    "Bir hata oluştu. Lütfen tekrar deneyiniz. Hata Kodu: BPA8",
                    "Hata", this);
            return;
        }

        JsonSonuc jsonSonuc = JsonTools.parseJsonSonuc(sonuc, this);
        if (sonuc.equals("null")) {
            Alerts.alert(jsonSonuc.message + " Hata Kodu: BPA9", "Hata",
                    this);
            return;
        }

        if (jsonSonuc.isSuccess) {
            // After parsing, resimleriIndir works through ModelList.currentSimList.
            JsonTools.parseTestImages(jsonSonuc.ek.toString(), this);
            resimleriIndir(0);

        } else
            Alerts.alert(jsonSonuc.message, "Hata", this);
    }

    /**
     * Looks up each image in ModelList.currentSimList in the memory cache, keyed by img_url.
     * Missing ones are downloaded from the site's upload path with img_url as the key. Any
     * exception in the loop is caught and dropped.
     */
    void resimleriIndir(int k) {

        // A throwaway ImageView that is never added to the layout. It only serves as the target
        // for downloads and cached bitmaps.
        ImageView imgTest = new ImageView(this);
        try {
            for(int i=0;i<ModelList.currentSimList.size();i++) {
                Bitmap img = ImageFunctions.getBitmapFromMemCache(ModelList.currentSimList.get(i).img_url);

                // Download only images that are not cached yet
                if(img == null)
                    ImageDownload.imgDownload(ApiInfo.siteUrl + "public/upload/img/" + ModelList.currentSimList.get(i).img_url, imgTest, this, ModelList.currentSimList.get(i).img_url);
                else
                    imgTest.setImageBitmap( img);
            }

        } catch (Exception e) {
            e.getMessage();
        }


    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.popup_menu, menu);
        return true;
    }

    /**
     * ayarlar opens the settings page and cikis logs out. Either way the item is still passed on
     * to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.ayarlar:
                ArrayList<String> params = new ArrayList<String>();
                NavigatePages.navigateToPage(this, AyarlarActivity.class, params);
                break;

            case R.id.cikis:
                UserLoginFuncs.LogOut(this);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // Back navigation is disabled on this page
    }

    /**
     * Replaces the title with the centered action_bar layout and assigns txtHeader. Callers set
     * the header text after this returns.
     */
    public void setActionBar(String txt)
    {
        my_toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(my_toolbar);
        ActionBar ab = getSupportActionBar();

        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        LayoutInflater inflator = LayoutInflater.from(this);
        // Custom view is as wide as its content, fills the bar's height and is centered.
        ActionBar.LayoutParams lp1 = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        View v = inflator.inflate(R.layout.action_bar, null);

        txtHeader = (TextView) v.findViewById(R.id.txtHeader);

        ab.setCustomView(v, lp1);
        ab.setDisplayShowCustomEnabled(true);
    }
}
