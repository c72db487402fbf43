/*
 * Lets the user create a test: onCreate fills the date and time labels with the current moment,
 * hooks each label to a picker dialog that writes back a zero-padded value, and lists the
 * categories from ModelList.kategoriList in a spinner. btnKaydetClick checks the name and the
 * question count, then sends every field as URL query parameters with an empty body through
 * AsyncIslemler2. testKaydetBitir reports the reply, and because it is found by name through
 * reflection it must stay public with one String parameter.
 */
package com.calnoren.TestApp;

import Models.JsonSonuc;
import Models.ModelList;
import Models.StringWithTag;

import Tools.Alerts;
import Tools.ApiInfo;
import Tools.AsyncIslemler2;
import Tools.JsonTools;
import Tools.UsefulFunctions;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewTest extends AppCompatActivity {

    EditText txtTestİsmi;
    EditText txtSoruSayisi;
    Spinner spnTestKategorisi;
    TextView lblTestTarihi;
    TextView lblTestSaati;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_test);

        txtTestİsmi=(EditText)findViewById(R.id.txtTestİsmi);
        txtSoruSayisi=(EditText)findViewById(R.id.txtSoruSayisi);
        spnTestKategorisi=(Spinner)findViewById(R.id.spnTestKategorisi);
        lblTestTarihi=(TextView)findViewById(R.id.lblTestTarihi);
        lblTestSaati=(TextView)findViewById(R.id.lblTestSaati);

        // A single Date seeds both labels, so the date and time shown describe the same moment.
        Date currentDate=new Date();
        String dateStr = UsefulFunctions.getDateString(currentDate);
        lblTestTarihi.setText(dateStr);
        lblTestTarihi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on the date shown; when the text does not parse as dd.MM.yyyy,
                // today is used.
                Date dateObj = UsefulFunctions.stringToDateWithSourceFormat(lblTestTarihi.getText().toString(), NewTest.this, "dd.MM.yyyy");

                if(dateObj==null){
                    dateObj=new Date();
                }

                int day = Integer.parseInt(UsefulFunctions.getDayOfDate(dateObj));
                // DatePickerDialog counts months from 0, hence the -1 here and the ++ in
                // onDateSet: month 3 on the label is passed as 2 and written back as 3.
                int month = Integer.parseInt(UsefulFunctions.getMonthOfDate(dateObj))-1;
                int year = Integer.parseInt(UsefulFunctions.getYearOfDate(dateObj));

                DatePickerDialog dpd = new DatePickerDialog(NewTest.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        monthOfYear++;
                        String dayStr=String.valueOf(dayOfMonth);
                        String monthStr=String.valueOf(monthOfYear);
                        String yearStr=String.valueOf(year);

                        // Zero padding keeps the dd.MM.yyyy shape: day 5 of month 3 is written as
                        // 05.03.
                        if(dayOfMonth<10){
                            dayStr="0"+dayStr;
                        }
                        if(monthOfYear<10){
                            monthStr="0"+monthStr;
                        }

                        lblTestTarihi.setText(dayStr+"."+monthStr+"."+yearStr);
                    }
                },year,month,day);
                dpd.show();
            }
        });

        String timeStr = UsefulFunctions.getTimeString(currentDate);
        lblTestSaati.setText(timeStr);
        lblTestSaati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker starts at the time on the time label.
                Date dateObj = UsefulFunctions.stringToDateWithSourceFormat(lblTestSaati.getText().toString(), NewTest.this, "HH:mm");

                if(dateObj==null){
                    dateObj=new Date();
                }

                int saat = Integer.parseInt(UsefulFunctions.getHourOfDate(dateObj));
                int dakika = Integer.parseInt(UsefulFunctions.getMinuteOfDate(dateObj));

                // The last argument, true, asks for a 24-hour picker to match the HH part of the
                // label.
                TimePickerDialog tpd = new TimePickerDialog(NewTest.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String hourStr=String.valueOf(hourOfDay);
                        String minuteStr=String.valueOf(minute);
                        // Padding keeps HH:mm, so 9 and 5 are written as 09:05 rather than 9:5.
                        if(hourOfDay<10){
                            hourStr="0"+hourStr;
                        }
                        if(minute<10){
                            minuteStr="0"+minuteStr;
                        }
                        lblTestSaati.setText(hourStr + ":" + minuteStr);
                    }
                },saat,dakika,true);
                tpd.show();
            }
        });

        // Spinner entries keep the order of ModelList.kategoriList, so btnKaydetClick can use the
        // selected position straight as an index back into that list to read the category id.
        List<StringWithTag> kategoriList=new ArrayList<>();
        for (int i = 0; i < ModelList.kategoriList.size(); i++) {
            StringWithTag swt = new StringWithTag(ModelList.kategoriList.get(i).ad, ModelList.kategoriList.get(i).id);
            kategoriList.add(swt);
        }

        ArrayAdapter<StringWithTag> kategoriAdapter = new ArrayAdapter<StringWithTag>(NewTest.this,
                R.layout.spinner_item, kategoriList);
        spnTestKategorisi.setAdapter(kategoriAdapter);
    }

    /**
     * Joins the two labels with a space, giving dd.MM.yyyy HH:mm whenever both values came from
     * the pickers.
     */
    String getSelectedDate(){
        return lblTestTarihi.getText().toString()+" "+lblTestSaati.getText().toString();
    }

    /**
     * Validates the form, then sends the new test: an empty name is rejected, and a count that
     * does not parse or is 0 or less gets the same message either way.
     */
    public void btnKaydetClick(View view){

        String testIsmi=txtTestİsmi.getText().toString();

        if(testIsmi.equals("")){
            Alerts.alert("Test ismi boş olamaz.", "Hata", this);
            return;
        }

        int soruSayi=0;

        try{
            soruSayi=Integer.parseInt(txtSoruSayisi.getText().toString());
        }catch(Exception e){
            Alerts.alert("Soru sayısı sıfırdan büyük olmak zorundadır.", "Hata", this);
            return;
        }

        if(soruSayi<=0) {
            Alerts.alert("Soru sayısı sıfırdan büyük olmak zorundadır.", "Hata", this);
            return;
        }

        Method finishMethod;
        String postData;
        String url = null;

        Class[] paramTypes = new Class[]{String.class};
        try{
            // If the callback lookup fails, the method returns without showing any message.
            finishMethod = NewTest.class.getMethod("testKaydetBitir", paramTypes);
        }catch (NoSuchMethodException e){
            return;
        }

        try {
            // The name and the date text are URL-encoded since they can hold spaces, dots, colons
            // and non-ASCII letters; the ids and the count are numbers appended as they are.
            url = ApiInfo.baseUrl+"values/AddTest?"+
                    "kategoriId="+String.valueOf(ModelList.kategoriList.get(spnTestKategorisi.getSelectedItemPosition()).id)+
                    "&test_ismi="+ URLEncoder.encode(testIsmi, "UTF-8") +
                    "&test_tarihi="+URLEncoder.encode(getSelectedDate(), "UTF-8") +
                    "&soru_sayisi="+String.valueOf(soruSayi)+
                    "&ekleyen="+String.valueOf(ModelList.currentUser.id);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Every value travels in the query string, so the request body stays empty.
        postData="";

        new AsyncIslemler2(NewTest.this, finishMethod, false, postData).execute(url);
    }

    /**
     * Reports the save: an empty reply and a literal "null" reply are errors, the second shown
     * with code BPA3; success shows the confirmation through Alerts.redirectBackAlert, and any
     * other reply shows the server's message.
     */
    public void testKaydetBitir(String result){

        if(result.equals("")) {
            Alerts.alert("Test kaydedilirken bir hata oluştu.", "Hata", this);
            return;
        }

        JsonSonuc jsonSonuc = JsonTools.parseJsonSonuc(result, this);

        if(result.equals("null")){
            Alerts.alert(jsonSonuc.message + " Hata Kodu: BPA3", "Hata", this);
            return;
        }

        if(jsonSonuc.isSuccess){
            Alerts.redirectBackAlert("Test kaydedildi.", "İşlem Başarılı", this);
        }else{
            Alerts.alert(jsonSonuc.message, "Hata", this);
        }
    }
}
