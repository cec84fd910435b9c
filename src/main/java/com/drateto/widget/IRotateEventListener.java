package com.drateto.widget;

/**
 * Marks the host that a Diagram keeps for its rotation events.
 */
public interface IRotateEventListener {
}
