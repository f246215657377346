package bbc.mobile.news;

public final class R {

    public static final class anim {
        public static final int delay_fade_in = 2130968576;
        public static final int delay_fade_out = 2130968577;
        public static final int fade_in = 2130968578;
        public static final int fade_out = 2130968579;
        public static final int homepage_listitem_layout_anim = 2130968580;
    }

    public static final class array {
        public static final int entries_app_environments = 2131165184;
        public static final int entries_feed_environments = 2131165186;
        public static final int entries_region = 2131165188;
        public static final int entryvalues_app_environments = 2131165185;
        public static final int entryvalues_feed_environments = 2131165187;
        public static final int entryvalues_region = 2131165189;
        public static final int update_frequency_array_entires = 2131165190;
        public static final int update_frequency_array_values = 2131165191;
    }

    public static final class attr {
        public static final int backgroundColour = 2130771972;
        public static final int defaultScreen = 2130771968;
        public static final int nonSelectedColour = 2130771974;
        public static final int padding = 2130771971;
        public static final int pages = 2130771969;
        public static final int selectedColour = 2130771973;
        public static final int selectedPage = 2130771970;
        public static final int spacing = 2130771975;
    }

    public static final class bool {
        public static final int use_flash_if_possible = 2131361792;
    }

    public static final class color {
        public static final int article_bg = 2131230751;
        public static final int black = 2131230720;
        public static final int breaking_bg = 2131230741;
        public static final int breaking_focused = 2131230744;
        public static final int breaking_pressed = 2131230745;
        public static final int breaking_text = 2131230743;
        public static final int breaking_title = 2131230742;
        public static final int category_bar = 2131230747;
        public static final int category_bg = 2131230728;
        public static final int category_date = 2131230730;
        public static final int category_divider = 2131230734;
        public static final int category_name = 2131230729;
        public static final int category_text = 2131230748;
        public static final int darkgrey = 2131230723;
        public static final int divider_bg = 2131230753;
        public static final int gallery_item_focused = 2131230746;
        public static final int gray_background = 2131230724;
        public static final int grey = 2131230722;
        public static final int menu_default_bg = 2131230754;
        public static final int menu_selected_bg = 2131230755;
        public static final int menu_text_default = 2131230756;
        public static final int menu_text_selected = 2131230757;
        public static final int menu_text_selector = 2131230758;
        public static final int paging_nonselected = 2131230750;
        public static final int paging_selected = 2131230749;
        public static final int selected_red = 2131230726;
        public static final int thumbnail_text = 2131230733;
        public static final int thumbnail_text_bg = 2131230732;
        public static final int thumbnail_transparent_bg = 2131230735;
        public static final int ticker_bg = 2131230736;
        public static final int ticker_focused = 2131230737;
        public static final int ticker_latest = 2131230739;
        public static final int ticker_pressed = 2131230738;
        public static final int ticker_text = 2131230740;
        public static final int tint_background = 2131230725;
        public static final int title_bg = 2131230752;
        public static final int transparent = 2131230727;
        public static final int updated = 2131230731;
        public static final int white = 2131230721;
    }

    public static final class dimen {
        public static final int thumbnail_height = 2131296257;
        public static final int thumbnail_width = 2131296256;
    }

