package com.galnotra.android.zhprint;

public final class R {
    public static final class drawable {
        public static final int decoration_divider = 0x7f0802e5;
    }
    // attr ids at type 0x01 and anim at 0x04, as Debian's aapt lays them out
    public static final class color {
        private color() {
        }

        public static final int app_background_prompt = 2131099677;
        public static final int app_color = 2131099678;
        public static final int app_color_alpha_33 = 2131099679;
        public static final int app_color_alpha_40 = 2131099680;
        public static final int app_color_alpha_50 = 2131099681;
        public static final int app_color_alpha_80 = 2131099682;
        public static final int app_color_alpha_90 = 2131099683;
        public static final int app_indicator = 2131099684;
        public static final int home_status_bar = 2131099981;
        public static final int launch_page_background = 2131099983;
        public static final int mine_status_bar = 2131100413;
        public static final int select_btn_normal_color = 2131100494;
    }

    public static final class id {
        public static final int webView = 0x7f0a0aeb;
        public static final int twoRowSierra = 0x7f0a0aea;
        public static final int tv_setting = 0x7f0a0ae9;
        public static final int tv_see_all = 0x7f0a0ae8;
        public static final int tv_printer_model = 0x7f0a0ae7;
        public static final int tv_home = 0x7f0a0ae6;
        public static final int tv_connect = 0x7f0a0ae5;
        public static final int text_result = 0x7f0a0ae4;
        public static final int text_category = 0x7f0a0ae3;
        public static final int tag_view_key = 0x7f0a0ae2;
        public static final int stucki = 0x7f0a0ae1;
        public static final int simpleThreshold = 0x7f0a0ae0;
        public static final int simpleLeftToRightErrorDiffusion = 0x7f0a0adf;
        public static final int sierraLite = 0x7f0a0ade;
        public static final int sierra = 0x7f0a0add;
        public static final int seekBar = 0x7f0a0adc;
        public static final int rv_template_list = 0x7f0a0adb;
        public static final int rl_settings = 0x7f0a0ada;
        public static final int rl_home = 0x7f0a0ad9;
        public static final int randomDithering = 0x7f0a0ad8;
        public static final int ordered8By8Bayer = 0x7f0a0ad7;
        public static final int ordered4By4Bayer = 0x7f0a0ad6;
        public static final int ordered3By3Bayer = 0x7f0a0ad5;
        public static final int ordered2By2Bayer = 0x7f0a0ad4;
        public static final int no_content = 0x7f0a0ad3;
        public static final int ll_switch_model = 0x7f0a0ad2;
        public static final int ll_shopping_mall = 0x7f0a0ad1;
        public static final int ll_connect = 0x7f0a0ad0;
        public static final int label_width_edit = 0x7f0a0acf;
        public static final int label_width = 0x7f0a0ace;
        public static final int jarvisJudiceNinke = 0x7f0a0acd;
        public static final int iv_setting = 0x7f0a0acc;
        public static final int iv_new = 0x7f0a0acb;
        public static final int iv_home = 0x7f0a0aca;
        public static final int iv_font_preview = 0x7f0a0ac9;
        public static final int iv_download_progressbar = 0x7f0a0ac8;
        public static final int iv_download_cloud = 0x7f0a0ac7;
        public static final int iv_connect_status = 0x7f0a0ac6;
        public static final int ivSource = 0x7f0a0ac5;
        public static final int imageView4 = 0x7f0a0ac4;
        public static final int imageView3 = 0x7f0a0ac3;
        public static final int imageView2 = 0x7f0a0ac2;
        public static final int imageView = 0x7f0a0492;
        public static final int home_my_template_layout = 0x7f0a0ac1;
        public static final int home_logo_image = 0x7f0a0ac0;
        public static final int gpuimage = 0x7f0a0abf;
        public static final int frag_srl_web = 0x7f0a0abe;
        public static final int floydSteinberg = 0x7f0a0abd;
        public static final int float_button = 0x7f0a0abc;
        public static final int fl_content = 0x7f0a0abb;
        public static final int fh_refresh = 0x7f0a0aba;
        public static final int falseFloydSteinberg = 0x7f0a0ab9;
        public static final int device_battery = 0x7f0a0ab8;
        public static final int cv_help = 0x7f0a0ab7;
        public static final int control_delete_bottom = 0x7f0a0ab6;
        public static final int cb_font_checked = 0x7f0a0ab5;
        public static final int button_choose_filter = 0x7f0a0ab4;
        public static final int burkes = 0x7f0a0ab3;
        public static final int btn_receipt_test_table = 0x7f0a0ab2;
        public static final int btn_receipt_test_large_font_size = 0x7f0a0ab1;
        public static final int btn_receipt_test_extra_large_font_size = 0x7f0a0ab0;
        public static final int btn_receipt_test_bold = 0x7f0a0aaf;
        public static final int btn_receipt_printf_sheet = 0x7f0a0aae;
        public static final int btn_printf_tow_barcode = 0x7f0a0aad;
        public static final int btn_printf_test_page = 0x7f0a0aac;
        public static final int btn_printf_select_position = 0x7f0a0aab;
        public static final int btn_printf_same_bitmap = 0x7f0a0aaa;
        public static final int btn_printf_one_barcode = 0x7f0a0aa9;
        public static final int btn_printf_init_printer = 0x7f0a0aa8;
        public static final int btn_printf_continuity_same_bitmap = 0x7f0a0aa7;
        public static final int btn_printf_continuity_difference_bitmap = 0x7f0a0aa6;
        public static final int atkinson = 0x7f0a0aa5;
        public static final int act_splash_loading_progress = 0x7f0a0aa4;
        public static final int act_splash_copyright_tv = 0x7f0a0aa3;
        public static final int act_splash_app_icon_img = 0x7f0a0aa2;
        public static final int act_slp_state_layout = 0x7f0a0aa1;
        public static final int act_slp_list_state_layout = 0x7f0a0aa0;
        public static final int act_slp_list_refresh = 0x7f0a0a9f;
        public static final int act_slp_list_rcv = 0x7f0a0a9e;
        public static final int act_slp_category_rcv = 0x7f0a0a9d;
        public static final int act_home_menu_layout = 0x7f0a0a9c;
        public static final int abl_title = 0x7f0a0a9b;
        private id() {
        }

