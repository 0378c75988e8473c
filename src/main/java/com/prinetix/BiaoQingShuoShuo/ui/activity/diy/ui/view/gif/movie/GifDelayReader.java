/*
 * Scans a GIF byte stream for the first graphic control extension and returns its frame delay in
 * milliseconds. It falls back to 100 ms when the stream or trailer ends first, when the stored
 * delay is zero, or when reading throws. The stream is closed once the scan finishes without an
 * exception.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.gif.movie;

import java.io.InputStream;

public class GifDelayReader {
    public static int readFrameDelay(InputStream inputStream){
        // The 100 ms default survives end of stream, trailer and any exception.
        int result=100;
        boolean gotDelay=false;
        try {
            while (!gotDelay) {
                int code = inputStream.read();
                switch (code) {

                    case 33: // Extension code
                        switch (inputStream.read()) {
                            case 249: // Graphic control extension
                                inputStream.read(); // skip length
                                inputStream.read(); // reserved temp and flags
                                int low = inputStream.read();
                                int high = inputStream.read();
                                // GIF stores the delay as a little-endian count of hundredths of a
                                // second, so low=5, high=0 gives 5*10 = 50 ms.
                                result = (low | (high << 8)) * 10;
                                if(result==0)
                                    result=100;
                                gotDelay=true;
                            default:
                                break;
                        }
                        break;
                    case -1: // End of stream
                    case 59: // Trailer code
                        gotDelay = true;
                    default:
                        break;
                }
            }
            if(inputStream!=null){
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
