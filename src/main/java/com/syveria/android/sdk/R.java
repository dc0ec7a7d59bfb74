package com.syveria.android.sdk;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static int update_interval_secs = 2130970175;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_ad_indicator = 2131231003;
        public static int ic_player_loading = 2131231060;
    }

    public static final class id {
        private id() {}

        public static int adBannerImageView = 2131427416;
        public static int adBannerView = 2131427417;
        public static int adPlayerView = 2131427418;
        public static int backgroundImageView = 2131427443;
        public static int blockView = 2131427457;
        public static int bottom_guideline = 2131427461;
        public static int btnAdSkip = 2131427476;
        public static int btnNext = 2131427501;
        public static int btnPrevious = 2131427509;
        public static int btnPrimary = 2131427510;
        public static int btnSecondary = 2131427516;
        public static int btn_close = 2131427525;
        public static int deviceInfoView = 2131427666;
        public static int deviceMacAddress = 2131427667;
        public static int deviceMacAddressValue = 2131427668;
        public static int deviceTitle = 2131427669;
        public static int deviceTitleValue = 2131427670;
        public static int empty_iv_divider = 2131427705;
        public static int exoPlayerView = 2131427716;
        public static int guideline = 2131427857;
        public static int imageView = 2131427908;
        public static int left_guideline = 2131427997;
        public static int ln_layout_info = 2131428009;
        public static int ln_layout_title = 2131428010;
        public static int loading = 2131428011;
        public static int pageIndicator = 2131428207;
        public static int playerContainerView = 2131428232;
        public static int playerView = 2131428235;
        public static int player_stats_health_chart = 2131428237;
        public static int player_stats_nw_chart = 2131428238;
        public static int player_stats_speed_chart = 2131428239;
        public static int root_container_view = 2131428279;
        public static int textSubTitle = 2131428434;
        public static int textTitle = 2131428439;
        public static int text_audio_format = 2131428452;
        public static int text_buffer_health = 2131428453;
        public static int text_connection_speed = 2131428456;
        public static int text_current_optimal_res = 2131428458;
        public static int text_device_info = 2131428460;
        public static int text_entity_id = 2131428461;
        public static int text_host = 2131428464;
        public static int text_network_activity = 2131428470;
        public static int text_versions = 2131428478;
        public static int text_video_format = 2131428479;
        public static int text_viewport_frame = 2131428480;
        public static int text_volume = 2131428481;
    }

    public static final class layout {
        private layout() {}

        public static int banner_container_view = 2131623977;
        public static int block_view = 2131623978;
        public static int exo_player_tv_view = 2131624020;
        public static int exoplayer_stats = 2131624026;
        public static int progress_indicator = 2131624257;
        public static int secure_adplayer_view = 2131624264;
        public static int secure_video_view = 2131624265;
    }

    public static final class style {
        private style() {}

        public static int MaterialDefault = 2132083041;
        public static int PlayerDialogFullscreen = 2132083058;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] BannerImageView = {2130970175};
        public static int BannerImageView_update_interval_secs;
    }
}
