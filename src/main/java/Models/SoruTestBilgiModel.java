/*
 * Holds a question and its test, either of which may be read as null, beside plain integer
 * counters.
 */
package Models;

public class SoruTestBilgiModel {
	public SoruDetayModel soru;
	public TestlerModel test;
	public int mevcutPuan;
	public int mevcutSira;
	public int soruSuresi;
	public int soruSaniyesi;
	public int beklemeSuresi;
	public int sonrakiTesteKalanSaniye;
}
