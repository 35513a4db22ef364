package com.zenranex.connector.domestic;

public final class R {
    private R() {}

    public static final class color {
        public static final int connector_black        = 0x7f030001;
        public static final int connector_light_gray   = 0x7f030002;

        private color() {}
    }

    public static final class drawable {
        public static final int connector_shape_blue_corner  = 0x7f050009;
        public static final int connector_shape_blue_stoke   = 0x7f05000a;
        public static final int connector_shape_white_corner = 0x7f05000b;

        private drawable() {}
    }

    public static final class id {
        public static final int connector_agreement_agree   = 0x7f06000b;
        public static final int connector_agreement_content = 0x7f06000c;
        public static final int connector_agreement_refuse  = 0x7f06000d;
        public static final int connector_agreement_title   = 0x7f06000e;
        public static final int connector_pb_web_view       = 0x7f06000f;
        public static final int connector_web_view          = 0x7f060010;

        private id() {}
    }

    public static final class layout {
        public static final int connector_activity_webview = 0x7f070004;
        public static final int connector_dialog_agreement = 0x7f070005;

        private layout() {}
    }

    public static final class string {
        public static final int connector_agreement_agree   = 0x7f090019;
        public static final int connector_agreement_content = 0x7f09001a;
        public static final int connector_agreement_refuse  = 0x7f09001b;
        public static final int connector_agreement_title   = 0x7f09001c;

        private string() {}
    }

    public static final class style {
        public static final int Theme_ZenranexActionBar = 0x7f0a000b;

        private style() {}
    }
}
