package com.talnenix.crosslib;

public final class R {

    public static final class drawable {
        public static final int cross_close = 2130837629;
    }

    public static final class id {
        public static final int iv_adcross = 2131493078;
        public static final int iv_close = 2131493079;
        public static final int rl_icon = 2131493077;
    }

    public static final class layout {
        public static final int layout_crosspromote = 2130968637;
    }

    public static final class string {
        public static final int app_name = 2131165214;
    }

    public static final class xml {
        public static final int file_paths_jp = 2131099650;
    }
}
