/*
 * A Button that, on every construction path, takes its text colour and background from the skin
 * values SkinUtility returns for its SkinKey entries. The stored click listener is kept in a field
 * and is set from within the package.
 */
package com.drateto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.SkinUtility;

public class DratetoButton extends Button {

	public DratetoButton(Context context) {
		super(context);
		init();
	}

	public DratetoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public DratetoButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

	}

	private View.OnClickListener ButtonClickListener;

	private void init() {
		this.setTextColor(SkinUtility.getColor(SkinKey.Z06));
		this.setBackgroundResource( SkinUtility.getColor(SkinKey.W00));

	}

	void setButtonClickListener(View.OnClickListener listener) {

		ButtonClickListener = listener;
	}

}
