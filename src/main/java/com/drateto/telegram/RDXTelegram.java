/*
 * Builds the text requests ("telegrams") sent to a market data server and wraps them into
 * length-prefixed binary frames. Most methods only assemble a query-style string from their
 * arguments or from static values in CommonInfo, PhoneInfo and DataUtil, read at call time. The
 * register, deregister, publish and publishD2Q methods and cancel fill a Command and hand it to
 * the NetworkManager singleton. In those Commands the timeout field holds one of the RDX id
 * constants, and getPushCommandWrap and getD2QCommandWrap use it to pick a frame header. The
 * authority helpers map market codes or symbol suffixes to NetworkManager.SEAuthorized indexes,
 * and getServiceIDByIDCode turns that result into an RDX id.
 */
package com.drateto.telegram;

import android.os.Build;
import android.util.Log;

import com.drateto.loginflow.DataUtil;
import com.drateto.network.Command;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.PhoneInfo;
import com.drateto.variable.object.SubscriptionPrefectureAlertDetail;
import com.drateto.variable.object.SubscriptionPrefectureDetail;
import com.drateto.variable.object.WarrantParameter;
import com.drateto.variable.utility.PhoneUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every member is static, so each builder returns a fresh string and the
 * only shared inputs are the static fields of other classes.
 */
public class RDXTelegram
{
    /**
     * Comma-separated field codes sent as a "fields=" value; it begins with the whole STANDARD
     * list and extends it, and STK, Push and PushBatch fall back to it for the "POW00" and "OTC00"
     * symbols when no fields are given.
     */
    public static final String MIX_VIEW = "0009,0005,0001,0101,0102,0010,0107,0110,0104,0116,0115,0105,0106,0112,0113,0002,0003,0004,0103,0108,0111,0124,0125,0143,0114,0206,0109,0119,0120,0121,0122,0006,0301,0302,0008,0123,0138,0139,0140,0141,0131,0130,0132,0126,0127,0128,0129,0011,0132,0133,0134,0135,0136,0137,0142,0143";
    public static final String ALARM_VIEW = "0001,0009,0005,0104,0138,0139,0002";
    public static final String STOCK_FEATURE_LIST = "0001,0009,0002,0138,0139,0104";
    public static final String NAME_MARKET = "0001,0009";
    public static final String NAME_MARKET_TYPE = "0001,0009,0005";
    public static final String NAME = "0001";

    public static final String STOCK_WARRANTS_LIST = "0001,0009,0002,0113,0110,0107,0104,0138,0139";

    public static final String OPTTarget = "0009,0005,0001,0101,0102,0104,0002,0003,0004,0123";
    public static final String OPTEX_MIX = "0009,0005,0001,0002,0104,0138";
    public static final String BEST_5_VIRTUAL_MERGE = "0126,0127,0128,0129";

    public static final String INVEST_CALCULATE = "0001,0009,0005,0101,0102,0107,0110,0104";

    /**
     * Minute-bar field lists hold seven codes each, while the day, week and month lists below hold
     * six.
     */
    public static final String TICK_1_MINUTE = "0401,0402,0403,0404,0405,0406,0407";
    public static final String TICK_5_MINUTE = "0411,0412,0413,0414,0415,0416,0417";
    public static final String TICK_15_MINUTE = "0421,0422,0423,0424,0425,0426,0427";
    public static final String TICK_30_MINUTE = "0431,0432,0433,0434,0435,0436,0437";
    public static final String TICK_60_MINUTE = "0441,0442,0443,0444,0445,0446,0447";
    public static final String TICK_3_MINUTE = "0481,0482,0483,0484,0485,0486,0487";
    public static final String TICK_DAY = "0451,0453,0454,0455,0456,0457";
    public static final String TICK_WEEK = "0461,0463,0464,0465,0466,0467";
    public static final String TICK_MONTH = "0471,0473,0474,0475,0476,0477";
    /**
     * The REVERT lists hold the same codes as TICK_DAY, TICK_WEEK and TICK_MONTH.
     */
    public static final String TICK_DAY_REVERT = "0451,0453,0454,0455,0456,0457";
    public static final String TICK_WEEK_REVERT = "0461,0463,0464,0465,0466,0467";
    public static final String TICK_MONTH_REVERT = "0471,0473,0474,0475,0476,0477";

    public static final String TRANSACTION_BATCH = "0601,0602,0604,0607,0610,0613,0614,0615,0619,0632";
    public static final String TICK_1_MINUTE_BATCH = "0701,0702,0703,0704,0705,0706,0707";
    public static final String TICK_5_MINUTE_BATCH = "0711,0712,0713,0714,0715,0716,0717";
    public static final String TICK_15_MINUTE_BATCH = "0721,0722,0723,0724,0725,0726,0727";
    public static final String TICK_30_MINUTE_BATCH = "0731,0732,0733,0734,0735,0736,0737";
    public static final String TICK_60_MINUTE_BATCH = "0741,0742,0743,0744,0745,0746,0747";
    public static final String TICK_3_MINUTE_BATCH = "0781,0782,0783,0784,0785,0786,0787";

    /**
     * Starts with a comma so it can be appended straight after another field list; the leading
     * comma on the lists at 67 to 69 serves the same purpose.
     */
    public static final String ODD_LOT_BATCH_FIELD = ",1401,1402,1403,1404,1405,1406,1407,1408,1409,1410,1501,1502,1503,1504,1505,1506,1507,1508,1509";
    public static final String ODD_INTRA_TRANSACTION_BATCH = "1401,1402,1403,1404,1405,1406,1407,1408,1409,1410";
    public static final String ODD_TRY_TRANSACTION_BATCH = "1501,1502,1503,1504,1505,1506,1507,1508,1509";
    public static final String ODD_LOT_MERGE = "0201,0202,0203,0204,0205,0206,0207";

    public static final String ODD_LOT_MERGE_TICK_1_MINUTE = ",1601,1602,1603,1604,1605,1606,1607,1608";
    public static final String ODD_LOT_BATCH_TICK_1_MINUTE = ",1701,1702,1703,1704,1705,1706,1707,1708";
    /**
     * STK, Push and the index branch of PJlist append this to STANDARD, and the leading comma
     * joins the two lists into one.
     */
    public static final String ODD_LOT_QUOTE_FIELD = ",0019,0207,0208,0209,0210,0211,0212,0213,0214,0215,0216,0217,0218,0219,0220,0221,0222,0223,0224,0225,0226,0227,0228,0229,0230,0231,0232,0233,0234,0235,0236,0237,0238,0239,0240,0241,0242,0243,0244,0245,0246";

    /**
     * Default field list for STK, Push, PushBatch, STKRange and PJlist when the caller passes no
     * fields; DNO is this list plus one code and QUERY_CHART is this list plus the chart codes.
     */
    public static final String STANDARD = "0009,0005,0001,0101,0102,0010,0107,0110,0104,0116,0115,0105,0106,0112,0113,0002,0003,0004,0103,0108,0111,0124,0125,0143,0114,0206,0109,0119,0120,0121,0122,0006,0301,0302,0008,0123,0138,0139,0140,0141,0131,0130,0132,0126,0127,0128,0129";

    public static final String DNO = "0009,0005,0001,0101,0102,0010,0107,0110,0104,0116,0115,0105,0106,0112,0113,0002,0003,0004,0103,0108,0111,0124,0125,0143,0114,0206,0109,0119,0120,0121,0122,0006,0301,0302,0008,0123,0138,0139,0140,0141,0131,0130,0132,0126,0127,0128,0129,0132";

    public static final String OPTEX = "0009,0005,0001,0101,0102,0110,0107,0104,0105,0106,0113,0002,0003,0004,0103,0114,0119,0123";

    public static final String QUERY_CHART = "0009,0005,0001,0101,0102,0010,0107,0110,0104,0116,0115,0105,0106,0112,0113,0002,0003,0004,0103,0108,0111,0124,0125,0143,0114,0206,0109,0119,0120,0121,0122,0006,0301,0302,0008,0123,0138,0139,0140,0141,0131,0130,0132,0126,0127,0128,0129,0012,0501,0502,0503,0504,0505,0506,0507,0508,0509,0510,0511,0512,0513,0514,0515,0516,0517,0518,0519,0520,0521,0522,0523,0524,0525,0526,0527,0528,0529,0530,0531,0532,0533,0534,0535,0536";
    public static final String QUERY_CHART_ONLY = "0001,0009,0005,0011,0012,0501,0502,0503,0504,0505,0506,0507,0508,0509,0510,0511,0512,0513,0514,0515,0516,0517,0518,0519,0520,0521,0522,0523,0524,0525,0526,0527,0528,0529,0530,0531,0532,0533,0534,0535,0536";

    public static final String TRANSACTION_TW_INDEX_BATCH = "0602,0604,0613,0614,0615,0619,0632,0633,0634,0635,0636,0637";

    public static final String JB ="0011,0102,0104,0108,0109,,0111,0112,0113,0116";

    /**
     * These ids are stored in Command.timeout and become the first byte of the matching frame
     * headers below, so changing one changes both the routing and the bytes on the wire.
     */
    public static final int RDX_AUTH_ID = 1;
    public static final int RDX_PUSH_ID = 2;
    public static final int RDX_RT_XDB_ID = 3;
    public static final int RDX_RT_D2Q_ID = 4;
    public static final int RDX_DELAY_PUSH_ID = 5;
    public static final int RDX_DELAY_XDB_ID = 6;
    public static final int RDX_TACO_ID = 32768;

    /**
     * Request names that publishD2Q, when given RDXID -1, and getServiceIDByIDCode treat as XDB
     * requests; matching is exact and case-sensitive against the path before '?'.
     */
    private static final String[] aaCommandNames = {"AAlist",
                                                    "AAtick",
                                                    "AApv",
                                                    "AAjb",
                                                    "AAtrend",
                                                    "AAlistidx",
                                                    "AAstrends",
                                                    "AA5Dtrend"};

    /**
     * Two-byte headers that the wrap methods copy into bytes 4 and 5 of a frame; each per-channel
     * header is its RDX id followed by a zero byte.
     */
    private static final byte[] heartbeatHeader = {0,(byte)0x80};
    private static final byte[] handshakeHeader = {0,(byte)0x80};
    private static final byte[] authHeader = {RDX_AUTH_ID,0};
    private static final byte[] pushHeader = {RDX_PUSH_ID,0};
    private static final byte[] aaHeader = {RDX_RT_XDB_ID,0};
    private static final byte[] d2qHeader = {RDX_RT_D2Q_ID,0};
    private static final byte[] delayPushHeader = {RDX_DELAY_PUSH_ID,0};
    private static final byte[] delayXdbHeader = {RDX_DELAY_XDB_ID,0};


    /**
     * Builds a fixed 7-byte frame: the length field holds 3 (two header bytes plus one body byte),
     * so the bytes come out as 03 00 00 00, then the heartbeat header, then a single body byte of
     * 4.
     */
    public static byte[] getHeartbeatCommandWrap()
    {
        byte[] senderInfo = new byte[7];
        int rdxSize = 3;

        // The length is written little-endian by shifting 8 bits per byte; for 3 only byte 0 is
        // non-zero.
        senderInfo[0] = (byte) (rdxSize & 0xFF);
        senderInfo[1] = (byte) ((rdxSize >> 8) & 0xFF);
        senderInfo[2] = (byte) ((rdxSize >> 16) & 0xFF);
        senderInfo[3] = (byte) ((rdxSize >> 24) & 0xFF);

        senderInfo[4] = heartbeatHeader[0];
        senderInfo[5] = heartbeatHeader[1];
        senderInfo[6] = 4;


        return senderInfo;
    }

