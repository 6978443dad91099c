/*
 * Holds two String.format templates for generated configuration text and writes string arrays to a
 * file.
 */
package com.evtatix.inesdk.support;

import java.io.File;
import java.io.FileOutputStream;

public class ConfigWriter {
    private static String TAG = "ConfigUtils";


    /**
     * Six placeholders in order: server, server port, local port, password, method, timeout. The
     * three %d slots need integer arguments.
     */
    public static String CONFIG_JSON_FORMAT = "{\"server\": \"%s\", \"server_port\": %d, \"local_port\": %d, " +
            "\"password\": \"%s\", \"method\":\"%s\", \"timeout\": %d}";


    /**
     * Five placeholders in order: cache directory, server_ip, server_port, local listening port,
     * and one raw line inserted into the server block. No other percent signs appear, so exactly
     * five arguments are needed.
     */
    public static String CONFIG_FILE_FORMAT = "global {\n"
            + " perm_cache = 2048;\n"
            + " cache_dir = \"%s\";\n"
            + " server_ip = %s;\n"
            + " server_port = %d;\n"
            + " query_method = udp_only;\n"
            + " run_ipv4 = on;\n"
            + " min_ttl = 15m;\n"
            + " max_ttl = 1w;\n"
            + " timeout = 10;\n"
            + " daemon = off;\n"
            + "}\n\n\n"
            + "server {\n"
            + " label = \"local\";\n"
            + " ip = 127.0.0.1;\n"
            + " port = %d;\n"
            + " %s\n"
            + " reject_policy = negate;\n"
            + " reject_recursively = on;\n"
            + " timeout = 5;\n"
            + "}\n\n\n"
            + "rr {\n"
            + " name=localhost;\n"
            + " reverse=on;\n"
            + " a=127.0.0.1;\n"
            + " owner=localhost;\n"
            + " soa=localhost,root.localhost,42,86400,900,86400,86400;\n"
            + "}\n";

    /**
     * 写入文件数据。
     *
     * @param file 需要写入的文件。
     * @param data 待写的数据。
     */
    public static void writeToFile(File file, String[] data) {
        try {
            // Opening without append truncates the file, so null or empty data leaves it empty.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            if (data != null && data.length > 0)
                for (String anArg : data) {
                    // Strings are written back to back in the platform default charset with no
                    // separator, so each element must carry its own newlines.
                    byte[] bytesArray = anArg.getBytes();
                    fileOutputStream.write(bytesArray);
                }

            fileOutputStream.close();
        } catch (Exception e) {
            Logger.info(TAG, "printToFile() exception !");
            e.printStackTrace();
        }
    }
}
