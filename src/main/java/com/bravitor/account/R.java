package com.bravitor.account;

public final class R {
    private R() {}
    public static final class xml {
        private xml() {}

        public static final int yd_provider_paths = 0x7f080002;
    }
    public static final class style {
        private style() {}

        public static final int yd_customDialog = 0x7f070008;
        public static final int yd_loginDialogTheme = 0x7f070009;
        public static final int yd_payCheckBoxTheme = 0x7f07000a;
        public static final int ydpay_NoActionBar = 0x7f07000b;
    }
    public static final class string {
        private string() {}

        public static final int hours_ago = 0x7f060053;
        public static final int just_now = 0x7f060056;
        public static final int minutes_ago = 0x7f06005b;
        public static final int yd_app_name = 0x7f060080;
        public static final int yd_bind_account_more_secure = 0x7f060081;
        public static final int yd_bind_be_prior_to_game = 0x7f060082;
        public static final int yd_bind_bind_immediately = 0x7f060083;
        public static final int yd_bind_privileges_of_activity = 0x7f060084;
        public static final int yd_bind_quick_search_psw_to_ensure_secure = 0x7f060085;
        public static final int yd_bind_specialized_customer = 0x7f060086;
        public static final int yd_bind_talk_to_next_time = 0x7f060087;
        public static final int yd_bind_to_connect_specialized_customer = 0x7f060088;
        public static final int yd_dialog_binding_phone_title = 0x7f060089;
        public static final int yd_dialog_login_code_hint = 0x7f06008a;
        public static final int yd_dialog_login_password_hint = 0x7f06008b;
        public static final int yd_dialog_login_password_temp_hint = 0x7f06008c;
        public static final int yd_dialog_login_phone_hint = 0x7f06008d;
        public static final int yd_dialog_modify_passwd_tip = 0x7f06008e;
        public static final int yd_dialog_phonelogin_title = 0x7f06008f;
        public static final int yd_dialog_realname = 0x7f060090;
        public static final int yd_dialog_register = 0x7f060091;
        public static final int yd_dialog_register_name_hint = 0x7f060092;
        public static final int yd_dialog_register_title = 0x7f060093;
        public static final int yd_dialog_retrieve_title = 0x7f060094;
        public static final int yd_land_app_name = 0x7f060095;
        public static final int yd_login_account_input_error_tip = 0x7f060096;
        public static final int yd_login_please_input_account = 0x7f060097;
        public static final int yd_login_please_input_psw = 0x7f060098;
        public static final int yd_login_psw_input_error_tip = 0x7f060099;
        public static final int yd_login_sdk_activity_comeback = 0x7f06009a;
        public static final int yd_login_sdk_activity_fail_to_login = 0x7f06009b;
        public static final int yd_login_sdk_activity_fail_to_quick_regist = 0x7f06009c;
        public static final int yd_login_sdk_activity_fail_to_regist = 0x7f06009d;
        public static final int yd_login_sdk_activity_fail_to_retrieve = 0x7f06009e;
        public static final int yd_login_sdk_activity_success_in_quick_registing = 0x7f06009f;
        public static final int yd_login_sdk_activity_success_in_registing = 0x7f0600a0;
        public static final int yd_login_sdk_activity_success_in_retrieving = 0x7f0600a1;
        public static final int yd_login_sdk_activity_welcome = 0x7f0600a2;
        public static final int yd_password_type = 0x7f0600a3;
        public static final int yd_port_app_name = 0x7f0600a4;
        public static final int yd_realname_notice = 0x7f0600a5;
        public static final int yd_regist_account_input_error_tip = 0x7f0600a6;
        public static final int yd_regist_please_input_psw = 0x7f0600a7;
        public static final int yd_regist_psw_input_again = 0x7f0600a8;
        public static final int yd_regist_psw_input_different_from_pre = 0x7f0600a9;
        public static final int yd_regist_psw_input_error_tip = 0x7f0600aa;
        public static final int yd_regist_psw_input_error_tip2 = 0x7f0600ab;
        public static final int yd_retrieve_fail_to_get_business_code = 0x7f0600ac;
        public static final int yd_retrieve_phone_format_is_illegal = 0x7f0600ad;
        public static final int yd_retrieve_phone_num_can_not_be_null = 0x7f0600ae;
        public static final int yd_retrieve_please_input_legal_phone_number = 0x7f0600af;
        public static final int yd_retrieve_please_input_psw = 0x7f0600b0;
        public static final int yd_retrieve_please_input_verificationcode = 0x7f0600b1;
        public static final int yd_retrieve_psw_input_again = 0x7f0600b2;
        public static final int yd_retrieve_psw_input_different_from_pre = 0x7f0600b3;
        public static final int yd_retrieve_psw_input_error_tip = 0x7f0600b4;
        public static final int yd_retrieve_retrieve_code = 0x7f0600b5;
        public static final int yd_retrieve_send_business_code = 0x7f0600b6;
        public static final int yd_retrieve_str_second = 0x7f0600b7;
        public static final int yd_verification_login = 0x7f0600b8;
        public static final int yd_verification_send_business_verificationcode = 0x7f0600b9;
        public static final int ydpay_action_cancel = 0x7f0600ba;
        public static final int ydpay_action_pay_cancel = 0x7f0600bb;
        public static final int ydpay_action_pay_succ = 0x7f0600bc;
        public static final int ydpay_checkout_launching_notice = 0x7f0600bd;
        public static final int ydpay_goto_pay_failure_notice = 0x7f0600be;
        public static final int ydpay_launch_checkout_failure_init_notice = 0x7f0600bf;
        public static final int ydpay_launch_checkout_failure_notice = 0x7f0600c0;
        public static final int ydpay_launch_checkout_failure_param_notice = 0x7f0600c1;
        public static final int ydpay_launch_checkout_failure_pic = 0x7f0600c2;
        public static final int ydpay_rmb_exception_notice = 0x7f0600c3;
        public static final int ydpay_rmb_unit = 0x7f0600c4;
        public static final int ydpay_sdk_checkout_activity_qqphone = 0x7f0600c5;
        public static final int ydpay_sdk_checkout_activity_weixin = 0x7f0600c6;
        public static final int ydpay_sdk_checkout_activity_yinlian = 0x7f0600c7;
        public static final int ydpay_sdk_checkout_activity_zhifubao = 0x7f0600c8;
        public static final int ydpay_text_checkout_order_notice_1 = 0x7f0600c9;
        public static final int ydpay_text_checkout_order_notice_2 = 0x7f0600ca;
    }
    public static final class layout {
        private layout() {}