    /**
     * Frames the UTF-8 bytes of digestValue behind a 4-byte length, the 2-byte handshake header
     * and one marker byte. The length excludes its own 4 bytes; a 32-byte digest gives rdxSize
     * 2+1+32 = 35 and a 39-byte array.
     */
    public static byte[] getHandshakeCommandWrap(String digestValue)
    {
        byte[] telegram = DataUtil.toUtf8Bytes(digestValue);
        int sizeBytes = 4;
        int headerSize = 2;
        int messageSizeWithoutHeader = 1;
        int rdxSize = headerSize + messageSizeWithoutHeader
                + telegram.length;
        byte[] senderInfo = new byte[rdxSize
                + sizeBytes];
        senderInfo[0] = (byte) (rdxSize & 0xFF);
        senderInfo[1] = (byte) ((rdxSize >> 8) & 0xFF);
        senderInfo[2] = (byte) ((rdxSize >> 16) & 0xFF);
        senderInfo[3] = (byte) ((rdxSize >> 24) & 0xFF);

        senderInfo[4] = handshakeHeader[0];
        senderInfo[5] = handshakeHeader[1];
        senderInfo[6] = 0x08;
        // The digest starts at offset 4+2+1 = 7, immediately after the marker byte written at
        // index 6.
        System.arraycopy(telegram, 0, senderInfo,
                headerSize + sizeBytes + messageSizeWithoutHeader,
                telegram.length);

        return senderInfo;
    }

    /**
     * Builds a 7-byte frame with length 3 whose first header byte is the low byte of RBID, so only
     * values 0 to 255 survive (RBID 258 is written as 2); the last byte 0x02 is the only
     * difference from the disconnect frame.
     */
    public static byte[] getSessionConnectCommandWrap(int RBID)
    {
        byte[] data = new byte[7];
        int rdxSize = 3;
        data[0] = (byte)(rdxSize & 0xFF);
        data[1] = (byte)((rdxSize >> 8) & 0xFF);
        data[2] = (byte)((rdxSize >> 16  ) & 0xFF);
        data[3] = (byte)((rdxSize >> 24  ) & 0xFF);

        data[4] = (byte)(RBID & 0xFF);
        data[5] = (byte)0x80;
        data[6] = (byte)0x02;
        return data;
    }

    /**
     * Same layout as getSessionConnectCommandWrap, with 0x03 as the final byte instead of 0x02.
     */
    public static byte[] getSessionDisconnectCommandWrap(int RBID)
    {
        byte[] data = new byte[7];
        int rdxSize = 3;
        data[0] = (byte)(rdxSize & 0xFF);
        data[1] = (byte)((rdxSize >> 8) & 0xFF);
        data[2] = (byte)((rdxSize >> 16  ) & 0xFF);
        data[3] = (byte)((rdxSize >> 24  ) & 0xFF);

        data[4] = (byte)(RBID & 0xFF);
        data[5] = (byte)0x80;
        data[6] = (byte)0x03;
        return data;
    }

    /**
     * Frames the UTF-8 telegram behind the length and the auth header, with no package number. For
     * a 3-byte telegram rdxSize is 2+3 = 5, the array is 9 bytes and the payload starts at offset
     * 6.
     */
    public static byte[] getAuthCommandWrap(Command c)
    {
        byte[] telegram = DataUtil.toUtf8Bytes(c.telegram);
        int sizeBytes = 4;
        int headerSize = 2;
        int rdxSize = headerSize + telegram.length;
        byte[] senderInfo = new byte[rdxSize + sizeBytes];

        senderInfo[0] = (byte)(rdxSize & 0xFF);
        senderInfo[1] = (byte)((rdxSize >> 8) & 0xFF);
        senderInfo[2] = (byte)((rdxSize >> 16) & 0xFF);
        senderInfo[3] = (byte)((rdxSize >> 24) & 0xFF);

        senderInfo[4] = authHeader[0];
        senderInfo[5] = authHeader[1];

        System.arraycopy(telegram, 0, senderInfo, sizeBytes + headerSize, telegram.length);
        return senderInfo;
    }

    /**
     * Returns null, without building a frame, when the telegram cannot be converted; otherwise
     * Command.timeout decides the header: RDX_DELAY_PUSH_ID (5) selects delayPushHeader and every
     * other value selects pushHeader.
     */
    public static byte[] getPushCommandWrap(Command c)
    {
        byte[] telegram = DataUtil.toUtf8Bytes(c.telegram);
        if (telegram == null)
            return null;

        byte[] header;
        if (c.timeout == RDXTelegram.RDX_DELAY_PUSH_ID)
        {
            header = RDXTelegram.delayPushHeader;
        }
        else
        {
            header = RDXTelegram.pushHeader;
        }

        return wrapWithPackageNo(telegram, header, c.packageNo);
    }

    /**
     * Header choice from Command.timeout: RDX_RT_XDB_ID (3) gives aaHeader, RDX_DELAY_XDB_ID (6)
     * gives delayXdbHeader, and any other value, including RDX_RT_D2Q_ID (4), gives d2qHeader.
     */
    public static byte[] getD2QCommandWrap(Command c)
    {
        byte[] telegram = DataUtil.toUtf8Bytes(c.telegram);
        if (telegram == null)
            return null;

        byte[] header;
        if (c.timeout == RDXTelegram.RDX_RT_XDB_ID)
        {
            header = RDXTelegram.aaHeader;
        }
        else if (c.timeout == RDXTelegram.RDX_DELAY_XDB_ID )
        {
            header = RDXTelegram.delayXdbHeader;
        }
        else
        {
            header = RDXTelegram.d2qHeader;
        }

        return wrapWithPackageNo(telegram, header, c.packageNo);
    }

    // Layout: 4-byte little-endian size, 2-byte header, 4-byte package number, payload
    private static byte[] wrapWithPackageNo(byte[] telegram, byte[] header, int packageNo)
    {
        int sizeBytes = 4;
        int headerSize = 2;
        int nbSize = 4;
        // The size field counts everything after itself; a 20-byte telegram gives rdxSize 2+4+20 =
        // 26, a 30-byte array, and a payload starting at offset 10.
        int rdxSize = headerSize + nbSize + telegram.length;

        byte[] senderInfo = new byte[rdxSize + sizeBytes];

        senderInfo[0] = (byte)(rdxSize & 0xFF);
        senderInfo[1] = (byte)((rdxSize >> 8) & 0xFF);
        senderInfo[2] = (byte)((rdxSize >> 16) & 0xFF);
        senderInfo[3] = (byte)((rdxSize >> 24) & 0xFF);

        senderInfo[4] = header[0];
        senderInfo[5] = header[1];

        // The package number is written little-endian too, so 0x0102 becomes 02 01 00 00 in bytes
        // 6 to 9.
        senderInfo[6] = (byte)(packageNo & 0xFF);
        senderInfo[7] = (byte)((packageNo >> 8) & 0xFF);
        senderInfo[8] = (byte)((packageNo >> 16) & 0xFF);
        senderInfo[9] = (byte)((packageNo >> 24) & 0xFF);

        System.arraycopy(telegram, 0, senderInfo, sizeBytes + headerSize + nbSize, telegram.length);
        return senderInfo;
    }

    /**
     * Returns 0 without sending when the array is null; otherwise it builds one "cmd=r"
     * subscription and returns NetworkManager.write's result. Timeout 2 equals RDX_PUSH_ID.
     */
    public static int register(String[] stocks)
    {
        if (stocks == null)
            return 0;

        Command command = new Command();
        command.serverName = "TACO";
        command.serverType = 1;
        command.timeout = 2;

        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("Push?");
        stockBuilder.append("cmd=r&");

        stockBuilder.append("stks=");
        // Null entries are skipped and each kept symbol is followed by a comma, so {"A", null,
        // "B"} yields "stks=A,B," before "&reset=1".
        for(String stock : stocks)
        {
            if(stock != null)
            {
                stockBuilder.append(stock);
                stockBuilder.append(",");
            }
        }
        stockBuilder.append("&reset=1");

        command.telegram = stockBuilder.toString();
        return NetworkManager.getInstance().write(command);
    }

    /**
     * Reads product id, unique id, IMEI and token when called, so it must run after those statics
     * are set; values are concatenated without URL encoding.
     */
    public static String getUserStks()
    {
        String qsGetUserStks_stk =
            "qsGetUserStks" +
            "?PID=" +
            CommonInfo.prodID +
            "&ID=" +
            CommonInfo.uniqueID +
            "&ORG=" +
            "GPHONE" +
            "&HID=" +
            PhoneInfo.imei +
            "&CPNO=" +
            DataUtil.getToken();

        return qsGetUserStks_stk;
    }

    /**
     * The GSN value is the current system date in yyyyMMddHHmmss form, so two calls in the same
     * second send the same GSN.
     */
    public static String setUserStks(String stocks)
    {
        String qsSetUserStks_stk = "qsSetUserStks" +
                                   "?PID=" + CommonInfo.prodID +
                                   "&ID=" + CommonInfo.uniqueID +
                                   "&ORG=" + "GPHONE" +
                                   "&HID=" + PhoneInfo.imei +
                                   "&CPNO=" + DataUtil.getToken() +
                                   "&GSN=" + PhoneUtility.getSystemDate("yyyyMMddHHmmss") +
                                   "&GSTKS=" + stocks +
                                   "&charseturl=utf8";

        return qsSetUserStks_stk;
    }

    /**
     * Wraps the symbol in a one-element array; a null symbol is then skipped, giving
     * "Push?cmd=r&stks=&reset=1".
     */
    public static int register(String stock)
    {
        return register(new String[] {stock});
    }

    /**
     * Passes null, which makes the overload below send "stks=reset".
     */
    public static int deregister()
    {
        return deregister(null);
    }

    /**
     * Sends a "cmd=a" request with no callback; a null stock sends the literal "reset" as the
     * symbol list, otherwise the given text is sent as is.
     */
    public static int deregister(String stock)
    {
        Command command = new Command();
        command.serverName = "TACO";
        command.serverType = 1;
        command.timeout = 2;

        String telegram;

        if( stock == null)
        {
            telegram = "Push?" +
                       "cmd=a&" +
                       "stks=" +
                       "reset";
        }
        else
        {
            telegram = "Push?" +
                       "cmd=a&" +
                       "stks=" +
                       stock;
        }
        command.telegram = telegram;
        command.callback = null;
        return NetworkManager.getInstance().write(command);
    }

    /**
     * Joins the symbols with a comma after each, so the result always ends in a comma; a single
     * {"POW00"} therefore arrives below as "POW00," and takes the STANDARD branch.
     */
    public static String STK(String[] stocks, String fields)
    {
        StringBuilder stockBuilder = new StringBuilder();

        for(String stock : stocks)
        {
            stockBuilder.append(stock);
            stockBuilder.append(",");
        }

        return STK(stockBuilder.toString(), fields);
    }

    /**
     * Builds a "cmd=q" quote request. Only the exact symbols "POW00" or "OTC00" default to
     * MIX_VIEW; any other symbol defaults to STANDARD plus the odd-lot fields. A null stocks value
     * is appended as the text "null".
     */
    public static String STK(String stocks, String fields)
    {
        StringBuilder stockBuilder = new StringBuilder();

        if (stocks != null && (stocks.equals("POW00") || stocks.equals("OTC00")))
        {
            stockBuilder.append("Push?cmd=q&stks=");
            stockBuilder.append(stocks);
            stockBuilder.append("&fields=");
            stockBuilder.append(((fields == null) ? RDXTelegram.MIX_VIEW : fields));
        }
        else
        {
            stockBuilder.append("Push?cmd=q&stks=");
            stockBuilder.append(stocks);
            stockBuilder.append("&fields=");
            stockBuilder.append(((fields == null) ? RDXTelegram.STANDARD + RDXTelegram.ODD_LOT_QUOTE_FIELD : fields));
        }

        return stockBuilder.toString();
    }

    /**
     * Same joining as the array STK overload, with the same trailing comma.
     */
    public static String Push(String[] stocks, String fields)
    {
        StringBuilder stockBuilder = new StringBuilder();

        for(String stock : stocks)
        {
            stockBuilder.append(stock);
            stockBuilder.append(",");
        }

        return Push(stockBuilder.toString(), fields);
    }

    /**
     * Same as STK but with "cmd=r"; stocks must not be null here because equals is called on it
     * directly.
     */
    public static String Push(String stocks, String fields)
    {
        StringBuilder stockBuilder = new StringBuilder();

        if(stocks.equals("POW00") || stocks.equals("OTC00"))
        {
            stockBuilder.append("Push?cmd=r&stks=");
            stockBuilder.append(stocks);
            stockBuilder.append("&fields=");
            stockBuilder.append(((fields == null) ? RDXTelegram.MIX_VIEW : fields));
        }
        else
        {
            stockBuilder.append("Push?cmd=r&stks=");
            stockBuilder.append(stocks);
            stockBuilder.append("&fields=");
            stockBuilder.append(((fields == null) ? RDXTelegram.STANDARD + RDXTelegram.ODD_LOT_QUOTE_FIELD : fields));
        }

        return stockBuilder.toString();
    }

