/*
 * Runs an external command through ProcessBuilder and returns everything it printed as one string,
 * with stderr merged into stdout. Any exception during start or reading is printed, and the text
 * gathered so far is returned, so a command that cannot start yields an empty string.
 */
package com.dalsafen.cleaner.Latest_SAC.fragments;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

public class CommandUtils {

    private static final String TAG = "CommandUtils";

    public static String runCommand(String[] command, String directory){

            final StringBuilder out = new StringBuilder(128);
            Log.i(TAG, "run command: "+Arrays.toString(command));
            try {
                ProcessBuilder pb = new ProcessBuilder(command);
                // A null directory leaves the child in this process's working directory.
                if(directory != null)
                    pb.directory(new File(directory));
                // With stderr merged, one reader drains both streams, so error text shows up
                // interleaved in the returned output.
                pb.redirectErrorStream(true);

                final Process process = pb.start();
                final InputStream stdout = process.getInputStream();

                final BufferedReader reader = new BufferedReader(new InputStreamReader(stdout));
                while (true) {
                    final String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Every line gets '\n' appended, so output that lacks a final newline gains
                    // one.
                    out.append(line + '\n');
                }
                stdout.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return out.toString();
    }

}
