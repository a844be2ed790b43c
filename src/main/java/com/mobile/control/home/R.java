package com.mobile.control.home;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int mobile_control_box_bg=0x7f040005;
        public static final int mobile_control_button=0x7f040000;
        public static final int mobile_control_edit=0x7f040002;
        public static final int mobile_control_edit_hint=0x7f040003;
        public static final int mobile_control_text=0x7f040001;
        public static final int mobile_control_warn=0x7f040004;
        public static final int web_text=0x7f040006;
    }
    public static final class dimen {
        public static final int mobile_control_button=0x7f050003;
        public static final int mobile_control_edit=0x7f050001;
        public static final int mobile_control_text=0x7f050000;
        public static final int mobile_control_warn=0x7f050002;
    }
    public static final class drawable {
        public static final int alert=0x7f020000;
        public static final int bg=0x7f020001;
        public static final int box_bg=0x7f020002;
        public static final int button=0x7f020003;
        public static final int button_h=0x7f020004;
        public static final int button_n=0x7f020005;
        public static final int icon=0x7f020006;
        public static final int input_box=0x7f020007;
        public static final int input_box_h=0x7f020008;
        public static final int input_box_n=0x7f020009;
        public static final int line=0x7f02000a;
        public static final int select_box_h=0x7f02000b;
        public static final int select_box_n=0x7f02000c;
        public static final int title=0x7f02000d;
        public static final int web_bg=0x7f02000e;
    }
    public static final class id {
        public static final int mobile_control_button=0x7f070007;
        public static final int mobile_control_login_box=0x7f070000;
        public static final int mobile_control_login_inner_box=0x7f070002;
        public static final int mobile_control_password=0x7f070004;
        public static final int mobile_control_save_check=0x7f070006;
        public static final int mobile_control_scrollview=0x7f070001;
        public static final int mobile_control_username=0x7f070003;
        public static final int mobile_control_web_box=0x7f070008;
        public static final int save_login_info_text=0x7f070005;
        public static final int webView=0x7f070009;
    }
    public static final class layout {
        public static final int mobile_control=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int connection_fail=0x7f06000a;
        public static final int loading_cancel=0x7f06000f;
        public static final int loading_ok=0x7f06000e;
        public static final int loading_title=0x7f060010;
        public static final int loading_warn=0x7f060011;
        public static final int login_fail=0x7f06000b;
        public static final int login_succ=0x7f06000c;
        public static final int mobile_control_button=0x7f060009;
        public static final int mobile_control_password=0x7f060003;
        public static final int mobile_control_password_hint=0x7f060007;
        public static final int mobile_control_username=0x7f060001;
        public static final int mobile_control_username_hint=0x7f060006;
        public static final int mobile_control_warn=0x7f060008;
        public static final int password_format_error=0x7f060005;
        public static final int password_len_error=0x7f060004;
        public static final int username_len_error=0x7f060002;
        public static final int web_exit=0x7f060012;
        public static final int web_loading=0x7f06000d;
    }
}
