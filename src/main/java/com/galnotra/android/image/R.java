package com.galnotra.android.image;

public final class R {
    // attr ids at type 0x01 and anim at 0x04, as Debian's aapt lays them out
  public static final class attr {
    private attr() {}

    public static final int ActiveWidgetColor = 0x7f010000;

    public static final int album_dropdown_count_color = 0x7f010034;

    public static final int album_dropdown_selected_bg = 0x7f010035;

    public static final int album_dropdown_title_color = 0x7f010036;

    public static final int album_element_color = 0x7f010037;

    public static final int album_emptyView = 0x7f010038;

    public static final int album_emptyView_textColor = 0x7f010039;

    public static final int album_thumbnail_placeholder = 0x7f01003a;

    public static final int bottomToolbar_apply_textColor = 0x7f0100bd;

    public static final int bottomToolbar_bg = 0x7f0100be;

    public static final int bottomToolbar_preview_textColor = 0x7f0100bf;

    public static final int capture_textColor = 0x7f0100ee;

    public static final int colorPrimary = 0x7f010158;

    public static final int colorPrimaryDark = 0x7f01015a;

    public static final int duration_max = 0x7f010221;

    public static final int iconLeft = 0x7f010318;

    public static final int iconMargin = 0x7f010319;

    public static final int iconRight = 0x7f01031b;

    public static final int iconSize = 0x7f01031c;

    public static final int iconSrc = 0x7f01031d;

    public static final int item_checkCircle_backgroundColor = 0x7f010371;

    public static final int item_checkCircle_borderColor = 0x7f010372;

    public static final int item_placeholder = 0x7f010373;

    public static final int listPopupWindowStyle = 0x7f010429;

    public static final int maxHeightDp = 0x7f010479;

    public static final int maxWidthDp = 0x7f010480;

    public static final int page_bg = 0x7f0104e3;

    public static final int preview_bottomToolbar_apply_textColor = 0x7f01050e;

    public static final int preview_bottomToolbar_back_textColor = 0x7f01050f;

    public static final int toolbar = 0x7f01075b;

    public static final int video_duration = 0x7f0107b0;
  }

  public static final class color {
    private color() {}

    public static final int dracula_album_dropdown_count_text = 0x7f060118;

    public static final int dracula_album_dropdown_thumbnail_placeholder = 0x7f060119;

    public static final int dracula_album_dropdown_title_text = 0x7f06011a;

    public static final int dracula_album_empty_view = 0x7f06011b;

    public static final int dracula_album_popup_bg = 0x7f06011c;

    public static final int dracula_bottom_toolbar_apply = 0x7f06011d;

    public static final int dracula_bottom_toolbar_apply_text = 0x7f06011e;

    public static final int dracula_bottom_toolbar_apply_text_disable = 0x7f06011f;

    public static final int dracula_bottom_toolbar_bg = 0x7f060120;

    public static final int dracula_bottom_toolbar_preview = 0x7f060121;

    public static final int dracula_bottom_toolbar_preview_text = 0x7f060122;

    public static final int dracula_bottom_toolbar_preview_text_disable = 0x7f060123;

    public static final int dracula_capture = 0x7f060124;

    public static final int dracula_item_checkCircle_backgroundColor = 0x7f060125;

    public static final int dracula_item_checkCircle_borderColor = 0x7f060126;

    public static final int dracula_item_placeholder = 0x7f060127;

    public static final int dracula_page_bg = 0x7f060128;

    public static final int dracula_preview_bottom_toolbar_apply = 0x7f060129;

    public static final int dracula_preview_bottom_toolbar_apply_text = 0x7f06012a;

    public static final int dracula_preview_bottom_toolbar_apply_text_disable = 0x7f06012b;

    public static final int dracula_preview_bottom_toolbar_back_text = 0x7f06012c;

    public static final int dracula_primary = 0x7f06012d;

    public static final int dracula_primary_dark = 0x7f06012e;

    public static final int preview_bottom_size = 0x7f060336;

