package com.zalnotra.android;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}
    }

    public static final class animator {
        private animator() {}
    }

    public static final class array {
        private array() {}
    }

    public static final class attr {
        private attr() {}
    }

    public static final class bool {
        private bool() {}
    }

    public static final class color {
        private color() {}
    }

    public static final class dimen {
        private dimen() {}
    }

    public static final class drawable {
        private drawable() {}
    }

    public static final class id {
        private id() {}
    }

    public static final class integer {
        private integer() {}
    }

    public static final class interpolator {
        private interpolator() {}
    }

    public static final class layout {
        private layout() {}
    }

    public static final class menu {
        private menu() {}
    }

    public static final class mipmap {
        private mipmap() {}
    }

    public static final class raw {
        private raw() {}
    }

    public static final class string {
        private string() {}
        public static final int hms_apk_not_installed_hints = 2131756022;
        public static final int hms_bindfaildlg_message = 2131756023;
        public static final int hms_bindfaildlg_title = 2131756024;
        public static final int hms_confirm = 2131756025;
        public static final int hms_is_spoof = 2131756026;
        public static final int hms_push_channel = 2131756027;
        public static final int hms_push_google = 2131756028;
        public static final int hms_push_vmall = 2131756029;
        public static final int hms_spoof_hints = 2131756030;
    }

    public static final class style {
        private style() {}
    }

    public static final class styleable {
        private styleable() {}
    }

    public static final class xml {
        private xml() {}
    }
}
