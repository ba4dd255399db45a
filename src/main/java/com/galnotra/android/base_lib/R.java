package com.galnotra.android.base_lib;

public final class R {
    // attr ids at type 0x01 and anim at 0x04, as Debian's aapt lays them out
  public static final class anim {
    private anim() {}

    public static final int dialog_anim_in = 0x7f040022;

    public static final int dialog_anim_out = 0x7f040023;
  }

  public static final class array {
        public static final int bluetooth_list = 0x7f030010;
    private array() {}

    public static final int bluetooth_ble_list = 0x7f030007;
  }

  public static final class attr {
    private attr() {}

    public static final int adjustHeightOffset = 0x7f010033;

    public static final int autoAdjustHeightAtBottomView = 0x7f01005a;

    public static final int bannerview_hint_alpha = 0x7f010075;

    public static final int bannerview_hint_color = 0x7f010076;

    public static final int bannerview_hint_gravity = 0x7f010077;

    public static final int bannerview_hint_mode = 0x7f010078;

    public static final int bannerview_hint_paddingBottom = 0x7f010079;

    public static final int bannerview_hint_paddingLeft = 0x7f01007a;

    public static final int bannerview_hint_paddingRight = 0x7f01007b;

    public static final int bannerview_hint_paddingTop = 0x7f01007c;

    public static final int bannerview_play_delay = 0x7f01007d;

    public static final int dashColor = 0x7f0101bd;

    public static final int dashGap = 0x7f0101be;

    public static final int dashOrientation = 0x7f0101bf;

    public static final int dashWidth = 0x7f0101c0;

    public static final int disableChildHorizontalScroll = 0x7f0101f2;

    public static final int drawBackgroundOutsideProgress = 0x7f01020c;

    public static final int empty_layout = 0x7f01022c;

    public static final int error_layout = 0x7f010243;

    public static final int isPermanent = 0x7f010341;

    public static final int isb_clear_default_padding = 0x7f01034b;

    public static final int isb_indicator_color = 0x7f01034c;

    public static final int isb_indicator_content_layout = 0x7f01034d;

    public static final int isb_indicator_text_color = 0x7f01034e;

    public static final int isb_indicator_text_size = 0x7f01034f;

    public static final int isb_indicator_top_content_layout = 0x7f010350;

    public static final int isb_max = 0x7f010351;

    public static final int isb_min = 0x7f010352;

    public static final int isb_only_thumb_draggable = 0x7f010353;

    public static final int isb_progress = 0x7f010354;

    public static final int isb_progress_value_float = 0x7f010355;

    public static final int isb_r2l = 0x7f010356;

    public static final int isb_seek_smoothly = 0x7f010357;

    public static final int isb_show_indicator = 0x7f010358;

    public static final int isb_show_thumb_text = 0x7f010359;

    public static final int isb_show_tick_marks_type = 0x7f01035a;

    public static final int isb_show_tick_texts = 0x7f01035b;

    public static final int isb_thumb_adjust_auto = 0x7f01035c;

    public static final int isb_thumb_color = 0x7f01035d;

    public static final int isb_thumb_drawable = 0x7f01035e;

    public static final int isb_thumb_size = 0x7f01035f;

    public static final int isb_thumb_text_color = 0x7f010360;

    public static final int isb_tick_marks_color = 0x7f010361;

    public static final int isb_tick_marks_drawable = 0x7f010362;

    public static final int isb_tick_marks_ends_hide = 0x7f010363;

    public static final int isb_tick_marks_size = 0x7f010364;

    public static final int isb_tick_marks_swept_hide = 0x7f010365;

    public static final int isb_tick_texts_array = 0x7f010366;

    public static final int isb_tick_texts_color = 0x7f010367;

    public static final int isb_tick_texts_size = 0x7f010368;

    public static final int isb_tick_texts_typeface = 0x7f010369;

    public static final int isb_ticks_count = 0x7f01036a;

    public static final int isb_track_background_color = 0x7f01036b;

    public static final int isb_track_background_size = 0x7f01036c;

    public static final int isb_track_progress_color = 0x7f01036d;

    public static final int isb_track_progress_size = 0x7f01036e;

    public static final int isb_track_rounded_corners = 0x7f01036f;

    public static final int isb_user_seekable = 0x7f010370;

    public static final int layout_align = 0x7f0103c4;

    public static final int layout_isConsecutive = 0x7f010402;

    public static final int layout_isNestedScroll = 0x7f010403;

    public static final int layout_isSink = 0x7f010404;

    public static final int layout_isSticky = 0x7f010405;

    public static final int layout_isTriggerScroll = 0x7f010406;

    public static final int layout_scrollChild = 0x7f01040e;

    public static final int line_count = 0x7f01041e;

    public static final int line_width = 0x7f010420;

    public static final int loading_layout = 0x7f010431;

    public static final int overDragMaxDistanceOfBottom = 0x7f0104d5;

    public static final int overDragMaxDistanceOfTop = 0x7f0104d6;

    public static final int overDragMode = 0x7f0104d7;

    public static final int overDragRate = 0x7f0104d8;

    public static final int progress_background_color = 0x7f010515;

    public static final int progress_blur_radius = 0x7f010516;

    public static final int progress_blur_style = 0x7f010517;

    public static final int progress_end_color = 0x7f010519;

    public static final int progress_shader = 0x7f01051d;

    public static final int progress_start_color = 0x7f01051e;

    public static final int progress_start_degree = 0x7f01051f;

    public static final int progress_stroke_cap = 0x7f010520;

    public static final int progress_stroke_width = 0x7f010521;

    public static final int progress_style = 0x7f010522;

    public static final int progress_text_color = 0x7f010523;

    public static final int progress_text_size = 0x7f010525;

    public static final int qrcv_animTime = 0x7f010529;

    public static final int qrcv_barCodeTipText = 0x7f01052a;

    public static final int qrcv_barcodeRectHeight = 0x7f01052b;

    public static final int qrcv_borderColor = 0x7f01052c;

    public static final int qrcv_borderSize = 0x7f01052d;

    public static final int qrcv_cornerColor = 0x7f01052e;

    public static final int qrcv_cornerDisplayType = 0x7f01052f;

    public static final int qrcv_cornerLength = 0x7f010530;

    public static final int qrcv_cornerSize = 0x7f010531;

    public static final int qrcv_customGridScanLineDrawable = 0x7f010532;

    public static final int qrcv_customScanLineDrawable = 0x7f010533;

    public static final int qrcv_isAutoZoom = 0x7f010534;

    public static final int qrcv_isBarcode = 0x7f010535;

    public static final int qrcv_isOnlyDecodeScanBoxArea = 0x7f010536;

    public static final int qrcv_isScanLineReverse = 0x7f010537;

    public static final int qrcv_isShowDefaultGridScanLineDrawable = 0x7f010538;

    public static final int qrcv_isShowDefaultScanLineDrawable = 0x7f010539;

    public static final int qrcv_isShowLocationPoint = 0x7f01053a;

    public static final int qrcv_isShowTipBackground = 0x7f01053b;

    public static final int qrcv_isShowTipTextAsSingleLine = 0x7f01053c;

    public static final int qrcv_isTipTextBelowRect = 0x7f01053d;

    public static final int qrcv_maskColor = 0x7f01053e;

    public static final int qrcv_qrCodeTipText = 0x7f01053f;

