/*
 * Turns server JSON text into the app's model objects, and builds JSON text from models to send
 * back. Each parse method first builds a JSONObject or JSONArray from the text. If the text is not
 * valid JSON, it shows an alert through the given Activity and returns an empty model, or null for
 * the two raw parsers. Once the text parses, a missing or mistyped required field silently resets
 * the result to a fresh default model. Date strings are read with one of two patterns chosen by a
 * trailing Z, and the current time is used when neither matches. parseSoruTestBilgi nests calls to
 * parseSoruDetay and parseTest, and parseTestImages writes into the shared
 * ModelList.currentSimList.
 */
package Tools;

import Models.JsonSonuc;
import Models.KategorilerModel;
import Models.ModelList;
import Models.SortImageModel;
import Models.SoruDetayModel;
import Models.SoruTestBilgiModel;
import Models.TestSonucModel;
import Models.TestYarismaciIdModel;
import Models.TestlerModel;
import Models.YarismaciTestModel;
import Models.YarismaciTestSoruModel;
import Models.YarismacilarModel;

import android.app.Activity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and no state of its own; the one shared state it touches is
 * ModelList.currentSimList.
 */
public class JsonTools {
	
	/**
	 * Convert a String to JSONObject
	 * @param jsonText: String to convert
	 * @param activity: the activitiy shows error if error occured
	 * @return : if succeed JSONObject, else null
	 */
	public static JSONObject parseJson(String jsonText,Activity activity){
		JSONObject json = null;
		try {
				
				json = new JSONObject(jsonText);
				
		} catch (JSONException e){
			// The exception is swallowed after the alert, so the null return is the caller's only
			// signal that parsing failed.
			Alerts.alert("Veriler okunurken bir hata oluştu. Hata Kodu: JT1", "Hata", activity);
			
		} 
		return json;
	}
	
	/**
	 * Convert a String to JSONArray
	 * @param jsonText: String to convert
	 * @param activity: the activitiy shows error if error occured
	 * @return : if succeed JSONArray, else null
	 */
	public static JSONArray parseJsonArray(String jsonText,Activity activity){
		JSONArray jsonArr = null;
		try {
			
			jsonArr = new JSONArray(jsonText);
		
		} catch (JSONException e){
			// As in parseJson, the alert is the only side effect and the caller must check for
			// null.
			Alerts.alert("Veriler okunurken bir hata oluştu. Hata Kodu: JT2", "Hata", activity);
			
		} 
		return jsonArr;
	}

	
	/**
	 * USED FOR PARSE JSON TO JSONSONUC MODEL
	 */
	public static JsonSonuc parseJsonSonuc(String jsonText,Activity activity){
		JSONObject json=null;
		try {
			
			json = new JSONObject(jsonText);
		
		} catch (JSONException e){
			Alerts.alert("Veriler okunurken bir hata oluştu. Hata Kodu: JT3", "Hata", activity);
			// A syntax error yields a result with isSuccess set to false explicitly, whereas the
			// other model parsers return a bare default object.
			JsonSonuc jsonSonuc = new JsonSonuc();
			jsonSonuc.isSuccess = false;
			return jsonSonuc;
		} 
		JsonSonuc jsonSonuc = new JsonSonuc();
	 	// All three keys are required. If sonuc, mesaj or ek is absent or of the wrong type, the
	 	// partly filled object is discarded for a fresh JsonSonuc with no alert, so values read
	 	// before the failing key do not survive.
	 	try{
	 		jsonSonuc.isSuccess = json.getBoolean("sonuc");
		 	jsonSonuc.message = json.getString("mesaj");
	 		jsonSonuc.ek=json.getString("ek");
		}catch(JSONException e){
			jsonSonuc=new JsonSonuc();
		}
		return jsonSonuc;
	}

	
	/**
	 * USED FOR PARSE JSON TO YARISMACILAR MODEL
	 */
	public static YarismacilarModel parseYarismaci(String jsonText,Activity activity){
		JSONObject json=null;
		try {
			
			json = new JSONObject(jsonText);
		
		} catch (JSONException e){
			Alerts.alert("Veriler okunurken bir hata oluştu. Hata Kodu: JT4", "Hata", activity);
			return new YarismacilarModel();
			
		} 
		// Every key below, including date, is required; any JSONException replaces the whole model
		// with a default one.
		YarismacilarModel tyModel = new YarismacilarModel();
	 	try{
		 	tyModel.id = json.getInt("id");
		 	tyModel.flag = json.getInt("flag");
		 	tyModel.email = json.getString("email");
			tyModel.ad_soyad = json.getString("ad_soyad");
			// The password is never taken from the response; it is always blanked to an empty
			// string.
			tyModel.pwd = "";
	 		tyModel.url=json.getString("url");
	 		tyModel.username=json.getString("username");
	 		tyModel.vid=json.getInt("vid");
		 	String dDate = json.getString("date");
	 		DateFormat df = null;
			// A string ending in Z selects the pattern with a zone field, and anything else is
			// read with no zone. If the chosen pattern does not match, the catch below substitutes
			// the current time instead of failing the whole parse.
			if(dDate.endsWith("Z")) df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			else df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	 		try {
	 			tyModel.date = df.parse(dDate);
	 			
			} catch (ParseException e) {
				tyModel.date = new Date();
				
			}
		}catch(JSONException e){
			tyModel = new YarismacilarModel();
		}
		return tyModel;
	}
	
