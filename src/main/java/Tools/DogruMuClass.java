package Tools;

/**
 * The codes of YarismaciTestSoruModel.dogru_mu: a blank, right or wrong answer.
 */
public class DogruMuClass {
	public static final int bos = 0;
	public static final int dogru = 1;
	public static final int yanlis = 2;
}
