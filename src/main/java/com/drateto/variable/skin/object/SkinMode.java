package com.drateto.variable.skin.object;

/**
 * 主題色系: SkinUtility reads the MTK_Black or MTK_White colour table by this mode.
 */
public enum SkinMode {
    MTK_BLACK,
    MTK_WHITE
}
