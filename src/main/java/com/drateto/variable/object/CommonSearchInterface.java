package com.drateto.variable.object;

/**
 * Caller of a search page opened with IFunction.openSearchPage; the host hands the chosen
 * result back to it.
 */
public interface CommonSearchInterface {
}
