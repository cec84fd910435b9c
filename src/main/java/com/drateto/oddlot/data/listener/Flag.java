package com.drateto.oddlot.data.listener;

// Marker interface without members.
public interface Flag {
}
