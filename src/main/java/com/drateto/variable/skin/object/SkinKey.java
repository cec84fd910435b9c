/*
 * Compile-time String constants naming the theme colours. Because they are constant expressions,
 * Java copies each value into the code that uses it, so a changed value takes effect only after
 * those users are recompiled. There is no logic here. Keys differ from one another only by their
 * text, so a new key must take a text that no existing key uses.
 */
package com.drateto.variable.skin.object;

/**
 * Names of the theme colours. SkinUtility.getColor(key) returns the colour of the current theme for
 * a key; each key is its own name, so every key is distinct.
 * <ul>
 * <li>A00 - A32: quote and table colours</li>
 * <li>MP00 - MP06: minute price bars</li>
 * <li>W00 - W05: buttons</li>
 * <li>X00 - X03, Z00 - Z21: shared colours (see CommonSkin)</li>
 * <li>wear*: watch screens</li>
 * <li>ColorUp, ColorDown, ColorFlap: rise, fall and unchanged prices</li>
 * </ul>
 */
public class SkinKey {
    /**
     * A00 has no same-named field in MTK_Black, whose A fields begin at A01.
     */
    public static final String A00 = "A00";
    public static final String A01 = "A01";
    public static final String A02 = "A02";
    public static final String A03 = "A03";
    public static final String A04 = "A04";
    public static final String A05 = "A05";
    public static final String A06 = "A06";
    public static final String A07 = "A07";
    public static final String A08 = "A08";
    public static final String A09 = "A09";
    public static final String A10 = "A10";
    public static final String A11 = "A11";
    public static final String A12 = "A12";
    public static final String A13 = "A13";
    public static final String A14 = "A14";
    public static final String A15 = "A15";
    public static final String A16 = "A16";
    public static final String A17 = "A17";
    public static final String A18 = "A18";
    public static final String A19 = "A19";
    public static final String A20 = "A20";
    public static final String A21 = "A21";
    public static final String A22 = "A22";
    public static final String A23 = "A23";
    public static final String A24 = "A24";
    public static final String A25 = "A25";
    public static final String A26 = "A26";
    public static final String A27 = "A27";
    public static final String A28 = "A28";
    public static final String A29 = "A29";
    public static final String A30 = "A30";
    public static final String A31 = "A31";
    public static final String A32 = "A32";

    /**
     * Of these, only MP04 - MP06 have same-named fields in MTK_Black.
     */
    public static final String MP00 = "MP00";
    public static final String MP01 = "MP01";
    public static final String MP02 = "MP02";
    public static final String MP03 = "MP03";
    public static final String MP04 = "MP04";
    public static final String MP05 = "MP05";
    public static final String MP06 = "MP06";

    /**
     * W05 sits in the same list as W00 - W04, and MTK_Black has a field for each of the six.
     */
    public static final String W00 = "W00";
    public static final String W01 = "W01";
    public static final String W02 = "W02";
    public static final String W03 = "W03";
    public static final String W04 = "W04";
    public static final String W05 = "W05";

    /**
     * X00 - X03 are grouped with the Z keys as shared colours; MTK_Black fills each from the
     * CommonSkin field of the same name.
     */
    public static final String X00 = "X00";
    public static final String X01 = "X01";
    public static final String X02 = "X02";
    public static final String X03 = "X03";

    public static final String Z00 = "Z00";
    public static final String Z01 = "Z01";
    public static final String Z02 = "Z02";
    public static final String Z03 = "Z03";
    public static final String Z04 = "Z04";
    public static final String Z05 = "Z05";
    public static final String Z06 = "Z06";
    public static final String Z07 = "Z07";
    public static final String Z08 = "Z08";
    public static final String Z09 = "Z09";
    public static final String Z10 = "Z10";
    public static final String Z11 = "Z11";
    public static final String Z12 = "Z12";
    public static final String Z13 = "Z13";
    public static final String Z14 = "Z14";
    public static final String Z15 = "Z15";
    public static final String Z16 = "Z16";
    public static final String Z17 = "Z17";
    public static final String Z18 = "Z18";
    public static final String Z19 = "Z19";
    /**
     * No Z20 key exists; Z19 is followed directly by Z21, matching MTK_Black's Z fields.
     */
    public static final String Z21 = "Z21";

    /**
     * The wear keys are declared alphabetically; declaration order has no effect on any value, so
     * a new key can go anywhere in the group.
     */
    public static final String wearContentBackground = "wearContentBackground";
    public static final String wearContentTextColor = "wearContentTextColor";
    public static final String wearContentTitleBackground = "wearContentTitleBackground";
    public static final String wearContentTitleTextColor = "wearContentTitleTextColor";
    public static final String wearIndicatorBar = "wearIndicatorBar";
    public static final String wearMenuBackground = "wearMenuBackground";
    public static final String wearMenuTextColor = "wearMenuTextColor";
    public static final String wearMenuTitleBackground = "wearMenuTitleBackground";
    public static final String wearMenuTitleTextColor = "wearMenuTitleTextColor";
    public static final String wearTextDefault = "wearTextDefault";
    public static final String wearTextGreen = "wearTextGreen";
    public static final String wearTextLightGray = "wearTextLightGray";
    public static final String wearTextRed = "wearTextRed";
    public static final String wearTextYellow = "wearTextYellow";

    /**
     * Each key's text equals its field name, ColorFlap included, so renaming the field without the
     * text, or the reverse, breaks that pattern.
     */
    public static final String ColorDown = "ColorDown";
    public static final String ColorFlap = "ColorFlap";
    public static final String ColorUp = "ColorUp";
}
