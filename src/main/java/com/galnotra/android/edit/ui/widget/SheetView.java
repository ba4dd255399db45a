/*
 * Lays out a printable table as a grid of PrintTextView cells described by a ViewParmasBean and
 * draws a black frame around it. setCellViews walks the grid row by row, creating and styling a
 * view only for indexes that have none yet, then giving every cell its grid position, span and
 * weight, and hiding cells covered by a merge. After the walk it trims surplus views and surplus
 * row-height and column-width entries. The cell views, the bean's cell list and the loop index
 * share one row-major order. Listeners must be set before setCellViews, as they are applied only
 * to cells it creates.
 */
package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;

import com.alsarel.printer.R;
import com.galnotra.android.base_lib.util.MathUtils;
import com.galnotra.android.edit.ui.bean.CellBean;
import com.galnotra.android.edit.ui.bean.ViewParmasBean;
import com.galnotra.android.edit.ui.utils.FontManager2;

import java.util.ArrayList;

public class SheetView extends GridLayout {
    private final Context context;
    /**
     * Half of the bean's border width, set by setCellViews and used as the padding, each cell's
     * border and the frame stroke; it stays 0 until then.
     */
    private float borderW = 0;
    private Paint mPaint;
    //定义cell类型
    private ArrayList<PrintTextView> cellViews = new ArrayList<>();
    public int dip2px = 0;
    private OnGetFieldContextListener onGetFieldContextListener;
    private View.OnTouchListener onCellTouchListener;


    public SheetView(Context context, int dip2px) {
        super(context);
        this.context = context;
        this.dip2px = dip2px;
        // A layout skips onDraw unless told otherwise; onDraw draws the sheet's outer frame.
        setWillNotDraw(false);
    }


    /**
     * Returns the live list, so changes to it alter which views setCellViews treats as already
     * created.
     */
    public ArrayList<PrintTextView> getCellViews() {
        return cellViews;
    }

    /**
     * setCellViews reuses entries by index as the views already added for those cells, so a
     * replacement list must line up with the child views.
     */
    public void setCellViews(ArrayList<PrintTextView> cellViews) {
        this.cellViews = cellViews;
    }
    /**
     * Only cells created by a later setCellViews get this listener; existing cells keep theirs.
     */
    public void setOnCellTouchListener(OnTouchListener onCellTouchListener) {
        this.onCellTouchListener = onCellTouchListener;
    }


    /**
     * When set, this supplies the text of new cells in place of the cell bean's own content text.
     */
    public void setOnGetFieldContextListener(OnGetFieldContextListener onGetFieldContextListener) {
        this.onGetFieldContextListener = onGetFieldContextListener;
    }

