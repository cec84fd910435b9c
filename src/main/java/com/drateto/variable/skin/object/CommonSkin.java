/*
 * Holds shared ARGB color ints and drawable resource ids as public static fields that are not
 * final. Any code may reassign them at runtime. Readers that copied a value earlier, as MTK_White
 * does during its class initialization, keep the old value.
 */
package com.drateto.variable.skin.object;

import com.drateto.network.R;

/**
 * Static. 共用的顏色與按鈕資源設定
 */
public class CommonSkin
{

    /**
     * Colors are 0xAARRGGBB ints, and the leading FF byte (255) makes each literal here fully
     * opaque.
     */
    public static int Z00 = 0xFF737373; //灰色調
    public static int Z01 = 0xFF990000; //深紅
    public static int Z02 = 0xFF009900; //深綠
    public static int Z03 = 0xFF00CAFF; //天藍
    /**
     * Z04 has no initializer, so it reads as int 0 until something assigns it.
     */
    public static int Z04;
    public static int Z05 = 0xFF000000; //黑
    public static int Z06 = 0xFFFFFDF4; //黃白
    public static int Z07 = 0xFF1A2125;
    public static int Z08 = 0xFF161A1C;
    public static int Z09 = 0xFF1E2326;
    public static int Z10 = 0xFF171C1E;
    public static int Z11 = 0xFFFF0000; //紅
    public static int Z12 = 0xFF00C800; //明綠
    public static int Z13 = 0xFFBB9410;
    /**
     * Z14 holds the same value as Z03, so a color compared by value cannot tell which of the two
     * fields it came from.
     */
    public static int Z14 = 0xFF00CAFF; //蔚藍
    /**
     * Z15 equals Z00 in value, just as Z14 equals Z03.
     */
    public static int Z15 = 0xFF737373; //中灰
    public static int Z16 = 0xFFFF23FF; //粉紅
    public static int Z17 = 0xFF34213E;
    public static int Z18 = 0xFFE84D3C;

    public static int Z19 = 0xFF192024; //暗灰藍
    public static int Z20 = 0xFFFFB600; //橘色
    public static int Z21 = 0xFF5B6164;

    /**
     * MTK_White repeats these wear values as its own literals instead of referring to these
     * fields, so changing one side leaves the other unchanged.
     */
    public static int wearContentBackground = 0xFF000000;
    public static int wearContentTextColor = 0xFFFFFFFF;
    public static int wearContentTitleBackground = 0xFF001C3F;
    public static int wearContentTitleTextColor = 0xFFFFFFFF;

    public static int wearIndicatorBar = 0xFF2478E6;

    public static int wearMenuBackground = 0xFF000000;
    public static int wearMenuTextColor = 0xFFFFFFFF;
    public static int wearMenuTitleBackground = 0xFF001C3F;
    public static int wearMenuTitleTextColor = 0xFFFFFFFF;

    public static int wearTextDefault = 0xFFFFFFFF; //默認白色
    public static int wearTextGreen = 0xFF00FF00;
    public static int wearTextLightGray = 0xFFFFCCCC;
    public static int wearTextRed = 0xFFFF0000;
    public static int wearTextYellow = 0xFFFF9900;

    // 按鈕
    public static int W00 = R.drawable.drateto_button_dkgray;
    /**
     * Like W00, the W and X fields hold drawable resource ids from R, not colors. Since both kinds
     * are plain ints, passing one where the other is expected still compiles.
     */
    public static int W01 = R.drawable.drateto_button_gray;

    public static int W02 = R.drawable.drateto_button_red; //紅色的按鈕
    public static int W03 = R.drawable.drateto_button_blue; //藍色的按鈕
    public static int W04 = R.drawable.drateto_button_green; //綠色的按鈕

    public static int W05 = R.drawable.drateto_button_ltgray;
    public static int X00 = R.drawable.drateto_button_white_gray;

    public static int X01 = R.drawable.selector_blue_type01;
    public static int X02 = R.drawable.shape_blue_type01_normal;
    public static int X03 = R.drawable.shape_blue_type01_pressed;

}
