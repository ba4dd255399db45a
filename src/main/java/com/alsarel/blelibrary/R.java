package com.alsarel.blelibrary;

public final class R {
    // attr ids at type 0x01 and anim at 0x04, as Debian's aapt lays them out

    public static final class attr {
        private attr() {
        }

        public static final int check_id = 0x7f0100fc;
        public static final int dialogButtonMinHeight = 0x7f0101d7;
        public static final int dialogCenterButtonStyle = 0x7f0101d8;
        public static final int dialogIconPaddingBottom = 0x7f0101da;
        public static final int dialogIconPaddingLeft = 0x7f0101db;
        public static final int dialogIconPaddingRight = 0x7f0101dc;
        public static final int dialogIconPaddingTop = 0x7f0101dd;
        public static final int dialogLeftButtonStyle = 0x7f0101de;
        public static final int dialogMessageAppearance = 0x7f0101df;
        public static final int dialogMessagePadding = 0x7f0101e0;
        public static final int dialogParent = 0x7f0101e1;
        public static final int dialogRightButtonStyle = 0x7f0101e3;
        public static final int dialogScrollPaddingBottom = 0x7f0101e4;
        public static final int dialogScrollPaddingLeft = 0x7f0101e5;
        public static final int dialogScrollPaddingRight = 0x7f0101e6;
        public static final int dialogScrollPaddingTop = 0x7f0101e7;
        public static final int dialogTitleAppearance = 0x7f0101e9;
        public static final int dialogTitleDividerHeight = 0x7f0101ea;
        public static final int dialogTopMarginBottom = 0x7f0101eb;
        public static final int dialogTopMarginLeft = 0x7f0101ec;
        public static final int dialogTopMarginRight = 0x7f0101ed;
        public static final int dialogTopMarginTop = 0x7f0101ee;
        public static final int dialogTopMinHeight = 0x7f0101ef;
        public static final int dialogUpdateAppearance = 0x7f0101f0;
        public static final int dialogUpdateProgressBar = 0x7f0101f1;
        public static final int round_radius = 0x7f010570;
        public static final int border_width = 0x7f0100b6;
        public static final int border_color = 0x7f0100b5;
        public static final int state_first = 0x7f010687;
        public static final int state_last = 0x7f010688;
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

        public static final int[] CheckableItemView = {0x7f0100fc};
        public static final int CheckableItemView_check_id = 0;

        public static final int[] CircleImageView = {0x7f0100b5, 0x7f0100b6, 0x7f010556, 0x7f010557};
        public static final int CircleImageView_border_color = 0;
        public static final int CircleImageView_border_width = 1;
        public static final int CircleImageView_rStrokeWidth = 3;
        public static final int CircleImageView_rStrokeColor = 2;

        public static final int[] DataView = {0x7f010687, 0x7f010688};
        public static final int DataView_state_first = 0;
        public static final int DataView_state_last = 1;

        public static final int[] RoundImageView = {
                0x7f0100b5, 0x7f0100b6, 0x7f01054e, 0x7f01054f,
                0x7f010550, 0x7f010551, 0x7f010552, 0x7f010554,
                0x7f010555, 0x7f010556, 0x7f010557, 0x7f010558,
                0x7f010559,0x7f01055a,0x7f010570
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
