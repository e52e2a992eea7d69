/*
 * Paints a barcode into a camera preview buffer for the CaptureActivity tests, and sets the market
 * the way the country screen does. The buffer is width*height*3/2 bytes, a luminance plane
 * followed by a half-size colour area. Only the luminance plane is drawn: white everywhere, with
 * the code's dark modules set to 0 and centred.
 */
package com.selravik.kompis.scan;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

/** The scan tests' camera: a preview frame (luminance plane first) showing a code. */
public final class ScanTestSupport {

    private ScanTestSupport() {
    }

    /**
     * Saudi Arabia, English, chosen as the country screen does; the first user experience's end
     * reloads it into the older services' configuration, which the catalogue search reads.
     */
    public static void saudiArabiaInEnglish() {
        com.selravik.kompis.base.config.model.Country country = new com.google.gson.Gson().fromJson(
                "{\"countrycode\":\"sa\",\"countryname\":\"Saudi Arabia\"}", com.selravik.kompis.base.config.model.Country.class);
        com.selravik.kompis.base.AppConfigManager.getInstance().updateSelectedConfig(country, null, "English", "en", "dd/MM/yyyy");
        // Has to come after updateSelectedConfig; reloading first would load the earlier choice.
        com.selravik.shared.AppConfigManager.getInstance().reload();
    }

    public static byte[] frame(CaptureActivity activity, String code, BarcodeFormat format) throws Exception {
        Camera.Size size = activity.getCameraManager().getPreviewSize();
        // For a 640 by 480 preview this is 307200 luminance bytes plus 153600 more, 460800 in all;
        // filling with 0xff makes the luminance background white.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        // QR codes get a square 40 pixels smaller than the shorter side; other formats get
        // width-40 by a third of the height, e.g. 600 by 160 for 640 by 480.
        int side = Math.min(size.width, size.height) - 40;
        BitMatrix bars = new MultiFormatWriter().encode(code, format, format == BarcodeFormat.QR_CODE ? side : size.width - 40,
                format == BarcodeFormat.QR_CODE ? side : size.height / 3);
        // Centring uses the size the writer actually returned, which may differ from the size
        // asked for.
        int top = (size.height - bars.getHeight()) / 2;
        int left = (size.width - bars.getWidth()) / 2;
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                if (bars.get(x, y)) {
                    // Row-major index into the luminance plane only; (top+y)*width+left+x never
                    // reaches the colour area, because the matrix fits inside the frame.
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        return frame;
    }
}
