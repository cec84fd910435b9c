package com.drateto.finance.sqlite.module;

/**
 * A record that can be turned into its stored (encrypted) form and back.
 * encrypt() returns a new record holding the stored form; decrypt() turns the record back into
 * plain values and returns it.
 */
public interface DataCrypt<T> {
    T encrypt();

    T decrypt();
}
