/*
 * Message texts for error codes.
 */
package com.drateto.variable.object.im;

public class IMReturnCode {
    /**
     * IMUtility.getErrorMessage maps code 11001 to this text and every other code to CODE_NONE.
     */
    public static final String CODE_11001 ="記憶體配置錯誤";
    public static final String CODE_11002="Param NULL Error!";
    public static final String CODE_NONE ="未知錯誤";
}
