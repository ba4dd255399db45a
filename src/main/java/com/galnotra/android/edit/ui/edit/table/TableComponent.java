/*
 * Runs the editing menu for a table element on the print canvas. A row of five bottom tabs
 * (labels, in order: alignment, table, text, font, line) shows one sub-panel at a time, and a top
 * tab inside the text panel switches between style and spacing. When the selected element's params
 * change, the controls are refilled from its table data. The `updating` flag is raised during that
 * refill so the controls' own callbacks do nothing, and it is lowered 300 ms later. Changes made
 * in the controls go to the TableViewLayout taken from printLayout's current view. printLayout is
 * then asked to refresh its params and record an edit, in several cases after a 50 ms delay.
 */
package com.galnotra.android.edit.ui.edit.table;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talranex.app.common.R;
import com.talranex.data.enums.OrientationStyle;
import com.talranex.uitils.PreferenceStore;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.table.TableLayoutData;
import com.galnotra.android.edit.ui.view.CommonAlignmentLayout;
import com.galnotra.android.edit.ui.view.SeekBarLayout;
import com.galnotra.android.edit.ui.view.TableSizeAndSpaceLayout;
import com.galnotra.android.edit.ui.view.TextFontLayout;
import com.galnotra.android.edit.ui.view.TextSelectColorLayout;
import com.galnotra.android.edit.ui.view.TextSpaceLayout;
import com.galnotra.android.edit.ui.view.TextStyleLayout;
import com.galnotra.android.edit.ui.widget.TabBottomItem;
import com.galnotra.android.edit.ui.widget.TabBottomItemLayout;
import com.galnotra.android.edit.ui.widget.TabTopItem;
import com.galnotra.android.edit.ui.widget.TabTopLayout;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;
import com.galnotra.android.widget.tableview.TableViewLayout;

import java.util.ArrayList;
import java.util.List;

import printer.DeviceManager;

import ui.base.BaseEditView;

import callback.TextColorListener;
import callback.TextStyleListener;
import callback.SpaceValueListener;
import callback.FontSelectListener;
import callback.TableSizeListener;

/**
 * Holds the child panels as public fields so they are reachable once initView has looked them up;
 * every listener reads `updating`, `tableView` and `params` at the moment it fires.
 */
public class TableComponent extends BaseEditView {

    public static final String TAG = "TableComponent";

    public TabTopLayout tabTopLayout;
    public TabBottomItemLayout bottomTabLayout;

    /**
     * Reassigned from params in both initView and update, and passed to updateParams to fill every
     * control.
     */
    public TableLayoutData tableData;

    public CommonAlignmentLayout alignmentLayout;
    public TableSizeAndSpaceLayout tableSizeLayout;
    public View textStyleControl;
    public TextStyleLayout textStyleLayout;
    public TextSelectColorLayout textColorLayout;
    public TextSpaceLayout textSpaceLayout;
    public TextFontLayout fontLayout;
    public LinearLayout tableLineLayout;
    public SeekBarLayout lineThicknessBar;
    public TextSelectColorLayout lineColorLayout;
    public TabTopItem styleTabItem;
    public TabTopItem spacingTabItem;
    // Set while the controls are refreshed from table data so their callbacks are ignored
    public boolean updating = false;

    /**
     * Stays null unless printLayout's current view is a TableViewLayout; every listener that edits
     * the table checks for null first, so with no table view those edits do nothing.
     */
    public TableViewLayout tableView;

    /**
     * initView runs right after the base constructor, so it sees whatever printLayout and params
     * the base class has set; it also wires all listeners through initListeners.
     */
    public TableComponent(Context context, ViewGroup tabViewGroup, EditMainLayout printLayout) {
        super(context, tabViewGroup, printLayout);
        initView();
    }

    @Override
    public int getContentView() {
        return R.layout.menu_table;
    }

