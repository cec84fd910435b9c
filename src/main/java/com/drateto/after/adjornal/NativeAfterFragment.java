/*
 * Base fragment for these native pages. It restores page settings from the arguments on first
 * creation or from the saved bundle after recreation, and writes them back on save using the same
 * keys. Subclasses get int and boolean preference helpers that open the "NativeAfterSP" store the
 * first time any helper runs. It also holds the current STKItem, the shared noError flag and
 * noDataText view, and a wrapper that delivers replies on a handler's thread only while a
 * condition still holds.
 */
package com.drateto.after.adjornal;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.drateto.base.BaseFragment;
import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;

public class NativeAfterFragment extends BaseFragment {

	/**
	 * Null until the first helper call. Each helper calls initPreferences when it is null.
	 */
	protected SharePreferenceManager preferences;
	protected TextView noDataText;
	/**
	 * -1 until onCreate reads them, where the fallback is 0.
	 */
	protected int nativeGroupPos = -1;
	protected int pageIndex = -1;
	protected int defaultTextSize = 12;
	protected STKItem stkItem;
	/**
	 * Subclasses clear it when a reply fails and set it again for a new stock. A null result with
	 * this flag true means a request is still pending.
	 */
	protected boolean noError = true;
	protected boolean newStockDetail = false;
	protected boolean seeMore = false;

	/**
	 * Hands a reply to callback on the handler's thread, and only while isCurrent() still holds
	 * there, so a late reply for a mode the user has left is dropped. A timeout goes straight on.
	 */
	protected abstract static class CurrentReplyCallback implements ICallback {
		private final Handler handler;
		private final ICallback callback;

		protected CurrentReplyCallback(Handler handler, ICallback callback) {
			this.handler = handler;
			this.callback = callback;
		}

		protected abstract boolean isCurrent();

		@Override
		public void callbackTimeout() {
			callback.callbackTimeout();
		}

		@Override
		public void callback(final TelegramData telegramData) {
			// isCurrent is checked when the posted runnable runs, not when the reply arrives.
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (isCurrent()) {
						callback.callback(telegramData);
					}
				}
			});
		}
	}

	protected void initPreferences() {
		this.preferences = new SharePreferenceManager(this.activity);
		this.preferences.loadPreference("NativeAfterSP");
	}

	protected void saveInt(String key, int number) {
		if (this.preferences == null) {
			initPreferences();
		}
		this.preferences.putInt(key, number);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With newStockDetail set, the parent is notified through onActivityResult with request
		// code 101. A parent fragment must exist then.
		if (this.newStockDetail)
			getParentFragment().onActivityResult(101, 0, null);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// Save and restore must use the key "PAGE " exactly, trailing space included.
			this.nativeGroupPos = getArguments().getInt("NativeGroupPos", 0);
			this.pageIndex = getArguments().getInt("PAGE ", 0);
			this.newStockDetail = getArguments()
					.getBoolean("NewStockDetail", this.newStockDetail);
			// Falls back to the "Composite" argument, then to true.
			this.isComposite = getArguments().getBoolean("isComposite", getArguments().getBoolean("Composite", true));
			this.seeMore = getArguments().getBoolean("isSeeMore", false);
			this.stkItem = ((STKItem) getArguments().getParcelable("sktItem"));
		} else {
			this.nativeGroupPos = savedInstanceState.getInt("NativeGroupPos", 0);
			this.pageIndex = savedInstanceState.getInt("PAGE ", 0);
			this.newStockDetail = savedInstanceState
					.getBoolean("NewStockDetail", false);
			this.isComposite = savedInstanceState.getBoolean("isComposite",
					true);
			this.seeMore = savedInstanceState.getBoolean("isSeeMore", false);
			this.stkItem = ((STKItem) savedInstanceState.getParcelable("sktItem"));
		}
	}

	public void onResume() {
		super.onResume();
		// Reloads the properties only when a subclass has not set them yet.
		if (this.messageProperties == null)
			this.messageProperties = CommonUtility
					.getMessageProperties(this.activity);
		if (this.configProperties == null)
			this.configProperties = CommonUtility
					.getConfigProperties(this.activity);
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Group position, page and isComposite are saved as held, so after recreation they
		// come back as the values held before.
		outState.putInt("NativeGroupPos", this.nativeGroupPos);
		outState.putInt("PAGE ", this.pageIndex);
		outState.putBoolean("NewStockDetail", this.newStockDetail);
		outState.putBoolean("isComposite", this.isComposite);
		outState.putBoolean("isSeeMore", this.seeMore);
		outState.putParcelable("sktItem", this.stkItem);
	}

	public void setSTKItem(STKItem stkItem) {
		super.setSTKItem(stkItem);
		this.stkItem = stkItem;
	}

	protected int loadInt(String key, int defaultValue) {
		// Caps stored values at 99999.
		return loadIntWithMax(key, defaultValue, 99999);
	}

	/**
	 * A stored value above max is overwritten with the default, which is also returned. For
	 * example, stored 7 with max 5 and default 0 writes 0 and returns 0. Values at or below max,
	 * negatives included, pass through.
	 */
	protected int loadIntWithMax(String key, int defaultValue, int max) {
		if (this.preferences == null) {
			initPreferences();
		}
		int selectPos = this.preferences.getInt(key, defaultValue);
		if (selectPos > max) {
			this.preferences.putInt(key, defaultValue);
			return defaultValue;
		}
		return selectPos;
	}

	protected void saveBoolean(String key, boolean value) {
		if (this.preferences == null) {
			initPreferences();
		}
		this.preferences.putBoolean(key, value);
	}

	protected boolean loadBoolean(String key, boolean defaultValue) {
		if (this.preferences == null) {
			initPreferences();
		}
		return this.preferences.getBoolean(key, defaultValue);
	}

}