    /**
     * "cmd=b" request; unlike Push, the non-index default is plain STANDARD without the odd-lot
     * fields.
     */
    public static String PushBatch(String stocks, String fields)
    {
        StringBuilder stockBuilder = new StringBuilder();

        if(stocks.equals("POW00") || stocks.equals("OTC00"))
        {
            stockBuilder.append("Push?cmd=b&stks=");
            stockBuilder.append(stocks);
            stockBuilder.append("&fields=");
            stockBuilder.append(((fields == null) ? RDXTelegram.MIX_VIEW : fields));
        }
        else
        {
            stockBuilder.append("Push?cmd=b&stks=");
            stockBuilder.append(stocks);
            stockBuilder.append("&fields=");
            stockBuilder.append(((fields == null) ? RDXTelegram.STANDARD : fields));
        }

        return stockBuilder.toString();
    }

    /**
     * "cmd=u" request; fields has no default and a null is appended as "null".
     */
    public static String removePushColumn(String stocks, String fields)
    {
        StringBuilder stockBuilder = new StringBuilder();

        stockBuilder.append("Push?cmd=u&stks=");
        stockBuilder.append(stocks);
        stockBuilder.append("&fields=");
        stockBuilder.append(fields);

        return stockBuilder.toString();
    }

    /**
     * Sends a "temp" value in place of a field list.
     */
    public static String STKTemp(String stocks, String temp)
    {
        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("Push?cmd=q&stks=");
        stockBuilder.append(stocks);
        stockBuilder.append("&temp=");
        stockBuilder.append(temp);
        return stockBuilder.toString();
    }

    /**
     * Shortcut for STKTemp with temp "999".
     */
    public static String STKFull(String stocks)
    {
        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("Push?cmd=q&stks=");
        stockBuilder.append(stocks);
        stockBuilder.append("&temp=");
        stockBuilder.append("999");
        return stockBuilder.toString();
    }

    /**
     * Drops a leading "STK", "Stk" or "stk" from the category, so "STK01" becomes "01", and sends
     * a "/PJlist" query with fields defaulting to STANDARD.
     */
    public static String STKRange(String stocks, String fields, int start, int count)
    {
        String catid = stocks;
        if (catid.startsWith("STK") || catid.startsWith("Stk") || catid.startsWith("stk"))
            catid = catid.substring(3, catid.length());

        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("/PJlist?cmd=q");
        stockBuilder.append("&catid=");
        stockBuilder.append(catid);
        stockBuilder.append("&fields=");
        stockBuilder.append(((fields == null) ? RDXTelegram.STANDARD : fields));
        return stockBuilder.toString();
    }

    /**
     * "cmd=e" counterpart of removePushColumn.
     */
    public static String removeBatchPushColumn(String stocks, String fields)
    {
        StringBuilder stockBuilder = new StringBuilder();

        stockBuilder.append("Push?cmd=e&stks=");
        stockBuilder.append(stocks);
        stockBuilder.append("&fields=");
        stockBuilder.append(fields);

        return stockBuilder.toString();
    }

    public static String getAAsubject(String stock)
    {
        StringBuilder subject = new StringBuilder();
        subject.append("AAsubject");
        subject.append("?stk=");
        subject.append(stock);
        return subject.toString();
    }

    /**
     * Delegates with updateSource 0, so the request ends in "&dtype=0".
     */
    public static String AAlist(String stock, int countPerPage, int page, int qType)
    {
        return AAlist(stock, countPerPage, page, qType, 0);
    }

    /**
     * Parameters map to keys as countPerPage to cnts and page to edno; int values are appended as
     * decimal text.
     */
    public static String AAlist(String stock, int countPerPage, int page, int qType, int updateSource)
    {
        StringBuilder aalist = new StringBuilder();
        aalist.append("AAlist");
        aalist.append("?stk=").append(stock);
        aalist.append("&cnts=").append(countPerPage);
        aalist.append("&edno=").append(page);
        aalist.append("&type=").append(qType);
        aalist.append("&dtype=").append(updateSource);
        return aalist.toString();
    }

    /**
     * Delegates with type 0.
     */
    public static String AAtrend(String stock)
    {
        return AAtrend(stock, 0);
    }

    public static String AAtrend(String stock, int type)
    {
        StringBuilder trend = new StringBuilder();
        trend.append("AAtrend");
        trend.append("?stk=").append(stock);
        trend.append("&type=").append(type);
        return trend.toString();
    }

    /**
     * Delegates with country 0, which is sent as "type".
     */
    public static String AApv(String stock, String orderBy)
    {
        return AApv(stock, orderBy, 0);
    }

    public static String AApv(String stock, String orderBy, int country)
    {
        StringBuilder pv = new StringBuilder();
        pv.append("AApv");
        pv.append("?stk=").append(stock);
        pv.append("&ordr=").append(orderBy);
        pv.append("&type=").append(country);
        return pv.toString();
    }

    /**
     * backWard must be non-null: exactly "N" sends r=0 and any other text sends r=1. A count that
     * is non-null, non-empty and not "0" sends "cnts" and ignores startTime; otherwise "st" is
     * sent, so count "50" gives "&cnts=50" and count "0" gives "&st=" followed by startTime.
     */
    public static String AAtick(String stock, String tickId, String backWard, String startTime, String count)
    {
        StringBuilder tick = new StringBuilder();
        tick.append("AAtick");
        tick.append("?stk=").append(stock);
        tick.append("&type=").append(tickId);
        tick.append("&r=").append(backWard.equals("N") ? 0 : 1);

        if (count != null && count.length() > 0 && !count.equals("0"))
        {
            tick.append("&cnts=");
            tick.append(count);
        }
        else
        {
            tick.append("&st=");
            tick.append(startTime);
        }

        return tick.toString();
    }

    /**
     * Same rules as the five-argument AAtick, except the fallback sends both "st" and "et".
     */
    public static String AAtick(String stock, String tickId, String backWard, String startTime, String endTime, String count)
    {
        StringBuilder tick = new StringBuilder();
        tick.append("AAtick");
        tick.append("?stk=").append(stock);
        tick.append("&type=").append(tickId);
        tick.append("&r=").append(backWard.equals("N") ? 0 : 1);

        if (count != null && count.length() > 0 && !count.equals("0"))
        {
            tick.append("&cnts=");
            tick.append(count);
        }
        else
        {
            tick.append("&st=").append(startTime);
            tick.append("&et=").append(endTime);
        }

        return tick.toString();
    }

    public static String AAjb(String mid, String mType)
    {
        StringBuilder aajb = new StringBuilder();
        aajb.append("AAjb");
        aajb.append("?mid=").append(mid);
        aajb.append("&type=").append(mType);
        return aajb.toString();
    }

    /**
     * Adds orderBy as "t" after the two fields of the two-argument form.
     */
    public static String AAjb(String mid, String mType, String orderBy)
    {
        StringBuilder aajb = new StringBuilder();
        aajb.append("AAjb");
        aajb.append("?mid=").append(mid);
        aajb.append("&type=").append(mType);
        aajb.append("&t=").append(orderBy);
        return aajb.toString();
    }

    /**
     * Sends only the mid, with no type key.
     */
    public static String GETJWV3(String mid)
    {
        return "AAjb?mid=" + mid;
    }

    /**
     * Returns the request line and the stocks value as separate elements, with stocks left
     * unchanged, so the caller decides how the two are sent together.
     */
    public static String[] setAHppfl(String stocks)
    {
        StringBuilder value = new StringBuilder();
        value.append("AHppfl");
        value.append(
            "?pid=" +
            CommonInfo.prodID +
            "&uid=" +
            CommonInfo.uniqueID);

        return new String[]{value.toString(), stocks};
    }

    /**
     * menuName is sent under the key "ver"; the result has the same two-element shape as
     * setAHppfl.
     */
    public static String[] getAHgpfl(String menuName, String stocks)
    {
        StringBuilder value = new StringBuilder();
        value.append("AHgpfl");
        value.append(
            "?pid=" +
            CommonInfo.prodID +
            "&uid=" +
            CommonInfo.uniqueID +
            "&ver=" +
            menuName);

        return new String[]{value.toString(), stocks};
    }

    /**
     * dataType is sent as "stk" and fundType as "type"; page goes before pagecnts.
     */
    public static String AFData(String dataType, String fundType, String bankID, String pageSize, String page)
    {
        StringBuilder AFData_stk = new StringBuilder();

        AFData_stk.append("AFData");
        AFData_stk.append("?stk=").append(dataType);
        AFData_stk.append("&type=").append(fundType);
        AFData_stk.append("&BankID=").append(bankID);
        AFData_stk.append("&page=").append(page);
        AFData_stk.append("&pagecnts=").append(pageSize);

        return AFData_stk.toString();
    }

    public static String AFRank(String ctype, String bankID, String pageSize, String page)
    {
        StringBuilder AFRank_stk = new StringBuilder();
        AFRank_stk.append("AFRank");
        AFRank_stk.append("?ctype=").append(ctype);
        AFRank_stk.append("&BankID=").append(bankID);
        AFRank_stk.append("&pagecnts=").append(pageSize);
        AFRank_stk.append("&page=").append(page);
        return AFRank_stk.toString();
    }

    /**
     * Argument names differ from their keys: fundID goes to type, adviserID to ctype, agentID to
     * cid, orderType to pagecnts and orderBy to Page.
     */
    public static String AFQuery(String fundID, String adviserID, String agentID, String bankID, String orderType, String orderBy)
    {
        StringBuilder AFQuery_stk = new StringBuilder();
        AFQuery_stk.append("AFQuery");
        AFQuery_stk.append("?type=").append(fundID);
        AFQuery_stk.append("&ctype=").append(adviserID);
        AFQuery_stk.append("&cid=").append(agentID);
        AFQuery_stk.append("&BankID=").append(bankID);
        AFQuery_stk.append("&pagecnts=").append(orderType);
        AFQuery_stk.append("&Page=").append(orderBy);
        return AFQuery_stk.toString();
    }

    /**
     * As in AFQuery, names and keys differ: fundType to stks, orderType to funtype, orderBy to
     * area and dataItem to skey.
     */
    public static String AFList(
        String fundType,
        String adviserID,
        String agentID,
        String orderType,
        String orderBy,
        String dataItem,
        String bankID,
        String pageSize,
        String page)
    {
        StringBuilder AFList_stk = new StringBuilder();
        AFList_stk.append("AFList");
        AFList_stk.append("?stks=").append(fundType);
        AFList_stk.append("&ctype=").append(adviserID);
        AFList_stk.append("&cid=").append(agentID);
        AFList_stk.append("&funtype=").append(orderType);
        AFList_stk.append("&area=").append(orderBy);
        AFList_stk.append("&skey=").append(dataItem);
        AFList_stk.append("&BankID=").append(bankID);
        AFList_stk.append("&pagecnts=").append(pageSize);
        AFList_stk.append("&page=").append(page);
        return AFList_stk.toString();
    }

    /**
     * This overload takes all Strings with cat first, while the next takes uid first and int
     * paging; Java picks between them by argument types, and both produce the same key order.
     */
    public static String BAmsg(String cat, String page, String pageCnts, String uid, String hid)
    {
        StringBuilder BAmsg_stk = new StringBuilder();
        BAmsg_stk.append("BAmsg");
        BAmsg_stk.append("?uid=").append(uid);
        BAmsg_stk.append("&hid=").append(hid);
        BAmsg_stk.append("&Cat=").append(cat);
        BAmsg_stk.append("&Page=").append(page);
        BAmsg_stk.append("&PageCnts=").append(pageCnts);
        return BAmsg_stk.toString();
    }

