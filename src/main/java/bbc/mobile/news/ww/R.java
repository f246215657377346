package bbc.mobile.news.ww;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        /** Fade in animation
         */
        public static final int delay_fade_in=0x7f040000;
        /** Fade out animation
         */
        public static final int delay_fade_out=0x7f040001;
        public static final int fade_in=0x7f040002;
        public static final int fade_out=0x7f040003;
        /** Layout animation for the list of home page items
         */
        public static final int homepage_listitem_layout_anim=0x7f040004;
    }
    public static final class array {
        public static final int entries_app_environments=0x7f070000;
        public static final int entries_feed_environments=0x7f070002;
        public static final int entries_region=0x7f070004;
        public static final int entryvalues_app_environments=0x7f070001;
        public static final int entryvalues_feed_environments=0x7f070003;
        public static final int entryvalues_region=0x7f070005;
        public static final int update_frequency_array_entires=0x7f070006;
        public static final int update_frequency_array_values=0x7f070007;
    }
    public static final class attr {
        public static final int backgroundColour=0x7f010004;
        public static final int defaultScreen=0x7f010000;
        public static final int nonSelectedColour=0x7f010006;
        public static final int padding=0x7f010003;
        public static final int pages=0x7f010001;
        public static final int selectedColour=0x7f010005;
        public static final int selectedPage=0x7f010002;
        public static final int spacing=0x7f010007;
    }
    public static final class bool {
        public static final int use_flash_if_possible=0x7f0a0000;
    }
    public static final class color {
        /** Color for article activity background
         */
        public static final int article_bg=0x7f08001f;
        public static final int black=0x7f080000;
        /** Color for breaking news bar background
         */
        public static final int breaking_bg=0x7f080015;
        /** Color for focused breaking item
         */
        public static final int breaking_focused=0x7f080018;
        /** Color for pressed breaking item
         */
        public static final int breaking_pressed=0x7f080019;
        /** Colour for breaking news text
         */
        public static final int breaking_text=0x7f080017;
        /** Colour for breaking news StoryTitle text
         */
        public static final int breaking_title=0x7f080016;
        /** Colour for category tab bar
         */
        public static final int category_bar=0x7f08001b;
        /** Colour for category tab background
         */
        public static final int category_bg=0x7f080008;
        /** Colour for category tab Date text
         */
        public static final int category_date=0x7f08000a;
        /** Color for item divider
         */
        public static final int category_divider=0x7f08000e;
        /** Colour for category tab Name text
         */
        public static final int category_name=0x7f080009;
        public static final int category_text=0x7f08001c;
        /** Standard dark grey
         */
        public static final int darkgrey=0x7f080003;
        /** Color for item divider
         */
        public static final int divider_bg=0x7f080021;
        /** Colour for focused gallery items
         */
        public static final int gallery_item_focused=0x7f08001a;
        public static final int gray_background=0x7f080004;
        /** Standard medium grey
         */
        public static final int grey=0x7f080002;
        public static final int menu_default_bg=0x7f080022;
        public static final int menu_selected_bg=0x7f080023;
        public static final int menu_text_default=0x7f080024;
        public static final int menu_text_selected=0x7f080025;
        public static final int menu_text_selector=0x7f080026;
        /** Colour for the paging control when not selected
         */
        public static final int paging_nonselected=0x7f08001e;
        /** Colour for the paging control when selected
         */
        public static final int paging_selected=0x7f08001d;
        /** Alternative red for text selection
         */
        public static final int selected_red=0x7f080006;
        /** Color for item text
         */
        public static final int thumbnail_text=0x7f08000d;
        /** Color for thumbnail text background
         */
        public static final int thumbnail_text_bg=0x7f08000c;
        public static final int thumbnail_transparent_bg=0x7f08000f;
        public static final int ticker_bg=0x7f080010;
        public static final int ticker_focused=0x7f080011;
        public static final int ticker_latest=0x7f080013;
        public static final int ticker_pressed=0x7f080012;
        public static final int ticker_text=0x7f080014;
        public static final int tint_background=0x7f080005;
        /** Color for article activity title bar
         */
        public static final int title_bg=0x7f080020;
        public static final int transparent=0x7f080007;
        public static final int updated=0x7f08000b;
        /** Standard white
         */
        public static final int white=0x7f080001;
    }
    public static final class dimen {
        /** Height of thumbnail
         */
        public static final int thumbnail_height=0x7f090001;
        /** Width of thumbnail
         */
        public static final int thumbnail_width=0x7f090000;
    }
    public static final class drawable {
        public static final int add_more=0x7f020000;
        public static final int add_more_dash_selector=0x7f020001;
        public static final int add_more_focused=0x7f020002;
        public static final int add_more_pressed=0x7f020003;
        public static final int add_more_selector=0x7f020004;
        public static final int bbcplaceholder=0x7f020005;
        public static final int breakingbar_background_selector=0x7f020006;
        public static final int breakingbar_focused_drawable=0x7f020007;
        public static final int breakingbar_pressed_drawable=0x7f020008;
        public static final int btn_check=0x7f020009;
        public static final int btn_check_buttonless_off=0x7f02000a;
        public static final int btn_check_buttonless_on=0x7f02000b;
        public static final int btn_check_label_background=0x7f02000c;
        public static final int btn_check_off=0x7f02000d;
        public static final int btn_check_off_disable=0x7f02000e;
        public static final int btn_check_off_disable_focused=0x7f02000f;
        public static final int btn_check_off_pressed=0x7f020010;
        public static final int btn_check_off_selected=0x7f020011;
        public static final int btn_check_on=0x7f020012;
        public static final int btn_check_on_disable=0x7f020013;
        public static final int btn_check_on_disable_focused=0x7f020014;
        public static final int btn_check_on_pressed=0x7f020015;
        public static final int btn_check_on_selected=0x7f020016;
        public static final int dashboard_button_selector=0x7f020017;
        public static final int decreasetext_toolbar_selector=0x7f020018;
        public static final int dialog_background=0x7f020019;
        public static final int dialog_box_bg=0x7f02001a;
        public static final int edit_button_selector=0x7f02001b;
        public static final int edit_feeds_background_selector=0x7f02001c;
        /** Drawable for category gallery items
         */
        public static final int gallery_item_selector=0x7f02001d;
        public static final int gallery_selected_drawable=0x7f02001e;
        public static final int grey_gradient=0x7f02001f;
        public static final int hd_header_bg=0x7f020020;
        public static final int header_backrepeat=0x7f020021;
        public static final int header_bg=0x7f020022;
        public static final int ic_menu_help=0x7f020023;
        public static final int ic_menu_privacy=0x7f020024;
        public static final int ic_menu_refresh=0x7f020025;
        public static final int ic_menu_send_image=0x7f020026;
        public static final int ic_menu_send_story=0x7f020027;
        public static final int ic_menu_settings=0x7f020028;
        public static final int ic_menu_terms=0x7f020029;
        public static final int icon=0x7f02002a;
        public static final int icon_addmore_default=0x7f02002b;
        public static final int icon_addmore_pressed=0x7f02002c;
        public static final int icon_breaking_link=0x7f02002d;
        public static final int icon_browser_toolbar_default=0x7f02002e;
        public static final int icon_browser_toolbar_selected=0x7f02002f;
        public static final int icon_dashboard_default=0x7f020030;
        public static final int icon_dashboard_focused=0x7f020031;
        public static final int icon_dashboard_pressed=0x7f020032;
        public static final int icon_dashboard_selected=0x7f020033;
        public static final int icon_decreasetext_toolbar_default=0x7f020034;
        public static final int icon_decreasetext_toolbar_limit=0x7f020035;
        public static final int icon_decreasetext_toolbar_pressed=0x7f020036;
        public static final int icon_decreasetext_toolbar_selected=0x7f020037;
        public static final int icon_edit_default=0x7f020038;
        public static final int icon_edit_focused=0x7f020039;
        public static final int icon_edit_pressed=0x7f02003a;
        public static final int icon_edit_selected=0x7f02003b;
        public static final int icon_header_bar_background=0x7f02003c;
        public static final int icon_header_bar_news_logo=0x7f02003d;
        public static final int icon_increasetext_toolbar_default=0x7f02003e;
        public static final int icon_increasetext_toolbar_limit=0x7f02003f;
        public static final int icon_increasetext_toolbar_pressed=0x7f020040;
        public static final int icon_increasetext_toolbar_selected=0x7f020041;
        public static final int icon_live_default=0x7f020042;
        public static final int icon_live_focused=0x7f020043;
        public static final int icon_live_pressed=0x7f020044;
        public static final int icon_live_selected=0x7f020045;
        public static final int icon_logo_default=0x7f020046;
        public static final int icon_logo_focused=0x7f020047;
        public static final int icon_logo_pressed=0x7f020048;
        public static final int icon_logo_selected=0x7f020049;
        public static final int icon_news_logo=0x7f02004a;
        public static final int icon_playaudio_default=0x7f02004b;
        public static final int icon_playaudio_selected=0x7f02004c;
        public static final int icon_playvideo_default=0x7f02004d;
        public static final int icon_playvideo_selected=0x7f02004e;
        public static final int icon_refresh_default=0x7f02004f;
        public static final int icon_refresh_disabled=0x7f020050;
        public static final int icon_refresh_focused=0x7f020051;
        public static final int icon_refresh_pressed=0x7f020052;
        public static final int icon_refresh_selected=0x7f020053;
        public static final int icon_share=0x7f020054;
        public static final int icon_share_longclick_default=0x7f020055;
        public static final int icon_share_longclick_selected=0x7f020056;
        public static final int icon_share_toolbar_default=0x7f020057;
        public static final int icon_share_toolbar_pressed=0x7f020058;
        public static final int icon_share_toolbar_selected=0x7f020059;
        public static final int icon_ticker_link=0x7f02005a;
        public static final int icon_viewarticle_longclick_default=0x7f02005b;
        public static final int icon_viewarticle_longclick_selected=0x7f02005c;
        public static final int icon_viewbrowser_longclick_default=0x7f02005d;
        public static final int icon_viewbrowser_longclick_selected=0x7f02005e;
        public static final int increasetext_toolbar_selector=0x7f02005f;
        public static final int live_button_selector=0x7f020060;
        public static final int loading_fail=0x7f020061;
        public static final int menu_item_selector=0x7f020062;
        public static final int news_logo_selector=0x7f020063;
        public static final int personalisation_button_selector=0x7f020064;
        public static final int personalisation_list_selector=0x7f020065;
        public static final int playaudio_selector=0x7f020066;
        public static final int playvideo_selector=0x7f020067;
        public static final int plus_sign=0x7f020068;
        public static final int popup_top_dark=0x7f020069;
        public static final int refresh_button_selector=0x7f02006a;
        public static final int reverse_grey_gradient=0x7f02006b;
        public static final int scrollbar_handle_horizontal=0x7f02006c;
        public static final int scrollbar_handle_vertical=0x7f02006d;
        public static final int scrollbar_track_bg=0x7f02006e;
        public static final int share_longclick_selector=0x7f02006f;
        public static final int share_toolbar_selector=0x7f020070;
        public static final int stat_sys_download_anim0=0x7f020071;
        public static final int thumbnail_placeholder=0x7f020072;
        public static final int tickerbar_background_selector=0x7f020073;
        public static final int tickerbar_focused_drawable=0x7f020074;
        public static final int tickerbar_pressed_drawable=0x7f020075;
        public static final int viewarticle_longclick_selector=0x7f020076;
        public static final int widget_background=0x7f020077;
        public static final int widget_header_background=0x7f020078;
        public static final int widget_home_button=0x7f020079;
        public static final int widget_live_button=0x7f02007a;
    }
    public static final class id {
        public static final int articleContainer=0x7f0d0003;
        public static final int articleGallery=0x7f0d0017;
        public static final int articleTitleId=0x7f0d0025;
        public static final int articleWebView=0x7f0d000a;
        public static final int bannerViewPlaceHolder=0x7f0d0005;
        public static final int banner_view=0x7f0d0000;
        public static final int biggerText_button=0x7f0d0008;
        public static final int cancel=0x7f0d001e;
        public static final int categoryBar=0x7f0d0002;
        public static final int categoryDate=0x7f0d001a;
        public static final int categoryListView=0x7f0d0030;
        public static final int categoryName=0x7f0d0013;
        public static final int categorySpinner=0x7f0d0016;
        public static final int categoryTitle=0x7f0d001b;
        public static final int copyright=0x7f0d0021;
        public static final int dashboard_button=0x7f0d002c;
        public static final int debug_text=0x7f0d003b;
        public static final int description=0x7f0d000d;
        public static final int development=0x7f0d004a;
        public static final int divider=0x7f0d000f;
        public static final int edit_button=0x7f0d002a;
        public static final int emptyView=0x7f0d0031;
        public static final int feedEnabledCheckBox=0x7f0d0023;
        public static final int feedFailedIcon=0x7f0d0015;
        public static final int feedFailedText=0x7f0d0018;
        public static final int feedReloadButton=0x7f0d0014;
        public static final int feedTitleTextView=0x7f0d0022;
        public static final int feed_test=0x7f0d0036;
        public static final int galleryItemView=0x7f0d0024;
        public static final int headerBar=0x7f0d0001;
        public static final int headline_left=0x7f0d0034;
        public static final int headline_right=0x7f0d0049;
        public static final int help=0x7f0d004b;
        public static final int home_button=0x7f0d0044;
        public static final int home_screen_layout=0x7f0d002e;
        public static final int item_image_left=0x7f0d0033;
        public static final int item_image_right=0x7f0d0048;
        public static final int item_left=0x7f0d0032;
        public static final int item_right=0x7f0d0047;
        public static final int items=0x7f0d0010;
        public static final int launch_article=0x7f0d0037;
        public static final int launch_video=0x7f0d0038;
        public static final int list_edit_button=0x7f0d0035;
        public static final int live_button=0x7f0d002b;
        public static final int load_homescreen=0x7f0d003a;
        public static final int message=0x7f0d001d;
        public static final int news_icon=0x7f0d003c;
        public static final int news_logo=0x7f0d0026;
        public static final int news_progress=0x7f0d003e;
        public static final int news_title=0x7f0d003d;
        public static final int ok=0x7f0d001f;
        public static final int pagingControl=0x7f0d001c;
        public static final int personalisationListView=0x7f0d003f;
        public static final int personlisationOkButton=0x7f0d0040;
        public static final int privacy=0x7f0d004c;
        public static final int privacyCheckbox=0x7f0d0041;
        public static final int redraw_button=0x7f0d002d;
        public static final int refresh_button=0x7f0d0027;
        public static final int refresh_spinner=0x7f0d0029;
        public static final int refresh_spinner_background=0x7f0d0028;
        public static final int share=0x7f0d000c;
        public static final int share_article=0x7f0d0039;
        public static final int share_button=0x7f0d0007;
        public static final int smallerText_button=0x7f0d0009;
        public static final int tandc=0x7f0d004d;
        public static final int ticker=0x7f0d002f;
        public static final int ticker_link=0x7f0d0012;
        public static final int ticker_text=0x7f0d0011;
        public static final int title=0x7f0d000e;
        public static final int toolbar=0x7f0d0006;
        public static final int topStoriesView=0x7f0d0019;
        public static final int video_view=0x7f0d0043;
        public static final int view=0x7f0d0020;
        public static final int webView=0x7f0d0042;
        public static final int webview_test_text=0x7f0d000b;
        public static final int widget_content=0x7f0d0046;
        public static final int widget_pagination=0x7f0d0045;
        public static final int workspace=0x7f0d0004;
    }
    public static final class layout {
        /** Advertisement layout
         */
        public static final int advert_layout=0x7f030000;
        /** Main layout for the Article activity
         */
        public static final int article_activity_layout=0x7f030001;
        /** WebView layout
         */
        public static final int article_webview_layout=0x7f030002;
        public static final int av_dialog_audio_item=0x7f030003;
        public static final int av_dialog_container=0x7f030004;
        public static final int av_dialog_video_item=0x7f030005;
        /** Placeholder layout
         */
        public static final int banner_placeholder_layout=0x7f030006;
        /** Breaking news bar layout
         */
        public static final int breaking_news_bar=0x7f030007;
        public static final int category_view_layout=0x7f030008;
        public static final int category_view_topstories_layout=0x7f030009;
        /** Category bar layout
         */
        public static final int categorybar=0x7f03000a;
        public static final int connection_dialog=0x7f03000b;
        public static final int context_menu=0x7f03000c;
        public static final int copyright=0x7f03000d;
        public static final int debug_dialog_heap_layout=0x7f03000e;
        public static final int feed_view_layout=0x7f03000f;
        public static final int gallery_item_layout=0x7f030010;
        /** Header bar layout
         */
        public static final int headerbar=0x7f030011;
        public static final int home_screen_layout=0x7f030012;
        /** Layout for the homepage gallery items
         */
        public static final int homepage_gallery_item=0x7f030013;
        public static final int list_edit_view=0x7f030014;
        public static final int main=0x7f030015;
        public static final int notify_complete_layout=0x7f030016;
        public static final int notify_progress_layout=0x7f030017;
        public static final int personalisation_activity_layout=0x7f030018;
        public static final int privacy_screen_layout=0x7f030019;
        public static final int remote_info_view_screen_layout=0x7f03001a;
        /** Ticker layout
         */
        public static final int tickerbar=0x7f03001b;
        public static final int video=0x7f03001c;
        public static final int widget=0x7f03001d;
        public static final int widget_body=0x7f03001e;
        public static final int widget_gallery_fade_in=0x7f03001f;
        public static final int widget_gallery_fade_out=0x7f030020;
    }
    public static final class menu {
        public static final int options_menu=0x7f0c0000;
    }
    public static final class string {
        /** URL to add new flagpole
         */
        public static final int add_flagpole_url=0x7f060020;
        public static final int app_id=0x7f06003f;
        public static final int app_name=0x7f060002;
        public static final int bbc_news_channel=0x7f06001e;
        public static final int bbc_news_update_service_label=0x7f060026;
        public static final int bbc_world_service=0x7f06001f;
        /** Bootstrap URLs
         */
        public static final int bootstrap_int_uk_url=0x7f060007;
        public static final int bootstrap_int_ww_url=0x7f060009;
        public static final int bootstrap_live_uk_url=0x7f06001c;
        public static final int bootstrap_live_ww_url=0x7f06001d;
        public static final int bootstrap_test_uk_url=0x7f060008;
        public static final int bootstrap_test_ww_url=0x7f06000a;
        public static final int cannot_refresh_general_error=0x7f060024;
        public static final int cannot_refresh_no_connection=0x7f060022;
        public static final int cannot_start_no_connection=0x7f060023;
        /** Device type
         */
        public static final int device_type=0x7f06000b;
        public static final int feed_failed_notice=0x7f060025;
        public static final int help=0x7f060012;
        public static final int highweb_privacy_url=0x7f060016;
        public static final int highweb_terms_url=0x7f060017;
        public static final int icon_play_button=0x7f06000c;
        /** MOIRA device name
         */
        public static final int moira_device_name=0x7f06000d;
        public static final int moira_flash_device_name=0x7f06000e;
        public static final int moira_nonflash_device_name=0x7f06000f;
        public static final int no_connection=0x7f060021;
        public static final int notify_news_updated=0x7f060027;
        public static final int notify_news_updating=0x7f060028;
        public static final int ok=0x7f060018;
        public static final int settings=0x7f060015;
        /** Endpoints for image servers
         */
        public static final int images_int_url=0x7f060003;
        public static final int images_live_url=0x7f06001a;
        public static final int images_test_url=0x7f060004;
        public static final int pref_default_value_app_enviroment=0x7f06003a;
        public static final int pref_default_value_feed_enviroment=0x7f06003b;
        public static final int pref_dialog_title_update_frequency=0x7f06002f;
        public static final int pref_key_alarm_time_hours=0x7f060035;
        public static final int pref_key_alarm_time_millis=0x7f060037;
        public static final int pref_key_alarm_time_minutes=0x7f060036;
        public static final int pref_key_app_enviroment=0x7f060039;
        public static final int pref_key_feed_enviroment=0x7f060038;
        public static final int pref_key_last_update=0x7f06002c;
        public static final int pref_key_sound_notifications=0x7f060032;
        public static final int pref_key_update_frequency=0x7f06002a;
        public static final int pref_key_update_notifications=0x7f06002b;
        public static final int pref_key_updates_enabled=0x7f06003e;
        public static final int pref_summary_share_stats=0x7f060029;
        public static final int pref_summary_update_frequency=0x7f06002e;
        public static final int pref_summary_update_notifications=0x7f060031;
        public static final int pref_summary_update_sound=0x7f060034;
        public static final int pref_summary_updates_enabled=0x7f06003d;
        public static final int pref_title_update_frequency=0x7f06002d;
        public static final int pref_title_update_notifications=0x7f060030;
        public static final int pref_title_update_sound=0x7f060033;
        public static final int pref_title_updates_enabled=0x7f06003c;
        public static final int privacy=0x7f060013;
        /** Menu items
         */
        public static final int send_image=0x7f060011;
        public static final int send_story=0x7f060010;
        public static final int share_statistics=0x7f060019;
        public static final int tandc=0x7f060014;
        public static final int updated_text=0x7f060000;
        public static final int use_test_servers=0x7f060040;
        /** Endpoints for video servers
         */
        public static final int video_int_url=0x7f060005;
        public static final int video_live_url=0x7f06001b;
        public static final int video_test_url=0x7f060006;
        /** Time zone offset
         */
        public static final int gmt_zone_offset=0x7f060001;
    }
    public static final class style {
        public static final int breakingText=0x7f0b0003;
        public static final int breakingTitle=0x7f0b0002;
        public static final int checkbox=0x7f0b0006;
        public static final int contextMenu=0x7f0b0005;
        public static final int dialogStyle=0x7f0b0004;
        public static final int scrollbar=0x7f0b0007;
        public static final int tickerLatest=0x7f0b0000;
        public static final int tickerText=0x7f0b0001;
    }
    public static final class styleable {
        /** Attributes used with ArticleWorkspace.
         */
        public static final int[] ArticleWorkspace={
            0x7f010000
        };
        public static final int ArticleWorkspace_defaultScreen=0;
        /** Attributes used with LeftAlignedGallery.
         */
        public static final int[] LeftAlignedGallery={
            0x7f010007
        };
        public static final int LeftAlignedGallery_spacing=0;
        /** Attributes used with PagingControlView.
         */
        public static final int[] PagingControlView={
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006
        };
        public static final int PagingControlView_backgroundColour=3;
        public static final int PagingControlView_nonSelectedColour=5;
        public static final int PagingControlView_padding=2;
        public static final int PagingControlView_pages=0;
        public static final int PagingControlView_selectedColour=4;
        public static final int PagingControlView_selectedPage=1;
    }
    public static final class xml {
        /**
         * Application: User preferences
         */
        public static final int preferences=0x7f050000;
        public static final int widget_provider=0x7f050001;
    }
}
