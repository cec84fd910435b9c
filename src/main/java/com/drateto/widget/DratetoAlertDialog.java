/*
 * Builds a styled alert dialog from the drateto_alert_dialog layout, with an optional icon, title,
 * message or custom content view, and up to two buttons. Callers chain Builder setters to record
 * text, listeners, colours, sizes, backgrounds and ratios, then call create(), which reads all of
 * that state once. create() inflates the layout, hides the parts that were not set, sizes texts
 * and buttons from UICalculator figures for the Activity, and fixes the window width to the screen
 * width minus the dialog margin. Setters called after create() do not affect a dialog that was
 * already built.
 */
package com.drateto.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateto.variable.utility.UICalculator;

/**
 * Dialog built from R.layout.drateto_alert_dialog. Build it through Builder, which sizes the title,
 * buttons and message from the screen width that UICalculator reports.
 */
public class DratetoAlertDialog extends Dialog {

    private static final String TAG = "DratetoAlertDialog";

    public DratetoAlertDialog(Context context, int theme) {
        super(context, theme);
    }
    
    public DratetoAlertDialog(Context context) {
        super(context);
    }

    /**
     * Sets the window size directly, so the dialog must already have a window; create() calls it
     * before setting the content view. The activity argument is not read here.
     */
    public static void setDialogWidthAndHeight(Activity activity, Dialog dialog, int dialogWidth, int dialogHeight) {
        dialog.getWindow().setLayout(dialogWidth, dialogHeight);
    }
    
    /**
     * Holds every setting as plain fields with defaults, so an unset value falls back to the
     * matching DEFAULT constant. Its context must be an Activity, because create() casts it to
     * Activity for each UICalculator call and would throw ClassCastException otherwise.
     */
    public static class Builder {
        /**
         * These sizes are not pixels; create() passes them through UICalculator.getRatioWidth
         * before use.
         */
        private final int DEFAULT_TITLE_TEXT_SIZE                                   = 18;
        private final int DEFAULT_MESSAGE_TEXT_SIZE                                 = 16;
        private final int DEFAULT_BUTTON_TEXT_SIZE                                  = 12;
        private final int DEFAULT_ICON_EDGE_LENGTH                                  = 18;

        private final int DEFAULT_TITLE_TEXT_COLOR                                  = Color.WHITE;
        private final int DEFAULT_MESSAGE_TEXT_COLOR                                = Color.WHITE;
        private final int DEFAULT_BUTTON_TEXT_COLOR                                 = Color.BLACK;

        private final int DEFAULT_TITLE_BACKGROUND                                  = android.R.drawable.dark_header;
        private final int DEFAULT_MESSAGE_BACKGROUND                                = android.R.drawable.dark_header;
        private final int DEFAULT_BUTTON_LAYOUT_BACKGROUND                          = android.R.drawable.screen_background_light_transparent;
        private final int DEFAULT_BUTTON_BACKGROUND                                 = android.R.drawable.btn_default_small;
        
        /**
         * A single button gets screen width divided by 3, and each of two buttons gets the reduced
         * total width divided by 2.
         */
        private final int DEFAULT_SINGLE_BUTTON_RATIO_WIDTH                         = 3;
        private final int DEFAULT_DOUBLE_BUTTON_RATIO_WIDTH                         = 2;
        /**
         * Both margins are scaled by getRatioWidth; the dialog margin is subtracted from the
         * screen width for both the window width and the two-button total width.
         */
        private final int DEFAULT_TOTAL_DIALOG_MARGIN                               = 40;
        private final int DEFAULT_TOTAL_BUTTON_MARGIN                               = 10;
        
        private int titleTextSize                                                   = DEFAULT_TITLE_TEXT_SIZE;
        private int titleTextColor                                                  = DEFAULT_TITLE_TEXT_COLOR;
        private int messageTextSize                                                 = DEFAULT_MESSAGE_TEXT_SIZE;
        private int messageTextColor                                                = DEFAULT_MESSAGE_TEXT_COLOR;
        private int buttonTextSize                                                  = DEFAULT_BUTTON_TEXT_SIZE;
        private int buttonTextColor                                                 = DEFAULT_BUTTON_TEXT_COLOR;
        private int iconSize                                                        = DEFAULT_ICON_EDGE_LENGTH;
        
        /**
         * Zero means no icon, and create() then hides the icon view.
         */
        private int icon                                                            = 0;
        private int titleBackground                                                 = DEFAULT_TITLE_BACKGROUND;
        private int messageBackground                                               = DEFAULT_MESSAGE_BACKGROUND;
        private int buttonLayoutBackground                                          = DEFAULT_BUTTON_LAYOUT_BACKGROUND;
        private int buttonBackground                                                = DEFAULT_BUTTON_BACKGROUND;

        private int totalDialogMargin                                               = DEFAULT_TOTAL_DIALOG_MARGIN;
        private int totalButtonMargin                                               = DEFAULT_TOTAL_BUTTON_MARGIN;
        
