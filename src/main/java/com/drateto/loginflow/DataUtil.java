/*
 * Static helpers for the login flow: little-endian byte conversion, GMT+8 timestamp formatting and
 * parsing, encrypted copies of files in app-private storage, parsing of the server configuration
 * JSON into a FlowConfig, and building outgoing packets. buildPacket is the main request path. It
 * turns a Command's telegram into a NUL-terminated UTF-8 body and compresses it. It then prefixes
 * either a BaseSocket header (server "TP") or the 16-byte header from buildHeader plus a service
 * block. The save helpers and loadEncryptedFile name files by encrypting the logical name with
 * CryptUtil, so a name saved by one is read back by passing the same name to loadEncryptedFile.
 * The only shared state is the static token read through getToken.
 */
package com.drateto.loginflow;

import android.content.Context;

import com.google.gson.Gson;
import com.drateto.finance.sqlite.util.CryptUtil;
import com.drateto.finance.sqlite.util.IOUtility;
import com.drateto.loginflow.flow.FlowConfig;
import com.drateto.network.BaseSocket;
import com.drateto.network.Command;
import com.drateto.network.NetworkManager;
import com.drateto.util.Zstd;
import com.drateto.variable.object.IVariableFunction;
import com.drateto.variable.object.mtf.Quoteformat;
import com.drateto.variable.utility.STKItemUtility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 取得登入流程中服務器傳來的資料，加以分析解開封包。
 *
 */
public class DataUtil {
    /**
     * Shared by every caller of the class; getToken maps an unset (null) value to an empty string.
     */
    public static String token;

    /**
     * Splits n into four bytes, lowest first (little-endian); 258 gives {0x02, 0x01, 0x00, 0x00},
     * and readInt reverses it. Negative values keep their two's-complement bits, so -1 gives four
     * 0xFF bytes.
     */
    public static byte[] intToBytes(int n) {
        return new byte[]{(byte) (n & 0xff), (byte) (n >> 8 & 0xff), (byte) (n >> 16 & 0xff),
                (byte) (n >> 24 & 0xff)};
    }

    /**
     * 轉換Timestamp 時間格式
     *
     * @return YYYYMMddHHmmss 格式
     */
    public static String formatTimeWithOffset(long offsetMs) {
        // Takes the current time plus offsetMs in the fixed GMT+8 zone, whatever the device zone
        // is, so a negative offset moves back in time.
        StringBuffer buffer = new StringBuffer();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        Date date = new Date();
        date.setTime(System.currentTimeMillis() + offsetMs);
        calendar.setTime(date);

        buffer.delete(0, buffer.length());
        // The year is appended without padding, so the 14-character yyyyMMddHHmmss form holds only
        // for four-digit years.
        buffer.append(calendar.get(Calendar.YEAR));

        // Calendar months are zero-based, hence the +1; this and each field below gets a leading
        // zero below 10 so every field is two digits, e.g. hour 7 becomes "07".
        if (calendar.get(Calendar.MONTH) + 1 < 10) {
            buffer.append("0");
        }
        buffer.append(Integer.toString(calendar.get(Calendar.MONTH) + 1));

        if (calendar.get(Calendar.DATE) < 10) {
            buffer.append("0");
        }
        buffer.append(Integer.toString(calendar.get(Calendar.DATE)));

        if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
            buffer.append("0");
        }
        buffer.append(calendar.get(Calendar.HOUR_OF_DAY));

        if (calendar.get(Calendar.MINUTE) < 10) {
            buffer.append("0");
        }
        buffer.append(calendar.get(Calendar.MINUTE));

        if (calendar.get(Calendar.SECOND) < 10) {
            buffer.append("0");
        }
        buffer.append(calendar.get(Calendar.SECOND));

