package com.ralnenix.karaoke.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ProcessRunner {

    /**
     * The command is split on whitespace, as Runtime.exec(String) does, and run with no shell, so
     * quotes, pipes and redirects are not interpreted. An IOException propagates to the caller; an
     * interrupt during the wait is only logged.
     */
    public static void execCommand(String command) throws IOException {
        Process proc = new ProcessBuilder(command.trim().split("\\s+")).redirectErrorStream(true).start();
        InputStream inputstream = proc.getInputStream();
        InputStreamReader inputstreamreader = new InputStreamReader(
                inputstream);
        BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
        String line = "";
        StringBuilder sb = new StringBuilder(line);
        // stdout, with stderr merged into it, is read to the end before waitFor, so the child does
        // not stall on a full output pipe.
        while ((line = bufferedreader.readLine()) != null) {
            sb.append(line);
            sb.append('\n');
        }
        try {
            proc.waitFor();
        } catch (InterruptedException e) {
            System.err.println(e);
        }
    }

}