    public static final class drawable {
        public static final int add_more = 2130837504;
        public static final int add_more_dash_selector = 2130837505;
        public static final int add_more_focused = 2130837506;
        public static final int add_more_pressed = 2130837507;
        public static final int add_more_selector = 2130837508;
        public static final int bbcplaceholder = 2130837509;
        public static final int breakingbar_background_selector = 2130837510;
        public static final int breakingbar_focused_drawable = 2130837511;
        public static final int breakingbar_pressed_drawable = 2130837512;
        public static final int btn_check = 2130837513;
        public static final int btn_check_buttonless_off = 2130837514;
        public static final int btn_check_buttonless_on = 2130837515;
        public static final int btn_check_label_background = 2130837516;
        public static final int btn_check_off = 2130837517;
        public static final int btn_check_off_disable = 2130837518;
        public static final int btn_check_off_disable_focused = 2130837519;
        public static final int btn_check_off_pressed = 2130837520;
        public static final int btn_check_off_selected = 2130837521;
        public static final int btn_check_on = 2130837522;
        public static final int btn_check_on_disable = 2130837523;
        public static final int btn_check_on_disable_focused = 2130837524;
        public static final int btn_check_on_pressed = 2130837525;
        public static final int btn_check_on_selected = 2130837526;
        public static final int dashboard_button_selector = 2130837527;
        public static final int decreasetext_toolbar_selector = 2130837528;
        public static final int dialog_background = 2130837529;
        public static final int dialog_box_bg = 2130837530;
        public static final int edit_button_selector = 2130837531;
        public static final int edit_feeds_background_selector = 2130837532;
        public static final int gallery_item_selector = 2130837533;
        public static final int gallery_selected_drawable = 2130837534;
        public static final int grey_gradient = 2130837535;
        public static final int hd_header_bg = 2130837536;
        public static final int header_backrepeat = 2130837537;
        public static final int header_bg = 2130837538;
        public static final int ic_menu_help = 2130837539;
        public static final int ic_menu_privacy = 2130837540;
        public static final int ic_menu_refresh = 2130837541;
        public static final int ic_menu_send_image = 2130837542;
        public static final int ic_menu_send_story = 2130837543;
        public static final int ic_menu_settings = 2130837544;
        public static final int ic_menu_terms = 2130837545;
        public static final int icon = 2130837546;
        public static final int icon_addmore_default = 2130837547;
        public static final int icon_addmore_pressed = 2130837548;
        public static final int icon_breaking_link = 2130837549;
        public static final int icon_browser_toolbar_default = 2130837550;
        public static final int icon_browser_toolbar_selected = 2130837551;
        public static final int icon_dashboard_default = 2130837552;
        public static final int icon_dashboard_focused = 2130837553;
        public static final int icon_dashboard_pressed = 2130837554;
        public static final int icon_dashboard_selected = 2130837555;
        public static final int icon_decreasetext_toolbar_default = 2130837556;
        public static final int icon_decreasetext_toolbar_limit = 2130837557;
        public static final int icon_decreasetext_toolbar_pressed = 2130837558;
        public static final int icon_decreasetext_toolbar_selected = 2130837559;
        public static final int icon_edit_default = 2130837560;
        public static final int icon_edit_focused = 2130837561;
        public static final int icon_edit_pressed = 2130837562;
        public static final int icon_edit_selected = 2130837563;
        public static final int icon_header_bar_background = 2130837564;
        public static final int icon_header_bar_news_logo = 2130837565;
        public static final int icon_increasetext_toolbar_default = 2130837566;
        public static final int icon_increasetext_toolbar_limit = 2130837567;
        public static final int icon_increasetext_toolbar_pressed = 2130837568;
        public static final int icon_increasetext_toolbar_selected = 2130837569;
        public static final int icon_live_default = 2130837570;
        public static final int icon_live_focused = 2130837571;
        public static final int icon_live_pressed = 2130837572;
        public static final int icon_live_selected = 2130837573;
        public static final int icon_logo_default = 2130837574;
        public static final int icon_logo_focused = 2130837575;
        public static final int icon_logo_pressed = 2130837576;
        public static final int icon_logo_selected = 2130837577;
        public static final int icon_news_logo = 2130837578;
        public static final int icon_playaudio_default = 2130837579;
        public static final int icon_playaudio_selected = 2130837580;
        public static final int icon_playvideo_default = 2130837581;
        public static final int icon_playvideo_selected = 2130837582;
        public static final int icon_refresh_default = 2130837583;
        public static final int icon_refresh_disabled = 2130837584;
        public static final int icon_refresh_focused = 2130837585;
        public static final int icon_refresh_pressed = 2130837586;
        public static final int icon_refresh_selected = 2130837587;
        public static final int icon_share = 2130837588;
        public static final int icon_share_longclick_default = 2130837589;
        public static final int icon_share_longclick_selected = 2130837590;
        public static final int icon_share_toolbar_default = 2130837591;
        public static final int icon_share_toolbar_pressed = 2130837592;
        public static final int icon_share_toolbar_selected = 2130837593;
        public static final int icon_ticker_link = 2130837594;
        public static final int icon_viewarticle_longclick_default = 2130837595;
        public static final int icon_viewarticle_longclick_selected = 2130837596;
        public static final int icon_viewbrowser_longclick_default = 2130837597;
        public static final int icon_viewbrowser_longclick_selected = 2130837598;
        public static final int increasetext_toolbar_selector = 2130837599;
        public static final int live_button_selector = 2130837600;
        public static final int loading_fail = 2130837601;
        public static final int menu_item_selector = 2130837602;
        public static final int news_logo_selector = 2130837603;
        public static final int personalisation_button_selector = 2130837604;
        public static final int personalisation_list_selector = 2130837605;
        public static final int playaudio_selector = 2130837606;
        public static final int playvideo_selector = 2130837607;
        public static final int plus_sign = 2130837608;
        public static final int popup_top_dark = 2130837609;
        public static final int refresh_button_selector = 2130837610;
        public static final int reverse_grey_gradient = 2130837611;
        public static final int scrollbar_handle_horizontal = 2130837612;
        public static final int scrollbar_handle_vertical = 2130837613;
        public static final int scrollbar_track_bg = 2130837614;
        public static final int share_longclick_selector = 2130837615;
        public static final int share_toolbar_selector = 2130837616;
        public static final int stat_sys_download_anim0 = 2130837617;
        public static final int thumbnail_placeholder = 2130837618;
        public static final int tickerbar_background_selector = 2130837619;
        public static final int tickerbar_focused_drawable = 2130837620;
        public static final int tickerbar_pressed_drawable = 2130837621;
        public static final int viewarticle_longclick_selector = 2130837622;
        public static final int widget_background = 2130837623;
        public static final int widget_header_background = 2130837624;
        public static final int widget_home_button = 2130837625;
        public static final int widget_live_button = 2130837626;
    }