    public static final int qrcv_rectWidth = 0x7f010540;

    public static final int qrcv_scanLineColor = 0x7f010541;

    public static final int qrcv_scanLineMargin = 0x7f010542;

    public static final int qrcv_scanLineSize = 0x7f010543;

    public static final int qrcv_tipBackgroundColor = 0x7f010544;

    public static final int qrcv_tipTextColor = 0x7f010545;

    public static final int qrcv_tipTextMargin = 0x7f010546;

    public static final int qrcv_tipTextSize = 0x7f010547;

    public static final int qrcv_toolbarHeight = 0x7f010548;

    public static final int qrcv_topOffset = 0x7f010549;

    public static final int qrcv_verticalBias = 0x7f01054a;

    public static final int rBottomLeftRadius = 0x7f01054e;

    public static final int rBottomRadius = 0x7f01054f;

    public static final int rBottomRightRadius = 0x7f010550;

    public static final int rIsWidthHeightEqual = 0x7f010551;

    public static final int rLeftRadius = 0x7f010552;

    public static final int rNewLayer = 0x7f010553;

    public static final int rRadius = 0x7f010554;

    public static final int rRightRadius = 0x7f010555;

    public static final int rStrokeColor = 0x7f010556;

    public static final int rStrokeWidth = 0x7f010557;

    public static final int rTopLeftRadius = 0x7f010558;

    public static final int rTopRadius = 0x7f010559;

    public static final int rTopRightRadius = 0x7f01055a;

    public static final int rsb_gravity = 0x7f010574;

    public static final int rsb_indicator_arrow_size = 0x7f010575;

    public static final int rsb_indicator_background_color = 0x7f010576;

    public static final int rsb_indicator_drawable = 0x7f010577;

    public static final int rsb_indicator_height = 0x7f010578;

    public static final int rsb_indicator_margin = 0x7f010579;

    public static final int rsb_indicator_padding_bottom = 0x7f01057a;

    public static final int rsb_indicator_padding_left = 0x7f01057b;

    public static final int rsb_indicator_padding_right = 0x7f01057c;

    public static final int rsb_indicator_padding_top = 0x7f01057d;

    public static final int rsb_indicator_radius = 0x7f01057e;

    public static final int rsb_indicator_show_mode = 0x7f01057f;

    public static final int rsb_indicator_text_color = 0x7f010580;

    public static final int rsb_indicator_text_size = 0x7f010581;

    public static final int rsb_indicator_width = 0x7f010582;

    public static final int rsb_max = 0x7f010583;

    public static final int rsb_min = 0x7f010584;

    public static final int rsb_min_interval = 0x7f010585;

    public static final int rsb_mode = 0x7f010586;

    public static final int rsb_progress_color = 0x7f010587;

    public static final int rsb_progress_default_color = 0x7f010588;

    public static final int rsb_progress_drawable = 0x7f010589;

    public static final int rsb_progress_drawable_default = 0x7f01058a;

    public static final int rsb_progress_height = 0x7f01058b;

    public static final int rsb_progress_radius = 0x7f01058c;

    public static final int rsb_step_auto_bonding = 0x7f01058d;

    public static final int rsb_step_color = 0x7f01058e;

    public static final int rsb_step_drawable = 0x7f01058f;

    public static final int rsb_step_height = 0x7f010590;

    public static final int rsb_step_radius = 0x7f010591;

    public static final int rsb_step_width = 0x7f010592;

    public static final int rsb_steps = 0x7f010593;

    public static final int rsb_thumb_drawable = 0x7f010594;

    public static final int rsb_thumb_height = 0x7f010595;

    public static final int rsb_thumb_inactivated_drawable = 0x7f010596;

    public static final int rsb_thumb_scale_ratio = 0x7f010597;

    public static final int rsb_thumb_width = 0x7f010598;

    public static final int rsb_tick_mark_gravity = 0x7f010599;

    public static final int rsb_tick_mark_in_range_text_color = 0x7f01059a;

    public static final int rsb_tick_mark_layout_gravity = 0x7f01059b;

    public static final int rsb_tick_mark_mode = 0x7f01059c;

    public static final int rsb_tick_mark_number = 0x7f01059d;

    public static final int rsb_tick_mark_text_array = 0x7f01059e;

    public static final int rsb_tick_mark_text_color = 0x7f01059f;

    public static final int rsb_tick_mark_text_margin = 0x7f0105a0;

    public static final int rsb_tick_mark_text_size = 0x7f0105a1;

    public static final int sc_border_width = 0x7f0105b0;

    public static final int sc_checked_text_color = 0x7f0105b1;

    public static final int sc_corner_radius = 0x7f0105b2;

    public static final int sc_tint_color = 0x7f0105b3;

    public static final int sc_unchecked_text_color = 0x7f0105b4;

    public static final int seg_borderColor = 0x7f0105d5;

    public static final int seg_borderDashGap = 0x7f0105d6;

    public static final int seg_borderDashWidth = 0x7f0105d7;

    public static final int seg_borderWidth = 0x7f0105d8;

    public static final int seg_divider = 0x7f0105d9;

    public static final int seg_dividerPadding = 0x7f0105da;

    public static final int seg_dividerRadius = 0x7f0105db;

    public static final int seg_dividerWidth = 0x7f0105dc;

    public static final int seg_draggable = 0x7f0105dd;

    public static final int seg_drawable = 0x7f0105de;

    public static final int seg_drawableGravity = 0x7f0105df;

    public static final int seg_drawableHeight = 0x7f0105e0;

    public static final int seg_drawablePadding = 0x7f0105e1;

    public static final int seg_drawableTint = 0x7f0105e2;

    public static final int seg_drawableWidth = 0x7f0105e3;

    public static final int seg_linesCount = 0x7f0105e4;

    public static final int seg_position = 0x7f0105e5;

    public static final int seg_radius = 0x7f0105e6;

    public static final int seg_ripple = 0x7f0105e7;

    public static final int seg_rippleColor = 0x7f0105e8;

    public static final int seg_rounded = 0x7f0105e9;

    public static final int seg_selectedBackground = 0x7f0105ea;

    public static final int seg_selectedBorderColor = 0x7f0105eb;

    public static final int seg_selectedBorderDashGap = 0x7f0105ec;

    public static final int seg_selectedBorderDashWidth = 0x7f0105ed;

    public static final int seg_selectedBorderWidth = 0x7f0105ee;

    public static final int seg_selectedButtonRadius = 0x7f0105ef;

    public static final int seg_selectedDrawableTint = 0x7f0105f0;

    public static final int seg_selectedTextColor = 0x7f0105f1;

    public static final int seg_selectedTextStyle = 0x7f0105f2;

    public static final int seg_selectionAnimationDuration = 0x7f0105f3;

    public static final int seg_selectionAnimationInterpolator = 0x7f0105f4;

    public static final int seg_text = 0x7f0105f5;

    public static final int seg_textColor = 0x7f0105f6;

    public static final int seg_textSize = 0x7f0105f7;

    public static final int seg_textStyle = 0x7f0105f8;

    public static final int sign_in_with_apple_button_cornerRadius = 0x7f010621;

    public static final int sign_in_with_apple_button_iconSize = 0x7f010622;

    public static final int sign_in_with_apple_button_textType = 0x7f010623;

    public static final int stickyOffset = 0x7f01068e;