	/**
	 * USED FOR PARSE JSON TO TEST MODEL
	 */
	public static TestlerModel parseTest(String jsonText,Activity activity){
		JSONObject json=null;
		try {
			
			json = new JSONObject(jsonText);
			
		} catch (JSONException e){
			Alerts.alert("Veriler okunurken bir hata oluştu. Hata Kodu: JT7", "Hata", activity);
			return new TestlerModel();
			
		} 
		// Every key except kalan is required, and a missing one yields a default TestlerModel with
		// no alert.
		TestlerModel tModel = new TestlerModel();
	 	try{
	 		tModel.id = json.getInt("id");
	 		tModel.flag = json.getInt("flag");
	 		tModel.ekleyen = json.getInt("ekleyen");
	 		tModel.vid = json.getInt("vid");
	 		tModel.test_ismi = json.getString("test_ismi");
	 		tModel.test_kategori = json.getInt("test_kategori");
	 		tModel.soru_sayisi = json.getInt("soru_sayisi");
	 		// kalan is the only optional key; when absent it defaults to 0.
	 		tModel.kalan =  json.has("kalan") ? json.getInt("kalan") : 0;
		 	String dDate = json.getString("test_tarihi");
	 		DateFormat df = null;
			if(dDate.endsWith("Z")) df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			else df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	 		try {
	 			tModel.test_tarihi = df.parse(dDate);
			} catch (ParseException e) {
				tModel.test_tarihi = new Date();
			}
	 		// The pattern choice is repeated for the second date because the two strings may
	 		// differ in whether they end in Z.
	 		dDate = json.getString("date");
	 		if(dDate.endsWith("Z")) df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			else df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	 		try {
	 			tModel.date = df.parse(dDate);
			} catch (ParseException e) {
				tModel.date = new Date();
			}
		}catch(JSONException e){
			tModel = new TestlerModel();
		}
		return tModel;
	}
	
	/**
	 * USED FOR PARSE JSONOBJECT TO TEST MODEL
	 */
	public static TestlerModel parseTest(JSONObject json,Activity activity){
		
		// Same field mapping as the String overload, but it takes an already parsed object, so it
		// shows no alert at all and reports failure only by returning a default model.
		TestlerModel tModel = new TestlerModel();
	 	try{
	 		tModel.id = json.getInt("id");
	 		tModel.flag = json.getInt("flag");
	 		tModel.ekleyen = json.getInt("ekleyen");
	 		tModel.vid = json.getInt("vid");
	 		tModel.test_ismi = json.getString("test_ismi");
	 		tModel.test_kategori = json.getInt("test_kategori");
	 		tModel.soru_sayisi = json.getInt("soru_sayisi");
	 		// "kalan" is optional here too; when absent it defaults to 0.
	 		tModel.kalan =  json.has("kalan") ? json.getInt("kalan") : 0;
		 	String dDate = json.getString("test_tarihi");
	 		DateFormat df = null;
			if(dDate.endsWith("Z")) df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			else df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	 		try {
	 			tModel.test_tarihi = df.parse(dDate);
			} catch (ParseException e) {
				tModel.test_tarihi = new Date();
			}
	 		dDate = json.getString("date");
	 		if(dDate.endsWith("Z")) df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			else df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	 		try {
	 			tModel.date = df.parse(dDate);
			} catch (ParseException e) {
				tModel.date = new Date();
			}
		}catch(JSONException e){
			tModel = new TestlerModel();
		}
		return tModel;
	}
	