    public static final class id {
        public static final int articleContainer = 2131558403;
        public static final int articleGallery = 2131558423;
        public static final int articleTitleId = 2131558437;
        public static final int articleWebView = 2131558410;
        public static final int bannerViewPlaceHolder = 2131558405;
        public static final int banner_view = 2131558400;
        public static final int biggerText_button = 2131558408;
        public static final int cancel = 2131558430;
        public static final int categoryBar = 2131558402;
        public static final int categoryDate = 2131558426;
        public static final int categoryListView = 2131558448;
        public static final int categoryName = 2131558419;
        public static final int categorySpinner = 2131558422;
        public static final int categoryTitle = 2131558427;
        public static final int copyright = 2131558433;
        public static final int dashboard_button = 2131558444;
        public static final int debug_text = 2131558459;
        public static final int description = 2131558413;
        public static final int development = 2131558474;
        public static final int divider = 2131558415;
        public static final int edit_button = 2131558442;
        public static final int emptyView = 2131558449;
        public static final int feedEnabledCheckBox = 2131558435;
        public static final int feedFailedIcon = 2131558421;
        public static final int feedFailedText = 2131558424;
        public static final int feedReloadButton = 2131558420;
        public static final int feedTitleTextView = 2131558434;
        public static final int feed_test = 2131558454;
        public static final int galleryItemView = 2131558436;
        public static final int headerBar = 2131558401;
        public static final int headline_left = 2131558452;
        public static final int headline_right = 2131558473;
        public static final int help = 2131558475;
        public static final int home_button = 2131558468;
        public static final int home_screen_layout = 2131558446;
        public static final int item_image_left = 2131558451;
        public static final int item_image_right = 2131558472;
        public static final int item_left = 2131558450;
        public static final int item_right = 2131558471;
        public static final int items = 2131558416;
        public static final int launch_article = 2131558455;
        public static final int launch_video = 2131558456;
        public static final int list_edit_button = 2131558453;
        public static final int live_button = 2131558443;
        public static final int load_homescreen = 2131558458;
        public static final int message = 2131558429;
        public static final int news_icon = 2131558460;
        public static final int news_logo = 2131558438;
        public static final int news_progress = 2131558462;
        public static final int news_title = 2131558461;
        public static final int ok = 2131558431;
        public static final int pagingControl = 2131558428;
        public static final int personalisationListView = 2131558463;
        public static final int personlisationOkButton = 2131558464;
        public static final int privacy = 2131558476;
        public static final int privacyCheckbox = 2131558465;
        public static final int redraw_button = 2131558445;
        public static final int refresh_button = 2131558439;
        public static final int refresh_spinner = 2131558441;
        public static final int refresh_spinner_background = 2131558440;
        public static final int share = 2131558412;
        public static final int share_article = 2131558457;
        public static final int share_button = 2131558407;
        public static final int smallerText_button = 2131558409;
        public static final int tandc = 2131558477;
        public static final int ticker = 2131558447;
        public static final int ticker_link = 2131558418;
        public static final int ticker_text = 2131558417;
        public static final int title = 2131558414;
        public static final int toolbar = 2131558406;
        public static final int topStoriesView = 2131558425;
        public static final int video_view = 2131558467;
        public static final int view = 2131558432;
        public static final int webView = 2131558466;
        public static final int webview_test_text = 2131558411;
        public static final int widget_content = 2131558470;
        public static final int widget_pagination = 2131558469;
        public static final int workspace = 2131558404;
    }

