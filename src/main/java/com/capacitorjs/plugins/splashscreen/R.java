package com.capacitorjs.plugins.splashscreen;

public final class R {

    public static final class style {

        public static int capacitor_default_style = 2131821789;
        public static int capacitor_full_screen_style = 2131821790;
        public static int capacitor_immersive_style = 2131821791;

        private style() {
        }
    }

    private R() {
    }
}
