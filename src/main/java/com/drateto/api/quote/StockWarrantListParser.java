/*
 * Turns warrant list responses into a WarrantList of WarrantItem objects, either from JSON passed
 * to the constructor or from underscore-separated text passed later to refreshContentData. Both
 * paths fill a 20-slot string array per row and copy slot n into the same WarrantItem setter, so
 * slot positions are the shared contract between them. The constructor also records page, total
 * page and total row count. refreshContentData replaces the list and the row total but leaves page
 * and totalPage as they were. Callers read results through the public fields or getters, and a
 * null list signals an error return code.
 */
package com.drateto.api.quote;

import com.drateto.variable.utility.CommonUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Parser for parsing warrant list data
 */
public class StockWarrantListParser {
    /**
     * Set from "tcnts" in the constructor or from the first text line in refreshContentData; stays
     * 0 when neither supplies it.
     */
    public int totalDataCount;
    /**
     * Set only from "tpage" in the constructor; 0 if that key is absent.
     */
    public int totalPage;
    /**
     * Row count read from the first line of refreshContentData's text; 0 until that method runs.
     */
    private int contentSize;
    /**
     * Null only after a response whose "rc" is present and not "000"; otherwise a list that may be
     * empty.
     */
    public WarrantList list;
    /**
     * Current page number from "page"; refreshContentData never changes it.
     */
    public int page;