    public static final int strokeWidth = 0x7f010691;

    public static final int textStyle = 0x7f01070f;

    public static final int wheelview_dividerColor = 0x7f010811;

    public static final int wheelview_dividerWidth = 0x7f010812;

    public static final int wheelview_gravity = 0x7f010813;

    public static final int wheelview_lineSpacingMultiplier = 0x7f010814;

    public static final int wheelview_textColorCenter = 0x7f010815;

    public static final int wheelview_textColorOut = 0x7f010816;

    public static final int wheelview_textSize = 0x7f010817;
  }

  public static final class color {
        public static final int color_B5B5B5 = 0x7f06008c;
        public static final int app_color = 0x7f06001e;
    private color() {}

    public static final int selector_texts_enable = 0x7f060356;

    public static final int sign_in_with_apple_button_text_black = 0x7f060359;

    public static final int sign_in_with_apple_button_text_white = 0x7f06035a;
  }

  public static final class drawable {
    private drawable() {}

    public static final int bg_broder_edittext = 0x7f080071;

    public static final int bg_dialog_loading = 0x7f08007d;

    public static final int bg_tattooing_edittext = 0x7f0800bb;

    public static final int bg_transparent = 0x7f0800bf;

    public static final int bg_white_edittext = 0x7f0800c3;

    public static final int bg_yx_print = 0x7f0800c9;

    public static final int dialog_cool_bg_round = 0x7f08012f;

    public static final int ic_bt_cellphone = 0x7f0801c8;

    public static final int ic_bt_headphones_a2dp = 0x7f0801c9;

    public static final int ic_bt_headset_hfp = 0x7f0801ca;

    public static final int ic_bt_image = 0x7f0801cb;

    public static final int ic_bt_laptop = 0x7f0801cc;

    public static final int ic_bt_misc_hid = 0x7f0801cd;

    public static final int ic_bt_network_pan = 0x7f0801ce;

    public static final int ic_bt_pointing_hid = 0x7f0801cf;

    public static final int ic_settings_bluetooth = 0x7f0801f3;

    public static final int icon_clear_name = 0x7f0801f7;

    public static final int rsb_default_thumb = 0x7f080262;
  }

  public static final class id {
    private id() {}

    public static final int CENTER = 0x7f0a0011;

    public static final int LEFT = 0x7f0a001e;

    public static final int RIGHT = 0x7f0a002a;

    public static final int accelerate = 0x7f0a003f;

    public static final int accelerateDecelerate = 0x7f0a0040;

    public static final int alwaysHide = 0x7f0a01be;

    public static final int alwaysShow = 0x7f0a01bf;

    public static final int alwaysShowAfterTouch = 0x7f0a01c0;

    public static final int anticipate = 0x7f0a01d4;

    public static final int anticipateOvershoot = 0x7f0a01d5;

    public static final int bet_edit = 0x7f0a01f3;

    public static final int bet_edit_second = 0x7f0a01f4;

    public static final int bgaqrcode_camera_preview = 0x7f0a01f8;

    public static final int bold = 0x7f0a0204;

    public static final int bold_italic = 0x7f0a0205;

    public static final int bottom = 0x7f0a0207;

    public static final int bounce = 0x7f0a0212;

    public static final int butt = 0x7f0a0261;

    public static final int cacheBitmapDirtyKey = 0x7f0a026c;

    public static final int cacheBitmapKey = 0x7f0a026d;

    public static final int center = 0x7f0a0279;

    public static final int circular_bubble = 0x7f0a02a2;

    public static final int click_time = 0x7f0a02aa;

    public static final int continueWithApple = 0x7f0a02f0;

    public static final int custom = 0x7f0a02fe;

    public static final int cycle = 0x7f0a0307;

    public static final int decelerate = 0x7f0a030d;

    public static final int deleteLine = 0x7f0a0314;

    public static final int divider = 0x7f0a034e;

    public static final int et_message = 0x7f0a03a2;

    public static final int fastOutLinearIn = 0x7f0a03e1;

    public static final int fastOutSlowIn = 0x7f0a03e2;

    public static final int footer_text = 0x7f0a040f;

    public static final int horizontal = 0x7f0a0473;

    public static final int img_clear_name = 0x7f0a04cf;

    public static final int inner = 0x7f0a0504;

    public static final int inside = 0x7f0a050d;

    public static final int italic = 0x7f0a0512;

    public static final int left = 0x7f0a05da;

    public static final int line = 0x7f0a05ef;

    public static final int linear = 0x7f0a062c;

    public static final int linearOutSlowIn = 0x7f0a062d;

    public static final int monospace = 0x7f0a06be;

    public static final int none = 0x7f0a06f8;

    public static final int normal = 0x7f0a06fa;

    public static final int number = 0x7f0a06ff;

    public static final int other = 0x7f0a071a;

    public static final int outer = 0x7f0a071b;

    public static final int oval = 0x7f0a071e;

    public static final int overshoot = 0x7f0a0720;

    public static final int point = 0x7f0a073f;

    public static final int progressBar1 = 0x7f0a0750;

    public static final int radial = 0x7f0a076a;

    public static final int range = 0x7f0a077a;

    public static final int rectangle = 0x7f0a0782;

    public static final int right = 0x7f0a07a8;

    public static final int round = 0x7f0a07c9;

    public static final int rounded_rectangle = 0x7f0a07cb;

    public static final int sans = 0x7f0a07e6;

    public static final int serif = 0x7f0a081f;

    public static final int showWhenTouch = 0x7f0a0829;

    public static final int signInWithApple = 0x7f0a082a;

    public static final int single = 0x7f0a082d;

    public static final int solid = 0x7f0a083b;

    public static final int solid_line = 0x7f0a083c;

    public static final int square = 0x7f0a084b;

    public static final int sweep = 0x7f0a0874;

    public static final int top = 0x7f0a092a;

    public static final int tv_cancel = 0x7f0a097d;

    public static final int tv_linear = 0x7f0a09b7;

    public static final int tv_message = 0x7f0a09ba;

    public static final int tv_progress_loading = 0x7f0a09d8;

    public static final int tv_second_message = 0x7f0a09ef;

    public static final int tv_sure = 0x7f0a09fc;

    public static final int tv_title = 0x7f0a0a04;

    public static final int tv_title_first = 0x7f0a0a08;

    public static final int tv_title_second = 0x7f0a0a0a;

    public static final int underline = 0x7f0a0a24;

    public static final int vertical = 0x7f0a0a40;

    public static final int viewpager_inner = 0x7f0a0a74;

    public static final int wrap_content = 0x7f0a0a9a;
  }

  public static final class integer {
    private integer() {}

    public static final int anim_duration = 0x7f0b0003;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_permission = 0x7f0d007e;

    public static final int custom_progress_dialog = 0x7f0d00d9;

    public static final int dialog_cool = 0x7f0d00f1;

    public static final int dialog_cool_edit = 0x7f0d00f2;

    public static final int dialog_cool_edit_new = 0x7f0d00f3;

    public static final int dialog_cool_two_row_edit = 0x7f0d00f4;

    public static final int dialog_input_box_cool = 0x7f0d0103;

    public static final int dialog_progress_cool = 0x7f0d0112;

    public static final int item_footer = 0x7f0d01a0;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int edit_delete = 0x7f0f003d;

