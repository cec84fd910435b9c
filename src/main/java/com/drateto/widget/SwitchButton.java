/*
 * Draws a two-state on/off switch by inflating one of several layouts into itself and showing
 * either its "on" views or its "off" views. The layout is picked once, in createLayout, from a
 * global show mode, a string resource and the flags set through the setters, so those setters only
 * matter if called before it runs. createLayout then either freezes the displayed state (locked)
 * or wires taps so that tapping the visible side calls switchOFF or switchON. Those two methods
 * swap the visibilities and report the new state to the change listener. setenable later swaps the
 * normal backgrounds for lock backgrounds and sends taps to the locked-click listener instead.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.utility.UICalculator;

public class SwitchButton extends LinearLayout {
    /**
     * isPad is set only through setScreenSzie, while isPhone3 and isNewPhone3 are set only inside
     * createLayout. isNewPhone3 selects the layout whose on and off sides are handled through the
     * on_bg and off_bg views alone.
     */
    private boolean isPad,isPhone3=false,isNewPhone3=false;
    /**
     * UNLOCK is the default set by both constructors. With LOCK_ON or LOCK_OFF, createLayout shows
     * that fixed state and attaches no click listeners, so taps cannot toggle it.
     */
    public static final int LOCK_OFF=2,UNLOCK=0,LOCK_ON=1;
    /**
     * Consulted only when neither isNewPhone3 nor isPad is true.
     */
    private boolean isTitleSize = false;
    private int lockStatus;
    /**
     * The text, colour and size fields cache the last applied values, so the shorter
     * setSwitchONText and setSwitchOFFText overloads can reuse them. A colour of -1 is the ARGB
     * int 0xFFFFFFFF, opaque white.
     */
    private String switchONText = "";
    private int switchONTextColor = -1;
    private int switchONTextSize = 16;
    private String switchOFFText = "";
    private int switchOFFTextColor = -1;
    private int switchOFFTextSize = 16;
    /**
     * Zero means "leave the inflated widths alone"; setSwitchWidth skips resizing when it is 0.
     */
    private int switchWidth = 0;
    private boolean enable = true;

    /**
     * Path taken when the view is inflated from XML; onFinishInflate then builds the inner layout.
     * The context is kept so setSwitchWidth can cast it to Activity.
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        lockStatus=UNLOCK;
    }

    /**
     * A view built in code gets no onFinishInflate call, so mLayout stays null until the caller
     * invokes createLayout itself. That call must come before any method that touches mLayout.
     */
    public SwitchButton(Context context) {
        super(context);
        this.context = context;
        lockStatus=UNLOCK;
    }
    /**
     * Only affects which layout createLayout inflates, so it must be called before createLayout.
     */
    public void setScreenSzie(boolean isPad){
        this.isPad=isPad;
    }

    public void setTitleSize(boolean isTitleSize){
        this.isTitleSize = isTitleSize;
    }

    /**
     * Read only inside createLayout; calling it afterwards changes neither the visible state nor
     * the listeners.
     */
    public void setLockStatus(int lockStatus){
        this.lockStatus=lockStatus;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        createLayout();
    }

    private Context context;
    /**
     * View.inflate with a non-null root attaches the inflated views to this and returns that root,
     * so mLayout is this view, and each findViewById call searches the inflated children.
     */
    private View mLayout;
    public void createLayout() {
        // A showMode of 3 overrides every other flag and selects the drateto_switch_button layout.
        if (CommonInfo.showMode == 3) {
            isNewPhone3 = true;

        }
        if(getContext().getString(R.string.Phone_Style).equals("3")){
            isPhone3=true;
        }
        // Precedence is isNewPhone3, then isPad, then isTitleSize, then isPhone3, then the
        // default. For example, with isPad and isTitleSize both true, switch_button2 is used.
        if (true == isNewPhone3) {
            mLayout = View.inflate(getContext(), R.layout.drateto_switch_button, this);
        }else {
            if (true == isPad)
                mLayout = View.inflate(getContext(), R.layout.switch_button2, this);
            else if (isTitleSize)
                mLayout = View.inflate(getContext(), R.layout.switch_button3_title, this);
            else if (isPhone3)
                mLayout = View.inflate(getContext(), R.layout.switch_button3, this);
            else
                mLayout = View.inflate(getContext(), R.layout.switch_button, this);
        }
        if(true == isNewPhone3){
            // Width and height both come from getRatioWidth (60 and 40), so the 3:2 proportion
            // scales with the screen width. The cast requires the context to be an Activity.
            mLayout.findViewById(R.id.switch_layout).getLayoutParams().width=UICalculator.getRatioWidth((Activity)getContext(), 60);
            mLayout.findViewById(R.id.switch_layout).getLayoutParams().height=UICalculator.getRatioWidth((Activity)getContext(), 40);
        }

        // Locked on: the on views are shown and the off views are hidden, and no listeners are
        // attached.
        if(LOCK_ON==lockStatus){

            if(true == isNewPhone3) {
                mLayout.findViewById(R.id.on_bg).setVisibility(View.VISIBLE);
                mLayout.findViewById(R.id.off_bg).setVisibility(View.GONE);
            }else{
                mLayout.findViewById(R.id.on_bg).setVisibility(View.VISIBLE);
                mLayout.findViewById(R.id.on_layout).setVisibility(View.VISIBLE);
                mLayout.findViewById(R.id.off_bg).setVisibility(View.GONE);
                mLayout.findViewById(R.id.off_layout).setVisibility(View.GONE);
            }
        }else if(LOCK_OFF==lockStatus){
            // Locked off: the mirror of the case above, again with no listeners.
            if(true == isNewPhone3) {
                mLayout.findViewById(R.id.on_bg).setVisibility(View.GONE);
                mLayout.findViewById(R.id.off_bg).setVisibility(View.VISIBLE);
            }else{
                mLayout.findViewById(R.id.on_bg).setVisibility(View.GONE);
                mLayout.findViewById(R.id.on_layout).setVisibility(View.GONE);
                mLayout.findViewById(R.id.off_bg).setVisibility(View.VISIBLE);
                mLayout.findViewById(R.id.off_layout).setVisibility(View.VISIBLE);
            }
        }else if(true != isNewPhone3){
            mLayout.findViewById(R.id.on_bg).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchOFF();
                }
            });
            mLayout.findViewById(R.id.on_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchOFF();
                }
            });
            // When isPhone3 is true, on_text gets no listener, even if isPad or isTitleSize chose
            // the layout.
            if(!isPhone3)
                ((TextView) mLayout.findViewById(R.id.on_text)).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchOFF();
                    }
                });
            ((TextView) mLayout.findViewById(R.id.on_ball)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchOFF();
                }
            });
            mLayout.findViewById(R.id.off_bg).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchON();
                }
            });
            mLayout.findViewById(R.id.off_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchON();
                }
            });
            // Same rule as for on_text: off_text gets a listener only when isPhone3 is false.
            if(!isPhone3)
                ((TextView) mLayout.findViewById(R.id.off_text)).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchON();
                    }
                });
            ((TextView) mLayout.findViewById(R.id.off_ball)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchON();
                }
            });
        }else{
            // Unlocked with the new layout: only the two backgrounds take taps.
            mLayout.findViewById(R.id.on_bg).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchOFF();
                }
            });

            mLayout.findViewById(R.id.off_bg).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchON();
                }
            });

        }
    }

    /**
     * Forwards a tap on a disabled switch to the listener from setLockedClickedListener, passing
     * the tapped view. It does nothing when no listener is set.
     */
    private void ClickedDisable(View v){
        if(mlockedClickedListener != null){
            mlockedClickedListener.OnSwitchLockedClickedListener(v);
        }
    }

    /**
     * Shows the on side and reports true. It reports even when the switch was already on, so
     * listeners may see repeated values.
     */
    public void switchON() {

        if(true == isNewPhone3) {
            mLayout.findViewById(R.id.on_bg).setVisibility(View.VISIBLE);
            mLayout.findViewById(R.id.off_bg).setVisibility(View.GONE);
        }else{

            mLayout.findViewById(R.id.on_bg).setVisibility(View.VISIBLE);
            mLayout.findViewById(R.id.on_layout).setVisibility(View.VISIBLE);
            mLayout.findViewById(R.id.off_bg).setVisibility(View.GONE);
            mLayout.findViewById(R.id.off_layout).setVisibility(View.GONE);
        }
        if (mOnSwitchChangeListener != null)
            mOnSwitchChangeListener.onSwitchChanged(true);
    }

    /**
     * Same view change as switchON but with no callback, for setting the state from code without
     * it looking like a user toggle.
     */
    public void switchONnoListener() {
        if(true == isNewPhone3) {
            mLayout.findViewById(R.id.on_bg).setVisibility(View.VISIBLE);
            mLayout.findViewById(R.id.off_bg).setVisibility(View.GONE);
        }else{
            mLayout.findViewById(R.id.on_bg).setVisibility(View.VISIBLE);
            mLayout.findViewById(R.id.on_layout).setVisibility(View.VISIBLE);
            mLayout.findViewById(R.id.off_bg).setVisibility(View.GONE);
            mLayout.findViewById(R.id.off_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the off side and reports false, again whether or not the switch was already off.
     */
    public void switchOFF() {
        if(true == isNewPhone3) {
            mLayout.findViewById(R.id.on_bg).setVisibility(View.GONE);
            mLayout.findViewById(R.id.off_bg).setVisibility(View.VISIBLE);
        }else{
            mLayout.findViewById(R.id.on_bg).setVisibility(View.GONE);
            mLayout.findViewById(R.id.on_layout).setVisibility(View.GONE);
            mLayout.findViewById(R.id.off_bg).setVisibility(View.VISIBLE);
            mLayout.findViewById(R.id.off_layout).setVisibility(View.VISIBLE);
        }
        if (mOnSwitchChangeListener != null)
            mOnSwitchChangeListener.onSwitchChanged(false);
    }

    /**
     * Mirror of switchONnoListener: shows the off side silently.
     */
    public void switchOFFnoListener() {
        if(true == isNewPhone3) {
            mLayout.findViewById(R.id.on_bg).setVisibility(View.GONE);
            mLayout.findViewById(R.id.off_bg).setVisibility(View.VISIBLE);
        }else{
            mLayout.findViewById(R.id.on_bg).setVisibility(View.GONE);
            mLayout.findViewById(R.id.on_layout).setVisibility(View.GONE);
            mLayout.findViewById(R.id.off_bg).setVisibility(View.VISIBLE);
            mLayout.findViewById(R.id.off_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The values are cached and applied only when the inflated layout contains on_text. Otherwise
     * the call changes nothing except scheduling a layout pass. The size is applied in dip.
     */
    public void setSwitchONText(String switchONText, int switchONTextColor, int switchONTextSize) {

        if(mLayout.findViewById((R.id.on_text))!=null){
            this.switchONText = switchONText;
            this.switchONTextColor = switchONTextColor;
            this.switchONTextSize = switchONTextSize;

            ((TextView) mLayout.findViewById((R.id.on_text))).setText(this.switchONText);
            ((TextView) mLayout.findViewById((R.id.on_text))).setTextColor(this.switchONTextColor);
            ((TextView) mLayout.findViewById((R.id.on_text))).setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.switchONTextSize);

        }
        // A new text size can change the measured size, so a layout pass is requested as well as a
        // redraw.
        requestLayout();
        postInvalidate();

    }

    public void setSwitchONText(String switchONText, int switchONTextColor) {
        // Missing arguments come from the cache. For example, a first call to setSwitchONText("A")
        // applies colour -1 and size 16.
        setSwitchONText(switchONText, switchONTextColor, this.switchONTextSize);
    }

    public void setSwitchONText(String switchONText) {
        setSwitchONText(switchONText, this.switchONTextColor);
    }

    /**
     * Same rules as setSwitchONText, for the off_text view.
     */
    public void setSwitchOFFText(String switchOFFText, int switchOFFTextColor, int switchOFFTextSize) {
        if(mLayout.findViewById((R.id.off_text))!=null) {
            this.switchOFFText = switchOFFText;
            this.switchOFFTextColor = switchOFFTextColor;
            this.switchOFFTextSize = switchOFFTextSize;


            ((TextView) mLayout.findViewById((R.id.off_text))).setText(this.switchOFFText);
            ((TextView) mLayout.findViewById((R.id.off_text))).setTextColor(this.switchOFFTextColor);
            ((TextView) mLayout.findViewById((R.id.off_text))).setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.switchOFFTextSize);

        }
        requestLayout();
        postInvalidate();
    }

    public void setSwitchOFFText(String switchOFFText, int switchOFFTextColor) {
        // Fills the size from the cache, as the on-side overload does.
        setSwitchOFFText(switchOFFText, switchOFFTextColor, this.switchOFFTextSize);
    }

    public void setSwitchOFFText(String switchOFFText) {
        setSwitchOFFText(switchOFFText, this.switchOFFTextColor);
    }

    /**
     * The width is given in the units that UICalculator.getRatioWidth converts, and the context
     * must be an Activity. Each side is resized only if all of its views plus main exist; main
     * gets the same width from whichever block runs.
     */
    public void setSwitchWidth(int switchWidth) {
        this.switchWidth = switchWidth;
        if(mLayout.findViewById(R.id.on_bg)!=null &&mLayout.findViewById(R.id.on_layout)!=null&& mLayout.findViewById(R.id.main) !=null &&  this.switchWidth != 0){
            mLayout.findViewById(R.id.on_bg).getLayoutParams().width = UICalculator.getRatioWidth(((Activity) context), this.switchWidth);
            mLayout.findViewById(R.id.on_layout).getLayoutParams().width = UICalculator.getRatioWidth(((Activity) context), this.switchWidth);
            mLayout.findViewById(R.id.main).getLayoutParams().width = UICalculator.getRatioWidth(((Activity) context), this.switchWidth);
        }
        if(mLayout.findViewById(R.id.off_bg)!=null && mLayout.findViewById(R.id.off_layout)!=null && mLayout.findViewById(R.id.main) !=null &&  this.switchWidth != 0){
            mLayout.findViewById(R.id.off_bg).getLayoutParams().width = UICalculator.getRatioWidth(((Activity) context), this.switchWidth);
            mLayout.findViewById(R.id.off_layout).getLayoutParams().width = UICalculator.getRatioWidth(((Activity) context), this.switchWidth);
            mLayout.findViewById(R.id.main).getLayoutParams().width = UICalculator.getRatioWidth(((Activity) context), this.switchWidth);
        }

        requestLayout();
        postInvalidate();
    }

    /**
     * Set through setLockedClickedListener and read only by ClickedDisable.
     */
    private OnSwitchLockedClickedListener mlockedClickedListener;
    public interface OnSwitchLockedClickedListener{
        public void OnSwitchLockedClickedListener(View v);
    }

    public void setLockedClickedListener(OnSwitchLockedClickedListener onSwitchLockedClick){
        mlockedClickedListener = onSwitchLockedClick;
    }

    /**
     * Called only from switchON and switchOFF, never from their noListener variants.
     */
    private OnSwitchChangeListener mOnSwitchChangeListener;

    public void setOnCheckedChangeListener(OnSwitchChangeListener onSwitchChangeListener) {
        mOnSwitchChangeListener = onSwitchChangeListener;
    }

    public static interface OnSwitchChangeListener {
        public void onSwitchChanged(boolean isON);
    }

    /**
     * Returns null for the new layout, which exposes no on_layout; callers must handle that.
     */
    public View getOnLayout() {
        if(true == isNewPhone3)
            return null;
        else
            return mLayout.findViewById(R.id.on_layout);
    }

    /**
     * Like getOnLayout: null for the new layout.
     */
    public View getOffLayout() {
        if(true == isNewPhone3)
            return null;
        else
            return mLayout.findViewById(R.id.off_layout);
    }

    /**
     * With an older layout, enabling rebuilds the normal state from whichever side was showing and
     * re-wires the layouts and balls to toggle. Disabling swaps in a lock background and routes
     * taps to ClickedDisable. The new layout only gains or loses its two background listeners.
     */
    public void setenable(boolean enable) {
        this.enable = enable;

        if (enable) {
            if (true != isNewPhone3) {
                // The switch counts as "on" if either the locked or the normal on background is
                // visible, so enabling works whether or not the switch was disabled before.
                if (mLayout.findViewById(R.id.lock_on_bg).getVisibility() == View.VISIBLE || mLayout.findViewById(R.id.on_bg).getVisibility() == View.VISIBLE) {
                    mLayout.findViewById(R.id.on_bg).setVisibility(View.VISIBLE);
                    mLayout.findViewById(R.id.on_layout).setVisibility(View.VISIBLE);
                    mLayout.findViewById(R.id.off_bg).setVisibility(View.GONE);
                    mLayout.findViewById(R.id.off_layout).setVisibility(View.GONE);
                } else {
                    mLayout.findViewById(R.id.off_bg).setVisibility(View.VISIBLE);
                    mLayout.findViewById(R.id.off_layout).setVisibility(View.VISIBLE);
                    mLayout.findViewById(R.id.on_bg).setVisibility(View.GONE);
                    mLayout.findViewById(R.id.on_layout).setVisibility(View.GONE);
                }
                // Both lock backgrounds are hidden and the ball drawable is restored, undoing what
                // the disable branch set.
                mLayout.findViewById(R.id.lock_off_bg).setVisibility(View.GONE);
                mLayout.findViewById(R.id.lock_on_bg).setVisibility(View.GONE);
                mLayout.findViewById(R.id.off_ball).setBackgroundResource(R.drawable.btn_switch_ball3);
                mLayout.findViewById(R.id.on_ball).setBackgroundResource(R.drawable.btn_switch_ball3);
                mLayout.findViewById(R.id.off_layout).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchON();
                    }
                });
                mLayout.findViewById(R.id.on_layout).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchOFF();
                    }
                });
                mLayout.findViewById(R.id.off_ball).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchON();
                    }
                });

                mLayout.findViewById(R.id.on_ball).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchOFF();
                    }
                });
            }else{
                mLayout.findViewById(R.id.on_bg).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchOFF();
                    }
                });

                mLayout.findViewById(R.id.off_bg).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchON();
                    }
                });
            }
        } else {
            if (true != isNewPhone3) {
                // Neither on background is visible, so the switch is treated as off and the
                // off-side lock background is shown.
                if (mLayout.findViewById(R.id.on_bg).getVisibility() != View.VISIBLE && mLayout.findViewById(R.id.lock_on_bg).getVisibility() != View.VISIBLE) {
                    mLayout.findViewById(R.id.lock_on_bg).setVisibility(View.GONE);
                    mLayout.findViewById(R.id.lock_off_bg).setVisibility(View.VISIBLE);
                    mLayout.findViewById(R.id.off_layout).setVisibility(View.VISIBLE);
                    mLayout.findViewById(R.id.off_ball).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickedDisable(v);
                        }
                    });
                    mLayout.findViewById(R.id.off_layout).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickedDisable(v);
                        }
                    });
                } else {
                    // Otherwise the switch is treated as on and the on-side lock background is
                    // shown.
                    mLayout.findViewById(R.id.lock_on_bg).setVisibility(View.VISIBLE);
                    mLayout.findViewById(R.id.on_layout).setVisibility(View.VISIBLE);
                    mLayout.findViewById(R.id.lock_off_bg).setVisibility(View.GONE);
                    mLayout.findViewById(R.id.on_ball).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickedDisable(v);
                        }
                    });
                    mLayout.findViewById(R.id.on_layout).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickedDisable(v);
                        }
                    });
                }
                // Hiding both normal backgrounds leaves only the lock background chosen above
                // visible, which also makes their toggle listeners unreachable.
                mLayout.findViewById(R.id.on_bg).setVisibility(View.GONE);
                mLayout.findViewById(R.id.off_bg).setVisibility(View.GONE);
                mLayout.findViewById(R.id.off_ball).setBackgroundResource(R.drawable.btn_switch_lock_ball3);
                mLayout.findViewById(R.id.on_ball).setBackgroundResource(R.drawable.btn_switch_lock_ball3);

            }else{
                // With the new layout, taps are simply dropped; no ClickedDisable callback fires.
                mLayout.findViewById(R.id.on_bg).setOnClickListener(null);

                mLayout.findViewById(R.id.off_bg).setOnClickListener(null);
            }
        }
    }

}
