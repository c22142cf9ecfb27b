package com.minovik.lib.base;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int push_bottom_in = 0x7f01001d;
        public static int push_bottom_out = 0x7f01001e;
        public static int push_left_in = 0x7f01001f;
        public static int push_left_out = 0x7f010020;
        public static int push_right_in = 0x7f010021;
        public static int push_right_out = 0x7f010022;
        public static int push_top_in = 0x7f010023;
        public static int push_top_out = 0x7f010024;
        public static int push_up_in = 0x7f010025;
        public static int push_up_out = 0x7f010026;
    }

    public static final class color {
        private color() {}

        public static int backColor = 0x7f06001d;
        public static int bg = 0x7f060023;
        public static int bg_bottomll = 0x7f060024;
        public static int bg_calendar = 0x7f060025;
        public static int bg_pay = 0x7f060026;
        public static int black = 0x7f060027;
        public static int black_black = 0x7f060028;
        public static int blue = 0x7f060029;
        public static int blue_laba = 0x7f06002a;
        public static int button_bg_1 = 0x7f060031;
        public static int button_bg_2 = 0x7f060032;
        public static int button_bg_stroke = 0x7f060033;
        public static int defaultTextColor = 0x7f06005a;
        public static int detail_bgColor = 0x7f060068;
        public static int dim_blue_laba = 0x7f060069;
        public static int dim_gray = 0x7f06006e;
        public static int dim_green = 0x7f06006f;
        public static int first_menu_bg_color = 0x7f060072;
        public static int first_menu_bg_color_f = 0x7f060073;
        public static int gray = 0x7f060076;
        public static int gray_black = 0x7f060079;
        public static int gray_light = 0x7f06007a;
        public static int green = 0x7f06007b;
        public static int image_bg_selected = 0x7f06007f;
        public static int info_window_black = 0x7f060080;
        public static int item_bg = 0x7f060081;
        public static int list_item_bg = 0x7f060084;
        public static int list_item_bg_f = 0x7f060085;
        public static int list_item_bg_n = 0x7f060086;
        public static int orange = 0x7f0600b1;
        public static int other_white = 0x7f0600b2;
        public static int red = 0x7f0600c1;
        public static int tab_tx_fcous = 0x7f0600d1;
        public static int tab_tx_unfcous = 0x7f0600d2;
        public static int tra_black = 0x7f0600d5;
        public static int trance = 0x7f0600d6;
        public static int transcurent = 0x7f0600d7;
        public static int transparent = 0x7f0600d8;
        public static int white = 0x7f0600e6;
        public static int yellow = 0x7f0600e7;
    }

    public static final class dimen {
        private dimen() {}

        public static int activity_horizontal_margin = 0x7f070051;
        public static int activity_vertical_margin = 0x7f070052;
        public static int button_margin = 0x7f070053;
        public static int icon_img = 0x7f0700f1;
        public static int img_height = 0x7f0700f2;
        public static int img_height2 = 0x7f0700f3;
        public static int img_width = 0x7f0700f4;
        public static int img_width2 = 0x7f0700f5;
        public static int list_padding = 0x7f0700f9;
        public static int row_height = 0x7f07014a;
        public static int shadow_width = 0x7f07014b;
        public static int slidingmenu_offset = 0x7f07014c;
    }

    public static final class drawable {
        private drawable() {}

        public static int back_icon = 0x7f08005f;
        public static int btn_icon_bg = 0x7f08006a;
        public static int button_bg = 0x7f080073;
        public static int button_bg1 = 0x7f080074;
        public static int button_bg2 = 0x7f080075;
        public static int capture_icon = 0x7f08007f;
        public static int common_loading4 = 0x7f0800cf;
        public static int common_loading4_0 = 0x7f0800d0;
        public static int common_loading4_1 = 0x7f0800d1;
        public static int common_loading4_10 = 0x7f0800d2;
        public static int common_loading4_11 = 0x7f0800d3;
        public static int common_loading4_2 = 0x7f0800d4;
        public static int common_loading4_3 = 0x7f0800d5;
        public static int common_loading4_4 = 0x7f0800d6;
        public static int common_loading4_5 = 0x7f0800d7;
        public static int common_loading4_6 = 0x7f0800d8;
        public static int common_loading4_7 = 0x7f0800d9;
        public static int common_loading4_8 = 0x7f0800da;
        public static int common_loading4_9 = 0x7f0800db;
        public static int head_choicebg = 0x7f0800ef;
        public static int huatong = 0x7f0800f0;
        public static int ic_launcher = 0x7f080119;
        public static int image_no = 0x7f0801ae;
        public static int mediacontroller_bg = 0x7f0801c9;
        public static int mediacontroller_pause01 = 0x7f0801ca;
        public static int mediacontroller_pause02 = 0x7f0801cb;
        public static int mediacontroller_pause_button = 0x7f0801cc;
        public static int mediacontroller_play01 = 0x7f0801cd;
        public static int mediacontroller_play02 = 0x7f0801ce;
        public static int mediacontroller_play_button = 0x7f0801cf;
        public static int mediacontroller_seekbar01 = 0x7f0801d0;
        public static int mediacontroller_seekbar02 = 0x7f0801d1;
        public static int play_icon = 0x7f080216;
        public static int scrubber_control_disabled_holo = 0x7f08024b;
        public static int scrubber_control_focused_holo = 0x7f08024c;
        public static int scrubber_control_normal_holo = 0x7f08024d;
        public static int scrubber_control_pressed_holo = 0x7f08024e;
        public static int scrubber_control_selector_holo = 0x7f08024f;
        public static int scrubber_primary_holo = 0x7f080250;
        public static int scrubber_progress_horizontal_holo_dark = 0x7f080251;
        public static int scrubber_secondary_holo = 0x7f080252;
        public static int scrubber_track_holo_dark = 0x7f080253;
        public static int sound_open = 0x7f08025c;
        public static int talkback_124 = 0x7f080262;
        public static int top_bg = 0x7f08026b;
        public static int video_item_bg1 = 0x7f080274;
    }

    public static final class id {
        private id() {}

        public static int btn = 0x7f09006b;
        public static int btn2 = 0x7f09006c;
        public static int imageView1 = 0x7f09010b;
        public static int mediacontroller_file_name = 0x7f09014d;
        public static int mediacontroller_play_pause = 0x7f09014e;
        public static int mediacontroller_seekbar = 0x7f09014f;
        public static int mediacontroller_time_current = 0x7f090150;
        public static int mediacontroller_time_total = 0x7f090151;
        public static int textView1 = 0x7f09021d;
    }

    public static final class integer {
        private integer() {}

        public static int icon_w = 0x7f0a000b;
        public static int num_cols = 0x7f0a0014;
    }

    public static final class layout {
        private layout() {}

        public static int btn_back_view_bg = 0x7f0c0023;
        public static int btn_capture_view_bg = 0x7f0c0024;
        public static int mediacontroller = 0x7f0c004d;
    }

    public static final class string {
        private string() {}

        public static int UMAppUpdate = 0x7f0f0000;
        public static int UMBreak_Network = 0x7f0f0001;
        public static int UMDialog_InstallAPK = 0x7f0f0002;
        public static int UMGprsCondition = 0x7f0f0003;
        public static int UMIgnore = 0x7f0f0004;
        public static int UMNewVersion = 0x7f0f0005;
        public static int UMNotNow = 0x7f0f0006;
        public static int UMTargetSize = 0x7f0f0007;
        public static int UMToast_IsUpdating = 0x7f0f0008;
        public static int UMUpdateCheck = 0x7f0f0009;
        public static int UMUpdateContent = 0x7f0f000a;
        public static int UMUpdateNow = 0x7f0f000b;
        public static int UMUpdateSize = 0x7f0f000c;
        public static int UMUpdateTitle = 0x7f0f000d;
        public static int VideoView_ar_16_9_fit_parent = 0x7f0f000e;
        public static int VideoView_ar_4_3_fit_parent = 0x7f0f000f;
        public static int VideoView_ar_aspect_fill_parent = 0x7f0f0010;
        public static int VideoView_ar_aspect_fit_parent = 0x7f0f0011;
        public static int VideoView_ar_aspect_wrap_content = 0x7f0f0012;
        public static int VideoView_ar_match_parent = 0x7f0f0013;
        public static int action_settings = 0x7f0f003c;
        public static int add = 0x7f0f0041;
        public static int befermin = 0x7f0f0044;
        public static int caidanlan = 0x7f0f0046;
        public static int carlist_text_hint = 0x7f0f0047;
        public static int carvideo_total = 0x7f0f0048;
        public static int cheliang_xinxi_bu_zhengque = 0x7f0f0072;
        public static int dakai_shengyin = 0x7f0f008e;
        public static int data_query_fail = 0x7f0f008f;
        public static int del = 0x7f0f0090;
        public static int denglu = 0x7f0f0091;
        public static int ditu = 0x7f0f0099;
        public static int duankouhao = 0x7f0f009a;
        public static int fanhui = 0x7f0f00a3;
        public static int fuwuqi_shezhi = 0x7f0f00a5;
        public static int gps_chelianwang_guanli_xitong = 0x7f0f00a6;
        public static int guanbi_shengyin = 0x7f0f00a7;
        public static int hd = 0x7f0f00a8;
        public static int hello_world = 0x7f0f00a9;
        public static int ip_yuming = 0x7f0f00ab;
        public static int jijiang_tuichu = 0x7f0f00ac;
        public static int jizhu_mima = 0x7f0f00ad;
        public static int just = 0x7f0f00ae;
        public static int lixian = 0x7f0f00e8;
        public static int mima_buneng_kong = 0x7f0f00e9;
        public static int qing_charu_sd = 0x7f0f0124;
        public static int qing_shuru_duankao = 0x7f0f0125;
        public static int qing_shuru_mima = 0x7f0f0126;
        public static int qing_shuru_zhanghao = 0x7f0f0127;
        public static int qing_xuanze_tongdao = 0x7f0f0128;
        public static int qing_xuanze_zuzijigou = 0x7f0f0129;
        public static int qing_zai_shiping_jietu = 0x7f0f012a;
        public static int qingjianchawangluo = 0x7f0f012b;
        public static int qingshaohou = 0x7f0f012c;
        public static int qita = 0x7f0f012d;
        public static int queding = 0x7f0f012e;
        public static int queding_yao_tuichu = 0x7f0f012f;
        public static int quxiao = 0x7f0f0130;
        public static int shebei_liebiao = 0x7f0f0138;
        public static int shebei_xiaxian = 0x7f0f0139;
        public static int shezhi = 0x7f0f013a;
        public static int shezhi_baocun = 0x7f0f013b;
        public static int shijian = 0x7f0f013c;
        public static int shipin_zhuapai = 0x7f0f013d;
        public static int shipingyuan_cuowu = 0x7f0f013e;
        public static int shishi_shiping = 0x7f0f013f;
        public static int sudu = 0x7f0f0151;
        public static int suoyou = 0x7f0f0152;
        public static int tab_dispatch = 0x7f0f0153;
        public static int tab_image = 0x7f0f0154;
        public static int tab_map = 0x7f0f0159;
        public static int tab_talk = 0x7f0f015a;
        public static int tab_video = 0x7f0f015b;
        public static int tingzhi_shiping = 0x7f0f015f;
        public static int tishi = 0x7f0f0160;
        public static int today = 0x7f0f0161;
        public static int tongdao = 0x7f0f0162;
        public static int tupian_chakan = 0x7f0f0163;
        public static int umeng_common_action_cancel = 0x7f0f0164;
        public static int umeng_common_action_continue = 0x7f0f0165;
        public static int umeng_common_action_info_exist = 0x7f0f0166;
        public static int umeng_common_action_pause = 0x7f0f0167;
        public static int umeng_common_download_failed = 0x7f0f0168;
        public static int umeng_common_download_finish = 0x7f0f0169;
        public static int umeng_common_download_notification_prefix = 0x7f0f016a;
        public static int umeng_common_icon = 0x7f0f016b;
        public static int umeng_common_info_interrupt = 0x7f0f016c;
        public static int umeng_common_network_break_alert = 0x7f0f016d;
        public static int umeng_common_patch_finish = 0x7f0f016e;
        public static int umeng_common_pause_notification_prefix = 0x7f0f016f;
        public static int umeng_common_silent_download_finish = 0x7f0f0170;
        public static int umeng_common_start_download_notification = 0x7f0f0171;
        public static int umeng_common_start_patch_notification = 0x7f0f0172;
        public static int vitamio_videoview_error_button = 0x7f0f0173;
        public static int vitamio_videoview_error_text_invalid_progressive_playback = 0x7f0f0174;
        public static int vitamio_videoview_error_text_unknown = 0x7f0f0175;
        public static int vitamio_videoview_error_title = 0x7f0f0176;
        public static int wangluo_leixing = 0x7f0f0178;
        public static int wangluo_leixing1 = 0x7f0f0179;
        public static int wangluo_leixing2 = 0x7f0f017a;
        public static int wangluo_leixing3 = 0x7f0f017b;
        public static int weizhi = 0x7f0f017c;
        public static int wu_tupian_xiala_shuaxin = 0x7f0f017d;
        public static int wuxiao_yonghu = 0x7f0f017e;
        public static int xlistview_footer_hint_loadall = 0x7f0f017f;
        public static int xlistview_footer_hint_nodata = 0x7f0f0180;
        public static int xlistview_footer_hint_normal = 0x7f0f0181;
        public static int xlistview_footer_hint_ready = 0x7f0f0182;
        public static int xlistview_header_hint_loading = 0x7f0f0183;
        public static int xlistview_header_hint_normal = 0x7f0f0184;
        public static int xlistview_header_hint_ready = 0x7f0f0185;
        public static int xlistview_header_last_time = 0x7f0f0186;
        public static int yi_baocun_dao = 0x7f0f0187;
        public static int yonghu_yizaiqitadenglu = 0x7f0f0188;
        public static int yonghu_youxiaoqi_guoqi = 0x7f0f0189;
        public static int yonghuming_buneng_kong = 0x7f0f018a;
        public static int yonghuming_mima_cuowu = 0x7f0f018b;
        public static int yuntai_kongzhi = 0x7f0f018c;
        public static int zaixian = 0x7f0f018d;
        public static int zhengzai_shuaxin_tupian = 0x7f0f018e;
        public static int zhuangtai = 0x7f0f018f;
        public static int zhuapai_jiange = 0x7f0f0190;
        public static int zhuapai_shezhi = 0x7f0f0191;
        public static int zhuapai_zhangshu = 0x7f0f0192;
        public static int zuoyou_huodong_tongdao = 0x7f0f0193;
    }

    public static final class style {
        private style() {}

        public static int AppBaseTheme = 0x7f100007;
        public static int AppTheme = 0x7f100008;
        public static int MediaController_SeekBar = 0x7f1000d2;
        public static int MediaController_Text = 0x7f1000d3;
    }
}