    public static final int expand = 0x7f0f006a;

    public static final int ic_green_circle_hook = 0x7f0f00cc;

    public static final int ic_orange_circle_hook = 0x7f0f00df;
  }

  public static final class plurals {
    private plurals() {}

    public static final int joda_time_android_abbrev_in_num_days = 0x7f100002;

    public static final int joda_time_android_abbrev_in_num_hours = 0x7f100003;

    public static final int joda_time_android_abbrev_in_num_minutes = 0x7f100004;

    public static final int joda_time_android_abbrev_in_num_seconds = 0x7f100005;

    public static final int joda_time_android_abbrev_num_days_ago = 0x7f100006;

    public static final int joda_time_android_abbrev_num_hours_ago = 0x7f100007;

    public static final int joda_time_android_abbrev_num_minutes_ago = 0x7f100008;

    public static final int joda_time_android_abbrev_num_seconds_ago = 0x7f100009;

    public static final int joda_time_android_duration_hours = 0x7f10000a;

    public static final int joda_time_android_duration_minutes = 0x7f10000b;

    public static final int joda_time_android_duration_seconds = 0x7f10000c;

    public static final int joda_time_android_in_num_days = 0x7f10000d;

    public static final int joda_time_android_in_num_hours = 0x7f10000e;

    public static final int joda_time_android_in_num_minutes = 0x7f10000f;

    public static final int joda_time_android_in_num_seconds = 0x7f100010;

    public static final int joda_time_android_num_days_ago = 0x7f100011;

    public static final int joda_time_android_num_hours_ago = 0x7f100012;

    public static final int joda_time_android_num_minutes_ago = 0x7f100013;

    public static final int joda_time_android_num_seconds_ago = 0x7f100014;
  }

  public static final class string {
    private string() {}

    public static final int adb_shell_help = 0x7f12002e;

    public static final int battery_current_charging_current = 0x7f120059;

    public static final int battery_current_charging_voltage = 0x7f12005a;

    public static final int battery_current_level = 0x7f12005b;

    public static final int battery_current_temperature = 0x7f12005c;

    public static final int battery_current_volt = 0x7f12005d;

    public static final int battery_health_cold = 0x7f12005e;

    public static final int battery_health_dead = 0x7f12005f;

    public static final int battery_health_good = 0x7f120060;

    public static final int battery_health_over_voltage = 0x7f120061;

    public static final int battery_health_overheat = 0x7f120062;

    public static final int battery_health_titls = 0x7f120063;

    public static final int battery_health_unknow = 0x7f120064;

    public static final int battery_health_unspecified_failure = 0x7f120065;

    public static final int battery_max_charging_current = 0x7f120066;

    public static final int battery_max_charging_voltage = 0x7f120067;

    public static final int battery_max_level = 0x7f120068;

    public static final int battery_plugged_ac = 0x7f120069;

    public static final int battery_plugged_any = 0x7f12006a;

    public static final int battery_plugged_titls = 0x7f12006b;

    public static final int battery_plugged_usb = 0x7f12006c;

    public static final int battery_plugged_wireless = 0x7f12006d;

    public static final int battery_status_charging = 0x7f12006e;

    public static final int battery_status_discharging = 0x7f12006f;

    public static final int battery_status_full = 0x7f120070;

    public static final int battery_status_not_charging = 0x7f120071;

    public static final int battery_status_titls = 0x7f120072;

    public static final int battery_status_unknown = 0x7f120073;

    public static final int battery_technology_describing = 0x7f120074;

    public static final int joda_time_android_date_time = 0x7f12016a;

    public static final int joda_time_android_preposition_for_date = 0x7f12016b;

    public static final int joda_time_android_preposition_for_time = 0x7f12016c;

    public static final int joda_time_android_relative_time = 0x7f12016d;
  }

  public static final class style {
    private style() {}

    public static final int MyBottomDialog = 0x7f130180;

    public static final int MyDialogStyle = 0x7f130182;

    public static final int translucent = 0x7f1304e3;
  }

  public static final class styleable {
    private styleable() {}

    public static final int BannerView_bannerview_hint_alpha = 0;

    public static final int BannerView_bannerview_hint_color = 1;

    public static final int BannerView_bannerview_hint_gravity = 2;

    public static final int BannerView_bannerview_hint_mode = 3;

    public static final int BannerView_bannerview_hint_paddingBottom = 4;

    public static final int BannerView_bannerview_hint_paddingLeft = 5;

    public static final int BannerView_bannerview_hint_paddingRight = 6;

    public static final int BannerView_bannerview_hint_paddingTop = 7;

    public static final int BannerView_bannerview_play_delay = 8;

    public static final int BaseTextView_textStyle = 0;

    public static final int CircleImageView_border_color = 0;

    public static final int CircleImageView_border_width = 1;

    public static final int CircleImageView_rStrokeColor = 2;

    public static final int CircleImageView_rStrokeWidth = 3;

    public static final int CircleProgressBar_drawBackgroundOutsideProgress = 0;

    public static final int CircleProgressBar_line_count = 1;

    public static final int CircleProgressBar_line_width = 2;

    public static final int CircleProgressBar_progress_background_color = 3;

    public static final int CircleProgressBar_progress_blur_radius = 4;

    public static final int CircleProgressBar_progress_blur_style = 5;

    public static final int CircleProgressBar_progress_end_color = 6;

    public static final int CircleProgressBar_progress_shader = 7;

    public static final int CircleProgressBar_progress_start_color = 8;

    public static final int CircleProgressBar_progress_start_degree = 9;

    public static final int CircleProgressBar_progress_stroke_cap = 10;

    public static final int CircleProgressBar_progress_stroke_width = 11;

    public static final int CircleProgressBar_progress_style = 12;

    public static final int CircleProgressBar_progress_text_color = 13;

    public static final int CircleProgressBar_progress_text_size = 14;

    public static final int ConsecutiveScrollerLayoutLayoutParams_layout_align = 0;

    public static final int ConsecutiveScrollerLayoutLayoutParams_layout_isConsecutive = 1;

    public static final int ConsecutiveScrollerLayoutLayoutParams_layout_isNestedScroll = 2;

    public static final int ConsecutiveScrollerLayoutLayoutParams_layout_isSink = 3;

    public static final int ConsecutiveScrollerLayoutLayoutParams_layout_isSticky = 4;

    public static final int ConsecutiveScrollerLayoutLayoutParams_layout_isTriggerScroll = 5;

    public static final int ConsecutiveScrollerLayoutLayoutParams_layout_scrollChild = 6;

    public static final int ConsecutiveScrollerLayout_adjustHeightOffset = 0;

    public static final int ConsecutiveScrollerLayout_autoAdjustHeightAtBottomView = 1;

    public static final int ConsecutiveScrollerLayout_disableChildHorizontalScroll = 2;

    public static final int ConsecutiveScrollerLayout_isPermanent = 3;

    public static final int ConsecutiveScrollerLayout_overDragMaxDistanceOfBottom = 4;

    public static final int ConsecutiveScrollerLayout_overDragMaxDistanceOfTop = 5;

    public static final int ConsecutiveScrollerLayout_overDragMode = 6;

    public static final int ConsecutiveScrollerLayout_overDragRate = 7;

    public static final int ConsecutiveScrollerLayout_stickyOffset = 8;

    public static final int DashedLine_dashColor = 0;

