/*
 * Shows a 9x9 Sudoku board as a GridLayout of TextView cells and can also render the same board
 * into an off-screen bitmap. onSizeChanged has to run first, because it sets cellSize, the drawn
 * grid size and the centring padding that displaySudoku, onDraw and captureGrid all read.
 * displaySudoku stores the puzzle, the solution and the hint flag, then builds one child TextView
 * per cell, and onDraw strokes the grid lines over those cells. captureGrid repeats the drawing in
 * the bitmap with line widths that depend on the current device and with larger text, using the
 * arrays stored by displaySudoku.
 */
package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talranex.resources.R;

import printer.DeviceManager;

public class SudokuGridLayout extends GridLayout {
    /**
     * Side length in pixels of the drawn grid, which onSizeChanged sets to nine cell sizes minus
     * 5.
     */
    private int gridWidth;
    private int gridHeight;
    private int screenWidth;
    private int screenHeight;
    /**
     * Values are indexed [row][col] and 0 marks an empty cell; both arrays must be at least 9x9
     * before any drawing or capture.
     */
    private int[][] board;
    private int[][] solvedBoard;
    /**
     * Size of one square cell in pixels: the shorter view side divided by 9.
     */
    private float cellSize;
    private boolean showAnswer;

    public SudokuGridLayout(Context context) {
        super(context);
        init();
    }

    public SudokuGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SudokuGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 获取指定行列的值
    private int getValueForCell(int row, int col) {
        // Reads only from board; the caller swaps in the solution digit when hints are on, and
        // displaySudoku must already have set board.
        return board[row][col];
    }

    private void init() {
        // 设置背景透明
        setBackgroundColor(Color.TRANSPARENT);
        // Fixes the grid at 9 rows and 9 columns before any cells are added.
        setRowCount(9);
        setColumnCount(9);
    }

    // 截取当前视图的 Bitmap，包括动态生成的数独单元格
    public Bitmap captureGrid(Context context) {
        // Chooses the stroke-width set below: true gives 12, 6, 12 and 20 px, false gives 10, 4,
        // 14 and 24 px for box lines, cell lines, the bottom and right edges, and the top and left
        // edges.
        boolean fust = DeviceManager.getInstance(context).getDevices().isFakeESCCommand();

        // The bitmap is exactly nine cells square, 5 px larger than the drawn grid; cellSize 100
        // gives a 900x900 bitmap around an 895 px grid.
        int width = (int) (cellSize * 9); // 使用 cellSize
        int height = (int) (cellSize * 9);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // 1. 设置背景白色
        canvas.drawColor(Color.WHITE);

        // 2. 调整绘制位置，考虑内边距
        canvas.translate(-getPaddingLeft(), -getPaddingTop());

        // 3. 绘制边框和单元格
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);

        // Shifting the canvas by minus the padding and then drawing at the padding cancels out, so
        // the grid's top-left corner lands at bitmap (0,0) and not at the view's centred offset.
        int padding_left = getPaddingLeft();
        int padding_top = getPaddingTop();

        int thick_width = fust ? (9 + 3) : (7 + 3);
        int thin_width = fust ? (4 + 2) : (2 + 2);
        int max_width = fust ? (9 + 3) : (11 + 3);
        int border_width = fust ? (17 + 3) : (21 + 3);
        // Only i from 0 to 8 draws lines, and 0, 3 and 6 get the thick width to mark the 3x3
        // boxes; the right and bottom edges are drawn separately below.
        for (int i = 0; i < 10; i++) {
            if (i % 3 == 0) {
                paint.setStrokeWidth(thick_width); // 每3个单元格绘制一次粗线
            } else {
                paint.setStrokeWidth(thin_width);
            }

            // 绘制横线
            if (i < 9) {
                canvas.drawLine(padding_left, padding_top + i * cellSize,
                        padding_left + gridWidth, padding_top + i * cellSize, paint);
            }

            // 绘制竖线
            if (i < 9) {
                canvas.drawLine(padding_left + i * cellSize, padding_top,
                        padding_left + i * cellSize, padding_top + gridHeight, paint);
            }
        }

        // 绘制外边框 (加粗边框) 单独使用
        paint.setStrokeWidth(max_width);
        canvas.drawLine(padding_left, padding_top + gridHeight, padding_left + gridWidth, padding_top + gridHeight, paint);
        // The right edge runs 4 px past the bottom so it overlaps the end of the bottom line.
        canvas.drawLine(padding_left + gridWidth, padding_top, padding_left + gridWidth, padding_top + gridHeight + 4, paint);

        paint.setStrokeWidth(border_width);
        canvas.drawLine(padding_left - 4, padding_top, padding_left + gridWidth + 4, padding_top, paint);
        canvas.drawLine(padding_left, padding_top, padding_left, padding_top + gridHeight + 4, paint);

        // 4. 绘制数独数字
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
                // A temporary TextView is created for each cell, measured, laid out at (0,0) and
                // drawn through a translated canvas; it is never added to the view tree.
                TextView textView = new TextView(getContext());

