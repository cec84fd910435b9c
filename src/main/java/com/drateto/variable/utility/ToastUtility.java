/*
 * Builds and shows Android toasts. showNormalToast makes a plain text toast, with null text shown
 * as empty. showIconToast starts from that toast and restyles its default view with an optional
 * leading icon, text size, color, gravity and duration. showMessage posts to the main looper and
 * keeps at most one of its toasts on screen by cancelling the previous one first.
 */
package com.drateto.variable.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtility
{
  /**
   * Toast last shown by showMessage; it is read and replaced only inside the main-looper callback,
   * so calls from other threads do not race on it.
   */
  private static Toast lastToast;
  public static final int LONG_TIME = 1;
  /**
   * Sentinel meaning no icon or default white text in showIconToast.
   */
  public static final int NO_SETTING = -65534;
  public static final int SHORT_TIME = 0;
  
  /**
   * iconResId is an icon resource or NO_SETTING for none. textSize is applied only when
   * positive. textColor is a color or NO_SETTING for white. duration <= 0 gives a short
   * toast, otherwise a long one.
   */
  public static Toast showIconToast(Context context, String text, int textSize, int textColor, int iconResId, int gravity, int duration)
  {
    Toast toast = showNormalToast(context, text);
    if (duration <= 0) {
      toast.setDuration(Toast.LENGTH_SHORT);
    } else {
      toast.setDuration(Toast.LENGTH_LONG);
    }
    // A negative gravity keeps the toast's default position.
    if (gravity >= 0) {
      toast.setGravity(gravity, 0, 0);
    }
    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    textParams.gravity = Gravity.CENTER_VERTICAL;
    // The cast needs the default toast view to be a LinearLayout whose first child is the text
    // view.
    LinearLayout toastLayout = (LinearLayout)toast.getView();
    toastLayout.setOrientation(LinearLayout.HORIZONTAL);
    if (iconResId == NO_SETTING)
    {
      TextView textView = (TextView)toastLayout.getChildAt(0);
      textView.setLayoutParams(textParams);
      // With a non-positive textSize, the text, its size and its color stay as makeText set them.
      if (textSize > 0)
      {
        textView.setText(text);
        // The text size is scaled through an Activity cast, so context must be an Activity
        // whenever textSize is positive.
        textView.setTextSize(UICalculator.getRatioWidth((Activity)context, textSize));
        if (textColor != NO_SETTING) {
          textView.setTextColor(textColor);
        } else {
          textView.setTextColor(Color.WHITE);
        }
      }
    }
    else
    {
      LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      iconParams.rightMargin = 10;
      iconParams.gravity = Gravity.CENTER_VERTICAL;
      ImageView iconView = new ImageView(context);
      iconView.setImageResource(iconResId);
      iconView.setLayoutParams(iconParams);
      // Inserting the icon at index 0 pushes the text view to index 1, which is why getChildAt(1)
      // is used below.
      toastLayout.addView(iconView, 0);
      TextView textView = (TextView)toastLayout.getChildAt(1);
      textView.setLayoutParams(textParams);
      if (textSize > 0)
      {
        textView.setText(text);
        textView.setTextSize(UICalculator.getRatioWidth((Activity)context, textSize));
        if (textColor != NO_SETTING) {
          textView.setTextColor(textColor);
        } else {
          textView.setTextColor(Color.WHITE);
        }
      }
    }
    return toast;
  }
  
  public static void showMessage(final Context context, final String text)
  {
    // A null context or null text shows nothing and posts no message.
    if (context != null)
    {
      if (text == null) {
        return;
      }
      // The empty message runs this callback on the main thread, so showMessage can be called from
      // any thread.
      new Handler(Looper.getMainLooper(), new Handler.Callback()
      {
        @Override
        public boolean handleMessage(Message msg)
        {
          if (ToastUtility.lastToast != null) {
            ToastUtility.lastToast.cancel();
          }
          ToastUtility.lastToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
          ToastUtility.lastToast.show();
          return true;
        }
      }).sendEmptyMessage(0);
    }
  }
  
  public static Toast showNormalToast(Context context, String text)
  {
    if (text == null) {
      text = "";
    }
    return Toast.makeText(context, text, Toast.LENGTH_SHORT);
  }
  
  public static Toast showNormalToast(Context context, String text, int duration)
  {
    if (text == null) {
      text = "";
    }
    // Values at or below zero become 0, the LENGTH_SHORT value; positive values pass through
    // unchanged, so 1 matches LONG_TIME and LENGTH_LONG.
    if (duration <= 0) {
      duration = 0;
    }
    return Toast.makeText(context, text, duration);
  }
}