    public static final int DashedLine_dashGap = 1;

    public static final int DashedLine_dashOrientation = 2;

    public static final int DashedLine_dashWidth = 3;

    public static final int DashedLine_strokeWidth = 4;

    public static final int IndicatorSeekBar_isFont = 0;

    public static final int IndicatorSeekBar_isSpace = 1;

    public static final int IndicatorSeekBar_isb_clear_default_padding = 2;

    public static final int IndicatorSeekBar_isb_indicator_color = 3;

    public static final int IndicatorSeekBar_isb_indicator_content_layout = 4;

    public static final int IndicatorSeekBar_isb_indicator_text_color = 5;

    public static final int IndicatorSeekBar_isb_indicator_text_size = 6;

    public static final int IndicatorSeekBar_isb_indicator_top_content_layout = 7;

    public static final int IndicatorSeekBar_isb_max = 8;

    public static final int IndicatorSeekBar_isb_min = 9;

    public static final int IndicatorSeekBar_isb_only_thumb_draggable = 10;

    public static final int IndicatorSeekBar_isb_progress = 11;

    public static final int IndicatorSeekBar_isb_progress_value_float = 12;

    public static final int IndicatorSeekBar_isb_r2l = 13;

    public static final int IndicatorSeekBar_isb_seek_smoothly = 14;

    public static final int IndicatorSeekBar_isb_show_indicator = 15;

    public static final int IndicatorSeekBar_isb_show_thumb_text = 16;

    public static final int IndicatorSeekBar_isb_show_tick_marks_type = 17;

    public static final int IndicatorSeekBar_isb_show_tick_texts = 18;

    public static final int IndicatorSeekBar_isb_thumb_adjust_auto = 19;

    public static final int IndicatorSeekBar_isb_thumb_color = 20;

    public static final int IndicatorSeekBar_isb_thumb_drawable = 21;

    public static final int IndicatorSeekBar_isb_thumb_size = 22;

    public static final int IndicatorSeekBar_isb_thumb_text_color = 23;

    public static final int IndicatorSeekBar_isb_tick_marks_color = 24;

    public static final int IndicatorSeekBar_isb_tick_marks_drawable = 25;

    public static final int IndicatorSeekBar_isb_tick_marks_ends_hide = 26;

    public static final int IndicatorSeekBar_isb_tick_marks_size = 27;

    public static final int IndicatorSeekBar_isb_tick_marks_swept_hide = 28;

    public static final int IndicatorSeekBar_isb_tick_texts_array = 29;

    public static final int IndicatorSeekBar_isb_tick_texts_color = 30;

    public static final int IndicatorSeekBar_isb_tick_texts_size = 31;

    public static final int IndicatorSeekBar_isb_tick_texts_typeface = 32;

    public static final int IndicatorSeekBar_isb_ticks_count = 33;

    public static final int IndicatorSeekBar_isb_track_background_color = 34;

    public static final int IndicatorSeekBar_isb_track_background_size = 35;

    public static final int IndicatorSeekBar_isb_track_progress_color = 36;

    public static final int IndicatorSeekBar_isb_track_progress_size = 37;

    public static final int IndicatorSeekBar_isb_track_rounded_corners = 38;

    public static final int IndicatorSeekBar_isb_user_seekable = 39;

    public static final int IndicatorSeekBar_maxValue = 40;

    public static final int IndicatorSeekBar_minValue = 41;

    public static final int IndicatorSeekBar_showFloat = 42;

    public static final int IndicatorSeekBar_value = 43;

    public static final int QRCodeView_qrcv_animTime = 0;

    public static final int QRCodeView_qrcv_barCodeTipText = 1;

    public static final int QRCodeView_qrcv_barcodeRectHeight = 2;

    public static final int QRCodeView_qrcv_borderColor = 3;

    public static final int QRCodeView_qrcv_borderSize = 4;

    public static final int QRCodeView_qrcv_cornerColor = 5;

    public static final int QRCodeView_qrcv_cornerDisplayType = 6;

    public static final int QRCodeView_qrcv_cornerLength = 7;

    public static final int QRCodeView_qrcv_cornerSize = 8;

    public static final int QRCodeView_qrcv_customGridScanLineDrawable = 9;

    public static final int QRCodeView_qrcv_customScanLineDrawable = 10;

    public static final int QRCodeView_qrcv_isAutoZoom = 11;

    public static final int QRCodeView_qrcv_isBarcode = 12;

    public static final int QRCodeView_qrcv_isOnlyDecodeScanBoxArea = 13;

    public static final int QRCodeView_qrcv_isScanLineReverse = 14;

    public static final int QRCodeView_qrcv_isShowDefaultGridScanLineDrawable = 15;

    public static final int QRCodeView_qrcv_isShowDefaultScanLineDrawable = 16;

    public static final int QRCodeView_qrcv_isShowLocationPoint = 17;

    public static final int QRCodeView_qrcv_isShowTipBackground = 18;

    public static final int QRCodeView_qrcv_isShowTipTextAsSingleLine = 19;

    public static final int QRCodeView_qrcv_isTipTextBelowRect = 20;

    public static final int QRCodeView_qrcv_maskColor = 21;

    public static final int QRCodeView_qrcv_qrCodeTipText = 22;

    public static final int QRCodeView_qrcv_rectWidth = 23;

    public static final int QRCodeView_qrcv_scanLineColor = 24;

    public static final int QRCodeView_qrcv_scanLineMargin = 25;

    public static final int QRCodeView_qrcv_scanLineSize = 26;

    public static final int QRCodeView_qrcv_tipBackgroundColor = 27;

    public static final int QRCodeView_qrcv_tipTextColor = 28;

    public static final int QRCodeView_qrcv_tipTextMargin = 29;

    public static final int QRCodeView_qrcv_tipTextSize = 30;

    public static final int QRCodeView_qrcv_toolbarHeight = 31;

    public static final int QRCodeView_qrcv_topOffset = 32;

    public static final int QRCodeView_qrcv_verticalBias = 33;

    public static final int RangeSeekBar_rsb_gravity = 0;

    public static final int RangeSeekBar_rsb_indicator_arrow_size = 1;

    public static final int RangeSeekBar_rsb_indicator_background_color = 2;

    public static final int RangeSeekBar_rsb_indicator_drawable = 3;

    public static final int RangeSeekBar_rsb_indicator_height = 4;

    public static final int RangeSeekBar_rsb_indicator_margin = 5;

    public static final int RangeSeekBar_rsb_indicator_padding_bottom = 6;

    public static final int RangeSeekBar_rsb_indicator_padding_left = 7;

    public static final int RangeSeekBar_rsb_indicator_padding_right = 8;

    public static final int RangeSeekBar_rsb_indicator_padding_top = 9;

    public static final int RangeSeekBar_rsb_indicator_radius = 10;

    public static final int RangeSeekBar_rsb_indicator_show_mode = 11;

    public static final int RangeSeekBar_rsb_indicator_text_color = 12;

    public static final int RangeSeekBar_rsb_indicator_text_size = 13;

    public static final int RangeSeekBar_rsb_indicator_width = 14;

    public static final int RangeSeekBar_rsb_max = 15;

    public static final int RangeSeekBar_rsb_min = 16;

    public static final int RangeSeekBar_rsb_min_interval = 17;