    public static final class layout {
        public static final int advert_layout = 2130903040;
        public static final int article_activity_layout = 2130903041;
        public static final int article_webview_layout = 2130903042;
        public static final int av_dialog_audio_item = 2130903043;
        public static final int av_dialog_container = 2130903044;
        public static final int av_dialog_video_item = 2130903045;
        public static final int banner_placeholder_layout = 2130903046;
        public static final int breaking_news_bar = 2130903047;
        public static final int category_view_layout = 2130903048;
        public static final int category_view_topstories_layout = 2130903049;
        public static final int categorybar = 2130903050;
        public static final int connection_dialog = 2130903051;
        public static final int context_menu = 2130903052;
        public static final int copyright = 2130903053;
        public static final int debug_dialog_heap_layout = 2130903054;
        public static final int feed_view_layout = 2130903055;
        public static final int gallery_item_layout = 2130903056;
        public static final int headerbar = 2130903057;
        public static final int home_screen_layout = 2130903058;
        public static final int homepage_gallery_item = 2130903059;
        public static final int list_edit_view = 2130903060;
        public static final int main = 2130903061;
        public static final int notify_complete_layout = 2130903062;
        public static final int notify_progress_layout = 2130903063;
        public static final int personalisation_activity_layout = 2130903064;
        public static final int privacy_screen_layout = 2130903065;
        public static final int remote_info_view_screen_layout = 2130903066;
        public static final int tickerbar = 2130903067;
        public static final int video = 2130903068;
        public static final int widget = 2130903069;
        public static final int widget_body = 2130903070;
        public static final int widget_gallery_fade_in = 2130903071;
        public static final int widget_gallery_fade_out = 2130903072;
    }

    public static final class menu {
        public static final int options_menu = 2131492864;
    }

