/*
 * Maps the answer letters A–E to their 0–4 indexes and to the matching option text on a
 * SoruDetayModel.
 */
package Tools;

import Models.SoruDetayModel;

public class SeceneklerClass {
	
static String[] secenekler = {"A","B","C","D","E",};
	
	public static String getSecenekText(int index){
		// An index outside 0–4 throws ArrayIndexOutOfBoundsException.
		return secenekler[index];
	}
	
	public static int getSecenekIndex(String name){
		// An unknown or null name returns 0, the same result as A.
		int ret = 0;
		for(int i = 0; i < secenekler.length; i++){
			if(secenekler[i].equals(name)) ret =i;
		}
		return ret;
	}
	
	public static String getSecenekSecim(int index,SoruDetayModel model){
		// An index outside 0–4 returns an empty string.
		String ret  = "";
		if(index == 0)ret = model.a_secenegi;
		else if(index == 1)ret = model.b_secenegi;
		else if(index == 2)ret = model.c_secenegi;
		else if(index == 3)ret = model.d_secenegi;
		else if(index == 4)ret = model.e_secenegi;
		
		return ret;
	}
	
}
