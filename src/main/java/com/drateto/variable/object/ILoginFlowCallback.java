package com.drateto.variable.object;

/**
 * Caller of IFunction.doDratetoLogin, told when the login flow it started ends.
 */
public interface ILoginFlowCallback {
}
