/*
 * Maps the three-digit result codes returned by the quote service to fixed Chinese messages. Each
 * code exists twice: once as a public static String field holding the code, and once as a case
 * label in getMessage that yields the message text. The two must be kept in step when a code is
 * added or changed. The 304 and 408 values reuse the numbers of the matching HTTP statuses.
 */
package com.drateto.api.quote;

/**
 * Holds no instance state and is used only through its static fields and getMessage. Codes are
 * matched as strings, so leading zeros matter: "000" and "0" are different values.
 */
public class ReturnCode {
	
	//查詢/設定/刪除成功
	public static String N_000	="000";
	//無此商品代碼
	public static String N_001	="001";
	//輸入參數有誤
	public static String N_002	="002";
	//此商品代碼不提供此服務
	public static String N_003	="003";
	//查詢/設定失敗
	public static String N_004	="004"; 
	//查無資料
	public static String N_005	="005"; 
	//無此權限
	public static String N_009	="009";
	//超出頁碼
	public static String N_010	="010"; 
	//資料比Server新
	public static String N_011	="011";
	//資料已是最新
	public static String N_304	="304"; 
	//request timeout
	public static String N_408	="408"; 
	//淨支付驗證錯誤
	public static String N_800	="800"; 
	//無效的商品
	public static String N_801	="801"; 
	//本日該商品無交易
	public static String N_802	="802"; 
	//無效的交易日期
	public static String N_803	="803"; 
	//淨支付驗證錯誤,amt!=pz*vol-fee-tax
	public static String N_804	="804"; 
	//指定沖銷的買單編號不正確
	public static String N_805	="805"; 
	//指定沖銷的買單剩餘庫存不足
	public static String N_806	="806"; 
	//庫存的剩餘總數不足
	public static String N_807	="807"; 
	//剩餘庫存總數不足
	public static String N_808	="808"; 
	//無效的買賣單號
	public static String N_809	="809"; 
	//有賣出紀錄的買單不可直接刪除
	public static String N_810	="810";
	//商品代碼錯誤
	public static String N_811	="811"; 
	//異常錯誤
	public static String N_999	="999"; 
	
	/**
	 * Returns the message for a code by exact string match. Any code without a case, including one
	 * with extra spaces, gives the empty string. A null code throws NullPointerException, because
	 * a switch on a String dereferences it.
	 */
	public static String getMessage(String retCode){
        String message = "";
        
        // The labels repeat the literal values rather than naming N_000 and the rest. Those fields
        // are not final, so they are not compile-time constants that a case label could use.
        switch (retCode) {
            case "000":
                message = "查詢/設定/刪除成功";
                break;
            case "001":
                message = "無此商品代碼";
                break;
            case "002":
                message = "輸入參數有誤";
                break;
            case "003":
                message = "此商品代碼不提供此服務";
                break;
            case "004":
                message = "查詢/設定失敗";
                break;
            case "005":
                message = "查無資料";
                break;
            case "009":
            	message = "無此權限";
                break;
            case "010":
                message = "超出頁碼";
                break;
            case "011":
                message = "資料比Server新";
                break;
        
            case "304":
                message = "資料已是最新";
                break;
            
            case "408":
                message = "request timeout";
                break;
                
            case "800":
                message = "淨支付驗證錯誤";
                break;
            case "801":
                message = "無效的商品";
                break;
            case "802":
                message = "本日該商品無交易";
                break;
            case "803":
                message = "無效的交易日期";
                break;
            case "804":
                message = "淨支付驗證錯誤,amt!=pz*vol-fee-tax";
                break;
            case "805":
                message = "指定沖銷的買單編號不正確";
                break;
            case "806":
                message = "指定沖銷的買單剩餘庫存不足";
                break;
            case "807":
                message = "庫存的剩餘總數不足";
                break;
            case "808":
                message = "剩餘庫存總數不足";
                break;
            case "809":
                message = "無效的買賣單號";
                break;
            case "810":
                message = "有賣出紀錄的買單不可直接刪除";
                break;
            case "811":
                message = "商品代碼錯誤";
                break;
            case "999":
                message = "異常錯誤";
                break;
                
        }
        
        // message keeps its "" start value when no case matched, so callers can test for empty to
        // spot an unknown code.
        return message;
    }
	
}