    @Override
    public void initView() {
        // Only a TableViewLayout is kept; any other current view leaves tableView null.
        if (printLayout != null && printLayout.getNowView() instanceof TableViewLayout) {
            tableView = (TableViewLayout) printLayout.getNowView();
        }

        if (params != null) {
            tableData = params.getTableData();
        }

        bottomTabLayout = (TabBottomItemLayout) findViewById(R.id.tbil_bottom_tab);
        // The anonymous ArrayList subclass fills itself in an instance initializer, and the order
        // of these five labels must match the positions 0 to 4 that showFrame switches on.
        List<String> bottomTabList = new ArrayList<String>() {
            {
                add(getResources().getString(com.talranex.resources.R.string.str_alignment));
                add(getResources().getString(com.talranex.resources.R.string.str_table));
                add(getResources().getString(com.talranex.resources.R.string.str_text));
                add(getResources().getString(com.talranex.resources.R.string.str_font));
                add(getResources().getString(com.talranex.resources.R.string.str_line));
            }
        };
        bottomTabLayout.setData(bottomTabList);
        // With five labels this selects index 1, the table tab, which matches the size panel being
        // the only one made VISIBLE below.
        bottomTabLayout.setSelectItem(bottomTabList.size() > 1 ? 1 : 0);

        alignmentLayout = (CommonAlignmentLayout) findViewById(R.id.menu_common_align_layout);
        // INVISIBLE rather than GONE keeps the hidden panels taking up layout space until
        // showFrame first runs, where GONE is used instead.
        alignmentLayout.setVisibility(View.INVISIBLE);
        alignmentLayout.initPrintLayout(printLayout);

        tableSizeLayout = (TableSizeAndSpaceLayout) findViewById(R.id.table_size_and_space_layout);
        tableSizeLayout.setVisibility(View.VISIBLE);

        textStyleControl = findViewById(R.id.ll_text_style_control);
        textStyleControl.setVisibility(View.INVISIBLE);

        textStyleLayout = (TextStyleLayout) textStyleControl.findViewById(R.id.mb_text_style_layout);
        textStyleLayout.setVisibility(View.VISIBLE);

        textColorLayout = (TextSelectColorLayout) textStyleControl.findViewById(R.id.ts_text_color_layout);
        // The color picker is made visible only when the device's color value is 1; otherwise this
        // code leaves its visibility as inflated.
        if (DeviceManager.getInstance(context).getDevices().getColor() == 1) {
            textColorLayout.setVisibility(View.VISIBLE);
        }
        textColorLayout.updateBaseTextViewStyle(context,18);

        textSpaceLayout = (TextSpaceLayout) textStyleControl.findViewById(R.id.mb_text_space_layout);
        // The spacing panel starts GONE; only choosing top tab 1 in onTabTopItemSelected reveals
        // it.
        textSpaceLayout.setVisibility(View.GONE);

        fontLayout = (TextFontLayout) findViewById(R.id.table_style_font_layout);
        fontLayout.setVisibility(View.INVISIBLE);

        tableLineLayout = (LinearLayout) findViewById(R.id.table_line_layout);
        lineThicknessBar = (SeekBarLayout) tableLineLayout.findViewById(R.id.table_line_thickness_sb);
        lineColorLayout = (TextSelectColorLayout) tableLineLayout.findViewById(R.id.ts_line_color_layout);
        // The same device color check as for the text color picker decides whether the line color
        // picker is shown.
        if (DeviceManager.getInstance(context).getDevices().getColor() == 1) {
            lineColorLayout.setVisibility(View.VISIBLE);
        }
        tableLineLayout.setVisibility(View.INVISIBLE);


        // initListeners also does the first refresh from tableData, if present, before any
        // callback is attached.
        initListeners();
    }

    /**
     * Null-safe write of the line color into the given params; it does not touch the table view.
     */
    public void setLineColor(ViewParamsBean params, String newColor) {
        if (params != null) {
            params.setLineColor(newColor);
        }
    }