        // The output is the layout parseTimeToMillis expects, and both use GMT+8, so parsing it
        // gives back the shifted instant truncated to whole seconds.
        return buffer.toString();
    }

    /**
     * Reads two bytes, low byte first; masking with 0xFF keeps each byte unsigned, so the result
     * is 0 to 65535, e.g. bytes {0x34, 0x12} give 0x1234 (4660). startIndex + 1 must be inside the
     * array or it throws ArrayIndexOutOfBoundsException.
     */
    public static int readUnsignedShort(byte[] b, int startIndex) {
        return ((b[startIndex + 0] & 0xFF) << 0)
                |
                ((b[startIndex + 1] & 0xFF) << 8);
    }

    /**
     * Copies the file at srcFilePath into app-private storage, encrypted with CryptUtil, under the
     * encrypted form of a fixed name, so loadEncryptedFile with that same name reads it back.
     * MODE_PRIVATE replaces earlier content, so when readBytes returns null the stored file is
     * left empty.
     */
    public static void saveRobotPortfolio(Context context, String srcFilePath) {
        try (FileOutputStream outputFile = context.openFileOutput(CryptUtil
                .encryptString("MTFRobotPortfolio"), Context.MODE_PRIVATE)) {

            // Any exception while reading, encrypting or writing is reported through the context,
            // which must implement IVariableFunction or the catch block itself throws
            // ClassCastException.
            byte[] buf = STKItemUtility.readBytes(srcFilePath);
            if (buf != null) {
                outputFile.write(CryptUtil.encryptByte(buf));
                outputFile.flush();
                outputFile.close();
            }

        } catch (Exception e) {
            ((IVariableFunction) context).fileSave_Error(e, srcFilePath);
            e.printStackTrace();
        }
    }

    /**
     * 將yyyyMMddHHmmss 格式的時間轉換為linux timeStamp
     *
     * @param Time yyyyMMddHHmmss
     * @return 毫秒時間戳
     */
    public static long parseTimeToMillis(String Time) {
        // Needs at least 14 digits in yyyyMMddHHmmss order; a shorter string throws
        // StringIndexOutOfBoundsException and non-digits throw NumberFormatException.
        int year = Integer.parseInt(Time.substring(0, 4));
        int month = Integer.parseInt(Time.substring(4, 6));
        int date = Integer.parseInt(Time.substring(6, 8));
        int hour = Integer.parseInt(Time.substring(8, 10));
        int min = Integer.parseInt(Time.substring(10, 12));
        int second = Integer.parseInt(Time.substring(12, 14));
        TimeZone gmtZone = TimeZone.getTimeZone("GMT+8");
        // The calendar starts at the current time, so any field not set below keeps its current
        // value; a month outside 1 to 12 matches no branch and leaves the current month in place.
        Calendar calendar = Calendar.getInstance(gmtZone);
        calendar.set(Calendar.YEAR, year);
        // Maps the 1-based month to Calendar's zero-based constant, e.g. 1 to JANUARY (0).
        if (month == 1) {
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
        } else if (month == 2) {
            calendar.set(Calendar.MONTH, Calendar.FEBRUARY);
        } else if (month == 3) {
            calendar.set(Calendar.MONTH, Calendar.MARCH);
        } else if (month == 4) {
            calendar.set(Calendar.MONTH, Calendar.APRIL);
        } else if (month == 5) {
            calendar.set(Calendar.MONTH, Calendar.MAY);
        } else if (month == 6) {
            calendar.set(Calendar.MONTH, Calendar.JUNE);
        } else if (month == 7) {
            calendar.set(Calendar.MONTH, Calendar.JULY);
        } else if (month == 8) {
            calendar.set(Calendar.MONTH, Calendar.AUGUST);
        } else if (month == 9) {
            calendar.set(Calendar.MONTH, Calendar.SEPTEMBER);
        } else if (month == 10) {
            calendar.set(Calendar.MONTH, Calendar.OCTOBER);
        } else if (month == 11) {
            calendar.set(Calendar.MONTH, Calendar.NOVEMBER);
        } else if (month == 12) {
            calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        }
        // Calendar is lenient by default, so out-of-range values roll over instead of failing,
        // e.g. day 32 lands in the following month.
        calendar.set(Calendar.DAY_OF_MONTH, date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, second);
        // Clearing milliseconds makes the result depend only on the string, not on when the call
        // runs.
        calendar.set(Calendar.MILLISECOND, 0);
        Date time = calendar.getTime();
        return time.getTime();
    }

    /**
     * Returns null only if UTF-8 were unsupported; a null source throws NullPointerException, and
     * buildPacket uses the result directly.
     */
    public static byte[] toUtf8Bytes(String source) {
        byte[] temp = null;
        try {
            temp = source.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        return temp;
    }

    /**
     * Same encrypted-copy steps and error reporting as saveRobotPortfolio, but under a different
     * fixed file name.
     */
    public static void savePortfolioV2(Context context, String srcPath) {
        try (FileOutputStream outputFile = context.openFileOutput(
                CryptUtil.encryptString("MTFPortfolioV2"),
                Context.MODE_PRIVATE)) {

            byte[] buf = STKItemUtility.readBytes(srcPath);
            if (buf != null) {
                outputFile.write(CryptUtil.encryptByte(buf));
                outputFile.flush();
                outputFile.close();
            }
        } catch (Exception e) {
            ((IVariableFunction) context).fileSave_Error(e, srcPath);
            e.printStackTrace();
        }
    }

    /**
     * 取得server 設定
     * @param serverInfo 封包資料
     * @return 封包資料內容
     */
    public static FlowConfig parseServerConfig(String serverInfo) {
        // Null or empty input gives null, and so does any JSON error inside the try block, such as
        // a quote entry without "name"; callers cannot tell the two cases apart.
        if (serverInfo == null || serverInfo.length() <= 0) {
            return null;
        }
        FlowConfig config = new FlowConfig();

        try {
            JSONObject serverInfoObject = new JSONObject(serverInfo);
            // The serverIp field receives the response code, defaulting to "99999" when absent;
            // only "00000" (any case) leads to the rest being parsed, otherwise the config holds
            // just this code.
            config.serverIp = serverInfoObject.optString("code", "99999");

            if (config.serverIp.equalsIgnoreCase("00000")) {
                /** 更新資訊 */
                if (serverInfoObject.has("app")) {
                    JSONObject appObject = serverInfoObject.getJSONObject("app");
                    // The app "ver" string is parsed into retryCount; a non-numeric value throws
                    // and makes the whole method return null.
                    config.retryCount = Integer.parseInt(appObject.optString("ver", "0"));
                    appObject.optString("vn", "");
                    appObject.optString("enforce", "");
                    appObject.optString("url", "");
                    appObject.optString("desc", "");
                }

                /** 反查*/
                if (serverInfoObject.has("server_location")) {
                    // lastLogin is set only when the key exists; the tf and tfb handling below
                    // keeps only entries whose "sl" equals it.
                    config.lastLogin = serverInfoObject.optString("server_location", "1");
                }

                // Keys are visited in this array order and messageMap is a LinkedHashMap, so map
                // order follows this list; absent keys and empty arrays add nothing.
                String[] loginID;
                loginID = new String[]{"tf", "tfb", "braum", "quote", "cdn", "ma", "ad", "ai",
                        "multi_ann", "ba", "pp", "im", "proxy", "sdk", "sks"};

                config.messageMap = new LinkedHashMap<>();

                for (int i = 0; i < loginID.length; i++) {
                    if (serverInfoObject.has(loginID[i])) {
                        JSONArray tempArray = serverInfoObject.getJSONArray(loginID[i]);
                        if (tempArray != null && tempArray.length() > 0) {
                            // Quote entries are stored under their own "name" rather than under
                            // "quote"; a repeated name replaces the earlier ip array.
                            if (loginID[i].equals("quote")) {
                                for (int j = 0; j < tempArray.length(); j++) {
                                    JSONObject quoteJSONObject = tempArray.getJSONObject(j);
                                    String name = quoteJSONObject.getString("name");
                                    JSONArray tempJSONArray = quoteJSONObject.getJSONArray("ip");
                                    String[] tempStringArray = new String[tempJSONArray.length()];
                                    for (int k = 0; k < tempJSONArray.length(); k++) {
                                        tempStringArray[k] = tempJSONArray.optString(k, "");
                                    }
                                    config.messageMap.put(name, tempStringArray);
                                }
                            } else if (loginID[i].equals("tf")) {
                                // Every tf ip goes into "getinfo" in input order, while only ips
                                // whose site matches lastLogin are appended to "tf". With
                                // lastLogin "1" and entries (sl 1, A), (sl 2, B), (sl 1, C), "tf"
                                // becomes [A, C] and "getinfo" [A, B, C]; if no site matches, "tf"
                                // is not set.
                                ArrayList<String> ipList = new ArrayList<>();
                                for (int j = 0; j < tempArray.length(); j++) {
                                    JSONObject tfJSONObject = tempArray.getJSONObject(j);
                                    String site = tfJSONObject.getString("sl");
                                    String ip = tfJSONObject.getString("ip");
                                    ipList.add(ip);
                                    if (site.equals(config.lastLogin)) {
                                        String[] tfIps;
                                        if (config.messageMap.containsKey("tf")) {
                                            // Arrays from the map cannot grow, so the array is
                                            // copied into a list, the ip appended and the list
                                            // converted back.
                                            List tempList = new ArrayList(Arrays
                                                    .asList(config.messageMap.get("tf")));
                                            tempList.add(ip);
                                            tfIps =
                                                    (String[]) tempList.toArray(new String[tempList
                                                            .size()]);
                                            config.messageMap.put("tf", tfIps);
                                        } else {
                                            tfIps = new String[1];
                                            tfIps[0] = ip;
                                        }
                                        config.messageMap.put("tf", tfIps);
                                    }
                                }
                                config.messageMap.put("getinfo",
                                        ipList.toArray(new String[ipList.size()]));
                            } else if (loginID[i].equals("tfb")) {
                                // Same selection as tf, writing matching ips to "tfb" and all ips
                                // to "getinfoSocket".
                                ArrayList<String> ipList = new ArrayList<>();
                                for (int j = 0; j < tempArray.length(); j++) {
                                    JSONObject tfJSONObject = tempArray.getJSONObject(j);
                                    String site = tfJSONObject.getString("sl");
                                    String ip = tfJSONObject.getString("ip");
                                    ipList.add(ip);
                                    if (site.equals(config.lastLogin)) {
                                        if (config.messageMap.containsKey(loginID[i])) {
                                            List tempList = new ArrayList(Arrays
                                                    .asList(config.messageMap.get(loginID[i])));
                                            tempList.add(ip);
                                            String[] tempArr =
                                                    (String[]) tempList.toArray(new String[tempList
                                                            .size()]);
                                            config.messageMap.put(loginID[i], tempArr);
                                        } else {
                                            String[] data = new String[1];
                                            data[0] = ip;
                                            config.messageMap.put(loginID[i], data);
                                        }
                                    }
                                }
                                config.messageMap.put("getinfoSocket",
                                        ipList.toArray(new String[ipList.size()]));
                            } else if (loginID[i].equals("sdk")) {
                                // Each sdk entry becomes "ip,env", e.g. ip X and env Y give "X,Y";
                                // a missing key throws and the method returns null.
                                String[] sdk = new String[tempArray.length()];
                                for (int j = 0; j < tempArray.length(); j++) {
                                    JSONObject sdkObject = tempArray.getJSONObject(j);
                                    sdk[j] = sdkObject.getString("ip");
                                    sdk[j] = sdk[j] + "," + sdkObject.getString("env");
                                }
                                config.messageMap.put("sdk", sdk);
                            } else {
                                // Remaining keys are stored under their own name as string arrays,
                                // each element read with optString in input order.
                                String[] loginserver = new String[tempArray.length()];
                                for (int j = 0; j < tempArray.length(); j++) {
                                    loginserver[j] = tempArray.optString(j, "");
                                }
                                config.messageMap.put(loginID[i], loginserver);
                            }
                        }
                    }
                }

                if (serverInfoObject.has("trade")) {
                    // errorMap is created only when "trade" exists. Each entry maps its "name"
                    // (empty if absent) to its ip strings; entries with no ips are skipped and a
                    // repeated name replaces the earlier one.
                    config.errorMap = new LinkedHashMap<>();
                    JSONArray tradearray = serverInfoObject.getJSONArray("trade");
                    if (tradearray != null && tradearray.length() > 0) {
                        for (int i = 0; i < tradearray.length(); i++) {
                            JSONObject tempJSONObject = tradearray.optJSONObject(i);
                            String name = "";
                            name = tempJSONObject.optString("name", "");
                            JSONArray tempTradeArray = tempJSONObject.getJSONArray
                                    ("ip");
                            if (tempTradeArray.length() > 0) {
                                String[] data = new String[tempTradeArray.length()];
                                for (int j = 0; j < tempTradeArray.length(); j++) {
                                    data[j] = tempTradeArray.optString(j, "");
                                }
                                config.errorMap.put(name, data);
                            }
                        }
                    }
                }
                /** 電信資訊 */
                JSONObject telecomJSONObject = serverInfoObject.optJSONObject("telecom");
                // Each flag is true for any value other than "0", and an absent key counts as "0";
                // the string fields stay null when their key is missing.
                if (telecomJSONObject != null) {
                    config.maintenance = !telecomJSONObject.optString("rent", "0").equals("0");
                    config.version = telecomJSONObject.optString("sno", null);
                    config.downloadUrl = telecomJSONObject.optString("url", null);
                    config.notifyMessage = telecomJSONObject.optString("msg", null);
                    config.allowSkip = !telecomJSONObject.optString("try", "0").equals("0");
                    config.loggedIn = !telecomJSONObject.optString("confirm", "0")
                            .equals("0");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return config;
    }

    /**
     * Decodes byteCount bytes from offset as UTF-8 and trims the ends, which also strips NUL
     * terminators because trim removes every char up to a space. An out-of-range offset or count,
     * or a null array, is caught as a RuntimeException and yields "".
     */
    public static String decodeUtf8(byte[] bytes, int offset, int byteCount) {
        String value;
        try {
            value = new String(bytes, offset, byteCount, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            value = "";
        } catch (RuntimeException re) {
            value = "";
        }
        return value.trim();
    }

    /**
     * Keeps null as null instead of the "" that decodeUtf8 would give for it.
     */
    public static String bytesToString(byte[] bytes) {
        return bytes == null ? null : decodeUtf8(bytes, 0, bytes.length);
    }

    /**
     * GUNZIP
     **/
    public static byte[] gunzip(byte[] data) throws IOException {
        // Decompresses a whole gzip byte array in 256-byte steps; input not in gzip format makes
        // GZIPInputStream throw an IOException, which reaches the caller.
        ByteArrayOutputStream baos = null;
        byte[] newdata = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        baos = new ByteArrayOutputStream();

        GZIPInputStream zis = new GZIPInputStream(bais, 256);

        byte[] buf = new byte[256];
        int len;

        while ((len = zis.read(buf)) != -1) {
            baos.write(buf, 0, len);
        }

        zis.close();
        bais.close();
        newdata = baos.toByteArray();
        return newdata;
    }

    /**
     * Opens the private file named by encrypting path, the same naming rule the save methods use,
     * and returns its decrypted bytes; any failure, including a missing file, returns null.
     */
    public static byte[] loadEncryptedFile(Context activity, String path) {
        try {
            FileInputStream inFile = activity.openFileInput(CryptUtil.encryptString(path));
            // available() is taken as the whole file size and the bytes are read in a single call.
            byte[] buf = new byte[inFile.available()];
            inFile.read(buf);
            inFile.close();
            return CryptUtil.decryptByte(buf);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * General form of the fixed-name savers: reads srcPath through IOUtility instead of
     * STKItemUtility and stores it encrypted under fileName; errors go to fileSave_Error, so the
     * context must implement IVariableFunction.
     */
    public static void saveEncryptedFile(Context context, String fileName, String srcPath) {
        try (FileOutputStream outputFile = context.openFileOutput(
                CryptUtil.encryptString(fileName),
                Context.MODE_PRIVATE)) {

            byte[] buf = IOUtility.readBytes(srcPath);
            if (buf != null) {
                outputFile.write(CryptUtil.encryptByte(buf));
                outputFile.flush();
                outputFile.close();
            }
        } catch (Exception e) {
            ((IVariableFunction) context).fileSave_Error(e, srcPath);
            e.printStackTrace();
        }
    }

    /**
     * 解析 QuoteFormat
     */
    public static Quoteformat parseQuoteFormat(String strJson) {
        // Malformed JSON or a type mismatch returns null; Gson also returns null for a null input
        // string.
        try {
            Gson gson = new Gson();
            return gson.fromJson(strJson, Quoteformat.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Always 16 bytes: the fixed four-byte magic head, then packageNo, bodyLength and command,
     * each little-endian as intToBytes lays them out. For packageNo 1, bytes 4 to 7 are {0x01, 0,
     * 0, 0}.
     */
    public static byte[] buildHeader(int packageNo, int bodyLength, int command) {
        return new byte[]{
                /** Magic Head */
                0x25, 0x39, 0x28, 0x40, /** package no */
                (byte) (packageNo & 0xFF), (byte) (packageNo >> 8 & 0xFF),
                (byte) (packageNo >> 16 & 0xFF), (byte) (packageNo >> 24 & 0xFF),
                /** body length */
                (byte) (bodyLength & 0xFF), (byte) (bodyLength >> 8 & 0xFF),
                (byte) (bodyLength >> 16 & 0xFF),
                (byte) (bodyLength >> 24 & 0xFF), /** command */
                (byte) (command & 0xFF), (byte) (command >> 8 & 0xFF),
                (byte) (command >> 16 & 0xFF),
                (byte) (command >> 24 & 0xFF)};
    }

    /**
     * 構築傳給 Server 端的封包
     *
     * @param command 封包內容
     * @param zipFlag 選擇壓縮方式
     * @return 壓縮後封包
     * @throws IOException
     */
    public static byte[] buildPacket(Command command, int zipFlag) throws IOException {
        // Only server name "TP" takes this branch; every other server uses the service-block
        // format further down. serverName must not be null.
        if (command.serverName.equals("TP")) {
            byte[] zipedData = null;
            byte[] origBody = null;

            // A NUL terminator is appended before encoding, so origBody's length counts it, e.g.
            // telegram "abc" gives 4 bytes.
            String commandString = command.telegram + '\0';
            byte[] rawData = toUtf8Bytes(commandString);
            origBody = rawData;

            Command.EncryptMode encryptMode = command.encryptMode;
            Command.ZipMode zipMode = command.zipMode;

            byte[] encryptData = rawData.clone();

            if (encryptMode == Command.EncryptMode.NO_ENCRYPT) {
                encryptData = rawData; // not encrypt
            }

            // NO_ZIP sends the bytes unchanged, ZSTD and ZLIB compress them, and any other mode
            // throws UnsupportedOperationException before a header is built.
            if (zipMode == Command.ZipMode.NO_ZIP) {
                zipedData = encryptData;

            } else if (zipMode == Command.ZipMode.ZSTD) {
                byte[] zstdData = Zstd.compress(encryptData);
                zipedData = zstdData;
            } else if (zipMode != Command.ZipMode.ZLIB) {
                throw new UnsupportedOperationException("The compress mode " + zipMode +
                        " not support!");
            } else {
                Deflater compress = new Deflater();
                compress.reset();
                compress.setInput(encryptData);
                compress.finish();
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream bos = new ByteArrayOutputStream(encryptData.length);
                try {
                    // Deflate runs until finished, writing each chunk of up to 1024 bytes; on an
                    // exception the uncompressed data is sent instead, while the header still
                    // reports the chosen zipMode.
                    while (!compress.finished()) {
                        int numBytes = compress.deflate(buffer);
                        bos.write(buffer, 0, numBytes);
                    }
                    zipedData = bos.toByteArray();
                } catch (Exception e) {
                    zipedData = encryptData;
                    e.printStackTrace();
                } finally {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                compress.end();
            }
            int dataLength = 0;
            byte[] headerBytes = null;

            // Commands 1 and 3 get a push header carrying service "regPush" or "unPush" plus the
            // password and token; all others get a normal header with the function id
            // NetworkManager maps from the telegram. Both headers record the compressed and
            // original body lengths.
            if (command.command == 1
                    || command.command == 3) {
                String serviceName;
                if (command.command == 1) {
                    serviceName = "regPush";
                } else {
                    serviceName = "unPush";
                }
                headerBytes = BaseSocket.buildPushPacketHeader(command.packageNo,
                        53, zipedData.length, origBody.length,
                        serviceName, encryptMode.getValue(), zipMode.getValue(), "0",
                        command.password, command.token);
            } else {
                String funcId = NetworkManager.getInstance().getTPFuncId(command.telegram);
                headerBytes = BaseSocket.buildPacketHeader(command.packageNo,
                        53, zipedData.length, origBody.length, "T", funcId,
                        encryptMode.getValue(), zipMode.getValue(), "0");

            }

            // The packet is the header followed directly by the possibly compressed body.
            dataLength = headerBytes.length + zipedData.length;
            byte[] dataByte = new byte[dataLength];
            System.arraycopy(headerBytes, 0, dataByte, 0, headerBytes.length);
            System.arraycopy(zipedData, 0, dataByte, headerBytes.length, zipedData.length);
            return dataByte;
        }

        // Non-TP path: the body is always deflated here, whatever zipFlag says; zipFlag is only
        // written into the first body byte.
        String commandString = command.telegram + '\0';
        byte[] encryptBody = toUtf8Bytes(commandString);
        // This length counts the NUL terminator, like the TP path's original length.
        byte[] encryptBodyLength = intToBytes(encryptBody.length);

        /** compress */
        byte[] compressBody = null;
        Deflater compress;
        compress = new Deflater();
        compress.setInput(encryptBody);
        compress.finish();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024 * 8];
        int numBytes;

        // Loops until the deflater has emitted all output, up to 8 KB per call.
        while (!compress.finished()) {
            numBytes = compress.deflate(buf);
            bos.write(buf, 0, numBytes);
        }

        compress.end();
        compressBody = bos.toByteArray();
        byte[] compressBodyLength = intToBytes(compressBody.length);

        /** Service */
        int i = 0; // 管理byte[] index
        // Each known address becomes its ASCII name plus a NUL, so the array is one byte longer
        // than the name. An address outside this list leaves service null, and the service.length
        // read below then throws NullPointerException.
        byte[] service = null;
        String strService = command.address;

        if (strService.equals("JAVA")) {
            service = new byte[5];
            // 0x4A,0x41,0x56,0x41
            service[i++] = 0x4A; // J
            service[i++] = 0x41; // A
            service[i++] = 0x56; // V
            service[i++] = 0x41; // A
            service[i++] = 0x00; // null
        } else if (strService.equals("STK")) {
            service = new byte[4];
            // 0x53,0x54,0x4B
            service[i++] = 0x53; // S
            service[i++] = 0x54; // T
            service[i++] = 0x4B; // K
            service[i++] = 0x00; // null
        } else if (strService.equals("TDATA")) {
            service = new byte[6];
            service[i++] = 0x54;// T
            service[i++] = 0x44;// D
            service[i++] = 0x41;// A
            service[i++] = 0x54;// T
            service[i++] = 0x41;// A
            service[i++] = 0x00;// null
        } else if (strService.equals("MIT")) {
            service = new byte[4];
            // 0x4D,0x49,0x54
            service[i++] = 0x4D; // M
            service[i++] = 0x49; // I
            service[i++] = 0x54; // T
            service[i++] = 0x00; // null
        } else if (strService.equals("UTIL")) {
            service = new byte[5];
            // 0x55,0x54,0x49,0x4C
            service[i++] = 0x55; // U
            service[i++] = 0x54; // T
            service[i++] = 0x49; // I
            service[i++] = 0x4C; // L
            service[i++] = 0x00; // null
        } else if (strService.equals("TOOL")) {
            service = new byte[5];
            // 0x54,0x4F,0x4F,0x4C
            service[i++] = 0x54; // T
            service[i++] = 0x4F; // O
            service[i++] = 0x4F; // O
            service[i++] = 0x4C; // L
            service[i++] = 0x00; // null
        } else if (strService.equals("AUTH")) {
            service = new byte[5];
            // 0x41,0x55,0x54,0x48
            service[i++] = 0x41; // A
            service[i++] = 0x55; // U
            service[i++] = 0x54; // T
            service[i++] = 0x48; // H
            service[i++] = 0x00; // null
        } else if (strService.equals("SYS")) {
            service = new byte[4];
            // 0x53,0x59,0x53
            service[i++] = 0x53; // S
            service[i++] = 0x59; // Y
            service[i++] = 0x53; // S
            service[i++] = 0x00; // null
        } else if (strService.equals("STK1")) {
            service = new byte[5];
            // 0x53,0x54,0x4B,0x31
            service[i++] = 0x53; // S
            service[i++] = 0x54; // T
            service[i++] = 0x4B; // K
            service[i++] = 0x31; // 1
            service[i++] = 0x00; // null
        }

        // Only the low byte of this length is written below, which holds these names of at most 6
        // bytes.
        byte[] serviceNameLength = intToBytes(service.length);
        /** body */
        i = 0; // 管理byte[] index
        // The 11 fixed bytes are zip flag 1, name length 1, original length 4, compressed length 4
        // and content type 1. Example: "JAVA" (5 bytes) with 20 compressed bytes gives a 36-byte
        // body and, with the 16-byte header, a 52-byte packet.
        byte[] bodyByte = new byte[11 + compressBody.length + service.length];
        bodyByte[i++] = (byte) zipFlag; // 壓縮
        bodyByte[i++] = serviceNameLength[0];// 服務名稱長度
        System.arraycopy(encryptBodyLength, 0, bodyByte, i, 4); // 壓縮前 訊息長度
        i += 4;
        System.arraycopy(compressBodyLength, 0, bodyByte, i, 4); // 壓縮後 訊息長度
        i += 4;
        bodyByte[i++] = 0x01; // 資料內容(ALL_DATA)
        System.arraycopy(service, 0, bodyByte, i, service.length); // 服務名稱
        i += service.length;
        System.arraycopy(compressBody, 0, bodyByte, i, compressBody.length); // 訊息內容

        // The header's body length covers the whole body including the service block, not only the
        // compressed message.
        byte[] headerByte = buildHeader(command.packageNo, bodyByte.length, command.command);

        byte[] dataByte = new byte[headerByte.length + bodyByte.length];
        System.arraycopy(headerByte, 0, dataByte, 0, headerByte.length);
        System.arraycopy(bodyByte, 0, dataByte, headerByte.length, bodyByte.length);

        return dataByte;
    }

    /**
     * 複製一定byte長度的資料
     *
     * @param src  來源
     * @param from 開始index
     * @param to   目的地長度
     * @return 取得的byte
     */
    public static byte[] copyOfRange(final byte[] src, final int from, final int to) {
        // Unlike Arrays.copyOfRange, the third argument is a length, not an end index:
        // copyOfRange(src, 4, 8) returns src[4] through src[11]. It throws if from plus to runs
        // past the end of src.
        byte[] temp = new byte[to];
        System.arraycopy(src, from, temp, 0, to);
        return temp;
    }

    /**
     * 計算字串除法
     *
     * @param dividends     被除數
     * @param dzstringvisor 除數
     * @param scale         取到小數點後幾位
     * @return 計算結果
     */
    public static String divideToString(String dividends, String dzstringvisor, int scale) {
        // Inputs must be decimal strings; a non-numeric value throws NumberFormatException and a
        // zero divisor throws ArithmeticException.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal price = new BigDecimal(dividends);
        BigDecimal divisor = new BigDecimal(dzstringvisor);
        BigDecimal result = null;

        // ROUND_DOWN truncates toward zero, then trailing zeros are dropped: "10"/"3" at scale 2
        // gives "3.33", "10"/"4" gives "2.5" and "10"/"5" gives "2". toPlainString avoids exponent
        // forms such as 1E+2 that stripping can produce.
        result = price.divide(divisor, scale, BigDecimal.ROUND_DOWN);
        result = result.stripTrailingZeros();

        return result.toPlainString();
    }

    /**
     * 計算數值除法
     *
     * @param v1    被除數
     * @param v2    除數
     * @param scale 精度
     * @return 計算結果
     */
    public static double divideDouble(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Going through String.valueOf makes the division use the double's shortest decimal form,
        // so 0.1 is exactly 0.1 rather than its binary expansion; NaN or infinity throws
        // NumberFormatException.
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        // Rounds half up at the given scale, e.g. 2/3 at scale 2 gives 0.67; a zero divisor throws
        // ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 計算絕對值
     *
     * @param value 數值
     * @return 絕對值
     */
    public static String absoluteValue(String value) {
        // toString can use exponent notation, e.g. "-1E+3" gives "1E+3", unlike the plain strings
        // of divideToString.
        BigDecimal result = null;
        result = new BigDecimal(value);
        result = result.abs();
        return result.toString();
    }

    /**
     * A negative scale leaves the exact product. With a null roundingMode, setScale throws
     * ArithmeticException when digits would be lost: 1.25 × 1.1 = 1.375 at scale 2 throws, while
     * HALF_UP gives 1.38.
     */
    public static BigDecimal multiplyScaled(BigDecimal multiplicand, BigDecimal multiplier,
                                            int scale, RoundingMode roundingMode) {
        BigDecimal bigDecimal = multiplicand.multiply(multiplier);

        if (scale > -1) {
            if (roundingMode != null) {
                bigDecimal = bigDecimal.setScale(scale, roundingMode);
            } else {
                bigDecimal = bigDecimal.setScale(scale);
            }
        }
        return bigDecimal;
    }

    /**
     * 將byte 四位轉成Int 小端排列
     *
     * @param bytes 來源byte
     * @param from  開始索引
     * @return Int
     */
    public static int readInt(byte[] bytes, int from) {
        // Example: bytes {0x02, 0x01, 0x00, 0x00} give 258; a fourth byte of 0x80 or more makes
        // the result negative.
        return
                ((bytes[from + 0] & 0xFF) << 0)
                        |
                        ((bytes[from + 1] & 0xFF) << 8)
                        |
                        ((bytes[from + 2] & 0xFF) << 16)
                        |
                        ((bytes[from + 3] & 0xFF) << 24);
    }

    public static String getToken() {
        String s = token;
        return s == null ? "" : s;
    }
}
