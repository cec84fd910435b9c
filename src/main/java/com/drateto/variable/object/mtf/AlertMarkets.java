/*
 * Groups mid and mt strings with an array of AlertMarketsGroup entries.
 */
package com.drateto.variable.object.mtf;

public class AlertMarkets {
    public String mid;

    public String mt;

    public AlertMarketsGroup[] group;
}
