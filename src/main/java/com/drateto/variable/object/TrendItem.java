/*
 * One labelled row of a trend display: a name, a value and a description, plus two integer codes
 * that pick its icon and its colour.
 */
package com.drateto.variable.object;

public class TrendItem {
    public int iconType = 0;		//0:默认    1:Red    2: Green
    public int trendColorType = 0;	//0:Red     1: Green
    public String name;
    public String value;
    public String description;
    
    public TrendItem(){}
    
    public TrendItem(String name, String value, String description, int iconType, int trendColorType){
    	// A null or empty name is not stored, so in that case name stays null.
    	if(name != null && name.length() > 0){
    		this.name = name;
    	}
    	this.value = value; 
    	this.description = description;
    	this.iconType = iconType; 
    	this.trendColorType = trendColorType;
    }
}