    /**
     * Hides all five panels first and then shows the one for the position, for example position 3
     * shows the font panel; any position outside 0 to 4 leaves every panel hidden.
     */
    public void showFrame(int position) {
        alignmentLayout.setVisibility(View.GONE);
        tableSizeLayout.setVisibility(View.GONE);
        textStyleControl.setVisibility(View.GONE);
        fontLayout.setVisibility(View.GONE);
        tableLineLayout.setVisibility(View.GONE);
        if (position == 0) {
            alignmentLayout.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            tableSizeLayout.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            textStyleControl.setVisibility(View.VISIBLE);
        } else if (position == 3) {
            fontLayout.setVisibility(View.VISIBLE);
        } else if (position == 4) {
            tableLineLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void update(ViewParamsBean params) {
        this.params = params;
        if (params != null) {
            tableData = params.getTableData();
            updateParams(tableData);
        }
    }

    /**
     * Precondition: tableData must be non-null, since its line thickness is read directly; both
     * callers check for null before calling.
     */
    public void updateParams(TableLayoutData tableData) {
        updating = true;
        tableSizeLayout.updateLayout(tableData);
        textStyleLayout.updateLayout(tableData);
        textColorLayout.updateLayout(tableData);
        lineColorLayout.updateLineLayout(tableData);
        textSpaceLayout.updateLayout(tableData);
        fontLayout.updateLayout(tableData);
        float lineThickness = tableData.getLineThickness();
        // Thickness is clamped up to 0.3 for the seek bar only, for example a stored 0.1 is shown
        // as 0.3; the table data itself is not changed here.
        if (lineThickness < 0.3) {
            lineThickness = 0.3f;
        }
        lineThicknessBar.setProgress(lineThickness);
        // The flag is lowered 300 ms after the refill is posted on the size panel, which gives
        // callbacks fired by the setters above time to be ignored.
        tableSizeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                updating = false;
            }
        }, 300);
    }

    private void onBottomTabItemSelected(TabBottomItem item, int position) {
        showFrame(position);
    }

    /**
     * Position 1 shows the spacing panel and hides style and color; any other position shows the
     * style panel, and shows the color panel again only on a device whose color value is 1.
     */
    public final void onTabTopItemSelected(TabTopItem item, int position) {
        if (position == 1) {
            textSpaceLayout.setVisibility(View.VISIBLE);
            textStyleLayout.setVisibility(View.GONE);
            textColorLayout.setVisibility(View.GONE);
        } else {
            textSpaceLayout.setVisibility(View.GONE);
            textStyleLayout.setVisibility(View.VISIBLE);
            if (DeviceManager.getInstance(context).getDevices().getColor() == 1) {
                textColorLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    private void initListeners() {

        if (tableData != null) {
            // Refreshing before the callbacks are attached means this first fill cannot reach the
            // table view, even apart from the `updating` flag.
            updateParams(tableData);
        }
        tableSizeLayout.setCallBack(new TableSizeListener() {
            @Override
            public void onColumnCountChange(int count, boolean isIncrease) {
                if (!updating && tableView != null) {
                    // isIncrease decides whether columns are added at or removed from the end,
                    // with count passed unchanged to the table view.
                    if (isIncrease) {
                        tableView.insertColumnAtLast(count);
                    } else {
                        tableView.deleteColumnAtLast(count);
                    }
                    // The params refresh and edit record run 50 ms later on printLayout's message
                    // queue, after the column change call has returned.
                    printLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            printLayout.updateCheckViewParams();
                            printLayout.onOperationEdit();
                        }
                    }, 50L);
                }
            }

            @Override
            public void onColumnWidthValueChange(float value, boolean isFromUser) {
                if (!updating && tableView != null) {
                    tableView.onColumnWidthChange(value);
                    printLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            printLayout.updateCheckViewParams();
                            if (!isFromUser) {
                                printLayout.onOperationEdit();
                            }
                        }
                    }, 50L);
                }
            }

            @Override
            public void onRowHeightValueChange(float value, boolean isFromUser) {
                if (!updating && tableView != null) {
                    tableView.onRowsHeightChange(value);
                    printLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            printLayout.updateCheckViewParams();
                            if (!isFromUser) {
                                printLayout.onOperationEdit();
                            }
                        }
                    }, 50L);
                }
            }

            @Override
            public void onRowsCountChange(int count, boolean isIncrease) {
                if (!updating && tableView != null) {
                    // Mirrors the column handler: rows are added or removed at the end, and the
                    // edit is always recorded after the 50 ms delay.
                    if (isIncrease) {
                        tableView.insertRowAtLast(count);
                    } else {
                        tableView.deleteRowAtLast(count);
                    }
                    printLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            printLayout.updateCheckViewParams();
                            printLayout.onOperationEdit();
                        }
                    }, 50L);
                }
            }
        });

        tabTopLayout = (TabTopLayout) textStyleControl.findViewById(R.id.ttl_text_style);
        styleTabItem = (TabTopItem) textStyleControl.findViewById(R.id.tti_1);
        spacingTabItem = (TabTopItem) textStyleControl.findViewById(R.id.tti_2);

        styleTabItem.setText(getResources().getString(com.talranex.resources.R.string.str_style));
        spacingTabItem.setText(getResources().getString(com.talranex.resources.R.string.str_spacing));
        // Top tab clicks are routed to onTabTopItemSelected, which switches between the style and
        // spacing panels.
        tabTopLayout.setOnTabTopItemClickListener((item, position) -> onTabTopItemSelected(item, position));

        textColorLayout.setCallBack(new TextColorListener() {
            @Override
            public void onTextColorChange(String newColor) {
                // A text color change is applied and recorded at once, with no delay and no params
                // refresh.
                if (!updating && tableView != null) {
                    tableView.onSetTextColor(newColor);
                    printLayout.onOperationEdit();
                }
            }
        });
        textStyleLayout.setCallBack(new TextStyleListener() {
            @Override
            public void onAutomaticFontSize(boolean isSwitchOn) {
                // The auto font size switch is saved to preferences whether or not a refresh is in
                // progress or a table view exists.
                PreferenceStore.getInstance().put("edit_automatic_font_size", isSwitchOn);
            }

            @Override
            public void onStartTouchTextSize() {

            }

            @Override
            public void onTextSizeChange(float textSize, boolean isFromUser) {
                if (!updating) {
                    if (tableView != null) {
                        tableView.onSetTextSize(textSize);
                    }
                    if (!isFromUser) {
                        printLayout.onOperationEdit();
                    }
                }
            }

            @Override
            public void onSetBold(boolean isBold) {
                if (!updating && tableView != null) {
                    tableView.onSetBold(isBold);
                    printLayout.onOperationEdit();
                }
            }

            @Override
            public void onSetItalic(boolean italic) {
                if (!updating && tableView != null) {
                    tableView.onSetItalic(italic);
                    printLayout.onOperationEdit();
                }
            }

            @Override
            public void onSetUnderLine(boolean isUnderline) {
                if (!updating && tableView != null) {
                    tableView.onSetUnderLine(isUnderline);
                    printLayout.onOperationEdit();
                }
            }

            @Override
            public void onSetDeleteLine(boolean isDelete) {
                if (!updating && tableView != null) {
                    tableView.onSetDeleteLine(isDelete);
                    printLayout.onOperationEdit();
                }
            }

            @Override
            public void onTextColorChange(String newColor) {

            }

            @Override
            public void onSetAlignType(int align) {
                if (!updating && tableView != null) {
                    tableView.onSetAlignType(align);
                    printLayout.onOperationEdit();
                }
            }

            @Override
            public void onSetTextOrientation(OrientationStyle style) {

            }

            @Override
            public void onArcAngleChange(int angle, boolean isFromUser) {


            }

            @Override
            public void onAntiWhiteChange(boolean antiWhite) {

            }

            @Override
            public void onStartTouchArcAngle() {

            }
        });
        textSpaceLayout.setCallBack(new SpaceValueListener() {
            @Override
            public void onLineSpaceValueChange(float value, boolean isFromUser) {
                // The same gating as text size: while not updating, the spacing is applied if a
                // table view exists, and a non-user change records an edit even when it does not.
                if (!updating) {
                    if (tableView != null) {
                        tableView.onSetTextLineSpace(value);
                    }
                    if (!isFromUser) {
                        printLayout.onOperationEdit();
                    }
                }
            }

            @Override
            public void onFontSpaceValueChange(float value, boolean isFromUser) {
                if (!updating) {
                    if (tableView != null) {
                        tableView.onSetTextWordSpace(value);
                    }
                    if (!isFromUser) {
                        printLayout.onOperationEdit();
                    }
                }

            }
        });
        bottomTabLayout.setOnItemClickListener((item, position) -> onBottomTabItemSelected(item, position));
        fontLayout.setCallBack(new FontSelectListener() {
            @Override
            public void onFontSelect(String font, String fontFlag, boolean isVip) {
                // After the font is applied, params takes its vip flag from the table view's
                // check, and printLayout is refreshed right away with the explicit view and
                // params; this path needs params to be non-null.
                if (!updating && tableView != null) {
                    tableView.onFontSelect(font, fontFlag, isVip);
                    params.setVip(tableView.checkVipData());
                    printLayout.updateCheckViewParams(tableView, params);
                    printLayout.onOperationEdit();
                }
            }
        });

        lineThicknessBar.setOnValueChangeListener(new SeekBarLayout.OnValueChangeListener() {
            @Override
            public void onValueChange(float value, boolean isFromUser) {
                if (!updating && tableView != null) {
                    // The table line width follows the seek bar value, which updateParams never
                    // sets below 0.3 when it refills the bar.
                    tableView.onSetTableLineWidth(value);
                    printLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            printLayout.updateCheckViewParams();
                            if (!isFromUser) {
                                printLayout.onOperationEdit();
                            }
                        }
                    }, 50L);
                }
            }
        });
        lineColorLayout.setCallBack(new TextColorListener() {
            @Override
            public void onTextColorChange(String newColor) {
                // The color is written into params before the `updating` check, so params keeps
                // the line color even during a refresh or when there is no table view.
                setLineColor(params, newColor);
                if (!updating && tableView != null) {
                    // Only when not updating and a table view exists are the divider lines
                    // recolored and the edit recorded after 50 ms.
                    tableView.setDividerColor(newColor);
                    printLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            printLayout.updateCheckViewParams();
                            printLayout.onOperationEdit();
                        }
                    }, 50L);
                }
            }
        });
    }
}
