/*
 * Holds mem and rsn strings with an array of RobotPortfolioItem entries.
 */
package com.drateto.variable.object.mtf;

public class PutRobotPortfolio {
    public String mem;

    public String rsn;

    public RobotPortfolioItem[] list;
}