    public static final int preview_bottom_toolbar_bg = 0x7f060337;

    public static final int zhihu_album_dropdown_count_text = 0x7f0603b8;

    public static final int zhihu_album_dropdown_thumbnail_placeholder = 0x7f0603b9;

    public static final int zhihu_album_dropdown_title_text = 0x7f0603ba;

    public static final int zhihu_album_empty_view = 0x7f0603bb;

    public static final int zhihu_album_popup_bg = 0x7f0603bc;

    public static final int zhihu_bottom_toolbar_apply = 0x7f0603bd;

    public static final int zhihu_bottom_toolbar_apply_text = 0x7f0603be;

    public static final int zhihu_bottom_toolbar_apply_text_disable = 0x7f0603bf;

    public static final int zhihu_bottom_toolbar_bg = 0x7f0603c0;

    public static final int zhihu_bottom_toolbar_preview = 0x7f0603c1;

    public static final int zhihu_bottom_toolbar_preview_text = 0x7f0603c2;

    public static final int zhihu_bottom_toolbar_preview_text_disable = 0x7f0603c3;

    public static final int zhihu_capture = 0x7f0603c4;

    public static final int zhihu_check_original_radio_disable = 0x7f0603c5;

    public static final int zhihu_item_checkCircle_backgroundColor = 0x7f0603c6;

    public static final int zhihu_item_checkCircle_borderColor = 0x7f0603c7;

    public static final int zhihu_item_placeholder = 0x7f0603c8;

    public static final int zhihu_page_bg = 0x7f0603c9;

    public static final int zhihu_preview_bottom_toolbar_apply = 0x7f0603ca;

    public static final int zhihu_preview_bottom_toolbar_apply_text = 0x7f0603cb;

    public static final int zhihu_preview_bottom_toolbar_apply_text_disable = 0x7f0603cc;

    public static final int zhihu_preview_bottom_toolbar_back_text = 0x7f0603cd;

    public static final int zhihu_primary = 0x7f0603ce;

    public static final int zhihu_primary_dark = 0x7f0603cf;
  }

  public static final class dimen {
    private dimen() {}

    public static final int album_item_height = 0x7f070052;

    public static final int media_grid_size = 0x7f0701cd;

    public static final int media_grid_spacing = 0x7f0701ce;
  }

  public static final class drawable {
    private drawable() {}

    public static final int add_pic = 0x7f080056;

    public static final int arrow_right_gray = 0x7f08005a;

    public static final int ic_arrow_drop_down_white_24dp = 0x7f0801c6;

    public static final int ic_camera = 0x7f0801d6;

    public static final int ic_check_white_18dp = 0x7f0801d8;

    public static final int ic_cross = 0x7f0801db;

    public static final int ic_flash_auto = 0x7f0801dd;

    public static final int ic_flash_off = 0x7f0801de;

    public static final int ic_flash_on = 0x7f0801df;

    public static final int ic_gif = 0x7f0801e0;

    public static final int ic_photo = 0x7f0801eb;

    public static final int ic_photo_camera_white_24dp = 0x7f0801ec;

    public static final int ic_play_circle_outline_white_48dp = 0x7f0801ed;

    public static final int ic_preview_radio_off = 0x7f0801ee;

    public static final int ic_preview_radio_on = 0x7f0801ef;
  }

  public static final class id {
    private id() {}

    public static final int album_cover = 0x7f0a01b2;

    public static final int album_media_count = 0x7f0a01b3;

    public static final int album_name = 0x7f0a01b4;

    public static final int bottom_toolbar = 0x7f0a0211;

    public static final int button_apply = 0x7f0a0266;

    public static final int button_back = 0x7f0a0267;

    public static final int button_preview = 0x7f0a026b;

    public static final int capture_layout = 0x7f0a0272;

    public static final int check_view = 0x7f0a0294;

    public static final int container = 0x7f0a02e7;

    public static final int deleteButton = 0x7f0a0313;

    public static final int frame_bottom_toolbar = 0x7f0a043e;

