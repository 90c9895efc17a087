package com.torberex.gma.core;

public final class R {
	private R() {
	}

	public static final class anim {
		public static int gma_shake = 2130771997;
		public static int gma_slide_in_from_left = 2130771998;
		public static int gma_slide_in_from_right = 2130771999;
		public static int gma_slide_out_to_left = 2130772000;
		public static int gma_slide_out_to_right = 2130772001;

		private anim() {
		}
	}

	public static final class animator {
		public static int gma_flipping = 2130837513;

		private animator() {
		}
	}

	public static final class attr {
		public static int bottomEdgeSwipeOffset = 2130903156;
		public static int clickToClose = 2130903242;
		public static int drag_edge = 2130903419;
		public static int imageLayout = 2130903615;
		public static int leftEdgeSwipeOffset = 2130903736;
		public static int progressLayout = 2130903952;
		public static int rightEdgeSwipeOffset = 2130903968;
		public static int show_mode = 2130904014;
		public static int topEdgeSwipeOffset = 2130904223;

		private attr() {
		}
	}

	public static final class bool {
		public static int isTablet = 2130968579;

		private bool() {
		}
	}

	public static final class color {
		public static int accent = 2131034137;
		public static int action_bar_text = 2131034140;
		public static int activated_background = 2131034141;
		public static int compact_accent = 2131034171;
		public static int compact_action_bar_text = 2131034172;
		public static int compact_activated_background = 2131034173;
		public static int compact_dark_accent = 2131034174;
		public static int compact_dark_action_bar_text = 2131034175;
		public static int compact_dark_activated_background = 2131034176;
		public static int compact_dark_navigation_bar_background = 2131034177;
		public static int compact_dark_primary = 2131034178;
		public static int compact_dark_primary_dark = 2131034179;
		public static int compact_dark_primary_text = 2131034180;
		public static int compact_dark_window_background = 2131034181;
		public static int compact_navigation_bar_background = 2131034182;
		public static int compact_primary = 2131034183;
		public static int compact_primary_dark = 2131034184;
		public static int compact_primary_text = 2131034185;
		public static int compact_window_background = 2131034186;
		public static int default_accent = 2131034187;
		public static int default_action_bar_text = 2131034188;
		public static int default_activated_background = 2131034189;
		public static int default_dark_accent = 2131034190;
		public static int default_dark_action_bar_text = 2131034191;
		public static int default_dark_activated_background = 2131034192;
		public static int default_dark_navigation_bar_background = 2131034193;
		public static int default_dark_primary = 2131034194;
		public static int default_dark_primary_dark = 2131034195;
		public static int default_dark_primary_text = 2131034196;
		public static int default_dark_window_background = 2131034197;
		public static int default_mobile_accent = 2131034198;
		public static int default_mobile_action_bar_text = 2131034199;
		public static int default_mobile_activated_background = 2131034200;
		public static int default_mobile_dark_accent = 2131034201;
		public static int default_mobile_dark_action_bar_text = 2131034202;
		public static int default_mobile_dark_activated_background = 2131034203;
		public static int default_mobile_dark_navigation_bar_background = 2131034204;
		public static int default_mobile_dark_primary = 2131034205;
		public static int default_mobile_dark_primary_dark = 2131034206;
		public static int default_mobile_dark_primary_text = 2131034207;
		public static int default_mobile_dark_window_background = 2131034208;
		public static int default_mobile_navigation_bar_background = 2131034209;
		public static int default_mobile_primary = 2131034210;
		public static int default_mobile_primary_dark = 2131034211;
		public static int default_mobile_primary_text = 2131034212;
		public static int default_mobile_window_background = 2131034213;
		public static int default_navigation_bar_background = 2131034214;
		public static int default_primary = 2131034215;
		public static int default_primary_dark = 2131034216;
		public static int default_primary_text = 2131034217;
		public static int default_window_background = 2131034218;
		public static int disabled_text_color = 2131034261;
		public static int divider = 2131034262;
		public static int group_title = 2131034267;
		public static int highcontrast_accent = 2131034268;
		public static int highcontrast_action_bar_text = 2131034269;
		public static int highcontrast_activated_background = 2131034270;
		public static int highcontrast_mobile_accent = 2131034271;
		public static int highcontrast_mobile_action_bar_text = 2131034272;
		public static int highcontrast_mobile_activated_background = 2131034273;
		public static int highcontrast_mobile_navigation_bar_background = 2131034274;
		public static int highcontrast_mobile_primary = 2131034275;
		public static int highcontrast_mobile_primary_dark = 2131034276;
		public static int highcontrast_mobile_primary_text = 2131034277;
		public static int highcontrast_mobile_window_background = 2131034278;
		public static int highcontrast_navigation_bar_background = 2131034279;
		public static int highcontrast_primary = 2131034280;
		public static int highcontrast_primary_dark = 2131034281;
		public static int highcontrast_primary_text = 2131034282;
		public static int highcontrast_window_background = 2131034283;
		public static int inactive_text_color = 2131034318;
		public static int navigation_bar_background = 2131034942;
		public static int primary = 2131034947;
		public static int primary_dark = 2131034948;
		public static int primary_text = 2131034953;
		public static int transparent = 2131034972;
		public static int ur_compact_accent = 2131034973;
		public static int ur_compact_action_bar_text = 2131034974;
		public static int ur_compact_activated_background = 2131034975;
		public static int ur_compact_dark_accent = 2131034976;
		public static int ur_compact_dark_action_bar_text = 2131034977;
		public static int ur_compact_dark_activated_background = 2131034978;
		public static int ur_compact_dark_navigation_bar_background = 2131034979;
		public static int ur_compact_dark_primary = 2131034980;
		public static int ur_compact_dark_primary_dark = 2131034981;
		public static int ur_compact_dark_primary_text = 2131034982;
		public static int ur_compact_dark_window_background = 2131034983;
		public static int ur_compact_navigation_bar_background = 2131034984;
		public static int ur_compact_primary = 2131034985;
		public static int ur_compact_primary_dark = 2131034986;
		public static int ur_compact_primary_text = 2131034987;
		public static int ur_compact_window_background = 2131034988;
		public static int ur_default_accent = 2131034989;
		public static int ur_default_action_bar_text = 2131034990;
		public static int ur_default_activated_background = 2131034991;
		public static int ur_default_dark_accent = 2131034992;
		public static int ur_default_dark_action_bar_text = 2131034993;
		public static int ur_default_dark_activated_background = 2131034994;
		public static int ur_default_dark_navigation_bar_background = 2131034995;
		public static int ur_default_dark_primary = 2131034996;
		public static int ur_default_dark_primary_dark = 2131034997;
		public static int ur_default_dark_primary_text = 2131034998;
		public static int ur_default_dark_window_background = 2131034999;
		public static int ur_default_mobile_accent = 2131035000;
		public static int ur_default_mobile_action_bar_text = 2131035001;
		public static int ur_default_mobile_activated_background = 2131035002;
		public static int ur_default_mobile_dark_accent = 2131035003;
		public static int ur_default_mobile_dark_action_bar_text = 2131035004;
		public static int ur_default_mobile_dark_activated_background = 2131035005;
		public static int ur_default_mobile_dark_navigation_bar_background = 2131035006;
		public static int ur_default_mobile_dark_primary = 2131035007;
		public static int ur_default_mobile_dark_primary_dark = 2131035008;
		public static int ur_default_mobile_dark_primary_text = 2131035009;
		public static int ur_default_mobile_dark_window_background = 2131035010;
		public static int ur_default_mobile_navigation_bar_background = 2131035011;
		public static int ur_default_mobile_primary = 2131035012;
		public static int ur_default_mobile_primary_dark = 2131035013;
		public static int ur_default_mobile_primary_text = 2131035014;
		public static int ur_default_mobile_window_background = 2131035015;
		public static int ur_default_navigation_bar_background = 2131035016;
		public static int ur_default_primary = 2131035017;
		public static int ur_default_primary_dark = 2131035018;
		public static int ur_default_primary_text = 2131035019;
		public static int ur_default_window_background = 2131035020;
		public static int ur_highcontrast_accent = 2131035021;
		public static int ur_highcontrast_action_bar_text = 2131035022;
		public static int ur_highcontrast_activated_background = 2131035023;
		public static int ur_highcontrast_mobile_accent = 2131035024;
		public static int ur_highcontrast_mobile_action_bar_text = 2131035025;
		public static int ur_highcontrast_mobile_activated_background = 2131035026;
		public static int ur_highcontrast_mobile_navigation_bar_background = 2131035027;
		public static int ur_highcontrast_mobile_primary = 2131035028;
		public static int ur_highcontrast_mobile_primary_dark = 2131035029;
		public static int ur_highcontrast_mobile_primary_text = 2131035030;
		public static int ur_highcontrast_mobile_window_background = 2131035031;
		public static int ur_highcontrast_navigation_bar_background = 2131035032;
		public static int ur_highcontrast_primary = 2131035033;
		public static int ur_highcontrast_primary_dark = 2131035034;
		public static int ur_highcontrast_primary_text = 2131035035;
		public static int ur_highcontrast_window_background = 2131035036;
		public static int window_background = 2131035069;

