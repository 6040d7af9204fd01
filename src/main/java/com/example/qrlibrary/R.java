package com.example.qrlibrary;

public final class R {

    public static final class dimen {
        
        public static final int activity_horizontal_margin=0x7f060000;
        
        public static final int activity_vertical_margin=0x7f060001;
    }

    public static final class drawable {
        public static final int ic_launcher=0x7f0200e2;
        public static final int capture=0x7f02001b;
        public static final int dir_choose=0x7f02005c;
        public static final int ic_back_light=0x7f0200de;
        public static final int mm_title_back_btn=0x7f020131;
        public static final int mm_title_back_focused=0x7f020132;
        public static final int mm_title_back_normal=0x7f020133;
        public static final int mm_title_back_pressed=0x7f020134;
        public static final int mm_title_btn_focused=0x7f020135;
        public static final int mm_title_btn_menu_normal=0x7f020136;
        public static final int mm_title_btn_normal=0x7f020137;
        public static final int mm_title_btn_pressed=0x7f020138;
        public static final int mm_title_right_btn=0x7f020139;
        public static final int mmtitle_bg_alpha=0x7f02013a;
        public static final int pic_dir=0x7f02014e;
        public static final int pickphotos_to_camera_normal=0x7f02014f;
        public static final int scan_line=0x7f020168;
        public static final int scan_mask=0x7f020169;
        public static final int spinner_bg=0x7f020192;
        
    }

    public static final class id {
        public static final int auto_focus=0x7f0a0000;
        
        public static final int decode=0x7f0a0001;
        public static final int decode_failed=0x7f0a0002;
        public static final int decode_succeeded=0x7f0a0003;
        public static final int quit=0x7f0a0005;
        public static final int restart_preview=0x7f0a0004;
        public static final int textview_title=0x7f0a001b;
        public static final int button_back=0x7f0a001a;
        public static final int button_function=0x7f0a001c;
        public static final int choose=0x7f0a033b;
        public static final int rl_item=0x7f0a0305;
        public static final int id_dir_item_image=0x7f0a0338;
        public static final int id_dir_item_name=0x7f0a0339;
        public static final int id_dir_item_count=0x7f0a033a;
        public static final int iv=0x7f0a0306;
        
        public static final int btn_back=0x7f0a01db;
        public static final int btn_select=0x7f0a01dd;
        public static final int gridview=0x7f0a01dc;
        public static final int listview=0x7f0a01de;
        
        public static final int capture_crop_layout=0x7f0a019a;
        public static final int capture_preview=0x7f0a0198;
        public static final int capture_containter=0x7f0a0197;
        public static final int capture_scan_line=0x7f0a019b;
        public static final int top_mask=0x7f0a0199;
        public static final int bottom_mask=0x7f0a019c;
        public static final int left_mask=0x7f0a019d;
        public static final int right_mask=0x7f0a019e;
        
        public static final int bottom=0x7f0a0014;
    }

    public static final class layout {
        public static final int actionbar_view=0x7f030000;
        public static final int activity_qr_scan=0x7f030031;
        public static final int activity_qr_scan2=0x7f030032;
        public static final int activity_select_picture=0x7f030039;
        public static final int grid_item_picture=0x7f03006d;
        public static final int list_dir_item=0x7f03007c;
    }

    public static final class raw {
        public static final int beep=0x7f050000;
    }

    public static final class string {
        public static final int action_settings=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070001;
        
        public static final int scan_tips=0x7f07008d;
    }

    public static final class style {
        public static final int AppBaseTheme=0x7f090023;
        public static final int AppTheme=0x7f090024;
    }
}
