package Models;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's shared state: the logged-in contestant, the loaded lists and the test being taken.
 */
public class ModelList {
	/**
	 * Null until a log-in, and set back to null by log-out.
	 */
	public static YarismacilarModel currentUser;
	public static TestlerModel currentTest;
	public static YarismaciTestModel currentYtm;
	public static SoruTestBilgiModel currentStbm;
	public static YarismaciTestSoruModel lastTestSoru;
	public static int soruSuresi;

	/**
	 * The lists start empty, so any lookup made before loading finds nothing.
	 */
	public static List<KategorilerModel> kategoriList = new ArrayList<KategorilerModel>();
	public static List<TestlerModel> testList = new ArrayList<TestlerModel>();
	public static List<SortImageModel> currentSimList = new ArrayList<SortImageModel>();

	/**
	 * The name of the category with that id, or "" when it is not loaded.
	 */
	public static String getKategoriName(int id) {
		// A linear scan. If ids repeat, the first match wins.
		for (KategorilerModel kategori : kategoriList) {
			if (kategori.id == id) return kategori.ad;
		}
		return "";
	}
}