    /**
     * 设置cell内容
     */
    public void setCellViews(ViewParmasBean paramsBean, float PxForMmRatio) {
        //边线宽度
        borderW = paramsBean.getBorderWidth() / 2;
        // The padding is the half width truncated to int: a border of 3 gives borderW 1.5 and
        // padding 1.
        int margin = (int) (borderW);
        setPadding(margin, margin, margin, margin);

        // Cell (i, j) gets index i * col + j, which selects both its bean and its view.
        int index = 0;
        for (int i = 0; i < paramsBean.getRow(); i++) {
            for (int j = 0; j < paramsBean.getCol(); j++) {
                //生成新的cell
                if (cellViews.size() <= index) {
                    // Reached only when no view exists for this index yet; a reused view keeps its
                    // text and style and only gets the layout and visibility updates below.
                    PrintTextView textView = new PrintTextView(context);

                    //设置界面的最初显示(无边框)
                    textView.setTextColor(Color.BLACK);
                    // Copies the sheet's own tag under the view key, so the sheet must carry a
                    // Long tag there before this runs.
                    textView.setTag(R.id.tag_view_key, (long) getTag(R.id.tag_view_key));
                    //设置该cell的index
                    textView.setTag(R.id.tag_cell_key,index);
                    // Pads the bean list with a default cell whose font size is 1.5 times
                    // PxForMmRatio, so the get(index) calls below find an entry.
                    if (paramsBean.getCell().size() <= index){
                        paramsBean.getCell().add(new CellBean("", MathUtils.multiply(1.5f,PxForMmRatio), false
                                , false, false, false, 0, "", "",0
                                ,0,"",1,1,false,1));
                    }
                    // Alignment 0, 1 and 2 give left, centre and right, all centred vertically;
                    // any other value leaves the view's default gravity.
                    if (paramsBean.getCell().get(index).getAlignment() == 0) {
                        textView.setTextGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    } else if (paramsBean.getCell().get(index).getAlignment() == 1) {
                        textView.setTextGravity(Gravity.CENTER);
                    } else if (paramsBean.getCell().get(index).getAlignment() == 2) {
                        textView.setTextGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    }

                    if (onGetFieldContextListener != null) {
                        // For data type 3 the cell's field head is put in front of the text.
                        if (paramsBean.getCell().get(index).getDataType() == 3) {
                            textView.setText(paramsBean.getCell().get(index).getFieldHead() + onGetFieldContextListener.get(paramsBean, index));
                        } else {
                            textView.setText(onGetFieldContextListener.get(paramsBean, index));
                        }
                    } else {
                        if (paramsBean.getCell().get(index).getDataType() == 3) {
                            textView.setText(paramsBean.getCell().get(index).getFieldHead() + paramsBean.getCell().get(index).getContentText(context,false));
                        } else {
                            textView.setText(paramsBean.getCell().get(index).getContentText(context,false));
                        }
                    }
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, paramsBean.getCell().get(index).getFontSize());// 设置字体大小
                    textView.setTypeface(FontManager2.getInstance().loadLocalStorageFontByName(paramsBean.getCell().get(index).getFontName()));
                    textView.getPaint().setFakeBoldText(paramsBean.getCell().get(index).isBold()); //是否加粗
                    // Italic is imitated by skewing the glyphs by -0.25.
                    textView.getPaint().setTextSkewX(paramsBean.getCell().get(index).getItasic() ? (float) -0.25 : (float) 0); //是否斜体
                    textView.getPaint().setUnderlineText(paramsBean.getCell().get(index).getUnderline()); //是否下划线
                    textView.getPaint().setStrikeThruText(paramsBean.getCell().get(index).isDeleteline()); //是否删除线
                    // Width and height 0 keep the text from setting the cell size; the grid
                    // weights set it instead.
                    textView.setWidth(0);
                    textView.setHeight(0);
                    textView.setAutoWrap(paramsBean.getCell().get(index).getAutoWrap());

                    if (onCellTouchListener != null) {
                        textView.setOnTouchListener(onCellTouchListener);

                    }
                    // The view goes into both the layout and cellViews; the trimming loop below
                    // removes it from both.
                    addView(textView);
                    cellViews.add(textView);
                }

                //设置每个cell的属性
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                // A 1 px base size leaves the spec weights to share out the space: with column
                // widths 10 and 20, a cell spanning both gets weight 30.
                params.width = 1;
                params.height = 1;

                float totalRowHeight = 0;
                //存储跨行的总高度
                for (int k = 0; k < paramsBean.getCell().get(index).getRowSpan(); k++) {
                    //超出当前行后，不需要计算
                    if (paramsBean.getRowHeight().size() > i + k) {
                        totalRowHeight += paramsBean.getRowHeight().get(i + k);
                    }
                }
                float totalColWidth = 0;
                //存储跨列的总宽度
                for (int k = 0; k < paramsBean.getCell().get(index).getColSpan(); k++) {
                    //超出当前列后，不需要计算
                    if (paramsBean.getColWidth().size() > j + k) {
                        totalColWidth += paramsBean.getColWidth().get(j + k);
                    }
                }

                //当有合并和取消合并操作后，更新cell 隐藏状态以及 合并数
                for (int rowspan = 0; rowspan < paramsBean.getCell().get(index).getRowSpan(); rowspan++) {
                    for (int colspan = 0; colspan < paramsBean.getCell().get(index).getColSpan(); colspan++) {
                        // For 4 columns, a cell at index 5 with row span 2 and column span 2
                        // covers 5, 6, 9 and 10. Each of these except 5 is hidden and reset to
                        // span 1, and the j + colspan check stops a span from wrapping into the
                        // next row.
                        int currentPosition = index + paramsBean.getCol() * rowspan + colspan;
                        //currentPosition 该cell被合并
                        if (index != currentPosition && paramsBean.getCell().size() > currentPosition && j + colspan < paramsBean.getCol()) {
                            //隐藏该被合并的cell
                            paramsBean.getCell().get(currentPosition).setGone(true);
                            //重置该被合并的cell中的合并数
                            paramsBean.getCell().get(currentPosition).setColSpan(1);
                            paramsBean.getCell().get(currentPosition).setRowSpan(1);
                        }
                    }
                }


                //start 初始化Cell
                params.rowSpec = GridLayout.spec(i, paramsBean.getCell().get(index).getRowSpan(), totalRowHeight);
                params.columnSpec = GridLayout.spec(j, paramsBean.getCell().get(index).getColSpan(), totalColWidth);
                cellViews.get(index).setLayoutParams(params);

                // Covered cells come later in the walk, so they still carry the gone flag that an
                // earlier cell set above.
                cellViews.get(index).setVisibility(paramsBean.getCell().get(index).isGone() ? GONE : VISIBLE);
                //设置边线宽度
                cellViews.get(index).setBorderW(borderW);
                cellViews.get(index).setBackground(null);


                // The gone and choice flags are cleared once applied, so the next call works them
                // out again from the current spans.
                paramsBean.getCell().get(index).setGone(false);
                paramsBean.getCell().get(index).setChoice(false);

                //获取下一个 cell
                index++;

            }
        }
        //当用户删除了 cell
        //倒序移除 页面显示的 cell 和 页面显示的数量 以及 cell数据
        for (int i = cellViews.size() - 1; i >= 0; i--) {
            //当 cell数量小于主页面显示的数量，即有cell被删除后
            if (i >= index) {
                //移除页面显示
                removeView(cellViews.get(i));
                // Views at indexes past row × col are removed from the end back, and the loop
                // stops at the first index inside the grid.
                cellViews.remove(i);
            } else {
                break;
            }
        }
        //移除rowHeight数据
        for (int i = paramsBean.getRowHeight().size() - 1; i >= 0; i--) {
            // Row heights beyond the current row count are dropped from the end.
            if (i >= paramsBean.getRow()) {
                paramsBean.getRowHeight().remove(i);
            } else {
                break;
            }
        }
        //移除colWidth数据
        for (int i = paramsBean.getColWidth().size() - 1; i >= 0; i--) {
            // Column widths beyond the current column count are dropped the same way.
            if (i >= paramsBean.getCol()) {
                paramsBean.getColWidth().remove(i);
            } else {
                break;
            }
        }

    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint localPaint = new Paint();
        localPaint.setAntiAlias(true);
        localPaint.setColor(Color.BLACK);
        localPaint.setStyle(Paint.Style.STROKE);//设置空心
        localPaint.setStrokeWidth(borderW);

        // A stroke is centred on its path, so insetting by half its width keeps it inside the
        // view: borderW 2 draws the rectangle from 1 to width − 1.
        float startpos = borderW / 2;
        canvas.drawRect(
                startpos
                , startpos
                , getWidth() - borderW / 2
                , getHeight() - borderW / 2
                , localPaint);

    }

    /**
     * Receives the bean and the cell index and returns the text to show in that cell.
     */
    public interface OnGetFieldContextListener {
        String get(ViewParmasBean viewParmasBean, int index);
    }
}
