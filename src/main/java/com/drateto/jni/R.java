package com.drateto.jni;

public final class R {
    private R() {}
    public static final class string {
        private string() {}
        /**  給應用程式用的名稱  */
        public static final int app_name=0x7f120038;
        /**  所使用的 .so 名稱  */
        public static final int so_name=0x7f12011f;
        /**  所使用的 .so 版本  */
        public static final int so_ver=0x7f120120;
    }
}
