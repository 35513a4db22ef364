package com.zenranex.core;

public final class R {
    private R() {}

    public static final class color {
        public static final int zenranex_blue_light = 0x7f03001b;

        private color() {}
    }

    public static final class drawable {
        public static final int zenranex_shape_progress = 0x7f050025;

        private drawable() {}
    }

    public static final class layout {
        public static final int zenranex_dialog_progress = 0x7f070012;

        private layout() {}
    }

    public static final class style {
        public static final int Style_ZenranexDialog      = 0x7f0a000a;
        public static final int Theme_ZenranexFullscreen  = 0x7f0a000c;

        private style() {}
    }
}