	/**
	 * The function that parse list of Tests
	 */
	public static List<TestlerModel> parseTestList(JSONArray jsonArray,Activity activity){
		List<TestlerModel> list = new ArrayList<TestlerModel>();
		try {
			
			// Each element goes through the JSONObject overload of parseTest, so an element
			// missing a key becomes a default TestlerModel in the list rather than stopping the
			// loop. Only a non-object element makes getJSONObject throw, and the list then keeps
			// just the tests before it.
			for(int i = 0;i < jsonArray.length();i++){
				list.add(parseTest(jsonArray.getJSONObject(i), activity));
			}
			
		} catch (JSONException e) {
			// Failures here are only printed as a stack trace; no alert is shown.
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * USED FOR PARSE JSON TO SORUDETAY MODEL
	 */
	public static SoruDetayModel parseSoruDetay(String jsonText,Activity activity){
		JSONObject json=null;
		try {
			
			json = new JSONObject(jsonText);
		
		} catch (JSONException e){
			Alerts.alert("Veriler okunurken bir hata oluştu. Hata Kodu: JT8", "Hata", activity);
			return new SoruDetayModel();
			
		} 
		// Every option from a_secenegi to e_secenegi, plus url, img_url and date, is required; any
		// absent key yields a default SoruDetayModel.
		SoruDetayModel sModel = new SoruDetayModel();
	 	try{
	 		sModel.id = json.getInt("id");
	 		sModel.flag = json.getInt("flag");
	 		sModel.a_secenegi = json.getString("a_secenegi");
	 		sModel.b_secenegi = json.getString("b_secenegi");
	 		sModel.c_secenegi = json.getString("c_secenegi");
	 		sModel.url = json.getString("url");
	 		sModel.d_secenegi = json.getString("d_secenegi");
	 		sModel.dogru_cevap = json.getString("dogru_cevap");
	 		sModel.e_secenegi = json.getString("e_secenegi");
	 		sModel.ekleyen = json.getInt("ekleyen");
	 		sModel.img_url = json.getString("img_url");
	 		sModel.kategori = json.getInt("kategori");
	 		sModel.sort = json.getInt("sort");
	 		sModel.soru = json.getString("soru");
	 		sModel.vid = json.getInt("vid");
		 	String dDate = json.getString("date");
	 		DateFormat df = null;
			if(dDate.endsWith("Z")) df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			else df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	 		try {
	 			sModel.date = df.parse(dDate);
			} catch (ParseException e) {
				sModel.date = new Date();
			}
		}catch(JSONException e){
			sModel = new SoruDetayModel();
		}
		return sModel;
	}
	
	/**
	 * USED FOR PARSE JSON TO SORUTESTBILGI MODEL
	 */
	public static SoruTestBilgiModel parseSoruTestBilgi(String jsonText,Activity activity){
		JSONObject json=null;
		try {
			
			json = new JSONObject(jsonText);
		
		} catch (JSONException e){
			Alerts.alert("Veriler okunurken bir hata oluştu. Hata Kodu: JT6", "Hata", activity);
			return new SoruTestBilgiModel();
			
		} 
		SoruTestBilgiModel stbModel = new SoruTestBilgiModel();
	 	try{
	 		stbModel.mevcutPuan = json.getInt("mevcutPuan");
	 		stbModel.soruSaniyesi = json.getInt("soruSaniyesi");
	 		stbModel.sonrakiTesteKalanSaniye = json.getInt("sonrakiTesteKalanSaniye");
	 		stbModel.soruSuresi = json.getInt("soruSuresi");
	 		stbModel.beklemeSuresi = json.getInt("beklemeSuresi");
	 		stbModel.mevcutSira = json.getInt("mevcutSira");
	 		// The nested soru value is read back as a string and reparsed by parseSoruDetay, so a
	 		// bad nested question shows that method's JT8 alert and yields a default
	 		// SoruDetayModel instead of failing this parse.
	 		if(json.getString("soru") == null || json.getString("soru") == "null") stbModel.soru = null;
	 		else stbModel.soru = parseSoruDetay(json.getString("soru"), activity);
	 		// test is handled the same way through the String overload of parseTest, whose syntax
	 		// error alert is JT7; a missing test key throws here and resets the whole result.
	 		if(json.getString("test") == null || json.getString("test") == "null") stbModel.test = null;
	 		else stbModel.test = parseTest(json.getString("test"), activity);
		}catch(JSONException e){
			stbModel = new SoruTestBilgiModel();
		}
		return stbModel;
	}
	
	/**
	 * USED FOR PARSE JSON TO YARISMACITEST MODEL
	 */
	public static YarismaciTestModel parseYarismaciTest(String jsonText,Activity activity){
		JSONObject json=null;
		try {
			
			json = new JSONObject(jsonText);
		
		} catch (JSONException e){
			Alerts.alert("Veriler okunurken bir hata oluştu. Hata Kodu: JT12", "Hata", activity);
			return new YarismaciTestModel();
			
		} 
		// Same required-key rule: an absent vid, yarismaci_id, flag, id, test_id or date resets to
		// a default model.
		YarismaciTestModel ytModel = new YarismaciTestModel();
	 	try{
	 		ytModel.vid= json.getInt("vid");
	 		ytModel.yarismaci_id= json.getInt("yarismaci_id");
	 		ytModel.flag= json.getInt("flag");
	 		ytModel.id= json.getInt("id");
	 		ytModel.test_id= json.getInt("test_id");
		 	String dDate = json.getString("date");
	 		DateFormat df = null;
			if(dDate.endsWith("Z")) df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			else df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	 		try {
	 			ytModel.date=  df.parse(dDate);
			} catch (ParseException e) {
				ytModel.date = new Date();
			}
		}catch(JSONException e){
			ytModel = new YarismaciTestModel();
		}
		return ytModel;
	}
	
	/**
	 * USED FOR PARSE JSON TO YARISMACITESTSORU MODEL
	 */
	public static YarismaciTestSoruModel parseYarismaciTestSoru(String jsonText,Activity activity){
		JSONObject json=null;
		try {
			
			json = new JSONObject(jsonText);
		
		} catch (JSONException e){
			Alerts.alert("Veriler okunurken bir hata oluştu. Hata Kodu: JT13", "Hata", activity);
			return new YarismaciTestSoruModel();
			
		} 
		// dogru_mu is read as an int and secilen_secenek as a string; a wrong type for either
		// throws and resets the model.
		YarismaciTestSoruModel ytsModel = new YarismaciTestSoruModel();
	 	try{
	 		ytsModel.vid= json.getInt("vid");
	 		ytsModel.soru_id= json.getInt("soru_id");
	 		ytsModel.flag= json.getInt("flag");
	 		ytsModel.id= json.getInt("id");
	 		ytsModel.puan= json.getInt("puan");
	 		ytsModel.yarismaci_test_id= json.getInt("yarismaci_test_id");
	 		ytsModel.secilen_secenek= json.getString("secilen_secenek");
	 		ytsModel.dogru_mu= json.getInt("dogru_mu");
		 	String dDate = json.getString("date");
	 		DateFormat df = null;
			if(dDate.endsWith("Z")) df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			else df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	 		try {
	 			ytsModel.date = df.parse(dDate);
			} catch (ParseException e) {
				ytsModel.date = new Date();
			}
		}catch(JSONException e){
			ytsModel = new YarismaciTestSoruModel();
		}
		return ytsModel;
	}
	
	/**
	 * USED FOR PARSE JSON TO TESTSONUC MODEL
	 */
	public static TestSonucModel parseTestSonuc(String jsonText,Activity activity){
		JSONObject json=null;
		try {
			
			json = new JSONObject(jsonText);
		
		} catch (JSONException e){
			Alerts.alert("Veriler okunurken bir hata oluştu. Hata Kodu: JT11", "Hata", activity);
			return new TestSonucModel();
			
		} 
		// This model has no date, so a default result comes only from a missing bos, dogru,
		// yarismaci_id, yanlis or test_id.
		TestSonucModel tsModel = new TestSonucModel();
	 	try{
	 		tsModel.bos= json.getInt("bos");
	 		tsModel.dogru= json.getInt("dogru");
	 		tsModel.yarismaci_id= json.getInt("yarismaci_id");
	 		tsModel.yanlis= json.getInt("yanlis");
	 		tsModel.test_id= json.getInt("test_id");
		}catch(JSONException e){
			tsModel = new TestSonucModel();
		}
		return tsModel;
	}
	
	/**
	 * The function that parse list of Images for test image locations
	 * and adds them to ModelList.currentSimList
	 */
	public static List<SortImageModel> parseTestImages(String jsonText,Activity activity){
		JSONArray jsonArr = null;
		try {
			
			jsonArr = new JSONArray(jsonText);
		
		} catch (JSONException e){
			Alerts.alert("Veriler okunurken bir hata oluştu. Hata Kodu: JT15", "Hata", activity);
			// On a syntax error the shared list is returned unchanged, so the caller still
			// receives whatever earlier calls left in it.
			return ModelList.currentSimList;
			
		} 
		try{
			
			// Entries are appended to ModelList.currentSimList without clearing it first. Two
			// calls with three images each, with no emptying elsewhere in between, leave six
			// entries.
			for(int i = 0;i < jsonArr.length();i++){
				SortImageModel sortImage = new SortImageModel();
				sortImage.sort=jsonArr.getJSONObject(i).getInt("sort");
				sortImage.img_url=jsonArr.getJSONObject(i).getString("img_url");
				ModelList.currentSimList.add(sortImage);
			}
			
		} catch (JSONException e) {
			// A bad element stops the loop here, and entries added before it stay in the shared
			// list.
			Alerts.alert("Veriler okunurken bir hata oluştu. Hata Kodu: JT716", "Hata", activity);
		}
		// The returned list is the shared static field itself, so changes the caller makes are
		// also seen through ModelList.
		return ModelList.currentSimList;
	}
	
	/**
	 * The function that parse list of Categories
	 */
	public static List<KategorilerModel> parseKategoriler(String jsonText,Activity activity){
		JSONArray jsonArr = null;
		try {
			
			jsonArr = new JSONArray(jsonText);
		
		} catch (JSONException e){
			Alerts.alert("Veriler okunurken bir hata oluştu. Hata Kodu: JT17", "Hata", activity);
			return new ArrayList<KategorilerModel>();
			
		} 
		// Unlike parseTestImages, this builds a new list on every call, so repeated calls do not
		// accumulate.
		List<KategorilerModel> kategorilerList = new ArrayList<KategorilerModel>();
		try{
			
			for(int i = 0;i < jsonArr.length();i++){
				KategorilerModel cat = new KategorilerModel();
				// getJSONObject(i) is called again for each field, fetching the same element every
				// time.
				cat.id=jsonArr.getJSONObject(i).getInt("id");
				cat.ad=jsonArr.getJSONObject(i).getString("ad");
				cat.ekleyen=jsonArr.getJSONObject(i).getInt("ekleyen");
				cat.flag=jsonArr.getJSONObject(i).getInt("flag");
				cat.vid=jsonArr.getJSONObject(i).getInt("vid");
				String dDate = jsonArr.getJSONObject(i).getString("date");
		 		DateFormat df = null;
				if(dDate.endsWith("Z")) df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
				else df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		 		try {
		 			cat.date = df.parse(dDate);
				} catch (ParseException e) {
					cat.date = new Date();
				}
				kategorilerList.add(cat);
			}
			
		} catch (JSONException e) {
			// An element missing a key ends the loop after this alert, and the categories parsed
			// before it are still returned.
			Alerts.alert("Veriler okunurken bir hata oluştu. Hata Kodu: JT718", "Hata", activity);
		}
		return kategorilerList;
	}
	
	
	
	public static String createYarismaciJson(YarismacilarModel model,Activity activity){
		// An empty string is returned on any failure, so callers can distinguish failure by
		// emptiness.
		String result = "";
		try{
			JSONObject tempJson = new JSONObject();
			// Null name, email and url are replaced with empty strings on the caller's model
			// object itself, so the model changes as a side effect; pwd and username get no such
			// default.
			if(model.ad_soyad == null) model.ad_soyad = "";
			if(model.email == null) model.email = "";
			if(model.url == null) model.url ="";
			tempJson.put("ad_soyad",model.ad_soyad);
			tempJson.put("email",model.email);
			tempJson.put("flag",model.flag);
			tempJson.put("id",model.id);
			tempJson.put("pwd",model.pwd);
			tempJson.put("url",model.url);
			tempJson.put("username",model.username);
			tempJson.put("vid",model.vid);
			// The date is sent as /Date(milliseconds)/ built from UsefulFunctions.getTimeAsMillis,
			// a different shape from the date strings the parse methods read.
			tempJson.put("date","/Date(" + UsefulFunctions.getTimeAsMillis(model.date) + ")/");
		
			result = tempJson.toString();
		}catch(Exception e){
			Alerts.alert("Verileri işlerken bir hata oluştu. Lütfen tekrar deneyiniz. Hata Kodu: JT5", "Hata Oluştu", activity);
		}
		return result;
		
	}
	
	public static String createYarismaciTestJson(YarismaciTestModel model,Activity activity){
		String result = "";
		try{
			JSONObject tempJson = new JSONObject();
			
			tempJson.put("flag",model.flag);
			tempJson.put("test_id",model.test_id);
			tempJson.put("id",model.id);
			tempJson.put("vid",model.vid);
			tempJson.put("yarismaci_id",model.yarismaci_id);
			// Dates are written in the same /Date(milliseconds)/ form as in createYarismaciJson.
			tempJson.put("date","/Date(" + UsefulFunctions.getTimeAsMillis(model.date) + ")/");
		
			result = tempJson.toString();
		}catch(Exception e){
			Alerts.alert("Verileri işlerken bir hata oluştu. Lütfen tekrar deneyiniz. Hata Kodu: JT9", "Hata Oluştu", activity);
		}
		return result;
		
	}
	
	public static String createYarismaciTestSoruJson(YarismaciTestSoruModel model,Activity activity){
		String result = "";
		try{
			JSONObject tempJson = new JSONObject();
			
			tempJson.put("flag",model.flag);
			tempJson.put("id",model.id);
			tempJson.put("puan",model.puan);
			tempJson.put("soru_id",model.soru_id);
			tempJson.put("vid",model.vid);
			tempJson.put("yarismaci_test_id",model.yarismaci_test_id);
			tempJson.put("dogru_mu",model.dogru_mu);
			tempJson.put("secilen_secenek",model.secilen_secenek);
			// secilen_secenek and dogru_mu are written as stored in the model, with no null
			// defaults as in createYarismaciJson.
			tempJson.put("date","/Date(" + UsefulFunctions.getTimeAsMillis(model.date) + ")/");
		
			result = tempJson.toString();
		}catch(Exception e){
			Alerts.alert("Verileri işlerken bir hata oluştu. Lütfen tekrar deneyiniz. Hata Kodu: JT10", "Hata Oluştu", activity);
		}
		return result;
		
	}
	
	/**
	 * This overload shares its name with the one above but takes a TestYarismaciIdModel and writes
	 * only yarismaci_id and test_id; Java picks it by the argument's static type.
	 */
	public static String createYarismaciTestSoruJson(TestYarismaciIdModel model,Activity activity){
		String result = "";
		try{
			JSONObject tempJson = new JSONObject();
			
			tempJson.put("yarismaci_id",model.yarismaci_id);
			tempJson.put("test_id",model.test_id);
			
			result = tempJson.toString();
		}catch(Exception e){
			Alerts.alert("Verileri işlerken bir hata oluştu. Lütfen tekrar deneyiniz. Hata Kodu: JT14", "Hata Oluştu", activity);
		}
		return result;
		
	}
	
}
