/*
 * Generic callback delivering either a typed result or an error code with message.
 */
package com.drateto.api;

public interface IDataCallback<T> {
    void callback(T data);
    void exception(int code, String message);
}