    public static String BAmsg(String uid, String cat, int page, int pageCnts, String hid)
    {
        StringBuilder BAmsg_stk = new StringBuilder();
        BAmsg_stk.append("BAmsg?");
        BAmsg_stk.append("uid=").append(uid);
        BAmsg_stk.append("&hid=").append(hid);
        BAmsg_stk.append("&Cat=").append(cat);
        BAmsg_stk.append("&Page=").append(page);
        BAmsg_stk.append("&PageCnts=").append(pageCnts);
        return BAmsg_stk.toString();
    }

    /**
     * Same as the int BAmsg overload, under the name "BAmsg2", with pid and name appended.
     */
    public static String BAmsg2(String uid, String cat, int page, int pageCnts, String hid, String pid, String pname)
    {
        StringBuilder BAmsg_stk = new StringBuilder();
        BAmsg_stk.append("BAmsg2?");
        BAmsg_stk.append("uid=").append(uid);
        BAmsg_stk.append("&hid=").append(hid);
        BAmsg_stk.append("&Cat=").append(cat);
        BAmsg_stk.append("&Page=").append(page);
        BAmsg_stk.append("&PageCnts=").append(pageCnts);
        BAmsg_stk.append("&pid=").append(pid);
        BAmsg_stk.append("&name=").append(pname);
        return BAmsg_stk.toString();
    }

    public static String BAcat(String pid)
    {
        return "BAcat?pid=" + pid;
    }

    /**
     * cat must be non-null; an empty cat leaves out the "cat" key, otherwise it is appended after
     * msgids.
     */
    public static String BAdel(String cat, String msgIds, String uid, String hid)
    {
        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("BAdel?");
        stockBuilder.append("uid=").append(uid);
        stockBuilder.append("&hid=").append(hid);
        stockBuilder.append("&msgids=");
        stockBuilder.append(msgIds);
        if (!cat.isEmpty())
        {
            stockBuilder.append("&cat=");
            stockBuilder.append(cat);
        }
        return stockBuilder.toString();
    }

    /**
     * Unlike BAdel, the optional cat goes before msgids, and pid and name follow.
     */
    public static String BAdel2(String cat, String msgIds, String uid, String hid, String pid, String pname)
    {
        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("BAdel2?");
        stockBuilder.append("uid=").append(uid);
        stockBuilder.append("&hid=").append(hid);
        if (!cat.isEmpty())
        {
            stockBuilder.append("&cat=");
            stockBuilder.append(cat);
        }
        stockBuilder.append("&msgids=").append(msgIds);
        stockBuilder.append("&pid=").append(pid);
        stockBuilder.append("&name=").append(pname);
        return stockBuilder.toString();
    }

    public static String ADMT(String mid)
    {
        StringBuilder admt = new StringBuilder();
        admt.append("ADMT");
        admt.append("?mid=").append(mid);
        return admt.toString();
    }

    /**
     * Sends the bare "ADNewsCat?" with no parameters.
     */
    public static String ADNewsCat()
    {
        StringBuilder ADNewsCat_stk = new StringBuilder();
        ADNewsCat_stk.append("ADNewsCat?");
        return ADNewsCat_stk.toString();
    }

    /**
     * The version is added only when it is non-null and non-empty, so "" and null give the same
     * request.
     */
    public static String ADNewsCat(String pid, String version)
    {
        StringBuilder ADNewsCat_stk = new StringBuilder();
        ADNewsCat_stk.append("ADNewsCat?");
        ADNewsCat_stk.append("pid=").append(pid);
        if (version != null && (version.equals("") == false))
        {
            ADNewsCat_stk.append("&ver=").append(version);
        }
        return ADNewsCat_stk.toString();
    }

    /**
     * html is fixed to "Y"; ADNewsExpForSdk below lets the caller pass it and also sends page.
     */
    public static String ADNewsExp(String newsType, String pid, String stocks, String pageSize, String guid)
    {
        StringBuilder newsExp = new StringBuilder();
        newsExp.append("ADNewsExp?");
        newsExp.append("pid=").append(pid);
        newsExp.append("&type=").append(newsType);
        newsExp.append("&stks=").append(stocks);
        newsExp.append("&pagecnts=").append(pageSize);
        newsExp.append("&guid=").append(guid);
        newsExp.append("&html=Y");
        return newsExp.toString();
    }

    public static String ADNewsExpForSdk(String pid, String stocks, String newsType, String page, String pageSize, String guid, String html)
    {
        StringBuilder newsExp = new StringBuilder();
        newsExp.append("ADNewsExp?");
        newsExp.append("pid=").append(pid);
        newsExp.append("&stks=").append(stocks);
        newsExp.append("&type=").append(newsType);
        newsExp.append("&page=").append(page);
        newsExp.append("&pagecnts=").append(pageSize);
        newsExp.append("&guid=").append(guid);
        newsExp.append("&html=");
        newsExp.append(html);
        return newsExp.toString();
    }

    public static String ADLoan(String stocks)
    {
        StringBuilder loan = new StringBuilder();
        loan.append("ADLoan?");
        loan.append("stk=");
        loan.append(stocks);
        return loan.toString();
    }

    public static String ADCorp(String stocks)
    {
        StringBuilder corp = new StringBuilder();
        corp.append("ADCorp?");
        corp.append("stk=");
        corp.append(stocks);
        return corp.toString();
    }

    /**
     * cnt is left out only when area is null; an empty area still sends "&cnt=".
     */
    public static String AGCorp(String stock, String querytype, String bAccount, String eAccount, String area)
    {
        StringBuilder AGCorp_stk = new StringBuilder();
        AGCorp_stk.append("AGCorp");
        AGCorp_stk.append("?stk=").append(stock);
        AGCorp_stk.append("&querytype=").append(querytype);
        AGCorp_stk.append("&start=").append(bAccount);
        AGCorp_stk.append("&end=").append(eAccount);
        if (area != null)
        {
            AGCorp_stk.append("&cnt=").append(area);
        }
        return AGCorp_stk.toString();
    }

    public static String ADFOCorp(String stk, String t, String d)
    {
        StringBuilder ADFOCorp_stk = new StringBuilder();
        ADFOCorp_stk.append("ADFOCorp");
        ADFOCorp_stk.append("?stk=").append(stk);
        ADFOCorp_stk.append("&t=").append(t);
        ADFOCorp_stk.append("&d=").append(d);

        return ADFOCorp_stk.toString();
    }

    /**
     * day is sent under the key "type".
     */
    public static String ADDiag(String day, String stocks)
    {
        StringBuilder diag = new StringBuilder();
        diag.append("ADDiag");
        diag.append("?type=").append(day);
        diag.append("&stk=").append(stocks);
        return diag.toString();
    }

    /**
     * stock is sent under the key "type", not "stk".
     */
    public static String ADCross(String stock)
    {
        StringBuilder cross = new StringBuilder();
        cross.append("ADCross");
        cross.append("?type=").append(stock);
        return cross.toString();
    }

    /**
     * Fixed type "0" with the symbol only.
     */
    public static String ACcalc(String stocks)
    {
        StringBuilder acCalc = new StringBuilder();
        acCalc.append("ACcalc");
        acCalc.append(
            "?type=" +
            "0" +
            "&stk=" +
            stocks);
        return acCalc.toString();
    }

    /**
     * Fixed type "1"; appending "&t" and then "=" yields the same "&t=" text as the seven-argument
     * overload.
     */
    public static String ACcalc(
        String stocks,
        String p1,
        String p2,
        String v,
        String r,
        String t)
    {
        StringBuilder acCalc = new StringBuilder();
        acCalc.append("ACcalc");

        acCalc.append(
            "?type=" +
            "1" +
            "&stk=" +
            stocks +
            "&p1=" +
            p1 +
            "&p2=" +
            p2 +
            "&v=" +
            v +
            "&r=" +
            r);
        acCalc.append("&t");
        acCalc.append("=").append(t);
        return acCalc.toString();
    }

    /**
     * Same parameters as above with a caller-chosen type.
     */
    public static String ACcalc(
        String type,
        String stocks,
        String p1,
        String p2,
        String v,
        String r,
        String t)
    {
        StringBuilder acCalc = new StringBuilder();
        acCalc.append("ACcalc");

        acCalc.append(
            "?type=" +
            type +
            "&stk=" +
            stocks +
            "&p1=" +
            p1 +
            "&p2=" +
            p2 +
            "&v=" +
            v +
            "&r=" +
            r +
            "&t=" +
            t);
        return acCalc.toString();
    }

    /**
     * Device "PHONE" and platform "ANDROID" are fixed, OsVersion is the SDK level as text (33
     * becomes "33"), and the request always ends with an empty "Reset=".
     */
    public static String BAreg(
        String uid,
        String hid,
        String productID,
        String product,
        String name,
        String version,
        String mobile,
        String pushID,
        String status,
        String channel,
        String accID)
    {
        StringBuffer BAreg_stk = new StringBuffer();
        BAreg_stk.append("BAreg");

        BAreg_stk
            .append("?uid=")
            .append(uid)
            .append("&hid=")
            .append(hid)
            .append("&pid=")
            .append(productID)
            .append("&Product=")
            .append(product)
            .append("&device=")
            .append("PHONE")
            .append("&Platform=")
            .append("ANDROID")
            .append("&OsVersion=")
            .append(Integer.toString(Build.VERSION.SDK_INT))
            .append("&name=")
            .append(name)
            .append("&ver=")
            .append(version)
            .append("&AccID=")
            .append(accID)
            .append("&Mobile=")
            .append(mobile)
            .append("&PushID=")
            .append(pushID)
            .append("&Status=")
            .append(status)
            .append("&Channel=")
            .append(channel)
            .append("&Reset=");
        return BAreg_stk.toString();
    }

    /**
     * Fills identity fields from CommonInfo and PhoneInfo at call time; AccID is always sent
     * empty, Mobile gets the DataUtil token, and gstks and mt are sent as PushID and Channel.
     */
    public static String BAreg(String gstks, String status, String mt)
    {
        StringBuffer BAreg_stk = new StringBuffer();
        BAreg_stk.append("BAreg");

        BAreg_stk
            .append("?uid=")
            .append(CommonInfo.uniqueID)
            .append("&hid=")
            .append(PhoneInfo.imei)
            .append("&pid=")
            .append(CommonInfo.prodID)
            .append("&Product=")
            .append(CommonInfo.productName)
            .append("&device=")
            .append("PHONE")
            .append("&Platform=")
            .append("ANDROID")
            .append("&OsVersion=")
            .append(Integer.toString(Build.VERSION.SDK_INT))
            .append("&name=")
            .append(CommonInfo.packageName)
            .append("&ver=")
            .append(CommonInfo.versionCode)
            .append("&AccID=")
            .append("&Mobile=")
            .append(DataUtil.getToken())
            .append("&PushID=")
            .append(gstks)
            .append("&Status=")
            .append(status)
            .append("&Channel=")
            .append(mt)
            .append("&Reset=");
        return BAreg_stk.toString();
    }

    /**
     * serialNumber is sent as SerialNo after the uid.
     */
    public static String BAsno(String serialNumber, String uid)
    {
        StringBuilder BAsno_stk = new StringBuilder();
        BAsno_stk.append("BAsno");
        BAsno_stk.append("?uid=").append(uid);
        BAsno_stk.append("&SerialNo=").append(serialNumber);
        return BAsno_stk.toString();
    }

    public static String BAsno2(String uid, String serialNumber, String pid, String pname)
    {
        StringBuilder BAsno_stk = new StringBuilder();
        BAsno_stk.append("BAsno2");
        BAsno_stk.append("?uid=").append(uid);
        BAsno_stk.append("&SerialNo=").append(serialNumber);
        BAsno_stk.append("&pid=").append(pid);
        BAsno_stk.append("&name=").append(pname);
        return BAsno_stk.toString();
    }

    /**
     * A null stocks value becomes an empty "stk" rather than the text "null".
     */
    public static String AEget(String stocks, String lang)
    {
        StringBuilder AEget_stk = new StringBuilder();
        AEget_stk.append("AEget");
        AEget_stk.append("?type=").append(lang);
        AEget_stk.append("&stk=").append(stocks == null ? "" : stocks);
        return AEget_stk.toString();
    }