        public static final int act_home_bottom_tab_layout = 2131362022;
        public static final int act_home_home_btn = 2131362023;
        public static final int act_home_live_chat_btn = 2131362024;
        public static final int act_home_main_content = 2131362025;
        public static final int act_home_mall_btn = 2131362026;
        public static final int act_home_material_btn = 2131362027;
        public static final int act_home_mine_btn = 2131362028;
        public static final int act_home_new_img = 2131362029;
        public static final int act_home_tab_marge_space = 2131362030;
        public static final int act_menu_sort_close_img = 2131362059;
        public static final int act_menu_sort_confirm_img = 2131362060;
        public static final int act_menu_sort_rcv = 2131362061;
        public static final int banner = 2131362282;
        public static final int dialog_home_menu_cancel_img = 2131362600;
        public static final int dialog_home_menu_rcv = 2131362601;
        public static final int end_line = 2131362705;
        public static final int frag_home_banner_card = 2131362835;
        public static final int frag_home_devices_battery_view = 2131362836;
        public static final int frag_home_devices_connect_arrow = 2131362837;
        public static final int frag_home_devices_connect_status_tv = 2131362838;
        public static final int frag_home_devices_info_layout = 2131362839;
        public static final int frag_home_devices_name_tv = 2131362840;
        public static final int frag_home_help_img = 2131362841;
        public static final int frag_home_logo_center_line = 2131362842;
        public static final int frag_home_logo_image = 2131362843;
        public static final int frag_home_logo_ll = 2131362844;
        public static final int frag_home_menu_bottom_marge = 2131362845;
        public static final int frag_home_menu_layout = 2131362846;
        public static final int frag_home_my_template_title_arrow = 2131362847;
        public static final int frag_home_my_template_title_click_layout = 2131362848;
        public static final int frag_home_my_template_title_layout = 2131362849;
        public static final int frag_home_my_template_title_tv = 2131362850;
        public static final int frag_home_paper_name_tv = 2131362851;
        public static final int frag_home_paper_type_img = 2131362852;
        public static final int frag_home_paper_type_select_rl = 2131362853;
        public static final int frag_home_print_history_click_layout = 2131362854;
        public static final int frag_home_print_history_icon = 2131362855;
        public static final int frag_home_print_history_tv = 2131362856;
        public static final int frag_home_refresh_ll = 2131362857;
        public static final int frag_home_scroll_layout = 2131362858;
        public static final int frag_home_template_empty_layout = 2131362859;
        public static final int frag_home_template_layout = 2131362860;
        public static final int frag_home_template_rcv = 2131362861;
        public static final int frag_home_top_layout = 2131362862;
        public static final int frag_mine_buy_purchase_layout = 2131362863;
        public static final int frag_mine_open_vip_tv = 2131362864;
        public static final int frag_mine_vip_flag_layout = 2131362865;
        public static final int frag_mine_vip_points_layout = 2131362866;
        public static final int frag_mine_vip_points_tv = 2131362867;
        public static final int frag_mine_vip_tag_img = 2131362868;
        public static final int frag_mine_vip_tip_layout = 2131362869;
        public static final int frag_mine_vip_tip_tv = 2131362870;
        public static final int ll_about_us = 2131363383;
        public static final int ll_assessment_center = 2131363390;
        public static final int ll_beginner_guide = 2131363392;
        public static final int ll_change_size = 2131363396;
        public static final int ll_help = 2131363414;
        public static final int ll_setting = 2131363433;
        public static final int start_line = 2131363932;
        public static final int text_user_avatar = 2131364104;
        public static final int text_user_name = 2131364105;
        public static final int text_version = 2131364106;
        public static final int user_info = 2131364399;
    }

