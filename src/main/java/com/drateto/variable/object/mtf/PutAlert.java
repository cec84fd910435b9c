/*
 * Pairs a pid string with a ver string, with no behavior.
 */
package com.drateto.variable.object.mtf;

public class PutAlert {
    public String pid;

    public String ver;
}
