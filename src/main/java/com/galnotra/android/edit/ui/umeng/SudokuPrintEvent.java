package com.galnotra.android.edit.ui.umeng;

import com.talranex.data.enums.SudokuAction;

import java.util.Map;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;
import lombok.experimental.SuperBuilder;

/**
 * A step of sudoku printing: the action as its own key with the value 1, the difficulty and the
 * paper it is printed on.
 */
@SuperBuilder
@Getter
@EqualsAndHashCode(callSuper = true)
@ToString
@FieldDefaults(level = AccessLevel.PRIVATE)
public class SudokuPrintEvent extends BaseReportEvent {
    SudokuAction sudokuAction;
    int sudoku_difficulty;
    int paper_type;
    float paper_width;
    float paper_height;
    float gap;

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = super.getMap();
        if (sudokuAction != null) {
            map.put(sudokuAction.name(), 1);
        }
        map.put("sudoku_difficulty", sudoku_difficulty);
        map.put("paper_type", paper_type);
        map.put("paper_width", paper_width);
        map.put("paper_height", paper_height);
        map.put("gap", gap);
        return map;
    }
}
