package com.drateto.util;

import android.content.Context;

import com.drateto.base.util.BaseUtility;
import com.drateto.base.util.DiagramUtility;

/**
 * Short entry points for helpers kept in the base utilities.
 */
public final class Tools {

    private Tools() {
    }

    /**
     * Sends the push setup command for the given version; see DiagramUtility.sendSetupPushCommand.
     */
    public static void sendSetupPushCommand(Context context, String version) {
        DiagramUtility.sendSetupPushCommand(context, version);
    }

    /**
     * Decodes UTF-8 and trims; null gives null.
     */
    public static String readString(byte[] data) {
        return BaseUtility.readString(data);
    }
}
