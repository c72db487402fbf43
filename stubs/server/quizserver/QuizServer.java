// Stand-in for the quiz API server, which can't be had here: a small in-memory server on the JDK's
// com.sun.net.httpserver, listening on this machine only, on a free port. It serves what the app
// calls under /api/values/ (every reply {"sonuc", "mesaj", "ek"}, computed from the request and
// what it holds) and the question images under /public/upload/img/. Categories and the question
// bank come from seed.json and img/ beside it; contestants, tests, entries and answers are made
// by the app's requests.
package quizserver;

import Tools.DogruMuClass;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizServer {

	/** The seconds a question runs, and the pause between questions. */
	static final int SORU_SURESI = 20;
	static final int BEKLEME_SURESI = 5;

	HttpServer server;
	List<JSONObject> kategoriler = new ArrayList<JSONObject>();
	List<JSONObject> sorular = new ArrayList<JSONObject>();
	List<JSONObject> yarismacilar = new ArrayList<JSONObject>();
	List<JSONObject> testler = new ArrayList<JSONObject>();
	List<JSONObject> katilimlar = new ArrayList<JSONObject>();
	List<JSONObject> cevaplar = new ArrayList<JSONObject>();
	int sonId = 0;

	public QuizServer() throws IOException, JSONException {
		JSONObject seed = new JSONObject(new String(oku("seed.json"), StandardCharsets.UTF_8));
		JSONArray seedKategoriler = seed.getJSONArray("kategoriler");
		for (int i = 0; i < seedKategoriler.length(); i++)
			kategoriler.add(seedKategoriler.getJSONObject(i).put("ekleyen", 0).put("flag", 1).put("vid", 0).put("date", tarih(System.currentTimeMillis())));
		JSONArray seedSorular = seed.getJSONArray("sorular");
		for (int i = 0; i < seedSorular.length(); i++)
			sorular.add(seedSorular.getJSONObject(i).put("flag", 1).put("ekleyen", 0).put("url", "").put("vid", 0).put("date", tarih(System.currentTimeMillis())));

		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", this::isle);
		server.start();
	}

	/** The address the app's ApiInfo.siteUrl is to hold. */
	public String siteUrl() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	void isle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] yanit = null;
		String tur = "application/json; charset=utf-8";
		try {
			if (path.startsWith("/public/upload/img/")) {
				yanit = oku("img/" + path.substring("/public/upload/img/".length()));
				tur = "image/png";
			} else if (path.startsWith("/api/values/")) {
				Map<String, String> query = new HashMap<String, String>();
				String rawQuery = exchange.getRequestURI().getRawQuery();
				if (rawQuery != null) {
					for (String pair : rawQuery.split("&")) {
						String[] kv = pair.split("=", 2);
						query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
					}
				}
				String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
				yanit = cevapla(path.substring("/api/values/".length()), query, body).toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			// A request that can't be read or answered gets an empty 500, which the app reads as "".
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
			return;
		}
		if (yanit == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", tur);
			exchange.sendResponseHeaders(200, yanit.length);
			exchange.getResponseBody().write(yanit);
		}
		exchange.close();
	}

	JSONObject cevapla(String islem, Map<String, String> query, JSONObject body) throws JSONException {
		switch (islem) {
			case "YarismaciLogin": {
				JSONObject yarismaci = yarismaciBul(body.getString("username"));
				if (yarismaci == null || !yarismaci.getString("pwd").equals(body.optString("pwd")))
					return hata("Kullanıcı adı veya şifre hatalı.");
				return basarili(sifresiz(yarismaci));
			}
			case "YeniYarismaci": {
				String username = body.getString("username");
				if (yarismaciBul(username) != null)
					return hata("Bu kullanıcı adı daha önce alınmış.");
				JSONObject yarismaci = new JSONObject().put("id", ++sonId).put("flag", 1)
						.put("email", body.optString("email")).put("ad_soyad", body.optString("ad_soyad"))
						.put("url", body.optString("url")).put("username", username).put("vid", 0)
						.put("date", tarih(System.currentTimeMillis())).put("pwd", body.getString("pwd"));
				yarismacilar.add(yarismaci);
				return basarili(sifresiz(yarismaci));
			}
			case "ayarlar": {
				JSONObject yarismaci = bul(yarismacilar, body.getInt("id"));
				if (yarismaci == null || !yarismaci.getString("pwd").equals(body.optString("pwd")))
					return hata("Kullanıcı bilgileri doğrulanamadı.");
				yarismaci.put("ad_soyad", body.optString("ad_soyad")).put("email", body.optString("email"));
				return basarili(sifresiz(yarismaci));
			}
			case "sifreGuncelle": {
				JSONObject yarismaci = bul(yarismacilar, body.getInt("id"));
				if (yarismaci == null)
					return hata("Kullanıcı bulunamadı.");
				yarismaci.put("pwd", body.getString("pwd"));
				return basarili(sifresiz(yarismaci));
			}
			case "kategoriler":
				return basarili(new JSONArray(kategoriler));
			case "mevcutTestler": {
				JSONArray liste = new JSONArray();
				for (JSONObject test : testler) {
					// A test is listed until its last question and pause are over.
					long bitis = test.getLong("test_tarihi") + test.getInt("soru_sayisi") * (SORU_SURESI + BEKLEME_SURESI) * 1000L;
					if (bitis > System.currentTimeMillis()) liste.put(testDisari(test));
				}
				return basarili(liste);
			}
			case "AddTest": {
				int kategoriId = Integer.parseInt(query.get("kategoriId"));
				if (bul(kategoriler, kategoriId) == null)
					return hata("Kategori bulunamadı.");
				Date testTarihi;
				try {
					testTarihi = new SimpleDateFormat("dd.MM.yyyy HH:mm").parse(String.valueOf(query.get("test_tarihi")));
				} catch (ParseException e) {
					return hata("Test tarihi okunamadı.");
				}
				int soruSayisi = Integer.parseInt(query.get("soru_sayisi"));
				JSONArray testSorulari = new JSONArray();
				for (JSONObject soru : sorular) {
					if (soru.getInt("kategori") == kategoriId && testSorulari.length() < soruSayisi)
						testSorulari.put(soru.getInt("id"));
				}
				if (testSorulari.length() < soruSayisi)
					return hata("Bu kategoride " + testSorulari.length() + " soru var.");
				JSONObject test = new JSONObject().put("id", ++sonId).put("flag", 1)
						.put("ekleyen", Integer.parseInt(query.get("ekleyen"))).put("vid", 0)
						.put("test_ismi", query.get("test_ismi")).put("test_kategori", kategoriId)
						.put("soru_sayisi", soruSayisi).put("test_tarihi", testTarihi.getTime())
						.put("date", tarih(System.currentTimeMillis())).put("sorular", testSorulari);
				testler.add(test);
				return basarili(testDisari(test));
			}
			case "testImages": {
				JSONArray testSorulari = bul(testler, body.getInt("test_id")).getJSONArray("sorular");
				JSONArray resimler = new JSONArray();
				for (int i = 0; i < testSorulari.length(); i++)
					resimler.put(new JSONObject().put("sort", i + 1).put("img_url", bul(sorular, testSorulari.getInt(i)).getString("img_url")));
				return basarili(resimler);
			}
			case "testKatilimEkleBilgisi": {
				JSONObject katilim = new JSONObject().put("id", ++sonId).put("flag", body.getInt("flag"))
						.put("yarismaci_id", body.getInt("yarismaci_id")).put("test_id", body.getInt("test_id"))
						.put("vid", body.getInt("vid")).put("date", tarih(gelenTarih(body.getString("date"))));
				katilimlar.add(katilim);
				return basarili(katilim);
			}
			case "testSoruBilgisi":
				return soruBilgisi(query, body);
			case "soruCevabiEkleBilgisi": {
				JSONObject cevap = new JSONObject().put("id", ++sonId).put("flag", body.getInt("flag"))
						.put("yarismaci_test_id", body.getInt("yarismaci_test_id")).put("soru_id", body.getInt("soru_id"))
						.put("secilen_secenek", body.getString("secilen_secenek")).put("dogru_mu", body.getInt("dogru_mu"))
						.put("puan", body.getInt("puan")).put("vid", body.getInt("vid"))
						.put("date", tarih(gelenTarih(body.getString("date"))));
				cevaplar.add(cevap);
				return basarili(cevap);
			}
			case "testSonuBilgisi": {
				int katilimId = Integer.parseInt(query.get("yarismaci_test_id"));
				JSONObject test = bul(testler, bul(katilimlar, katilimId).getInt("test_id"));
				int dogru = 0, yanlis = 0, bos = test.getInt("soru_sayisi");
				for (JSONObject cevap : cevaplar) {
					if (cevap.getInt("yarismaci_test_id") != katilimId) continue;
					if (cevap.getInt("dogru_mu") == DogruMuClass.dogru) { dogru++; bos--; }
					else if (cevap.getInt("dogru_mu") == DogruMuClass.yanlis) { yanlis++; bos--; }
				}
				return basarili(new JSONObject().put("dogru", dogru).put("yanlis", yanlis).put("bos", bos)
						.put("yarismaci_id", body.getInt("yarismaci_id")).put("test_id", test.getInt("id")));
			}
			default:
				return hata("Bilinmeyen işlem: " + islem);
		}
	}

	/**
	 * The question at siradakiSoru of the test for that entry; without siradakiSoru, the question
	 * this contestant answered last in the test.
	 */
	JSONObject soruBilgisi(Map<String, String> query, JSONObject body) throws JSONException {
		JSONObject test = bul(testler, Integer.parseInt(query.get("testId")));
		JSONArray testSorulari = test.getJSONArray("sorular");
		int katilimId;
		int sira;
		long sonrakiTesteKalanSaniye = 0;
		if (query.containsKey("siradakiSoru")) {
			sira = Integer.parseInt(query.get("siradakiSoru"));
			katilimId = Integer.parseInt(query.get("yarismaci_test_id"));
		} else {
			JSONObject sonCevap = null;
			for (JSONObject cevap : cevaplar) {
				JSONObject katilim = bul(katilimlar, cevap.getInt("yarismaci_test_id"));
				if (katilim.getInt("yarismaci_id") == body.getInt("id") && katilim.getInt("test_id") == test.getInt("id"))
					sonCevap = cevap;
			}
			katilimId = sonCevap.getInt("yarismaci_test_id");
			sira = 0;
			while (testSorulari.getInt(sira) != sonCevap.getInt("soru_id")) sira++;
			if (sira == testSorulari.length() - 1) {
				// The seconds until the next test starts, or the pause when none is coming.
				sonrakiTesteKalanSaniye = BEKLEME_SURESI;
				for (JSONObject sonraki : testler) {
					long kalan = (sonraki.getLong("test_tarihi") - System.currentTimeMillis()) / 1000;
					if (kalan > 0 && kalan < sonrakiTesteKalanSaniye) sonrakiTesteKalanSaniye = kalan;
				}
			}
		}

		Object soru = JSONObject.NULL;
		if (sira >= 0 && sira < testSorulari.length())
			soru = new JSONObject(bul(sorular, testSorulari.getInt(sira)).toString()).put("sort", sira + 1);

		int puan = puan(katilimId);
		int mevcutSira = 1;
		for (JSONObject katilim : katilimlar) {
			if (katilim.getInt("test_id") == test.getInt("id") && puan(katilim.getInt("id")) > puan) mevcutSira++;
		}

		return basarili(new JSONObject().put("soru", soru).put("test", testDisari(test))
				.put("soruSuresi", SORU_SURESI).put("soruSaniyesi", SORU_SURESI).put("beklemeSuresi", BEKLEME_SURESI)
				.put("mevcutPuan", puan).put("mevcutSira", mevcutSira)
				.put("sonrakiTesteKalanSaniye", sonrakiTesteKalanSaniye));
	}

	/** The points of an entry: the sum of its answers' points. */
	int puan(int katilimId) throws JSONException {
		int toplam = 0;
		for (JSONObject cevap : cevaplar) {
			if (cevap.getInt("yarismaci_test_id") == katilimId) toplam += cevap.getInt("puan");
		}
		return toplam;
	}

	JSONObject testDisari(JSONObject test) throws JSONException {
		JSONObject disari = new JSONObject(test.toString());
		disari.remove("sorular");
		long baslangic = test.getLong("test_tarihi");
		disari.put("test_tarihi", tarih(baslangic));
		disari.put("kalan", Math.max(0, (baslangic - System.currentTimeMillis()) / 1000));
		return disari;
	}

	JSONObject sifresiz(JSONObject yarismaci) throws JSONException {
		JSONObject disari = new JSONObject(yarismaci.toString());
		disari.remove("pwd");
		return disari;
	}

	JSONObject yarismaciBul(String username) throws JSONException {
		for (JSONObject yarismaci : yarismacilar) {
			if (yarismaci.getString("username").equals(username)) return yarismaci;
		}
		return null;
	}

	static JSONObject bul(List<JSONObject> liste, int id) throws JSONException {
		for (JSONObject item : liste) {
			if (item.getInt("id") == id) return item;
		}
		return null;
	}

	static JSONObject basarili(Object ek) throws JSONException {
		return new JSONObject().put("sonuc", true).put("mesaj", "").put("ek", ek);
	}

	static JSONObject hata(String mesaj) throws JSONException {
		return new JSONObject().put("sonuc", false).put("mesaj", mesaj).put("ek", JSONObject.NULL);
	}

	/** Dates go out as the app reads them, yyyy-MM-dd'T'HH:mm:ss. */
	static String tarih(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(millis));
	}

	/** Dates come in as /Date(millis)/. */
	static long gelenTarih(String text) {
		return Long.parseLong(text.substring(text.indexOf('(') + 1, text.indexOf(')')));
	}

	/** A file beside this server, or null when there is none. */
	static byte[] oku(String name) throws IOException {
		try (InputStream in = QuizServer.class.getResourceAsStream(name)) {
			return in == null ? null : in.readAllBytes();
		}
	}
}