    /**
     * Sends the page as getPage()+1, so a page of 0 goes out as 1; ACfilterForSDK sends the page
     * unchanged.
     */
    public static String ACfilter(WarrantParameter parameter)
    {
        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("ACfilter?");
        stockBuilder.append("pid=");
        stockBuilder.append(parameter.getSecurities());
        stockBuilder.append("&catid=");
        stockBuilder.append(parameter.getProductMarketType());
        stockBuilder.append("&type=");
        stockBuilder.append(parameter.getType());
        stockBuilder.append("&side=");
        stockBuilder.append(parameter.getSide());
        stockBuilder.append("&days=");
        stockBuilder.append(parameter.getDays());
        stockBuilder.append("&ratio=");
        stockBuilder.append(parameter.getRatio());
        stockBuilder.append("&lever=");
        stockBuilder.append(parameter.getLeverage());
        stockBuilder.append("&page=");
        stockBuilder.append(parameter.getPage() + 1);
        stockBuilder.append("&pagecnts=");
        stockBuilder.append(parameter.getPCNT());

        return stockBuilder.toString();
    }
    
    /**
     * Identical to ACfilter except that the page is passed through as is, so callers here supply
     * the server's page number directly.
     */
    public static String ACfilterForSDK(WarrantParameter parameter)
    {
        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("ACfilter?");
        stockBuilder.append("pid=");
        stockBuilder.append(parameter.getSecurities());
        stockBuilder.append("&catid=");
        stockBuilder.append(parameter.getProductMarketType());
        stockBuilder.append("&type=");
        stockBuilder.append(parameter.getType());
        stockBuilder.append("&side=");
        stockBuilder.append(parameter.getSide());
        stockBuilder.append("&days=");
        stockBuilder.append(parameter.getDays());
        stockBuilder.append("&ratio=");
        stockBuilder.append(parameter.getRatio());
        stockBuilder.append("&lever=");
        stockBuilder.append(parameter.getLeverage());
        stockBuilder.append("&page=");
        stockBuilder.append(parameter.getPage());
        stockBuilder.append("&pagecnts=");
        stockBuilder.append(parameter.getPCNT());

        return stockBuilder.toString();
    }

    /**
     * gpid starts as the product market type, or empty when that is null. condition "1" replaces
     * it with the securities value and "2" with the query stock name; condition must be non-null.
     * The query begins "?&kind=".
     */
    public static String AClist(WarrantParameter parameter, String condition)
    {
        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("AClist?");

        String gpid = "";

        if (parameter.getProductMarketType() != null)
            gpid = parameter.getProductMarketType();

        if (condition.equals("1"))
        {
            gpid = parameter.getSecurities();
        }
        else if (condition.equals("2"))
        {
            gpid = parameter.getQueryStockName();
        }

        // Non-positive paging is clamped: a PCNT of 0 sends pagecnts=50 and a page of -1 sends
        // page=1.
        stockBuilder.append(
            "&kind=" +
            condition +
            "&catid=" +
            gpid +
            "&type=" +
            parameter.getType() +
            "&pagecnts=" +
            (parameter.getPCNT() <= 0 ? 50 : parameter.getPCNT()) +
            "&page=" +
            (parameter.getPage() <= 0 ? 1 : parameter.getPage()));

        return stockBuilder.toString();
    }

    /**
     * The five names match the string codes that getAuthority accepts ("TW", "HK", "CN", "OF",
     * "US").
     */
    public static enum MarketName
    {
        TW,
        HK,
        CN,
        OF,
        US
        }

    /**
     * temp and the sort fields are fixed; sort must be non-null, and an empty sort leaves out
     * "mw".
     */
    public static String getOptEXTFrame(String stocks, String sort)
    {
        StringBuilder optexUrl = new StringBuilder();

        optexUrl.append("/PJopt?cmd=q" +
                        "&catid=" +
                        stocks +
                        "&temp=2" +
                        "&sfields=" +
                        "0002,0102,0104,0009" );

        if (!sort.equals(""))
        {
            optexUrl.append("&mw=");
            optexUrl.append(sort);
        }
        return optexUrl.toString();
    }


    /**
     * Push ("cmd=r") form of getOptEXTFrame with the same fixed fields and the same non-null rule
     * for sort.
     */
    public static String getOptEXTFramePush(String stocks, String sort)
    {
        StringBuilder optexUrl = new StringBuilder();

        optexUrl.append("/PJopt?cmd=r" +
            "&catid=" +
                        stocks +
            "&temp=2" +
            "&sfields=" +
                        "0002,0102,0104,0009");

        if (!sort.equals(""))
        {
            optexUrl.append("&mw=");
            optexUrl.append(sort);
        }

        return optexUrl.toString();
    }
    /**
     * Uses OPTEX for fields and OPTTarget for sfields; unlike getOptEXTFrame, a null sort is
     * allowed and simply leaves out "mw".
     */
    public static String getOptEX(String stocks, String sort)
    {
        StringBuilder optexUrl = new StringBuilder()
            .append("/PJopt?cmd=r&catid=")
                        .append(stocks)
            .append("&fields=")
            .append(RDXTelegram.OPTEX)
                        .append("&sfields=")
                        .append(RDXTelegram.OPTTarget);

        if (sort != null && sort.length() > 0)
    {
            optexUrl.append("&mw=");
            optexUrl.append(sort);
    }

        return optexUrl.toString();
    }

    /**
     * Passes a null sort, so no "mw" key is sent.
     */
    public static String getOptEX(String stocks)
    {
        return getOptEX(stocks, null);
    }

    /**
     * count is sent under the key "type".
     */
    public static String ACrankj(String count)
    {
        String acRankj_stk = "ACrankj" +
                             "?type=" +
                             count;

        return acRankj_stk;
    }

    /**
     * Produces "ACtree////" followed by JSON; the "////" is the separator that publishD2Q's POST
     * branch splits on to get the path "ACtree" and the body. Entries pair itemID[i] with vid[i],
     * so vid needs at least itemID.size() elements; itemID [5] with vid [2] gives
     * {"tree":[{"tid":5,"ver":2}]}.
     */
    public static String ACtree(ArrayList<Integer> itemID, ArrayList<Integer> vid)
    {
        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("ACtree");
        stockBuilder.append("////");
        try
        {
            JSONArray JSONArrayFilterTree = new JSONArray();
            JSONObject filterTree = new JSONObject();

            for (int i = 0; i < itemID.size(); i++)
            {
                JSONObject filterItem = new JSONObject();
                filterItem.put("tid", itemID.get(i));
                filterItem.put("ver", vid.get(i));
                JSONArrayFilterTree.put(filterItem);
            }
            filterTree.put("tree", JSONArrayFilterTree);
            stockBuilder.append(filterTree.toString());
        }
        catch (JSONException e)
        {
            // On a JSON error the trace is printed and the JSON is never appended, so the result
            // is just "ACtree////".
            e.printStackTrace();
        }

        return stockBuilder.toString();
    }

    public static String ATopt(String contractId)
    {
        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("ATopt?");
        stockBuilder.append("contractid=");
        stockBuilder.append(contractId);
        return stockBuilder.toString();

    }

    /**
     * sid is always PUSHALERT; stks is sent only for a non-empty stocks value, and staff follows
     * either way.
     */
    public static String CAdel2(String stocks, String uid, String staff)
    {
        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("CAdel2?");
        stockBuilder.append("sid=PUSHALERT");
        stockBuilder.append("&uid=");
        stockBuilder.append(uid);
        if (stocks != null && stocks.length() > 0)
        {
            stockBuilder.append("&stks=");
            stockBuilder.append(stocks);
        }
        stockBuilder.append("&staff=");
        stockBuilder.append(staff);
        return stockBuilder.toString();
    }

    /**
     * Same as CAdel2 plus pid and name, and the request ends with an empty "memid=".
     */
    public static String CAdel3(String stocks, String uid, String staff, String pid, String pname)
    {
        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("CAdel3?");
        stockBuilder.append("sid=PUSHALERT");
        stockBuilder.append("&uid=");
        stockBuilder.append(uid);
        if (stocks != null && stocks.length() > 0)
        {
            stockBuilder.append("&stks=");
            stockBuilder.append(stocks);
        }
        stockBuilder.append("&staff=");
        stockBuilder.append(staff);
        stockBuilder.append("&pid=");
        stockBuilder.append(pid);
        stockBuilder.append("&name=");
        stockBuilder.append(pname);
        stockBuilder.append("&memid=");


        return stockBuilder.toString();
    }

    /**
     * Unlike CAdel3a, the stk key is always sent, even when stock is empty.
     */
    public static String CAdel2a(String stock, String uid, String staff, String funcid)
    {
        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("CAdel2a?");
        stockBuilder.append("sid=PUSHALERT");
        stockBuilder.append("&uid=");
        stockBuilder.append(uid);
        stockBuilder.append("&stk=");
        stockBuilder.append(stock);
        stockBuilder.append("&funcids=");
        stockBuilder.append(funcid);
        stockBuilder.append("&staff=");
        stockBuilder.append(staff);
        return stockBuilder.toString();

    }

    /**
     * stk is sent only when non-empty; funcids, staff, pid, name and an empty memid always follow.
     */
    public static String CAdel3a(String stock, String uid, String staff, String funcid, String pid, String pname)
    {
        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("CAdel3a?");
        stockBuilder.append("sid=PUSHALERT");
        stockBuilder.append("&uid=");
        stockBuilder.append(uid);
        if (stock != null && stock.length() > 0)
        {
            stockBuilder.append("&stk=");
            stockBuilder.append(stock);
        }

        stockBuilder.append("&funcids=");
        stockBuilder.append(funcid);
        stockBuilder.append("&staff=");
        stockBuilder.append(staff);
        stockBuilder.append("&pid=");
        stockBuilder.append(pid);
        stockBuilder.append("&name=");
        stockBuilder.append(pname);
        stockBuilder.append("&memid=");


        return stockBuilder.toString();

    }

    /**
     * stocks is sent as is, including a null as "null".
     */
    public static String CAget2(String stocks, String uid)
    {
        return "CAget2" +
            "?sid=PUSHALERT" +
            "&uid=" +
            uid +
            "&stks=" +
            stocks;
    }

    public static String CAget3(String stocks, String uid, String pid, String pname)
    {
        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("CAget3?");
        stockBuilder.append("sid=PUSHALERT");
        stockBuilder.append("&uid=");
        stockBuilder.append(uid);
        stockBuilder.append("&stks=");
        stockBuilder.append(stocks);


        stockBuilder.append("&pid=");
        stockBuilder.append(pid);
        stockBuilder.append("&name=");
        stockBuilder.append(pname);
        stockBuilder.append("&memid=");


        return stockBuilder.toString();

    }

    /**
     * uid comes from CommonInfo and staff from the IMEI. For funcId "10", a value with ':' is
     * converted to minutes, so "09:30" is sent as 9*60+30 = 570. division and multiple are left
     * out when null or "1".
     */
    public static String CAset2(String stocks, String funcId, String value, String xcnts, String division, String multiple)
    {
        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("CAset2?");
        stockBuilder.append("sid=PUSHALERT");
        stockBuilder.append("&uid=");
        stockBuilder.append(CommonInfo.uniqueID);
        stockBuilder.append("&stk=");
        stockBuilder.append(stocks);
        stockBuilder.append("&funcid=");
        stockBuilder.append(funcId);
        if (funcId.equals("10") && value.contains(":") )
        {
            // A value such as "9:" splits to one element and throws on tmpValue[1], and non-digits
            // throw NumberFormatException; funcId and value must be non-null.
            String[] tmpValue = value.split(":");
            int preValue = Integer.parseInt(tmpValue[0]) * 60 + Integer.parseInt(tmpValue[1]);
            stockBuilder.append("&val=");
            stockBuilder.append(preValue);
        }
        else
        {
            stockBuilder.append("&val=");
            stockBuilder.append(value);
        }

        if (division != null && (division.equals("1") == false))
        {
            stockBuilder.append("&division=");
            stockBuilder.append(division);
        }

        if (multiple != null && (multiple.equals("1") == false))
        {
            stockBuilder.append("&multiple=");
            stockBuilder.append(multiple);
        }

        stockBuilder.append("&xcnts=");
        stockBuilder.append(xcnts);
        stockBuilder.append("&staff=");
        stockBuilder.append(PhoneInfo.imei);
        return stockBuilder.toString();
    }

