package com.drateto.variable.utility;

import android.app.Activity;
import android.content.Context;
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
  private static Toast lastToast;
  public static final int LONG_TIME = 1;
  public static final int NO_SETTING = -65534;
  public static final int SHORT_TIME = 0;
  
  /**
   * paramInt3 is an icon resource or NO_SETTING for none. paramInt1 is a text size, applied only
   * when positive. paramInt2 is a color or NO_SETTING for white. paramInt5 <= 0 gives a short
   * toast, otherwise a long one.
   */
  public static Toast showIconToast(Context paramContext, String paramString, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
  {
    Toast localToast = showNormalToast(paramContext, paramString);
    if (paramInt5 <= 0) {
      localToast.setDuration(0);
    } else {
      localToast.setDuration(1);
    }
    // A negative gravity keeps the toast's default placement.
    if (paramInt4 >= 0) {
      localToast.setGravity(paramInt4, 0, 0);
    }
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
    localLayoutParams.gravity = Gravity.CENTER_VERTICAL;
    // Relies on the default toast view being a LinearLayout whose first child is the message
    // TextView.
    LinearLayout localLinearLayout = (LinearLayout)localToast.getView();
    localLinearLayout.setOrientation(0);
    if (paramInt3 == -65534)
    {
      TextView localTextView = (TextView)localLinearLayout.getChildAt(0);
      localTextView.setLayoutParams(localLayoutParams);
      if (paramInt1 > 0)
      {
        localTextView.setText(paramString);
        // The text size is scaled through an Activity cast, so paramContext must be an Activity
        // whenever paramInt1 is positive.
        localTextView.setTextSize(UICalculator.getRatioWidth((Activity)paramContext, paramInt1));
        if (paramInt2 != -65534) {
          localTextView.setTextColor(paramInt2);
        } else {
          // -1 is opaque white as an ARGB int.
          localTextView.setTextColor(-1);
        }
      }
    }
    else
    {
      LinearLayout.LayoutParams localIconParams = new LinearLayout.LayoutParams(-2, -2);
      localIconParams.rightMargin = 10;
      localIconParams.gravity = Gravity.CENTER_VERTICAL;
      ImageView localImageView = new ImageView(paramContext);
      localImageView.setImageResource(paramInt3);
      localImageView.setLayoutParams(localIconParams);
      localLinearLayout.addView(localImageView, 0);
      // The icon was inserted at index 0, so the message text is now at index 1.
      TextView localTextView = (TextView)localLinearLayout.getChildAt(1);
      localTextView.setLayoutParams(localLayoutParams);
      if (paramInt1 > 0)
      {
        localTextView.setText(paramString);
        localTextView.setTextSize(UICalculator.getRatioWidth((Activity)paramContext, paramInt1));
        if (paramInt2 != -65534) {
          localTextView.setTextColor(paramInt2);
        } else {
          localTextView.setTextColor(-1);
        }
      }
    }
    return localToast;
  }
  
  public static void showMessage(final Context paramContext, final String paramString)
  {
    if (paramContext != null)
    {
      if (paramString == null) {
        return;
      }
      // Posted to the main looper so any thread may call this. The previous toast is cancelled
      // first, so a new message replaces it instead of queuing.
      new Handler(Looper.getMainLooper(), new Handler.Callback()
      {
        @Override
        public boolean handleMessage(Message paramAnonymousMessage)
        {
          if (ToastUtility.lastToast != null) {
            ToastUtility.lastToast.cancel();
          }
          ToastUtility.lastToast = Toast.makeText(paramContext, paramString, 0);
          ToastUtility.lastToast.show();
          return true;
        }
      }).sendEmptyMessage(0);
    }
  }
  
  public static Toast showNormalToast(Context paramContext, String paramString)
  {
    if (paramString == null) {
      paramString = "";
    }
    return Toast.makeText(paramContext, paramString, 0);
  }
  
  public static Toast showNormalToast(Context paramContext, String paramString, int paramInt)
  {
    if (paramString == null) {
      paramString = "";
    }
    // Any non-positive duration is clamped to 0, the short length.
    if (paramInt <= 0) {
      paramInt = 0;
    }
    return Toast.makeText(paramContext, paramString, paramInt);
  }
}
