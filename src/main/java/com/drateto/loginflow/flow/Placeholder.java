/*
 * Empty public class with no fields or methods.
 */
package com.drateto.loginflow.flow;

public class Placeholder {
}
