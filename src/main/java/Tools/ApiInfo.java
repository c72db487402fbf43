package Tools;

/**
 * Where the app finds its API server: this machine unless the start or a test points it elsewhere.
 */
public class ApiInfo {
	public static String siteUrl = "http://localhost:8080/";
	/**
	 * Built once from siteUrl. Changing siteUrl later leaves baseUrl as it was.
	 */
	public static String baseUrl = siteUrl + "api/";
}
