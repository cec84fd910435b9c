package com.drateto.variable.object;

/**
 * One diagnosis-by-type row, columns a to k as sent.
 */
public class ADDiagTypeObject extends LetterColumns {
}