		private color() {
		}
	}

	public static final class dimen {
		public static int activity_horizontal_margin = 2131099729;
		public static int activity_vertical_margin = 2131099730;
		public static int base_element_height = 2131099732;
		public static int base_padding = 2131099733;
		public static int comment_text_size = 2131099738;
		public static int group_comment_text_size = 2131099800;
		public static int group_margin_bottom = 2131099801;
		public static int group_margin_corner_radius = 2131099802;
		public static int group_margin_elevation = 2131099803;
		public static int group_margin_horizontal = 2131099804;
		public static int group_margin_top = 2131099805;
		public static int line_icon_size = 2131099816;
		public static int line_swipe_width = 2131099817;
		public static int list_line_base_padding = 2131099818;
		public static int list_line_height = 2131099819;
		public static int list_line_left_padding = 2131099820;
		public static int list_line_main_text_size = 2131099821;
		public static int list_line_second_text_size = 2131099822;
		public static int menu_button_width = 2131100222;
		public static int menu_icon_size = 2131100223;
		public static int monitor_button_padding = 2131100224;
		public static int monitor_button_size = 2131100225;
		public static int monitor_header_height = 2131100226;
		public static int monitor_margin_left = 2131100227;
		public static int monitor_margin_right = 2131100228;
		public static int navigation_image_padding = 2131100425;
		public static int scrollgrid_grid_minimum_width = 2131100448;
		public static int split_view_large_screen_min_width = 2131100449;
		public static int stacked_layout_vertical_margin = 2131100450;
		public static int table_grid_minimum_width = 2131100455;
		public static int tabview_item_height = 2131100456;
		public static int tooltip_height = 2131100458;
		public static int top_menu_image_size = 2131100466;
		public static int top_menu_line_height = 2131100467;
		public static int x_edit_comment_text_size = 2131100468;
		public static int x_edit_image_width = 2131100469;
		public static int x_edit_min_height = 2131100470;

