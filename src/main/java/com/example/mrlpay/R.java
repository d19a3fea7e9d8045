package com.example.mrlpay;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165260;
        public static final int activity_vertical_margin = 2131165261;

        private dimen() {
        }
    }

    public static final class id {
        public static final int action_settings = 2131296279;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131492905;

        private layout() {
        }
    }

    public static final class menu {
        public static final int main = 2131558403;

        private menu() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131820659;
        public static final int app_name = 2131820710;
        public static final int hello_world = 2131821322;

        private string() {
        }
    }
}