    public static final class string {
        public static final int add_flagpole_url = 2131099680;
        public static final int app_id = 2131099711;
        public static final int app_name = 2131099650;
        public static final int bbc_news_channel = 2131099678;
        public static final int bbc_news_update_service_label = 2131099686;
        public static final int bbc_world_service = 2131099679;
        public static final int bootstrap_int_uk_url = 2131099655;
        public static final int bootstrap_int_ww_url = 2131099657;
        public static final int bootstrap_live_uk_url = 2131099676;
        public static final int bootstrap_live_ww_url = 2131099677;
        public static final int bootstrap_test_uk_url = 2131099656;
        public static final int bootstrap_test_ww_url = 2131099658;
        public static final int cannot_refresh_general_error = 2131099684;
        public static final int cannot_refresh_no_connection = 2131099682;
        public static final int cannot_start_no_connection = 2131099683;
        public static final int device_type = 2131099659;
        public static final int feed_failed_notice = 2131099685;
        public static final int gmt_zone_offset = 2131099649;
        public static final int help = 2131099666;
        public static final int highweb_privacy_url = 2131099670;
        public static final int highweb_terms_url = 2131099671;
        public static final int icon_play_button = 2131099660;
        public static final int images_int_url = 2131099651;
        public static final int images_live_url = 2131099674;
        public static final int images_test_url = 2131099652;
        public static final int moira_device_name = 2131099661;
        public static final int moira_flash_device_name = 2131099662;
        public static final int moira_nonflash_device_name = 2131099663;
        public static final int no_connection = 2131099681;
        public static final int notify_news_updated = 2131099687;
        public static final int notify_news_updating = 2131099688;
        public static final int ok = 2131099672;
        public static final int pref_default_value_app_enviroment = 2131099706;
        public static final int pref_default_value_feed_enviroment = 2131099707;
        public static final int pref_dialog_title_update_frequency = 2131099695;
        public static final int pref_key_alarm_time_hours = 2131099701;
        public static final int pref_key_alarm_time_millis = 2131099703;
        public static final int pref_key_alarm_time_minutes = 2131099702;
        public static final int pref_key_app_enviroment = 2131099705;
        public static final int pref_key_feed_enviroment = 2131099704;
        public static final int pref_key_last_update = 2131099692;
        public static final int pref_key_sound_notifications = 2131099698;
        public static final int pref_key_update_frequency = 2131099690;
        public static final int pref_key_update_notifications = 2131099691;
        public static final int pref_key_updates_enabled = 2131099710;
        public static final int pref_summary_share_stats = 2131099689;
        public static final int pref_summary_update_frequency = 2131099694;
        public static final int pref_summary_update_notifications = 2131099697;
        public static final int pref_summary_update_sound = 2131099700;
        public static final int pref_summary_updates_enabled = 2131099709;
        public static final int pref_title_update_frequency = 2131099693;
        public static final int pref_title_update_notifications = 2131099696;
        public static final int pref_title_update_sound = 2131099699;
        public static final int pref_title_updates_enabled = 2131099708;
        public static final int privacy = 2131099667;
        public static final int send_image = 2131099665;
        public static final int send_story = 2131099664;
        public static final int settings = 2131099669;
        public static final int share_statistics = 2131099673;
        public static final int tandc = 2131099668;
        public static final int updated_text = 2131099648;
        public static final int use_test_servers = 2131099712;
        public static final int video_int_url = 2131099653;
        public static final int video_live_url = 2131099675;
        public static final int video_test_url = 2131099654;
    }

    public static final class style {
        public static final int breakingText = 2131427331;
        public static final int breakingTitle = 2131427330;
        public static final int checkbox = 2131427334;
        public static final int contextMenu = 2131427333;
        public static final int dialogStyle = 2131427332;
        public static final int scrollbar = 2131427335;
        public static final int tickerLatest = 2131427328;
        public static final int tickerText = 2131427329;
    }

    public static final class styleable {
        public static final int[] ArticleWorkspace = {2130771968};
        public static final int ArticleWorkspace_defaultScreen = 0;
        public static final int[] LeftAlignedGallery = {2130771975};
        public static final int LeftAlignedGallery_spacing = 0;
        public static final int[] PagingControlView = {2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974};
        public static final int PagingControlView_backgroundColour = 3;
        public static final int PagingControlView_nonSelectedColour = 5;
        public static final int PagingControlView_padding = 2;
        public static final int PagingControlView_pages = 0;
        public static final int PagingControlView_selectedColour = 4;
        public static final int PagingControlView_selectedPage = 1;
    }

    public static final class xml {
        public static final int preferences = 2131034112;
        public static final int widget_provider = 2131034113;
    }
}