		private dimen() {
		}
	}

	public static final class drawable {
		public static int action_bar_text_color = 2131165303;
		public static int deploy_package_icon = 2131165333;
		public static int deploy_package_status_icon = 2131165334;
		public static int gma_activated_background_indicator = 2131165340;
		public static int gma_divider = 2131165341;
		public static int gma_drop_shadow = 2131165342;
		public static int gma_genero_background = 2131165343;
		public static int gma_ic_cancel = 2131165344;
		public static int gma_ic_debug_notification = 2131165345;
		public static int gma_ic_droid_broken = 2131165346;
		public static int gma_ic_genero = 2131165347;
		public static int gma_ic_genero_status = 2131165348;
		public static int gma_ic_launcher = 2131165349;
		public static int gma_ic_monitor_genero = 2131165350;
		public static int gma_ic_null = 2131165351;
		public static int gma_normal_text_color = 2131165352;
		public static int gma_state_text_color = 2131165353;
		public static int gma_status_ic_error = 2131165354;
		public static int gma_toast_background = 2131165355;

		private drawable() {
		}
	}

	public static final class id {
		public static int aboutCopyright = 2131230734;
		public static int aboutDetailsSend = 2131230735;
		public static int aboutDetailsText = 2131230736;
		public static int aboutMainLocale = 2131230737;
		public static int aboutMainProductName = 2131230738;
		public static int aboutMainProductVersion = 2131230739;
		public static int attribute_view_background_color = 2131230807;
		public static int attribute_view_text_color = 2131230808;
		public static int customisable_color = 2131230851;
		public static int debug_service_highlight_runnable = 2131230855;
		public static int generoWebClientWebView = 2131230911;
		public static int gmaAllowCertificatePopupMessage = 2131230914;
		public static int gmaAllowCertificatePopupNo = 2131230915;
		public static int gmaAllowCertificatePopupYes = 2131230916;
		public static int gmaAllowCertificatePopupYesToAll = 2131230917;
		public static int gmaExceptionPopupOk = 2131230918;
		public static int gmaExceptionPopupOkDumpData = 2131230919;
		public static int gmaFglLogPopupOk = 2131230920;
		public static int gmaFglLogPopupText = 2131230921;
		public static int gmaGeneroBrowserMainWebview = 2131230922;
		public static int gmaHttpConnectionExceptionPopupOk = 2131230923;
		public static int gmaHttpConnectionExceptionPopupRetry = 2131230924;
		public static int gmaHttpConnectionExceptionPopupText = 2131230925;
		public static int gmaHttpRequestExceptionPopupCancel = 2131230926;
		public static int gmaHttpRequestExceptionPopupSend = 2131230927;
		public static int gmaHttpRequestExceptionPopupText = 2131230928;
		public static int gmaManageAllowedCertificatesClearAll = 2131230929;
		public static int gmaManageAllowedCertificatesOk = 2131230930;
		public static int gmaManageAllowedCertificatesRecyclerView = 2131230931;
		public static int gmaMessagePopupOk = 2131230932;
		public static int gmaMessagePopupText = 2131230933;
		public static int gmaSettingsRecyclerView = 2131230934;
		public static int gmaSsoPopupCancel = 2131230935;
		public static int gmaSsoPopupWebView = 2131230936;
		public static int gmaUncaughtExceptionPopupText = 2131230937;
		public static int highlight_view_background_color = 2131230945;
		public static int highlight_view_text_color = 2131230946;
		public static int imageView = 2131230959;
		public static int lay_down = 2131230970;
		public static int lines_container_filter_watcher = 2131230979;
		public static int listLineDivider = 2131230980;
		public static int menuPrompt = 2131231011;
		public static int menuPromptButtonsListView = 2131231012;
		public static int menuPromptDivider = 2131231013;
		public static int monitorApplicationsList = 2131231017;
		public static int monitorCollapsingToolBar = 2131231018;
		public static int monitorCoordinatorLayout = 2131231019;
		public static int monitorHeader = 2131231020;
		public static int monitorHeaderBackgroundImage = 2131231021;
		public static int monitorHeaderLogoImage = 2131231022;
		public static int monitorListItemEventDivider = 2131231023;
		public static int monitorListItemEventProgressBar = 2131231024;
		public static int monitorListItemEventText = 2131231025;
		public static int monitorListItemProgramContainer = 2131231026;
		public static int monitorListItemProgramIcon = 2131231027;
		public static int monitorListItemProgramText = 2131231028;
		public static int monitorNavigationBackIcon = 2131231029;
		public static int monitorPathTextView = 2131231030;
		public static int monitorRecyclerView = 2131231031;
		public static int monitorRefreshLayout = 2131231032;
		public static int monitorSearchView = 2131231033;
		public static int monitorSearchViewLinearLayout = 2131231034;
		public static int multiple_values_view_controller = 2131231065;
		public static int np__decrement = 2131231081;
		public static int np__increment = 2131231082;
		public static int original_background = 2131231085;
		public static int original_view_background = 2131231086;
		public static int original_view_background_color = 2131231087;
		public static int original_view_background_color_state_list = 2131231088;
		public static int original_view_text_color = 2131231089;
		public static int original_view_text_size = 2131231090;
		public static int original_view_typeface = 2131231091;
		public static int pull_out = 2131231115;
		public static int recyclerViewListItemActionDivider = 2131231119;
		public static int recyclerViewListItemActionIcon = 2131231120;
		public static int recyclerViewListItemActionText = 2131231121;
		public static int recyclerViewListItemActionWidgets = 2131231122;
		public static int recyclerViewListItemTitleText = 2131231123;
		public static int runOnServerList = 2131231133;
		public static int runOnServerUrl = 2131231134;
		public static int scrollView = 2131231145;
		public static int startupProgressBar = 2131231203;
		public static int startupProgressTitle = 2131231204;
		public static int style_view_background_color = 2131231210;
		public static int style_view_text_color = 2131231211;
		public static int style_view_text_size = 2131231212;
		public static int style_view_typeface = 2131231213;
		public static int textView = 2131231239;
		public static int viewPager = 2131231270;
		public static int view_busy_indicator = 2131231271;
		public static int view_focused_counter = 2131231272;
		public static int view_image_load_by = 2131231273;
		public static int view_layout_params_rules = 2131231274;
		public static int view_name = 2131231275;