    /**
     * Expects a JSON object with a "root" object holding optional "rc", "page", "tpage", "tcnts"
     * and a "stks" array of row objects. Rows are collected in a local list that is stored in
     * this.list only after the catch, so a JSONException midway still keeps the rows added before
     * it.
     */
    public StockWarrantListParser(String data) {
        WarrantList list = new WarrantList();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(data);
            // Everything below reads from the inner "root" object; a response without it throws
            // JSONException and ends with an empty list.
            jsonObject = jsonObject.getJSONObject("root");

            // A missing "rc" counts as success, so only an explicit code other than "000"
            // (ReturnCode.N_000) is treated as an error.
            if (jsonObject.has("rc") && !"000".equals(jsonObject.getString("rc"))) {
                // an error return code leaves no list
                list = null;
            } else {

                    if (jsonObject.has("page")) {
                        // Numbers arrive as strings. A non-numeric value throws
                        // NumberFormatException, which the JSONException catch does not take, so
                        // it leaves the constructor.
                        page = Integer.parseInt(jsonObject.getString("page"));
                    }
                    if (jsonObject.has("tpage")){
                        totalPage = Integer.parseInt(jsonObject.getString("tpage"));
                    }
                    if (jsonObject.has("tcnts")){
                        totalDataCount = Integer.parseInt(jsonObject.getString("tcnts"));
                    }


                    JSONArray array = null;
                    // When "stks" is absent, array stays null and the list stays empty.
                    if (jsonObject.has("stks")) {
                        try {
                            array = jsonObject.getJSONArray("stks");
                        } catch (JSONException e) {
                            // "stks" is not an array: keep the empty list
                        }
                    }
                    if (array != null) {
                        // Each element must be a JSON object; the cast below throws
                        // ClassCastException for anything else, and that is not caught here.
                        for (int i = 0, len = array.length(); i < len; i++) {
                            // Slots 0 to 19 line up with the setter calls further down, the same
                            // layout refreshContentData reads from its underscore fields.
                            String[] dataSegment = new String[20];
                            WarrantItem item = new WarrantItem();

                            //for Number
                            if (((JSONObject) array.get(i)).has("stk")) {
                                // Every value is trimmed, so " 12.5 " reaches the item as "12.5".
                                dataSegment[0] = ((JSONObject) array.get(i)).getString("stk").trim();
                            }else{
                                // The code, name and type slots become null when their key is
                                // missing, while every later slot falls back to "--".
                                dataSegment[0] = null;
                            }
                            //for SID/DarName
                            if (((JSONObject) array.get(i)).has("n")) {
                                dataSegment[1] = ((JSONObject) array.get(i)).getString("n").trim();
                            }else{
                                dataSegment[1] = null;
                            }
                            //for Type  BUY/SELL
                            if (((JSONObject) array.get(i)).has("type")) {
                                dataSegment[2] = ((JSONObject) array.get(i)).getString("type").trim();
                            }else{
                                dataSegment[2] = null;
                            }                      
                            //for Price Now
                            if (((JSONObject) array.get(i)).has("d")) {
                                dataSegment[3] = ((JSONObject) array.get(i)).getString("d").trim();
                            } else{
                                // "--" is the placeholder for a missing value; for example, a row
                                // without "b" ends up with setmBuy("--").
                                dataSegment[3] = "--";
                            }
                            
                            //for PL
                            if (((JSONObject) array.get(i)).has("chg")) {
                                dataSegment[4] = ((JSONObject) array.get(i)).getString("chg").trim();
                            } else{
                                dataSegment[4] = "--";
                            }
                            //for Buy
                            if (((JSONObject) array.get(i)).has("b")) {
                                dataSegment[5] = ((JSONObject) array.get(i)).getString("b").trim();
                            } else{
                                dataSegment[5] = "--";
                            }
                            //for Sell
                            if (((JSONObject) array.get(i)).has("s")) {
                                dataSegment[6] = ((JSONObject) array.get(i)).getString("s").trim();
                            } else{
                                dataSegment[6] = "--";
                            }                            
                            //for Whole PL
                            if (((JSONObject) array.get(i)).has("v")) {
                                dataSegment[7] = ((JSONObject) array.get(i)).getString("v").trim();
                            } else{
                                dataSegment[7] = "--";
                            }
                            // ---for product-----
                            //for Product Number
                            if (((JSONObject) array.get(i)).has("substk")) {
                                dataSegment[8] = ((JSONObject) array.get(i)).getString("substk").trim();
                            } else{
                                dataSegment[8] = "--";
                            }   
                            //for Product Name
                            if (((JSONObject) array.get(i)).has("subn")) {
                                dataSegment[9] = ((JSONObject) array.get(i)).getString("subn").trim();
                            } else{
                                dataSegment[9] = "--";
                            }
                            //for Product price
                            if (((JSONObject) array.get(i)).has("subd")) {
                                dataSegment[10] = ((JSONObject) array.get(i)).getString("subd").trim();
                            } else{
                                dataSegment[10] = "--";
                            } 
                            //for Product UpDown
                            if (((JSONObject) array.get(i)).has("subchg")) {
                                dataSegment[11] = ((JSONObject) array.get(i)).getString("subchg").trim();
                            } else{
                                dataSegment[11] = "--";
                            }
                            //for PriceforContract
                            if (((JSONObject) array.get(i)).has("warrant")) {
                                dataSegment[12] = ((JSONObject) array.get(i)).getString("warrant").trim();
                            } else{
                                dataSegment[12] = "--";
                            }
                            //for Use
                            if (((JSONObject) array.get(i)).has("ratio")) {
                                dataSegment[13] = ((JSONObject) array.get(i)).getString("ratio").trim();
                            } else{
                                dataSegment[13] = "--";
                            }      
                            //for Time
                            if (((JSONObject) array.get(i)).has("tm")) {
                                // The "tm" value goes into slot 14, which is copied into
                                // setmInOutSide below.
                                dataSegment[14] = ((JSONObject) array.get(i)).getString("tm").trim();
                            } else{
                                dataSegment[14] = "--";
                            }       
                            
                            //for Effect
                            if (((JSONObject) array.get(i)).has("lever")) {
                                // Slots 15 to 19 are filled out of key order ("lever" into 17,
                                // "iv" into 18, then "fdate" into 15); only the index matters,
                                // since the setters read by slot.
                                dataSegment[17] = ((JSONObject) array.get(i)).getString("lever").trim();
                            } else{
                                dataSegment[17] = "--";
                            }
                            //for IV
                            if (((JSONObject) array.get(i)).has("iv")) {
                                dataSegment[18] = ((JSONObject) array.get(i)).getString("iv").trim();
                            } else{
                                dataSegment[18] = "--";
                            }  
                            //for Last Day
                            if (((JSONObject) array.get(i)).has("fdate")) {
                                dataSegment[15] = ((JSONObject) array.get(i)).getString("fdate").trim();
                            } else{
                                dataSegment[15] = "--";
                            } 
                            //for Left Day
                            if (((JSONObject) array.get(i)).has("dayleft")) {
                                dataSegment[16] = ((JSONObject) array.get(i)).getString("dayleft").trim();
                            } else{
                                dataSegment[16] = "--";
                            }                             
                            //for Limit
                            if (((JSONObject) array.get(i)).has("limit")) {
                                dataSegment[19] = ((JSONObject) array.get(i)).getString("limit").trim();
                            } else{
                                dataSegment[19] = "--";
                            }                             


                            item.setmCode(dataSegment[0]);

                            item.setmDelar(dataSegment[1]);
                            // setmDelar keeps the name as given, while setmDelar2 gets the
                            // two-line form built by formatDelarName.
                            item.setmDelar2(formatDelarName(dataSegment[1]));
                            item.setmType(dataSegment[2]);
                            item.setmPriceNow(dataSegment[3]);
                            item.setmUpDown(dataSegment[4]);
                            item.setmBuy(dataSegment[5]);
                            item.setmSell(dataSegment[6]);
                            item.setmWhole(dataSegment[7]);

                            item.setmProductCode(dataSegment[8]);
                            item.setmProductName(dataSegment[9]);
                            item.setProductPriceNow(dataSegment[10]);
                            item.setProductUpDown(dataSegment[11]);                            
                            // mPriceforContract and mUse take slots 12 and 13 the same way the
                            // setters take theirs.
                            item.mPriceforContract(dataSegment[12]);

                            item.mUse(dataSegment[13]);

                            item.setmInOutSide(dataSegment[14]);
                            item.setmFinalDay(dataSegment[15]);
                            item.setmLeftDay(dataSegment[16]);
                            item.setmEffect(dataSegment[17]);
                            item.setmIV(dataSegment[18]);
                            item.setmLimit(dataSegment[19]);

                            // An item is added only once all 20 slots have been copied into it.
                            list.add(item);
                        }
                    }

            }

        } catch (JSONException e) {
            // The stack trace is the only report of a malformed response. No field records the
            // failure, so an empty list may mean no rows or a parse that stopped.
            e.printStackTrace();
        }

