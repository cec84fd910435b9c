/*
 * Builds a key by joining CommonInfo.prodID and uniqueID with an underscore.
 */
package com.drateto.techniquediagram.paramdialog;

import com.drateto.variable.object.CommonInfo;

public class DiagramKeys {

	public static String buildKey(){ 
		return CommonInfo.prodID + "_" +CommonInfo.uniqueID;
	}
}
