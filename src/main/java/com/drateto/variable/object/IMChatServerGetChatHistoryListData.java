/*
 * One page of chat history: a return code, paging values (total pages, page index, items per page)
 * and the messages for that page.
 */
package com.drateto.variable.object;

import java.util.ArrayList;

public class IMChatServerGetChatHistoryListData {
    public int returnCode;
    public int totalPages;
    public int pageIndex;
    public int numsPerPage;
    public ArrayList<IMChatServerChatSyncData> arrayData;

    /**
     * The message list is rendered through ArrayList.toString, so each IMChatServerChatSyncData in
     * it prints its full field text inside this one.
     */
    @Override
    public String toString()
    {
        StringBuilder aBuilder = new StringBuilder("IMChatServerGetChatHistoryListData{returnCode=");
        aBuilder.append(returnCode);
        aBuilder.append(", totalPages='");
        aBuilder.append(totalPages);
        aBuilder.append(", pageIndex='");
        aBuilder.append(pageIndex);
        aBuilder.append(", numsPerPage='");
        aBuilder.append(numsPerPage);
        aBuilder.append(", arrayData='");
        aBuilder.append(arrayData);
        aBuilder.append('\'');
        aBuilder.append('}');
        return aBuilder.toString();
    }
}
