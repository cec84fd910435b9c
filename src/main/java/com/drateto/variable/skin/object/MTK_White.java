/*
 * Holds the color and drawable ints for one theme as public static fields that are not final.
 * Values come from literals, from Android Color constants, from Color.rgb, or from CommonSkin
 * fields. Fields taken from CommonSkin are copied once, when this class is initialized, so later
 * reassignment on either side is not seen by the other.
 */
package com.drateto.variable.skin.object;

import android.graphics.Color;

/**
 * Static. 白色主題的顏色設定
 */
public class MTK_White
{

    /**
     * Color.RED is 0xFFFF0000, the same as CommonSkin.Z11, and Color.GREEN on the next line is
     * 0xFF00FF00.
     */
    public static int A00 = Color.RED;
    public static int A01 = Color.GREEN;
    /**
     * A02, A08 and A18 copy CommonSkin values at class initialization and are not live links to
     * those fields.
     */
    public static int A02 = CommonSkin.Z06;
    /**
     * Every literal in the A group keeps alpha FF, so all are opaque; A05 and A29 hold the same
     * value.
     */
    public static int A03 = 0xFF111433;
    public static int A04 = 0xFF777E33;
    public static int A05 = 0xFF090A33;
    public static int A06 = 0xFF00FF33;
    public static int A07 = 0xFFFF0033;
    public static int A08 = CommonSkin.Z13;
    public static int A09 = 0xFF222833;
    public static int A10 = 0xFF004233;
    public static int A11 = 0xFF580033;
    public static int A12 = 0xFF0B0E33;
    public static int A13 = 0xFF181F33;
    public static int A14 = 0xFFE50033;
    public static int A15 = 0xFF1A2133;
    public static int A16 = 0xFF0C8B33;
    public static int A17 = 0xFF009933;
    public static int A18 = CommonSkin.Z20;
    public static int A19 = 0xFF040533;
    public static int A20 = 0xFF6AB833;
    public static int A21 = 0xFF064633;
    public static int A22 = 0xFF400033;
    public static int A23 = 0xFF004033;
    public static int A24 = 0xFF910733;
    public static int A25 = 0xFF3E4633;
    public static int A26 = 0xFF376F33;
    public static int A27 = 0xFF079133;
    public static int A28 = 0xFFD25A33;
    public static int A29 = 0xFF090A33;
    public static int A30 = 0xFF35323E;
    public static int A31 = 0xFFE84D3D;

    /**
     * Minute Price: 分時圖
     **/
    public static int MinutePriceBarDefault = 0xFF006F92; // 顏色_BARDEFAULT
    public static int MinutePriceBarNowPrice = 0xFFFFB600; // 顏色_BARNOWPRICE
    public static int MinutePriceBarPressure = 0xFF008400; // 顏色_BARPRESSURE(壓力線)
    public static int MinutePriceBarSupport = 0xFFaf0000; //顏色_BARSUPPORT(支撐線)
    /**
     * The MP fields are plain literals, not taken from CommonSkin.
     */
    public static int MP04 = 0xFF0C360F;
    public static int MP05 = 0xFF59450F;
    public static int MP06 = 0xFF410E0F;

    //同CommonSkin
    public static int W00 = CommonSkin.W00;
    /**
     * Suppose CommonSkin.W01 is reassigned after MTK_White has initialized; MTK_White.W01 keeps
     * the drawable id it copied first.
     */
    public static int W01 = CommonSkin.W01;

    public static int W02 = CommonSkin.W02; //紅色的按鈕
    public static int W03 = CommonSkin.W03; //藍色的按鈕
    public static int W04 = CommonSkin.W04; //綠色的按鈕

    public static int X00 = CommonSkin.X00;

    public static int X01 = CommonSkin.X01;
    public static int X02 = CommonSkin.X02;
    public static int X03 = CommonSkin.X03;

    /**
     * Each Z field copies the CommonSkin field of the same name when this class is initialized.
     */
    public static int Z00 = CommonSkin.Z00;
    public static int Z01 = CommonSkin.Z01;
    public static int Z02 = CommonSkin.Z02;
    public static int Z03 = CommonSkin.Z03;
    /**
     * CommonSkin.Z04 has no initializer, so this copy is 0 unless CommonSkin.Z04 was assigned
     * before MTK_White initialized.
     */
    public static int Z04 = CommonSkin.Z04;
    public static int Z05 = CommonSkin.Z05;
    public static int Z06 = CommonSkin.Z06;
    public static int Z07 = CommonSkin.Z07;
    public static int Z08 = CommonSkin.Z08;
    public static int Z09 = CommonSkin.Z09;
    public static int Z10 = CommonSkin.Z10;
    public static int Z11 = CommonSkin.Z11;
    public static int Z12 = CommonSkin.Z12;
    public static int Z13 = CommonSkin.Z13;
    public static int Z14 = CommonSkin.Z14;
    public static int Z15 = CommonSkin.Z15;
    public static int Z16 = CommonSkin.Z16;
    public static int Z17 = CommonSkin.Z17;
    public static int Z18 = CommonSkin.Z18;
    public static int Z19 = CommonSkin.Z19;
    public static int Z21 = CommonSkin.Z21;

    /**
     * These wear values match CommonSkin's wear fields but are declared separately, so an edit to
     * one set does not reach the other.
     */
    public static int wearMenuBackground = 0xFF000000;
    public static int wearMenuTextColor = 0xFFFFFFFF;
    public static int wearMenuTitleBackground = 0xFF001C3F;
    public static int wearMenuTitleTextColor = 0xFFFFFFFF;
    public static int wearContentBackground = 0xFF000000;
    public static int wearContentTextColor = 0xFFFFFFFF;
    public static int wearContentTitleBackground = 0xFF001C3F;
    public static int wearContentTitleTextColor = 0xFFFFFFFF;
    public static int wearTextDefault = 0xFFFFFFFF; //默認白色
    public static int wearTextRed = 0xFFFF0000;
    public static int wearTextGreen = 0xFF00FF00;
    public static int wearTextYellow = 0xFFFF9900;
    public static int wearTextLightGray = 0xFFFFCCCC;
    public static int wearIndicatorBar = 0xFF2478E6;
    /**
     * Color.rgb sets alpha to 255, and 240 is 0xF0. So colorUp becomes 0xFFF00000, colorDown
     * 0xFF00F000 and colorFlat 0xFFF0F000.
     */
    public static int colorUp = Color.rgb(240, 0, 0);
    public static int colorDown = Color.rgb(0, 240, 0);
    public static int colorFlat = Color.rgb(240, 240, 0);

}