        // Runs on both the success and the JSONException paths, because it sits after the try.
        this.list = list;
    }
    
    /**
     * Splits a name with CommonUtility.setnames and joins the first two parts with a newline for a
     * two-line label. When setnames returns null, the name comes back unchanged. Parts past the
     * second are dropped, and an array with fewer than two parts makes the indexing throw
     * ArrayIndexOutOfBoundsException.
     */
    private String formatDelarName(String dealerName){
       String[] parts = CommonUtility.setnames(dealerName);
       if(parts != null){
           return  parts[0]+"\n"+parts[1];
       }else
           return dealerName;
    }   
    
    /**
     * Only refreshContentData sets this, so it is 0 before that call.
     */
    public int getContentSize() {
        return contentSize;
    }

    public int getTotalDataCount() {
        return totalDataCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * May return null after an error return code.
     */
    public WarrantList getWarrantList() {
        return list;
    }

    /**
     * Expects text whose first line is a count and whose other lines each hold one row of at least
     * 20 underscore-separated fields, with lines ended by "\r\n". Replaces list, contentSize and
     * totalDataCount; page and totalPage keep their constructor values.
     */
    public void refreshContentData(String data) {

        // This first split, on "\n" alone, only serves to read the count for contentSize.
        String lines[] = data.split("\n");
        int contentSizeTemp;
        try {
            // With "\r\n" line ends the first piece keeps a trailing "\r", e.g. "25\r", so
            // parseInt fails and the catch retries on "25" with the last character cut off. If the
            // retry also fails, the exception leaves the method.
            contentSizeTemp = Integer.parseInt(lines[0]);
        } catch (Exception e) {
            contentSizeTemp = Integer.parseInt(lines[0].substring(0, lines[0].length() - 1));
        }
        contentSize = contentSizeTemp;

        // The second split uses "\r\n" so row fields carry no stray "\r". With bare "\n" line ends
        // the whole text stays in lines[0], and parseInt below throws NumberFormatException.
        lines = data.split("\r\n");

        // The same first line is parsed again, so contentSize and totalDataCount both end up
        // holding that count.
        int dataCount = Integer.parseInt(lines[0]);
        setTotalDataCount(dataCount);

        WarrantList list = new WarrantList();

        // Starts at 1 to skip the count line.
        for (int i = 1; i < lines.length; ++i) {
            String dataSegment[] = lines[i].split("_");
            // split drops trailing empty strings, so a 20-field row whose last field is empty
            // yields 19 pieces and is skipped silently. The list can therefore hold fewer rows
            // than the count. Fields beyond index 19 are ignored.
            if (dataSegment != null && dataSegment.length >= 20) {
                WarrantItem item = new WarrantItem();

                //for Number
                item.setmCode(dataSegment[0]);
                //for SID/DarName
                item.setmDelar(dataSegment[1]);
                // The same two-line dealer name the constructor builds.
                item.setmDelar2(formatDelarName(dataSegment[1]));
                //for Type  BUY/SELL                        
                item.setmType(dataSegment[2]);
                //for Price Now
                item.setmPriceNow(dataSegment[3]);
                //for PL                   
                item.setmUpDown(dataSegment[4]);
                //for Buy          
                item.setmBuy(dataSegment[5]);
                //for Sell        
                item.setmSell(dataSegment[6]);
                //for Whole PL              
                item.setmWhole(dataSegment[7]);
                //for Product Number           
                item.setmProductCode(dataSegment[8]);
                //for Product Name           
                item.setmProductName(dataSegment[9]);
                //for Product price      
                item.setProductPriceNow(dataSegment[10]);  
                //for Product UpDown        
                item.setProductUpDown(dataSegment[11]);
                //for PriceforContract     
                item.mPriceforContract(dataSegment[12]);
                //for Use                
                item.mUse(dataSegment[13]);
                //for Time     
                item.setmInOutSide(dataSegment[14]);
                //for Last Day    
                item.setmFinalDay(dataSegment[15]);                
                //for Left Day            
                item.setmLeftDay(dataSegment[16]);
                //for Effect             
                item.setmEffect(dataSegment[17]);
                //for IV                 
                item.setmIV(dataSegment[18]);
                //for limit 
                item.setmLimit(dataSegment[19]);

                list.add(item);
            }
        }

        // The new list replaces the old one whole, so rows from an earlier parse don't survive.
        this.list = list;

    }

    /**
     * Also called by refreshContentData with the count from its first line.
     */
    public void setTotalDataCount(int totalDataCount) {
        this.totalDataCount = totalDataCount;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
    
    /**
     * Leaves out contentSize and prints the list through its own toString.
     */
    @Override
        public String toString() {

            return "StockWarrantListParser{" +
                    "totalDataCount=" + totalDataCount +
                    ", totalPage=" + totalPage +
                    ", page=" + page +
                    ", list=" + list +
                    '}';
    }

    
}
