package app.res.drawable;

/**
 * Holds only int view identifiers: 837 names, each mapped to its own value. Every field is a
 * compile-time constant, so Java copies the literal into each class that reads it. If a value
 * changes here, any class compiled against the old value keeps using it until that class is
 * recompiled too.
 */
public final class ViewIds {
    /**
     * This is the lowest value in the class, 2131230723. The highest, wrap_content at the bottom,
     * is 2131231627. The inclusive span is 905 values and 837 are used, so 68 values in between
     * are unassigned.
     */
    public static final int FixedBehind = 2131230723;
    public static final int FixedFront = 2131230724;
    /**
     * This name starts with an uppercase letter, and uppercase sorts before every lowercase letter
     * in ASCII. That is why it sits here among the capitalised names rather than with the
     * lock_screen_ run further down. Its value, 2131230725, belongs to this position and not to
     * that run.
     */
    public static final int Lock_screen_charging_image = 2131230725;
    /**
     * The step from 2131230725 to 2131230727 leaves 2131230726 unassigned. A name sorting between
     * Lock_screen_charging_image and MatchLayout could take that value without renumbering
     * anything.
     */
    public static final int MatchLayout = 2131230727;
    public static final int NO_DEBUG = 2131230728;
    /**
     * Values jump from 2131230728 to 2131230730 here. The names are not numbered one per step, so
     * no value can be worked out by counting lines.
     */
    public static final int SHOW_ALL = 2131230730;
    public static final int SHOW_PATH = 2131230731;
    public static final int SHOW_PROGRESS = 2131230732;
    public static final int Scale = 2131230734;
    public static final int Translate = 2131230735;
    /**
     * This is the first name starting with a lowercase letter. Every capitalised name above it has
     * a smaller value, following the ASCII ordering noted at the top.
     */
    public static final int accelerate = 2131230736;
    /**
     * Digit 0 (0x30) sorts before the underscore (0x5F), so action0 comes before every action_
     * name and takes the smaller value, 2131230737.
     */
    public static final int action0 = 2131230737;
    public static final int action_bar = 2131230738;
    public static final int action_bar_activity_content = 2131230739;
    public static final int action_bar_container = 2131230740;
    public static final int action_bar_root = 2131230741;
    public static final int action_bar_spinner = 2131230742;
    public static final int action_bar_subtitle = 2131230743;
    public static final int action_bar_title = 2131230744;
    public static final int action_container = 2131230745;
    public static final int action_context_bar = 2131230746;
    public static final int action_divider = 2131230747;
    public static final int action_image = 2131230748;
    public static final int action_menu_divider = 2131230749;
    public static final int action_menu_presenter = 2131230750;
    public static final int action_mode_bar = 2131230751;
    public static final int action_mode_bar_stub = 2131230752;
    public static final int action_mode_close_button = 2131230753;
    public static final int action_text = 2131230754;
    public static final int actions = 2131230755;
    public static final int activity_chooser_view_content = 2131230756;
    public static final int ad_content = 2131230757;
    /**
     * ad_contentPanel follows ad_content because a name that is a prefix of another sorts first.
     * The two are separate identifiers, 2131230757 and 2131230758.
     */
    public static final int ad_contentPanel = 2131230758;
    public static final int ad_desc = 2131230759;
    public static final int ad_dislike = 2131230760;
    public static final int ad_download_container = 2131230761;
    public static final int ad_h5_container = 2131230762;
    public static final int ad_image = 2131230763;
    public static final int ad_image_left = 2131230764;
    public static final int ad_image_mid = 2131230765;
    public static final int ad_image_right = 2131230766;
    public static final int ad_info_container = 2131230767;
    public static final int ad_layout = 2131230768;
    public static final int ad_title_creative_btn_layout = 2131230769;
    public static final int add = 2131230770;
    public static final int alertTitle = 2131230771;
    public static final int aligned = 2131230772;
    /**
     * Two values, 2131230773 and 2131230774, are unassigned between aligned (2131230772) and
     * animateToEnd (2131230775).
     */
    public static final int animateToEnd = 2131230775;
    public static final int animateToStart = 2131230776;
    public static final int app_desc = 2131230777;
    public static final int app_download_btn = 2131230778;
    public static final int app_icon = 2131230779;
    public static final int app_logo = 2131230780;
    public static final int app_title = 2131230781;
    public static final int asConfigured = 2131230782;
    public static final int async = 2131230783;
    public static final int auto = 2131230784;
    public static final int autoComplete = 2131230785;
    public static final int autoCompleteToEnd = 2131230786;
    public static final int autoCompleteToStart = 2131230787;
    public static final int back = 2131230788;
    /**
     * Three values, 2131230789 through 2131230791, are unassigned between back and baseline.
     */
    public static final int baseline = 2131230792;
    public static final int battery_num = 2131230793;
    public static final int blocking = 2131230796;
    public static final int body = 2131230797;
    public static final int bottom = 2131230798;
    public static final int bounce = 2131230799;
    public static final int btn = 2131230800;
    /**
     * As with action0, the digit in btn1 sorts before the underscore in btn_action. So btn1 sits
     * between btn and btn_action, with consecutive values 2131230800, 2131230801 and 2131230802.
     */
    public static final int btn1 = 2131230801;
    public static final int btn_action = 2131230802;
    public static final int btn_cta = 2131230803;
    public static final int btn_download = 2131230804;
    public static final int btn_listitem_creative = 2131230805;
    public static final int btn_listitem_remove = 2131230806;
    public static final int btn_listitem_stop = 2131230807;
    public static final int btn_mute = 2131230808;
    public static final int btn_nx_interstitial_close = 2131230809;
    public static final int btn_pause = 2131230810;
    public static final int btn_play = 2131230811;
    public static final int btn_stop = 2131230812;
    public static final int buttonPanel = 2131230813;
    public static final int cancel_action = 2131230815;
    public static final int cancel_tv = 2131230816;
    public static final int center = 2131230817;
    public static final int chain = 2131230820;
    public static final int channel_name = 2131230822;
    public static final int charge_layout = 2131230823;
    public static final int checkbox = 2131230824;
    public static final int chronometer = 2131230825;
    public static final int click_area = 2131230826;
    public static final int comment_num = 2131230830;
    public static final int confirm_tv = 2131230831;
    public static final int container = 2131230832;
    public static final int content = 2131230833;
    public static final int contentPanel = 2131230834;
    public static final int content_layout = 2131230835;
    public static final int content_status = 2131230836;
    public static final int content_text = 2131230837;
    public static final int coordinator = 2131230838;
    public static final int cos = 2131230839;
    public static final int cpu_ad_loading_image = 2131230840;
    public static final int cpu_ad_loading_text = 2131230841;
    public static final int cpu_ad_refresh_layout = 2131230842;
    public static final int cpu_native_ad_container = 2131230843;
    public static final int cpu_webview = 2131230844;
    public static final int custom = 2131230845;
    public static final int customPanel = 2131230846;
    public static final int custom_container = 2131230847;
    public static final int dash_line = 2131230848;
    public static final int decelerate = 2131230849;
    public static final int decelerateAndComplete = 2131230850;
    public static final int decor_content_parent = 2131230851;
    public static final int default_activity_button = 2131230852;
    public static final int deltaRelative = 2131230853;
    public static final int design_bottom_sheet = 2131230855;
    public static final int design_menu_item_action_area = 2131230856;
    public static final int design_menu_item_action_area_stub = 2131230857;
    public static final int design_menu_item_text = 2131230858;
    public static final int design_navigation_view = 2131230859;
    public static final int dialog_body = 2131230860;
    public static final int dialog_close = 2131230863;
    public static final int digital_time_text_hours = 2131230865;
    public static final int digital_time_text_hours_lable = 2131230866;
    public static final int digital_time_text_minutes = 2131230867;
    public static final int digital_time_text_minutes_lable = 2131230868;
    /**
     * This is one of the widest gaps in the file. Five values, 2131230869 through 2131230873, are
     * unassigned between digital_time_text_minutes_lable (2131230868) and dragDown (2131230874).
     */
    public static final int dragDown = 2131230874;
    public static final int dragEnd = 2131230875;
    public static final int dragLeft = 2131230876;
    public static final int dragRight = 2131230877;
    public static final int dragStart = 2131230878;
    public static final int dragUp = 2131230879;
    public static final int du_innercontainer = 2131230880;
    public static final int easeIn = 2131230881;
    public static final int easeInOut = 2131230882;
    public static final int easeOut = 2131230883;
    public static final int edit_query = 2131230884;
    public static final int end = 2131230885;
    public static final int end_padder = 2131230886;
    /**
     * Four values, 2131230887 through 2131230890, are unassigned between end_padder and
     * expand_activities_button.
     */
    public static final int expand_activities_button = 2131230891;
    public static final int expanded_menu = 2131230892;
    public static final int fill = 2131230894;
    public static final int fixed = 2131230897;
    public static final int fl_adplaceholder = 2131230898;
    public static final int flip = 2131230899;
    public static final int forever = 2131230900;
    public static final int gdt_media_view = 2131230902;
    public static final int ghost_view = 2131230903;
    public static final int glide_custom_view_target_tag = 2131230904;
    public static final int gone = 2131230905;
    public static final int group = 2131230908;
    public static final int group_divider = 2131230909;
    public static final int h5_desc = 2131230912;
    public static final int h5_open_btn = 2131230913;
    public static final int home = 2131230914;
    public static final int honorRequest = 2131230916;
    public static final int icon = 2131230917;
    public static final int icon_group = 2131230918;
    public static final int icon_source_layout = 2131230919;
    public static final int ignore = 2131230921;
    public static final int ignoreRequest = 2131230922;
    public static final int image = 2131230923;
    public static final int image_big_pic = 2131230924;
    public static final int image_left = 2131230925;
    public static final int image_mid = 2131230926;
    public static final int image_right = 2131230927;
    public static final int images_container = 2131230929;
    public static final int img_1 = 2131230930;
    public static final int img_2 = 2131230931;
    public static final int img_3 = 2131230932;
    public static final int img_logo = 2131230933;
    public static final int img_poster = 2131230934;
    public static final int imv_load = 2131230935;
    public static final int info = 2131230936;
    public static final int invisible = 2131230937;
    public static final int italic = 2131230938;
    public static final int item_container = 2131230939;
    public static final int item_touch_helper_previous_elevation = 2131230940;
    public static final int iv_app_icon = 2131230941;
    public static final int iv_detail_back = 2131230942;
    public static final int iv_listitem_dislike = 2131230943;
    public static final int iv_listitem_express = 2131230944;
    public static final int iv_listitem_icon = 2131230945;
    public static final int iv_listitem_image = 2131230946;
    public static final int iv_listitem_image1 = 2131230947;
    public static final int iv_listitem_image2 = 2131230948;
    public static final int iv_listitem_image3 = 2131230949;
    public static final int iv_listitem_video = 2131230950;
    public static final int iv_privacy_back = 2131230951;
    public static final int iv_tab_red = 2131230952;
    public static final int jumpToEnd = 2131230953;
    public static final int jumpToStart = 2131230954;
    /**
     * The underscore (0x5F) sorts before the letter a (0x61). So the ks_ names here come before
     * the whole ksad_ run, even though ks is also a prefix of ksad.
     */
    public static final int ks_innercontainer = 2131230955;
    public static final int ks_single_corner_view = 2131230956;
    public static final int ks_splash_ad_container = 2131230957;
    public static final int ks_splash_ad_container_1 = 2131230958;
    public static final int ks_splash_ad_container_2 = 2131230959;
    public static final int ks_splash_close = 2131230960;
    /**
     * From here through ksad_web_video_seek_bar, 201 names take the 201 consecutive values
     * 2131230961 to 2131231161, with no gaps. No name can be inserted inside this run in sorted
     * position without renumbering every later entry in it.
     */
    public static final int ksad_actionbar_black_style_h5 = 2131230961;
    public static final int ksad_actionbar_landscape_vertical = 2131230962;
    public static final int ksad_actionbar_logo = 2131230963;
    public static final int ksad_actionbar_portrait_horizontal = 2131230964;
    public static final int ksad_ad_desc = 2131230965;
    public static final int ksad_ad_dislike = 2131230966;
    public static final int ksad_ad_dislike_logo = 2131230967;
    public static final int ksad_ad_download_container = 2131230968;
    public static final int ksad_ad_h5_container = 2131230969;
    public static final int ksad_ad_image = 2131230970;
    public static final int ksad_ad_image_left = 2131230971;
    public static final int ksad_ad_image_mid = 2131230972;
    public static final int ksad_ad_image_right = 2131230973;
    public static final int ksad_ad_label_play_bar = 2131230974;
    public static final int ksad_ad_light_convert_btn = 2131230975;
    public static final int ksad_ad_normal_container = 2131230976;
    public static final int ksad_ad_normal_convert_btn = 2131230977;
    public static final int ksad_ad_normal_des = 2131230978;
    public static final int ksad_ad_normal_logo = 2131230979;
    public static final int ksad_ad_normal_title = 2131230980;
    public static final int ksad_app_ad_desc = 2131230981;
    public static final int ksad_app_container = 2131230982;
    public static final int ksad_app_desc = 2131230983;
    public static final int ksad_app_download = 2131230984;
    public static final int ksad_app_download_btn = 2131230985;
    public static final int ksad_app_download_btn_cover = 2131230986;
    public static final int ksad_app_download_count = 2131230987;
    public static final int ksad_app_icon = 2131230988;
    public static final int ksad_app_introduce = 2131230989;
    public static final int ksad_app_name = 2131230990;
    public static final int ksad_app_score = 2131230991;
    public static final int ksad_app_title = 2131230992;
    public static final int ksad_blur_video_cover = 2131230993;
    public static final int ksad_bottom_container = 2131230994;
    public static final int ksad_card_ad_desc = 2131230995;
    public static final int ksad_card_app_close = 2131230996;
    public static final int ksad_card_app_container = 2131230997;
    public static final int ksad_card_app_desc = 2131230998;
    public static final int ksad_card_app_download_btn = 2131230999;
    public static final int ksad_card_app_download_count = 2131231000;
    public static final int ksad_card_app_icon = 2131231001;
    public static final int ksad_card_app_name = 2131231002;
    public static final int ksad_card_app_score = 2131231003;
    public static final int ksad_card_app_score_container = 2131231004;
    public static final int ksad_card_close = 2131231005;
    public static final int ksad_card_h5_container = 2131231006;
    public static final int ksad_card_h5_open_btn = 2131231007;
    public static final int ksad_card_logo = 2131231008;
    /**
     * ksad_click_mask takes 2131231009, directly after ksad_card_logo at 2131231008. The run has
     * no spare values, so every entry after an insertion point here would shift.
     */
    public static final int ksad_click_mask = 2131231009;
    public static final int ksad_close_btn = 2131231010;
    public static final int ksad_container = 2131231011;
    public static final int ksad_continue_btn = 2131231012;
    public static final int ksad_data_flow_container = 2131231013;
    public static final int ksad_data_flow_play_btn = 2131231014;
    public static final int ksad_data_flow_play_tip = 2131231015;
    public static final int ksad_detail_call_btn = 2131231016;
    public static final int ksad_detail_close_btn = 2131231017;
    public static final int ksad_detail_reward_icon = 2131231018;
    public static final int ksad_detail_reward_icon_new = 2131231019;
    public static final int ksad_detail_reward_tip_new = 2131231020;
    public static final int ksad_download_bar = 2131231021;
    public static final int ksad_download_bar_cover = 2131231022;
    public static final int ksad_download_container = 2131231023;
    public static final int ksad_download_icon = 2131231024;
    public static final int ksad_download_install = 2131231025;
    public static final int ksad_download_name = 2131231026;
    public static final int ksad_download_percent_num = 2131231027;
    public static final int ksad_download_progress = 2131231028;
    public static final int ksad_download_progress_cover = 2131231029;
    public static final int ksad_download_size = 2131231030;
    public static final int ksad_download_status = 2131231031;
    public static final int ksad_download_tips_web_card_webView = 2131231032;
    public static final int ksad_draw_h5_logo = 2131231033;
    public static final int ksad_draw_tailframe_logo = 2131231034;
    public static final int ksad_end_close_btn = 2131231035;
    public static final int ksad_end_left_call_btn = 2131231036;
    public static final int ksad_end_reward_icon = 2131231037;
    public static final int ksad_end_reward_icon_layout = 2131231038;
    public static final int ksad_end_reward_icon_new_left = 2131231039;
    public static final int ksad_end_reward_icon_new_right = 2131231040;
    public static final int ksad_end_right_call_btn = 2131231041;
    public static final int ksad_exit_intercept_content_layout = 2131231042;
    public static final int ksad_exit_intercept_dialog_layout = 2131231043;
    public static final int ksad_feed_logo = 2131231044;
    public static final int ksad_feed_video_container = 2131231045;
    public static final int ksad_foreground_cover = 2131231046;
    public static final int ksad_h5_ad_desc = 2131231047;
    public static final int ksad_h5_container = 2131231048;
    public static final int ksad_h5_desc = 2131231049;
    public static final int ksad_h5_open = 2131231050;
    public static final int ksad_h5_open_btn = 2131231051;
    public static final int ksad_h5_open_cover = 2131231052;
    public static final int ksad_image_container = 2131231053;
    /**
     * This name repeats item_touch_helper_previous_elevation with a ksad_ prefix. The two are
     * separate identifiers with different values, 2131231054 here and 2131230940 above.
     */
    public static final int ksad_item_touch_helper_previous_elevation = 2131231054;
    public static final int ksad_kwad_titlebar_title = 2131231055;
    public static final int ksad_kwad_web_navi_back = 2131231056;
    public static final int ksad_kwad_web_navi_close = 2131231057;
    public static final int ksad_kwad_web_title_bar = 2131231058;
    public static final int ksad_kwad_web_titlebar = 2131231059;
    public static final int ksad_landing_page_container = 2131231060;
    public static final int ksad_landing_page_root = 2131231061;
    public static final int ksad_logo_container = 2131231062;
    public static final int ksad_logo_icon = 2131231063;
    public static final int ksad_logo_text = 2131231064;
    public static final int ksad_message_toast_txt = 2131231065;
    public static final int ksad_middle_end_card = 2131231066;
    public static final int ksad_middle_end_card_native = 2131231067;
    public static final int ksad_middle_end_card_webview_container = 2131231068;
    public static final int ksad_mini_web_card_container = 2131231069;
    public static final int ksad_mini_web_card_webView = 2131231070;
    public static final int ksad_normal_text = 2131231071;
    public static final int ksad_play_detail_top_toolbar = 2131231072;
    public static final int ksad_play_end_top_toolbar = 2131231073;
    public static final int ksad_play_end_web_card_container = 2131231074;
    public static final int ksad_play_web_card_webView = 2131231075;
    public static final int ksad_playable_webview = 2131231076;
    public static final int ksad_preload_container = 2131231077;
    public static final int ksad_product_name = 2131231078;
    public static final int ksad_progress_bar = 2131231079;
    public static final int ksad_progress_bg = 2131231080;
    public static final int ksad_recycler_container = 2131231081;
    public static final int ksad_recycler_view = 2131231082;
    public static final int ksad_reward_container_new = 2131231083;
    public static final int ksad_reward_mini_card_close = 2131231084;
    public static final int ksad_root_container = 2131231085;
    public static final int ksad_score_fifth = 2131231086;
    public static final int ksad_score_fourth = 2131231087;
    public static final int ksad_skip_icon = 2131231088;
    public static final int ksad_splash_background = 2131231089;
    public static final int ksad_splash_foreground = 2131231090;
    public static final int ksad_splash_logo_container = 2131231091;
    public static final int ksad_splash_preload_tips = 2131231092;
    public static final int ksad_splash_root_container = 2131231093;
    public static final int ksad_splash_skip_time = 2131231094;
    public static final int ksad_splash_sound = 2131231095;
    public static final int ksad_splash_video_player = 2131231096;
    public static final int ksad_splash_web_card_webView = 2131231097;
    public static final int ksad_status_tv = 2131231098;
    public static final int ksad_tf_h5_ad_desc = 2131231099;
    public static final int ksad_tf_h5_open_btn = 2131231100;
    public static final int ksad_title = 2131231101;
    public static final int ksad_top_container = 2131231102;
    public static final int ksad_top_container_product = 2131231103;
    public static final int ksad_top_outer = 2131231104;
    public static final int ksad_top_toolbar_close_tip = 2131231105;
    public static final int ksad_video_app_tail_frame = 2131231106;
    public static final int ksad_video_complete_app_container = 2131231107;
    public static final int ksad_video_complete_h5_container = 2131231108;
    public static final int ksad_video_container = 2131231109;
    public static final int ksad_video_control_container = 2131231110;
    public static final int ksad_video_control_fullscreen = 2131231111;
    public static final int ksad_video_control_fullscreen_container = 2131231112;
    public static final int ksad_video_control_fullscreen_title = 2131231113;
    public static final int ksad_video_control_play_button = 2131231114;
    public static final int ksad_video_control_play_duration = 2131231115;
    public static final int ksad_video_control_play_status = 2131231116;
    public static final int ksad_video_control_play_total = 2131231117;
    public static final int ksad_video_count_down = 2131231118;
    public static final int ksad_video_count_down_new = 2131231119;
    public static final int ksad_video_cover = 2131231120;
    public static final int ksad_video_cover_image = 2131231121;
    public static final int ksad_video_error_container = 2131231122;
    public static final int ksad_video_fail_tip = 2131231123;
    public static final int ksad_video_first_frame = 2131231124;
    public static final int ksad_video_first_frame_container = 2131231125;
    public static final int ksad_video_h5_tail_frame = 2131231126;
    public static final int ksad_video_landscape_horizontal = 2131231127;
    public static final int ksad_video_landscape_vertical = 2131231128;
    public static final int ksad_video_network_unavailable = 2131231129;
    public static final int ksad_video_place_holder = 2131231130;
    public static final int ksad_video_play_bar_app_landscape = 2131231131;
    public static final int ksad_video_play_bar_app_portrait = 2131231132;
    public static final int ksad_video_play_bar_h5 = 2131231133;
    public static final int ksad_video_player = 2131231134;
    public static final int ksad_video_portrait_horizontal = 2131231135;
    public static final int ksad_video_portrait_vertical = 2131231136;
    public static final int ksad_video_progress = 2131231137;
    public static final int ksad_video_sound_switch = 2131231138;
    public static final int ksad_video_tail_frame = 2131231139;
    public static final int ksad_video_tail_frame_container = 2131231140;
    public static final int ksad_video_text_below = 2131231141;
    public static final int ksad_video_tf_logo = 2131231142;
    public static final int ksad_video_thumb_container = 2131231143;
    public static final int ksad_video_thumb_image = 2131231144;
    public static final int ksad_video_thumb_img = 2131231145;
    public static final int ksad_video_thumb_left = 2131231146;
    public static final int ksad_video_thumb_mid = 2131231147;
    public static final int ksad_video_thumb_right = 2131231148;
    /**
     * ksad_video_webView and the next line, ksad_video_webview, differ only in the case of one
     * letter. They are distinct fields with distinct values, 2131231149 and 2131231150. Uppercase
     * V (0x56) sorts before lowercase v (0x76), so this one comes first.
     */
    public static final int ksad_video_webView = 2131231149;
    public static final int ksad_video_webview = 2131231150;
    public static final int ksad_web_card_container = 2131231151;
    public static final int ksad_web_card_frame = 2131231152;
    public static final int ksad_web_card_webView = 2131231153;
    public static final int ksad_web_download_container = 2131231154;
    public static final int ksad_web_download_progress = 2131231155;
    public static final int ksad_web_exit_intercept_negative_btn = 2131231156;
    public static final int ksad_web_exit_intercept_positive_btn = 2131231157;
    public static final int ksad_web_tip_bar = 2131231158;
    public static final int ksad_web_tip_bar_textview = 2131231159;
    public static final int ksad_web_tip_close_btn = 2131231160;
    public static final int ksad_web_video_seek_bar = 2131231161;
    /**
     * After the ksad_ run ends at 2131231161, the next value is 2131231162. Ordering resumes with
     * largeLabel, which sorts after every ksad_ name.
     */
    public static final int largeLabel = 2131231162;
    public static final int layout = 2131231163;
    public static final int layout_image_group = 2131231164;
    public static final int left = 2131231165;
    public static final int left_icon = 2131231166;
    public static final int light = 2131231167;
    public static final int line = 2131231168;
    /**
     * line1 and line3 take the consecutive values 2131231169 and 2131231170. The digit in a name
     * says nothing about its value.
     */
    public static final int line1 = 2131231169;
    public static final int line3 = 2131231170;
    public static final int linear = 2131231171;
    public static final int listMode = 2131231172;
    public static final int list_item = 2131231173;
    public static final int ll_download = 2131231174;
    /**
     * From here through lock_screen_week_day, 17 names take the 17 consecutive values 2131231175
     * to 2131231191. This run is separate from the capitalised Lock_screen_charging_image near the
     * top.
     */
    public static final int lock_screen_M = 2131231175;
    public static final int lock_screen_bottom_slide = 2131231176;
    public static final int lock_screen_charge_status = 2131231177;
    public static final int lock_screen_charge_time_left = 2131231178;
    public static final int lock_screen_charge_time_left1 = 2131231179;
    public static final int lock_screen_current_time = 2131231180;
    public static final int lock_screen_info_area_view = 2131231181;
    public static final int lock_screen_info_cycle = 2131231182;
    public static final int lock_screen_info_cycle_img = 2131231183;
    public static final int lock_screen_info_cycle_progress = 2131231184;
    public static final int lock_screen_info_cycle_text = 2131231185;
    public static final int lock_screen_info_cycle_title = 2131231186;
    public static final int lock_screen_info_first_cycle_view = 2131231187;
    public static final int lock_screen_info_second_cycle_view = 2131231188;
    public static final int lock_screen_info_third_cycle_view = 2131231189;
    public static final int lock_screen_label = 2131231190;
    public static final int lock_screen_week_day = 2131231191;
    /**
     * lockscreen_ has no underscore after lock, and s (0x73) sorts after the underscore. So these
     * two names follow the whole lock_screen_ run rather than mixing into it.
     */
    public static final int lockscreen_cpu_container = 2131231192;
    public static final int lockscreen_settings = 2131231193;
    public static final int logo_container = 2131231194;
    public static final int lookLayout = 2131231195;
    public static final int masked = 2131231197;
    public static final int mediaView = 2131231198;
    public static final int media_actions = 2131231199;
    public static final int message = 2131231200;
    public static final int message_tv = 2131231201;
    public static final int middle = 2131231202;
    public static final int mini = 2131231203;
    public static final int motion_base = 2131231204;
    public static final int multiply = 2131231205;
    public static final int native_3img = 2131231206;
    public static final int native_3img_ad_container = 2131231207;
    public static final int native_3img_desc = 2131231208;
    public static final int native_3img_title = 2131231209;
    public static final int native_ad_container = 2131231210;
    public static final int native_adlogo = 2131231211;
    public static final int native_author = 2131231212;
    public static final int native_baidulogo = 2131231213;
    public static final int native_brand_name = 2131231214;
    public static final int native_button = 2131231215;
    /**
     * Values jump from 2131231215 to 2131231218 here, leaving 2131231216 and 2131231217 unassigned
     * between native_button and native_icon_image.
     */
    public static final int native_icon_image = 2131231218;
    public static final int native_main_image = 2131231219;
    public static final int native_outer_view = 2131231220;
    public static final int native_text = 2131231221;
    public static final int native_title = 2131231222;
    public static final int native_title_container = 2131231223;
    public static final int navigation_header_container = 2131231224;
    public static final int none = 2131231226;
    public static final int normal = 2131231227;
    public static final int notification_background = 2131231228;
    public static final int notification_container = 2131231229;
    public static final int notification_main_column = 2131231230;
    public static final int notification_main_column_container = 2131231231;
    public static final int notification_title = 2131231232;
    /**
     * From here through nx_native_image, 21 names take the 21 consecutive values 2131231233 to
     * 2131231253, with no gaps. nx_native_ad_desc and nx_native_ad_title sort before
     * nx_native_dislike because a sorts before d.
     */
    public static final int nx_btn_native_creative = 2131231233;
    public static final int nx_cpu_author = 2131231234;
    public static final int nx_cpu_image_left = 2131231235;
    public static final int nx_cpu_image_mid = 2131231236;
    public static final int nx_cpu_image_right = 2131231237;
    public static final int nx_cpu_item_ad_area = 2131231238;
    public static final int nx_cpu_item_image = 2131231239;
    public static final int nx_cpu_item_muti_image = 2131231240;
    public static final int nx_cpu_item_single_image = 2131231241;
    public static final int nx_cpu_item_spilt = 2131231242;
    public static final int nx_cpu_item_text_area = 2131231243;
    public static final int nx_cpu_item_title_muti = 2131231244;
    public static final int nx_cpu_item_title_single = 2131231245;
    public static final int nx_cpu_listview = 2131231246;
    public static final int nx_cpu_updatetime = 2131231247;
    public static final int nx_interstitial_container = 2131231248;
    public static final int nx_native_ad_desc = 2131231249;
    public static final int nx_native_ad_title = 2131231250;
    public static final int nx_native_dislike = 2131231251;
    public static final int nx_native_icon = 2131231252;
    public static final int nx_native_image = 2131231253;
    /**
     * A single value, 2131231254, is unassigned between nx_native_image and packed.
     */
    public static final int packed = 2131231255;
    public static final int parallax = 2131231256;
    public static final int parent = 2131231257;
    public static final int parentPanel = 2131231258;
    public static final int parentRelative = 2131231259;
    public static final int parent_matrix = 2131231260;
    public static final int path = 2131231261;
    public static final int pathRelative = 2131231262;
    public static final int percent = 2131231263;
    public static final int permission_list = 2131231264;
    public static final int pin = 2131231265;
    public static final int position = 2131231267;
    public static final int postLayout = 2131231268;
    public static final int privacy_webview = 2131231269;
    public static final int progress_bar = 2131231271;
    public static final int progress_circular = 2131231272;
    public static final int progress_horizontal = 2131231273;
    public static final int radio = 2131231275;
    public static final int rectangles = 2131231277;
    public static final int recycler_view = 2131231278;
    public static final int reverseSawtooth = 2131231281;
    public static final int right = 2131231282;
    public static final int right_icon = 2131231283;
    public static final int right_side = 2131231284;
    public static final int root = 2131231285;
    public static final int save_image_matrix = 2131231286;
    public static final int save_non_transition_alpha = 2131231287;
    public static final int save_scale_type = 2131231288;
    public static final int sawtooth = 2131231289;
    public static final int screen = 2131231290;
    public static final int scrollIndicatorDown = 2131231292;
    public static final int scrollIndicatorUp = 2131231293;
    public static final int scrollView = 2131231294;
    public static final int scrollable = 2131231295;
    public static final int search_badge = 2131231296;
    public static final int search_bar = 2131231297;
    public static final int search_button = 2131231298;
    public static final int search_close_btn = 2131231299;
    public static final int search_edit_frame = 2131231300;
    public static final int search_go_btn = 2131231301;
    public static final int search_mag_icon = 2131231302;
    public static final int search_plate = 2131231303;
    public static final int search_src_text = 2131231304;
    public static final int search_voice_btn = 2131231305;
    public static final int select_dialog_listview = 2131231306;
    public static final int setting_switch = 2131231307;
    public static final int shortcut = 2131231308;
    public static final int sin = 2131231312;
    public static final int smallLabel = 2131231313;
    public static final int snackbar_action = 2131231314;
    public static final int snackbar_text = 2131231315;
    public static final int spacer = 2131231317;
    public static final int splash_ad_layout = 2131231318;
    public static final int splash_container = 2131231319;
    public static final int splash_skip = 2131231321;
    public static final int spline = 2131231324;
    public static final int split_action_bar = 2131231325;
    public static final int spread = 2131231326;
    public static final int spread_inside = 2131231327;
    public static final int square = 2131231328;
    public static final int src_atop = 2131231329;
    public static final int src_in = 2131231330;
    public static final int src_over = 2131231331;
    public static final int srl_classics_arrow = 2131231332;
    public static final int srl_classics_center = 2131231333;
    public static final int srl_classics_progress = 2131231334;
    public static final int srl_classics_title = 2131231335;
    public static final int srl_classics_update = 2131231336;
    public static final int srl_tag = 2131231337;
    public static final int standard = 2131231338;
    public static final int start = 2131231339;
    public static final int startHorizontal = 2131231340;
    public static final int startVertical = 2131231341;
    public static final int staticLayout = 2131231342;
    public static final int staticPostLayout = 2131231343;
    public static final int status_bar_latest_event_content = 2131231344;
    public static final int stop = 2131231345;
    public static final int submenuarrow = 2131231346;
    public static final int submit_area = 2131231347;
    public static final int tabMode = 2131231348;
    public static final int tab_layout = 2131231349;
    public static final int tab_viewpager = 2131231350;
    public static final int tag_ignore = 2131231351;
    public static final int tag_transition_group = 2131231352;
    public static final int tag_unhandled_key_event_manager = 2131231353;
    public static final int tag_unhandled_key_listeners = 2131231354;
    public static final int tag_view_name = 2131231355;
    public static final int text = 2131231356;
    /**
     * text and text2 take consecutive values, 2131231356 and 2131231357. There is no text1 in this
     * class, so the numeral is only part of the name.
     */
    public static final int text2 = 2131231357;
    public static final int textSpacerNoButtons = 2131231358;
    public static final int textSpacerNoTitle = 2131231359;
    public static final int text_desc = 2131231360;
    public static final int text_input_password_toggle = 2131231361;
    public static final int text_tip = 2131231362;
    public static final int text_title = 2131231363;
    public static final int textinput_counter = 2131231364;
    public static final int textinput_error = 2131231365;
    public static final int thin = 2131231366;
    public static final int time = 2131231367;
    public static final int tip_line = 2131231368;
    public static final int title = 2131231370;
    public static final int titleDividerNoCustom = 2131231371;
    public static final int title_bar = 2131231372;
    public static final int title_template = 2131231373;
    public static final int top = 2131231375;
    public static final int topPanel = 2131231376;
    public static final int top_image = 2131231377;
    public static final int top_line = 2131231378;
    public static final int touch_outside = 2131231379;
    public static final int transition_current_scene = 2131231382;
    public static final int transition_layout_save = 2131231383;
    public static final int transition_position = 2131231384;
    public static final int transition_scene_layoutid_cache = 2131231385;
    public static final int transition_transform = 2131231386;
    public static final int triangle = 2131231387;
    /**
     * From here through tt_video_traffic_tip_tv, 206 names take the 206 consecutive values
     * 2131231388 to 2131231593, with no gaps. As with the ksad_ run, an insertion in sorted
     * position inside it means renumbering every later entry in the run.
     */
    public static final int tt_ad_container = 2131231388;
    public static final int tt_ad_content_layout = 2131231389;
    public static final int tt_ad_logo = 2131231390;
    public static final int tt_app_detail_back_tv = 2131231391;
    public static final int tt_app_developer_tv = 2131231392;
    public static final int tt_app_name_tv = 2131231393;
    public static final int tt_app_privacy_back_tv = 2131231394;
    public static final int tt_app_privacy_title = 2131231395;
    public static final int tt_app_privacy_tv = 2131231396;
    public static final int tt_app_privacy_url_tv = 2131231397;
    public static final int tt_app_version_tv = 2131231398;
    public static final int tt_appdownloader_action = 2131231399;
    public static final int tt_appdownloader_desc = 2131231400;
    public static final int tt_appdownloader_download_progress = 2131231401;
    public static final int tt_appdownloader_download_progress_new = 2131231402;
    public static final int tt_appdownloader_download_size = 2131231403;
    public static final int tt_appdownloader_download_status = 2131231404;
    public static final int tt_appdownloader_download_success = 2131231405;
    public static final int tt_appdownloader_download_success_size = 2131231406;
    public static final int tt_appdownloader_download_success_status = 2131231407;
    public static final int tt_appdownloader_download_text = 2131231408;
    public static final int tt_appdownloader_icon = 2131231409;
    public static final int tt_appdownloader_root = 2131231410;
    public static final int tt_backup_draw_bg = 2131231411;
    public static final int tt_battery_time_layout = 2131231412;
    public static final int tt_browser_download_btn = 2131231413;
    public static final int tt_browser_download_btn_stub = 2131231414;
    public static final int tt_browser_progress = 2131231415;
    public static final int tt_browser_titlebar_dark_view_stub = 2131231416;
    public static final int tt_browser_titlebar_view_stub = 2131231417;
    public static final int tt_browser_webview = 2131231418;
    public static final int tt_browser_webview_loading = 2131231419;
    public static final int tt_bu_close = 2131231420;
    public static final int tt_bu_desc = 2131231421;
    public static final int tt_bu_dislike = 2131231422;
    public static final int tt_bu_download = 2131231423;
    public static final int tt_bu_icon = 2131231424;
    public static final int tt_bu_img = 2131231425;
    /**
     * tt_bu_img_1, tt_bu_img_2 and tt_bu_img_3 follow tt_bu_img directly, because a name sorts
     * before any longer name it prefixes.
     */
    public static final int tt_bu_img_1 = 2131231426;
    public static final int tt_bu_img_2 = 2131231427;
    public static final int tt_bu_img_3 = 2131231428;
    public static final int tt_bu_img_container = 2131231429;
    public static final int tt_bu_img_content = 2131231430;
    public static final int tt_bu_name = 2131231431;
    public static final int tt_bu_score = 2131231432;
    public static final int tt_bu_score_bar = 2131231433;
    public static final int tt_bu_title = 2131231434;
    public static final int tt_bu_video_container = 2131231435;
    public static final int tt_bu_video_container_inner = 2131231436;
    public static final int tt_bu_video_icon = 2131231437;
    public static final int tt_bu_video_name1 = 2131231438;
    public static final int tt_bu_video_name2 = 2131231439;
    public static final int tt_bu_video_score = 2131231440;
    public static final int tt_bu_video_score_bar = 2131231441;
    public static final int tt_click_lower_non_content_layout = 2131231442;
    public static final int tt_click_upper_non_content_layout = 2131231443;
    public static final int tt_column_line = 2131231444;
    public static final int tt_comment_backup = 2131231445;
    public static final int tt_comment_close = 2131231446;
    public static final int tt_comment_commit = 2131231447;
    public static final int tt_comment_content = 2131231448;
    public static final int tt_comment_number = 2131231449;
    public static final int tt_comment_vertical = 2131231450;
    public static final int tt_dislike_dialog_linearlayout = 2131231451;
    public static final int tt_dislike_header_back = 2131231452;
    public static final int tt_dislike_header_tv = 2131231453;
    public static final int tt_dislike_line1 = 2131231454;
    public static final int tt_dislike_title_content = 2131231455;
    public static final int tt_download_app_btn = 2131231456;
    public static final int tt_download_app_detail = 2131231457;
    public static final int tt_download_app_developer = 2131231458;
    public static final int tt_download_app_privacy = 2131231459;
    public static final int tt_download_app_version = 2131231460;
    public static final int tt_download_btn = 2131231461;
    public static final int tt_download_cancel = 2131231462;
    public static final int tt_download_icon = 2131231463;
    public static final int tt_download_layout = 2131231464;
    public static final int tt_download_title = 2131231465;
    public static final int tt_edit_suggestion = 2131231466;
    public static final int tt_filer_words_lv = 2131231467;
    public static final int tt_filer_words_lv_second = 2131231468;
    public static final int tt_image = 2131231469;
    public static final int tt_insert_ad_img = 2131231470;
    public static final int tt_insert_ad_logo = 2131231471;
    public static final int tt_insert_ad_text = 2131231472;
    public static final int tt_insert_dislike_icon_img = 2131231473;
    public static final int tt_insert_express_ad_fl = 2131231474;
    public static final int tt_install_btn_no = 2131231475;
    public static final int tt_install_btn_yes = 2131231476;
    public static final int tt_install_content = 2131231477;
    public static final int tt_install_title = 2131231478;
    public static final int tt_item_desc_tv = 2131231479;
    public static final int tt_item_select_img = 2131231480;
    public static final int tt_item_title_tv = 2131231481;
    public static final int tt_item_tv = 2131231482;
    public static final int tt_item_tv_son = 2131231483;
    public static final int tt_lite_web_back = 2131231484;
    public static final int tt_lite_web_title = 2131231485;
    public static final int tt_lite_web_view = 2131231486;
    public static final int tt_message = 2131231487;
    public static final int tt_middle_page_layout = 2131231488;
    public static final int tt_native_video_container = 2131231489;
    public static final int tt_native_video_frame = 2131231490;
    public static final int tt_native_video_img_cover = 2131231491;
    public static final int tt_native_video_img_cover_viewStub = 2131231492;
    public static final int tt_native_video_img_id = 2131231493;
    public static final int tt_native_video_layout = 2131231494;
    public static final int tt_native_video_play = 2131231495;
    public static final int tt_native_video_titlebar = 2131231496;
    /**
     * The spelling tt_negtive is the field's name as declared. Code refers to the view through
     * this exact identifier, and its value is 2131231497.
     */
    public static final int tt_negtive = 2131231497;
    public static final int tt_open_app_detail_layout = 2131231498;
    public static final int tt_personalization_layout = 2131231499;
    public static final int tt_personalization_name = 2131231500;
    public static final int tt_playable_ad_close = 2131231501;
    public static final int tt_playable_ad_close_layout = 2131231502;
    public static final int tt_playable_ad_dislike = 2131231503;
    public static final int tt_playable_loading = 2131231504;
    public static final int tt_playable_pb_view = 2131231505;
    public static final int tt_playable_play = 2131231506;
    public static final int tt_playable_progress_tip = 2131231507;
    public static final int tt_positive = 2131231508;
    public static final int tt_privacy_layout = 2131231509;
    public static final int tt_privacy_list = 2131231510;
    public static final int tt_privacy_webview = 2131231511;
    /**
     * tt_rb_score and tt_rb_score_backup are separate identifiers with adjacent values, 2131231512
     * and 2131231513. The same holds for each tt_reward_ad_ name and its _backup partner below.
     */
    public static final int tt_rb_score = 2131231512;
    public static final int tt_rb_score_backup = 2131231513;
    public static final int tt_reward_ad_appname = 2131231514;
    public static final int tt_reward_ad_appname_backup = 2131231515;
    public static final int tt_reward_ad_download = 2131231516;
    public static final int tt_reward_ad_download_backup = 2131231517;
    public static final int tt_reward_ad_download_layout = 2131231518;
    public static final int tt_reward_ad_icon = 2131231519;
    public static final int tt_reward_ad_icon_backup = 2131231520;
    public static final int tt_reward_browser_webview = 2131231521;
    public static final int tt_reward_full_endcard_backup = 2131231522;
    public static final int tt_reward_playable_loading = 2131231523;
    public static final int tt_reward_root = 2131231524;
    public static final int tt_rl_download = 2131231525;
    public static final int tt_root_view = 2131231526;
    public static final int tt_scroll_view = 2131231527;
    public static final int tt_splash_ad_gif = 2131231528;
    public static final int tt_splash_express_container = 2131231529;
    public static final int tt_splash_skip_btn = 2131231530;
    public static final int tt_splash_video_ad_mute = 2131231531;
    public static final int tt_splash_video_container = 2131231532;
    public static final int tt_title = 2131231533;
    public static final int tt_titlebar_app_detail = 2131231534;
    public static final int tt_titlebar_app_name = 2131231535;
    public static final int tt_titlebar_app_privacy = 2131231536;
    public static final int tt_titlebar_back = 2131231537;
    public static final int tt_titlebar_close = 2131231538;
    public static final int tt_titlebar_detail_layout = 2131231539;
    public static final int tt_titlebar_developer = 2131231540;
    public static final int tt_titlebar_dislike = 2131231541;
    public static final int tt_titlebar_title = 2131231542;
    public static final int tt_top_countdown = 2131231543;
    public static final int tt_top_dislike = 2131231544;
    public static final int tt_top_layout_proxy = 2131231545;
    public static final int tt_top_mute = 2131231546;
    public static final int tt_top_skip = 2131231547;
    public static final int tt_video_ad_bottom_layout = 2131231548;
    public static final int tt_video_ad_button = 2131231549;
    public static final int tt_video_ad_button_draw = 2131231550;
    public static final int tt_video_ad_close = 2131231551;
    public static final int tt_video_ad_close_layout = 2131231552;
    public static final int tt_video_ad_cover = 2131231553;
    public static final int tt_video_ad_cover_center_layout = 2131231554;
    public static final int tt_video_ad_cover_center_layout_draw = 2131231555;
    public static final int tt_video_ad_covers = 2131231556;
    public static final int tt_video_ad_finish_cover_image = 2131231557;
    public static final int tt_video_ad_full_screen = 2131231558;
    public static final int tt_video_ad_logo_image = 2131231559;
    public static final int tt_video_ad_name = 2131231560;
    public static final int tt_video_ad_replay = 2131231561;
    public static final int tt_video_app_detail = 2131231562;
    public static final int tt_video_app_detail_layout = 2131231563;
    public static final int tt_video_app_name = 2131231564;
    public static final int tt_video_app_privacy = 2131231565;
    public static final int tt_video_back = 2131231566;
    public static final int tt_video_btn_ad_image_tv = 2131231567;
    public static final int tt_video_close = 2131231568;
    public static final int tt_video_current_time = 2131231569;
    public static final int tt_video_developer = 2131231570;
    public static final int tt_video_draw_layout_viewStub = 2131231571;
    public static final int tt_video_fullscreen_back = 2131231572;
    public static final int tt_video_loading_cover_image = 2131231573;
    public static final int tt_video_loading_progress = 2131231574;
    public static final int tt_video_loading_retry = 2131231575;
    public static final int tt_video_loading_retry_layout = 2131231576;
    public static final int tt_video_play = 2131231577;
    public static final int tt_video_progress = 2131231578;
    public static final int tt_video_retry = 2131231579;
    public static final int tt_video_retry_des = 2131231580;
    public static final int tt_video_reward_bar = 2131231581;
    public static final int tt_video_reward_container = 2131231582;
    public static final int tt_video_seekbar = 2131231583;
    public static final int tt_video_time_left_time = 2131231584;
    public static final int tt_video_time_play = 2131231585;
    public static final int tt_video_title = 2131231586;
    public static final int tt_video_top_layout = 2131231587;
    public static final int tt_video_top_title = 2131231588;
    public static final int tt_video_traffic_continue_play_btn = 2131231589;
    public static final int tt_video_traffic_continue_play_tv = 2131231590;
    public static final int tt_video_traffic_tip_layout = 2131231591;
    public static final int tt_video_traffic_tip_layout_viewStub = 2131231592;
    public static final int tt_video_traffic_tip_tv = 2131231593;
    /**
     * tv sorts after every tt_ name because v follows t. It takes 2131231594, directly after the
     * last value of the tt_ run.
     */
    public static final int tv = 2131231594;
    public static final int tv_app_detail = 2131231595;
    public static final int tv_app_developer = 2131231596;
    public static final int tv_app_name = 2131231597;
    public static final int tv_app_privacy = 2131231598;
    public static final int tv_app_version = 2131231599;
    public static final int tv_empty = 2131231600;
    public static final int tv_give_up = 2131231601;
    public static final int tv_listitem_ad_desc = 2131231602;
    public static final int tv_listitem_ad_source = 2131231603;
    public static final int tv_listitem_ad_title = 2131231604;
    public static final int tv_load_fail = 2131231605;
    public static final int tv_menu_name = 2131231606;
    public static final int tv_permission_description = 2131231607;
    public static final int tv_permission_title = 2131231608;
    public static final int tv_source_desc_layout = 2131231609;
    public static final int tv_tab_title = 2131231610;
    public static final int tv_title = 2131231611;
    /**
     * Values jump from 2131231611 to 2131231613 here, leaving 2131231612 unassigned between
     * tv_title and uniform.
     */
    public static final int uniform = 2131231613;
    public static final int up = 2131231615;
    public static final int update_time = 2131231616;
    public static final int video_btns_container = 2131231618;
    public static final int video_container = 2131231619;
    public static final int view_offset_helper = 2131231620;
    public static final int view_titlebar_bg = 2131231621;
    public static final int visible = 2131231622;
    public static final int web_frame = 2131231623;
    public static final int webview = 2131231624;
    public static final int wrap = 2131231626;
    /**
     * This is the highest value in the class, 2131231627. It sits 16252020 below Integer.MAX_VALUE
     * (2147483647), so every value here is a positive int and none wraps to a negative.
     */
    public static final int wrap_content = 2131231627;
}
