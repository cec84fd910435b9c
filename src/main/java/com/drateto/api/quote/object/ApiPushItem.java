/*
 * Holds one push type entry: its type code, a display name and an on/off flag, all set directly on
 * public fields.
 */
package com.drateto.api.quote.object;

public class ApiPushItem {

    public String type;
    public String name;
    public boolean open;

	public ApiPushItem() {

    }
}
