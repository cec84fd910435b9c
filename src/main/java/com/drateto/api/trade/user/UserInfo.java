/*
 * Represents a logged-in user: identity fields come from setup()/put() over parallel key and value
 * arrays, accounts are added into both a flat list and a map keyed by account type, and the pin
 * stays private behind getPin/setPin. asJSONFormat() and getSubScribeAccounts() read that map to
 * build outgoing text, and the Parcelable code writes and reads every field in one fixed order.
 */
package com.drateto.api.trade.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.drateto.api.trade.login.LoginMode;
import com.drateto.api.trade.util.ParcelHelper;
import com.drateto.variable.utility.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Parcelable {

	public String id = "";
	public String loginBid = "";
	public String loginAc = "";
	// 登入驗證密碼
	private String pin = "";
	public String name = "";
	public String isFirstLogin = "";
	public String mKey = "";
	public String key = "";// 主機Key
	public String hasInvestmentFunc = "";
	public String checkCode = "";
	public String message = "";
	public String birthday = "";
	public String clientIP = "";
	public ArrayList<Account> accountGroup = new ArrayList<>();
	public Map<String, List<Account>> accountMap = new HashMap<>();
	public LoginMode loginMode;

	/**
	 * Account defines no equals, so contains() matches by reference: the same object is never
	 * listed twice, but an equal-looking copy is added again.
	 */
	public void addAccount(Account account) {
		if (account == null) {
			return;
		}
		
		if (!accountGroup.contains(account)) {
			accountGroup.add(account);
		}
		
		String accountType = account.accountType;
		// Accounts group by their accountType string, so one with type "S" joins the list that
		// asJSONFormat() reads through Account.AccountType.S.
		if (!accountMap.containsKey(accountType)) {
			List<Account> accounts = new ArrayList<>();
			accounts.add(account);
			accountMap.put(accountType, accounts);
		} else {
			List<Account> accounts = accountMap.get(accountType);
			if (!accounts.contains(account)) {
				accounts.add(account);
			}
		}
	}

	public JSONObject asJSONFormat() {
		JSONObject json = new JSONObject();
		try {
			json.putOpt("id", this.id);
			// pwd holds the result of getMD5ofStr on the pin, not the pin itself.
			json.putOpt("pwd", new MD5().getMD5ofStr(this.pin));
			JSONObject accountObj = new JSONObject();
			if (!isAccountEmpty()) {
				JSONArray saccount = getAccountJsonArray(Account.AccountType.S);
				JSONArray faccount = getAccountJsonArray(Account.AccountType.F);
				JSONArray gaccount = getAccountJsonArray(Account.AccountType.G);

				// The arrays serve only as non-null checks meaning the type has at least one
				// account; only its first account is sent, e.g. branch "1234" and number "567890"
				// give "[1234-567890]".
				if (saccount != null) {
					
					accountObj.put("STK", "["+accountMap.get(Account.AccountType.S).get(0).branchId +"-"+accountMap.get(Account.AccountType.S).get(0).accountNum+"]");
				}
				if (faccount != null) {
					
					accountObj.put("FUT", "["+accountMap.get(Account.AccountType.F).get(0).branchId +"-"+accountMap.get(Account.AccountType.F).get(0).accountNum+"]");
				}
				if (gaccount != null) {
					
					accountObj.put("OSB", "["+accountMap.get(Account.AccountType.G).get(0).branchId +"-"+accountMap.get(Account.AccountType.G).get(0).accountNum+"]");
				}
			}
			json.put("accounts", accountObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Returns the first account in accountGroup whose accountNum equals the argument exactly, or
	 * null for an empty argument or no match.
	 */
	public Account findAccount(String account) {

		Account found = null;

		if (TextUtils.isEmpty(account)) {
			return found;
		}

		for (Account item : accountGroup) {
			if (account.equals(item.accountNum)) {
				found = item;
				break;
			}
		}

		return found;
	}
	
	/**
	 * Returns null, not an empty array, when the type has no accounts; null entries and entries
	 * whose asJSON() is empty are left out.
	 */
	public JSONArray getAccountJsonArray(String key) {
		JSONArray array = null;
		List<Account> items = accountMap.get(key);
		if (items != null && items.size() > 0) {
			int count = items.size();
			array = new JSONArray();
			for (int i = 0; i < count; i++) {
				Account item = items.get(i);
				if (item != null && !TextUtils.isEmpty(item.asJSON())) {
					array.put(item.asJSON());
				}
			}
		}
		return array;
	}
	
	public String getPin() {
		return pin;
	}
	
	public String getSubScribeAccounts(){
		
		StringBuilder sb = new StringBuilder();
		// Output is the id line then one line per account, each ending in CRLF: id "U1" with one S
		// account "1234"/"567890" gives "U1\r\nS1234567890\r\n"; account lines follow HashMap
		// order, which is not defined.
		sb.append(this.id).append("\r\n");
		for (Map.Entry<String, List<Account>> entry :
				 this.accountMap.entrySet()) {
			String accountType = entry.getKey();
			List<Account> accounts = entry.getValue();
			if(accounts != null){
				for(Account account : accounts){
					sb.append(account.getSubScribeAccount()).append("\r\n");
				}
			}
		}
		
		
		return sb.toString();
	}
	
	public boolean isAccountEmpty() {
		return accountMap == null || accountMap.size() == 0;
	}
	
	public void put(String key, String value) {
		
		if ( TextUtils.isEmpty( key ) ) {
			
			return;
		}
		if ( key.equals( "A" ) ) {
			
			this.id = value;
		} else if ( key.equals( "B" ) ) {
			
			this.name = value;
		} else if ( key.equals( "C" ) ) {
			
			this.message = value;
		} else if ( key.equals( "D" ) ) {
		 
			this.birthday = value;
		}
	}
	
	public void setPin(String pin) {
		this.pin = pin;
	}
	
	public void setup( JSONArray keys, JSONArray vals ) {
		
		if ( keys != null && keys.length() != 0 ){
			
			int len = keys.length();
			for ( int i = 0; i < len; i++ ) {
				
				// Null keys are skipped; a missing value becomes "", and keys other than A to D
				// change nothing.
				if( !keys.isNull( i ) ){
					
					put( keys.optString(i), vals.optString(i, "") );
				}
			}
		}
	}

	public UserInfo() {
		accountGroup = new ArrayList<>();
		accountMap = new HashMap<>();
	}

	// Parcelable
	public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
		
		@Override
		public UserInfo createFromParcel(Parcel parcel) {
			return new UserInfo(parcel);
		}

		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};

	/**
	 * Must read in the order writeToParcel writes: thirteen strings, the account list, the login
	 * mode, then the map, or every later field is misread.
	 */
	protected UserInfo(Parcel parcel) {
		
		this.id = parcel.readString();
		this.loginBid = parcel.readString();
		this.loginAc = parcel.readString();
		this.pin = parcel.readString();
		this.name = parcel.readString();
		this.isFirstLogin = parcel.readString();
		this.mKey = parcel.readString();
		this.key = parcel.readString();
		this.hasInvestmentFunc = parcel.readString();
		this.checkCode = parcel.readString();
		this.message = parcel.readString();
		this.birthday = parcel.readString();
		this.clientIP = parcel.readString();
		accountGroup = parcel.createTypedArrayList( Account.CREATOR );
		loginMode = ( LoginMode ) parcel.readSerializable();
		accountMap = ParcelHelper.readParcelableValueListMap( parcel,
				String.class, Account.CREATOR, false );
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(this.id);
		dest.writeString(this.loginBid);
		dest.writeString(this.loginAc);
		dest.writeString(this.pin);
		dest.writeString(this.name);
		dest.writeString(this.isFirstLogin);
		dest.writeString(this.mKey);
		dest.writeString(this.key);
		dest.writeString(this.hasInvestmentFunc);
		dest.writeString(this.checkCode);
		dest.writeString(this.message);
		dest.writeString(this.birthday);
		dest.writeString(this.clientIP);
		dest.writeTypedList( accountGroup );
		dest.writeSerializable( loginMode );
		ParcelHelper.writeParcelableValueListMap( dest, flags, accountMap );
	}

	public static <T extends Parcelable> UserInfo[] readUserInfoArray(Parcel parcel) {
		
		final int length = parcel.readInt();
		// A length of -1 stands for a null array; each element is then preceded by a marker int,
		// and only -1 means null, so any other value is followed by that user's fields.
		if (length == -1) {
			return null;
		} else {
			final UserInfo[] array = new UserInfo[length];
			for (int i = 0; i < length; i++) {
				if (parcel.readInt() != -1) {
					array[i] = new UserInfo(parcel);
				} else {
					array[i] = null;
				}
			}
			return array;
		}
	}

	public static void writeUserInfoArray(Parcel dest, UserInfo[] value) {
		
		if (value == null) {
			dest.writeInt(-1);
			return;
		}
		
		final int N = value.length;
		dest.writeInt(N);

		int i = 0;
		while (i < N) {
			if (value[i] == null) {
				dest.writeInt(-1);
			} else {
				// The marker only has to differ from -1; for [user, null] the parcel holds 2, then
				// 2 and the user's fields, then -1.
				dest.writeInt(value.length);
				value[i].writeToParcel(dest, 0);
			}
			i++;
		}
	}

}