        public static final int yd_activity_login = 0x7f050009;
        public static final int yd_announcement = 0x7f05000a;
        public static final int yd_authentication = 0x7f05000b;
        public static final int yd_bangding = 0x7f05000c;
        public static final int yd_boxdialog = 0x7f05000d;
        public static final int yd_commonlogin_layout = 0x7f05000e;
        public static final int yd_download = 0x7f05000f;
        public static final int yd_floatball_menu_view = 0x7f050010;
        public static final int yd_info_dialog = 0x7f050011;
        public static final int yd_login = 0x7f050012;
        public static final int yd_moregame = 0x7f050013;
        public static final int yd_pay = 0x7f050014;
        public static final int yd_phonelogin_layout = 0x7f050015;
        public static final int yd_pop_view = 0x7f050016;
        public static final int yd_realname = 0x7f050017;
        public static final int yd_resetpassword = 0x7f050018;
        public static final int yd_share = 0x7f050019;
        public static final int yd_share_menu_view = 0x7f05001a;
        public static final int yd_tip_dialog = 0x7f05001b;
        public static final int yd_userinfo_item = 0x7f05001c;
        public static final int ydpay_activity_webpay = 0x7f05001d;
        public static final int ydpay_item_checkout_channel = 0x7f05001e;
    }
    public static final class id {
        private id() {}