    public static final class layout {
        public static final int item_font_new = 0x7f0d02e3;
        public static final int item_ai_gallery_category = 0x7f0d02e2;
        public static final int fragment_srl_web = 0x7f0d02e1;
        public static final int activity_test_gpuimage = 0x7f0d02e0;
        public static final int activity_test_esc = 0x7f0d02df;
        public static final int activity_test_dithering_main = 0x7f0d02de;
        public static final int activity_test_dithering_display = 0x7f0d02dd;
        public static final int activity_test_aws = 0x7f0d02dc;
        public static final int activity_splash = 0x7f0d02db;
        public static final int activity_font_manager_new = 0x7f0d02da;
        private layout() {
        }

        public static final int act_home_menu_sort = 2131558429;
        public static final int activity_abou_us = 2131558430;
        public static final int activity_home = 2131558500;
        public static final int dialog_home_menu_more = 2131558656;
        public static final int fragment_home = 2131558724;
        public static final int fragment_my = 2131558729;
    }

    public static final class mipmap {
        public static final int test2 = 0x7f0f0268;
        public static final int icon_transparent = 0x7f0f01fd;
        public static final int home_press_hl = 0x7f0f0267;
        public static final int home_press = 0x7f0f0266;
        public static final int home_mine_press_hl = 0x7f0f0265;
        public static final int home_mine_press = 0x7f0f0264;
        public static final int home_icon_unconnected = 0x7f0f0081;
        public static final int home_icon_connected = 0x7f0f0077;
        private mipmap() {
        }

        public static final int defaultlogo = 2131689503;
        public static final int home_logo = 2131689603;
        public static final int ic_launcher = 2131689686;
        public static final int ic_launcher_round = 2131689687;
        public static final int ic_logo = 2131689691;
        public static final int icon_splash = 2131689958;
        public static final int logo_alsarel = 2131690006;
        public static final int alsarel_logo = 2131690012;
        public static final int place_holder_avatar = 2131690039;
    }

    public static final class string {
        public static final int str_toast_tips_bluetooth_faire = 0x7f1205d0;
        public static final int str_tip = 0x7f1205b1;
        public static final int str_sure = 0x7f12058b;
        public static final int str_shopping_mall = 0x7f12056a;
        public static final int str_privacy_title = 0x7f1204f4;
        public static final int str_not_connect = 0x7f120436;
        public static final int str_manager_temp = 0x7f120402;
        public static final int str_local_storage = 0x7f1203de;
        public static final int str_help = 0x7f120380;
        public static final int str_fontManager = 0x7f12034d;
        public static final int str_find_new_version = 0x7f120345;
        public static final int str_edition = 0x7f120305;
        public static final int str_disagree = 0x7f1202f2;
        public static final int str_dialog_update_now = 0x7f1202eb;
        public static final int str_dialog_next_time = 0x7f1202e9;
        public static final int str_dialog_app_update_tips = 0x7f1202e7;
        public static final int str_delete_confirm = 0x7f1202dc;
        public static final int str_contact_us = 0x7f1202b2;
        public static final int str_connected = 0x7f1202ae;
        public static final int str_complete = 0x7f12029d;
        public static final int str_cloud_sync_on = 0x7f120283;
        public static final int str_cloud_sync_off = 0x7f120282;
        public static final int str_cloud_sync_dialog_home_second_message = 0x7f120280;
        public static final int str_cloud_sync_dialog_home_message = 0x7f12027f;
        public static final int str_cloud_sync = 0x7f12027e;
        public static final int str_bluetooth_disconnected = 0x7f12024d;
        public static final int str_agree = 0x7f120213;
        public static final int loading = 0x7f120170;
        public static final int account_click_login = 0x7f12001d;
        private string() {
        }

        public static final int app_name = 2131886157;
        public static final int default_web_client_id = 2131886286;
        public static final int facebook_app_id = 2131886379;
        public static final int facebook_client_token = 2131886380;
        public static final int fb_login_protocol_scheme = 2131886382;
        public static final int gcm_defaultSenderId = 2131886428;
        public static final int google_api_key = 2131886429;
        public static final int google_app_id = 2131886430;
        public static final int google_crash_reporting_api_key = 2131886431;
        public static final int google_storage_bucket = 2131886432;
        public static final int project_id = 2131886558;
        public static final int server_client_id = 2131886567;
        public static final int str_app_vip = 2131886638;
        public static final int str_confirm_log_off = 2131886754;
        public static final int str_connect_devices_tip = 2131886762;
        public static final int str_privacy_content = 2131887344;
    }

    public static final class style {
        private style() {
        }

        public static final int AppTheme = 2131951625;
    }

    public static final class xml {
        private xml() {
        }

        public static final int network_security_config = 2132082695;
    }
}
