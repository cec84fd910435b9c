/*
 * Maps a string skin key to an ARGB color int, using two pieces of global state held in
 * CommonInfo: the product ID and the current skin mode. The single static method getColor picks
 * one of three lookup chains. Products whose ID is non-null and does not begin with ProductID.MTK
 * always take a chain that reads mostly from MTK_Black. Other products take an MTK_Black or
 * MTK_White chain according to getSkinMode. Each chain compares the key against SkinKey constants
 * in order and returns the matching table field, with a plain Android Color constant as the
 * fallback. Nothing is cached, so a change to prodID or the skin mode shows up on the next call.
 */
package com.drateto.variable.utility;

import android.graphics.Color;

import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.skin.object.MTK_Black;
import com.drateto.variable.skin.object.MTK_White;
import com.drateto.variable.skin.object.ProductID;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.skin.object.SkinMode;

/**
 * 取得Skin的utility.
 */
public class SkinUtility {

    /**
     * 透過key取得目前的Skin應該回給UI的顏色.
     * @param key Skin的key
     * @return 應該給UI的顏色值
     */
    public static int getColor(String key){

        // The product ID is read fresh from shared static state on every call, so
        // CommonInfo.prodID must be set before colors are requested. A later change affects only
        // later lookups; int values already returned to callers stay as they were.
        String prodID = CommonInfo.prodID;
        // Both conditions matter: a null prodID skips this block instead of throwing on
        // startsWith, and falls through to the skin-mode checks below. Example: a non-null prodID
        // that does not begin with ProductID.MTK enters this block and gets black-chain colors
        // even when getSkinMode reports MTK_WHITE. A prodID that does begin with it, or a null
        // one, is routed by skin mode instead.
        if(prodID != null && !prodID.startsWith(ProductID.MTK)){

            // From here each check calls key.equals, so a null key throws NullPointerException on
            // the first comparison. Matching is exact and case-sensitive, and the first matching
            // check wins. If two SkinKey constants ever held the same string, only the earlier
            // line would be reached.
            if(key.equals(SkinKey.A00)) return MTK_White.A00;

            if(key.equals(SkinKey.A01)) return MTK_Black.A01;
            if(key.equals(SkinKey.A02)) return MTK_Black.A02;
            if(key.equals(SkinKey.A03)) return MTK_Black.A03;
            if(key.equals(SkinKey.A04)) return MTK_Black.A04;
            if(key.equals(SkinKey.A05)) return MTK_Black.A05;
            if(key.equals(SkinKey.A06)) return MTK_Black.A06;
            if(key.equals(SkinKey.A07)) return MTK_Black.A07;
            if(key.equals(SkinKey.A08)) return MTK_Black.A08;
            if(key.equals(SkinKey.A09)) return MTK_Black.A09;

            if(key.equals(SkinKey.A10)) return MTK_Black.A10;
            if(key.equals(SkinKey.A11)) return MTK_Black.A11;
            if(key.equals(SkinKey.A12)) return MTK_Black.A12;
            if(key.equals(SkinKey.A13)) return MTK_Black.A13;
            if(key.equals(SkinKey.A14)) return MTK_Black.A14;
            if(key.equals(SkinKey.A15)) return MTK_Black.A15;
            if(key.equals(SkinKey.A16)) return MTK_Black.A16;
            if(key.equals(SkinKey.A17)) return MTK_Black.A17;
            if(key.equals(SkinKey.A18)) return MTK_Black.A18;
            if(key.equals(SkinKey.A19)) return MTK_Black.A19;

            if(key.equals(SkinKey.A20)) return MTK_Black.A20;
            if(key.equals(SkinKey.A21)) return MTK_Black.A21;
            if(key.equals(SkinKey.A22)) return MTK_Black.A22;
            if(key.equals(SkinKey.A23)) return MTK_Black.A23;
            if(key.equals(SkinKey.A24)) return MTK_Black.A24;
            if(key.equals(SkinKey.A25)) return MTK_Black.A25;
            if(key.equals(SkinKey.A26)) return MTK_Black.A26;
            if(key.equals(SkinKey.A27)) return MTK_Black.A27;
            if(key.equals(SkinKey.A28)) return MTK_Black.A28;
            if(key.equals(SkinKey.A29)) return MTK_Black.A29;

            if(key.equals(SkinKey.A30)) return MTK_Black.A30;
            if(key.equals(SkinKey.A31)) return MTK_Black.A31;

            // The first four MP keys are served by the table's MinutePriceBar fields rather than
            // by fields named after the key, while MP04 to MP06 use same-named fields. Renaming
            // either side means editing all three chains.
            if(key.equals(SkinKey.MP00)) return MTK_Black.MinutePriceBarDefault;
            if(key.equals(SkinKey.MP01)) return MTK_Black.MinutePriceBarNowPrice;
            if(key.equals(SkinKey.MP02)) return MTK_Black.MinutePriceBarPressure;
            if(key.equals(SkinKey.MP03)) return MTK_Black.MinutePriceBarSupport;
            if(key.equals(SkinKey.MP04)) return MTK_Black.MP04;
            if(key.equals(SkinKey.MP05)) return MTK_Black.MP05;
            if(key.equals(SkinKey.MP06)) return MTK_Black.MP06;

            if(key.equals(SkinKey.W00)) return MTK_Black.W00;
            if(key.equals(SkinKey.W01)) return MTK_Black.W01;
            if(key.equals(SkinKey.W02)) return MTK_Black.W02;
            if(key.equals(SkinKey.W03)) return MTK_Black.W03;
            if(key.equals(SkinKey.W04)) return MTK_Black.W04;
            if(key.equals(SkinKey.W05)) return MTK_Black.W00;

            if(key.equals(SkinKey.X00)) return MTK_Black.X00;
            if(key.equals(SkinKey.X01)) return MTK_Black.X01;
            if(key.equals(SkinKey.X02)) return MTK_Black.X02;
            if(key.equals(SkinKey.X03)) return MTK_Black.X03;

            if(key.equals(SkinKey.Z00)) return MTK_Black.Z00;
            if(key.equals(SkinKey.Z01)) return MTK_Black.Z01;
            if(key.equals(SkinKey.Z02)) return MTK_Black.Z02;
            if(key.equals(SkinKey.Z03)) return MTK_Black.Z03;
            if(key.equals(SkinKey.Z04)) return MTK_Black.Z04;
            if(key.equals(SkinKey.Z05)) return MTK_Black.Z05;
            if(key.equals(SkinKey.Z06)) return MTK_Black.Z06;
            if(key.equals(SkinKey.Z07)) return MTK_Black.Z07;
            if(key.equals(SkinKey.Z08)) return MTK_Black.Z08;
            if(key.equals(SkinKey.Z09)) return MTK_Black.Z09;

            if(key.equals(SkinKey.Z10)) return MTK_Black.Z10;
            if(key.equals(SkinKey.Z11)) return MTK_Black.Z11;
            if(key.equals(SkinKey.Z12)) return MTK_Black.Z12;
            if(key.equals(SkinKey.Z13)) return MTK_Black.Z13;
            if(key.equals(SkinKey.Z14)) return MTK_Black.Z14;
            if(key.equals(SkinKey.Z15)) return MTK_Black.Z15;
            if(key.equals(SkinKey.Z16)) return MTK_Black.Z16;
            if(key.equals(SkinKey.Z17)) return MTK_Black.Z17;
            if(key.equals(SkinKey.Z18)) return MTK_Black.Z18;
            if(key.equals(SkinKey.Z19)) return MTK_Black.Z19;

            if(key.equals(SkinKey.Z21)) return MTK_Black.Z21;

            // The wear keys follow the same pattern of full string comparison, so lookup cost
            // grows with how far down the chain a key sits. These entries near the end pay for
            // every earlier miss on each call.
            if(key.equals(SkinKey.wearMenuBackground)) return MTK_Black.wearMenuBackground;
            if(key.equals(SkinKey.wearMenuTextColor)) return MTK_Black.wearMenuTextColor;
            if(key.equals(SkinKey.wearMenuTitleBackground)) return MTK_Black.wearMenuTitleBackground;
            if(key.equals(SkinKey.wearMenuTitleTextColor)) return MTK_Black.wearMenuTitleTextColor;

            if(key.equals(SkinKey.wearContentBackground)) return MTK_Black.wearContentBackground;
            if(key.equals(SkinKey.wearContentTextColor)) return MTK_Black.wearContentTextColor;
            if(key.equals(SkinKey.wearContentTitleBackground)) return MTK_Black.wearContentTitleBackground;
            if(key.equals(SkinKey.wearContentTitleTextColor)) return MTK_Black.wearContentTitleTextColor;
            if(key.equals(SkinKey.wearIndicatorBar)) return MTK_Black.wearIndicatorBar;

            if(key.equals(SkinKey.wearTextDefault)) return MTK_Black.wearTextDefault;
            if(key.equals(SkinKey.wearTextRed)) return MTK_Black.wearTextRed;
            if(key.equals(SkinKey.wearTextGreen)) return MTK_Black.wearTextGreen;
            if(key.equals(SkinKey.wearTextYellow)) return MTK_Black.wearTextYellow;
            if(key.equals(SkinKey.wearTextLightGray)) return MTK_Black.wearTextLightGray;

            // The three trend keys come last; SkinKey.ColorFlap returns the table's colorFlat
            // field, so a text search for either name finds only one side of this pair.
            if(key.equals(SkinKey.ColorDown)) return MTK_Black.colorDown;
            if(key.equals(SkinKey.ColorUp)) return MTK_Black.colorUp;
            if(key.equals(SkinKey.ColorFlap)) return MTK_Black.colorFlat;

            // Fallback for any key not listed above in this chain, including an unknown or
            // misspelled one. The caller gets opaque black rather than an error, so a missing key
            // shows up only as black UI.
            return Color.BLACK;
        }

        // Reached only when prodID is null or starts with ProductID.MTK. The skin mode is compared
        // with ==, so getSkinMode must return exactly the SkinMode constant; any other value skips
        // both branches and reaches the final return.
        if(CommonInfo.getSkinMode() == SkinMode.MTK_BLACK){
            // This chain largely repeats the non-MTK chain above, reading mostly from MTK_Black.
            // The two are separate copies, so adding or changing a key in one does not affect the
            // other, and MTK and non-MTK products can drift apart unless both are edited.
            if(key.equals(SkinKey.A00)) return MTK_White.A00;

            if(key.equals(SkinKey.A01)) return MTK_Black.A01;
            if(key.equals(SkinKey.A02)) return MTK_Black.A02;
            if(key.equals(SkinKey.A03)) return MTK_Black.A03;
            if(key.equals(SkinKey.A04)) return MTK_Black.A04;
            if(key.equals(SkinKey.A05)) return MTK_Black.A05;
            if(key.equals(SkinKey.A06)) return MTK_Black.A06;
            if(key.equals(SkinKey.A07)) return MTK_Black.A07;
            if(key.equals(SkinKey.A08)) return MTK_Black.A08;
            if(key.equals(SkinKey.A09)) return MTK_Black.A09;

            if(key.equals(SkinKey.A10)) return MTK_Black.A10;
            if(key.equals(SkinKey.A11)) return MTK_Black.A11;
            if(key.equals(SkinKey.A12)) return MTK_Black.A12;
            if(key.equals(SkinKey.A13)) return MTK_Black.A13;
            if(key.equals(SkinKey.A14)) return MTK_Black.A14;
            if(key.equals(SkinKey.A15)) return MTK_Black.A15;
            if(key.equals(SkinKey.A16)) return MTK_Black.A16;
            if(key.equals(SkinKey.A17)) return MTK_Black.A17;
            if(key.equals(SkinKey.A18)) return MTK_Black.A18;
            if(key.equals(SkinKey.A19)) return MTK_Black.A19;

            if(key.equals(SkinKey.A20)) return MTK_Black.A20;
            if(key.equals(SkinKey.A21)) return MTK_Black.A21;
            if(key.equals(SkinKey.A22)) return MTK_Black.A22;
            if(key.equals(SkinKey.A23)) return MTK_Black.A23;
            if(key.equals(SkinKey.A24)) return MTK_Black.A24;
            if(key.equals(SkinKey.A25)) return MTK_Black.A25;
            if(key.equals(SkinKey.A26)) return MTK_Black.A26;
            if(key.equals(SkinKey.A27)) return MTK_Black.A27;
            if(key.equals(SkinKey.A28)) return MTK_Black.A28;
            if(key.equals(SkinKey.A29)) return MTK_Black.A29;

            if(key.equals(SkinKey.A30)) return MTK_Black.A30;
            if(key.equals(SkinKey.A31)) return MTK_Black.A31;
            // A32 is checked only in this chain. Under the non-MTK chain the same key finds no
            // match and gets Color.BLACK, and under the MTK_WHITE chain it gets Color.WHITE.
            if(key.equals(SkinKey.A32)) return MTK_Black.A32;

            if(key.equals(SkinKey.MP00)) return MTK_Black.MinutePriceBarDefault;
            if(key.equals(SkinKey.MP01)) return MTK_Black.MinutePriceBarNowPrice;
            if(key.equals(SkinKey.MP02)) return MTK_Black.MinutePriceBarPressure;
            if(key.equals(SkinKey.MP03)) return MTK_Black.MinutePriceBarSupport;
            if(key.equals(SkinKey.MP04)) return MTK_Black.MP04;
            if(key.equals(SkinKey.MP05)) return MTK_Black.MP05;
            if(key.equals(SkinKey.MP06)) return MTK_Black.MP06;

            if(key.equals(SkinKey.W00)) return MTK_Black.W00;
            if(key.equals(SkinKey.W01)) return MTK_Black.W01;
            if(key.equals(SkinKey.W02)) return MTK_Black.W02;
            if(key.equals(SkinKey.W03)) return MTK_Black.W03;
            if(key.equals(SkinKey.W04)) return MTK_Black.W04;
            if(key.equals(SkinKey.W05)) return MTK_Black.W05;

            if(key.equals(SkinKey.X00)) return MTK_Black.X00;
            if(key.equals(SkinKey.X01)) return MTK_Black.X01;
            if(key.equals(SkinKey.X02)) return MTK_Black.X02;
            if(key.equals(SkinKey.X03)) return MTK_Black.X03;

            if(key.equals(SkinKey.Z00)) return MTK_Black.Z00;
            if(key.equals(SkinKey.Z01)) return MTK_Black.Z01;
            if(key.equals(SkinKey.Z02)) return MTK_Black.Z02;
            if(key.equals(SkinKey.Z03)) return MTK_Black.Z03;
            if(key.equals(SkinKey.Z04)) return MTK_Black.Z04;
            if(key.equals(SkinKey.Z05)) return MTK_Black.Z05;
            if(key.equals(SkinKey.Z06)) return MTK_Black.Z06;
            if(key.equals(SkinKey.Z07)) return MTK_Black.Z07;
            if(key.equals(SkinKey.Z08)) return MTK_Black.Z08;
            if(key.equals(SkinKey.Z09)) return MTK_Black.Z09;

            if(key.equals(SkinKey.Z10)) return MTK_Black.Z10;
            if(key.equals(SkinKey.Z11)) return MTK_Black.Z11;
            if(key.equals(SkinKey.Z12)) return MTK_Black.Z12;
            if(key.equals(SkinKey.Z13)) return MTK_Black.Z13;
            if(key.equals(SkinKey.Z14)) return MTK_Black.Z14;
            if(key.equals(SkinKey.Z15)) return MTK_Black.Z15;
            if(key.equals(SkinKey.Z16)) return MTK_Black.Z16;
            if(key.equals(SkinKey.Z17)) return MTK_Black.Z17;
            if(key.equals(SkinKey.Z18)) return MTK_Black.Z18;
            if(key.equals(SkinKey.Z19)) return MTK_Black.Z19;

            if(key.equals(SkinKey.Z21)) return MTK_Black.Z21;

            if(key.equals(SkinKey.wearMenuBackground)) return MTK_Black.wearMenuBackground;
            if(key.equals(SkinKey.wearMenuTextColor)) return MTK_Black.wearMenuTextColor;
            if(key.equals(SkinKey.wearMenuTitleBackground)) return MTK_Black.wearMenuTitleBackground;
            if(key.equals(SkinKey.wearMenuTitleTextColor)) return MTK_Black.wearMenuTitleTextColor;

            if(key.equals(SkinKey.wearContentBackground)) return MTK_Black.wearContentBackground;
            if(key.equals(SkinKey.wearContentTextColor)) return MTK_Black.wearContentTextColor;
            if(key.equals(SkinKey.wearContentTitleBackground)) return MTK_Black.wearContentTitleBackground;
            if(key.equals(SkinKey.wearContentTitleTextColor)) return MTK_Black.wearContentTitleTextColor;
            if(key.equals(SkinKey.wearIndicatorBar)) return MTK_Black.wearIndicatorBar;

            if(key.equals(SkinKey.wearTextDefault)) return MTK_Black.wearTextDefault;
            if(key.equals(SkinKey.wearTextRed)) return MTK_Black.wearTextRed;
            if(key.equals(SkinKey.wearTextGreen)) return MTK_Black.wearTextGreen;
            if(key.equals(SkinKey.wearTextYellow)) return MTK_Black.wearTextYellow;
            if(key.equals(SkinKey.wearTextLightGray)) return MTK_Black.wearTextLightGray;

            if(key.equals(SkinKey.ColorDown)) return MTK_Black.colorDown;
            if(key.equals(SkinKey.ColorUp)) return MTK_Black.colorUp;
            if(key.equals(SkinKey.ColorFlap)) return MTK_Black.colorFlat;

            // Unknown keys under the black mode fall back to black, the same fallback the non-MTK
            // chain uses.
            return Color.BLACK;
        }
        else if(CommonInfo.getSkinMode() == SkinMode.MTK_WHITE){
            // Every value in this chain comes from MTK_White, so a key added to SkinKey needs a
            // field here as well as in MTK_Black before both skins resolve it. getSkinMode is
            // called a second time for the else-if test rather than reusing the first result.
            if(key.equals(SkinKey.A00)) return MTK_White.A00;
            if(key.equals(SkinKey.A01)) return MTK_White.A01;
            if(key.equals(SkinKey.A02)) return MTK_White.A02;
            if(key.equals(SkinKey.A03)) return MTK_White.A03;
            if(key.equals(SkinKey.A04)) return MTK_White.A04;
            if(key.equals(SkinKey.A05)) return MTK_White.A05;
            if(key.equals(SkinKey.A06)) return MTK_White.A06;
            if(key.equals(SkinKey.A07)) return MTK_White.A07;
            if(key.equals(SkinKey.A08)) return MTK_White.A08;
            if(key.equals(SkinKey.A09)) return MTK_White.A09;
            if(key.equals(SkinKey.A10)) return MTK_White.A10;
            if(key.equals(SkinKey.A11)) return MTK_White.A11;
            if(key.equals(SkinKey.A12)) return MTK_White.A12;
            if(key.equals(SkinKey.A13)) return MTK_White.A13;
            if(key.equals(SkinKey.A14)) return MTK_White.A14;
            if(key.equals(SkinKey.A15)) return MTK_White.A15;
            if(key.equals(SkinKey.A16)) return MTK_White.A16;
            if(key.equals(SkinKey.A17)) return MTK_White.A17;
            if(key.equals(SkinKey.A18)) return MTK_White.A18;
            if(key.equals(SkinKey.A19)) return MTK_White.A19;
            if(key.equals(SkinKey.A20)) return MTK_White.A20;
            if(key.equals(SkinKey.A21)) return MTK_White.A21;
            if(key.equals(SkinKey.A22)) return MTK_White.A22;
            if(key.equals(SkinKey.A23)) return MTK_White.A23;
            if(key.equals(SkinKey.A24)) return MTK_White.A24;
            if(key.equals(SkinKey.A25)) return MTK_White.A25;
            if(key.equals(SkinKey.A26)) return MTK_White.A26;
            if(key.equals(SkinKey.A27)) return MTK_White.A27;
            if(key.equals(SkinKey.A28)) return MTK_White.A28;
            if(key.equals(SkinKey.A29)) return MTK_White.A29;
            if(key.equals(SkinKey.A30)) return MTK_White.A30;
            if(key.equals(SkinKey.A31)) return MTK_White.A31;

            // Same MP remapping as the black chains, this time against the white table's
            // MinutePriceBar fields.
            if(key.equals(SkinKey.MP00)) return MTK_White.MinutePriceBarDefault;
            if(key.equals(SkinKey.MP01)) return MTK_White.MinutePriceBarNowPrice;
            if(key.equals(SkinKey.MP02)) return MTK_White.MinutePriceBarPressure;
            if(key.equals(SkinKey.MP03)) return MTK_White.MinutePriceBarSupport;
            if(key.equals(SkinKey.MP04)) return MTK_White.MP04;
            if(key.equals(SkinKey.MP05)) return MTK_White.MP05;
            if(key.equals(SkinKey.MP06)) return MTK_White.MP06;

            if(key.equals(SkinKey.W00)) return MTK_White.W00;
            if(key.equals(SkinKey.W01)) return MTK_White.W01;
            if(key.equals(SkinKey.W02)) return MTK_White.W02;
            if(key.equals(SkinKey.W03)) return MTK_White.W03;
            if(key.equals(SkinKey.W04)) return MTK_White.W04;
            if(key.equals(SkinKey.W05)) return MTK_White.W00;

            if(key.equals(SkinKey.X00)) return MTK_White.X00;
            if(key.equals(SkinKey.X01)) return MTK_White.X01;
            if(key.equals(SkinKey.X02)) return MTK_White.X02;
            if(key.equals(SkinKey.X03)) return MTK_White.X03;

            if(key.equals(SkinKey.Z00)) return MTK_White.Z00;
            if(key.equals(SkinKey.Z01)) return MTK_White.Z01;
            if(key.equals(SkinKey.Z02)) return MTK_White.Z02;
            if(key.equals(SkinKey.Z03)) return MTK_White.Z03;
            if(key.equals(SkinKey.Z04)) return MTK_White.Z04;
            if(key.equals(SkinKey.Z05)) return MTK_White.Z05;
            if(key.equals(SkinKey.Z06)) return MTK_White.Z06;
            if(key.equals(SkinKey.Z07)) return MTK_White.Z07;
            if(key.equals(SkinKey.Z08)) return MTK_White.Z08;
            if(key.equals(SkinKey.Z09)) return MTK_White.Z09;
            if(key.equals(SkinKey.Z10)) return MTK_White.Z10;
            if(key.equals(SkinKey.Z11)) return MTK_White.Z11;
            if(key.equals(SkinKey.Z12)) return MTK_White.Z12;
            if(key.equals(SkinKey.Z13)) return MTK_White.Z13;
            if(key.equals(SkinKey.Z14)) return MTK_White.Z14;
            if(key.equals(SkinKey.Z15)) return MTK_White.Z15;
            if(key.equals(SkinKey.Z16)) return MTK_White.Z16;
            if(key.equals(SkinKey.Z17)) return MTK_White.Z17;
            if(key.equals(SkinKey.Z18)) return MTK_White.Z18;
            if(key.equals(SkinKey.Z19)) return MTK_White.Z19;
            if(key.equals(SkinKey.Z21)) return MTK_White.Z21;

            if(key.equals(SkinKey.wearMenuBackground)) return MTK_White.wearMenuBackground;
            if(key.equals(SkinKey.wearMenuTextColor)) return MTK_White.wearMenuTextColor;
            if(key.equals(SkinKey.wearMenuTitleBackground)) return MTK_White.wearMenuTitleBackground;
            if(key.equals(SkinKey.wearMenuTitleTextColor)) return MTK_White.wearMenuTitleTextColor;

            if(key.equals(SkinKey.wearContentBackground)) return MTK_White.wearContentBackground;
            if(key.equals(SkinKey.wearContentTextColor)) return MTK_White.wearContentTextColor;
            if(key.equals(SkinKey.wearContentTitleBackground)) return MTK_White.wearContentTitleBackground;
            if(key.equals(SkinKey.wearContentTitleTextColor)) return MTK_White.wearContentTitleTextColor;
            if(key.equals(SkinKey.wearIndicatorBar)) return MTK_White.wearIndicatorBar;

            if(key.equals(SkinKey.wearTextDefault)) return MTK_White.wearTextDefault;
            if(key.equals(SkinKey.wearTextRed)) return MTK_White.wearTextRed;
            if(key.equals(SkinKey.wearTextGreen)) return MTK_White.wearTextGreen;
            if(key.equals(SkinKey.wearTextYellow)) return MTK_White.wearTextYellow;
            if(key.equals(SkinKey.wearTextLightGray)) return MTK_White.wearTextLightGray;

            if(key.equals(SkinKey.ColorDown)) return MTK_White.colorDown;
            if(key.equals(SkinKey.ColorUp)) return MTK_White.colorUp;
            if(key.equals(SkinKey.ColorFlap)) return MTK_White.colorFlat;

            // The white skin's fallback is Color.WHITE, unlike the black chains. An unmatched key
            // here yields white, while the same key under a black skin yields black, and a caller
            // cannot tell a fallback from a real table value.
            return Color.WHITE;
        }
        // Reached when prodID is null or starts with ProductID.MTK and the skin mode is neither
        // MTK_BLACK nor MTK_WHITE. The key is never compared in this case, so even a null key
        // returns Color.BLACK without throwing.
        return Color.BLACK;
    }
}
