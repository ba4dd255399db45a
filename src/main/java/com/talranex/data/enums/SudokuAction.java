/*
 * Names the actions of the sudoku feature; allValues returns them in declaration order.
 */
package com.talranex.data.enums;

public enum SudokuAction {
    generate_sudoku,
    print_sudoku,
    enter,
    exit;

    public static SudokuAction[] allValues() {
        return new SudokuAction[]{generate_sudoku, print_sudoku, enter, exit};
    }
}
