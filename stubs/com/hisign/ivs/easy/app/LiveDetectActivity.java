// Stand-in for the liveness SDK's detection screen, a camera with a detection engine that cannot
// run here: it answers at once with the SDK's result bundle for the "actionList" extra.
package com.hisign.ivs.easy.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class LiveDetectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String actionList = getIntent().getStringExtra("actionList");
        Bundle result = new Bundle();
        if (actionList != null && actionList.matches("[1-5]+")) {
            Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.GRAY);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
            result.putInt("errorCode", 0);
            result.putString("errorMessage", "");
            result.putString("signImage", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        } else {
            result.putInt("errorCode", -1);
            result.putString("errorMessage", "invalid action list: " + actionList);
        }
        setResult(RESULT_OK, new Intent().putExtra("result", result));
        finish();
    }
}