        public static final int ewm_text = 0x7f040009;
        public static final int yd_activity_login_content = 0x7f040034;
        public static final int yd_agreement = 0x7f040035;
        public static final int yd_announcement_close = 0x7f040036;
        public static final int yd_announcement_page = 0x7f040037;
        public static final int yd_bang_back = 0x7f040038;
        public static final int yd_bind_no = 0x7f040039;
        public static final int yd_bind_yes = 0x7f04003a;
        public static final int yd_binding_layout = 0x7f04003b;
        public static final int yd_btn_binding = 0x7f04003c;
        public static final int yd_btn_unbinding = 0x7f04003d;
        public static final int yd_commonlogin_forget_password = 0x7f04003e;
        public static final int yd_commonlogin_password = 0x7f04003f;
        public static final int yd_commonlogin_recoreded_username = 0x7f040040;
        public static final int yd_commonlogin_username = 0x7f040041;
        public static final int yd_dialog_atitle = 0x7f040042;
        public static final int yd_dialog_message = 0x7f040043;
        public static final int yd_dialog_no = 0x7f040044;
        public static final int yd_dialog_yes = 0x7f040045;
        public static final int yd_download_dialog_atitle = 0x7f040046;
        public static final int yd_download_dialog_close = 0x7f040047;
        public static final int yd_download_dialog_message = 0x7f040048;
        public static final int yd_download_dialog_ok = 0x7f040049;
        public static final int yd_download_dialog_yes = 0x7f04004a;
        public static final int yd_downloading = 0x7f04004b;
        public static final int yd_float = 0x7f04004c;
        public static final int yd_float_iv = 0x7f04004d;
        public static final int yd_info_dialog_atitle = 0x7f04004e;
        public static final int yd_info_dialog_message = 0x7f04004f;
        public static final int yd_info_dialog_tips = 0x7f040050;
        public static final int yd_info_dialog_yes = 0x7f040051;
        public static final int yd_login_agreement_box = 0x7f040052;
        public static final int yd_login_agreement_text = 0x7f040053;
        public static final int yd_login_common_btn = 0x7f040054;
        public static final int yd_login_common_line = 0x7f040055;
        public static final int yd_login_common_text = 0x7f040056;
        public static final int yd_login_common_tip = 0x7f040057;
        public static final int yd_login_input = 0x7f040058;
        public static final int yd_login_logo = 0x7f040059;
        public static final int yd_login_more_game = 0x7f04005a;
        public static final int yd_login_no_tourist_btn = 0x7f04005b;
        public static final int yd_login_no_tourist_layout = 0x7f04005c;
        public static final int yd_login_phone_tip = 0x7f04005d;
        public static final int yd_login_qq_num = 0x7f04005e;
        public static final int yd_login_tel_line = 0x7f04005f;
        public static final int yd_login_tel_text = 0x7f040060;
        public static final int yd_login_tip = 0x7f040061;
        public static final int yd_login_tourist_btn = 0x7f040062;
        public static final int yd_login_with_tourist_layout = 0x7f040063;
        public static final int yd_more_title = 0x7f040064;
        public static final int yd_pay_agreement_box = 0x7f040065;
        public static final int yd_pay_agreement_info = 0x7f040066;
        public static final int yd_pay_button = 0x7f040067;
        public static final int yd_pay_channel_item_discount = 0x7f040068;
        public static final int yd_pay_channel_item_icon = 0x7f040069;
        public static final int yd_pay_channel_item_name = 0x7f04006a;
        public static final int yd_pay_line = 0x7f04006b;
        public static final int yd_pay_list = 0x7f04006c;
        public static final int yd_pay_order_name = 0x7f04006d;
        public static final int yd_pay_order_price = 0x7f04006e;
        public static final int yd_pay_right_checkbox = 0x7f04006f;
        public static final int yd_pay_title = 0x7f040070;
        public static final int yd_pay_username = 0x7f040071;
        public static final int yd_phonelogin_password = 0x7f040072;
        public static final int yd_phonelogin_username = 0x7f040073;
        public static final int yd_realname_account = 0x7f040074;
        public static final int yd_realname_back = 0x7f040075;
        public static final int yd_realname_binding = 0x7f040076;
        public static final int yd_realname_binding2 = 0x7f040077;
        public static final int yd_realname_close = 0x7f040078;
        public static final int yd_realname_edit = 0x7f040079;
        public static final int yd_realname_number = 0x7f04007a;
        public static final int yd_realname_tips = 0x7f04007b;
        public static final int yd_reset_back = 0x7f04007c;
        public static final int yd_reset_btn_code = 0x7f04007d;
        public static final int yd_reset_confirm_btn = 0x7f04007e;
        public static final int yd_reset_inputtype = 0x7f04007f;
        public static final int yd_reset_password = 0x7f040080;
        public static final int yd_reset_phone = 0x7f040081;
        public static final int yd_reset_verifyCode = 0x7f040082;
        public static final int yd_share_check_box = 0x7f040083;
        public static final int yd_share_copy_btn = 0x7f040084;
        public static final int yd_share_copy_text = 0x7f040085;
        public static final int yd_share_float = 0x7f040086;
        public static final int yd_share_float_manu = 0x7f040087;
        public static final int yd_share_layout = 0x7f040088;
        public static final int yd_tip_dialog_atitle = 0x7f040089;
        public static final int yd_tip_dialog_close = 0x7f04008a;
        public static final int yd_tip_dialog_message = 0x7f04008b;
        public static final int yd_twobutton_layout = 0x7f04008c;
        public static final int yd_userinfo_item_delete_btn = 0x7f04008d;
        public static final int yd_userinfo_item_userid = 0x7f04008e;
        public static final int ydpay_activity_close_btn = 0x7f04008f;
        public static final int ydpay_activity_contenter = 0x7f040090;
    }
    public static final class drawable {
        private drawable() {}

