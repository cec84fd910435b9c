/*
 * Loads the category list for an AA market through the MarketCategoryUtility singleton and reports
 * it as an MTFLoadCatResponse with rc "000". The listener splits the two outcomes: loadCompleted
 * supplies the AACat item, and loadError supplies a message that becomes exception code -1. Unlike
 * most requests in this package, send does no token check before loading.
 */
package com.drateto.api.quote.request;

import android.content.Context;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.MTFLoadCatResponse;
import com.drateto.util.MarketCategoryUtility;
import com.drateto.variable.object.AACat;

/**
 * The market string is passed to loadAACat unchanged, together with the Android context; this
 * class neither validates nor maps it.
 */
public class MTFLoadCatRequest extends BaseRequest {

    /**
     * AA index 讀取 AAcat
     *
     * @param market   AA Market ID 74、78、70、87、...
     * @param callback 回傳callback
     *                 <AA_Index><rs><id>70</id><item>{"0":{"code":"000","name":"類股指數"},"1":{"code":"TAPL001","name":"水泥類"},"2":{"code":"TAPL002","name":"食品類"},"3":{"code":"TAPL003","name":"塑膠類"},"4":{"code":"TAPL004","name":"紡織纖維類"},"5":{"code":"TAPL005","name":"電機機械類"},"6":{"code":"TAPL006","name":"電器電纜類"},"7":{"code":"TAPL007","name":"化學類"},"8":{"code":"TAPL008","name":"生技醫療類"},"9":{"code":"TAPL009","name":"玻璃陶瓷類"},"10":{"code":"TAPL010","name":"造紙類"},"11":{"code":"TAPL011","name":"鋼鐵類"},"12":{"code":"TAPL012","name":"橡膠類"},"13":{"code":"TAPL013","name":"汽車工業類"},"14":{"code":"TAPL014","name":"電子類"},"15":{"code":"TAPL015","name":"營建類"},"16":{"code":"TAPL016","name":"航運類"},"17":{"code":"TAPL017","name":"觀光餐旅類"},"18":{"code":"TAPL018","name":"金融類"},"19":{"code":"TAPL019","name":"貿易百貨類"},"20":{"code":"TAPL020","name":"綜合類"},"21":{"code":"TAPL023","name":"油電燃氣類"},"22":{"code":"TAPL024","name":"半導體類"},"23":{"code":"TAPL025","name":"電腦及週邊設備類"},"24":{"code":"TAPL026","name":"光電類"},"25":{"code":"TAPL027","name":"通信網路類"},"26":{"code":"TAPL028","name":"電子零件類"},"27":{"code":"TAPL029","name":"電子通路類"},"28":{"code":"TAPL030","name":"資訊服務類"},"29":{"code":"TAPL031","name":"其他電子類"},"30":{"code":"TAPL022","name":"其他類"},"data2":{"000":"類股指數","TAPL001":"水泥類","TAPL002":"食品類","TAPL003":"塑膠類","TAPL004":"紡織纖維類","TAPL005":"電機機械類","TAPL006":"電器電纜類","TAPL007":"化學類","TAPL008":"生技醫療類","TAPL009":"玻璃陶瓷類","TAPL010":"造紙類","TAPL011":"鋼鐵類","TAPL012":"橡膠類","TAPL013":"汽車工業類","TAPL014":"電子類","TAPL015":"營建類","TAPL016":"航運類","TAPL017":"觀光餐旅類","TAPL018":"金融類","TAPL019":"貿易百貨類","TAPL020":"綜合類","TAPL023":"油電燃氣類","TAPL024":"半導體類","TAPL025":"電腦及週邊設備類","TAPL026":"光電類","TAPL027":"通信網路類","TAPL028":"電子零件類","TAPL029":"電子通路類","TAPL030":"資訊服務類","TAPL031":"其他電子類","TAPL022":"其他類"},"data":["類股指數","水泥類","食品類","塑膠類","紡織纖維類","電機機械類","電器電纜類","化學類","生技醫療類","玻璃陶瓷類","造紙類","鋼鐵類","橡膠類","汽車工業類","電子類","營建類","航運類","觀光餐旅類","金融類","貿易百貨類","綜合類","油電燃氣類","半導體類","電腦及週邊設備類","光電類","通信網路類","電子零件類","電子通路類","資訊服務類","其他電子類","其他類"]}</item></rs></AA_Index>
     */
    public void send(Context context, String market, final IDataCallback callback) {

        // send itself returns nothing, so results arrive only through the listener below, through
        // whichever of its two methods the utility calls.
        MarketCategoryUtility.getInstance().loadAACat(context, market, new MarketCategoryUtility.AAcatLoadListener() {

            @Override
            public void loadCompleted(AACat item) {

                // The response is built even when callback is null and then discarded; rc is the
                // literal "000" rather than ReturnCode.N_000, so a change to that constant would
                // not reach this class.
                MTFLoadCatResponse response = new MTFLoadCatResponse();
                response.rc = "000";
                response.item = item;
                if (callback != null)
                    callback.callback(response);
            }

            @Override
            public void loadError(String message) {
                // The loader's message passes through unchanged under the fixed code -1, so
                // callers cannot tell load failures apart by code alone.
                if (callback != null)
                    callback.exception(-1, message);
            }
        });
    }
}
