package com.raldenor.txsdk;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int black = 0x7F010000;
        public static final int purple_200 = 0x7F010009;
        public static final int purple_500 = 0x7F01000A;
        public static final int purple_700 = 0x7F01000B;
        public static final int teal_200 = 0x7F01000C;
        public static final int teal_700 = 0x7F01000D;
        public static final int white = 0x7F01000E;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int aaa = 0x7F030000;
        public static final int denglu_black = 0x7F030005;
        public static final int denglu_gray = 0x7F030006;
        public static final int denglu_orange = 0x7F030007;
        public static final int denglu_selector = 0x7F030008;
        public static final int ditu_01 = 0x7F030009;
        public static final int ditu_05 = 0x7F03000C;
        public static final int hu_rotate_img = 0x7F03000D;
        public static final int ic_launcher_background = 0x7F03000F;
        public static final int sekuai = 0x7F030010;
        public static final int textview_border = 0x7F030013;
        public static final int ty_xuanku_ditu_01 = 0x7F030014;
    }

    public static final class id {
        private id() {
        }

        public static final int appIcon = 0x7F040000;
        public static final int btn_agree_cancel = 0x7F040001;
        public static final int btn_agree_confirm = 0x7F040002;
        public static final int btn_permi_confirm = 0x7F040003;
        public static final int button = 0x7F040004;
        public static final int cb_agreeN_1 = 0x7F040005;
        public static final int cb_agreeN_2 = 0x7F040006;
        public static final int content = 0x7F040007;
        public static final int description = 0x7F040008;
        public static final int img_agreeN_back = 0x7F04000C;
        public static final int img_agree_back = 0x7F04000D;
        public static final int img_permi_back = 0x7F04000F;
        public static final int message = 0x7F040011;
        public static final int negativeTextView = 0x7F040013;
        public static final int notificationLayout = 0x7F040014;
        public static final int positiveTextView = 0x7F040015;
        public static final int progress_bar = 0x7F040016;
        public static final int progress_bar_frame = 0x7F040017;
        public static final int progress_text = 0x7F040018;
        public static final int textView3 = 0x7F040019;
        public static final int textView4 = 0x7F04001A;
        public static final int time_remaining = 0x7F04001B;
        public static final int title = 0x7F04001C;
        public static final int txt_agreeN_content = 0x7F04001E;
        public static final int txt_agreeN_content2 = 0x7F04001F;
        public static final int txt_agreeN_title = 0x7F040020;
        public static final int txt_agreeN_title2 = 0x7F040021;
        public static final int txt_agreeN_title4 = 0x7F040022;
        public static final int txt_agree_and = 0x7F040023;
        public static final int txt_agree_cancelTxt = 0x7F040024;
        public static final int txt_agree_checkbox = 0x7F040025;
        public static final int txt_agree_confirmTxt = 0x7F040026;
        public static final int txt_agree_content = 0x7F040027;
        public static final int txt_agree_title = 0x7F040028;
        public static final int txt_agree_xieyi1 = 0x7F040029;
        public static final int txt_agree_xieyi2 = 0x7F04002A;
        public static final int txt_permi_confirmTxt = 0x7F04002B;
        public static final int txt_permi_content = 0x7F04002C;
        public static final int txt_permi_title = 0x7F04002D;
        public static final int xieyi_back = 0x7F040030;
        public static final int xieyi_close_iv = 0x7F040031;
        public static final int xieyi_content_txt = 0x7F040032;
        public static final int xieyi_title_txt = 0x7F040033;
        public static final int login_account = 0x7F040091;
        public static final int login_password = 0x7F040092;
        public static final int login_btn = 0x7F040093;
        public static final int login_to_regist = 0x7F040094;
        public static final int regist_account = 0x7F040095;
        public static final int regist_password = 0x7F040096;
        public static final int regist_adult = 0x7F040097;
        public static final int regist_btn = 0x7F040098;
        public static final int regist_back = 0x7F040099;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_crash_dialog = 0x7F050000;
        public static final int dialog_normal_layout = 0x7F050003;
        public static final int fragment_agree = 0x7F050004;
        public static final int fragment_agree_noble = 0x7F050005;
        public static final int fragment_permission = 0x7F050006;
        public static final int fragment_xieyi = 0x7F050007;
        public static final int status_bar_ongoing_event_progress_bar = 0x7F050008;
        public static final int fragment_login = 0x7F05001F;
        public static final int fragment_regist = 0x7F050020;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7F060041;
        public static final int apk_xieyi_agree_content = 0x7F06003E;
        public static final int apk_xieyi_agree_link1 = 0x7F06003F;
        public static final int apk_xieyi_agree_link2 = 0x7F060040;
        public static final int apk_pay_err_0 = 0x7F060023;
        public static final int enter_game_step_1 = 0x7F06004D;
        public static final int enter_game_step_2 = 0x7F06004E;
        public static final int enter_game_step_3 = 0x7F06004F;
        public static final int enter_game_step_4 = 0x7F060050;
        public static final int enter_game_step_5 = 0x7F060051;
        public static final int enter_game_step_6 = 0x7F060052;
        public static final int logo_pic = 0x7F06005A;
        public static final int check_info_title = 0x7F06004A;
        public static final int check_info_message = 0x7F060048;
        public static final int check_info_exit = 0x7F060047;
        public static final int check_info_setting = 0x7F060049;
        public static final int apk_agreement_force_tip = 0x7F06000E;
        public static final int apk_agree_and = 0x7F060007;
        public static final int audio_time_max = 0x7F060042;
        public static final int my_app_login = 0x7F06005C;
        public static final int apk_login_tips_0 = 0x7F060019;
        public static final int apk_login_tips_1 = 0x7F06001A;
        public static final int apk_login_failed = 0x7F060018;
        public static final int apk_pay_wait = 0x7F060024;
        public static final int apk_agree_read = 0x7F060009;
        public static final int apk_agree_please = 0x7F060008;
        public static final int apk_res_download_tips_0 = 0x7F06002B;
        public static final int apk_res_download_tips_1 = 0x7F06002C;
        public static final int apk_res_download_tips_2 = 0x7F06002D;
        public static final int apk_res_download_tips_3 = 0x7F06002E;
        public static final int apk_res_download_tips_4 = 0x7F06002F;
        public static final int apk_run_tips_0 = 0x7F060032;
        public static final int apk_run_err_0 = 0x7F060030;
        public static final int apk_run_err_1 = 0x7F060031;
        public static final int apk_login_young = 0x7F06001D;
        public static final int apk_logout_tips_0 = 0x7F06001E;
        public static final int apk_logout_tips_1 = 0x7F06001F;
        public static final int apk_logout_tips_2 = 0x7F060020;
        public static final int apk_logout_tips_3 = 0x7F060021;
        public static final int apk_logout_tips_4 = 0x7F060022;
        public static final int apk_login_tips_2 = 0x7F06001B;
        public static final int apk_regist_success = 0x7F06002A;
        public static final int apk_refuse_title = 0x7F060029;
        public static final int apk_refuse_msg = 0x7F060028;
        public static final int apk_refuse_confirm = 0x7F060027;
        public static final int apk_refuse_cancel = 0x7F060026;
        public static final int apk_refuse2_msg = 0x7F060025;
        public static final int apk_chat_tips_0 = 0x7F060013;
        public static final int apk_update_net_err_0 = 0x7F060039;
        public static final int apk_update_net_err_1 = 0x7F06003A;
        public static final int apk_update_net_err_2 = 0x7F06003B;
        public static final int apk_update_net_err_3 = 0x7F06003C;
        public static final int apk_update_net_err_4 = 0x7F06003D;
        public static final int apk_update_context_0 = 0x7F060033;
        public static final int apk_update_context_1 = 0x7F060034;
        public static final int apk_exit_title = 0x7F060017;
        public static final int apk_exit_msg = 0x7F060016;
        public static final int apk_exit_confirm = 0x7F060015;
        public static final int apk_exit_cancel = 0x7F060014;
        public static final int apk_update_err_tips_0 = 0x7F060035;
        public static final int apk_update_err_tips_1 = 0x7F060036;
        public static final int apk_update_err_tips_3 = 0x7F060037;
        public static final int apk_update_err_tips_4 = 0x7F060038;
        public static final int change_wifi_tips_title = 0x7F060046;
        public static final int change_wifi_tips_msg = 0x7F060045;
        public static final int change_wifi_tips_confirm = 0x7F060044;
        public static final int change_wifi_tips_cancel = 0x7F060043;
        public static final int apk_agree_xiyi1 = 0x7F06000A;
        public static final int apk_agree_xiyi2 = 0x7F06000B;
        public static final int apk_agreeN_title2 = 0x7F060005;
        public static final int apk_agreeN_title3 = 0x7F060006;
        public static final int apk_agreeN_agree = 0x7F060002;
        public static final int apk_agreeN_refuse = 0x7F060003;
        public static final int apk_agreeN_title = 0x7F060004;
        public static final int apk_agreement_check_2 = 0x7F06000D;
        public static final int apk_agreement_check_1 = 0x7F06000C;
        public static final int apk_agreement_tips_0 = 0x7F06000F;
        public static final int title_text = 0x7F06007E;
        public static final int sign_out = 0x7F060066;
        public static final int signed_out = 0x7F060067;
        public static final int signed_out_google = 0x7F060069;
        public static final int signed_out_facebook = 0x7F060068;
        public static final int login_bg_content = 0x7F060058;
        public static final int disconnect = 0x7F06004C;
        public static final int permission_title = 0x7F060063;
        public static final int permission_intro_phone = 0x7F060061;
        public static final int permission_iknow = 0x7F06005F;
        public static final int apk_chat_err_0 = 0x7F060010;
        public static final int apk_chat_err_1 = 0x7F060011;
        public static final int apk_chat_err_2 = 0x7F060012;
        public static final int permission_intro = 0x7F060060;
        public static final int permission_intro_sdcard = 0x7F060062;
        public static final int notification_download_failed = 0x7F06005E;
        public static final int time_remaining = 0x7F06007C;
        public static final int time_remaining_notification = 0x7F06007D;
        public static final int kilobytes_per_second = 0x7F060057;
        public static final int desc_google_icon = 0x7F06004B;
        public static final int state_idle = 0x7F060073;
        public static final int state_fetching_url = 0x7F060072;
        public static final int state_connecting = 0x7F06006B;
        public static final int state_downloading = 0x7F06006C;
        public static final int state_completed = 0x7F06006A;
        public static final int state_paused_network_unavailable = 0x7F060076;
        public static final int state_paused_by_request = 0x7F060074;
        public static final int state_paused_wifi_unavailable = 0x7F06007A;
        public static final int state_paused_wifi_disabled = 0x7F060079;
        public static final int state_paused_roaming = 0x7F060077;
        public static final int state_paused_sdcard_unavailable = 0x7F060078;
        public static final int state_failed_fetching_url = 0x7F06006F;
        public static final int state_failed_unlicensed = 0x7F060071;
        public static final int state_failed_sdcard_full = 0x7F060070;
        public static final int state_failed_cancelled = 0x7F06006E;
        public static final int state_failed = 0x7F06006D;
        public static final int state_unknown = 0x7F06007B;
        public static final int state_paused_network_setup_failure = 0x7F060075;
    }

    public static final class style {
        private style() {
        }

        public static final int CustomDialog = 0x7F070002;
        public static final int MAgreementDialogTheme = 0x7F070003;
        public static final int MyLoginDialogTheme = 0x7F070004;
    }
}