        public static final int yd_account = 0x7f030015;
        public static final int yd_anouce_bg = 0x7f030016;
        public static final int yd_back_gray = 0x7f030017;
        public static final int yd_bt_in_bg_whi_hz = 0x7f030018;
        public static final int yd_bt_in_edt_whi_hz = 0x7f030019;
        public static final int yd_bt_in_gray_hz = 0x7f03001a;
        public static final int yd_btn_blue_bg = 0x7f03001b;
        public static final int yd_btn_gray_bg = 0x7f03001c;
        public static final int yd_checkbox_normal = 0x7f03001d;
        public static final int yd_checkbox_pressed = 0x7f03001e;
        public static final int yd_close_bg = 0x7f03001f;
        public static final int yd_close_btn = 0x7f030020;
        public static final int yd_closeeye = 0x7f030021;
        public static final int yd_copy = 0x7f030022;
        public static final int yd_corner_white_bg = 0x7f030023;
        public static final int yd_corner_yellow_bg = 0x7f030024;
        public static final int yd_dialog_bg = 0x7f030025;
        public static final int yd_dialog_bgblack = 0x7f030026;
        public static final int yd_down_arrow = 0x7f030027;
        public static final int yd_edit_background = 0x7f030028;
        public static final int yd_float_view_ball = 0x7f030029;
        public static final int yd_float_view_left = 0x7f03002a;
        public static final int yd_float_view_right = 0x7f03002b;
        public static final int yd_invite_bg = 0x7f03002c;
        public static final int yd_listview_item_select = 0x7f03002d;
        public static final int yd_moregame_btn = 0x7f03002e;
        public static final int yd_new_background = 0x7f03002f;
        public static final int yd_new_line = 0x7f030030;
        public static final int yd_openeye = 0x7f030031;
        public static final int yd_passwd_logo = 0x7f030032;
        public static final int yd_payitem_checkbox = 0x7f030033;
        public static final int yd_qr_code = 0x7f030034;
        public static final int yd_share_bg = 0x7f030035;
        public static final int yd_switch_account = 0x7f030036;
        public static final int yd_tips_bg = 0x7f030037;
        public static final int yd_user_pop_window = 0x7f030038;
        public static final int yd_user_tip = 0x7f030039;
        public static final int yd_win_title = 0x7f03003a;
        public static final int ydpay_alipay = 0x7f03003b;
        public static final int ydpay_app = 0x7f03003c;
        public static final int ydpay_bankpay = 0x7f03003d;
        public static final int ydpay_cftpay = 0x7f03003e;
        public static final int ydpay_checkout_item_selector = 0x7f03003f;
        public static final int ydpay_common_transparent_selector = 0x7f030040;
        public static final int ydpay_czkpay = 0x7f030041;
        public static final int ydpay_qqpay = 0x7f030042;
        public static final int ydpay_wechatpay = 0x7f030043;
    }
    public static final class color {
        private color() {}

        public static final int yd_gray = 0x7f01000f;
        public static final int yd_gray_light = 0x7f010010;
        public static final int yd_sdk_bg_stroke = 0x7f010011;
        public static final int yd_sdk_black = 0x7f010012;
        public static final int yd_sdk_black_fz = 0x7f010013;
        public static final int yd_sdk_blue = 0x7f010014;
        public static final int yd_sdk_dark = 0x7f010015;
        public static final int yd_sdk_gray = 0x7f010016;
        public static final int yd_sdk_gray_voice = 0x7f010017;
        public static final int yd_sdk_white = 0x7f010018;
        public static final int yd_sdk_yellow = 0x7f010019;
        public static final int yd_share_text = 0x7f01001a;
        public static final int yd_transparent = 0x7f01001b;
        public static final int yd_white = 0x7f01001c;
        public static final int yd_yellow_half_transparent = 0x7f01001d;
        public static final int ydpay_checkout_item_line = 0x7f01001e;
        public static final int ydpay_common_half_transparent = 0x7f01001f;
        public static final int ydpay_common_translucence_light = 0x7f010020;
        public static final int ydpay_common_transparent = 0x7f010021;
        public static final int ydpay_common_white = 0x7f010022;
    }
}
