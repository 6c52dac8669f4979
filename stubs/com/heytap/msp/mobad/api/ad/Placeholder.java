// Stand-in for the ad SDK (not served by any registry, not rebuilt): there is no ad server, so it
// serves one placeholder ad, and every callback is posted to the main looper.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The one placeholder ad: a solid blue block with the word 广告. */
final class Placeholder {
    private static final int COLOR = 0xFF3F51B5;

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static TextView view(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        return view;
    }

    static TextView view(Context context) {
        return view(context, "广告", COLOR);
    }

    /** The placeholder as a PNG in the cache folder, as a file:// URI that image loaders read. */
    static String imageUrl(Context context) {
        File file = new File(context.getCacheDir(), "placeholder_ad.png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(640, 320, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(COLOR);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(120);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("广告", 320, 200, paint);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                Log.w("Placeholder", "cannot write " + file, e);
            }
        }
        return Uri.fromFile(file).toString();
    }
}
