/*
 * Payload of a file message: sender, file reference, name, size and expiry.
 */
package com.drateto.variable.object.im;

public class IMMsgTypeFile {
    public String senderName;
    public String fileSize;
    public String file;
    public String name;
    public String expirationDate;
}
