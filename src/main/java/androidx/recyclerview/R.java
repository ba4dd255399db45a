package androidx.recyclerview;

public final class R {
    // attr ids at type 0x01 and anim at 0x04, as Debian's aapt lays them out
    private R() {}

    public static final class attr {
        public static final int fastScrollEnabled = 0x7f01028e;
        public static final int fastScrollHorizontalThumbDrawable = 0x7f01028f;
        public static final int fastScrollHorizontalTrackDrawable = 0x7f010290;
        public static final int fastScrollVerticalThumbDrawable = 0x7f010291;
        public static final int fastScrollVerticalTrackDrawable = 0x7f010292;
        public static final int layoutManager = 0x7f0103c3;
        public static final int reverseLayout = 0x7f01056c;
        public static final int spanCount = 0x7f01062e;
        public static final int recyclerViewStyle = 0x7f010563;
        public static final int stackFromEnd = 0x7f01067a;

        private attr() {}
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 2131165430;
        public static final int fastscroll_margin = 2131165431;
        public static final int fastscroll_minimum_range = 2131165432;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165442;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165443;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165444;

        private dimen() {}
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131363157;

        private id() {}
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] RecyclerView = {
                16842948, 16842987, 16842993, 0x7f01028e, 0x7f01028f, 0x7f010290,
                0x7f010291, 0x7f010292, 0x7f0103c3, 0x7f01056c, 0x7f01062e, 0x7f01067a
        };

        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;
    }
}