    public static final int RangeSeekBar_rsb_mode = 18;

    public static final int RangeSeekBar_rsb_progress_color = 19;

    public static final int RangeSeekBar_rsb_progress_default_color = 20;

    public static final int RangeSeekBar_rsb_progress_drawable = 21;

    public static final int RangeSeekBar_rsb_progress_drawable_default = 22;

    public static final int RangeSeekBar_rsb_progress_height = 23;

    public static final int RangeSeekBar_rsb_progress_radius = 24;

    public static final int RangeSeekBar_rsb_step_auto_bonding = 25;

    public static final int RangeSeekBar_rsb_step_color = 26;

    public static final int RangeSeekBar_rsb_step_drawable = 27;

    public static final int RangeSeekBar_rsb_step_height = 28;

    public static final int RangeSeekBar_rsb_step_radius = 29;

    public static final int RangeSeekBar_rsb_step_width = 30;

    public static final int RangeSeekBar_rsb_steps = 31;

    public static final int RangeSeekBar_rsb_thumb_drawable = 32;

    public static final int RangeSeekBar_rsb_thumb_height = 33;

    public static final int RangeSeekBar_rsb_thumb_inactivated_drawable = 34;

    public static final int RangeSeekBar_rsb_thumb_scale_ratio = 35;

    public static final int RangeSeekBar_rsb_thumb_width = 36;

    public static final int RangeSeekBar_rsb_tick_mark_gravity = 37;

    public static final int RangeSeekBar_rsb_tick_mark_in_range_text_color = 38;

    public static final int RangeSeekBar_rsb_tick_mark_layout_gravity = 39;

    public static final int RangeSeekBar_rsb_tick_mark_mode = 40;

    public static final int RangeSeekBar_rsb_tick_mark_number = 41;

    public static final int RangeSeekBar_rsb_tick_mark_text_array = 42;

    public static final int RangeSeekBar_rsb_tick_mark_text_color = 43;

    public static final int RangeSeekBar_rsb_tick_mark_text_margin = 44;

    public static final int RangeSeekBar_rsb_tick_mark_text_size = 45;

    public static final int RoundButton_rBottomLeftRadius = 0;

    public static final int RoundButton_rBottomRadius = 1;

    public static final int RoundButton_rBottomRightRadius = 2;

    public static final int RoundButton_rIsWidthHeightEqual = 3;

    public static final int RoundButton_rLeftRadius = 4;

    public static final int RoundButton_rRadius = 5;

    public static final int RoundButton_rRightRadius = 6;

    public static final int RoundButton_rStrokeColor = 7;

    public static final int RoundButton_rStrokeWidth = 8;

    public static final int RoundButton_rTopLeftRadius = 9;

    public static final int RoundButton_rTopRadius = 10;

    public static final int RoundButton_rTopRightRadius = 11;

    public static final int RoundCorner_rBottomLeftRadius = 0;

    public static final int RoundCorner_rBottomRadius = 1;

    public static final int RoundCorner_rBottomRightRadius = 2;

    public static final int RoundCorner_rIsWidthHeightEqual = 3;

    public static final int RoundCorner_rLeftRadius = 4;

    public static final int RoundCorner_rNewLayer = 5;

    public static final int RoundCorner_rRadius = 6;

    public static final int RoundCorner_rRightRadius = 7;

    public static final int RoundCorner_rStrokeColor = 8;

    public static final int RoundCorner_rStrokeWidth = 9;

    public static final int RoundCorner_rTopLeftRadius = 10;

    public static final int RoundCorner_rTopRadius = 11;

    public static final int RoundCorner_rTopRightRadius = 12;

    public static final int RoundFrameLayout_rBottomLeftRadius = 0;

    public static final int RoundFrameLayout_rBottomRadius = 1;

    public static final int RoundFrameLayout_rBottomRightRadius = 2;

    public static final int RoundFrameLayout_rIsWidthHeightEqual = 3;

    public static final int RoundFrameLayout_rLeftRadius = 4;

    public static final int RoundFrameLayout_rNewLayer = 5;

    public static final int RoundFrameLayout_rRadius = 6;

    public static final int RoundFrameLayout_rRightRadius = 7;

    public static final int RoundFrameLayout_rStrokeColor = 8;

    public static final int RoundFrameLayout_rStrokeWidth = 9;

    public static final int RoundFrameLayout_rTopLeftRadius = 10;

    public static final int RoundFrameLayout_rTopRadius = 11;

    public static final int RoundFrameLayout_rTopRightRadius = 12;

    public static final int RoundImageView_border_color = 0;

    public static final int RoundImageView_border_width = 1;

    public static final int RoundImageView_rBottomLeftRadius = 2;

    public static final int RoundImageView_rBottomRadius = 3;

    public static final int RoundImageView_rBottomRightRadius = 4;

    public static final int RoundImageView_rIsWidthHeightEqual = 5;

    public static final int RoundImageView_rLeftRadius = 6;

    public static final int RoundImageView_rRadius = 7;

    public static final int RoundImageView_rRightRadius = 8;

    public static final int RoundImageView_rStrokeColor = 9;

    public static final int RoundImageView_rStrokeWidth = 10;

    public static final int RoundImageView_rTopLeftRadius = 11;

    public static final int RoundImageView_rTopRadius = 12;

    public static final int RoundImageView_rTopRightRadius = 13;

    public static final int RoundImageView_round_radius = 14;

    public static final int RoundLinearLayout_rBottomLeftRadius = 0;

    public static final int RoundLinearLayout_rBottomRadius = 1;

    public static final int RoundLinearLayout_rBottomRightRadius = 2;

    public static final int RoundLinearLayout_rIsWidthHeightEqual = 3;

    public static final int RoundLinearLayout_rLeftRadius = 4;

    public static final int RoundLinearLayout_rNewLayer = 5;

    public static final int RoundLinearLayout_rRadius = 6;

    public static final int RoundLinearLayout_rRightRadius = 7;

    public static final int RoundLinearLayout_rStrokeColor = 8;

    public static final int RoundLinearLayout_rStrokeWidth = 9;

    public static final int RoundLinearLayout_rTopLeftRadius = 10;

    public static final int RoundLinearLayout_rTopRadius = 11;

    public static final int RoundLinearLayout_rTopRightRadius = 12;

    public static final int RoundRelativeLayout_rBottomLeftRadius = 0;

    public static final int RoundRelativeLayout_rBottomRadius = 1;

    public static final int RoundRelativeLayout_rBottomRightRadius = 2;

    public static final int RoundRelativeLayout_rIsWidthHeightEqual = 3;

    public static final int RoundRelativeLayout_rLeftRadius = 4;

    public static final int RoundRelativeLayout_rNewLayer = 5;

    public static final int RoundRelativeLayout_rRadius = 6;

    public static final int RoundRelativeLayout_rRightRadius = 7;

    public static final int RoundRelativeLayout_rStrokeColor = 8;

    public static final int RoundRelativeLayout_rStrokeWidth = 9;

    public static final int RoundRelativeLayout_rTopLeftRadius = 10;

    public static final int RoundRelativeLayout_rTopRadius = 11;

    public static final int RoundRelativeLayout_rTopRightRadius = 12;

    public static final int RoundTextView_rBottomLeftRadius = 0;

    public static final int RoundTextView_rBottomRadius = 1;

    public static final int RoundTextView_rBottomRightRadius = 2;

