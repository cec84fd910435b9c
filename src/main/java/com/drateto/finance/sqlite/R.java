package com.drateto.finance.sqlite;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int hello = 2131886232;
        public static final int app_name = 2131886136;
        public static final int so_name = 2131886367;
        public static final int so_ver = 2131886368;
    }
    public static final class layout {
        private layout() {
        }

        public static final int main = 2131558598;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_launcher = 2131231258;
    }

    public static final class bool {
        public static final int encrypt = 2131034130;
        private bool() {
        }
    }


}