                int value = getValueForCell(row, col); // 通过行列获取当前值

                // 如果开启提示, 填充提示数字
                if (showAnswer) {
                    // With hints on, an empty cell shows the solution digit; if the solution also
                    // holds 0, the cell stays blank.
                    if (value == 0) {
                        value = solvedBoard[row][col];
                    }
                }
                textView.setText(value == 0 ? "" : String.valueOf(value));

                textView.setGravity(Gravity.CENTER); // 字体居中
                textView.setTextSize(24F); // 字体大小24
                textView.setTextColor(Color.BLACK); // 字体颜色
                textView.setBackgroundColor(Color.TRANSPARENT); // 设置背景为透明，避免重叠

                // 设置TextView的大小并测量
                textView.measure(View.MeasureSpec.makeMeasureSpec((int) cellSize, MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec((int) cellSize, MeasureSpec.EXACTLY));
                // An exact cellSize square lets Gravity.CENTER centre the digit inside its cell.
                textView.layout(0, 0, (int) cellSize, (int) cellSize);

                // 绘制TextView到Bitmap上
                canvas.save();
                // save and restore keep each cell's translation from adding up across the 81
                // iterations.
                canvas.translate(padding_left + col * cellSize, padding_top + row * cellSize);
                textView.draw(canvas); // 直接绘制到 canvas 上
                canvas.restore();
            }
        }

        return bitmap;
    }

    public void displaySudoku(int[][] board, int[][] solvedBoard, boolean showAnswer) {
        // The arrays are stored by reference, so later changes to them show up in the next
        // captureGrid.
        this.board = board;
        this.solvedBoard = solvedBoard;
        this.showAnswer = showAnswer;
        // Every call rebuilds all 81 children, and this drops the previous set.
        removeAllViews();
        setRowCount(9);
        setColumnCount(9);

        // 计算cellSize并保存
        cellSize = Math.min(getWidth(), getHeight()) / 9f;

        // Cells are added row by row, so GridLayout's automatic placement puts child i*9+j at row
        // i, column j.
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                TextView cell = new TextView(getContext());

                int value = board[i][j];

                // 如果开启提示, 填充提示数字
                if (showAnswer) {
                    if (value == 0) {
                        value = solvedBoard[i][j];
                    }
                }
                cell.setText(value == 0 ? "" : String.valueOf(value));

                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(18);
                cell.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                cell.setBackgroundColor(Color.TRANSPARENT);

                GridLayout.LayoutParams cellParams = new GridLayout.LayoutParams();
                cellParams.width = (int) cellSize;
                cellParams.height = (int) cellSize;
                cellParams.setMargins(0, 0, 0, 0);
                cell.setLayoutParams(cellParams);

                addView(cell);
            }
        }
    }

    /**
     * Draws the same grid as captureGrid but with fixed widths (8 px box lines, 2 px cell lines, 8
     * px bottom and right, 10 px top and left), offset by the padding so the grid sits centred in
     * the view.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制边框
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.black));

        int padding_left = getPaddingLeft();
        int padding_top = getPaddingTop();

        for (int i = 0; i < 10; i++) {
            if (i % 3 == 0) {
                paint.setStrokeWidth(8); // 每3个单元格绘制一次粗线
            } else {
                paint.setStrokeWidth(2);
            }

            // 绘制横线
            if (i < 9) {
                canvas.drawLine(padding_left, padding_top + i * cellSize, padding_left + gridWidth, padding_top + i * cellSize, paint);
            }

            // 绘制竖线
            if (i < 9) {
                canvas.drawLine(padding_left + i * cellSize, padding_top, padding_left + i * cellSize, padding_top + gridHeight, paint);
            }
        }

        // 绘制外边框 (加粗边框) 单独使用
        paint.setStrokeWidth(8);
        canvas.drawLine(padding_left, padding_top + gridHeight, padding_left + gridWidth, padding_top + gridHeight, paint);
        canvas.drawLine(padding_left + gridWidth, padding_top, padding_left + gridWidth, padding_top + gridHeight + 4, paint);

        paint.setStrokeWidth(10);
        canvas.drawLine(padding_left - 4, padding_top, padding_left + gridWidth + 4, padding_top, paint);
        canvas.drawLine(padding_left, padding_top, padding_left, padding_top + gridHeight + 4, paint);
    }

    /**
     * Worked example: a 900x1000 view gives cellSize 100 and a 895 px grid, with left and right
     * padding (900-895)/2 = 2 and top and bottom padding (1000-895)/2 = 52.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        screenWidth = w;
        screenHeight = h;

        // 计算每个单元格的大小
        cellSize = Math.min(screenWidth, screenHeight) / 9.0F;
        // 计算微缩宽高
        gridWidth = (int) (cellSize * 9) - 5;
        gridHeight = (int) (cellSize * 9) - 5;

        // 计算左边距和上边距，使数独网格水平和竖直居中
        int paddingLeft = (screenWidth - gridWidth) / 2;
        int paddingTop = (screenHeight - gridHeight) / 2;

        // 设置内边距
        setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
    }
}
