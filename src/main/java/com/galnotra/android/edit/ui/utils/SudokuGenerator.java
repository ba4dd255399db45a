/*
 * Makes random Sudoku puzzles. fillFrom fills the shared 9×9 board by backtracking over shuffled
 * digits, and generateBoard copies the filled grid into solvedBoard as the answer. removeNumbers
 * then blanks cells in board only, by difficulty. Because both arrays belong to the instance and
 * the getters return them directly, callers should run generateBoard before removeNumbers, and use
 * deepClone to keep a copy. The shared instance comes from a lazily loaded holder, but the public
 * constructor also lets callers create separate generators.
 */
package com.galnotra.android.edit.ui.utils;

import java.util.ArrayList;
import java.util.Collections;

public class SudokuGenerator {
    public final int boardSize = 9;
    /**
     * 0 marks an empty cell, and 1 to 9 are placed digits.
     */
    public int[][] board = new int[boardSize][boardSize]; // 当前棋盘
    public int[][] solvedBoard = new int[boardSize][boardSize]; // 填满后的完整数独

    public SudokuGenerator() {
    }

    /**
     * INSTANCE is created only when the holder class is first used, which happens on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        public static final SudokuGenerator INSTANCE = new SudokuGenerator();

        public static SudokuGenerator getInstance() {
            return INSTANCE;
        }
    }

    public static SudokuGenerator getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 深拷贝二维数组
     */
    public int[][] deepClone(int[][] original) {
        // Each row is cloned, so changing the copy doesn't touch the original. For example, the
        // puzzle can be kept while board is reused.
        int[][] copy = new int[original.length][];
        for (int i = 0; i < original.length; i++) {
            copy[i] = original[i].clone();
        }
        return copy;
    }

    /**
     * 生成完整数独并获取数独和答案
     */
    public boolean generateBoard() {
        // Clearing first is needed because isValid checks every value already on the board, so
        // leftovers from an earlier puzzle would block digits.
        clearBoard();
        boolean success = fillFrom(0, 0);
        // The full grid is saved before removeNumbers blanks cells, so solvedBoard keeps the
        // answer.
        copyBoard(board, solvedBoard);
        return success;
    }

    /**
     * 获取当前数独
     */
    public int[][] getBoard() {
        return board;
    }

    /**
     * 获取填满的完整数独
     */
    public int[][] getSolvedBoard() {
        return solvedBoard;
    }

    /**
     * 根据难度去挖空
     */
    public void removeNumbers(int difficulty) {
        int cellsToRemove = getRemoveCount(difficulty);
        // Only non-zero cells are counted, so exactly cellsToRemove cells become 0. The board must
        // already hold at least that many digits, or the loop never ends. For example, difficulty
        // 3 leaves 81 − 55 = 26 clues.
        while (cellsToRemove > 0) {
            int row = (int) (Math.random() * boardSize);
            int col = (int) (Math.random() * boardSize);
            if (board[row][col] != 0) {
                board[row][col] = 0;
                cellsToRemove--;
            }
        }
    }

    //region 工具


    /**
     * 复制数独
     */
    public final void copyBoard(int[][] source, int[][] destination) {
        for (int r = 0; r < boardSize; r++) {
            System.arraycopy(source[r], 0, destination[r], 0, boardSize);
        }
    }

    //region 核心

    /**
     * 检查数字是否有效
     */
    public final boolean isValid(int row, int col, int num) {
        // 行冲突
        for (int c = 0; c < boardSize; c++) {
            if (board[row][c] == num)
                return false;
        }

        // 列冲突
        for (int r = 0; r < boardSize; r++) {
            if (board[r][col] == num)
                return false;
        }

        // 九宫格冲突
        int startRow = (row / 3) * 3;
        int startCol = (col / 3) * 3;
        for (int r = startRow; r < startRow + 3; r++) {
            for (int c = startCol; c < startCol + 3; c++) {
                if (board[r][c] == num)
                    return false;
            }
        }

        return true;
    }

    /**
     * 随机生成1-9的数字
     */
    public final ArrayList<Integer> shuffledDigits() {
        ArrayList<Integer> nums = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            nums.add(i);
        }
        Collections.shuffle(nums);
        return nums;
    }

    /**
     * 清空数独
     */
    public final void clearBoard() {
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 9; c++) {
                board[r][c] = 0;
            }
        }
    }

    /**
     * 从某个位置递归填充
     */
    public final boolean fillFrom(int row, int col) {
        // Cells are filled left to right, top to bottom, so row 9 means all 81 cells are filled.
        if (row == 9)
            return true; // 填满完成
        if (col == 9)
            return fillFrom(row + 1, 0); // 换到下一行

        // A fresh shuffle for each cell makes each generated grid random.
        ArrayList<Integer> numbers = shuffledDigits();
        for (int num : numbers) {
            if (isValid(row, col, num)) {
                board[row][col] = num;
                if (fillFrom(row, col + 1))
                    return true;
                // The cell goes back to 0 so that later isValid checks don't see a digit that
                // turned out to be a dead end.
                board[row][col] = 0; // 回溯
            }
        }
        return false;
    }


    /**
     * 获取要挖空的数量
     * @param difficulty
     * @return
     */
    public final int getRemoveCount(int difficulty) {
        return switch (difficulty) {
            case 1 -> 35;
            case 2 -> 45;
            case 3 -> 55;
            case 4 -> 60;
            // Any unknown difficulty value gets the easiest count, 35.
            default -> 35;
        };
    }
}
