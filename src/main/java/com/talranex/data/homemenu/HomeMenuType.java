/*
 * Maps home menu entries to integer ids and back. fromType turns a stored id into an entry and
 * falls back to UNKNOWN, while isValidMenuId checks an id against a fixed list of feature entries.
 * Ordinary features use small ids, and More and UNKNOWN sit apart at 201000000 and 209000000 so
 * they cannot collide with them.
 */
package com.talranex.data.homemenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页菜单类型
 */
public enum HomeMenuType {
    More(201000000),
    UNKNOWN(209000000),
    System_Template(0),
    Mall(1),
    AI_Library(2),
    Documents_Print(3),
    Picture_Print(4),
    Web_Page_Print(5),
    Tutorial(6),
    Split_Print(7),
    Material(8),
    Sudoku(9),
    Picture_Puzzle(10),

    My_Template(11),
    Print_History(12),
    Speech_Recognition(13),
    Image_Recognition(14),
    Document_Scanning(15),
    Graffiti(16),

    AI_Image_Generated(17),
    AI_Image_Cutout(18),
    Print_Self_Test_Page(19),
    Combined_Print(20),
    AI_Image_Enhancement(21),
    Cleaning_Print_Head(24);


    /**
     * Each constant sets its id once; the ids skip 22 and 23, so they cannot serve as array
     * indexes.
     */
    private final int type;

    HomeMenuType(int type) {
        this.type = type;
    }

    /**
     * Each case mirrors one entry's id. An id with no case, such as 22, 23 or even UNKNOWN's own
     * 209000000, returns UNKNOWN, so a caller never gets null back.
     */
    public static HomeMenuType fromType(int type) {
        switch (type) {
            case 24:
                return Cleaning_Print_Head;

            case 0:
                return System_Template;
            case 1:
                return Mall;
            case 2:
                return AI_Library;
            case 3:
                return Documents_Print;
            case 4:
                return Picture_Print;
            case 5:
                return Web_Page_Print;
            case 6:
                return Tutorial;
            case 7:
                return Split_Print;
            case 8:
                return Material;
            case 9:
                return Sudoku;
            case 10:
                return Picture_Puzzle;

            case 11:
                return My_Template;
            case 12:
                return Print_History;
            case 13:
                return Speech_Recognition;
            case 14:
                return Image_Recognition;
            case 15:
                return Document_Scanning;
            case 16:
                return Graffiti;

            case 17:
                return AI_Image_Generated;
            case 18:
                return AI_Image_Cutout;
            case 19:
                return Print_Self_Test_Page;
            case 20:
                return Combined_Print;
            case 21:
                return AI_Image_Enhancement;

            case 201000000:
                return More;
        }

        return UNKNOWN;
    }

    /**
     * Builds the accepted ids into a new list on every call, so a new entry also needs a line here
     * to count as valid. More's 201000000 is not in the list, so it returns false even though
     * fromType maps it, and any unlisted id, e.g. 22, likewise gives false.
     */
    public static boolean isValidMenuId(int menuId) {
        List<Integer> integers = Arrays.asList(
                HomeMenuType.System_Template.getType(),
                HomeMenuType.Mall.getType(),
                HomeMenuType.AI_Library.getType(),
                HomeMenuType.Documents_Print.getType(),
                HomeMenuType.Picture_Print.getType(),
                HomeMenuType.Web_Page_Print.getType(),
                HomeMenuType.Tutorial.getType(),
                HomeMenuType.Split_Print.getType(),
                HomeMenuType.Material.getType(),
                HomeMenuType.Sudoku.getType(),
                HomeMenuType.Picture_Puzzle.getType(),
                HomeMenuType.My_Template.getType(),
                HomeMenuType.Print_History.getType(),
                HomeMenuType.Speech_Recognition.getType(),
                HomeMenuType.Image_Recognition.getType(),
                HomeMenuType.Document_Scanning.getType(),
                HomeMenuType.Graffiti.getType(),
                HomeMenuType.AI_Image_Generated.getType(),
                HomeMenuType.AI_Image_Cutout.getType(),
                HomeMenuType.Print_Self_Test_Page.getType(),
                HomeMenuType.Combined_Print.getType(),
                HomeMenuType.Cleaning_Print_Head.getType()
        );
        // contains autoboxes menuId and compares Integer values with equals, so the match is by
        // number and not by reference.
        return new ArrayList<Integer>(integers).contains(menuId);
    }

    /**
     * Returns a fresh array in declaration order, starting with More and UNKNOWN rather than with
     * id 0.
     */
    public static HomeMenuType[] allValues() {
        return new HomeMenuType[]{More, UNKNOWN, System_Template, Mall, AI_Library, Documents_Print, Picture_Print, Web_Page_Print,
                Tutorial, Split_Print, Material, Sudoku, Picture_Puzzle, My_Template, Print_History, Speech_Recognition,
                Image_Recognition, Document_Scanning, Graffiti, AI_Image_Generated, AI_Image_Cutout, Print_Self_Test_Page,
                Combined_Print, AI_Image_Enhancement, Cleaning_Print_Head
        };
    }

    public int getType() {
        return type;
    }
}
