package com.drateto.parser;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import com.drateto.variable.object.BAcat;
import com.drateto.variable.object.BAcatItem;
import com.drateto.variable.object.BAmsg;
import com.drateto.variable.object.BAmsgItem;
import com.drateto.variable.object.NewsList;
import com.drateto.variable.object.NewsObject;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SpPdasn2sid2Interrelated;
import com.drateto.variable.object.TickData;
import com.drateto.variable.object.TickItem;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.STKItemUtility;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RDXParser
{
    public static final String SEPARATOR = String.valueOf('\u0004');

    public static Bundle parseAlerts(String s)
    {
        Bundle bundle = new Bundle();
        try
        {
            JSONObject jsonobject = new JSONObject(s).getJSONObject("root");
            if (!jsonobject.has("terms"))
                return bundle;

            JSONArray jsonarray = jsonobject.getJSONArray("terms");
            if (jsonarray != null)
            {
                int i = jsonarray.length();
                String[] as = new String[i];
                String as1[] = new String[i];
                Bundle bundle1 = new Bundle();
                for (int k = 0; k < i; k++)
                {
                    if(((JSONObject)jsonarray.get(k)).has(""))
                    {
                        as[k] = getJsonString(
                                jsonarray.get(k),
                                "");
                        bundle1.putString(as[k], as[k]);
                    }
                    if(((JSONObject)jsonarray.get(k)).has(""))
                    {
                        as1[k] = getJsonString(
                                jsonarray.get(k),
                                "");
                    }
                    if(((JSONObject)jsonarray.get(k)).has("func"))
                    {
                        JSONArray jsonarray1 = ((JSONObject)jsonarray.get(k)).getJSONArray("func");
                        for (int l = 0; l < jsonarray1.length(); l++)
                        {
                            ArrayList arraylist;
                            if (bundle.containsKey(((JSONObject)jsonarray.get(k)).getString("")))
                            {
                                arraylist = bundle.getParcelableArrayList(((JSONObject)jsonarray.get(k)).getString(""));
                            } else
                            {
                                arraylist = new ArrayList();
                            }
                            if (!((JSONObject)jsonarray1.get(l)).has(""))
                                break;
                            String s1 = getJsonString(
                                    jsonarray1.get(l),
                                    "");
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("ItemCode", getJsonString(
                                    jsonarray.get(k), ""));
                            bundle2.putString("ConditionType", s1);
                            String s3 = getJsonString(
                                    jsonarray1.get(l), "val");
                            if ("10".equals(s1))
                            {
                                // value is given in minutes, shown as hh:mm
                                int hour = (int)Double.parseDouble(s3) / 60;
                                int minute = (int)Double.parseDouble(s3) % 60;
                                String hourText = String.valueOf(hour);
                                String minuteText = String.valueOf(minute);
                                if (hour < 10)
                                {
                                    hourText = "0" + hourText;
                                }
                                if (minute < 10)
                                {
                                    minuteText = "" + minuteText;
                                }
                                s3 = hourText + ":" + minuteText;
                            }
                            bundle2.putString("ConditionValue", s3);
                            bundle2.putString("ConditionCount", getJsonString(
                                    jsonarray1.get(l), ""));
                            bundle2.putString("ConditionDate", getJsonString(
                                    jsonarray1.get(l), "expire"));
                            arraylist.add(bundle2);
                            bundle.putParcelableArrayList(getJsonString(
                                    jsonarray.get(k), ""), arraylist);
                        }
                    }
                }
                ArrayList arraylist1 = new ArrayList();
                for (String s2 : as1)
                {
                    if (!arraylist1.contains(s2))
                    {
                        arraylist1.add(s2);
                    }
                }
                String[] as3 = (String[])arraylist1.toArray(new String[arraylist1.size()]);
                arraylist1.clear();
                for (String s2 : as)
                {
                    if (!arraylist1.contains(s2))
                    {
                        arraylist1.add(s2);
                    }
                }
                String as5[] = (String[])arraylist1.toArray(new String[arraylist1.size()]);
                bundle.putBundle("NAME_TABLE", bundle1);
                bundle.putStringArray("CODE", as5);
                bundle.putStringArray("NAME", as3);
            }
        }
        catch (JSONException jsonexception)
        {
            bundle = null;

            jsonexception.printStackTrace();
        }

        return bundle;

    }

    public static BAcat parseBAcat(String s)
    {
        BAcat bacat = new BAcat();
        try
        {
            JSONObject jsonobject = new JSONObject(s).getJSONObject("root");
            if(jsonobject.has(""))
            {
                bacat.counts = Integer.parseInt(jsonobject.getString(""));
            }
            if(!jsonobject.has(""))
            {
                return null;
            }
            JSONArray jsonarray = jsonobject.getJSONArray("");
            for (int i = 0; i < jsonarray.length(); ++i)
            {
                BAcatItem item = new BAcatItem();
                if(((JSONObject)jsonarray.get(i)).has(""))
                {
                    item.id = ((JSONObject)jsonarray.get(i)).getString("");
                }
                if(((JSONObject)jsonarray.get(i)).has("name"))
                {
                    item.name = ((JSONObject)jsonarray.get(i)).getString("name");
                }
                if(((JSONObject)jsonarray.get(i)).has("login"))
                {
                    item.login = ((JSONObject)jsonarray.get(i)).getString("login");
                }
                bacat.itemArrayList.add(item);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            bacat.itemArrayList = null;
        }

        return bacat;
    }

    public static BAmsg parseBAmsg(String s)
    {
        BAmsg bamsg = new BAmsg();
        try
        {
            JSONObject jsonobject = new JSONObject(s).getJSONObject("root");
            if(jsonobject.has("Page"))
            {
                bamsg.page = Integer.parseInt(jsonobject.getString("Page"));
            }
            if(jsonobject.has("tpage"))
            {
                bamsg.tpage = Integer.parseInt(jsonobject.getString("tpage"));
            }
            if(jsonobject.has(""))
            {
                bamsg.tcnts = Integer.parseInt(jsonobject.getString(""));
            }
            if(!jsonobject.has("msg"))
            {
                return null;
            }
            JSONArray jsonarray = jsonobject.getJSONArray("msg");
            for (int i = 0; i < jsonarray.length(); ++i)
            {
                BAmsgItem bamsgitem = new BAmsgItem();
                if(((JSONObject)jsonarray.get(i)).has(""))
                {
                    bamsgitem.cat = ((JSONObject)jsonarray.get(i)).getString("");
                }
                if(((JSONObject)jsonarray.get(i)).has("msgid"))
                {
                    bamsgitem.msgid = ((JSONObject)jsonarray.get(i)).getString("msgid");
                }
                if(((JSONObject)jsonarray.get(i)).has("stamp"))
                {
                    bamsgitem.stamp = ((JSONObject)jsonarray.get(i)).getString("stamp");
                }
                if(((JSONObject)jsonarray.get(i)).has("title"))
                {
                    bamsgitem.Title = ((JSONObject)jsonarray.get(i)).getString("title");
                }
                if(((JSONObject)jsonarray.get(i)).has(""))
                {
                    bamsgitem.msgmsk = ((JSONObject)jsonarray.get(i)).getString("").equals("1");
                }
                if(((JSONObject)jsonarray.get(i)).has("mark"))
                {
                    bamsgitem.mark = ((JSONObject)jsonarray.get(i)).getString("mark").equals("1");
                }
                if(((JSONObject)jsonarray.get(i)).has(""))
                {
                    bamsgitem.stk = ((JSONObject)jsonarray.get(i)).getString("");
                }
                bamsg.itemArrayList.add(bamsgitem);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            bamsg.itemArrayList = null;
        }

        return bamsg;
    }

    public static String parseBAreg(String s)
    {
        if(s == null)
        {
            return "";
        }
        try
        {
            JSONObject jsonobject = new JSONObject(s).getJSONObject("root");
            if(jsonobject.has(""))
            {
                return jsonobject.getString("");
            }
            return null;
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            return null;
        }
    }

    public static NewsList parseBGNews(String s)
    {
        NewsList newslist = new NewsList();
        newslist.item = new ArrayList();

        if (s == null)
        {
            return null;
        }
        String s1 = s.replace("\r", "").replace("\n", "");
        try
        {
            JSONObject jsonobject = new JSONObject(s1).getJSONObject("root");
            if (!jsonobject.has("item"))
            {
                return null;
            }
            JSONArray news = jsonobject.getJSONArray("item");
            if (jsonobject.has("page"))
            {
                newslist.page = Integer.parseInt(jsonobject.getString("page"));
            }
            if (jsonobject.has("pagecnts"))
            {
                newslist.pagecnts = Integer.parseInt(jsonobject.getString("pagecnts"));
            }
            if (jsonobject.has("tpage"))
            {
                newslist.tpage = Integer.parseInt(jsonobject.getString("tpage"));
            }
            if (jsonobject.has(""))
            {
                newslist.tcnts = Integer.parseInt(jsonobject.getString(""));
            }
            if (jsonobject.has("code"))
            {
                newslist.code = jsonobject.getString("code");
            }
            if (jsonobject.has("time"))
            {
                newslist.time = jsonobject.getString("time");
            }
            int length = news.length();
            for (int i = 0; i < length; ++i)
            {
                NewsObject newsobject = new NewsObject();
                if (((JSONObject)news.get(i)).has("pubdate"))
                {
                    newsobject.date = ((JSONObject)news.get(i)).getString("pubdate").trim();
                }
                if (((JSONObject)news.get(i)).has("guid"))
                {
                    newsobject.guid = ((JSONObject)news.get(i)).getString("guid").trim();
                }
                if (((JSONObject)news.get(i)).has("title"))
                {
                    newsobject.title = ((JSONObject)news.get(i)).getString("title").trim();
                }
                if (((JSONObject)news.get(i)).has("body"))
                {
                    newsobject.detial = ((JSONObject)news.get(i)).getString("body").trim();
                }
                if (((JSONObject)news.get(i)).has("code"))
                {
                    newsobject.code = ((JSONObject)news.get(i)).getString("code").trim();
                }
                newslist.item.add(newsobject);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            newslist = null;
        }
        return newslist;
    }

    public static String parseFeaturecatid(String s)
    {
        try
        {
            JSONObject jsonobject = new JSONObject(s).getJSONObject("root");
            if(jsonobject.getString("").equals("000") && jsonobject.has("catid"))
            {
                return jsonobject.getString("catid");
            }
            return null;
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            return null;
        }
    }

    public static ArrayList<STKItem> parseFeaturecode(String s)
    {
        try
        {
            JSONObject jsonobject;
            jsonobject = new JSONObject(s).getJSONObject("root");
            if(!jsonobject.getString("").equals("000"))
            {
                return null;
            }
            ArrayList<STKItem> arraylist;
            JSONArray jsonarray;
            arraylist = new ArrayList<>();
            if(!jsonobject.has("list"))
            {
                return null;
            }
            jsonarray = jsonobject.getJSONArray("list");
            int i = 0;
            do
            {
                if(i >= jsonarray.length())
                    break;
                STKItem stkitem = new STKItem();
                if(((JSONObject)jsonarray.get(i)).has(""))
                {
                    stkitem.code = (String)((JSONObject)jsonarray.get(i)).getString("");
                }
                arraylist.add(stkitem);
                i++;
            } while(true);

            return arraylist;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public static TickData parseGETDEALSD(Context context, String s,
                             STKItem stkitem) {
        TickData tickdata = new TickData();
        try {
            JSONObject jsonobject;
            JSONArray jsonarray;
            jsonobject = new JSONObject(s).getJSONObject("root");
            if (jsonobject.has("")) {
                tickdata.count = Integer.parseInt(((JSONObject) jsonobject).getString("").trim());
            } else {
                tickdata.count = 0;
            }
            if (((JSONObject) jsonobject).has("")) {
                tickdata.stkId = ((JSONObject) jsonobject).getString("").trim();
            }
            if (((JSONObject) jsonobject).has("")) {
                tickdata.acv = ((JSONObject) jsonobject).getString("").trim();
            }
            ArrayList<String> arraylist = new ArrayList<String>();
            ArrayList<String> arraylist1 = new ArrayList<String>();
            ArrayList<String> arraylist2 = new ArrayList<String>();
            ArrayList<String> arraylist3 = new ArrayList<String>();
            ArrayList<TickItem> arraylist4 = new ArrayList<TickItem>();
            if (!((JSONObject) jsonobject).has("")) {
                return null;
            }
            long l = 0;
            jsonarray = ((JSONObject) jsonobject).getJSONArray("");
            int i = 0;
            do {

                if (i < jsonarray.length()) {
                    TickItem tickitem = new TickItem();
                    if (((JSONObject) jsonarray.get(i)).has("")) {
                        arraylist.add(FinanceFormat.formatPrice(stkitem.marketType, ((JSONObject) jsonarray.get(i)).getString("").trim()));
                        arraylist2.add(arraylist.get(i));
                        tickitem.OrginalDeal = arraylist.get(i);
                        tickitem.Deal = arraylist.get(i);
                    }
                    if (((JSONObject) jsonarray.get(i)).has("")) {
                        arraylist1.add(String.valueOf((long) Float.parseFloat(((JSONObject) jsonarray.get(i)).getString("").trim())));
                        arraylist3.add(arraylist1.get(i));
                        tickitem.OrginalVol = arraylist1.get(i);
                        tickitem.Vol = arraylist1.get(i);
                        if (l < (long) Float.parseFloat((String) arraylist3.get(i))) {
                            l = (long) Float.parseFloat((String) arraylist3.get(i));
                        }

                    }
                    arraylist4.add(tickitem);
                    i ++;

                    continue;
                }
                tickdata.TickItems = arraylist4;
                tickdata.minutePriceDeal = arraylist;
                tickdata.minutePriceDealList = arraylist2;
                tickdata.minutePriceVol = arraylist1;
                tickdata.minutePriceVolumeList = arraylist3;
                tickdata.minutePriceMaxVolume = l;
                break;
            }
            while(true);
        } catch (JSONException e) {
            tickdata = null;
            e.printStackTrace();
        }
        return tickdata;
    }



    public static SpPdasn2sid2Interrelated parseGetFileIterrelatedOption(String s, String parent_code, String parent_name)
    {
        Log.d("RDXParser","parseSpPdasn2sid2IterrelatedOption="+s);
        if(s==null)
            return null;

        DecimalFormat df = new DecimalFormat("#.####");
        String s_tmp[]=s.split("\r\n");
        SpPdasn2sid2Interrelated sIR=new SpPdasn2sid2Interrelated();
        sIR.optionChildDataName=new Bundle();
        sIR.optionChildDataCode=new Bundle();
        sIR.optionGroupName=new ArrayList<>();
        int option_size[]=new int[s_tmp.length-1];
        String Year;
        String month;
        String ItemCode;
        String strikeCode;
        String s_price;
        for(int q=0;q<s_tmp.length-1;q++){
            if(s_tmp[q].contains("=")) {
                String string_size[] = s_tmp[q].split("=");
                ItemCode = string_size[0];
                boolean isfour;
                if (q==0) {
                    ItemCode = ItemCode.substring(ItemCode.length() - 8, ItemCode.length());
                    if (ItemCode.contains("")) {
                        isfour = true;
                    } else {
                        isfour = false;
                        ItemCode = ItemCode.substring(ItemCode.length() - 6, ItemCode.length());
                    }
                } else {
                    isfour = false;
                }
                if (ItemCode.contains("")) {
                    isfour = true;
                }
                sIR.optionGroupName.add(ItemCode);
                option_size[q] = Integer.parseInt(string_size[1].split(",")[1]);
                ArrayList<String> childName=new ArrayList<>();
                ArrayList<String> childCode=new ArrayList<>();
                if (ItemCode.startsWith("*")) {
                    Year = ItemCode.substring(4, 5);
                    month = ItemCode.substring(5, 7);
                } else {
                    Year = ItemCode.substring(3, 4);
                    month = ItemCode.substring(4, 6);
                }
                String ad = "";
                if (ItemCode.startsWith("*")) {
                if (isfour) {
                    ad=ItemCode.substring(7,9);
                } else {
                    ad = "";
                }
            }else{
                if (isfour) {
                    ad=ItemCode.substring(6,8);
                } else {
                    ad = "";
                }
            }
            String limitmonth=STKItemUtility.getOptionDate(month,true);
            String reversemonth=STKItemUtility.getOptionDate(month,false);
            String option[]=string_size[1].split(",");//0 = 小數位數
            int index = 1;
                for (int k = 0; k < option_size[q]; k++) {
                    if (option[0].equals("0")) {
                        strikeCode=new String(option[index+k+1]);
                        s_price= df.format(new BigDecimal(option[index+k+1]));
                    } else {
                        strikeCode=new String(option[index+k+1]);
                        StringBuffer q_str = new StringBuffer(option[index+k+1]);
                        q_str.insert(q_str.length()- Integer.parseInt(option[0]), ".");

                        s_price = df.format(new BigDecimal(q_str.toString()));
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    if (s_tmp[q].startsWith("*")) {
                        stringBuilder.append(parent_name).append(month).
                                append(ad).append("").append(s_price);
                    } else {
                        stringBuilder.append(parent_name).append(month).
                                append(ad).append("").append(s_price);
                    }
                    StringBuilder stringBuilder_q = new StringBuilder();
                    if (s_tmp[q].startsWith("*")) {
                        if (!isfour) {
                            stringBuilder_q.append("*").append(parent_code);
                        } else {
                            stringBuilder_q.append("*").append( parent_code.substring(0,parent_code.length() - 1)).append(ad.substring(1, ad.length()));
                        }
                    } else {
                        if (!isfour) {
                            stringBuilder_q.append(parent_code);
                        } else {
                            stringBuilder_q.append(parent_code.substring(0,parent_code.length() - 1)).append(ad.substring(1, ad.length()));
                        }
                    }
                    stringBuilder_q.append(strikeCode);
                    STKItem stock=new STKItem();
                    stock.code = new StringBuilder(stringBuilder_q).append(limitmonth).append(Year).append("").toString();
                    stock.name = new StringBuilder(stringBuilder).append("").toString();
                    childName.add(stock.name);
                    childCode.add(stock.code);
                    STKItem stock_1=new STKItem();
                    stock_1.code=new StringBuilder(stringBuilder_q).append(reversemonth).append(Year).append("").toString();
                    stock_1.name= new StringBuilder(stringBuilder).append("").toString();
                    childName.add(stock_1.name);
                    childCode.add(stock_1.code);
                }
                sIR.optionChildDataCode.putStringArrayList(ItemCode,childCode);
                sIR.optionChildDataName.putStringArrayList(ItemCode,childName);
            }
        }
        return sIR;
    }

    public static String parseMsgContent(String response) {
        String content = "";
        try {
            JSONObject obj = new JSONObject(response);
            if(obj.has("root")){
                obj = obj.getJSONObject("root");
                if(obj.has("msg")) content = obj.getString("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }
}