    public static final int RoundTextView_rLeftRadius = 3;

    public static final int RoundTextView_rRadius = 4;

    public static final int RoundTextView_rRightRadius = 5;

    public static final int RoundTextView_rStrokeColor = 6;

    public static final int RoundTextView_rStrokeWidth = 7;

    public static final int RoundTextView_rTopLeftRadius = 8;

    public static final int RoundTextView_rTopRadius = 9;

    public static final int RoundTextView_rTopRightRadius = 10;

    public static final int RoundView_rBottomLeftRadius = 0;

    public static final int RoundView_rBottomRadius = 1;

    public static final int RoundView_rBottomRightRadius = 2;

    public static final int RoundView_rLeftRadius = 3;

    public static final int RoundView_rRadius = 4;

    public static final int RoundView_rRightRadius = 5;

    public static final int RoundView_rStrokeColor = 6;

    public static final int RoundView_rStrokeWidth = 7;

    public static final int RoundView_rTopLeftRadius = 8;

    public static final int RoundView_rTopRadius = 9;

    public static final int RoundView_rTopRightRadius = 10;

    public static final int SegmentedButtonGroup_android_background = 0;

    public static final int SegmentedButtonGroup_android_clickable = 1;

    public static final int SegmentedButtonGroup_seg_borderColor = 2;

    public static final int SegmentedButtonGroup_seg_borderDashGap = 3;

    public static final int SegmentedButtonGroup_seg_borderDashWidth = 4;

    public static final int SegmentedButtonGroup_seg_borderWidth = 5;

    public static final int SegmentedButtonGroup_seg_divider = 6;

    public static final int SegmentedButtonGroup_seg_dividerPadding = 7;

    public static final int SegmentedButtonGroup_seg_dividerRadius = 8;

    public static final int SegmentedButtonGroup_seg_dividerWidth = 9;

    public static final int SegmentedButtonGroup_seg_draggable = 10;

    public static final int SegmentedButtonGroup_seg_position = 11;

    public static final int SegmentedButtonGroup_seg_radius = 12;

    public static final int SegmentedButtonGroup_seg_ripple = 13;

    public static final int SegmentedButtonGroup_seg_rippleColor = 14;

    public static final int SegmentedButtonGroup_seg_selectedBackground = 15;

    public static final int SegmentedButtonGroup_seg_selectedBorderColor = 16;

    public static final int SegmentedButtonGroup_seg_selectedBorderDashGap = 17;

    public static final int SegmentedButtonGroup_seg_selectedBorderDashWidth = 18;

    public static final int SegmentedButtonGroup_seg_selectedBorderWidth = 19;

    public static final int SegmentedButtonGroup_seg_selectedButtonRadius = 20;

    public static final int SegmentedButtonGroup_seg_selectionAnimationDuration = 21;

    public static final int SegmentedButtonGroup_seg_selectionAnimationInterpolator = 22;

    public static final int SegmentedButton_android_background = 1;

    public static final int SegmentedButton_android_ellipsize = 0;

    public static final int SegmentedButton_android_fontFamily = 2;

    public static final int SegmentedButton_seg_drawable = 3;

    public static final int SegmentedButton_seg_drawableGravity = 4;

    public static final int SegmentedButton_seg_drawableHeight = 5;

    public static final int SegmentedButton_seg_drawablePadding = 6;

    public static final int SegmentedButton_seg_drawableTint = 7;

    public static final int SegmentedButton_seg_drawableWidth = 8;

    public static final int SegmentedButton_seg_linesCount = 9;

    public static final int SegmentedButton_seg_rippleColor = 10;

    public static final int SegmentedButton_seg_rounded = 11;

    public static final int SegmentedButton_seg_selectedBackground = 12;

    public static final int SegmentedButton_seg_selectedDrawableTint = 13;

    public static final int SegmentedButton_seg_selectedTextColor = 14;

    public static final int SegmentedButton_seg_selectedTextStyle = 15;

    public static final int SegmentedButton_seg_text = 16;

    public static final int SegmentedButton_seg_textColor = 17;

    public static final int SegmentedButton_seg_textSize = 18;

    public static final int SegmentedButton_seg_textStyle = 19;

    public static final int SegmentedGroup_sc_border_width = 0;

    public static final int SegmentedGroup_sc_checked_text_color = 1;

    public static final int SegmentedGroup_sc_corner_radius = 2;

    public static final int SegmentedGroup_sc_tint_color = 3;

    public static final int SegmentedGroup_sc_unchecked_text_color = 4;

    public static final int SignInWithAppleButton_android_background = 3;

    public static final int SignInWithAppleButton_android_drawableLeft = 4;

    public static final int SignInWithAppleButton_android_fontFamily = 5;

    public static final int SignInWithAppleButton_android_textColor = 2;

    public static final int SignInWithAppleButton_android_textSize = 0;

    public static final int SignInWithAppleButton_android_textStyle = 1;

    public static final int SignInWithAppleButton_sign_in_with_apple_button_cornerRadius = 6;

    public static final int SignInWithAppleButton_sign_in_with_apple_button_iconSize = 7;

    public static final int SignInWithAppleButton_sign_in_with_apple_button_textType = 8;

    public static final int StateLayout_empty_layout = 0;

    public static final int StateLayout_error_layout = 1;

    public static final int StateLayout_loading_layout = 2;

    public static final int[] BannerView = new int[] {
      0x7f010075, 0x7f010076, 0x7f010077, 0x7f010078, 0x7f010079, 0x7f01007a, 0x7f01007b, 0x7f01007c,
      0x7f01007d
    };

    public static final int[] BaseTextView = new int[] {
      0x7f01070f
    };

    public static final int[] CircleImageView = new int[] {
      0x7f0100b5, 0x7f0100b6, 0x7f010556, 0x7f010557
    };

    public static final int[] CircleProgressBar = new int[] {
      0x7f01020c, 0x7f01041e, 0x7f010420, 0x7f010515, 0x7f010516, 0x7f010517, 0x7f010519, 0x7f01051d, 0x7f01051e,
      0x7f01051f, 0x7f010520, 0x7f010521, 0x7f010522, 0x7f010523, 0x7f010525
    };

    public static final int[] ConsecutiveScrollerLayout = new int[] {
      0x7f010033, 0x7f01005a, 0x7f0101f2, 0x7f010341, 0x7f0104d5, 0x7f0104d6, 0x7f0104d7, 0x7f0104d8, 0x7f01068e
    };

    public static final int[] ConsecutiveScrollerLayoutLayoutParams = new int[] {
      0x7f0103c4, 0x7f010402, 0x7f010403, 0x7f010404, 0x7f010405, 0x7f010406, 0x7f01040e
    };

    public static final int[] DashedLine = new int[] {
      0x7f0101bd, 0x7f0101be, 0x7f0101bf, 0x7f0101c0, 0x7f010691
    };

