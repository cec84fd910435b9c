package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.variable.object.mtf.GetPortfolio;

/**
 * Action codes in the list are case-sensitive: DB/DA and db, UB and ub/ua, GB/GA and gb/ga each
 * carry different tag sets. Several entries prefix the f value with one or two $ signs.
 */
public class MTFSetPortfolioRequest extends BaseRequest{
    /**
     * 設定自選商品清單
     *
     * @param callback 回傳callback
     *         AA           <aid>" + getAid() + "</aid><ap>" + getAp() + "</ap><ak>" + getAk() + "</ak><o>" + getO() + "</o><fo>" + getFo() + "</fo>
     *			A@           <aid>" + getAid() + "</aid><ap>" + getAp() + "</ap><ak>" + getAk() + "</ak><f>" + getFo() + "</f><fn>" + getFn() + "</fn>
     *			AB           <aid>" + getAid() + "</aid><ap>" + getAp() + "</ap><ak>" + getAk() + "</ak><fo>" + getFo() + "</fo><fn>" + getFn() + "</fn>
     *			UB           <f>" + getF() + "</f><aid>" + getAid() + "</aid><o>" + getO() + "</o><ak>" + getAk() + "</ak>
     *			DB/DA        <f></f><aid></aid>
     *			db           <aid>" + getAid() + "</aid><f>" + $" + getF() + "</f>
     *			ub/ua        <ii>" + getIi() + "</ii><st>" + getSt() + "</st><l>" + getL() + "</l>
     *			DM           <aid>" + getAid() + "</aid><f>" + $" + getF() + "</f>
     *			DP           <aid>" + getAid() + "</aid><f>" + $" + getF() + "</f>
     *			UA           <aid>" + getAid() + "</aid><f>" + $" + $" + getF() + "</f><o>" + getO() + "</o>
     *			oa           <aid>" + getAid() + "</aid><f>" + $" + $" + getF() + "</f><o>" + getO() + "</o>
     *			UE(版面)     <aid>" + getAid() + "</aid><fo>" + getFo() + "</fo>
     *			UE(名稱)     <aid>" + getAid() + "</aid><fn>" + getFn() + "</fn>
     *			UD           <aid>" + getAid() + "</aid><fo>" + getFo() + "</fo><fn>" + getFn() + "</fn>
     *			GB/GA        <aid>" + getAid() + "</aid><ak></ak><g></g><f></f>
     *			gb/ga        <aid>" + getAid() + "</aid><ak></ak><g></g><f></f>
     *			IG           <aid>" + getAid() + "</aid><ap>" + getAp() + "</ap>  <g></g>
     *			MV           <aid>" + getAid() + "</aid><ap>" + getAp() + "</ap>  <g></g>
     *
     */
    public void send(GetPortfolio item,IDataCallback callback){

    }
}
