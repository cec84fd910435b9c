package com.drateto.util;

/**
 * Standard Base64 (RFC 4648 alphabet with '=' padding, no line breaks), as an instance helper.
 * The coding itself is done by com.drateto.finance.sqlite.util.Base64.
 */
public class Base64 {

    /**
     * Encodes source as Base64 text, for example {0x4D, 0x61} gives "TWE=".
     */
    public String encode(byte[] source) {
        return new String(com.drateto.finance.sqlite.util.Base64.encode(source));
    }

    /**
     * Decodes Base64 text back to bytes.
     */
    public byte[] decode(String source) {
        return com.drateto.finance.sqlite.util.Base64.decode(source);
    }
}
