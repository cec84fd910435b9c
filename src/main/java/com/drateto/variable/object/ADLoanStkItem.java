package com.drateto.variable.object;

/**
 * One row of margin loan data (ADLoanStk), columns a to m as sent.
 */
public class ADLoanStkItem extends LetterColumns {
    public String l;
    public String m;
}