        private int singleButtonRatio                                               = DEFAULT_SINGLE_BUTTON_RATIO_WIDTH;
        private int doubleButtonRatio                                               = DEFAULT_DOUBLE_BUTTON_RATIO_WIDTH;

        private String title                                                        = null;
        private String message                                                      = null;
        private String positiveButtonText                                           = null;
        private String negativeButtonText                                           = null;

        private DialogInterface.OnClickListener positiveButtonClickListener         = null;
        private DialogInterface.OnClickListener negativeButtonClickListener         = null;
        
        private View contentView                                                    = null;

        private Context context                                                     = null;
        
        /**
         * Only a false value is applied in create(); a new Dialog is already cancelable, so true
         * needs no call.
         */
        private boolean canCelable                                                  = true;
        
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTotalDialogMargin(int margin) {
            this.totalDialogMargin = margin;
            return this;
        }

        public Builder setTotalButtonMargin(int margin) {
            this.totalButtonMargin = margin;
            return this;
        }

        public Builder setSingleButtonRatio(int ratio) {
            this.singleButtonRatio = ratio;
            return this;
        }

        public Builder setDoubleButtonRatio(int ratio) {
            this.doubleButtonRatio = ratio;
            return this;
        }
        
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The resource text is cast to String, so the resource must resolve to a plain String and
         * not to styled text.
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * A null listener still shows the button, but no click handler is attached to it.
         */
        public Builder setPositiveButton(int positiveButtonText, final DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, final DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, final DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, final DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setTitleTextSize(int size) {
            this.titleTextSize = size;
            return this;
        }
        
        public Builder setMessageTextSize(int size) {
            this.messageTextSize = size;
            return this;
        }
        
        public Builder setButtonTextSize(int size) {
            this.buttonTextSize = size;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            this.titleTextColor = color;
            return this;
        }
        
        public Builder setMessageTextColor(int color) {
            this.messageTextColor = color;
            return this;
        }
        
        public Builder setButtonTextColor(int color) {
            this.buttonTextColor = color;
            return this;
        }

        public Builder setIcon(int resourceId) {
            this.icon = resourceId;
            return this;
        }

        public Builder setIconSize(int edgeLength) {
            this.iconSize = edgeLength;
            return this;
        }

        public Builder setTitleBackground(int resourceId) {
            this.titleBackground = resourceId;
            return this;
        }
        
        public Builder setMessageBackground(int resourceId) {
            this.messageBackground = resourceId;
            return this;
        }
        
        public Builder setButtonLayoutBackground(int resourceId) {
            this.buttonLayoutBackground = resourceId;
            return this;
        }
        
        public Builder setButtonBackground(int resourceId) {
            this.buttonBackground = resourceId;
            return this;
        }
        
        public Builder setCancelable(boolean isCancelable) {
            this.canCelable = isCancelable;
            return this;
        }
        
        /**
         * Steps run in a fixed order: inflate, icon and title, button visibility and handlers,
         * button sizing, message or content view, section backgrounds, window size, cancelable
         * flag, then content view.
         */
        public DratetoAlertDialog create() {
            // instantiate the dialog with the custom Theme
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            // The dialog is final so the anonymous click handlers below can capture it and pass it
            // to the DialogInterface listeners.
            final DratetoAlertDialog dialog = new DratetoAlertDialog(context, R.style.DratetoDialogStyle);
            
            View layout = inflater.inflate(R.layout.drateto_alert_dialog, null);
            
            // The layout is attached with WRAP_CONTENT params; later steps find their views on the
            // layout itself, and setContentView at the end replaces the window's content with this
            // same view.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            
            // set the icon
            if(icon != 0) {
                ((ImageView) layout.findViewById(R.id.icon)).setBackgroundResource(icon);

                ((ImageView) layout.findViewById(R.id.icon)).getLayoutParams().height = (int)(UICalculator.getRatioWidth((Activity) context, iconSize, true));
                ((ImageView) layout.findViewById(R.id.icon)).getLayoutParams().width = (int)(UICalculator.getRatioWidth((Activity) context, iconSize, true));

                // With an icon, the title's width is the screen width minus iconSize in its
                // unscaled form, while the icon's own edge is scaled through getRatioWidth with
                // the extra true flag.
                UICalculator.setAutoText(((TextView) layout.findViewById(R.id.title)), title, (int)UICalculator.getWidth((Activity) context) - iconSize, (UICalculator.getRatioWidth((Activity) context, titleTextSize)), titleTextColor);
            }
            else {
                layout.findViewById(R.id.icon).setVisibility(View.GONE);
                
                // Without an icon the title may use the full screen width reported by
                // UICalculator.
                UICalculator.setAutoText(((TextView) layout.findViewById(R.id.title)), title, (int)UICalculator.getWidth((Activity) context), (UICalculator.getRatioWidth((Activity) context, titleTextSize)), titleTextColor);
            }
            
            // A button appears only when its text was set; its text and width are applied later in
            // the sizing block, after both buttons' visibility is known.
            if(positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setBackgroundResource(buttonBackground);

                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The handler forwards the tap with BUTTON_POSITIVE and does
                                    // not dismiss the dialog, so a listener that wants it closed
                                    // must dismiss it.
                                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            }
            else {
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }

            if(negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setBackgroundResource(buttonBackground);

                if (negativeButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Same forwarding as the positive button, with BUTTON_NEGATIVE
                                    // as the which value.
                                    negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            }
            else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }

            // Exactly one button set picks single-button sizing; both set picks double sizing;
            // neither set leaves both hidden and the inner check in the else branch skips all
            // sizing.
            if((positiveButtonText != null && negativeButtonText == null) || (positiveButtonText == null && negativeButtonText != null)) {
                if(positiveButtonText != null) {
                    // Example: with a screen width of 1080 and the default ratio of 3, the text
                    // area and button width are both 1080 / 3 = 360.
                    UICalculator.setAutoText((Button)layout.findViewById(R.id.positiveButton), positiveButtonText, (int)(UICalculator.getWidth((Activity) context) / singleButtonRatio), UICalculator.getRatioWidth((Activity) context, buttonTextSize), buttonTextColor);

                    ((Button) layout.findViewById(R.id.positiveButton)).getLayoutParams().width = ((int)UICalculator.getWidth((Activity)context) / singleButtonRatio);
                }
                else if(negativeButtonText != null) {
                    UICalculator.setAutoText((Button)layout.findViewById(R.id.negativeButton), negativeButtonText, (int)(UICalculator.getWidth((Activity) context) / singleButtonRatio),  UICalculator.getRatioWidth((Activity) context, buttonTextSize), buttonTextColor);
                    
                    ((Button) layout.findViewById(R.id.negativeButton)).getLayoutParams().width = ((int)UICalculator.getWidth((Activity)context) / singleButtonRatio);
                }
            }
            else {
                if(positiveButtonText != null && negativeButtonText != null) {
                    // Example: with a screen width of 1080 and getRatioWidth(40) returning 120,
                    // the two buttons share 960.
                    int totalButtonWidth = (int)(UICalculator.getWidth((Activity) context) - UICalculator.getRatioWidth((Activity)context, totalDialogMargin));

                    // This local shadows the field of the same name; the field's ratio value is
                    // turned into a scaled pixel margin here.
                    int totalButtonMargin = UICalculator.getRatioWidth((Activity) context, this.totalButtonMargin);
                    
                    // The text area is computed from the full screen width over the ratio, while
                    // the button itself is narrower; continuing the example, the width below is
                    // 960 / 2 - margin, so with a margin of 30 each button is 450.
                    UICalculator.setAutoText(((Button) layout.findViewById(R.id.positiveButton)), positiveButtonText, (int)(UICalculator.getWidth((Activity) context) / doubleButtonRatio), UICalculator.getRatioWidth((Activity) context, buttonTextSize, true), buttonTextColor);

                    ((Button) layout.findViewById(R.id.positiveButton)).getLayoutParams().width = ((totalButtonWidth / doubleButtonRatio) - totalButtonMargin);

                    UICalculator.setAutoText(((Button) layout.findViewById(R.id.negativeButton)), negativeButtonText, (int)(UICalculator.getWidth((Activity) context) / doubleButtonRatio), UICalculator.getRatioWidth((Activity) context, buttonTextSize, true), buttonTextColor);
                    
                    ((Button) layout.findViewById(R.id.negativeButton)).getLayoutParams().width = ((totalButtonWidth / doubleButtonRatio) - totalButtonMargin);
                }
            }
            
            // set the content message
            if(message != null) {
                // setAutoText is given an empty string so it applies width, size and colour, and
                // the real message is set right after.
                UICalculator.setAutoText(((TextView)layout.findViewById(R.id.message)), "", (int)UICalculator.getWidth((Activity)context), (UICalculator.getRatioWidth((Activity) context, messageTextSize)), messageTextColor);

                ((TextView) layout.findViewById(R.id.message)).setText(message);
            }
            else if(contentView != null) {
                // if no message set add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.message_layout)).removeAllViews();

                ((LinearLayout) layout.findViewById(R.id.message_layout)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            ((LinearLayout) layout.findViewById(R.id.title_layout)).setBackgroundResource(titleBackground);
            ((LinearLayout) layout.findViewById(R.id.message_layout)).setBackgroundResource(messageBackground);
            ((LinearLayout) layout.findViewById(R.id.button_layout)).setBackgroundResource(buttonLayoutBackground);
            
            // The window width matches the two-button total width computed above, and the height
            // wraps the content.
            DratetoAlertDialog.setDialogWidthAndHeight((Activity)context, dialog, 
                                                      (int)(UICalculator.getWidth((Activity)context) - UICalculator.getRatioWidth((Activity)context, totalDialogMargin)), 
                                                      ViewGroup.LayoutParams.WRAP_CONTENT);
            
            // The field name is spelled canCelable, but it is the flag set by setCancelable.
            if(!canCelable)
                dialog.setCancelable(canCelable);
            
            // The content view is set last, after window sizing and the cancelable flag, and the
            // finished dialog is returned unshown.
            dialog.setContentView(layout);
            return dialog;
        }
    }
    
}
