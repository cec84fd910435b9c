package com.drateto.loginflow;

/**
 * The phone number the user verified through the mobile authorization, once verified.
 */
public class MobileAuth {
    public static String uniquePhone;

    public static String getUniquePhone() {
        return uniquePhone;
    }

    public static void setUniquePhone(String phone) {
        uniquePhone = phone;
    }
}
