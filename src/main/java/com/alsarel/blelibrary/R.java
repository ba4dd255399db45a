package com.alsarel.blelibrary;

public final class R {

    public static final class attr {
        private attr() {
        }

        public static final int check_id = 2130968828;
        public static final int dialogButtonMinHeight = 2130969047;
        public static final int dialogCenterButtonStyle = 2130969048;
        public static final int dialogIconPaddingBottom = 2130969050;
        public static final int dialogIconPaddingLeft = 2130969051;
        public static final int dialogIconPaddingRight = 2130969052;
        public static final int dialogIconPaddingTop = 2130969053;
        public static final int dialogLeftButtonStyle = 2130969054;
        public static final int dialogMessageAppearance = 2130969055;
        public static final int dialogMessagePadding = 2130969056;
        public static final int dialogParent = 2130969057;
        public static final int dialogRightButtonStyle = 2130969059;
        public static final int dialogScrollPaddingBottom = 2130969060;
        public static final int dialogScrollPaddingLeft = 2130969061;
        public static final int dialogScrollPaddingRight = 2130969062;
        public static final int dialogScrollPaddingTop = 2130969063;
        public static final int dialogTitleAppearance = 2130969065;
        public static final int dialogTitleDividerHeight = 2130969066;
        public static final int dialogTopMarginBottom = 2130969067;
        public static final int dialogTopMarginLeft = 2130969068;
        public static final int dialogTopMarginRight = 2130969069;
        public static final int dialogTopMarginTop = 2130969070;
        public static final int dialogTopMinHeight = 2130969071;
        public static final int dialogUpdateAppearance = 2130969072;
        public static final int dialogUpdateProgressBar = 2130969073;
        public static final int round_radius = 2130969968;
        public static final int border_width = 2130968758;
        public static final int border_color = 2130968757;
        public static final int state_first = 2130970247;
        public static final int state_last = 2130970248;
    }

    public static final class color {

        private color() {
        }

        public static final int window_background = 2131100597;
        public static final int window_background_dark = 2131100599;
        public static final int colorPrimaryDarkTheme = 2131099747;
        public static final int colorAccentDarkTheme = 2131099738;
        public static final int colorPrimaryDarkDarkTheme = 2131099746;
        public static final int color_FFFBE6 = 2131099824;
        public static final int text = 2131100528;
        public static final int text_gray = 2131100543;
        public static final int white = 2131100574;
        public static final int black = 2131099691;
        public static final int window_background_black = 2131100598;
        public static final int colorAccentBlack = 2131099737;
        public static final int colorPrimaryBlack = 2131099743;
        public static final int colorPrimaryDarkBlack = 2131099745;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int fab_margin = 2131165420;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_clear = 2131231193;
        public static final int ic_loading = 2131231202;
        public static final int ic_search = 2131231217;
    }

    public static final class styleable {

        private styleable() {
        }

        public static final int[] CheckableItemView = {0x7f0400fc};
        public static final int CheckableItemView_check_id = 0;

        public static final int[] CircleImageView = {0x7f0400b5, 0x7f0400b6, 0x7f040556, 0x7f040557};
        public static final int CircleImageView_border_color = 0;
        public static final int CircleImageView_border_width = 1;
        public static final int CircleImageView_rStrokeWidth = 3;
        public static final int CircleImageView_rStrokeColor = 2;

        public static final int[] DataView = {0x7f040687, 0x7f040688};
        public static final int DataView_state_first = 0;
        public static final int DataView_state_last = 1;

        public static final int[] RoundImageView = {
                0x7f0400b5, 0x7f0400b6, 0x7f04054e, 0x7f04054f,
                0x7f040550, 0x7f040551, 0x7f040552, 0x7f040554,
                0x7f040555, 0x7f040556, 0x7f040557, 0x7f040558,
                0x7f040559,0x7f04055a,0x7f040570
        };
        public static final int RoundImageView_border_color = 0;
        public static final int RoundImageView_border_width = 1;
        public static final int RoundImageView_rTopLeftRadius = 11;
        public static final int RoundImageView_rTopRadius = 12;
        public static final int RoundImageView_round_radius = 14;
        public static final int RoundImageView_rTopRightRadius = 13;
        public static final int RoundImageView_rBottomRadius = 3;
        public static final int RoundImageView_rBottomLeftRadius = 2;
        public static final int RoundImageView_rIsWidthHeightEqual = 5;
        public static final int RoundImageView_rStrokeWidth = 10;
        public static final int RoundImageView_rStrokeColor = 9;
        public static final int RoundImageView_rRightRadius = 8;
        public static final int RoundImageView_rRadius = 7;
        public static final int RoundImageView_rLeftRadius = 6;
        public static final int RoundImageView_rBottomRightRadius = 4;
    }
}
