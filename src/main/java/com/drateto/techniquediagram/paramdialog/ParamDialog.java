package com.drateto.techniquediagram.paramdialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drateto.finance.chart.IndicatorFactory;
import com.drateto.finance.chart.indicator2.BaseIndicator;
import com.drateto.finance.chart.indicator2.IndicatorSettings;
import com.drateto.finance.chart.config.MessageProperties;
import com.drateto.finance.chart.widget.OnResultListener;
import com.drateto.techniquediagram.R;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoEditText;

import java.util.Properties;

/**
 * Acts as its own touch, click and radio-change listener, so every control in the popup routes
 * back into the shared state fields below.
 */
public class ParamDialog implements
        View.OnTouchListener,
        View.OnClickListener,
        RadioGroup.OnCheckedChangeListener
{
    /**
     * Message texts are loaded once when the class loads and are shared by all instances; here
     * they only supply the main or sub diagram title.
     */
    protected static Properties properties = MessageProperties.getMessages();
    private Context context;

    private OnResultListener resultListener;
    private PopupWindow popupWindow;

    /**
     * Passed back unchanged in every onResult call; the first two constructors pick the
     * main-diagram title when it is 6, and the third picks it when it is 0.
     */
    private int diagramType;

    private LayoutInflater inflater;

    private View contentView;
    /**
     * Only ever assigned null in this class, so dismissPopup takes its popup-window branch; a
     * non-null value would instead hide this view and empty its content panel.
     */
    private View inlineView = null;

    private String title;
    /**
     * Holds an index into keys, params and the frequency button row, not a frequency code; it is 0
     * in the single-setting constructor and 6 by default in the per-frequency one.
     */
    private int selectedFrequency = -1;
    /**
     * One listener is shared by every edit field that buildParamRows creates; it reads each
     * field's tags to find where the typed text belongs.
     */
    private TextEditListener focusListener = new TextEditListener();

    private ViewGroup paramContainer;

    /**
     * Receives every keys[i]/params[i] pair on confirm, followed by a single commit.
     */
    private TechniqueDiagramSettings store;
    /**
     * Parallel to params: on confirm, the entry at each position is saved under the key at the
     * same position.
     */
    private String[] keys;
    private IndicatorSettings[] params;
    /**
     * Appended to all nine generated keys in the per-frequency constructor, so one dialog's keys
     * share a common suffix.
     */
    private String keySuffix;

    /**
     * Picked by parameter position for integer and float rows, so such a row's index must stay
     * below six, the length of this array.
     */
    private int[] lineIcons = new int[]{
            R.drawable.bk_icon_linech_yellow,
            R.drawable.bk_icon_linech_blue,
            R.drawable.bk_icon_linech_purple,
            R.drawable.bk_icon_linech_gb,
            R.drawable.bk_icon_linech_darkred,
            R.drawable.bk_icon_linech_orange
    };

    /**
     * Height of one parameter row in ratio units; the one-unit divider added before each row makes
     * each step baseHeight+1.
     */
    private int baseHeight = 52;

    // 頻率
    private boolean hasFrequency = false;
    private LinearLayout frequencyLayout;
    /**
     * Position i matches the i-th frequency button in the order onClick uses (minute_1 through
     * month) and supplies the code used to fetch and key that frequency's settings; for example,
     * position 6 (day) maps to code 1.
     */
    private byte[] frequencyCodes = {0, 8, 4, 5, 6, 7, 1, 2, 3};

    /**
     * Single-key form with no IndicatorSettings: params stays null, so the header shows the
     * no-setting label, no parameter rows are built, and confirm neither saves nor notifies the
     * listener.
     */
    public ParamDialog(Context context, OnResultListener listener, int type, int location,
                       TechniqueDiagramSettings.ChartItem item, TechniqueDiagramSettings store,
                       String key, String title){
        this.context = context;
        this.resultListener = listener;
        this.diagramType = type;

        // 將資料儲存到 TechniqueDiagramSettings
        this.store = store;
        // Only one key is kept, matching the single settings object (or none) this form edits.
        this.keys = new String[1];
        this.keys[0] = key;
        this.title = title;

        // 準備 View 的構造類別
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popwindow_tech_diagram_layer_param_v2, null);

        {
            contentView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
            contentView.findViewById(R.id.dialog_button_confirm).setOnClickListener(this);

            // A type of 6 selects the main-diagram title text; any other value selects the
            // sub-diagram title.
            String dialogTitleDiagramValue = diagramType == 6?properties.getProperty("MAIN_DIAGRAM_VALUE_SETTING"):properties.getProperty("SUB_DIAGRAM_VALUE_SETTING");
            // The title bar is fixed at 40 ratio units; its text is auto-fitted to half the screen
            // width at a 16-unit font size.
            contentView.findViewById(R.id.title).getLayoutParams().height = UICalculator.getRatioWidth(context, 40);
            UICalculator.setAutoText((TextView)contentView.findViewById(R.id.title), dialogTitleDiagramValue, (int)(UICalculator.getWidth(context)/2), UICalculator.getRatioWidth(context, 16));

            // This form has no per-frequency settings, so the frequency bar is always hidden.
            contentView.findViewById(R.id.frequencySelectLayout).setVisibility(View.GONE);

            // 參數
            ScrollView scrollView = (ScrollView)contentView.findViewById(R.id.pnl_param_scroll);
            // The cast requires an Activity context. In portrait the height is (52+1)*7 = 371
            // ratio units, showing seven rows; in landscape it is (int)(53*3.5) = 185, showing
            // three and a half.
            if(((Activity)context).getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UICalculator.getRatioWidthInt(context, (baseHeight+1)*7)));
            }else{
                scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UICalculator.getRatioWidthInt(context, (int)((baseHeight+1)*3.5))));
            }
            paramContainer = (ViewGroup)contentView.findViewById(R.id.pnl_param);
            // A null setting makes buildParamRows show only the header and a divider.
            buildParamRows(paramContainer, null);
        }
    }

    /**
     * Form for a single given IndicatorSettings; selectedFrequency is 0, so params[0] is both the
     * object being edited and the one saved under keys[0].
     */
    public ParamDialog(Context context, OnResultListener listener, int type, int location,
                       TechniqueDiagramSettings.ChartItem item, TechniqueDiagramSettings store,
                       String key, IndicatorSettings param, String title){
        this.context = context;
        this.resultListener = listener;
        this.diagramType = type;

        // 將資料儲存到 TechniqueDiagramSettings
        this.store = store;
        this.keys = new String[1];
        this.keys[0] = key;
        this.params = new IndicatorSettings[1];
        this.params[0] = param;
        this.selectedFrequency = 0;
        this.title = title;

        // 準備 View 的構造類別
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popwindow_tech_diagram_layer_param_v2, null);

        {
            contentView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
            contentView.findViewById(R.id.dialog_button_confirm).setOnClickListener(this);

            // All nine frequency buttons are wired here whether or not the frequency bar ends up
            // visible.
            contentView.findViewById(R.id.frequency_minute_1).setOnClickListener(this);
            contentView.findViewById(R.id.frequency_minute_3).setOnClickListener(this);
            contentView.findViewById(R.id.frequency_minute_5).setOnClickListener(this);
            contentView.findViewById(R.id.frequency_minute_15).setOnClickListener(this);
            contentView.findViewById(R.id.frequency_minute_30).setOnClickListener(this);
            contentView.findViewById(R.id.frequency_minute_60).setOnClickListener(this);
            contentView.findViewById(R.id.frequency_day).setOnClickListener(this);
            contentView.findViewById(R.id.frequency_week).setOnClickListener(this);
            contentView.findViewById(R.id.frequency_month).setOnClickListener(this);

            String dialogTitleDiagramValue = diagramType == 6?properties.getProperty("MAIN_DIAGRAM_VALUE_SETTING"):properties.getProperty("SUB_DIAGRAM_VALUE_SETTING");
            contentView.findViewById(R.id.title).getLayoutParams().height = UICalculator.getRatioWidth(context, 40);
            UICalculator.setAutoText((TextView)contentView.findViewById(R.id.title), dialogTitleDiagramValue, (int)(UICalculator.getWidth(context)/2), UICalculator.getRatioWidth(context, 16));

            if(hasFrequency){
                contentView.findViewById(R.id.frequencySelectLayout).getLayoutParams().height = UICalculator.getRatioWidth(context, 36);
                contentView.findViewById(R.id.frequencySelectLayout).setVisibility(View.VISIBLE);

                frequencyLayout = (LinearLayout)contentView.findViewById(R.id.frequencySelectInnerLayout);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)frequencyLayout.getLayoutParams();
                lp.rightMargin = UICalculator.getRatioWidth(context, 6);
                lp.leftMargin = UICalculator.getRatioWidth(context, 6);
                lp.topMargin = UICalculator.getRatioWidth(context, 4);
                lp.bottomMargin = UICalculator.getRatioWidth(context, 4);
                frequencyLayout.setPadding(UICalculator.getRatioWidthInt(context, 2),
                        UICalculator.getRatioWidthInt(context, 2),
                        UICalculator.getRatioWidthInt(context, 2),
                        UICalculator.getRatioWidthInt(context, 2));
                // Each frequency button gets a 10-unit text size and a width of 24 ratio units;
                // the cast assumes every child of the inner layout is a TextView.
                for(int i=0; i<frequencyLayout.getChildCount(); i++){
                    ((TextView)frequencyLayout.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(context, 10));
                    frequencyLayout.getChildAt(i).getLayoutParams().width = UICalculator.getRatioWidthInt(context, 24);
                }
            }else{
                contentView.findViewById(R.id.frequencySelectLayout).setVisibility(View.GONE);
            }

            // 參數
            ScrollView scrollView = (ScrollView)contentView.findViewById(R.id.pnl_param_scroll);
            if(((Activity)context).getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UICalculator.getRatioWidthInt(context, (baseHeight+1)*7)));
            }else{
                scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UICalculator.getRatioWidthInt(context, (int)((baseHeight+1)*3.5))));
            }
            paramContainer = (ViewGroup)contentView.findViewById(R.id.pnl_param);
            // Builds the rows from the single supplied setting, so the defaults button and the
            // editable rows appear.
            buildParamRows(paramContainer, params[0]);
        }
    }

    /**
     * Per-frequency form: it loads one IndicatorSettings for each of the nine frequency codes and
     * lets the frequency buttons switch which one is shown.
     */
    public ParamDialog(Context context, OnResultListener listener, int type,
                       TechniqueDiagramSettings.ChartItem item, TechniqueDiagramSettings store) {
        this.context = context;
        this.resultListener = listener;

        this.diagramType = type;

        // 將資料儲存到 TechniqueDiagramSettings
        this.store = store;
        // Both arrays have one slot per frequency code (nine), indexed by button position rather
        // than by code.
        this.keys = new String[frequencyCodes.length];
        this.params = new IndicatorSettings[frequencyCodes.length];
        // Built once per dialog, so all nine keys created below share the same suffix.
        this.keySuffix = DiagramKeys.buildKey();

        // The chart object supplies the parameter class name used in the keys and the display name
        // used in the title.
        BaseIndicator chartObj = IndicatorFactory.create(item.code);
        int chartType = 0;
        // Linear search for the option entry whose code equals item.code; if nothing matches, the
        // loop leaves chartType equal to the array length.
        for(chartType=0; chartType<TechniqueDiagramSettings.optionList.length; chartType++)	{
            if(item.code == TechniqueDiagramSettings.optionList[chartType].code)
                break;
        }
        // 找不到對應的圖表時使用第一個
        if(chartType >= TechniqueDiagramSettings.optionList.length) {
            // Falls back to the first option; for example, if no entry of a three-entry list
            // matches, chartType goes from 3 to 0.
            chartType = 0;
        }

        // 準備 View 的構造類別
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = inflater.inflate(R.layout.popwindow_tech_diagram_layer_param_v2, null);

        // When the chart has no parameter object, keys and params keep all-null entries and the
        // frequency bar is hidden.
        if(chartObj.getParams()!=null){
            for (int loop=0; loop<frequencyCodes.length; loop++) {
                // Key format is the parameter class's simple name, then the frequency code, then
                // an underscore and the suffix; position 6 has code 1, giving
                // "<SimpleName>1_<suffix>".
                keys[loop] = chartObj.getParams().getClass().getSimpleName()+String.valueOf(frequencyCodes[loop])+"_"+keySuffix;
                // The store is queried by option index and frequency code, not by button position.
                params[loop] = store.getChart(chartType, frequencyCodes[loop]);

                // Set on every pass of the loop; any pass leaves it true.
                hasFrequency = true;
            }
        }else{
            contentView.findViewById(R.id.frequencySelectLayout).setVisibility(View.GONE);

            hasFrequency = false;
        }

        // Position 6 is the day button, whose code is 1.
        selectedFrequency = 6; // 預設日

        // Prefixes the item key and a dash when one exists; for example, key "K1" gives "K1-"
        // followed by the chart name.
        title = (item.key!=null?(item.key+"-"):"")+chartObj.getName();

        // Unlike the other two constructors, this one picks the main-diagram title when the type
        // is 0.
        String dialogTitleDiagramValue = diagramType == 0?properties.getProperty("MAIN_DIAGRAM_VALUE_SETTING"):properties.getProperty("SUB_DIAGRAM_VALUE_SETTING");
        {
            contentView.findViewById(R.id.title).getLayoutParams().height = UICalculator.getRatioWidth(context, 40);
            UICalculator.setAutoText((TextView)contentView.findViewById(R.id.title), dialogTitleDiagramValue, (int)(UICalculator.getWidth(context)/2), UICalculator.getRatioWidth(context, 16));

            if(hasFrequency){
                // The bar is 36 ratio units high, with inner margins of 6 units at the sides and 4
                // at top and bottom.
                contentView.findViewById(R.id.frequencySelectLayout).getLayoutParams().height = UICalculator.getRatioWidth(context, 36);
                contentView.findViewById(R.id.frequencySelectLayout).setVisibility(View.VISIBLE);

                frequencyLayout = (LinearLayout)contentView.findViewById(R.id.frequencySelectInnerLayout);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)frequencyLayout.getLayoutParams();
                lp.rightMargin = UICalculator.getRatioWidth(context, 6);
                lp.leftMargin = UICalculator.getRatioWidth(context, 6);
                lp.topMargin = UICalculator.getRatioWidth(context, 4);
                lp.bottomMargin = UICalculator.getRatioWidth(context, 4);
                frequencyLayout.setPadding(UICalculator.getRatioWidthInt(context, 2),
                        UICalculator.getRatioWidthInt(context, 2),
                        UICalculator.getRatioWidthInt(context, 2),
                        UICalculator.getRatioWidthInt(context, 2));
                for(int i=0; i<frequencyLayout.getChildCount(); i++){
                    ((TextView)frequencyLayout.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(context, 10));
                    frequencyLayout.getChildAt(i).getLayoutParams().width = UICalculator.getRatioWidthInt(context, 24);

                    // Only the child whose position equals selectedFrequency starts selected, so
                    // the child order in the layout must match the positions assigned in onClick.
                    if(i==selectedFrequency){
                        frequencyLayout.getChildAt(i).setSelected(true);
                    }
                }
                contentView.findViewById(R.id.frequency_minute_1).setOnClickListener(this);
                contentView.findViewById(R.id.frequency_minute_3).setOnClickListener(this);
                contentView.findViewById(R.id.frequency_minute_5).setOnClickListener(this);
                contentView.findViewById(R.id.frequency_minute_15).setOnClickListener(this);
                contentView.findViewById(R.id.frequency_minute_30).setOnClickListener(this);
                contentView.findViewById(R.id.frequency_minute_60).setOnClickListener(this);
                contentView.findViewById(R.id.frequency_day).setOnClickListener(this);
                contentView.findViewById(R.id.frequency_week).setOnClickListener(this);
                contentView.findViewById(R.id.frequency_month).setOnClickListener(this);
            }else{
                contentView.findViewById(R.id.frequencySelectLayout).setVisibility(View.GONE);
            }

            // The confirm and cancel buttons are wired for both outcomes of the hasFrequency
            // check.
            contentView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
            contentView.findViewById(R.id.dialog_button_confirm).setOnClickListener(this);

            // 參數

            ScrollView scrollView = (ScrollView)contentView.findViewById(R.id.pnl_param_scroll);
            if(((Activity)context).getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UICalculator.getRatioWidthInt(context, (baseHeight+1)*7)));
            }else{
                scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UICalculator.getRatioWidthInt(context, (int)((baseHeight+1)*3.5))));
            }
            paramContainer = (ViewGroup)contentView.findViewById(R.id.pnl_param);
            // Shows the day settings at start; when the chart has no parameter object, this entry
            // is null and only the header is shown.
            buildParamRows(paramContainer, params[selectedFrequency]);
        }
    }

    /**
     * Clears the container and adds a header row, then, if a setting is given, a divider and one
     * row per parameter chosen by value type. Each input view is tagged with the setting and
     * parameter index so that the listeners can write changes back without any other lookup.
     */
    private void buildParamRows(ViewGroup param, IndicatorSettings setting) {
        // Clear param settings, generate with newest values.
        param.removeAllViews();

        // 大 row 規格
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UICalculator.getRatioWidthInt(context, baseHeight));

        // 錶頭
        {
            // 左為標題, 右側為按鈕 預設還原
            RelativeLayout primark = (RelativeLayout)inflater.inflate(R.layout.tech_diagram_setting_param_title_and_defalut, null);

            // The header title sits on the left; the right side holds either the defaults button
            // or the no-setting label.
            TextView txtTitle = (TextView)primark.findViewById(R.id.title);
            // The 150 width given to the constructor is replaced by 120 on the next line, which
            // matches the width used to auto-fit the title text.
            RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(UICalculator.getRatioWidthInt(context, 150), UICalculator.getRatioWidthInt(context, 32));
            titleLp.width = UICalculator.getRatioWidthInt(context, 120);
            titleLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            txtTitle.setLayoutParams(titleLp);
            txtTitle.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            txtTitle.setSingleLine(true);
            // A null title is shown as an empty string.
            UICalculator.setAutoText(txtTitle, this.title==null?"":title, UICalculator.getRatioWidthInt(context, 120), UICalculator.getRatioWidthInt(context, 16), Color.BLACK);

            TextView txtNoSetting = (TextView)primark.findViewById(R.id.text_no_setting);
            TextView btnDefault = (TextView)primark.findViewById(R.id.btn_default);
            // With no setting there is nothing to reset, so the defaults button is hidden and the
            // no-setting label takes its place on the right.
            if(setting==null) {
                // 單一設定 (無設定)
                btnDefault.setVisibility(View.GONE);

                RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, UICalculator.getRatioWidthInt(context, 32));
                btnLp.setMargins(UICalculator.getRatioWidthInt(context, 10), 0, UICalculator.getRatioWidthInt(context, 10), 0);
                btnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                txtNoSetting.setLayoutParams(btnLp);
                txtNoSetting.setGravity(Gravity.CENTER);
                txtNoSetting.setSingleLine(true);
                txtNoSetting.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(context, 16));
            } else {
                // 設定多個
                txtNoSetting.setVisibility(View.GONE);

                RelativeLayout.LayoutParams txtLp = new RelativeLayout.LayoutParams(UICalculator.getRatioWidthInt(context, 80), UICalculator.getRatioWidthInt(context, 32));
                txtLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                btnDefault.setLayoutParams(txtLp);
                btnDefault.setGravity(Gravity.CENTER);
                btnDefault.setSingleLine(true);
                btnDefault.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(context, 16));

                // The defaults button is only wired when a setting exists, so its click handler
                // always has settings to reset.
                btnDefault.setOnClickListener(this);
            }

            // The header uses the same fixed row height as the parameter rows.
            param.addView(primark, mainParams);
        }

        // 參數
        if(setting==null) {
            // 單一設定
            View v = new View(context);
            v.setBackgroundResource(R.drawable.shp_divider_line_v2);
            // With no setting, a single divider closes the header, and no parameter rows follow.
            param.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UICalculator.getRatioWidthInt(context, 1)));

        } else {
            // 設定多個
            for(int index = 0; index< setting.getParamCount(); index++) {
                View v = new View(context);
                v.setBackgroundResource(R.drawable.shp_divider_line_v2);
                param.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UICalculator.getRatioWidthInt(context, 1)));

                LinearLayout layout = null;

                // 0: 選項, 1: 整數, 2: 浮點數
                switch (setting.getValueType(index)) {
                    // Integer row: a name label, a colour icon chosen by position, and an edit
                    // field bound to this parameter through tags.
                    case 1: {
                        layout = (LinearLayout) inflater.inflate(R.layout.tech_diagram_setting_row_integer_v2, null);
                        TextView txtTitle = (TextView) layout.findViewById(R.id.txt_param_name);
                        // Editable parameters get a narrower label (80 units instead of 105) to
                        // leave room for the visibility toggle added after the switch.
                        if(setting.isEditable(index))
                            txtTitle.setLayoutParams(new LinearLayout.LayoutParams(UICalculator.getRatioWidthInt(context, 80), UICalculator.getRatioWidthInt(context, 30)));
                        else
                            txtTitle.setLayoutParams(new LinearLayout.LayoutParams(UICalculator.getRatioWidthInt(context, 105), UICalculator.getRatioWidthInt(context, 30)));
                        txtTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        UICalculator.setAutoText(txtTitle, setting.getValueLabel(index), UICalculator.getRatioWidthInt(context, 75), UICalculator.getRatioWidthInt(context, 16), Color.BLACK);

                        ImageView imgLine = (ImageView)layout.findViewById(R.id.img_line);
                        // The colour icon comes from the parameter's position, so the fourth
                        // parameter always shows the fourth icon.
                        imgLine.setImageResource(lineIcons[index]);
                        layout.findViewById(R.id.img_line).setLayoutParams(new LinearLayout.LayoutParams(UICalculator.getRatioWidthInt(context, 25), UICalculator.getRatioWidthInt(context, 25)));

                        DratetoEditText edtParamValue = (DratetoEditText) layout.findViewById(R.id.edt_param_value);

                        LinearLayout.LayoutParams editLp = null;

                        editLp = new LinearLayout.LayoutParams(UICalculator.getRatioWidthInt(context, 80), LinearLayout.LayoutParams.MATCH_PARENT);
                        editLp.setMargins(0, 0, 0, 0);
                        edtParamValue.setLayoutParams(editLp);
                        // These tags are what TextEditListener.saveEditValue reads to find the
                        // target setting and index.
                        edtParamValue.setTag(R.id.param_data, setting);
                        edtParamValue.setTag(R.id.param_index, index);
                        // Losing focus parses the field's text into the setting, which is how
                        // typed values reach it before confirm or reset.
                        edtParamValue.setOnFocusChangeListener(this.focusListener);
                        edtParamValue.setBackgroundColor(0xffaaaaaa);

                        // GT-P1010 機型需攔截觸控事件
                        if(Build.MODEL.equalsIgnoreCase("GT-P1010")) {
                            // For this one device model, touches on the field go to onTouch, which
                            // only consumes ACTION_OUTSIDE and lets all other events through.
                            edtParamValue.setOnTouchListener(this);
                        }
                        // The field starts with the setting's current value as text.
                        UICalculator.setAutoText(edtParamValue, setting.getValueString(index), UICalculator.getRatioWidthInt(context, 75), UICalculator.getRatioWidthInt(context, 14), Color.BLACK);

                        param.addView(layout, mainParams);
                    }
                    break;
                    // Float row: same structure as the integer row, built from the float layout
                    // and without explicit zero margins.
                    case 2: {
                        layout = (LinearLayout) inflater.inflate(R.layout.tech_diagram_setting_row_float_v2, null);
                        TextView txtTitle = (TextView) layout.findViewById(R.id.txt_param_name);
                        if(setting.isEditable(index))
                            txtTitle.setLayoutParams(new LinearLayout.LayoutParams(UICalculator.getRatioWidthInt(context, 80), UICalculator.getRatioWidthInt(context, 30)));
                        else
                            txtTitle.setLayoutParams(new LinearLayout.LayoutParams(UICalculator.getRatioWidthInt(context, 105), UICalculator.getRatioWidthInt(context, 30)));
                        txtTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        UICalculator.setAutoText(txtTitle, setting.getValueLabel(index), UICalculator.getRatioWidthInt(context, 75), UICalculator.getRatioWidthInt(context, 16), Color.BLACK);

                        ImageView imgLine = (ImageView)layout.findViewById(R.id.img_line);
                        imgLine.setImageResource(lineIcons[index]);
                        layout.findViewById(R.id.img_line).setLayoutParams(new LinearLayout.LayoutParams(UICalculator.getRatioWidthInt(context, 25), UICalculator.getRatioWidthInt(context, 25)));

                        DratetoEditText edtParamValue = (DratetoEditText) layout.findViewById(R.id.edt_param_value);

                        LinearLayout.LayoutParams editLp = null;
                        editLp = new LinearLayout.LayoutParams(UICalculator.getRatioWidthInt(context, 80), LinearLayout.LayoutParams.MATCH_PARENT);
                        edtParamValue.setLayoutParams(editLp);
                        edtParamValue.setTag(R.id.param_data, setting);
                        edtParamValue.setTag(R.id.param_index, index);
                        edtParamValue.setOnFocusChangeListener(this.focusListener);
                        edtParamValue.setBackgroundColor(0xffaaaaaa);

                        // GT-P1010 機型需攔截觸控事件
                        if(Build.MODEL.equalsIgnoreCase("GT-P1010")) {
                            edtParamValue.setOnTouchListener(this);
                        }

                        UICalculator.setAutoText(edtParamValue, setting.getValueString(index), UICalculator.getRatioWidthInt(context, 75), UICalculator.getRatioWidthInt(context, 14), Color.BLACK);
                        param.addView(layout, mainParams);
                    }
                    break;
                    // Option row: one radio button per option string, with the current value's
                    // position pre-checked.
                    case 0: {
                        layout = (LinearLayout) inflater.inflate(R.layout.tech_diagram_setting_row_option_v2, null);
                        RadioGroup rgpParamValue = (RadioGroup) layout.findViewById(R.id.rgp_param_value);
                        String[] options = setting.getOptions(index);
                        // The stored value must be a numeric string; anything else makes parseInt
                        // throw NumberFormatException.
                        int currentIndex = Integer.parseInt(setting.getValueString(index));
                        Resources res = context.getResources();
                        for(int optionIndex=0; optionIndex<options.length; optionIndex++) {
                            RadioButton rbnOption = new RadioButton(context);
                            // Removes the default radio button drawable; a custom dot icon of 28
                            // units is placed on the left instead.
                            rbnOption.setButtonDrawable(null);

                            Drawable icon = res.getDrawable(R.drawable.slt_ico_select_accept_v2_dot);
                            icon.setBounds(0, 0, UICalculator.getRatioWidthInt(context, 28), UICalculator.getRatioWidthInt(context, 28));
                            rbnOption.setCompoundDrawables(icon, null, null, null);
                            rbnOption.setCompoundDrawablePadding(UICalculator.getRatioWidthInt(context, 1));

                            rbnOption.setTag(optionIndex);
                            // The id equals the option position, so ids start at 0;
                            // onCheckedChanged turns the checked id back into a position through
                            // indexOfChild.
                            rbnOption.setId(optionIndex);

                            RadioGroup.LayoutParams rbnParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, UICalculator.getRatioWidthInt(context, 32));
                            rbnParams.weight = 1;
                            rbnParams.setMargins(UICalculator.getRatioWidthInt(context, 10), 0, UICalculator.getRatioWidthInt(context, 10), 0);
                            rbnOption.setLayoutParams(rbnParams);
                            rbnOption.setGravity(Gravity.CENTER);
                            rbnOption.setSingleLine(true);

                            UICalculator.setAutoText(rbnOption, options[optionIndex], UICalculator.getRatioWidthInt(context, 75), UICalculator.getRatioWidthInt(context, 16), Color.BLACK);
                            rgpParamValue.addView(rbnOption);

                            // The initial check happens before the listener is attached below, so
                            // building the row does not call parseValue.
                            if(optionIndex==currentIndex) {
                                rbnOption.setChecked(true);
                            }
                        }
                        // The group is tagged like the edit fields, so onCheckedChanged can find
                        // the setting and parameter index.
                        rgpParamValue.setTag(R.id.param_data, setting);
                        rgpParamValue.setTag(R.id.param_index, index);
                        rgpParamValue.setOnCheckedChangeListener(this);
                        param.addView(layout, mainParams);
                    }
                    break;
                }

                // 設定顯示/隱藏圖片
                ImageView imgParamSelect = (ImageView)layout.findViewById(R.id.img_param_select);
                // Only layouts that contain a visibility toggle get one configured; the lookup
                // returns null for the others.
                if(imgParamSelect!=null){
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UICalculator.getRatioWidthInt(context, 22), UICalculator.getRatioWidthInt(context, 22));
                    lp.setMargins(0, 0, UICalculator.getRatioWidthInt(context, 2), 0);
                    imgParamSelect.setLayoutParams(lp);
                    // The toggle is shown only for editable parameters; its selected state mirrors
                    // the parameter's visibility flag.
                    if(setting.isEditable(index)){
                        imgParamSelect.setVisibility(View.VISIBLE);
                        imgParamSelect.setSelected(setting.isVisible(index));
                        imgParamSelect.setOnClickListener(this);
                        imgParamSelect.setTag(R.id.param_data, setting);
                        // These tags let the img_param_select branch of onClick flip the right
                        // parameter's visibility.
                        imgParamSelect.setTag(R.id.param_index, index);
                    }else{
                        if(imgParamSelect!=null) imgParamSelect.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the parameter radio groups are handled, keyed by their shared layout id.
        if (group.getId() == R.id.rgp_param_value) {
            IndicatorSettings setting = (IndicatorSettings)group.getTag(R.id.param_data);
            int index = (Integer)group.getTag(R.id.param_index);
            // Stores the checked option's position as a string; for example, checking the third
            // option stores "2".
            setting.parseValue(index, String.valueOf(group.indexOfChild(group.findViewById(checkedId))));
        }
    }

    /**
     * Creates a new focusable PopupWindow centred over the anchor's window. Its width comes from
     * the caller, and its height wraps the content.
     */
    public void show(View anchorView, int width, int height) {
        if (contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(width);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // The popup must be focusable for its edit fields to receive keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Touches reach onTouch first, so a tap outside the popup closes it.
        popupWindow.setTouchInterceptor(this);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0,
                0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes only outside touches; returning false for all others lets the views handle them
        // normally.
        if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            dismissPopup();

            return true;
        }

        return false;
    }

    /**
     * Dispatches on the clicked view's id: close-style buttons dismiss the popup and report a
     * code, the defaults, visibility and frequency controls change state in place, and confirm
     * saves everything.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This check stands apart from the chain below, so it only adds a dismiss and does not
        // stop the other branches from being checked.
        if (id == R.id.pnl_popup_window) {
            dismissPopup();
        }

        if (id == R.id.btn_close) {
            dismissPopup();
        } else if (id == R.id.btn_extend) {
            dismissPopup();
            // Result codes reported for the extend, shrink and revert buttons are 1, 2 and 3;
            // confirm reports 0.
            resultListener.onResult(diagramType, 1);
        } else if (id == R.id.btn_shrink) {
            dismissPopup();
            resultListener.onResult(diagramType, 2);
        } else if (id == R.id.btn_revert) {
            dismissPopup();
            resultListener.onResult(diagramType, 3);
        } else if(id == R.id.btn_default) {
            // Taking focus moves it away from any edit field, so that field's focus listener
            // parses its text before the reset replaces the values.
            v.requestFocus();
            // Resets the settings at the current frequency index, then rebuilds the rows so that
            // fields and toggles show the new values.
            params[selectedFrequency].resetDefaults();

            // 重新取得設定
            buildParamRows(paramContainer, params[selectedFrequency]);
            contentView.invalidate();
            params[selectedFrequency].resetDefaults();

            // 重新取得設定
            buildParamRows(paramContainer, params[selectedFrequency]);

            contentView.invalidate();

        } else if (id == R.id.dialog_button_confirm) {
            // Clearing focus fires the focus listener of the field being edited, so the last typed
            // value reaches its IndicatorSettings before anything is saved.
            View focused = contentView.findFocus();
            if (focused != null) {
                focused.clearFocus();
            }
            // 儲存設定
            if (params != null) {
                // Saves every frequency's settings, not just the visible one; when params is null
                // (single-key form), nothing is saved and the listener is not called.
                for(int index = 0; index < params.length; index++) {
                    store.saveChart(keys[index], params[index]);
                }
                // A single commit follows all the saveChart calls.
                store.commit();

                if (resultListener != null)
                    resultListener.onResult(diagramType, 0);
            }
            // The popup closes after confirm whether or not anything was saved.
            dismissPopup();

        } else if (id == R.id.dialog_button_cancel) {
            dismissPopup();
        } else if (id == R.id.img_param_select) {
            // Flips the visibility flag of the tagged parameter and mirrors it in the icon's
            // selected state, without rebuilding the rows.
            IndicatorSettings setting = (IndicatorSettings)v.getTag(R.id.param_data);
            int index = (Integer)v.getTag(R.id.param_index);
            boolean shown = !setting.isVisible(index);
            setting.setVisible(index, shown);
            v.setSelected(shown);
        } else if (id == R.id.frequency_minute_1) {
            // Each frequency button clears the bar, marks itself, sets its position as the index,
            // and rebuilds from that index's settings; params must hold an entry at that position.
            clearFrequencySelection();
            v.setSelected(true);
            selectedFrequency = 0;
            // refresh view
            buildParamRows(paramContainer, params[selectedFrequency]);

        } else if (id == R.id.frequency_minute_3) {
            clearFrequencySelection();
            v.setSelected(true);
            selectedFrequency = 1;
            // refresh view
            buildParamRows(paramContainer, params[selectedFrequency]);

        } else if (id == R.id.frequency_minute_5) {
            clearFrequencySelection();
            v.setSelected(true);
            selectedFrequency = 2;
            // refresh view
            buildParamRows(paramContainer, params[selectedFrequency]);

        } else if (id == R.id.frequency_minute_15) {
            clearFrequencySelection();
            v.setSelected(true);
            selectedFrequency = 3;
            // refresh view
            buildParamRows(paramContainer, params[selectedFrequency]);

        } else if (id == R.id.frequency_minute_30) {
            clearFrequencySelection();
            v.setSelected(true);
            selectedFrequency = 4;
            // refresh view
            buildParamRows(paramContainer, params[selectedFrequency]);

        } else if (id == R.id.frequency_minute_60) {
            clearFrequencySelection();
            v.setSelected(true);
            selectedFrequency = 5;
            // refresh view
            buildParamRows(paramContainer, params[selectedFrequency]);

        } else if (id == R.id.frequency_day) {
            clearFrequencySelection();
            v.setSelected(true);
            selectedFrequency = 6;
            // refresh view
            buildParamRows(paramContainer, params[selectedFrequency]);

        } else if (id == R.id.frequency_week) {
            clearFrequencySelection();
            v.setSelected(true);
            selectedFrequency = 7;
            // refresh view
            buildParamRows(paramContainer, params[selectedFrequency]);

        } else if (id == R.id.frequency_month) {
            clearFrequencySelection();
            v.setSelected(true);
            selectedFrequency = 8;
            // refresh view
            buildParamRows(paramContainer, params[selectedFrequency]);

        }
    }

    /**
     * The null check covers dialogs whose frequency bar was never set up, where frequencyLayout
     * stays null.
     */
    private void clearFrequencySelection(){
        if(frequencyLayout!=null){
            for(int i=0; i<frequencyLayout.getChildCount(); i++){
                frequencyLayout.getChildAt(i).setSelected(false);
            }
        }
    }

    /**
     * Copies typed text into the IndicatorSettings tagged on the edit field, either on an editor
     * action or whenever the field's focus changes.
     */
    public class TextEditListener implements TextView.OnEditorActionListener, View.OnFocusChangeListener {
        /**
         * Requires the param_data and param_index tags set in buildParamRows; the raw text is
         * handed to parseValue unchanged.
         */
        public void saveEditValue(View v){
            IndicatorSettings settings = (IndicatorSettings)v.getTag(R.id.param_data);
            int index = (Integer)v.getTag(R.id.param_index);
            settings.parseValue(index, ((TextView)v).getText().toString());
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only parameter edit fields are saved.
            if (v.getId() == R.id.edt_param_value) {
                saveEditValue(v);
            }
            // Returns true for every editor action, so the action is consumed even when the view
            // is not a parameter field.
            return true;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Runs on both gaining and losing focus, so the text is parsed each time focus moves
            // to or from a field.
            if (view.getId() == R.id.edt_param_value) {
                saveEditValue(view);
            }
        }
    }

    /**
     * Closes whichever presentation is active: it hides and empties the inline view if one is set,
     * otherwise it restores the window's soft-input mode and dismisses the popup.
     */
    private void dismissPopup(){
        if (inlineView != null) {
            inlineView.setVisibility(View.GONE);
            ((ViewGroup)inlineView.findViewById(R.id.pnl_popup_content)).removeAllViews();
        } else {
            ((Activity)context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            // The null check allows dismiss to be called again after the popup is already gone.
            if (popupWindow != null){
                popupWindow.dismiss();
            }
        }
        // Both references are cleared, so a repeated call skips the dismiss and only resets the
        // soft-input mode again.
        popupWindow = null;
        inlineView = null;
    }

}
