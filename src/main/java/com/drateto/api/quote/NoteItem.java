package com.drateto.api.quote;

/**
 * One user note of the MTF user note query (MTFGetUserNote).
 */
public class NoteItem {
}