    public static final int[] IndicatorSeekBar = new int[] {
      0x7f01033b, 0x7f010342, 0x7f01034b, 0x7f01034c, 0x7f01034d, 0x7f01034e, 0x7f01034f, 0x7f010350,
      0x7f010351, 0x7f010352, 0x7f010353, 0x7f010354, 0x7f010355, 0x7f010356, 0x7f010357, 0x7f010358, 0x7f010359,
      0x7f01035a, 0x7f01035b, 0x7f01035c, 0x7f01035d, 0x7f01035e, 0x7f01035f, 0x7f010360, 0x7f010361, 0x7f010362,
      0x7f010363, 0x7f010364, 0x7f010365, 0x7f010366, 0x7f010367, 0x7f010368, 0x7f010369, 0x7f01036a, 0x7f01036b,
      0x7f01036c, 0x7f01036d, 0x7f01036e, 0x7f01036f, 0x7f010370, 0x7f01047d, 0x7f010491, 0x7f010610, 0x7f0107ab
    };

    public static final int[] QRCodeView = new int[] {
      0x7f010529, 0x7f01052a, 0x7f01052b, 0x7f01052c, 0x7f01052d, 0x7f01052e, 0x7f01052f, 0x7f010530,
      0x7f010531, 0x7f010532, 0x7f010533, 0x7f010534, 0x7f010535, 0x7f010536, 0x7f010537, 0x7f010538,
      0x7f010539, 0x7f01053a, 0x7f01053b, 0x7f01053c, 0x7f01053d, 0x7f01053e, 0x7f01053f, 0x7f010540,
      0x7f010541, 0x7f010542, 0x7f010543, 0x7f010544, 0x7f010545, 0x7f010546, 0x7f010547, 0x7f010548,
      0x7f010549, 0x7f01054a
    };

    public static final int[] RangeSeekBar = new int[] {
      0x7f010574, 0x7f010575, 0x7f010576, 0x7f010577, 0x7f010578, 0x7f010579, 0x7f01057a, 0x7f01057b, 0x7f01057c,
      0x7f01057d, 0x7f01057e, 0x7f01057f, 0x7f010580, 0x7f010581, 0x7f010582, 0x7f010583, 0x7f010584, 0x7f010585,
      0x7f010586, 0x7f010587, 0x7f010588, 0x7f010589, 0x7f01058a, 0x7f01058b, 0x7f01058c, 0x7f01058d, 0x7f01058e,
      0x7f01058f, 0x7f010590, 0x7f010591, 0x7f010592, 0x7f010593, 0x7f010594, 0x7f010595, 0x7f010596, 0x7f010597,
      0x7f010598, 0x7f010599, 0x7f01059a, 0x7f01059b, 0x7f01059c, 0x7f01059d, 0x7f01059e, 0x7f01059f, 0x7f0105a0,
      0x7f0105a1
    };

    public static final int[] RoundButton = new int[] {
      0x7f01054e, 0x7f01054f, 0x7f010550, 0x7f010551, 0x7f010552, 0x7f010554, 0x7f010555, 0x7f010556,
      0x7f010557, 0x7f010558, 0x7f010559, 0x7f01055a
    };

    public static final int[] RoundCorner = new int[] {
      0x7f01054e, 0x7f01054f, 0x7f010550, 0x7f010551, 0x7f010552, 0x7f010553, 0x7f010554, 0x7f010555,
      0x7f010556, 0x7f010557, 0x7f010558, 0x7f010559, 0x7f01055a
    };

    public static final int[] RoundFrameLayout = new int[] {
      0x7f01054e, 0x7f01054f, 0x7f010550, 0x7f010551, 0x7f010552, 0x7f010553, 0x7f010554, 0x7f010555,
      0x7f010556, 0x7f010557, 0x7f010558, 0x7f010559, 0x7f01055a
    };

    public static final int[] RoundImageView = new int[] {
      0x7f0100b5, 0x7f0100b6, 0x7f01054e, 0x7f01054f, 0x7f010550, 0x7f010551, 0x7f010552, 0x7f010554,
      0x7f010555, 0x7f010556, 0x7f010557, 0x7f010558, 0x7f010559, 0x7f01055a, 0x7f010570
    };

    public static final int[] RoundLinearLayout = new int[] {
      0x7f01054e, 0x7f01054f, 0x7f010550, 0x7f010551, 0x7f010552, 0x7f010553, 0x7f010554, 0x7f010555,
      0x7f010556, 0x7f010557, 0x7f010558, 0x7f010559, 0x7f01055a
    };

    public static final int[] RoundRelativeLayout = new int[] {
      0x7f01054e, 0x7f01054f, 0x7f010550, 0x7f010551, 0x7f010552, 0x7f010553, 0x7f010554, 0x7f010555,
      0x7f010556, 0x7f010557, 0x7f010558, 0x7f010559, 0x7f01055a
    };

    public static final int[] RoundTextView = new int[] {
      0x7f01054e, 0x7f01054f, 0x7f010550, 0x7f010552, 0x7f010554, 0x7f010555, 0x7f010556, 0x7f010557,
      0x7f010558, 0x7f010559, 0x7f01055a
    };

    public static final int[] RoundView = new int[] {
      0x7f01054e, 0x7f01054f, 0x7f010550, 0x7f010552, 0x7f010554, 0x7f010555, 0x7f010556, 0x7f010557,
      0x7f010558, 0x7f010559, 0x7f01055a
    };

    public static final int[] SegmentedButton = new int[] {
      0x010100ab, 0x010100d4, 0x010103ac, 0x7f0105de, 0x7f0105df, 0x7f0105e0, 0x7f0105e1, 0x7f0105e2,
      0x7f0105e3, 0x7f0105e4, 0x7f0105e8, 0x7f0105e9, 0x7f0105ea, 0x7f0105f0, 0x7f0105f1, 0x7f0105f2,
      0x7f0105f5, 0x7f0105f6, 0x7f0105f7, 0x7f0105f8
    };

    public static final int[] SegmentedButtonGroup = new int[] {
      0x010100d4, 0x010100e5, 0x7f0105d5, 0x7f0105d6, 0x7f0105d7, 0x7f0105d8, 0x7f0105d9, 0x7f0105da,
      0x7f0105db, 0x7f0105dc, 0x7f0105dd, 0x7f0105e5, 0x7f0105e6, 0x7f0105e7, 0x7f0105e8, 0x7f0105ea,
      0x7f0105eb, 0x7f0105ec, 0x7f0105ed, 0x7f0105ee, 0x7f0105ef, 0x7f0105f3, 0x7f0105f4
    };

    public static final int[] SegmentedGroup = new int[] {
      0x7f0105b0, 0x7f0105b1, 0x7f0105b2, 0x7f0105b3, 0x7f0105b4
    };

    public static final int[] SignInWithAppleButton = new int[] {
      0x01010095, 0x01010097, 0x01010098, 0x010100d4, 0x0101016f, 0x010103ac, 0x7f010621,
      0x7f010622, 0x7f010623
    };

    public static final int[] StateLayout = new int[] {
      0x7f01022c, 0x7f010243, 0x7f010431
    };

    public static final int pickerview_wheelview_dividerColor = 0;

    public static final int pickerview_wheelview_dividerWidth = 1;

    public static final int pickerview_wheelview_gravity = 2;

    public static final int pickerview_wheelview_lineSpacingMultiplier = 3;

    public static final int pickerview_wheelview_textColorCenter = 4;

    public static final int pickerview_wheelview_textColorOut = 5;

    public static final int pickerview_wheelview_textSize = 6;

    public static final int[] pickerview = new int[] {
      0x7f010811, 0x7f010812, 0x7f010813, 0x7f010814, 0x7f010815, 0x7f010816, 0x7f010817
    };
  }
}
