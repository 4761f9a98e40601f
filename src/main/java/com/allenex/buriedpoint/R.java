package com.allenex.buriedpoint;

/**
 * 资源工具类
 */
public final class R {
    private R() {

    }

    public static final class string {
        public static final int app_name = 2131558439;

        private string() {

        }
    }
}
