/*
 * Writes the shared static command list, one line per command, into a single su process and blocks
 * until that process ends.
 */
package com.sydanor.lockscreenprotector;

import java.io.DataOutputStream;
import java.util.ArrayList;

/**
 * Runs the commands in cmd through su, in one shell, then closes it.
 */
public class RootPermissions {

    public static ArrayList<String> cmd = new ArrayList<String>();

    public static void execute() {
        try {
            final Process su = Runtime.getRuntime().exec("su");
            final DataOutputStream os = new DataOutputStream(su.getOutputStream());
            for (final String command : cmd) {
                os.writeBytes(command + "\n");
            }
            // Without this exit the shell keeps reading input, and waitFor would never return.
            os.writeBytes("exit\n");
            os.flush();
            su.waitFor();
        } catch (final Exception e) {
            // Any failure, such as a missing su binary, is only logged. The caller is not told.
            Logger.log("su failed: " + e);
        }
    }
}
