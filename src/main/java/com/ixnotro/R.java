package com.ixnotro;

public final class R {

    public static final class anim {
        public static final int wobble = 2130968580;
    }

    public static final class drawable {
        public static final int adc_arrow = 2130837504;
        public static final int adc_download = 2130837505;
        public static final int adc_featured_box_gradient = 2130837506;
        public static final int adc_featured_gradient = 2130837507;
        public static final int adc_stub = 2130837508;
        public static final int adc_title_bg_blue = 2130837509;
        public static final int button_large_blue = 2130837550;
        public static final int button_large_blue_bg = 2130837551;
        public static final int button_large_blue_pressed = 2130837552;
        public static final int dialog_background = 2130837565;
    }

    public static final class id {
        public static final int adc_btn_quit = 2131427355;
        public static final int adc_btn_yes = 2131427354;
        public static final int adc_quit_text = 2131427353;
        public static final int download = 2131427349;
        public static final int emptyLabel = 2131427351;
        public static final int emptyProgress = 2131427350;
        public static final int featuredAppLayout = 2131427342;
        public static final int featuredIconAppLayout = 2131427340;
        public static final int featuredIconImage = 2131427341;
        public static final int featuredImage = 2131427344;
        public static final int featuredSlogan = 2131427346;
        public static final int featuredTitle = 2131427345;
        public static final int slogan = 2131427348;
        public static final int thumbnail = 2131427347;
        public static final int title = 2131427343;
        public static final int webview = 2131427352;
    }

    public static final class layout {
        public static final int adc_featured_icon_view = 2130903040;
        public static final int adc_featured_view = 2130903041;
        public static final int adc_list_row = 2130903042;
        public static final int adc_more_apps_listview = 2130903043;
        public static final int adc_more_apps_webview = 2130903044;
        public static final int adc_quit_dialog = 2130903045;
    }

    public static final class raw {
        public static final int json = 2131099651;
    }
}
