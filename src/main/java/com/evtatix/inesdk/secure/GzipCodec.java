/*
 * Compresses and decompresses whole byte arrays in memory with the java.util.zip gzip streams.
 * AesCipher calls gzip on plaintext before encryption and gunzip after decryption. Each method
 * closes the streams it opened, including when an error occurs.
 */
package com.evtatix.inesdk.secure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCodec
{
    public static byte[] gzip(byte[] content) throws IOException
    {
        // success records that close() already ran inside the try, so the finally block closes the
        // stream only when writing failed partway and never closes it twice.
        boolean success = false;
        GZIPOutputStream gzout = null;
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            gzout = new GZIPOutputStream(out);
            gzout.write(content);
            gzout.flush();
            // close() must run before toByteArray because it writes the gzip trailer; reading the
            // output earlier would give an incomplete stream.
            gzout.close();
            success = true;
            return out.toByteArray();
        }
        finally
        {
            if(gzout != null && !success)
            {
                gzout.close();
            }
        }
    }

    public static byte[] gunzip(byte[] content) throws IOException
    {
        GZIPInputStream in = null;
        ByteArrayOutputStream out = null;
        try
        {
            in = new GZIPInputStream(new ByteArrayInputStream(content));
            out = new ByteArrayOutputStream();

            // The buffer is sized to the compressed length, but any positive size works because
            // the loop repeats until read returns -1 at the end of the stream.
            byte[] buf = new byte[content.length];
            int len;
            while((len = in.read(buf)) > 0)
            {
                out.write(buf, 0, len);
            }

            return out.toByteArray();
        }
        finally
        {
            // Both streams are closed even when decoding throws, for example the IOException
            // raised for input that is not in gzip format.
            if(in != null)
            {
                in.close();
            }
            if(out != null)
            {
                out.close();
            }
        }
    }
}