		private id() {
		}
	}

	public static final class integer {
		public static int split_view_left_pane_weight = 2131296325;
		public static int split_view_right_pane_weight = 2131296326;

		private integer() {
		}
	}

	public static final class layout {
		public static int gma_about_details = 2131427373;
		public static int gma_about_legal = 2131427374;
		public static int gma_about_main = 2131427375;
		public static int gma_activity_allow_certificate_popup = 2131427376;
		public static int gma_activity_browser = 2131427377;
		public static int gma_activity_fgl_log_popup = 2131427378;
		public static int gma_activity_genero_web_client = 2131427379;
		public static int gma_activity_http_connection_exception_popup = 2131427380;
		public static int gma_activity_http_request_exception_popup = 2131427381;
		public static int gma_activity_manage_allowed_certificates = 2131427382;
		public static int gma_activity_message_popup = 2131427383;
		public static int gma_activity_monitor = 2131427384;
		public static int gma_activity_monitor_applications_browser_popup = 2131427385;
		public static int gma_activity_settings = 2131427386;
		public static int gma_activity_sso_popup = 2131427387;
		public static int gma_activity_startup = 2131427388;
		public static int gma_activity_uncaught_exception_popup = 2131427389;
		public static int gma_monitor_applications_list_item_program = 2131427390;
		public static int gma_monitor_run_on_server = 2131427391;
		public static int gma_prompt_dialog = 2131427392;
		public static int gma_recycler_view_list_item_action = 2131427393;
		public static int gma_recycler_view_list_item_event = 2131427394;
		public static int gma_recycler_view_list_item_text = 2131427395;
		public static int gma_recycler_view_list_item_title = 2131427396;
		public static int gma_recycler_view_manage_allowed_certificates_item = 2131427397;

