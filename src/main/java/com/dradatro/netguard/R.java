package com.dradatro.netguard;

public final class R {

    private R() {}  // Prevent instantiation

    // -----------------------------------------------------------------------
    // Layout IDs
    // -----------------------------------------------------------------------
    public static final class layout {
        private layout() {}
        public static int activity_main = 2131427356;
        public static int scan_result_item = 2131427432;
        public static int tab_diagnostics = 2131427437;
        public static int tab_network = 2131427438;
        public static int tab_scanner = 2131427439;
        public static int tab_tools = 2131427440;
    }

    // -----------------------------------------------------------------------
    // View IDs
    // -----------------------------------------------------------------------
    public static final class id {
        private id() {}
        public static int btnAirplaneOff = 2131230818;
        public static int btnAirplaneOn = 2131230819;
        public static int btnApplyBitmask = 2131230820;
        public static int btnApplyMode = 2131230821;
        public static int btnApplyModeCmd = 2131230822;
        public static int btnAuto5G = 2131230823;
        public static int btnBannerBundle = 2131230824;
        public static int btnBannerPro = 2131230825;
        public static int btnBannerProPlus = 2131230826;
        public static int btnBannerWebsite = 2131230827;
        public static int btnBitmaskAll = 2131230828;
        public static int btnBitmaskLTE = 2131230829;
        public static int btnBitmaskNR_LTE = 2131230830;
        public static int btnCarrier = 2131230831;
        public static int btnCellInfo = 2131230832;
        public static int btnConnectivity = 2131230833;
        public static int btnCqaTest = 2131230834;
        public static int btnDataOff = 2131230835;
        public static int btnDataOn = 2131230836;
        public static int btnDnsCheck = 2131230837;
        public static int btnForce2G = 2131230838;
        public static int btnForce4G = 2131230839;
        public static int btnForce5G = 2131230840;
        public static int btnHybrid5G4G = 2131230841;
        public static int btnListApn = 2131230842;
        public static int btnMotoProps = 2131230843;
        public static int btnPreset2G = 2131230844;
        public static int btnPreset3G = 2131230845;
        public static int btnPreset4G = 2131230846;
        public static int btnPreset4G3G = 2131230847;
        public static int btnPreset5G = 2131230848;
        public static int btnPreset5G4G = 2131230849;
        public static int btnPreset5G4G3G = 2131230850;
        public static int btnPresetAll = 2131230851;
        public static int btnPresetUser = 2131230852;
        public static int btnQueryApn = 2131230853;
        public static int btnQueryMode = 2131230854;
        public static int btnRadioInfo = 2131230855;
        public static int btnRadioLog = 2131230856;
        public static int btnRadioReset = 2131230857;
        public static int btnReadAllowed = 2131230858;
        public static int btnResultPro = 2131230859;
        public static int btnResultProPlus = 2131230860;
        public static int btnResultSettings = 2131230861;
        public static int btnResultShizuku = 2131230862;
        public static int btnScanAll = 2131230863;
        public static int btnScanDangerous = 2131230864;
        public static int btnScanOverlay = 2131230865;
        public static int btnScanUnknown = 2131230866;
        public static int btnServiceState = 2131230867;
        public static int btnSignal = 2131230868;
        public static int btnSoftReset = 2131230869;
        public static int btnValidation = 2131230870;
        public static int btnVoLTE = 2131230871;
        public static int etBitmask = 2131230953;
        public static int etNetworkMode = 2131230954;
        public static int etSubId = 2131230955;
        public static int scanProgress = 2131231149;
        public static int scanResults = 2131231150;
        public static int shizukuStatus = 2131231172;
        public static int tabLayout = 2131231209;
        public static int tvDiagOutput = 2131231256;
        public static int tvNetOutput = 2131231257;
        public static int tvResultDetails = 2131231258;
        public static int tvResultPkg = 2131231259;
        public static int tvResultSeverity = 2131231260;
        public static int tvScanStatus = 2131231261;
        public static int tvToolsOutput = 2131231262;
        public static int viewPager = 2131231269;
    }

    // -----------------------------------------------------------------------
    // Drawable IDs
    // -----------------------------------------------------------------------
    public static final class drawable {
        private drawable() {}
        public static int btn_bg = 2131165305;
        public static int btn_bg_red = 2131165306;
        public static int card_bg = 2131165315;
        public static int ic_launcher_foreground = 2131165331;
        public static int output_bg = 2131165412;
    }

    // -----------------------------------------------------------------------
    // Mipmap IDs
    // -----------------------------------------------------------------------
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131558400;
    }

    // -----------------------------------------------------------------------
    // Colors
    // -----------------------------------------------------------------------
    public static final class color {
        private color() {}
        public static int accent_amber = 2131034137;
        public static int accent_blue = 2131034138;
        public static int accent_cyan = 2131034139;
        public static int accent_green = 2131034140;
        public static int accent_red = 2131034143;
        public static int bg_card = 2131034150;
        public static int bg_primary = 2131034151;
        public static int bg_secondary = 2131034152;
        public static int border = 2131034153;
        public static int text_primary = 2131034889;
        public static int text_secondary = 2131034890;
        public static int text_tertiary = 2131034891;
    }

    // -----------------------------------------------------------------------
    // Styles
    // -----------------------------------------------------------------------
    public static final class style {
        private style() {}
        public static int DRADATROButton = 2131755298;
        public static int DRADATROButtonRed = 2131755299;
        public static int DRADATROCard = 2131755300;
        public static int DRADATROLabel = 2131755301;
        public static int DRADATROText = 2131755302;
        public static int Theme_DRADATRO = 2131755558;
    }
}
