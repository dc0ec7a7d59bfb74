package com.syveria.android.tv;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int clockStyle = 2130968841;
  }

  public static final class color {
    private color() {}

    public static int list_item_secondary_background = 2131099921;
  }

  public static final class dimen {
    private dimen() {}

    public static int loading_icon_height = 2131165684;

    public static int login_logo_height = 2131165685;

    public static int welcome_logo_height = 2131166361;
  }

  public static final class drawable {
    private drawable() {}

    public static int arrow_bar_up = 2131230842;

    public static int banner_ads_top = 2131230859;

    public static int card_border = 2131230878;

    public static int card_border_clear = 2131230879;

    public static int card_border_default = 2131230880;

    public static int card_border_focusable = 2131230881;

    public static int card_border_selector = 2131230882;

    public static int category_all = 2131230884;

    public static int category_favorites = 2131230885;

    public static int category_history = 2131230886;

    public static int channel_error_drawable = 2131230887;

    public static int channel_menu_category = 2131230888;

    public static int channel_menu_category_selected = 2131230889;

    public static int channel_menu_channel = 2131230890;

    public static int channel_menu_channel_selected = 2131230891;

    public static int chevrons_right = 2131230898;

    public static int clock_setting = 2131230901;

    public static int device_remote = 2131230908;

    public static int dot = 2131230909;

    public static int dynamic_resource_drawable_1 = 2131230910;

    public static int dynamic_resource_drawable_2 = 2131230911;

    public static int dynamic_resource_drawable_3 = 2131230912;

    public static int dynamic_resource_drawable_4 = 2131230913;

    public static int dynamic_resource_drawable_5 = 2131230914;

    public static int dynamic_resource_drawable_6 = 2131230915;

    public static int dynamic_resource_drawable_7 = 2131230916;

    public static int dynamic_resource_drawable_8 = 2131230917;

    public static int emty_state_reminders = 2131230918;

    public static int green_dot = 2131230999;

    public static int ic_barcode_qri = 2131231010;

    public static int ic_menu_focus = 2131231046;

    public static int ic_menu_home = 2131231047;

    public static int ic_menu_media_player = 2131231048;

    public static int ic_menu_recordings = 2131231049;

    public static int ic_menu_store = 2131231050;

    public static int ic_menu_tv = 2131231051;

    public static int ic_menu_video = 2131231052;

    public static int ic_menu_video_call = 2131231053;

    public static int ic_play_circle = 2131231059;

    public static int live_dot = 2131231124;

    public static int mb_menu_eye = 2131231147;

    public static int mb_menu_mart = 2131231148;

    public static int mb_menu_smart_home = 2131231149;

    public static int mb_smart_switch = 2131231150;

    public static int mb_smart_touch = 2131231151;

    public static int mb_smart_vdb = 2131231152;

    public static int menu_gradient_1 = 2131231164;

    public static int menu_gradient_10 = 2131231165;

    public static int menu_gradient_11 = 2131231166;

    public static int menu_gradient_12 = 2131231167;

    public static int menu_gradient_2 = 2131231168;

    public static int menu_gradient_3 = 2131231169;

    public static int menu_gradient_4 = 2131231170;

    public static int menu_gradient_5 = 2131231171;

    public static int menu_gradient_6 = 2131231172;

    public static int menu_gradient_7 = 2131231173;

    public static int menu_gradient_8 = 2131231174;

    public static int menu_gradient_9 = 2131231175;

    public static int rotate = 2131231263;
  }

  public static final class id {
    private id() {}

    public static int accountImageView = 2131427383;

    public static int actionLayout = 2131427388;

    public static int action_home_channels_to_nav_channel_play = 2131427403;

    public static int action_nav_welcome_to_nav_login = 2131427410;

    public static int action_nav_welcome_to_nav_redeem_code = 2131427411;

    public static int adBannerView = 2131427417;

    public static int ad_container = 2131427419;

    public static int appIconImageView = 2131427431;

    public static int app_bar = 2131427432;

    public static int auth_server_address_layout = 2131427436;

    public static int backdropImageView = 2131427441;

    public static int backgroundImageView = 2131427443;

    public static int bannerView = 2131427447;

    public static int banner_image_view = 2131427448;

    public static int blockView = 2131427457;

    public static int bottom_container_guideline = 2131427460;

    public static int bottom_guideline = 2131427461;

    public static int btnAudioTrack = 2131427477;

    public static int btnBuyPayPerView = 2131427478;

    public static int btnChannelGuide = 2131427479;

    public static int btnChannelRecording = 2131427480;

    public static int btnCheckForUpdate = 2131427481;

    public static int btnCheckout = 2131427482;

    public static int btnContentRating = 2131427483;

    public static int btnDetail = 2131427484;

    public static int btnDownload = 2131427485;

    public static int btnDownloadUpgrade = 2131427486;

    public static int btnFavorite = 2131427487;

    public static int btnFilterCountry = 2131427488;

    public static int btnFilterLanguage = 2131427489;

    public static int btnFilterRating = 2131427490;

    public static int btnFilterYear = 2131427491;

    public static int btnFive = 2131427492;

    public static int btnFour = 2131427493;

    public static int btnKidNegative = 2131427494;

    public static int btnKidPositive = 2131427495;

    public static int btnLearnMore = 2131427496;

    public static int btnLoadMore = 2131427497;

    public static int btnLocale = 2131427498;

    public static int btnLogin = 2131427499;

    public static int btnNetworkSettings = 2131427500;

    public static int btnNext = 2131427501;

    public static int btnNotifications = 2131427502;

    public static int btnOne = 2131427503;

    public static int btnPinNegative = 2131427504;

    public static int btnPinPositive = 2131427505;

    public static int btnPlay = 2131427506;

    public static int btnPlayStream = 2131427507;

    public static int btnPlayTrailer = 2131427508;

    public static int btnPrevious = 2131427509;

    public static int btnPrimary = 2131427510;

    public static int btnPrimaryLayout = 2131427511;

    public static int btnPurchasePackage = 2131427512;

    public static int btnRedeemCode = 2131427513;

    public static int btnReport = 2131427514;

    public static int btnSearch = 2131427515;

    public static int btnSettings = 2131427517;

    public static int btnSignUp = 2131427518;

    public static int btnSix = 2131427519;

    public static int btnSubmit = 2131427520;

    public static int btnThree = 2131427521;

    public static int btnTwo = 2131427522;

    public static int btnWatchLive = 2131427523;

    public static int btn_back = 2131427524;

    public static int btn_close = 2131427525;

    public static int btn_favorite = 2131427526;

    public static int btn_get_started = 2131427527;

    public static int btn_network_settings = 2131427528;

    public static int btn_notification = 2131427529;

    public static int btn_redeem_code = 2131427530;

    public static int btn_sign_up = 2131427531;

    public static int btn_submit = 2131427532;

    public static int categoryRecyclerView = 2131427541;

    public static int category_recyclerView = 2131427542;

    public static int channelCurrentProgram = 2131427551;

    public static int channelImageView = 2131427552;

    public static int channelInfo = 2131427553;

    public static int channelInfoBar = 2131427554;

    public static int channelInfoView = 2131427555;

    public static int channelName = 2131427556;

    public static int channelNo = 2131427557;

    public static int channelProgramDuration = 2131427558;

    public static int channelProgramFrom = 2131427559;

    public static int channelProgramInfo = 2131427560;

    public static int channelProgramName = 2131427561;

    public static int channelProgramProgress = 2131427562;

    public static int channelProgramTime = 2131427563;

    public static int channelProgramTitle = 2131427564;

    public static int channelProgramTo = 2131427565;

    public static int channelRecyclerView = 2131427566;

    public static int channelScroller = 2131427567;

    public static int channelStatBottomBar = 2131427568;

    public static int channel_guide_view = 2131427569;

    public static int channel_name = 2131427570;

    public static int channel_recyclerView = 2131427571;

    public static int channel_stats = 2131427572;

    public static int channels = 2131427573;

    public static int channelsStatus = 2131427574;

    public static int code_four = 2131427585;

    public static int code_one = 2131427586;

    public static int code_three = 2131427587;

    public static int code_two = 2131427588;

    public static int connectionIndicator = 2131427600;

    public static int container = 2131427602;

    public static int contentDescriptionText = 2131427605;

    public static int contentProviderImageView = 2131427607;

    public static int dateGroup = 2131427635;

    public static int dateRecyclerView = 2131427636;

    public static int dateText = 2131427637;

    public static int dateTimeView = 2131427638;

    public static int dayRecyclerView = 2131427640;

    public static int descriptionText = 2131427648;

    public static int displayDate = 2131427679;

    public static int dpadrecyclerview_state_key = 2131427680;

    public static int durationText = 2131427693;

    public static int duration_label = 2131427694;

    public static int duration_text = 2131427695;

    public static int empty_iv_divider = 2131427705;

    public static int enable_hardware = 2131427706;

    public static int enable_headers = 2131427707;

    public static int exo_audio_track = 2131427721;

    public static int exo_duration = 2131427735;

    public static int exo_ffwd = 2131427739;

    public static int exo_media_format = 2131427746;

    public static int exo_media_language = 2131427747;

    public static int exo_media_next_episode = 2131427748;

    public static int exo_media_sub_title = 2131427749;

    public static int exo_media_title = 2131427750;

    public static int exo_next = 2131427753;

    public static int exo_pause = 2131427757;

    public static int exo_play = 2131427758;

    public static int exo_position = 2131427763;

    public static int exo_prev = 2131427764;

    public static int exo_progress = 2131427765;

    public static int exo_repeat_toggle = 2131427767;

    public static int exo_rew = 2131427768;

    public static int exo_scale = 2131427770;

    public static int exo_shuffle = 2131427773;

    public static int exo_subtitles = 2131427777;

    public static int exo_tags_view = 2131427778;

    public static int exo_vr = 2131427782;

    public static int feedbackScanner = 2131427790;

    public static int filterStatus = 2131427795;

    public static int filter_recyclerView = 2131427796;

    public static int filters = 2131427797;

    public static int fingerPrintView = 2131427798;

    public static int fpBottomGuideLine = 2131427814;

    public static int fpLeftGuideLine = 2131427815;

    public static int guide_info = 2131427835;

    public static int guide_recyclerView = 2131427836;

    public static int guideline = 2131427857;

    public static int header = 2131427858;

    public static int header_title = 2131427859;

    public static int headline = 2131427860;

    public static int hero_icon = 2131427861;

    public static int holderItemView = 2131427864;

    public static int homeHeroIcon = 2131427867;

    public static int homeMenuAccount = 2131427868;

    public static int homeMenuCatchup = 2131427869;

    public static int homeMenuEye = 2131427870;

    public static int homeMenuGames = 2131427871;

    public static int homeMenuLive = 2131427872;

    public static int homeMenuMart = 2131427873;

    public static int homeMenuOnDemand = 2131427874;

    public static int homeMenuPVR = 2131427875;

    public static int homeMenuReminder = 2131427876;

    public static int homeMenuSettings = 2131427877;

    public static int homeMenuSmartHome = 2131427878;

    public static int homeMenuStore = 2131427879;

    public static int home_accounts = 2131427880;

    public static int home_casts = 2131427881;

    public static int home_category_channels = 2131427882;

    public static int home_channels = 2131427883;

    public static int home_container = 2131427884;

    public static int home_movie_dashboard = 2131427885;

    public static int home_movies = 2131427886;

    public static int home_navigation_controller = 2131427887;

    public static int home_recordings = 2131427888;

    public static int home_reminders = 2131427889;

    public static int home_series_dashboard = 2131427890;

    public static int home_settings = 2131427891;

    public static int home_settings_root = 2131427892;

    public static int home_settings_root_adult = 2131427893;

    public static int home_tvseries_dashboard = 2131427894;

    public static int horizontalGuideline = 2131427896;

    public static int horizontal_guideline = 2131427897;

    public static int icon = 2131427900;

    public static int imageQrCode = 2131427907;

    public static int imageView = 2131427908;

    public static int imageViewChannel = 2131427909;

    public static int imageViewCode = 2131427910;

    public static int imageViewPlayback = 2131427911;

    public static int image_backdrop = 2131427912;

    public static int image_overlay = 2131427913;

    public static int image_view = 2131427914;

    public static int indicator = 2131427918;

    public static int infoView = 2131427923;

    public static int inputCustomerID = 2131427926;

    public static int inputMediaUrl = 2131427927;

    public static int inputOtpCode = 2131427928;

    public static int inputPassword = 2131427929;

    public static int inputServer = 2131427930;

    public static int input_customer_email = 2131427931;

    public static int input_customer_name = 2131427932;

    public static int input_password = 2131427933;

    public static int input_password_confirmed = 2131427934;

    public static int input_search = 2131427935;

    public static int input_voucher_code = 2131427936;

    public static int itemCardView = 2131427942;

    public static int itemChecked = 2131427943;

    public static int ivChannelImageView = 2131427945;

    public static int ivImageViewBack = 2131427946;

    public static int ivImageViewHero = 2131427947;

    public static int layoutContentRating = 2131427954;

    public static int layoutKidsOption = 2131427955;

    public static int layoutPinOption = 2131427956;

    public static int layoutWhatsApp = 2131427957;

    public static int layout_build = 2131427959;

    public static int list = 2131428002;

    public static int listRecyclerView = 2131428004;

    public static int list_hint = 2131428005;

    public static int live = 2131428007;

    public static int ln_layout_info = 2131428009;

    public static int ln_layout_title = 2131428010;

    public static int loading = 2131428011;

    public static int loading_view = 2131428012;

    public static int localTeamIcon = 2131428013;

    public static int localTeamName = 2131428014;

    public static int lockLayout = 2131428016;

    public static int login_container = 2131428017;

    public static int login_hi = 2131428018;

    public static int mainRecyclerView = 2131428024;

    public static int matchInfo = 2131428029;

    public static int menu_container = 2131428067;

    public static int menu_icon = 2131428068;

    public static int menu_indicator = 2131428069;

    public static int menu_name = 2131428070;

    public static int menu_title = 2131428072;

    public static int message_card = 2131428074;

    public static int movieContent = 2131428088;

    public static int moviePrice = 2131428089;

    public static int movie_genres = 2131428090;

    public static int movie_meta = 2131428091;

    public static int nav_app_store = 2131428116;

    public static int nav_app_store_detail = 2131428117;

    public static int nav_app_update = 2131428118;

    public static int nav_applications = 2131428119;

    public static int nav_auth_code = 2131428120;

    public static int nav_auth_mobile_email = 2131428121;

    public static int nav_cast_detail = 2131428122;

    public static int nav_channel_play = 2131428123;

    public static int nav_games = 2131428125;

    public static int nav_gpay_barcode = 2131428126;

    public static int nav_home_football = 2131428127;

    public static int nav_home_fragment = 2131428128;

    public static int nav_home_launcher = 2131428129;

    public static int nav_home_menu = 2131428130;

    public static int nav_info_fragment = 2131428132;

    public static int nav_loading = 2131428133;

    public static int nav_login = 2131428134;

    public static int nav_media_purchase = 2131428135;

    public static int nav_mobile_connect = 2131428136;

    public static int nav_movie_detail = 2131428137;

    public static int nav_movie_list = 2131428138;

    public static int nav_movie_player = 2131428139;

    public static int nav_player_fragment = 2131428140;

    public static int nav_profile_create = 2131428141;

    public static int nav_recording_player = 2131428142;

    public static int nav_redeem_code = 2131428143;

    public static int nav_search = 2131428144;

    public static int nav_settings_general = 2131428145;

    public static int nav_settings_test = 2131428146;

    public static int nav_settings_video = 2131428147;

    public static int nav_sign_up = 2131428148;

    public static int nav_test = 2131428149;

    public static int nav_welcome = 2131428150;

    public static int nav_youtube_player = 2131428151;

    public static int navigation_menu = 2131428159;

    public static int news_ticket_view = 2131428164;

    public static int nextProgramImageView = 2131428165;

    public static int notificationMessage = 2131428171;

    public static int notificationTitle = 2131428172;

    public static int notificationWindow = 2131428173;

    public static int overlay = 2131428200;

    public static int packageDescriptionText = 2131428202;

    public static int packagePrice = 2131428203;

    public static int package_code = 2131428204;

    public static int package_container = 2131428205;

    public static int pageIndicator = 2131428207;

    public static int payPerViewDescription = 2131428220;

    public static int payment_guide = 2131428221;

    public static int playIndicator = 2131428226;

    public static int playerContainerView = 2131428232;

    public static int playerControls = 2131428233;

    public static int playerOverlayView = 2131428234;

    public static int playerView = 2131428235;

    public static int player_container = 2131428236;

    public static int player_stats_health_chart = 2131428237;

    public static int player_stats_nw_chart = 2131428238;

    public static int player_stats_speed_chart = 2131428239;

    public static int programHScroller = 2131428248;

    public static int programImageView = 2131428249;

    public static int programInfo = 2131428250;

    public static int programNext = 2131428251;

    public static int programRows = 2131428252;

    public static int programSummaryView = 2131428253;

    public static int programTitle = 2131428254;

    public static int programVScroller = 2131428255;

    public static int program_description = 2131428256;

    public static int program_label = 2131428257;

    public static int program_sub_title = 2131428258;

    public static int program_text = 2131428259;

    public static int program_title = 2131428260;

    public static int programguide_channel_container = 2131428261;

    public static int progressBar = 2131428263;

    public static int recyclerView = 2131428269;

    public static int root = 2131428277;

    public static int root_container = 2131428278;

    public static int root_container_view = 2131428279;

    public static int scroll_osd_bottom_guideline = 2131428298;

    public static int scroll_osd_left_guideline = 2131428299;

    public static int search_keyboard_view = 2131428307;

    public static int soccerEventHolder = 2131428337;

    public static int spinner = 2131428345;

    public static int start_guide_line = 2131428360;

    public static int state_view = 2131428361;

    public static int streamForm = 2131428366;

    public static int stub_channel_guide_view = 2131428368;

    public static int stub_channel_menu = 2131428369;

    public static int stub_channel_stats = 2131428370;

    public static int subTitle = 2131428371;

    public static int switchCompat = 2131428376;

    public static int tagView = 2131428379;

    public static int text = 2131428393;

    public static int textAbout = 2131428395;

    public static int textAccountId = 2131428396;

    public static int textAppUpdate = 2131428397;

    public static int textBirthDate = 2131428398;

    public static int textBuildTime = 2131428399;

    public static int textCategory = 2131428400;

    public static int textChannelName = 2131428401;

    public static int textChannelNo = 2131428402;

    public static int textContentRating = 2131428403;

    public static int textCost = 2131428404;

    public static int textCustomer = 2131428405;

    public static int textDate = 2131428406;

    public static int textDay = 2131428407;

    public static int textDescription = 2131428408;

    public static int textEmail = 2131428409;

    public static int textEpisode = 2131428411;

    public static int textError = 2131428412;

    public static int textFormat = 2131428413;

    public static int textGameStatus = 2131428414;

    public static int textGenre = 2131428415;

    public static int textInfo = 2131428416;

    public static int textInstagram = 2131428417;

    public static int textLine1 = 2131428418;

    public static int textLine2 = 2131428419;

    public static int textLocation = 2131428420;

    public static int textMacAddress = 2131428421;

    public static int textMovieCast = 2131428422;

    public static int textMovieDirector = 2131428423;

    public static int textName = 2131428424;

    public static int textPrice = 2131428425;

    public static int textRating = 2131428426;

    public static int textRole = 2131428427;

    public static int textSeason = 2131428428;

    public static int textSeasons = 2131428429;

    public static int textSize = 2131428430;

    public static int textSubTitle = 2131428434;

    public static int textSubTotal = 2131428435;

    public static int textSubscription = 2131428436;

    public static int textTax = 2131428437;

    public static int textTime = 2131428438;

    public static int textTitle = 2131428439;

    public static int textTotal = 2131428441;

    public static int textUpdate = 2131428442;

    public static int textUsername = 2131428443;

    public static int textVersion = 2131428444;

    public static int textView = 2131428445;

    public static int textView9 = 2131428446;

    public static int textWalletInfo = 2131428447;

    public static int textWebSite = 2131428448;

    public static int textWelcomeMessage = 2131428449;

    public static int textWhatsAppSupport = 2131428450;

    public static int textYear = 2131428451;

    public static int text_audio_format = 2131428452;

    public static int text_buffer_health = 2131428453;

    public static int text_channel_no = 2131428454;

    public static int text_channel_number_indicator = 2131428455;

    public static int text_connection_speed = 2131428456;

    public static int text_copy_right = 2131428457;

    public static int text_current_optimal_res = 2131428458;

    public static int text_description = 2131428459;

    public static int text_device_info = 2131428460;

    public static int text_entity_id = 2131428461;

    public static int text_error = 2131428462;

    public static int text_finger_print = 2131428463;

    public static int text_host = 2131428464;

    public static int text_message = 2131428468;

    public static int text_name = 2131428469;

    public static int text_network_activity = 2131428470;

    public static int text_osd_message = 2131428471;

    public static int text_rating = 2131428472;

    public static int text_signature = 2131428473;

    public static int text_sub_title = 2131428474;

    public static int text_success = 2131428475;

    public static int text_title = 2131428476;

    public static int text_version = 2131428477;

    public static int text_versions = 2131428478;

    public static int text_video_format = 2131428479;

    public static int text_viewport_frame = 2131428480;

    public static int text_volume = 2131428481;

    public static int timeline = 2131428491;

    public static int timelineHScroller = 2131428492;

    public static int title = 2131428493;

    public static int titleDate = 2131428494;

    public static int toolbarRecyclerView = 2131428501;

    public static int top_container_guideline = 2131428504;

    public static int trial = 2131428519;

    public static int tv_navigation_root = 2131428521;

    public static int tv_program_category = 2131428522;

    public static int tv_program_rating = 2131428523;

    public static int verticalGuideline = 2131428530;

    public static int videoView = 2131428532;

    public static int visitorTeamIcon = 2131428545;

    public static int visitorTeamName = 2131428546;

    public static int voucherBalance = 2131428547;

    public static int voucherRedeemCode = 2131428548;

    public static int voucher_info = 2131428549;

    public static int vsIndicator = 2131428550;

    public static int webView = 2131428551;

    public static int whatsappSupportImage = 2131428553;

    public static int youtube_player_view = 2131428566;
  }

  public static final class layout {
    private layout() {}

    public static int account_header_holder = 2131623964;

    public static int account_package_header_holder = 2131623965;

    public static int account_profile_holder = 2131623966;

    public static int app_download_fragment = 2131623967;

    public static int app_holder = 2131623968;

    public static int app_store_fragment = 2131623969;

    public static int app_store_model_holder = 2131623970;

    public static int app_update_fragment = 2131623971;

    public static int auth_mobile_email_fragment = 2131623972;

    public static int auth_verification_fragment = 2131623973;

    public static int cart_fragment_dialog = 2131623979;

    public static int cast_detail_fragment = 2131623980;

    public static int cast_header_holder = 2131623981;

    public static int cast_home_fragment = 2131623982;

    public static int channel_guide_category_holder = 2131623983;

    public static int channel_guide_channel_holder = 2131623984;

    public static int channel_guide_day_holder = 2131623985;

    public static int channel_guide_fragment = 2131623986;

    public static int channel_guide_view = 2131623987;

    public static int channel_horizontal_adapter_item = 2131623988;

    public static int channel_menu_view = 2131623989;

    public static int channel_model_holder = 2131623990;

    public static int channel_play_fragment = 2131623991;

    public static int channel_program_holder = 2131623992;

    public static int channel_programme_header = 2131623993;

    public static int channel_stats_view = 2131623994;

    public static int empty_header_model = 2131624011;

    public static int empty_state_holder = 2131624012;

    public static int empty_state_view = 2131624013;

    public static int exo_ads_controller = 2131624014;

    public static int exoplayer_stats = 2131624026;

    public static int filter_list_holder = 2131624028;

    public static int fragment_info = 2131624029;

    public static int fragment_settings = 2131624030;

    public static int guide_channel_holder = 2131624032;

    public static int guide_footer = 2131624033;

    public static int guide_programme_holder = 2131624034;

    public static int guide_time_holder = 2131624035;

    public static int holder_banner = 2131624036;

    public static int holder_section = 2131624037;

    public static int home_account_fragment = 2131624038;

    public static int home_activity = 2131624039;

    public static int home_channel_category_fragment = 2131624040;

    public static int home_channel_fragment = 2131624041;

    public static int home_football_fragment = 2131624042;

    public static int home_fragment = 2131624043;

    public static int home_media_fragment = 2131624044;

    public static int home_menu_fragment = 2131624045;

    public static int home_menu_item = 2131624046;

    public static int home_recordings_fragment = 2131624047;

    public static int home_reminder_fragment = 2131624048;

    public static int home_search_fragment = 2131624049;

    public static int home_settings_fragment = 2131624050;

    public static int horizontal_adapter_animated_item = 2131624051;

    public static int horizontal_adapter_list = 2131624052;

    public static int horizontal_adapter_list_none = 2131624053;

    public static int icon_gpay_barcode_fragment = 2131624054;

    public static int keyboard_item_holder = 2131624058;

    public static int keyboard_layout = 2131624059;

    public static int landing_fragment = 2131624060;

    public static int link_device_holder = 2131624123;

    public static int list_basic_holder = 2131624124;

    public static int list_header_holder = 2131624125;

    public static int list_image_holder = 2131624126;

    public static int list_item_holder = 2131624127;

    public static int list_load_more_holder = 2131624128;

    public static int loading_fragment = 2131624129;

    public static int lock_fragment = 2131624130;

    public static int lock_pin_fragment = 2131624131;

    public static int login_fragment = 2131624132;

    public static int login_scan_fragment = 2131624133;

    public static int media_controller_view = 2131624153;

    public static int media_dashboard_fragment = 2131624154;

    public static int media_detail_fragment = 2131624155;

    public static int media_feedback_dialog = 2131624156;

    public static int media_feedback_holder = 2131624157;

    public static int media_filter_dialog = 2131624158;

    public static int media_player_fragment = 2131624159;

    public static int media_purchase_fragment = 2131624160;

    public static int media_recommendation_holder = 2131624161;

    public static int menu_category_holder = 2131624162;

    public static int menu_channel_holder = 2131624163;

    public static int menu_icon = 2131624164;

    public static int menu_programme_guide_holder = 2131624165;

    public static int mobile_connect_fragment = 2131624166;

    public static int movie_cast_adapter_list = 2131624168;

    public static int movie_cast_holder = 2131624169;

    public static int movie_detail_header_holder = 2131624170;

    public static int movie_filter_fragment = 2131624171;

    public static int movie_genre_holder = 2131624172;

    public static int movie_grid_holder = 2131624173;

    public static int movie_header_adapter = 2131624174;

    public static int movie_item_holder = 2131624175;

    public static int movie_list_fragment = 2131624176;

    public static int movie_poster_item_holder = 2131624177;

    public static int movie_seasons_list_adapter = 2131624178;

    public static int movie_tabs = 2131624179;

    public static int movie_text_meta = 2131624180;

    public static int navigation_menu_holder = 2131624213;

    public static int navigation_menu_view = 2131624214;

    public static int option_dialog = 2131624230;

    public static int option_list_holder = 2131624231;

    public static int package_alacarte_holder = 2131624232;

    public static int package_alacarte_info_holder = 2131624233;

    public static int pager_header = 2131624234;

    public static int parent_lock_layout = 2131624235;

    public static int player_fragment = 2131624236;

    public static int player_layout = 2131624237;

    public static int preference_screen_list_item = 2131624249;

    public static int profile_create_fragment = 2131624255;

    public static int profile_holder = 2131624256;

    public static int recommendation_parent_holder = 2131624258;

    public static int recording_dialog_fragment = 2131624259;

    public static int recyclerview = 2131624260;

    public static int redeem_voucher_fragment = 2131624261;

    public static int reminder_holder = 2131624262;

    public static int section_adapter_holder = 2131624263;

    public static int setting_holder = 2131624269;

    public static int setting_list_fragment = 2131624270;

    public static int settings_device_fragment = 2131624271;

    public static int signup_fragment = 2131624272;

    public static int soccer_banner_holder = 2131624273;

    public static int soccer_date_holder = 2131624274;

    public static int soccer_event_holder = 2131624275;

    public static int soccer_league_holder = 2131624276;

    public static int stub_channel_guide_view = 2131624277;

    public static int stub_channel_menu = 2131624278;

    public static int stub_channel_stat_view = 2131624279;

    public static int tab_holder = 2131624281;

    public static int tab_list_header = 2131624282;

    public static int video_test_fragment = 2131624284;

    public static int view_fingure_print = 2131624285;

    public static int web_payment_fragment = 2131624286;

    public static int welcome_fragment = 2131624287;

    public static int widget_datetime = 2131624288;

    public static int youtube_fragment = 2131624289;
  }

  public static final class navigation {
    private navigation() {}

    public static int tv_navigation_ui = 2131820544;
  }

  public static final class raw {
    private raw() {}

    public static int filters = 2131951617;

    public static int vod = 2131951622;
  }

  public static final class string {
    private string() {}

    public static int activation_description = 2132017195;

    public static int app_name = 2132017198;

    public static int application_subscription = 2132017201;

    public static int buy = 2132017249;

    public static int cart_account_id = 2132017257;

    public static int cart_account_info = 2132017258;

    public static int cart_add_on_packages = 2132017259;

    public static int cart_checkout = 2132017260;

    public static int cart_name = 2132017261;

    public static int cart_subtotal = 2132017262;

    public static int cart_summary = 2132017263;

    public static int cart_tax = 2132017264;

    public static int cart_total = 2132017265;

    public static int cart_wallet = 2132017266;

    public static int catchup_recordings_summary = 2132017267;

    public static int check_update = 2132017281;

    public static int check_update_success = 2132017282;

    public static int device_logout_message = 2132017336;

    public static int filter_country = 2132017404;

    public static int filter_description = 2132017405;

    public static int filter_language = 2132017408;

    public static int filter_rating = 2132017413;

    public static int filter_year = 2132017417;

    public static int genres = 2132017418;

    public static int info_account_id = 2132017438;

    public static int info_instagram = 2132017439;

    public static int info_mac_address = 2132017440;

    public static int info_support_email = 2132017441;

    public static int info_website = 2132017442;

    public static int info_whatsapp = 2132017443;

    public static int info_whatsapp_title = 2132017444;

    public static int login_qrcode_message = 2132017492;

    public static int login_qrcode_support = 2132017493;

    public static int mobile_app_line_1 = 2132017554;

    public static int mobile_app_line_2 = 2132017555;

    public static int mobile_app_line_3 = 2132017556;

    public static int mobile_app_support = 2132017557;

    public static int mobile_app_title = 2132017558;

    public static int monthly_package = 2132017559;

    public static int movie_activation = 2132017560;

    public static int movie_activation_guideline = 2132017561;

    public static int movie_cast = 2132017562;

    public static int movie_directors = 2132017563;

    public static int movie_package_price = 2132017564;

    public static int movie_price = 2132017565;

    public static int msg_copy_right_reserved = 2132017566;

    public static int package_alacarte = 2132017636;

    public static int package_alacarte_summary = 2132017637;

    public static int package_alacarte_title = 2132017638;

    public static int package_purchase = 2132017640;

    public static int package_trial = 2132017641;

    public static int pay_per_view = 2132017650;

    public static int purchase = 2132017710;

    public static int rating = 2132017711;

    public static int video_on_demand = 2132017762;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] DateTimeView = new int[] {
      2130968841
    };

    public static int DateTimeView_clockStyle = 0;
  }

  public static final class xml {
    private xml() {}

    public static int general_preferences = 2132279296;

    public static int preferences = 2132279297;

    public static int provider_paths = 2132279298;

    public static int tv_preferences = 2132279299;

    public static int video_preferences = 2132279300;
  }
}