    /**
     * Same rules as CAset2, including the minutes conversion for funcId "10", with pid, name and
     * an empty memid appended.
     */
    public static String CAset3(String stocks, String funcId, String value, String xcnts, String division, String multiple, String pid, String pname)
    {
        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("CAset3?");
        stockBuilder.append("sid=PUSHALERT");
        stockBuilder.append("&uid=");
        stockBuilder.append(CommonInfo.uniqueID);
        stockBuilder.append("&stk=");
        stockBuilder.append(stocks);
        stockBuilder.append("&funcid=");
        stockBuilder.append(funcId);

        if (funcId.equals("10") && value.contains(":"))
        {
            String[] tmpValue = value.split(":");
            int preValue = Integer.parseInt(tmpValue[0]) * 60 + Integer.parseInt(tmpValue[1]);
            stockBuilder.append("&val=");
            stockBuilder.append(preValue);
        }
        else
        {
            stockBuilder.append("&val=");
            stockBuilder.append(value);
        }

        if (division != null && (division.equals("1") == false))
        {
            stockBuilder.append("&division=");
            stockBuilder.append(division);
        }

        if (multiple != null && (multiple.equals("1") == false))
        {
            stockBuilder.append("&multiple=");
            stockBuilder.append(multiple);
        }


        stockBuilder.append("&xcnts=");
        stockBuilder.append(xcnts);
        stockBuilder.append("&staff=");
        stockBuilder.append(PhoneInfo.imei);

        stockBuilder.append("&pid=");
        stockBuilder.append(pid);
        stockBuilder.append("&name=");
        stockBuilder.append(pname);
        stockBuilder.append("&memid=");
        return stockBuilder.toString();
    }

    /**
     * staff is fixed to "TESTSYSTEM" and terms is sent as given.
     */
    public static String CAaset(String stocks, String uid, String terms, String type)
    {
        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("CAaset?");
        stockBuilder.append("sid=PUSHALERT");
        stockBuilder.append("&uid=");
        stockBuilder.append(uid);
        stockBuilder.append("&stk=");
        stockBuilder.append(stocks);
        stockBuilder.append("&type=");
        stockBuilder.append(type);

        stockBuilder.append("&terms=");
        stockBuilder.append(terms);
        stockBuilder.append("&staff=");
        stockBuilder.append("TESTSYSTEM");
        return stockBuilder.toString();
    }

    /**
     * Packs the detail into terms as functionId_val_expire_xcnts, for example "A_100_B_1"; null
     * parts appear as "null".
     */
    public static String CAaset(String stocks, String uid, SubscriptionPrefectureAlertDetail detail, String type)
    {
        String functionId = detail.functionId;
        String val = detail.val;
        String expire = detail.expire;
        String xcnts = detail.xcnts;

        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("CAaset?sid=PUSHALERT");
        stockBuilder.append("&uid=");
        stockBuilder.append(uid);
        stockBuilder.append("&stk=");
        stockBuilder.append(stocks);
        stockBuilder.append("&type=");
        stockBuilder.append(type);
        stockBuilder.append("&terms=");
        stockBuilder.append(functionId + "_" + val + "_" + expire + "_" + xcnts);
        stockBuilder.append("&staff=TESTSYSTEM");
        return stockBuilder.toString();
    }

    /**
     * Argument order is (type, detail) here and (detail, type) in the overload above; Java picks
     * by the parameter types, and terms are built by buildAlertTerms.
     */
    public static String CAaset(String stocks, String uid, String type, SubscriptionPrefectureDetail detail)
    {
        String terms = buildAlertTerms(type, detail);

        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("CAaset?sid=PUSHALERT&");
        stockBuilder.append("uid=");
        stockBuilder.append(uid);
        stockBuilder.append("&stk=");
        stockBuilder.append(stocks);
        stockBuilder.append("&type=");
        stockBuilder.append(type);
        stockBuilder.append("&terms=");
        stockBuilder.append(terms);
        stockBuilder.append("&staff=TESTSYSTEM");
        return stockBuilder.toString();
    }

    /**
     * Same as the detail CAaset, under the name "CAaset3", with pid, name and an empty memid
     * added.
     */
    public static String CAaset3(String stocks, String uid, String type, SubscriptionPrefectureDetail detail, String pid, String pname)
    {
        String terms = buildAlertTerms(type, detail);

        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("CAaset3?sid=PUSHALERT&");
        stockBuilder.append("uid=");
        stockBuilder.append(uid);
        stockBuilder.append("&stk=");
        stockBuilder.append(stocks);
        stockBuilder.append("&type=");
        stockBuilder.append(type);
        stockBuilder.append("&terms=");
        stockBuilder.append(terms);
        stockBuilder.append("&staff=TESTSYSTEM");
        stockBuilder.append("&pid=");
        stockBuilder.append(pid);
        stockBuilder.append("&name=");
        stockBuilder.append(pname);
        stockBuilder.append("&memid=");
        return stockBuilder.toString();
    }

    // Joins each set column as key_value_value(with '/' as '-')_flag, comma separated
    private static String buildAlertTerms(String type, SubscriptionPrefectureDetail detail)
    {
        StringBuilder termsBuilder = new StringBuilder();
        String[] allKey;
        // type must be non-null: exactly "0" uses allKey and anything else uses allKeyAuction.
        if (type.equals("0"))
        {
            allKey = SubscriptionPrefectureDetail.allKey;
        }
        else
        {
            allKey = SubscriptionPrefectureDetail.allKeyAuction;
        }
        // The loop reads allKey[i] and rowData[i] for every column up to totalColumn, so both must
        // be at least that long; keys equal to funcionIdEmpty are skipped.
        for (int i = 0; i < detail.totalColumn; i++)
        {
            if (!allKey[i].equals(SubscriptionPrefectureAlertDetail.funcionIdEmpty))
            {
                termsBuilder.append(allKey[i]);
                termsBuilder.append("_");
                termsBuilder.append(detail.rowData.get(i).content);
                termsBuilder.append("_");
                termsBuilder.append(detail.rowData.get(i).content.replace("/", "-"));
                termsBuilder.append("_");
                termsBuilder.append(detail.terms.getBoolean(allKey[i]) ? "1" : "0");
                termsBuilder.append(",");
            }
        }
        // Drops the trailing comma; if every key was skipped the string is empty and substring(0,
        // -1) throws StringIndexOutOfBoundsException.
        return termsBuilder.toString().substring(0, termsBuilder.toString().length() - 1);
    }

    /**
     * The stk key is always present; it is empty for a null or empty stocks value.
     */
    public static String CAaget(String stocks, String uid, String type)
    {
        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("CAaget?sid=PUSHALERT");
        stockBuilder.append("&uid=");
        stockBuilder.append(uid);
        stockBuilder.append("&stk=");
        if (stocks != null && stocks.length() > 0)
        {
            stockBuilder.append(stocks);
        }
        stockBuilder.append("&type=");
        stockBuilder.append(type);
        return stockBuilder.toString();
    }

    /**
     * stocks is sent under the key "pid" and typeofSearch under "m".
     */
    public static String AAfind(String stocks, String s, String typeofSearch)
    {
        String AAfind_stk = "AAfind";
        AAfind_stk += "?";
        AAfind_stk += "pid=";
        AAfind_stk += stocks;
        AAfind_stk += "&sn=";
        AAfind_stk += s;
        AAfind_stk += "&m=";
        AAfind_stk += typeofSearch;

        return AAfind_stk;
    }

    /**
     * cat must be non-null; "tab" is added only for a non-empty cat.
     */
    public static String AAfind(String stocks, String s, String typeofSearch, String cat, String start, String cnt)
    {
        String AAfind_stk = "AAfind";
        AAfind_stk += "?";
        AAfind_stk += "pid=";
        AAfind_stk += stocks;
        AAfind_stk += "&sn=";
        AAfind_stk += s;
        AAfind_stk += "&m=";
        AAfind_stk += typeofSearch;
        if (cat.equals("") == false)
        {
            AAfind_stk += "&tab=";
            AAfind_stk += cat;
        }
        AAfind_stk += "&page=";
        AAfind_stk += start;
        AAfind_stk += "&pagecnts=";
        AAfind_stk += cnt;

        return AAfind_stk;
    }

    public static String getADStock(String product)
    {
        String ADStock_stk =
            "ADStock" +
            "?stk=";

        ADStock_stk += product;

        return ADStock_stk;
    }

    /**
     * The query starts "?&stk=", with an empty first pair; ADCDiag below builds the same shape.
     */
    public static String ADCTrend(String stocks)
    {
        String ADCTrend_stk =
            "ADCTrend" +
            "?" +
            "&stk=" +
            stocks;

        return ADCTrend_stk;
    }

    public static String ADCDiag(String stocks)
    {
        String ADCDiag_stk =
            "ADCDiag" +
            "?" +
            "&stk=" +
            stocks;

        return ADCDiag_stk;
    }

    /**
     * Caller supplies every identity value; nothing is read from static state.
     */
    public static String setUserStks(String id, String productId, String imei, String cpno, String gsn, String gstks)
    {
        String qsSetUserStks_stk = "qsSetUserStks" +
                                   "?PID=" + productId +
                                   "&ID=" + id +
                                   "&ORG=" + "GPHONE" +
                                   "&HID=" + imei +
                                   "&CPNO=" + cpno +
                                   "&GSN=" + gsn +
                                   "&GSTKS=" + gstks +
                                   "&charseturl=utf8";

        return qsSetUserStks_stk;
    }

    /**
     * Reads identity values from static state like setUserStks(String), but the caller supplies
     * GSN instead of the current date.
     */
    public static String setUserStks(String gstks, String gsn)
    {
        String qsSetUserStks_stk = "qsSetUserStks" +
                                   "?PID=" + CommonInfo.prodID +
                                   "&ID=" + CommonInfo.uniqueID +
                                   "&ORG=" + "GPHONE" +
                                   "&HID=" + PhoneInfo.imei +
                                   "&CPNO=" + DataUtil.getToken() +
                                   "&GSN=" + gsn +
                                   "&GSTKS=" + gstks +
                                   "&charseturl=utf8";

        return qsSetUserStks_stk;
    }

    /**
     * auth is sent under the key "type"; as in CAaget, an empty stocks value still sends "stk=".
     */
    public static String CAaget3(String stocks, String uid, String auth, String pid, String pname)
    {
        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("CAaget3?sid=PUSHALERT");
        stockBuilder.append("&uid=");
        stockBuilder.append(uid);
        stockBuilder.append("&stk=");
        if (stocks != null && stocks.length() > 0)
        {
            stockBuilder.append(stocks);
        }
        stockBuilder.append("&type=");
        stockBuilder.append(auth);

        stockBuilder.append("&pid=");
        stockBuilder.append(pid);
        stockBuilder.append("&name=");
        stockBuilder.append(pname);
        stockBuilder.append("&memid=");

        return stockBuilder.toString();
    }


    /**
     * stocks is sent under the key "cmd".
     */
    public static String AAstrends(String stocks)
    {
        String AAstrends_stk =
            "AAstrends" +
            "?cmd=" +
            stocks;

        return AAstrends_stk;
    }

    public static String AGhistory(String stocks, String queryType, String type, String startTime, String endTime)
    {
        String AGhistory_stk =
            "AGhistory" +
            "?stk=" +
            stocks +
            "&querytype=" +
            queryType +
            "&type=" +
            type +
            "&start=" +
            startTime +
            "&end=" +
            endTime;

        return AGhistory_stk;
    }

    /**
     * kind must be non-null: a non-empty kind sends "type" and drops mids, while an empty kind
     * sends "mids" instead.
     */
    public static String AAsn2stk(String stocks, String s, String kind, String mids, int page, int rankPCNT)
    {
        StringBuilder url = new StringBuilder();
        url.append("AAsn2stk");
        url.append("?pid=");
        url.append(stocks);
        url.append("&sn=");
        url.append(s);

        if( kind.equals("") == false )
        {
            url.append("&type=");
            url.append(kind);
        }
        else
        {
            url.append("&mids=");
            url.append(mids);
        }

        url.append("&page=");
        url.append(page);
        url.append("&pagecnts=");
        url.append(rankPCNT);

        url.append("&charseturl=UTF-8");

        return url.toString();
    }