		private layout() {
		}
	}

	public static final class raw {
		public static int embedded_cordova_plugins = 2131689472;

		private raw() {
		}
	}

	public static final class string {
		public static int _default = 2131755008;
		public static int about = 2131755036;
		public static int about_details_title = 2131755037;
		public static int about_legal_title = 2131755038;
		public static int about_main_title = 2131755039;
		public static int about_send_mail = 2131755040;
		public static int activity_monitor_title = 2131755041;
		public static int activity_started_without_connection_id = 2131755042;
		public static int adb_forward_debug_port = 2131755043;
		public static int adb_forward_fglrun_port = 2131755044;
		public static int advanced_title = 2131755045;
		public static int already_a_pending_connection = 2131755046;
		public static int app_name = 2131755048;
		public static int app_url = 2131755049;
		public static int application_has_been_closed_because = 2131755051;
		public static int application_not_found_message = 2131755052;
		public static int cache_cleared = 2131755059;
		public static int certificate_trust_error = 2131755060;
		public static int clear = 2131755064;
		public static int clear_all = 2131755065;
		public static int connection = 2131755085;
		public static int connection_application_not_found = 2131755086;
		public static int connection_io_error = 2131755087;
		public static int connection_type_embedded = 2131755088;
		public static int connection_type_http = 2131755089;
		public static int connection_unknown_protocol = 2131755090;
		public static int connection_unsupported_encoding = 2131755091;
		public static int connectivity_service_isnt_available = 2131755092;
		public static int cookies_cleared = 2131755093;
		public static int cordova_debug_directory = 2131755095;
		public static int couldn_t_remove_allowed_certificates = 2131755096;
		public static int couldn_t_remove_allowed_certificates_from_url = 2131755097;
		public static int couldnt_start_remote_fgl_server = 2131755098;
		public static int custom = 2131755099;
		public static int debug_connection_info = 2131755100;
		public static int debug_service_http_text = 2131755101;
		public static int debug_service_started = 2131755102;
		public static int debug_service_stopped = 2131755103;
		public static int debugger_attached = 2131755104;
		public static int debugger_detached = 2131755105;
		public static int debugger_interrupted = 2131755106;
		public static int defaultImageContentDescription = 2131755107;
		public static int deploy_activities_affinity = 2131755114;
		public static int deploy_autostart_application_path = 2131755115;
		public static int deploy_package_title = 2131755116;
		public static int deploy_ur_runtime_connection_type = 2131755117;
		public static int empty = 2131755118;
		public static int error = 2131755119;
		public static int error_copied = 2131755121;
		public static int error_unable_to_configure_server_socket = 2131755123;
		public static int error_unable_to_listen_on_port = 2131755124;
		public static int external_cache_dir_doesnt_exists = 2131755127;
		public static int fcm_notification_content = 2131755131;
		public static int fcm_notification_title = 2131755132;
		public static int fgl_service_not_running = 2131755133;
		public static int filter_hint = 2131755134;
		public static int finished_recording_logcat = 2131755135;
		public static int foreground_service_type = 2131755136;
		public static int frontends_title = 2131755137;
		public static int genero_mobile = 2131755138;
		public static int genero_mobile_for_android_debug_info = 2131755139;
		public static int genymotion_address = 2131755140;
		public static int gma_exited_with_errors = 2131755141;
		public static int host = 2131755143;
		public static int http = 2131755144;
		public static int http_connection_error = 2131755145;
		public static int http_connection_has_been_closed = 2131755146;
		public static int http_connection_invalid_header_set = 2131755147;
		public static int http_connection_unsupported_protocol = 2131755148;
		public static int incomplete_application_information = 2131755151;
		public static int invalid_genero_executable = 2131755152;
		public static int locale = 2131755175;
		public static int log_verbosity_disabled = 2131755176;
		public static int log_verbosity_enabled = 2131755177;
		public static int malformed_url = 2131755193;
		public static int message = 2131755217;
		public static int message_copied = 2131755218;
		public static int module_download_error = 2131755219;
		public static int module_download_failed_internet_access = 2131755220;
		public static int monitor_actions_title = 2131755221;
		public static int monitor_events_title = 2131755222;
		public static int no = 2131755285;
		public static int noErrorFound = 2131755286;
		public static int no_mail_client_configured = 2131755287;
		public static int node_attribute_not_supported = 2131755288;
		public static int ok_dump_data = 2131755290;
		public static int port = 2131755296;
		public static int quit = 2131755298;
		public static int remote_fgl_server_isnt_available = 2131755299;
		public static int removed_allowed_certificates = 2131755300;
		public static int removed_allowed_certificates_from_url = 2131755301;
		public static int retry = 2131755302;
		public static int scan = 2131755305;
		public static int scanner_module_downloading = 2131755306;
		public static int security_title = 2131755311;
		public static int send = 2131755312;
		public static int server_socket_for_remote_connections_closed = 2131755313;
		public static int settings = 2131755314;
		public static int settings_advanced_clear_cache_summary = 2131755315;
		public static int settings_advanced_clear_cache_title = 2131755316;
		public static int settings_advanced_clear_cookies_summary = 2131755317;
		public static int settings_advanced_clear_cookies_title = 2131755318;
		public static int settings_advanced_toggle_debug_service_summary = 2131755319;
		public static int settings_advanced_toggle_debug_service_title = 2131755320;
		public static int settings_advanced_toggle_fgl_service_summary = 2131755321;
		public static int settings_advanced_toggle_fgl_service_title = 2131755322;
		public static int settings_advanced_toggle_log_verbosity_summary = 2131755323;
		public static int settings_advanced_toggle_log_verbosity_title = 2131755324;
		public static int settings_advanced_toggle_record_logcat_summary = 2131755325;
		public static int settings_advanced_toggle_record_logcat_title = 2131755326;
		public static int settings_frontends_toggle_ur_summary = 2131755327;
		public static int settings_frontends_toggle_ur_title = 2131755328;
		public static int settings_security_manage_allowed_certificates_summary = 2131755329;
		public static int settings_security_manage_allowed_certificates_title = 2131755330;
		public static int settings_ur_external_http_server_url_summary = 2131755331;
		public static int settings_ur_external_http_server_url_title = 2131755332;
		public static int settings_ur_runtime_connection_type_summary = 2131755333;
		public static int settings_ur_runtime_connection_type_title = 2131755334;
		public static int sso_authentication = 2131755337;
		public static int start_demo = 2131755338;
		public static int start_recording_logcat = 2131755339;
		public static int startup_message = 2131755340;
		public static int toggle_debug_service = 2131755343;
		public static int topmenu = 2131755344;
		public static int unable_to_contact_the_server = 2131755345;
		public static int unable_to_contact_the_server_message = 2131755346;
		public static int unable_to_get_wifi_address = 2131755347;
		public static int unable_to_start_server_socket = 2131755348;
		public static int unable_to_start_the_debug_http_server = 2131755349;
		public static int unexpected_io_error = 2131755350;
		public static int unknown_error = 2131755351;
		public static int unsupported_feature_detected = 2131755352;
		public static int ur_http_url_isnt_valid = 2131755353;
		public static int ur_title = 2131755354;
		public static int vm_already_running = 2131755357;
		public static int vm_exited_with_errors = 2131755358;
		public static int vm_rendering_native_error = 2131755359;
		public static int vm_rendering_unknown_error = 2131755360;
		public static int waiting_for_incoming_connections = 2131755361;
		public static int waiting_genero_vm_on = 2131755362;
		public static int webcomponent_javascript_raised_an_issue = 2131755363;
		public static int widget_line_delete_button = 2131755364;
		public static int wifi_off = 2131755365;
		public static int yes = 2131755366;
		public static int yesToAll = 2131755367;

