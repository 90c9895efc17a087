package com.company.HarnessRacingNewZealand;

public final class R {
    private R() {}
    public static final class drawable {
        private drawable() {}
        /**
         * The drawable used as the application icon
         * <p>Type: drawable</p>
         */
        public static int ic_application=0x7f0700ae;
        /**
         * The drawable of the icon used in the notification status bar.
         * <p>Type: drawable</p>
         */
        public static int ic_status=0x7f0700bc;
        /**
         * The drawable of the icon used in start menu.
         * <p>Type: drawable</p>
         */
        public static int deploy_package_icon=0x7f070095;
        /**
         * The drawable of the icon used in the notification status bar.
         * <p>Type: drawable</p>
         */
        public static int deploy_package_status_icon=0x7f070096;
    }
    public static final class color {
        private color() {}
        /**
         * Accent color
         * <p>Type: color</p>
         */
        public static int hrnz_mobile_accent=0x7f0500ae;
        /**
         * Action Bar text material color
         * <p>Type: color</p>
         */
        public static int hrnz_mobile_action_bar_text=0x7f0500af;
        /**
         * Color to tint ActionBar activated views in ActionBar
         * <p>Type: color</p>
         */
        public static int hrnz_mobile_activated_background=0x7f0500b0;
        /**
         * Accent color
         * <p>Type: color</p>
         */
        public static int hrnz_mobile_dev_accent=0x7f0500b1;
        /**
         * Action Bar text material color
         * <p>Type: color</p>
         */
        public static int hrnz_mobile_dev_action_bar_text=0x7f0500b2;
        /**
         * Color to tint ActionBar activated views in ActionBar
         * <p>Type: color</p>
         */
        public static int hrnz_mobile_dev_activated_background=0x7f0500b3;
        /**
         * Navigation bar color
         * <p>Type: color</p>
         */
        public static int hrnz_mobile_dev_navigation_bar_background=0x7f0500b4;
        /**
         * Primary color
         * <p>Type: color</p>
         */
        public static int hrnz_mobile_dev_primary=0x7f0500b5;
        /**
         * Dark primary color
         * <p>Type: color</p>
         */
        public static int hrnz_mobile_dev_primary_dark=0x7f0500b6;
        /**
         * Primary text color
         * <p>Type: color</p>
         */
        public static int hrnz_mobile_dev_primary_text=0x7f0500b7;
        /**
         * Activities background color
         * <p>Type: color</p>
         */
        public static int hrnz_mobile_dev_window_background=0x7f0500b8;
        /**
         * Navigation bar color
         * <p>Type: color</p>
         */
        public static int hrnz_mobile_navigation_bar_background=0x7f0500b9;
        /**
         * Primary color
         * <p>Type: color</p>
         */
        public static int hrnz_mobile_primary=0x7f0500ba;
        /**
         * Dark primary color
         * <p>Type: color</p>
         */
        public static int hrnz_mobile_primary_dark=0x7f0500bb;
        /**
         * Primary text color
         * <p>Type: color</p>
         */
        public static int hrnz_mobile_primary_text=0x7f0500bc;
        /**
         * Activities background color
         * <p>Type: color</p>
         */
        public static int hrnz_mobile_window_background=0x7f0500bd;
        /**
         * Accent color
         * <p>Type: color</p>
         */
        public static int hrnz_website_accent=0x7f0500be;
        /**
         * Action Bar text material color
         * <p>Type: color</p>
         */
        public static int hrnz_website_action_bar_text=0x7f0500bf;
        /**
         * Color to tint ActionBar activated views in ActionBar
         * <p>Type: color</p>
         */
        public static int hrnz_website_activated_background=0x7f0500c0;
        /**
         * Accent color
         * <p>Type: color</p>
         */
        public static int hrnz_website_dev_accent=0x7f0500c1;
        /**
         * Action Bar text material color
         * <p>Type: color</p>
         */
        public static int hrnz_website_dev_action_bar_text=0x7f0500c2;
        /**
         * Color to tint ActionBar activated views in ActionBar
         * <p>Type: color</p>
         */
        public static int hrnz_website_dev_activated_background=0x7f0500c3;
        /**
         * Navigation bar color
         * <p>Type: color</p>
         */
        public static int hrnz_website_dev_navigation_bar_background=0x7f0500c4;
        /**
         * Primary color
         * <p>Type: color</p>
         */
        public static int hrnz_website_dev_primary=0x7f0500c5;
        /**
         * Dark primary color
         * <p>Type: color</p>
         */
        public static int hrnz_website_dev_primary_dark=0x7f0500c6;
        /**
         * Primary text color
         * <p>Type: color</p>
         */
        public static int hrnz_website_dev_primary_text=0x7f0500c7;
        /**
         * Activities background color
         * <p>Type: color</p>
         */
        public static int hrnz_website_dev_window_background=0x7f0500c8;
        /**
         * Navigation bar color
         * <p>Type: color</p>
         */
        public static int hrnz_website_navigation_bar_background=0x7f0500c9;
        /**
         * Primary color
         * <p>Type: color</p>
         */
        public static int hrnz_website_primary=0x7f0500ca;
        /**
         * Dark primary color
         * <p>Type: color</p>
         */
        public static int hrnz_website_primary_dark=0x7f0500cb;
        /**
         * Primary text color
         * <p>Type: color</p>
         */
        public static int hrnz_website_primary_text=0x7f0500cc;
        /**
         * Activities background color
         * <p>Type: color</p>
         */
        public static int hrnz_website_window_background=0x7f0500cd;
        /**
         * Accent color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_gdc_accent=0x7f05039d;
        /**
         * Action Bar text material color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_gdc_action_bar_text=0x7f05039e;
        /**
         * Color to tint ActionBar activated views in ActionBar
         * <p>Type: color</p>
         */
        public static int ur_hrnz_gdc_activated_background=0x7f05039f;
        /**
         * Accent color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_gdc_dev_accent=0x7f0503a0;
        /**
         * Action Bar text material color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_gdc_dev_action_bar_text=0x7f0503a1;
        /**
         * Color to tint ActionBar activated views in ActionBar
         * <p>Type: color</p>
         */
        public static int ur_hrnz_gdc_dev_activated_background=0x7f0503a2;
        /**
         * Navigation bar color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_gdc_dev_navigation_bar_background=0x7f0503a3;
        /**
         * Primary color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_gdc_dev_primary=0x7f0503a4;
        /**
         * Dark primary color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_gdc_dev_primary_dark=0x7f0503a5;
        /**
         * Primary text color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_gdc_dev_primary_text=0x7f0503a6;
        /**
         * Activities background color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_gdc_dev_window_background=0x7f0503a7;
        /**
         * Navigation bar color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_gdc_navigation_bar_background=0x7f0503a8;
        /**
         * Primary color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_gdc_primary=0x7f0503a9;
        /**
         * Dark primary color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_gdc_primary_dark=0x7f0503aa;
        /**
         * Primary text color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_gdc_primary_text=0x7f0503ab;
        /**
         * Activities background color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_gdc_window_background=0x7f0503ac;
        /**
         * Accent color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_mobile_accent=0x7f0503ad;
        /**
         * Action Bar text material color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_mobile_action_bar_text=0x7f0503ae;
        /**
         * Color to tint ActionBar activated views in ActionBar
         * <p>Type: color</p>
         */
        public static int ur_hrnz_mobile_activated_background=0x7f0503af;
        /**
         * Accent color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_mobile_dev_accent=0x7f0503b0;
        /**
         * Action Bar text material color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_mobile_dev_action_bar_text=0x7f0503b1;
        /**
         * Color to tint ActionBar activated views in ActionBar
         * <p>Type: color</p>
         */
        public static int ur_hrnz_mobile_dev_activated_background=0x7f0503b2;
        /**
         * Navigation bar color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_mobile_dev_navigation_bar_background=0x7f0503b3;
        /**
         * Primary color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_mobile_dev_primary=0x7f0503b4;
        /**
         * Dark primary color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_mobile_dev_primary_dark=0x7f0503b5;
        /**
         * Primary text color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_mobile_dev_primary_text=0x7f0503b6;
        /**
         * Activities background color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_mobile_dev_window_background=0x7f0503b7;
        /**
         * Navigation bar color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_mobile_navigation_bar_background=0x7f0503b8;
        /**
         * Primary color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_mobile_primary=0x7f0503b9;
        /**
         * Dark primary color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_mobile_primary_dark=0x7f0503ba;
        /**
         * Primary text color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_mobile_primary_text=0x7f0503bb;
        /**
         * Activities background color
         * <p>Type: color</p>
         */
        public static int ur_hrnz_mobile_window_background=0x7f0503bc;
    }
    public static final class style {
        private style() {}
        /**
         * <p>Type: style</p>
         */
        public static int hrnz_mobile_dev_style=0x7f1104a3;
        /**
         * <p>Type: style</p>
         */
        public static int hrnz_mobile_dev_style_Theme_ActionBar=0x7f1104a4;
        /**
         * <p>Type: style</p>
         */
        public static int hrnz_mobile_style=0x7f1104a5;
        /**
         * <p>Type: style</p>
         */
        public static int hrnz_mobile_style_Theme_ActionBar=0x7f1104a6;
        /**
         * <p>Type: style</p>
         */
        public static int hrnz_website_dev_style=0x7f1104a7;
        /**
         * <p>Type: style</p>
         */
        public static int hrnz_website_dev_style_Theme_ActionBar=0x7f1104a8;
        /**
         * <p>Type: style</p>
         */
        public static int hrnz_website_style=0x7f1104a9;
        /**
         * <p>Type: style</p>
         */
        public static int hrnz_website_style_Theme_ActionBar=0x7f1104aa;
        /**
         * <p>Type: style</p>
         */
        public static int ur_hrnz_gdc_dev_style=0x7f1104bb;
        /**
         * <p>Type: style</p>
         */
        public static int ur_hrnz_gdc_dev_style_Theme_ActionBar=0x7f1104bc;
        /**
         * <p>Type: style</p>
         */
        public static int ur_hrnz_gdc_style=0x7f1104bd;
        /**
         * <p>Type: style</p>
         */
        public static int ur_hrnz_gdc_style_Theme_ActionBar=0x7f1104be;
        /**
         * <p>Type: style</p>
         */
        public static int ur_hrnz_mobile_dev_style=0x7f1104bf;
        /**
         * <p>Type: style</p>
         */
        public static int ur_hrnz_mobile_dev_style_Theme_ActionBar=0x7f1104c0;
        /**
         * <p>Type: style</p>
         */
        public static int ur_hrnz_mobile_style=0x7f1104c1;
        /**
         * <p>Type: style</p>
         */
        public static int ur_hrnz_mobile_style_Theme_ActionBar=0x7f1104c2;
    }
    public static final class string {
        private string() {}
        /**
         * The string of the name which will be displayed in the start menu and application list.
         * <p>Type: string</p>
         */
        public static int app_name=0x7f100028;
        
        /**
         * This string stores the package's activity name.
         * <p>Type: string</p>
         */
        public static int deploy_package_title=0x7f10006c;
        /**
         * The string to contains the affinity of application.
         * <p>Type: string</p>
         */
        public static int deploy_activities_affinity=0x7f10006a;
        /**
         * The string to contains the path, in .apk file, to the auto-started application.
         * <p>Type: string</p>
         */
        public static int deploy_autostart_application_path=0x7f10006b;
        /**
         * The string of the connection type defined in the Genero Mobile Runtime.
         * <p>Type: string</p>
         */
        public static int deploy_ur_runtime_connection_type=0x7f10006d;
        /**
         * Foreground service type string
         * <p>Type: string</p>
         */
        public static int foreground_service_type=0x7f100080;
    }
}
