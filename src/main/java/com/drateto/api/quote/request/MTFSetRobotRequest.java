package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.variable.object.mtf.GetRobotPortfolio;

/**
 * item supplies aid, ap and g, with robot, userrobot and multirobot each paired with its own ap
 * tag in the sample.
 */
public class MTFSetRobotRequest extends BaseRequest{
    /**
     * 設定Robot清單
     *
     * @param callback 回傳callback
     *              <aid>" + getAid() + "</aid><ap>" + getAp() + "</ap><g>" + getG() + "</g><o></o>;
     *              <nm></nm><t></t><ex></ex><c></c><std></std><ed></ed><aid></aid><rid></rid>
     *              <ap></ap><robot></robot><ap></ap><userrobot></userrobot><ap></ap><multirobot></multirobot>
     *              <ap></ap><del></del><rid></rid><ul></ul>";
     */
    public void send(GetRobotPortfolio item,IDataCallback callback){

    }
}
