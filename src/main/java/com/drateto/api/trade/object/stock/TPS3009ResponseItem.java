/*
 * Sixteen public String fields and no methods or constructor, so every field is null until other
 * code sets it.
 */
package com.drateto.api.trade.object.stock;

public class TPS3009ResponseItem {
	public String day;
	public String daa;
	public String dab;
	public String dac;
	public String dad;
	public String dae;
	public String daf;
	public String dag;
	public String dah;
	public String dai;
	public String daj;
	public String dau;
	public String dav;
	public String daw;
	public String dax;
	public String daz;
}