    public static final int fouce_view = 0x7f0a0412;

    public static final int gif = 0x7f0a044f;

    public static final int hint = 0x7f0a046d;

    public static final int imageView = 0x7f0a0492;

    public static final int image_delete = 0x7f0a04a1;

    public static final int image_flash = 0x7f0a04a8;

    public static final int image_full_screen = 0x7f0a04aa;

    public static final int image_photo = 0x7f0a04b2;

    public static final int image_switch = 0x7f0a04be;

    public static final int image_view = 0x7f0a04bf;

    public static final int jcameraview = 0x7f0a05a9;

    public static final int line_bottom_toolbar = 0x7f0a05fc;

    public static final int listView = 0x7f0a0634;

    public static final int media_thumbnail = 0x7f0a06a4;

    public static final int next_step_tv = 0x7f0a06f3;

    public static final int original = 0x7f0a0718;

    public static final int originalLayout = 0x7f0a0719;

    public static final int pager = 0x7f0a0723;

    public static final int popupContainer = 0x7f0a0742;

    public static final int puzzle_list = 0x7f0a0761;

    public static final int recyclerview = 0x7f0a078d;

    public static final int rl_permission = 0x7f0a07c0;

    public static final int root = 0x7f0a07c6;

    public static final int selected_album = 0x7f0a0817;

    public static final int size = 0x7f0a082e;

    public static final int toolbar = 0x7f0a0928;

    public static final int top_toolbar = 0x7f0a092e;

    public static final int tv_select_size = 0x7f0a09f6;

    public static final int video_duration = 0x7f0a0a44;

    public static final int video_play_button = 0x7f0a0a45;

    public static final int video_preview = 0x7f0a0a46;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_camera = 0x7f0d003d;

    public static final int activity_matisse = 0x7f0d006d;

    public static final int activity_media_preview = 0x7f0d006e;

    public static final int album_list_item = 0x7f0d00b4;

    public static final int androidt_photo_capture_item = 0x7f0d00b5;

    public static final int camera_view = 0x7f0d00c0;

    public static final int fragment_media_selection = 0x7f0d0148;

    public static final int fragment_preview_item = 0x7f0d014f;

    public static final int item_multi_select_layout = 0x7f0d01b4;

    public static final int media_grid_content = 0x7f0d023a;

    public static final int media_grid_item = 0x7f0d023b;

    public static final int photo_capture_item = 0x7f0d0291;

    public static final int popup_album = 0x7f0d0292;

    public static final int view_base_camera = 0x7f0d02d9;
  }

  public static final class style {
    private style() {}

    public static final int Matisse_Dracula = 0x7f130170;

    public static final int Matisse_Zhihu = 0x7f130171;

    public static final int Popup_Dracula = 0x7f130192;

    public static final int Popup_Zhihu = 0x7f130193;

    public static final int Toolbar_Dracula = 0x7f130366;

    public static final int Toolbar_Zhihu = 0x7f130367;

    public static final int UCropTheme_Stable = 0x7f13036e;
  }

  public static final class styleable {
    private styleable() {}

    public static final int BaseCameraView_video_duration = 0;

    public static final int[] BaseCameraView = {
      0x7f0107b0
    };

    public static final int JCameraView_duration_max = 0;

    public static final int JCameraView_iconLeft = 1;

    public static final int JCameraView_iconMargin = 2;

    public static final int JCameraView_iconRight = 3;

    public static final int JCameraView_iconSize = 4;

    public static final int JCameraView_iconSrc = 5;

    public static final int[] JCameraView = {
      0x7f010221, 0x7f010318, 0x7f010319, 0x7f01031b,
      0x7f01031c, 0x7f01031d
    };

    public static final int MaxHeightLinearLayout_maxHeightDp = 0;

    public static final int MaxHeightLinearLayout_maxWidthDp = 1;

    public static final int[] MaxHeightLinearLayout = {
      0x7f010479, 0x7f010480
    };
  }
}
