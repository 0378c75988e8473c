/*
 * Reads a whole asset of the running application into a string, copying it in 4096-byte chunks
 * into memory and then decoding it as UTF-8. A read error gives an empty string, and the stream is
 * closed whether or not reading succeeds.
 */
package com.prinetix.BiaoQingShuoShuo.utils;

import com.prinetix.BiaoQingShuoShuo.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads text assets such as filters.json and textstyle.txt.
 */
public class AssetsReadUtil {

    private AssetsReadUtil() {
    }

    /**
     * The asset's content as UTF-8 text, or "" when it cannot be read.
     */
    public static String getAssetsFileString(String fileName) {
        InputStream in = null;
        try {
            in = BaseApplication.getInstance().getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decoding only after the loop keeps multi-byte characters that straddle two chunks
            // intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
