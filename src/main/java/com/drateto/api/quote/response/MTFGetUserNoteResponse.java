/*
 * Lists NoteItem entries together with the member code mem, with rc and message hiding the
 * BaseResponse fields of the same names.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.NoteItem;

import java.util.ArrayList;

public class MTFGetUserNoteResponse extends BaseResponse {
    public String rc; //错误代码
    public String mem; //会员代码
    public String message;  // 错误讯息
    public ArrayList<NoteItem> noteList;

}