    public static String AAmatrix(String stocks)
    {
        String AAmatrix_stk =
            "AAmatrix" +
            "?stk=" +
            stocks;

        return AAmatrix_stk;
    }

    /**
     * prefecture is used as the request name and "?" is always added, so an empty type gives just
     * "name?"; type must be non-null.
     */
    public static String Mesg(String prefecture, String type)
    {
        StringBuilder url = new StringBuilder();

        url.append(prefecture);
        url.append("?");

        if (!type.equals(""))
        {
            url.append("type=");
            url.append(type);
        }

        return url.toString();
    }

    public static String RDXSpCMPointType(String prefecture, String stocks, String query)
    {
        return prefecture + "?stks=" + stocks + "&query=" + query;
    }

    public static String RDXSpStockAfter(String prefecture, String stock, String t)
    {
        return prefecture + "?" + "stk=" + stock + "&t=" + t;
    }

    public static String RDXSpStockAfter(String prefecture, String stock)
    {
        return prefecture + "?stk=" + stock;
    }

    public static String RDXSpStockAfterType(String prefecture, String type)
    {
        return prefecture + "?type=" + type;
    }

    /**
     * This overload uses the key "Type" with a capital T, unlike the two-argument form.
     */
    public static String RDXSpStockAfterType(String prefecture, String stock, String type)
    {
        return prefecture + "?stk=" + stock + "&Type=" + type;
    }

    public static String SpPdaStkOddStay(String type)
    {
        return "SpPdaStkOddStay?type=" + type;
    }

    /**
     * Strips a leading STK, Stk or stk from catid; requestAllColumn true sends "cmd=q" with no
     * reset, and false sends "cmd=r" plus "reset=1".
     */
    public static String PJfut(String catid, String temp, String page, boolean requestAllColumn)
    {
        if (catid.startsWith("STK") || catid.startsWith("Stk") || catid.startsWith("stk"))
        {
            catid = catid.substring(3, catid.length());
        }

        StringBuilder stockBuilder = new StringBuilder();
        if (requestAllColumn)
        {
                stockBuilder.append("/PJfut?cmd=q");
                stockBuilder.append("&catid=");
                stockBuilder.append(catid);
                stockBuilder.append("&page=");
                stockBuilder.append(page);
                stockBuilder.append("&temp=");
                stockBuilder.append(temp);
        }
        else
        {
                stockBuilder.append("/PJfut?cmd=r");
                stockBuilder.append("&catid=");
                stockBuilder.append(catid);
                stockBuilder.append("&page=");
                stockBuilder.append(page);
                stockBuilder.append("&temp=");
                stockBuilder.append(temp);
                stockBuilder.append("&reset=1");
        }


        return stockBuilder.toString();
    }

    /**
     * reset is added only when non-null and non-empty.
     */
    public static String PJfutReset(String cmd, String catid, String reset)
           {
               StringBuilder stockBuilder = new StringBuilder();
               stockBuilder.append("/PJfut?cmd=");
               stockBuilder.append(cmd);
               stockBuilder.append("&catid=");
               stockBuilder.append(catid);

               if (reset != null && reset.length() > 0)
               {
                   stockBuilder.append("&reset=");
                   stockBuilder.append(reset);
               }

               return stockBuilder.toString();
           }

    /**
     * page and reset are optional, but fields, temp, sfields and stemp are always added, with a
     * null shown as "null".
     */
    public static String PJfut(String cmd, String catid, String page, String fields, String temp, String sfields, String stemp, String reset)
    {
        StringBuilder stockBuilder = new StringBuilder();

        stockBuilder.append("/PJfut?cmd=");
        stockBuilder.append(cmd);
        stockBuilder.append("&catid=");
        stockBuilder.append(catid);

        if (page != null && page.length() > 0)
        {
            stockBuilder.append("&page=");
            stockBuilder.append(page);
        }

        stockBuilder.append("&fields=");
        stockBuilder.append(fields);
        stockBuilder.append("&temp=");
        stockBuilder.append(temp);
        stockBuilder.append("&sfields=");
        stockBuilder.append(sfields);
        stockBuilder.append("&stemp=");
        stockBuilder.append(stemp);

        if (reset != null && reset.length() > 0)
        {
            stockBuilder.append("&reset=");
            stockBuilder.append(reset);
        }

        return stockBuilder.toString();
    }

    /**
     * catid loses any STK prefix. id "q" sends no reset, "r" sends the given reset, and any other
     * id is sent as "cmd=q" while still including reset.
     */
    public static String PJlist(String id, String catid, String fields, String page, String reset)
    {
        if (catid.startsWith("STK") || catid.startsWith("Stk") || catid.startsWith("stk"))
        {
            catid = catid.substring(3, catid.length());
        }

        StringBuilder stockBuilder = new StringBuilder();

        if (id.equals("q"))
        {
            stockBuilder.append("/PJlist?cmd=");
            stockBuilder.append(id);
            stockBuilder.append("&catid=");
            stockBuilder.append(catid);
            stockBuilder.append("&page=");
            stockBuilder.append(page);
            stockBuilder.append("&fields=");
            stockBuilder.append(fields);
        }
        else if (id.equals("r"))
        {
            stockBuilder.append("/PJlist?cmd=");
            stockBuilder.append(id);
            stockBuilder.append("&catid=");
            stockBuilder.append(catid);
            stockBuilder.append("&page=");
            stockBuilder.append(page);
            stockBuilder.append("&fields=");
            stockBuilder.append(fields);
            stockBuilder.append("&reset=");
            stockBuilder.append(reset);
        }
        else
        {
            stockBuilder.append("/PJlist?cmd=");
            stockBuilder.append("q");
            stockBuilder.append("&catid=");
            stockBuilder.append(catid);
            stockBuilder.append("&page=");
            stockBuilder.append(page);
            stockBuilder.append("&fields=");
            stockBuilder.append(fields);
            stockBuilder.append("&reset=");
            stockBuilder.append(reset);
        }

        return stockBuilder.toString();
    }

    /**
     * A catid with an STK prefix is stripped and never checked against the HT50 to HT53 list.
     */
    public static String PJlist(String catid, String temp, String page, boolean runQuery)
    {
        String  catidTemp = catid,
            tempTemp = temp;

        boolean checkStockListIsIndex = false;

        if (catidTemp.startsWith("STK") || catidTemp.startsWith("Stk") || catidTemp.startsWith("stk"))
        {
            catidTemp = catidTemp.substring(3);

        }
        else if (catid.equals("HT50")    ||
            catid.equals("HT51")    ||
            catid.equals("HT52")    ||
            catid.equals("HT53")
            )
        {
            checkStockListIsIndex = true;
        }

        StringBuilder stockBuilder = new StringBuilder();

        if (runQuery)
        {
            stockBuilder.append("/PJlist?cmd=q");
            stockBuilder.append("&catid=");
            stockBuilder.append(catidTemp);
            stockBuilder.append("&page=");
            stockBuilder.append(page);

            if( checkStockListIsIndex == true )
            {
                stockBuilder.append("&fields=");
                stockBuilder.append(RDXTelegram.STANDARD);
                stockBuilder.append(RDXTelegram.ODD_LOT_QUOTE_FIELD);
            }
            else
            {
                // A null temp sends "fields=STANDARD"; otherwise the temp value is sent under
                // "temp" and no field list is sent.
                stockBuilder.append(tempTemp == null ? "&fields=" : "&temp=");
                stockBuilder.append(tempTemp == null ? RDXTelegram.STANDARD : tempTemp);
            }
        }
        else
        {
            stockBuilder.append("/PJlist?cmd=r");
            stockBuilder.append("&catid=");
            stockBuilder.append(catidTemp);
            stockBuilder.append("&page=");
            stockBuilder.append(page);

            if( checkStockListIsIndex == true )
            {
                stockBuilder.append("&fields=");
                stockBuilder.append(RDXTelegram.STANDARD);
                stockBuilder.append(RDXTelegram.ODD_LOT_QUOTE_FIELD);
            }
            else
            {
                stockBuilder.append(tempTemp == null ? "&fields=" : "&temp=");
                stockBuilder.append(tempTemp == null ? RDXTelegram.STANDARD : tempTemp);
            }

            // The push form adds "reset=1" except when CommonInfo.isTV is set.
            if(CommonInfo.isTV == false)
            {
                stockBuilder.append("&reset=1");
            }
        }

        return stockBuilder.toString();
    }

    public static String PJidx(String id)
    {
        return "/PJidx?" +
               "cmd=" +
               "q" +
               "&mid=" +
               id;
    }

    /**
     * type must be non-null. "2" sends the same codes as OPTEX_MIX, "3", "4" and "5" the same as
     * STOCK_WARRANTS_LIST, and "1" the same as STOCK_FEATURE_LIST; any other type sends no fields.
     */
    public static String PJsubject(String stock, String type)
    {
        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("/PJsubject?cmd=q");

        stockBuilder.append("&stk=");
        stockBuilder.append(stock);
        stockBuilder.append("&type=");
        stockBuilder.append(type);

        if (type.equals("2"))
        {
            stockBuilder.append("&fields=");
            stockBuilder.append("0009,0005,0001,0002,0104,0138");
        }
        else if (type.equals("3")    ||
                type.equals("4")    ||
                type.equals("5"))
        {
            stockBuilder.append("&fields=");
            stockBuilder.append("0001,0009,0002,0113,0110,0107,0104,0138,0139");
        }
        else if (type.equals("1"))
        {
            stockBuilder.append("&fields=");
            stockBuilder.append("0001,0009,0002,0138,0139,0104");
        }

        return stockBuilder.toString();
    }

    /**
     * fields, temp, sfields and stemp are always added, while mw and reset are added only when
     * non-empty.
     */
    public static String PJopt(String cmd, String catid, String mw, String fields, String temp, String sfieldsString, String stemp, String reset)
    {
        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("/PJopt?cmd=");
        stockBuilder.append(cmd);
        stockBuilder.append("&catid=");
        stockBuilder.append(catid);

        stockBuilder.append("&fields=");
        stockBuilder.append(fields);

        stockBuilder.append("&temp=");
        stockBuilder.append(temp);

        stockBuilder.append("&sfields=");
        stockBuilder.append(sfieldsString);

        stockBuilder.append("&stemp=");
        stockBuilder.append(stemp);

        if (mw != null && mw.length() > 0)
        {
            stockBuilder.append("&mw=");
            stockBuilder.append(mw);
        }

        if (reset != null && reset.length() > 0)
        {
            stockBuilder.append("&reset=");
            stockBuilder.append(reset);
        }

        return stockBuilder.toString();
    }

    public static String PJoptReset(String cmd, String catid, String reset)
    {
        StringBuilder stockBuilder = new StringBuilder();
        stockBuilder.append("/PJopt?cmd=");
        stockBuilder.append(cmd);
        stockBuilder.append("&catid=");
        stockBuilder.append(catid);

        if (reset != null && reset.length() > 0)
        {
            stockBuilder.append("&reset=");
            stockBuilder.append(reset);
        }

        return stockBuilder.toString();
    }

    /**
     * Same shape as AAlist except that it sends no "dtype" key.
     */
    public static String AAlistidx(String stocks, int countPerPage, int page, int qType)
    {
        StringBuilder aalist = new StringBuilder();
        aalist.append("AAlistidx");
        aalist.append("?stk=").append(stocks);
        aalist.append("&cnts=").append(countPerPage);
        aalist.append("&edno=").append(page);
        aalist.append("&type=").append(qType);
        return aalist.toString();
    }

    public static String AA5Dtrend(String stocks)
    {
        StringBuilder AA5Dtrend_stk = new StringBuilder();
        AA5Dtrend_stk.append("AA5Dtrend");
        AA5Dtrend_stk.append("?stk=").append(stocks);
        return AA5Dtrend_stk.toString();
    }

