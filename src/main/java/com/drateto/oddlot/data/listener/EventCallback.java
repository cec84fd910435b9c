package com.drateto.oddlot.data.listener;

/**
 * What a detail page is bound to, to report its events to.
 */
public interface EventCallback {
}
