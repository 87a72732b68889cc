/*
 * Each call walks /proc afresh and builds a new list. Nothing is cached, and a process that ends
 * during the walk is simply missing from the result. Each Process keeps only its name and the
 * package derived from it.
 */
package com.evririo.battery.batterysaver.processes;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running processes from /proc, which the optimize screen scans and stops from Lollipop
 * on, where ActivityManager only reports this app's own processes.
 */
public class AdvanceProcessManager {

    /**
     * Root of the scan. getProcesses reads the cmdline file of each numeric entry under it.
     */
    static File procDir = new File("/proc");

    /**
     * One running process. Its name is the first argument of its cmdline; the package is that
     * name up to a ':', e.g. "com.example.app:remote" belongs to "com.example.app".
     */
    public static class Process {
        public final String packageName;
        private final String processName;

        Process(String processName) {
            this.processName = processName;
            // A name with no ':' is its own package. "com.example.app" gives "com.example.app".
            this.packageName = processName.split(":")[0];
        }

        public String getProcessName() {
            return processName;
        }
    }

    /**
     * Entries that are not numeric, can't be read or have no name are left out.
     */
    public static List<Process> getProcesses() {
        List<Process> processes = new ArrayList<Process>();
        File[] entries = procDir.listFiles();
        if (entries == null) {
            return processes;
        }
        for (File entry : entries) {
            // Only entries named by digits are process ids. Entries such as "self" or "meminfo"
            // fail the match and are skipped.
            if (!entry.getName().matches("\\d+")) {
                continue;
            }
            try (FileInputStream in = new FileInputStream(new File(entry, "cmdline"))) {
                // At most 512 bytes are read, so a first argument longer than that is cut at 512
                // bytes.
                byte[] buffer = new byte[512];
                int length = in.read(buffer);
                int end = 0;
                // Arguments in cmdline are separated by NUL bytes, so stopping at the first NUL
                // keeps only the first argument. An empty cmdline makes read return -1; the loop
                // then never runs, end stays 0 and the entry is dropped.
                while (end < length && buffer[end] != 0) {
                    end++;
                }
                if (end > 0) {
                    processes.add(new Process(new String(buffer, 0, end, "UTF-8")));
                }
            } catch (IOException e) {
                // The process ended or is not readable.
            }
        }
        return processes;
    }
}
