/*
 * Holds constant key strings; the private constructor prevents instances.
 */
package com.allenex.lib.download_module;

public class LogKeys {
    private LogKeys() {
    }

    public static final String download_interface_data = "download_interface_data";
    public static final String download_interface_network = "download_interface_network";
}
