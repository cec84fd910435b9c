/*
 * Static dark-theme colour table whose public fields are copied from MTK_White and CommonSkin when
 * this class is first initialised. The copies are plain values, so later assignments to the source
 * fields are not seen here. None of the fields is final, so any caller can reassign one entry
 * without touching the other themes.
 */
package com.drateto.variable.skin.object;

/**
 * Static. 黑色主題的顏色設定.
 * <p>
 * The quote colours (A*, MP*, minute price bars, rise/fall) are the dark palette of MTK_White;
 * buttons (W*, X*) and the shared colours (Z*, wear*) come from CommonSkin. A32 and W05 exist
 * only in this theme.
 */
public class MTK_Black
{
    /**
     * Each A field holds the same-named MTK_White value as it stood when this class initialised,
     * so editing an A colour in MTK_White changes both themes.
     */
    public static int A01 = MTK_White.A01;
    public static int A02 = MTK_White.A02;
    public static int A03 = MTK_White.A03;
    public static int A04 = MTK_White.A04;
    public static int A05 = MTK_White.A05;
    public static int A06 = MTK_White.A06;
    public static int A07 = MTK_White.A07;
    public static int A08 = MTK_White.A08;
    public static int A09 = MTK_White.A09;
    public static int A10 = MTK_White.A10;
    public static int A11 = MTK_White.A11;
    public static int A12 = MTK_White.A12;
    public static int A13 = MTK_White.A13;
    public static int A14 = MTK_White.A14;
    public static int A15 = MTK_White.A15;
    public static int A16 = MTK_White.A16;
    public static int A17 = MTK_White.A17;
    public static int A18 = MTK_White.A18;
    public static int A19 = MTK_White.A19;
    public static int A20 = MTK_White.A20;
    public static int A21 = MTK_White.A21;
    public static int A22 = MTK_White.A22;
    public static int A23 = MTK_White.A23;
    public static int A24 = MTK_White.A24;
    public static int A25 = MTK_White.A25;
    public static int A26 = MTK_White.A26;
    public static int A27 = MTK_White.A27;
    public static int A28 = MTK_White.A28;
    public static int A29 = MTK_White.A29;
    public static int A30 = MTK_White.A30;
    public static int A31 = MTK_White.A31;
    /**
     * A32 takes the shared Z21 value, so it starts equal to Z21 below.
     */
    public static int A32 = CommonSkin.Z21;

    /**
     * The minute price bar field names here differ from SkinKey's MP00 - MP03; only MP04 - MP06
     * share a name with a SkinKey entry.
     */
    public static int MinutePriceBarDefault = MTK_White.MinutePriceBarDefault;
    public static int MinutePriceBarNowPrice = MTK_White.MinutePriceBarNowPrice;
    public static int MinutePriceBarPressure = MTK_White.MinutePriceBarPressure;
    public static int MinutePriceBarSupport = MTK_White.MinutePriceBarSupport;
    public static int MP04 = MTK_White.MP04;
    public static int MP05 = MTK_White.MP05;
    public static int MP06 = MTK_White.MP06;

    /**
     * Buttons and shared colours come from CommonSkin, so changing one there changes it in every
     * theme that copies that field.
     */
    public static int W00 = CommonSkin.W00;
    public static int W01 = CommonSkin.W01;
    public static int W02 = CommonSkin.W02;
    public static int W03 = CommonSkin.W03;
    public static int W04 = CommonSkin.W04;
    public static int W05 = CommonSkin.W05;
    public static int X00 = CommonSkin.X00;
    public static int X01 = CommonSkin.X01;
    public static int X02 = CommonSkin.X02;
    public static int X03 = CommonSkin.X03;

    public static int Z00 = CommonSkin.Z00;
    public static int Z01 = CommonSkin.Z01;
    public static int Z02 = CommonSkin.Z02;
    public static int Z03 = CommonSkin.Z03;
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
    /**
     * There is no Z20 field; the sequence goes from Z19 to Z21, as in SkinKey.
     */
    public static int Z21 = CommonSkin.Z21;

    /**
     * The wear fields are ordered differently from SkinKey's alphabetical list; declaration order
     * has no effect on any value.
     */
    public static int wearMenuBackground = CommonSkin.wearMenuBackground;
    public static int wearMenuTextColor = CommonSkin.wearMenuTextColor;
    public static int wearMenuTitleBackground = CommonSkin.wearMenuTitleBackground;
    public static int wearMenuTitleTextColor = CommonSkin.wearMenuTitleTextColor;
    public static int wearContentBackground = CommonSkin.wearContentBackground;
    public static int wearContentTextColor = CommonSkin.wearContentTextColor;
    public static int wearContentTitleBackground = CommonSkin.wearContentTitleBackground;
    public static int wearContentTitleTextColor = CommonSkin.wearContentTitleTextColor;
    public static int wearTextDefault = CommonSkin.wearTextDefault;
    public static int wearTextRed = CommonSkin.wearTextRed;
    public static int wearTextGreen = CommonSkin.wearTextGreen;
    public static int wearTextYellow = CommonSkin.wearTextYellow;
    public static int wearTextLightGray = CommonSkin.wearTextLightGray;
    public static int wearIndicatorBar = CommonSkin.wearIndicatorBar;

    /**
     * Rise, fall and unchanged take MTK_White's values, so price direction shows in the same
     * colours in both themes; the names here are lower-case colorUp, colorDown and colorFlat,
     * against SkinKey's ColorUp, ColorDown and ColorFlap.
     */
    public static int colorUp = MTK_White.colorUp;
    public static int colorDown = MTK_White.colorDown;
    public static int colorFlat = MTK_White.colorFlat;
}
