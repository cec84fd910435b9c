/*
 * Fetches the SpNewLoan telegram for one stock code, parses the JSON reply and shows its root.item
 * rows in three switchable modes (tags 0, 1, 2), each pairing a bar chart with a dated list.
 * requestData sends the request; telegramCallback stores rootJson and itemArray and posts message
 * 0 to handler, which rebuilds the visible chart, titles, tab styling and list. showMode, the
 * chart/list toggle and the fourth-column choice are persisted under TAG-prefixed keys and read
 * back in onCreate, before onCreateView uses them as array indexes. selectedIndex is shared by the
 * charts and the list: a touch on either side updates it, and handler messages 1 and 2 mirror it
 * to the other side.
 */
package com.drateto.after.adjornal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.after.R;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoButton;
import com.drateto.widget.nativeafter.NativeAfterSpNewLoanHoldChartView;
import com.drateto.widget.nativeafter.NativeAfterSpNewLoanInOutChartView;
import com.drateto.widget.nativeafter.NativeAfterSpNewLoanRatioChartView;
import com.drateto.widget.utility.DrawTextUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewLoanFragment extends BaseFinanceFragment {

	/**
	 * TAG also prefixes the preference keys below, so renaming the class changes those keys and
	 * loses the saved settings.
	 */
	private static String TAG = NewLoanFragment.class.getSimpleName();
	private static boolean DEBUG = false;

    /**
     * Set from the "stkID" argument or saved state in onCreate and replaced by setSTKItem; an item
     * with a null code gives the empty string, which requestData still sends.
     */
    private String stockCode;
	/**
	 * Full parsed reply; handler message 0 shows content only when this holds root.rc equal to
	 * "000", otherwise the no-data text.
	 */
	private JSONObject rootJson;
	/**
	 * The root.item array of rootJson; handler uses it only as a null check before passing
	 * selectedIndex to a chart.
	 */
	private JSONArray itemArray;
	private ChartListAdapter listAdapter;
	private ListView listView;
	private LinearLayout contentLayout;

    private LinearLayout tabLayout;
    private DratetoButton inOutButton;
    private DratetoButton holdButton;
    private DratetoButton ratioButton;
    private ImageView iconSwitch;
    private LinearLayout chartLayout;
    private LinearLayout chartViewLayout;
    private NativeAfterSpNewLoanInOutChartView inOutChartView;
    private NativeAfterSpNewLoanHoldChartView holdChartView;
    private NativeAfterSpNewLoanRatioChartView ratioChartView;
    private ListPopupWindow popupWindow;

    private LinearLayout titleLayout;
	private TextView firstTitle;
	private TextView secondTitle;
	private TextView thirdTitle;
	private TextView fourthTitle;

	/**
	 * Indexed as [showMode][column]; refreshTitles reads columns 1 to 4 of the row for the current
	 * mode.
	 */
	private String[][] titles;
	private Drawable openDrawable;
	private Drawable closeDrawable;
    /**
     * One row per showMode with four title text colours; refreshTitles reads
     * colorSchemes[showMode][0..3], so any new mode needs a row here.
     */
    final int[][] colorSchemes = { {0xff0c8bcf, 0xffe64d3e, 0xff777e81, 0xffffaf00}, {0xff0c8bcf, 0xffe64d3e, 0xffffaf00, 0xffffaf00}, {0xff0c8bcf, 0xffffaf00, 0xffffaf00, 0xff777e81} };

    private View rootView;
    private boolean isShowChart = true;
    private boolean showChartDefault = true;
    /**
     * Tab index matching the button tags; it indexes titles and colorSchemes directly, so it must
     * stay within 0..2.
     */
    private int showMode = 0;
    private int showModeDefault = 0;
    private int showModeMax = 2;
    /**
     * Chooses the fourth list column in mode 0: 0 shows item key "h", 1 shows key "i" with a
     * finance colour; it also indexes sortOptions.
     */
    private int column4ShowMode = 0;
    private int column4ModeDefault = 0;
    private int column4ModeMax = 1;
    /**
     * Labels of the popup behind the fourth title; each label's position is the column4ShowMode
     * value it selects.
     */
    private String[] sortOptions = {"股價","股價幅度"};
    /**
     * Row index shared by the list and the charts; -1 means nothing is selected, and each tab
     * click resets it.
     */
    private int selectedIndex = -1;

    /**
     * Selections at or above this index are not passed to a chart; for example selectedIndex 20
     * sends -1, so the chart shows no selected bar while the list row stays highlighted.
     */
    protected int maxVisibleIndex = 15;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first creation the code comes from the arguments with "" as default; after recreation
		// it comes from the bundle written in onSaveInstanceState.
		if (savedInstanceState == null) {
			stockCode = getArguments().getString("stkID", "");
		} else {
			stockCode = savedInstanceState.getString("stkID");
		}
        // loadIntWithMax receives the highest valid value for each setting because showMode and
        // column4ShowMode are later used directly as array indexes.
        isShowChart = loadBoolean(TAG+"isShowChart", showChartDefault);
        showMode =loadIntWithMax(TAG+"showMode", showModeDefault, showModeMax);
        column4ShowMode = loadIntWithMax(TAG+"column4ShowMode", column4ModeDefault, column4ModeMax);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);
        // Makes the popup as wide as a fifth of the screen, the same share mode 0 gives each list
        // column.
        int fourthItemWidth = (int) UICalculator.getWidth(activity) / 5;
        rootView = inflater.inflate(R.layout.native_sp_new_loan_layout, container, false);
        rootView.setBackgroundColor(0xff111416);
        // The buttons share the width left after the square icon of getRatioWidth(30) and a 10 px
        // margin; with a 1080 px screen and a 90 px icon each gets (1080 - 90 - 10) / 4 = 245 px.
        int btnW = (int) (UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 30) - 10) / 4;
        tabLayout = (LinearLayout) rootView.findViewById(R.id.tab_layout);
        tabLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
        inOutButton = (DratetoButton) rootView.findViewById(R.id.inout);
        inOutButton.setText("進出");
        inOutButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        // The tag is the showMode value the click handler reads back, so it must match the row
        // order of titles and colorSchemes.
        inOutButton.setTag(0);
        inOutButton.getLayoutParams().width = btnW;
        inOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Persists the mode, drops the selection because a row index means a different row
                // in each view, and lets handler message 0 redraw everything.
                int mode = (Integer) view.getTag();
                showMode = mode;
                NewLoanFragment.this.saveInt(TAG+"showMode", showMode);
				selectedIndex = -1;
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });

        holdButton = (DratetoButton) rootView.findViewById(R.id.hold);
        holdButton.setText("資券餘額");
        holdButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        holdButton.setTag(1);
        holdButton.getLayoutParams().width = btnW;
        holdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                int mode = (Integer) view.getTag();
                showMode = mode;
                NewLoanFragment.this.saveInt(TAG+"showMode", showMode);
				selectedIndex = -1;
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });

        ratioButton = (DratetoButton) rootView.findViewById(R.id.ratio);
        ratioButton.setText("資券比");
        ratioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        ratioButton.setTag(2);
        ratioButton.getLayoutParams().width = btnW;
        ratioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                int mode = (Integer) view.getTag();
                showMode = mode;
                NewLoanFragment.this.saveInt(TAG+"showMode", showMode);
				selectedIndex = -1;
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });

		// The last child of tabLayout is skipped. Every earlier child is cast to DratetoButton and
		// matched to showMode by position, so the tab order in the layout must follow the tags
		// 0..2.
		for (int i = 0; i < tabLayout.getChildCount() - 1; i++) {
			if (i == showMode) {
				tabLayout.getChildAt(i).setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
				((DratetoButton) tabLayout.getChildAt(i)).setTextColor(0xffe1e1e1);
			} else {
				tabLayout.getChildAt(i).setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
				((DratetoButton) tabLayout.getChildAt(i)).setTextColor(0xffa3aeb2);
			}
		}

		RelativeLayout iconBackgroud = (RelativeLayout) rootView.findViewById(R.id.icon_background);
		iconBackgroud.getLayoutParams().width = UICalculator.getRatioWidth(activity, 30);
		iconBackgroud.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
        iconBackgroud.setBackgroundColor(0xff2c3235);
		// The icon reflects isShowChart; the click listener below keeps it in step with later
		// toggles.
		iconSwitch = (ImageView) rootView.findViewById(R.id.icon_diagram_list_switch);
		iconSwitch.getLayoutParams().width = UICalculator.getRatioWidth(activity, 16);
		iconSwitch.getLayoutParams().height = UICalculator.getRatioWidth(activity, 12);
		if (isShowChart) {
			iconSwitch.setImageResource(R.drawable.b_btn_swchart_small_n);
		} else {
			iconSwitch.setImageResource(R.drawable.b_btn_swlist_small_n);
		}
        iconBackgroud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The flag is flipped and saved before message 0, whose handler shows or hides
                // chartLayout from it; with no data that handler returns early and chartLayout
                // keeps its current visibility.
                isShowChart = !isShowChart;
                NewLoanFragment.this.saveBoolean(TAG+"isShowChart", isShowChart);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (isShowChart) {
                            iconSwitch.setImageResource(R.drawable.b_btn_swchart_small_n);
                        } else {
                            iconSwitch.setImageResource(R.drawable.b_btn_swlist_small_n);
                        }
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        });

        chartLayout = (LinearLayout) rootView.findViewById(R.id.chart_layout);
		chartViewLayout = (LinearLayout) rootView.findViewById(R.id.chart_view_layout);
        // The chart area gets a third of the screen height minus twice getRatioWidth(14); on a
        // 1920 px screen where that ratio gives 42 px, it is 640 - 84 = 556 px.
        chartViewLayout.getLayoutParams().height = (int) UICalculator.getHeight(activity)
                / 3 - UICalculator.getRatioWidth(activity, 14) * 2;
        // All three charts sit in chartViewLayout together; handler message 0 shows the one for
        // showMode and hides the other two.
        inOutChartView = new NativeAfterSpNewLoanInOutChartView(activity);
        inOutChartView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (DEBUG) {
                    Log.d(TAG, "layout onTouch");
                }
                // checkSelectBarItem gives -1 when no bar is hit, which keeps the previous
                // selection; message 2 then scrolls the list to it and, through message 1, redraws
                // the chart. Returning the chart's own onTouchEvent keeps its normal touch
                // handling.
                int clickIndex = inOutChartView.checkSelectBarItem(event);
                if (clickIndex != -1) {
                    selectedIndex = clickIndex;
                }
                handler.sendEmptyMessage(2);
                return inOutChartView.onTouchEvent(event);
            }
        });
        chartViewLayout.addView(inOutChartView);

        holdChartView = new NativeAfterSpNewLoanHoldChartView(activity);
        holdChartView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (DEBUG) {
                    Log.d(TAG, "layout onTouch");
                }
                int clickIndex = holdChartView.checkSelectBarItem(event);
                if (clickIndex != -1) {
                    selectedIndex = clickIndex;
                }
                handler.sendEmptyMessage(2);
                return holdChartView.onTouchEvent(event);
            }
        });
        chartViewLayout.addView(holdChartView);

        ratioChartView = new NativeAfterSpNewLoanRatioChartView(activity);
        ratioChartView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (DEBUG) {
                    Log.d(TAG, "layout onTouch");
                }
                int clickIndex = ratioChartView.checkSelectBarItem(event);
                if (clickIndex != -1) {
                    selectedIndex = clickIndex;
                }
                handler.sendEmptyMessage(2);
                return ratioChartView.onTouchEvent(event);
            }
        });
        chartViewLayout.addView(ratioChartView);

        // Initial visibility before any data arrives; handler message 0 applies the flag again
        // once a reply is handled.
        if (isShowChart) {
            chartLayout.setVisibility(View.VISIBLE);
        } else {
            chartLayout.setVisibility(View.GONE);
        }

		String circleText = activity.getResources().getString(R.string.Circle);
        titles = new String[3][4];
		// Column 0 heads the date column and 1 to 3 the value columns; column 4 is the fourth
		// title outside mode 0, while mode 0 takes that text from sortOptions instead.
		titles[0] = new String[] { "日期", circleText + "融資", circleText + "融券", "資券相抵" , "股價,股價幅度" };
		titles[1] = new String[] { "日期", circleText + "融資餘額", circleText + "融券餘額", circleText + "股價" , "股價幅度" };
		titles[2] = new String[] { "日期", circleText + "資券比", circleText + "股價" , "股價幅度", "" };

		titleLayout = (LinearLayout) rootView.findViewById(R.id.list_view_title);
        titleLayout.setBackgroundColor(0xff090a0b);
		TextView dateTitle =(TextView) titleLayout.findViewById(R.id.date_title);
        dateTitle.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        dateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 11));
        dateTitle.setTextColor(0xff777e81);
        dateTitle.setText(titles[showMode][0]);

		firstTitle = (TextView) titleLayout.findViewById(R.id.first_title);
		firstTitle.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        firstTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 11));
		secondTitle = (TextView) titleLayout.findViewById(R.id.second_title);
        secondTitle.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        secondTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 11));
		thirdTitle = (TextView) titleLayout.findViewById(R.id.third_title);
        thirdTitle.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        thirdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 11));
		fourthTitle = (TextView) titleLayout.findViewById(R.id.fourth_title);
        fourthTitle.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        fourthTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 11));

		// setCompoundDrawables draws with the bounds as set, so fixed bounds are given here; both
		// drawables must exist before refreshTitles runs below.
		openDrawable = getResources().getDrawable(R.drawable.stockinfo_btn_open);
		openDrawable.setBounds(0, 0, UICalculator.getRatioWidth(activity, 10), UICalculator.getRatioWidth(activity, 8));
		closeDrawable = getResources().getDrawable(R.drawable.stockinfo_btn_close);
        closeDrawable.setBounds(0, 0, UICalculator.getRatioWidth(activity, 10), UICalculator.getRatioWidth(activity, 8));

        // Only mode 0 offers the sort popup; the arrow switches to the close drawable while it is
        // open and the dismiss listener switches it back. popupWindow is assigned later in this
        // method, before any click can arrive.
        fourthTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (showMode == 0) {
                    popupWindow.show();
					fourthTitle.setCompoundDrawables(null, null, closeDrawable, null);
				}
			}
		});

		refreshTitles();

        // Anchored under the fourth title; its adapter starts with the saved column4ShowMode
        // highlighted.
        popupWindow = new ListPopupWindow(activity);
        popupWindow.setWidth(fourthItemWidth);
        popupWindow.setModal(true);
        popupWindow.setAnchorView(fourthTitle);
        popupWindow.setAdapter(new PopupAdapter(sortOptions));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                fourthTitle.setCompoundDrawables(null, null, openDrawable, null);
            }
        });

        listView = (ListView) rootView.findViewById(R.id.basedata_listview);
        listAdapter = new ChartListAdapter();
		// rootJson survives view recreation, so a reply received earlier fills the new adapter at
		// once.
		if (rootJson != null) {
			listAdapter.setData(rootJson, showMode);
		}
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(listAdapter);

		contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
		noDataText = (TextView) rootView.findViewById(R.id.no_data_text);
        noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
		noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        noDataText.setTextColor(0xffa3aeb2);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops queued redraw messages so none of them runs against views of the destroyed layout.
		handler.removeCallbacksAndMessages(null);
	}

    @Override
    public void onResume() {
        super.onResume();
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate when the fragment is recreated.
		outState.putString("stkID", stockCode);
	}

	@Override
	public void refreshData() {
		super.refreshData();
		// Re-requests data for the current stockCode; the reply is handled in telegramCallback.
		requestData();
	}

	@Override
	public void setSTKItem(STKItem item) {
		super.setSTKItem(item);
		if (DEBUG) {
			Log.d(TAG, "setSTKItem");
		}
        // A new item clears both data fields and empties the list at once, so rows of the previous
        // stock are not shown until new data is set; listAdapter is still null before
        // onCreateView.
        String code = item.code;
        if (code != null) {
			stockCode = code;
        } else {
			stockCode = "";
        }
        rootJson = null;
        itemArray = null;
        if (listAdapter != null) {
            listAdapter.setData(rootJson, showMode);
            listAdapter.notifyDataSetChanged();
        }
	}

	// 0: rebuild charts, titles and tabs; 1: sync chart selection; 2: sync list selection
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case 0:
				try {
					// Content is shown only for a reply with root.rc "000"; a missing or
					// unparseable reply shows the no-data text and stops before the charts, titles
					// and tabs are touched.
					if (rootJson != null && rootJson.has("root") && rootJson.getJSONObject("root").getString("rc").equals("000")) {
						contentLayout.setVisibility(View.VISIBLE);
						noDataText.setVisibility(View.GONE);
					} else {
						contentLayout.setVisibility(View.GONE);
						noDataText.setVisibility(View.VISIBLE);
						return true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					contentLayout.setVisibility(View.GONE);
					noDataText.setVisibility(View.VISIBLE);
					return true;
				}

                if (isShowChart) {
                    chartLayout.setVisibility(View.VISIBLE);
                    chartLayout.invalidate();
                    if (showMode == 0) {
                        // The colours passed to each chart repeat the title colours in its
                        // colorSchemes row, so a colour change needs both places.
                        inOutChartView.setData(rootJson, new int[] {0xff0c8bcf, 0xffe64d3e}, new int[] {0xffffaf00});
                        inOutChartView.setVisibility(View.VISIBLE);
                        if (itemArray != null) {
							// -1 also passes this test, so an empty selection clears the chart
							// highlight.
							if (selectedIndex < maxVisibleIndex) {
								inOutChartView.setSelectBarItem(selectedIndex);
							} else {
								inOutChartView.setSelectBarItem(-1);
							}
                        } else {
							inOutChartView.setSelectBarItem(-1);
                        }
                        holdChartView.setVisibility(View.GONE);
                        ratioChartView.setVisibility(View.GONE);
                        inOutChartView.invalidate();
                    } else if (showMode == 1) {
                        holdChartView.setData(rootJson, new int[] {0xff0c8bcf, 0xffe64d3e}, new int[] {0xffffaf00});
                        holdChartView.setVisibility(View.VISIBLE);
						if (itemArray != null) {
							if (selectedIndex < maxVisibleIndex) {
								holdChartView.setSelectBarItem(selectedIndex);
							} else {
								holdChartView.setSelectBarItem(-1);
							}
						} else {
							holdChartView.setSelectBarItem(-1);
						}
						inOutChartView.setVisibility(View.GONE);
                        ratioChartView.setVisibility(View.GONE);
                        holdChartView.invalidate();
                    } else if (showMode == 2) {
                        ratioChartView.setData(rootJson, new int[] {0xff0c8bcf}, new int[] {0xffffaf00});
                        ratioChartView.setVisibility(View.VISIBLE);
						if (itemArray != null) {
							if (selectedIndex < maxVisibleIndex) {
								ratioChartView.setSelectBarItem(selectedIndex);
							} else {
								ratioChartView.setSelectBarItem(-1);
							}
						} else {
							ratioChartView.setSelectBarItem(-1);
						}
						inOutChartView.setVisibility(View.GONE);
                        holdChartView.setVisibility(View.GONE);
                        ratioChartView.invalidate();
                    }
                } else {
                    chartLayout.setVisibility(View.GONE);
                }

				// Titles and tab styles are redrawn here because message 0 follows every mode
				// change.
				refreshTitles();

				for (int i = 0; i < tabLayout.getChildCount() - 1; i++) {
					if (i == showMode) {
						tabLayout.getChildAt(i).setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
						((DratetoButton) tabLayout.getChildAt(i)).setTextColor(0xffe1e1e1);
					} else {
						tabLayout.getChildAt(i).setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
						((DratetoButton) tabLayout.getChildAt(i)).setTextColor(0xffa3aeb2);
					}
				}

				// setMode changes only the column layout; the row data came from setData in
				// telegramCallback.
				listAdapter.setMode(showMode);
				listAdapter.notifyDataSetInvalidated();
                return true;

			case 1:
                // Row clicks send this after selectedIndex changes; without data there is no chart
                // bar to select.
                if (itemArray == null) {
                    return true;
                }
				if (showMode == 0) {
					if (itemArray != null) {
						if (selectedIndex < maxVisibleIndex) {
							inOutChartView.setSelectBarItem(selectedIndex);
						} else {
							inOutChartView.setSelectBarItem(-1);
						}
					} else {
						inOutChartView.setSelectBarItem(-1);
					}
					inOutChartView.invalidate();
				} else if (showMode == 1) {
					if (itemArray != null) {
						if (selectedIndex < maxVisibleIndex) {
							holdChartView.setSelectBarItem(selectedIndex);
						} else {
							holdChartView.setSelectBarItem(-1);
						}
					} else {
						holdChartView.setSelectBarItem(-1);
					}
					holdChartView.invalidate();
				} else {
					if (itemArray != null) {
						if (selectedIndex < maxVisibleIndex) {
							ratioChartView.setSelectBarItem(selectedIndex);
						} else {
							ratioChartView.setSelectBarItem(-1);
						}
					} else {
						ratioChartView.setSelectBarItem(-1);
					}
					ratioChartView.invalidate();
				}
                return true;
			// Sent from chart touches: rebinds the rows for the new highlight, scrolls the list to
			// selectedIndex and then chains message 1 so the chart shows the same index. It ends
			// in return false, unlike the other cases.
			case 2:
				listAdapter.setMode(showMode);
				listAdapter.notifyDataSetInvalidated();
				listView.setSelection(selectedIndex);
				listView.invalidate();
				handler.sendEmptyMessage(1);
				break;
			}
			return false;
		}
	});

	private void refreshTitles() {
		// Each title takes its colour from colorSchemes and its text from titles by showMode; the
		// fourth title then depends on the mode.
		firstTitle.setTextColor(colorSchemes[showMode][0]);
		firstTitle.setText(titles[showMode][1]);
		secondTitle.setTextColor(colorSchemes[showMode][1]);
		secondTitle.setText(titles[showMode][2]);
		thirdTitle.setTextColor(colorSchemes[showMode][2]);
		thirdTitle.setText(titles[showMode][3]);
		fourthTitle.setTextColor(colorSchemes[showMode][3]);

		// Mode 0 shows the chosen sort label with the open arrow, matching the popup its click
		// opens; mode 2 has only three value columns, so the fourth title is hidden.
		if (showMode == 0) {
			fourthTitle.setText(sortOptions[column4ShowMode]);
			fourthTitle.setCompoundDrawables(null, null, openDrawable, null);
			fourthTitle.setCompoundDrawablePadding(UICalculator.getRatioWidth(activity, 5));
		} else {
			fourthTitle.setText(titles[showMode][4]);
			fourthTitle.setCompoundDrawables(null, null, null, null);
		}

		if (showMode == 2) {
			fourthTitle.setVisibility(View.GONE);
		} else {
			fourthTitle.setVisibility(View.VISIBLE);
		}
	}

	private void requestData() {
		// Nothing is sent and no handler message is posted when the "TACO" connection is down. A
		// negative return from getD2Q is shown as a toast with that number and the progress dialog
		// is closed.
		if (NetworkManager.getInstance().isConnect("TACO")) {
			int ret = RDXTelegram.getD2Q(RDXTelegram.RDXSpStockAfter("SpNewLoan", stockCode), telegramCallback);
			if (ret < 0) {
				ToastUtility.showMessage(activity, String.valueOf(ret));
				function.dismissProgressDialog();
			}
		}
	}

	private ICallback telegramCallback = new ICallback() {

		@Override
		public void callback(TelegramData telegramData) {
			if (function != null) {
				function.dismissProgressDialog();
            }
			// Accepts the reply only when both codes are 0 and "000" appears after the first
			// character of the raw JSON; the stricter root.rc test happens later in handler
			// message 0.
			if ((telegramData.gatewayCode == 0)
					&& (telegramData.peterCode == 0)
					&& (telegramData.json.indexOf("000") > 0)) {
				if (DEBUG) {
					Log.d(TAG, "telegramData.content=" + telegramData.json);
				}

				try {
					// If parsing fails rootJson becomes null, so message 0 shows the no-data text.
					// itemArray is read before listAdapter.setData so both come from the same
					// reply.
					rootJson = new JSONObject(telegramData.json);
                    itemArray = rootJson.getJSONObject("root").getJSONArray("item");
					listAdapter.setData(rootJson, showMode);
                } catch (JSONException e) {
					e.printStackTrace();
					rootJson = null;
				}

				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			} else {
				// On a rejected reply, as on a timeout, rootJson is kept, so message 0 redraws the
				// previous data, or the no-data text if there was none.
				ToastUtility.showMessage(activity, telegramData.message);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}

		@Override
		public void callbackTimeout() {
			ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
			Message msg = handler.obtainMessage();
			msg.what = 0;
			handler.sendMessage(msg);
		}

	};

	/**
	 * Keeps its own rootJson, itemArray and mode apart from the fragment's fields; setData
	 * replaces data and mode, setMode only the mode. Rows are highlighted from the fragment's
	 * selectedIndex.
	 */
	private class ChartListAdapter extends BaseAdapter {
        private int mode = 0;
		private JSONObject rootJson;
		private JSONArray itemArray;

        private int textSize;

		public void setData(JSONObject rootJson, int mode) {
			this.rootJson = rootJson;
            this.mode = mode;
            try {
                if (this.rootJson != null) {
                    // A null root, or a reply without root.item, leaves itemArray null and
                    // getCount returns 0.
                    itemArray = this.rootJson.getJSONObject("root").getJSONArray("item");
                } else {
                    itemArray = null;
                }
			} catch (JSONException e) {
				itemArray = null;
			}
            // getView runs only when getCount is above 0, which needs setData, so textSize is
            // always set before a row uses it.
            textSize = UICalculator.getRatioWidth(activity, 14);
		}

		public void setMode(int mode) {
			this.mode = mode;
		}

		@Override
		public int getCount() {
            if (itemArray != null) {
                return itemArray.length();
            }
            return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;			
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			RowHolder holder;
			// A new row is styled once and keeps its views in a RowHolder tag; recycled rows reuse
			// them.
			if (convertView == null) {
				holder = new RowHolder();
				convertView = activity.getLayoutInflater().inflate(R.layout.sp_native_common_listview_four_item, parent, false);
				holder.dateView = (TextView) convertView.findViewById(R.id.item_date);
				holder.dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.dateView.setTextColor(0xffe1e1e1);
				holder.firstView = (TextView) convertView.findViewById(R.id.item_one);
				holder.firstView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.firstView.setTextColor(0xffe1e1e1);
				holder.secondView = (TextView) convertView.findViewById(R.id.item_two);
				holder.secondView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.secondView.setTextColor(0xffe1e1e1);
				holder.thirdView = (TextView) convertView.findViewById(R.id.item_three);
				holder.thirdView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.thirdView.setTextColor(0xffe1e1e1);
				holder.fourthView = (TextView) convertView.findViewById(R.id.item_four);
				holder.fourthView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.fourthView.setTextColor(0xffe1e1e1);
                convertView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 32);
				convertView.setTag(holder);
			} else {
				holder = (RowHolder) convertView.getTag();
				holder.position = position;
			}

			// The background is set on every bind, so a recycled row loses an old highlight.
			if (selectedIndex != -1 && position == selectedIndex) {
				convertView.setBackgroundColor(0xff283337);
			} else {
				convertView.setBackgroundColor(0xff111416);
			}

			try {
				// Mode 0 fills five cells of width / 5 - 10 px each, 206 px on a 1080 px screen; a
				// missing key shows "-".
				if (mode == 0) {
					holder.fourthView.setVisibility(View.VISIBLE);
					UICalculator.setAutoText(holder.dateView, itemArray.getJSONObject(position).optString("a", "-"), (int) UICalculator.getWidth(activity) / 5 - 10, textSize);
					UICalculator.setAutoText(holder.firstView, itemArray.getJSONObject(position).optString("b", "-"), (int) UICalculator.getWidth(activity) / 5 - 10, textSize, 0xffe1e1e1);
					UICalculator.setAutoText(holder.secondView, itemArray.getJSONObject(position).optString("c", "-"), (int) UICalculator.getWidth(activity) / 5 - 10, textSize, 0xffe1e1e1);
					UICalculator.setAutoText(holder.thirdView, itemArray.getJSONObject(position).optString("d", "-"), (int) UICalculator.getWidth(activity) / 5 - 10, textSize, 0xffe1e1e1);
                    // In the "i" branch the colour comes from getFinanceColor with "0" and the
                    // value without "%", so "-1.25%" passes "-1.25".
                    if (column4ShowMode == 0) {
                        UICalculator.setAutoText(holder.fourthView, itemArray.getJSONObject(position).optString("h", "-"), (int) UICalculator.getWidth(activity) / 5 - 10, textSize, 0xffe1e1e1);
                    } else {
                        UICalculator.setAutoText(holder.fourthView, itemArray.getJSONObject(position).optString("i", "-"), (int) UICalculator.getWidth(activity) / 5 - 10, textSize, DrawTextUtility.getFinanceColor("0", itemArray.getJSONObject(position).optString("i").replace("%", "")));
                    }
                } else if (mode == 1) {
					holder.fourthView.setVisibility(View.VISIBLE);
					UICalculator.setAutoText(holder.dateView, itemArray.getJSONObject(position).optString("a"), (int) UICalculator.getWidth(activity) / 4 - 10, textSize);
					UICalculator.setAutoText(holder.firstView, itemArray.getJSONObject(position).optString("e"), (int) UICalculator.getWidth(activity) / 4 - 10, textSize, 0xffe1e1e1);
					UICalculator.setAutoText(holder.secondView, itemArray.getJSONObject(position).optString("f"), (int) UICalculator.getWidth(activity) / 4 - 10, textSize, 0xffe1e1e1);
					UICalculator.setAutoText(holder.thirdView, itemArray.getJSONObject(position).optString("h", "-"), (int) UICalculator.getWidth(activity) / 5 - 10, textSize, 0xffe1e1e1);
					UICalculator.setAutoText(holder.fourthView, itemArray.getJSONObject(position).optString("i", "-"), (int) UICalculator.getWidth(activity) / 4 - 10, textSize, DrawTextUtility.getFinanceColor("0", itemArray.getJSONObject(position).optString("i").replace("%", "")));
                } else if (mode == 2) {
                    // Mode 2 hides the fourth cell to match the hidden fourth title and shows keys
                    // "g", "h" and "i".
                    holder.fourthView.setVisibility(View.GONE);
                    UICalculator.setAutoText(holder.dateView, itemArray.getJSONObject(position).optString("a"), (int) UICalculator.getWidth(activity) / 4 - 10, textSize);
					UICalculator.setAutoText(holder.firstView, itemArray.getJSONObject(position).optString("g"), (int) UICalculator.getWidth(activity) / 4 - 10, textSize, 0xffe1e1e1);
					UICalculator.setAutoText(holder.secondView, itemArray.getJSONObject(position).optString("h"), (int) UICalculator.getWidth(activity) / 4 - 10, textSize, 0xffe1e1e1);
					UICalculator.setAutoText(holder.thirdView, itemArray.getJSONObject(position).optString("i", "-"), (int) UICalculator.getWidth(activity) / 4 - 10, textSize, DrawTextUtility.getFinanceColor("0", itemArray.getJSONObject(position).optString("i").replace("%", "")));
                }
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// A row click stores its position, redraws the chart selection through message 1 and
			// rebinds the rows so the highlight moves.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RowHolder holder = (RowHolder) v.getTag();
					selectedIndex = position;
                    handler.sendEmptyMessage(1);
					listAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
		
	}

	/**
	 * Views of one list row, kept as that row's tag.
	 */
	private class RowHolder {
		int position;
		TextView dateView;
		TextView firstView;
		TextView secondView;
		TextView thirdView;
		TextView fourthView;
	}

	/**
	 * Lists sortOptions; selectedColumn is the highlighted entry and starts from column4ShowMode
	 * when the adapter is created.
	 */
	private class PopupAdapter extends BaseAdapter {
		String[] items;
        int selectedColumn;

		public PopupAdapter(String[] items) {
			this.items = items;
            this.selectedColumn = column4ShowMode;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = activity.getLayoutInflater();
				convertView = inflater.inflate(R.layout.listpopup_item, parent, false);
			}

			TextView textView = (TextView) convertView.findViewById(R.id.textview_item);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 11));
			textView.setText(items[position]);
            if (position == selectedColumn) {
                convertView.setBackgroundColor(0xff0c8bce);
            } else {
                convertView.setBackgroundColor(0xff2d3236);
            }

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Tapping the option already chosen does nothing, and the popup stays open.
					if (selectedColumn == position) {
						return;
                    }
                    // Saves the choice, closes the popup, whose dismiss listener restores the open
                    // arrow, and sends message 0, which redraws the fourth title and rebinds the
                    // rows with the new column.
                    selectedColumn = position;
					String[] strs = items[selectedColumn].split(",");
                    column4ShowMode = position;
                    saveInt(TAG+"column4ShowMode", column4ShowMode);
                    popupWindow.dismiss();
					Message msg = handler.obtainMessage();
                    msg.what = 0;
                    handler.sendMessage(msg);
				}
			});

			return convertView;
		}

	}

}