    public static String[][] getMarketStocks(String[] stocks)
    {
        // each row: market type, comma separated stocks, flag
        String[][] marketStocks = {{"01", "", "NO"}, {"07", "", "NO"}, {"09", "", "NO"}, {"11", "", "NO"}, {"10", "", "NO"}};

        for (int i = 0; i < stocks.length; i++)
        {
            // Null symbols are skipped; a null array itself throws.
            if (stocks[i] == null)
                continue;

            int market;
            // Suffixes are found anywhere with indexOf, tested in the order .SH/.SZ, .HK, .US,
            // .IF/.IO. A symbol with no dot or an unknown suffix goes to row 0, so {"A", "B.HK"}
            // gives row 0 "A," and row 2 "B.HK,".
            if (stocks[i].indexOf(".") > -1)
            {
                if (stocks[i].indexOf(".SH") > -1 || stocks[i].indexOf(".SZ") > -1)
                {
                    market = 1;
                }
                else if (stocks[i].indexOf(".HK") > -1)
                {
                    market = 2;
                }
                else if (stocks[i].indexOf(".US") > -1)
                {
                    market = 3;
                }
                else if (stocks[i].indexOf(".IF") > -1 || stocks[i].indexOf(".IO") > -1)
                {
                    market = 4;
                }
                else
                {
                    market = 0;
                }
            }
            else
            {
                market = 0;
            }

            // Each symbol is followed by a comma and the third column is left at "NO".
            marketStocks[market][1] = marketStocks[market][1] + stocks[i] + ",";
        }

        return marketStocks;
    }

    /**
     * Stores rdxid in Command.timeout, which the wrap methods then read as a header selector,
     * attaches the name and callback, logs the telegram, and returns NetworkManager.write's
     * result.
     */
    public static int publish(int rdxid, String telegram, String telegramtypeName, ICallback callback)
    {
        Command command = new Command();
        command.serverName = "TACO";
        command.serverType = 1;
        command.timeout = rdxid;
        command.telegram = telegram;
        command.subCommand = telegramtypeName;
        command.callback = callback;
        Log.d("RDXTelegram", "TACO==RDX==" + command.timeout + "==" + telegram);
        return NetworkManager.getInstance().write(command);
    }

    /**
     * Uses RDX_PUSH_ID, so the push header is chosen unless the caller goes through the rdxid
     * overload.
     */
    public static int publish(String telegram, String telegramtypeName, ICallback callback)
    {
        return publish(RDX_PUSH_ID, telegram, telegramtypeName, callback);
    }

    public static int publish(String telegram, ICallback callback)
    {
        return publish(telegram, null, callback);
    }

    /**
     * Wraps url as a minimal HTTP/1.0 or HTTP/1.1 request. Any method other than exactly "POST"
     * takes the GET branch, and method must be non-null.
     */
    public static int publishD2Q(int RDXID, String url, String method, boolean is10, ICallback callback)
    {
        Command command = new Command();
        command.serverName = "TACO";
        command.serverType = 1;
        command.callback = callback;
        StringBuilder builder = new StringBuilder();
        String item = "";
        if (method.equals("POST"))
        {
            // POST needs "path////body": split drops trailing empty parts, so "X////" or text
            // without the separator throws on urlphrases[1], and a body containing "////" is cut
            // at it.
            String[] urlphrases = url.split("////");
            item = urlphrases[0];
            builder.append("POST /");
            builder.append(item);
            if(is10)
                builder.append(" HTTP/1.0\r\n");
            else
                builder.append(" HTTP/1.1\r\n");
            // Content-Length counts UTF-8 bytes rather than characters, so a body of three ASCII
            // letters gives 3 while a multi-byte character adds more than 1.
            builder.append("Content-Length:").append(DataUtil.toUtf8Bytes(urlphrases[1]).length).append("\r\n");
            builder.append("\r\n");
            builder.append(urlphrases[1]);
        }
        else
        {
            // For GET the routing name is the path before '?', and the full url, query included,
            // follows "GET /".
            String tag = "";
            if (url.contains("?"))
            {
                tag = url.substring(0, url.indexOf("?"));
            }
            else
            {
                tag = url;
            }
            item = tag;
            builder.append("GET /");
            builder.append(url);
            if (is10)
                builder.append(" HTTP/1.0\r\n");
            else
                builder.append(" HTTP/1.1\r\n");
            builder.append("\r\n");
        }
        command.telegram = builder.toString();

            // Only RDXID -1 routes by name: the default is RDX_RT_D2Q_ID, and a name in
            // aaCommandNames switches it to RDX_RT_XDB_ID. "AAtick?stk=X" gives 3 and
            // "ADCorp?stk=X" gives 4; any other RDXID is used unchanged.
            if (RDXID == -1)
            {
            boolean sent = false;
            command.timeout = RDX_RT_D2Q_ID;
            for (int i = 0; i < aaCommandNames.length; i++)
            {
                if (aaCommandNames[i].equals(item))
                {
                    sent = true;
                    break;
                }
            }
            if (sent == true)
                {
                sent = false;
                for (int i = 0; i < aaCommandNames.length; i++)
                {
                    if (aaCommandNames[i].equals(item) == true)
                    {
                        sent = true;
                        command.timeout = RDX_RT_XDB_ID;
                        break;
                    }
                }
            }
        }
        else
            {
            command.timeout = RDXID;
        }
        Log.d("RDXTelegram", "TACO==RDX==" + command.timeout + "==" + command.telegram);
        return NetworkManager.getInstance().write(command);
    }

    /**
     * Uses RDX_RT_D2Q_ID, so name-based routing happens only when the rdxid overload is given -1.
     */
    public static int postD2Q(String url, ICallback callback)
    {
        return publishD2Q(RDXTelegram.RDX_RT_D2Q_ID, url, "POST", false, callback);
    }

    public static int postD2Q(int rdxid, String url, ICallback callback)
    {
        return publishD2Q(rdxid, url, "POST", false, callback);
    }

    public static int getD2Q(String url, ICallback callback)
    {
        return publishD2Q(RDXTelegram.RDX_RT_D2Q_ID, url, "GET", false, callback);
    }

    public static int getD2Q(String url, boolean is10, ICallback callback)
    {
        return publishD2Q(RDXTelegram.RDX_RT_D2Q_ID, url, "GET", is10, callback);
    }

    public static int getD2Q(int rdxid, String url, ICallback callback)
    {
        return publishD2Q(rdxid, url, "GET", false, callback);
    }

    /**
     * Sends only the package number, the same Command.packageNo field that wrapWithPackageNo
     * writes into bytes 6 to 9, for NetworkManager to cancel.
     */
    public static void cancel(int packageNo)
    {
        Command command = new Command();
        command.serverName = "TACO";
        command.serverType = 1;
        command.packageNo = packageNo;
        NetworkManager.getInstance().cancel(command);
    }

    /**
     * A null code returns 1 without asking NetworkManager. Codes are grouped onto SEAuthorized
     * indexes 0 to 5, so "HK" and "09" both ask index 1; matching is exact, so "hk" falls through
     * to the default of 1.
     */
    public static byte getAuthority(String code)
    {
        if(code == null)
        {
            return 1;
        }
        NetworkManager connector = NetworkManager.getInstance();
        byte authority;
        if(code.equals("1") || code.equals("2") || code.equals("3") ||
            code.equals("4") || code.equals("TW") || code.equals("6"))
        {
            authority = connector.SEAuthorized(0);
        }
        else if(code.equals("05") || code.equals("AB"))
        {
            authority = connector.SEAuthorized(5);
        }
        else if(code.equals("07") || code.equals("08") || code.equals("CN"))
        {
            authority = connector.SEAuthorized(2);
        }
        else if(code.equals("09") || code.equals("HK"))
        {
            authority = connector.SEAuthorized(1);
        }
        else if(code.equals("10") || code.equals("OF"))
        {
            authority = connector.SEAuthorized(4);
        }
        else if(code.equals("11") || code.equals("12") || code.equals("13") || code.equals("US"))
        {
            authority = connector.SEAuthorized(3);
        }
        else
        {
            authority = 1;
        }
        return authority;
    }

    /**
     * Accepts only the numeric market codes used in getMarketStocks rows; "05" is not listed here
     * and returns 1 like any unknown code.
     */
    public static byte getAuthorityByType(String code)
    {
        byte authority;

        if (code == null)
        {
            authority = 1;
        }
        else
        {
            if (code.equals("01"))
            {
                authority = NetworkManager.getInstance().SEAuthorized(0);
            }
            else if (code.equals("07"))
            {
                authority = NetworkManager.getInstance().SEAuthorized(2);
            }
            else if (code.equals("09"))
            {
                authority = NetworkManager.getInstance().SEAuthorized(1);
            }
            else if (code.equals("11") || code.equals("12") || code.equals("13") )
            {
                authority = NetworkManager.getInstance().SEAuthorized(3);
            }
            else if(code.equals("10"))
            {
                authority = NetworkManager.getInstance().SEAuthorized(4);
            }
            else
            {
                authority = 1;
            }
        }
        return authority;
    }

    /**
     * Uses the same suffix order as getMarketStocks; a dotted symbol with an unknown suffix asks
     * index 0, the same as a symbol without a dot.
     */
    public static byte getAuthorityByIDCode(String idcode)
    {
        byte authority;

        if (idcode == null)
        {
            authority = 1;
        }
        else
        {
            if (idcode.indexOf(".") > -1)
            {
                if (idcode.indexOf(".SH") > -1 || idcode.indexOf(".SZ") > -1)
                {
                    authority = NetworkManager.getInstance().SEAuthorized(2);
                }
                else if (idcode.indexOf(".HK") > -1)
                {
                    authority = NetworkManager.getInstance().SEAuthorized(1);
                }
                else if (idcode.indexOf(".US") > -1)
                {
                    authority = NetworkManager.getInstance().SEAuthorized(3);
                }
                else if (idcode.indexOf(".IF") > -1 || idcode.indexOf(".IO") > -1)
                {
                    authority = NetworkManager.getInstance().SEAuthorized(4);
                }
                else
                {
                    authority = NetworkManager.getInstance().SEAuthorized(0);
                }
            }
             else
             {
                 authority = NetworkManager.getInstance().SEAuthorized(0);
             }
        }
        return authority;
    }

    /**
     * idcode must be non-null. Authority is looked up as in getAuthorityByIDCode, and then name
     * decides between the XDB and push/D2Q ids.
     */
    public static int getServiceIDByIDCode(String idcode, String name)
    {
        int SID;

        NetworkManager instance = NetworkManager.getInstance();

        byte authority;
        if (idcode.indexOf(".") > -1)
        {
            if (idcode.indexOf(".SH") > -1 || idcode.indexOf(".SZ") > -1)
            {
                authority = instance.SEAuthorized(2);
            }
            else if (idcode.indexOf(".HK") > -1)
            {
                authority = instance.SEAuthorized(1);
            }
            else if (idcode.indexOf(".US") > -1)
            {
                authority = instance.SEAuthorized(3);
            }
            else if (idcode.indexOf(".IF") > -1 ||
                     idcode.indexOf(".IO") > -1)
            {
                authority = instance.SEAuthorized(4);
            }
            else
            {
                authority = instance.SEAuthorized(0);
            }
        }
        else
        {
            authority = instance.SEAuthorized(0);
        }

        boolean isAaCommand = false;
        String[] commandnames = aaCommandNames;
        for (int i = 0; i < commandnames.length; i++)
        {
            if (commandnames[i].equals(name))
            {
                isAaCommand = true;
                break;
            }
        }

        // Authority 0 gives 0 and 2 gives the delayed id, while any other value gives the
        // real-time id. "B.HK" with name "AAtick" and SEAuthorized(1) returning 2 gives
        // RDX_DELAY_XDB_ID (6).
        if (isAaCommand == true)
        {
            if (authority == 0)
            {
                SID = 0;
            }
            else if (authority == 2)
            {
                SID = RDX_DELAY_XDB_ID;
            }
            else
            {
                SID = RDX_RT_XDB_ID;
            }
        }
        else
        {
            // Non-AA requests use RDX_DELAY_PUSH_ID for authority 2 but RDX_RT_D2Q_ID for the
            // real-time case, and 0 for authority 0.
            if (authority == 0)
            {
                SID = 0;
            }
            else if (authority == 2)
            {
                SID = RDX_DELAY_PUSH_ID;
            }
            else
            {
                SID = RDX_RT_D2Q_ID;
            }
        }

        return SID;
    }
}