		private string() {
		}
	}

	public static final class style {
		public static int GeneroMobile_BaseTheme = 2131820830;
		public static int GeneroMobile_DialogBaseTheme = 2131820831;
		public static int GeneroMobile_DialogTheme = 2131820832;
		public static int GeneroMobile_DialogTheme_AboutPopup = 2131820833;
		public static int GeneroMobile_DialogTheme_Alert = 2131820834;
		public static int GeneroMobile_DialogTheme_AllowCertificatePopup = 2131820835;
		public static int GeneroMobile_DialogTheme_ApplicationsPopup = 2131820836;
		public static int GeneroMobile_DialogTheme_ExceptionPopup = 2131820837;
		public static int GeneroMobile_DialogTheme_ManageAllowedCertificates = 2131820838;
		public static int GeneroMobile_DialogTheme_MessagePopup = 2131820839;
		public static int GeneroMobile_DialogTheme_NoTitle = 2131820840;
		public static int GeneroMobile_DialogTheme_SsoPopup = 2131820841;
		public static int GeneroMobile_DialogTheme_Startup = 2131820842;
		public static int GeneroMobile_Theme = 2131820843;
		public static int GeneroMobile_Theme_ActionBar = 2131820844;
		public static int GeneroMobile_Theme_ActionBar_Style = 2131820845;
		public static int GeneroMobile_Theme_ActionBar_TitleTextStyle = 2131820846;
		public static int GeneroMobile_Theme_Browser = 2131820847;
		public static int GeneroMobile_Theme_ButtonBorderlessColored = 2131820848;
		public static int GeneroMobile_Theme_Checkbox = 2131820849;
		public static int GeneroMobile_Theme_Client = 2131820850;
		public static int GeneroMobile_Theme_Client_Browser = 2131820851;
		public static int GeneroMobile_Theme_Divider = 2131820852;
		public static int GeneroMobile_Theme_EditText = 2131820853;
		public static int GeneroMobile_Theme_FilterEditText = 2131820854;
		public static int GeneroMobile_Theme_Monitor = 2131820855;
		public static int GeneroMobile_Theme_PopupMenuTextAppearance = 2131820856;
		public static int GeneroMobile_Theme_RadioButton = 2131820857;
		public static int GeneroMobile_Theme_Settings = 2131820858;
		public static int GeneroMobile_Theme_Spinner = 2131820859;
		public static int GeneroMobile_Theme_TextView = 2131820860;
		public static int GeneroMobile_Theme_TextViewState = 2131820861;
		public static int compact_dark_style = 2131821715;
		public static int compact_dark_style_Theme_ActionBar = 2131821716;
		public static int compact_style = 2131821717;
		public static int compact_style_Theme_ActionBar = 2131821718;
		public static int default_dark_style = 2131821719;
		public static int default_dark_style_Theme_ActionBar = 2131821720;
		public static int default_mobile_dark_style = 2131821721;
		public static int default_mobile_dark_style_Theme_ActionBar = 2131821722;
		public static int default_mobile_style = 2131821723;
		public static int default_mobile_style_Theme_ActionBar = 2131821724;
		public static int default_style = 2131821725;
		public static int default_style_Theme_ActionBar = 2131821726;
		public static int highcontrast_mobile_style = 2131821727;
		public static int highcontrast_mobile_style_Theme_ActionBar = 2131821728;
		public static int highcontrast_style = 2131821729;
		public static int highcontrast_style_Theme_ActionBar = 2131821730;
		public static int ur_compact_dark_style = 2131821739;
		public static int ur_compact_dark_style_Theme_ActionBar = 2131821740;
		public static int ur_compact_style = 2131821741;
		public static int ur_compact_style_Theme_ActionBar = 2131821742;
		public static int ur_default_dark_style = 2131821743;
		public static int ur_default_dark_style_Theme_ActionBar = 2131821744;
		public static int ur_default_mobile_dark_style = 2131821745;
		public static int ur_default_mobile_dark_style_Theme_ActionBar = 2131821746;
		public static int ur_default_mobile_style = 2131821747;
		public static int ur_default_mobile_style_Theme_ActionBar = 2131821748;
		public static int ur_default_style = 2131821749;
		public static int ur_default_style_Theme_ActionBar = 2131821750;
		public static int ur_highcontrast_mobile_style = 2131821751;
		public static int ur_highcontrast_mobile_style_Theme_ActionBar = 2131821752;
		public static int ur_highcontrast_style = 2131821753;
		public static int ur_highcontrast_style_Theme_ActionBar = 2131821754;

		private style() {
		}
	}

	public static final class styleable {
		public static int[] ProgressImage = new int[] { 2130903615, 2130903952 };
		public static int ProgressImage_imageLayout = 0;
		public static int ProgressImage_progressLayout = 1;
		public static int[] SwipeLayout = new int[] { 2130903156, 2130903242, 2130903419, 2130903736,
				2130903968, 2130904014, 2130904223 };
		public static int SwipeLayout_bottomEdgeSwipeOffset = 0;
		public static int SwipeLayout_clickToClose = 1;
		public static int SwipeLayout_drag_edge = 2;
		public static int SwipeLayout_leftEdgeSwipeOffset = 3;
		public static int SwipeLayout_rightEdgeSwipeOffset = 4;
		public static int SwipeLayout_show_mode = 5;
		public static int SwipeLayout_topEdgeSwipeOffset = 6;
		public static int[] TabViewPager = new int[0];

		private styleable() {
		}
	}

	public static final class xml {
		public static int provider_paths = 2131951617;
		public static int settings = 2131951618;

		private xml() {
		}
	}
}
