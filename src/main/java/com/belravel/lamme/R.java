package com.belravel.lamme;

public final class R {
    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int buttonSize = 2130771974;
        public static final int circleCrop = 2130771973;
        public static final int colorScheme = 2130771975;
        public static final int imageAspectRatio = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771971;
        public static final int scopeUris = 2130771976;
    }

    public static final class color {
        public static final int button_color = 2131230728;
        public static final int common_google_signin_btn_text_dark = 2131230729;
        public static final int common_google_signin_btn_text_dark_default = 2131230720;
        public static final int common_google_signin_btn_text_dark_disabled = 2131230721;
        public static final int common_google_signin_btn_text_dark_focused = 2131230722;
        public static final int common_google_signin_btn_text_dark_pressed = 2131230723;
        public static final int common_google_signin_btn_text_light = 2131230730;
        public static final int common_google_signin_btn_text_light_default = 2131230724;
        public static final int common_google_signin_btn_text_light_disabled = 2131230725;
        public static final int common_google_signin_btn_text_light_focused = 2131230726;
        public static final int common_google_signin_btn_text_light_pressed = 2131230727;
        public static final int common_google_signin_btn_tint = 2131230731;
        public static final int row_color = 2131230732;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
    }

    public static final class drawable {
        public static final int ajax_loader = 2130837504;
        public static final int arrow = 2130837505;
        public static final int bg_body = 2130837506;
        public static final int bg_body_child = 2130837507;
        public static final int bg_button = 2130837508;
        public static final int bg_img = 2130837509;
        public static final int bg_repeat = 2130837510;
        public static final int bg_repeat_child = 2130837511;
        public static final int bg_repeat_childa = 2130837512;
        public static final int bg_row = 2130837513;
        public static final int border = 2130837514;
        public static final int common_full_open_on_phone = 2130837515;
        public static final int common_google_signin_btn_icon_dark = 2130837516;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837517;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837518;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130837519;
        public static final int common_google_signin_btn_icon_disabled = 2130837520;
        public static final int common_google_signin_btn_icon_light = 2130837521;
        public static final int common_google_signin_btn_icon_light_focused = 2130837522;
        public static final int common_google_signin_btn_icon_light_normal = 2130837523;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130837524;
        public static final int common_google_signin_btn_text_dark = 2130837525;
        public static final int common_google_signin_btn_text_dark_focused = 2130837526;
        public static final int common_google_signin_btn_text_dark_normal = 2130837527;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130837528;
        public static final int common_google_signin_btn_text_disabled = 2130837529;
        public static final int common_google_signin_btn_text_light = 2130837530;
        public static final int common_google_signin_btn_text_light_focused = 2130837531;
        public static final int common_google_signin_btn_text_light_normal = 2130837532;
        public static final int common_google_signin_btn_text_light_normal_background = 2130837533;
        public static final int googleg_disabled_color_18 = 2130837534;
        public static final int googleg_standard_color_18 = 2130837535;
        public static final int gradient_bg = 2130837536;
        public static final int gradient_bg_hover = 2130837537;
        public static final int gradient_button = 2130837538;
        public static final int gradient_button_active = 2130837539;
        public static final int gradient_row = 2130837540;
        public static final int gradient_row_active = 2130837541;
        public static final int gradient_row_dark = 2130837542;
        public static final int gradient_row_sync = 2130837543;
        public static final int gradient_row_sync_active = 2130837544;
        public static final int ic_alert = 2130837545;
        public static final int ic_app = 2130837546;
        public static final int ic_apple = 2130837547;
        public static final int ic_basic = 2130837548;
        public static final int ic_eat = 2130837549;
        public static final int ic_exercise = 2130837550;
        public static final int ic_heart = 2130837551;
        public static final int ic_id1 = 2130837552;
        public static final int ic_id20 = 2130837553;
        public static final int ic_love = 2130837554;
        public static final int ic_music = 2130837555;
        public static final int ic_mystories1 = 2130837556;
        public static final int ic_mystories2 = 2130837557;
        public static final int ic_newtips = 2130837558;
        public static final int ic_note = 2130837559;
        public static final int ic_osbtacles = 2130837560;
        public static final int image_bg = 2130837561;
        public static final int langman = 2130837562;
        public static final int like = 2130837563;
        public static final int liked = 2130837564;
        public static final int list_selector = 2130837565;
        public static final int search = 2130837566;
        public static final int seprator_line = 2130837567;
        public static final int sotaybenhly = 2130837568;
        public static final int sync = 2130837569;
        public static final int two_ararrows = 2130837570;
        public static final int zoom_in = 2130837571;
        public static final int zoom_in_bk = 2130837572;
        public static final int zoom_out = 2130837573;
    }

    public static final class id {
        public static final int adView = 2131427339;
        public static final int adjust_height = 2131427328;
        public static final int adjust_width = 2131427329;
        public static final int auto = 2131427334;
        public static final int content = 2131427341;
        public static final int dark = 2131427335;
        public static final int edit_layout = 2131427340;
        public static final int fullscreen_content = 2131427351;
        public static final int hide_read_story = 2131427373;
        public static final int home_button = 2131427342;
        public static final int icon = 2131427357;
        public static final int icon_only = 2131427331;
        public static final int label = 2131427358;
        public static final int light = 2131427336;
        public static final int list_stories = 2131427352;
        public static final int lv_words = 2131427338;
        public static final int mainActivity = 2131427350;
        public static final int none = 2131427330;
        public static final int other_app = 2131427363;
        public static final int rate_app = 2131427364;
        public static final int refresh = 2131427362;
        public static final int rowrate = 2131427355;
        public static final int save_story = 2131427343;
        public static final int scroll = 2131427349;
        public static final int search = 2131427365;
        public static final int searching = 2131427337;
        public static final int share_face = 2131427344;
        public static final int sort_by_date_a_z = 2131427371;
        public static final int sort_by_date_z_a = 2131427368;
        public static final int sort_by_title_a_z = 2131427369;
        public static final int sort_by_title_z_a = 2131427370;
        public static final int sort_by_vote_a_z = 2131427372;
        public static final int sort_by_vote_z_a = 2131427367;
        public static final int standard = 2131427332;
        public static final int sync = 2131427353;
        public static final int sync_story = 2131427345;
        public static final int text = 2131427361;
        public static final int thumbnail = 2131427359;
        public static final int title = 2131427366;
        public static final int toast_layout_root = 2131427360;
        public static final int txtrung = 2131427354;
        public static final int type_id = 2131427356;
        public static final int vote = 2131427346;
        public static final int vote_icon = 2131427348;
        public static final int vote_text = 2131427347;
        public static final int wide = 2131427333;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296256;
    }

    public static final class layout {
        public static final int activity_searchable = 2130903040;
        public static final int detail = 2130903041;
        public static final int list_stories = 2130903042;
        public static final int list_types = 2130903043;
        public static final int row_story = 2130903044;
        public static final int row_type = 2130903045;
        public static final int search_result = 2130903046;
        public static final int toast = 2130903047;
    }

    public static final class menu {
        public static final int detail = 2131361792;
        public static final int list_types = 2131361793;
        public static final int main = 2131361794;
        public static final int my_storyes = 2131361795;
    }

    public static final class string {
        public static final int Refresh = 2131034135;
        public static final int Refresh_story = 2131034136;
        public static final int action_settings = 2131034137;
        public static final int app_name = 2131034138;
        public static final int btn_home = 2131034139;
        public static final int button_facebook_post = 2131034140;
        public static final int button_facebook_post_image = 2131034141;
        public static final int button_share_facebook = 2131034142;
        public static final int button_share_twitter = 2131034143;
        public static final int button_twitter_post = 2131034144;
        public static final int cannot_connect_server = 2131034145;
        public static final int common_google_play_services_enable_button = 2131034112;
        public static final int common_google_play_services_enable_text = 2131034113;
        public static final int common_google_play_services_enable_title = 2131034114;
        public static final int common_google_play_services_install_button = 2131034115;
        public static final int common_google_play_services_install_text = 2131034116;
        public static final int common_google_play_services_install_title = 2131034117;
        public static final int common_google_play_services_notification_ticker = 2131034118;
        public static final int common_google_play_services_unknown_issue = 2131034119;
        public static final int common_google_play_services_unsupported_text = 2131034120;
        public static final int common_google_play_services_update_button = 2131034121;
        public static final int common_google_play_services_update_text = 2131034122;
        public static final int common_google_play_services_update_title = 2131034123;
        public static final int common_google_play_services_updating_text = 2131034124;
        public static final int common_google_play_services_wear_update_text = 2131034125;
        public static final int common_open_on_phone = 2131034126;
        public static final int common_signin_button_text = 2131034127;
        public static final int common_signin_button_text_long = 2131034128;
        public static final int connecting = 2131034146;
        public static final int copied_database = 2131034147;
        public static final int default_web_client_id = 2131034148;
        public static final int delete = 2131034149;
        public static final int deleted_sucess = 2131034150;
        public static final int downloaded_stories = 2131034151;
        public static final int facebook_log_out = 2131034152;
        public static final int facebook_logged_out = 2131034153;
        public static final int facebook_post_published = 2131034154;
        public static final int facebook_post_publishing_failed = 2131034155;
        public static final int facebook_share = 2131034156;
        public static final int firebase_database_url = 2131034157;
        public static final int first_like_str = 2131034158;
        public static final int gcm_defaultSenderId = 2131034159;
        public static final int google_api_key = 2131034160;
        public static final int google_app_id = 2131034161;
        public static final int google_crash_reporting_api_key = 2131034162;
        public static final int google_storage_bucket = 2131034163;
        public static final int hide_read_story = 2131034164;
        public static final int like_str = 2131034165;
        public static final int liked_str = 2131034166;
        public static final int load_more = 2131034167;
        public static final int menu_logout = 2131034168;
        public static final int new_stories = 2131034169;
        public static final int no = 2131034170;
        public static final int nothing = 2131034171;
        public static final int other_app = 2131034172;
        public static final int please_connect_internet = 2131034173;
        public static final int quit = 2131034174;
        public static final int rate_app = 2131034175;
        public static final int really_quit = 2131034176;
        public static final int s1 = 2131034129;
        public static final int s2 = 2131034130;
        public static final int s3 = 2131034131;
        public static final int s4 = 2131034132;
        public static final int s5 = 2131034133;
        public static final int s6 = 2131034134;
        public static final int save = 2131034177;
        public static final int save_story = 2131034178;
        public static final int saved_sucess = 2131034179;
        public static final int share_message_title = 2131034180;
        public static final int show_read_story = 2131034181;
        public static final int sort_by = 2131034182;
        public static final int sort_by_date_a_z = 2131034183;
        public static final int sort_by_date_z_a = 2131034184;
        public static final int sort_by_title_a_z = 2131034185;
        public static final int sort_by_title_z_a = 2131034186;
        public static final int sort_by_vote_a_z = 2131034187;
        public static final int sort_by_vote_z_a = 2131034188;
        public static final int text_home = 2131034189;
        public static final int toast_facebook_auth_fail = 2131034190;
        public static final int toast_facebook_auth_success = 2131034191;
        public static final int toast_twitter_auth_fail = 2131034192;
        public static final int toast_twitter_auth_success = 2131034193;
        public static final int twitter_logged_out = 2131034194;
        public static final int twitter_post_published = 2131034195;
        public static final int twitter_post_publishing_failed = 2131034196;
        public static final int vote = 2131034197;
        public static final int wait = 2131034198;
        public static final int yes = 2131034199;
        public static final int zoom_in = 2131034200;
        public static final int zoom_out = 2131034201;
    }

    public static final class style {
        public static final int Actionbar = 2131165185;
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165186;
        public static final int Theme_IAPTheme = 2131165187;
        public static final int load_more = 2131165188;
        public static final int main = 2131165189;
        public static final int row = 2131165190;
        public static final int row_text = 2131165191;
        public static final int row_type = 2131165192;
        public static final int row_type_text = 2131165193;
        public static final int sync = 2131165194;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = {R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class xml {
        public static final int searchable = 2130968576;
    }
}
