package com.galnotra.android.zhprint;

public final class R {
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
