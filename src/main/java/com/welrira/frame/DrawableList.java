/*
 * Collects drawable resource ids named by a prefix plus a running number.
 */
package com.welrira.frame;

import android.app.Activity;

public class DrawableList {

	public static  int[] getImgListFromDrawble(Activity context,int val,String prefix, boolean startsWithZero)
	{
		int[] Store=new int[val];
		for (int i = 0; i < Store.length; i++) {
			int num;
			if (!startsWithZero) {
				num=i+1;
			}else{
				num=i;
			}
			 String  numberedName=prefix+num;
			// Prefix "frame", val 3 and startsWithZero false look up frame1, frame2 and frame3.
			// Names that do not exist give id 0.
			Store[i]=context.getResources().getIdentifier(
					numberedName, "drawable",
					context.getPackageName());
		}
		return Store;
	}
	
}
