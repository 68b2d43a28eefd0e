package com.quaratra.app.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.hisign.ivs.camera.LiveCamera;
import com.hisign.ivs.easy.app.LiveDetectActivity;
import com.quaratra.app.module.utils.StringUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class LiveDetectModule extends ReactContextBaseJavaModule {
    private final int EASY_REQUEST_CODE = 1990;

    private final ReactApplicationContext mReactContext;

    private Promise myPromise;


    public LiveDetectModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;

        //添加回调
        mReactContext.addActivityEventListener(activityEventListener);
    }

    @ReactMethod
    public void test(String message, int value) {
        Log.i("---LiveDetect test---", message);

    }

    @ReactMethod
    public void start(Promise promise) {
        myPromise = promise;
        Log.i("---LiveDetect start---", "");
        Log.i("-LiveDetect getVersion-", LiveCamera.getVersion());

        Intent intent = new Intent(mReactContext, LiveDetectActivity.class);
        String randomAction = randomActions("2345", 2).append("1").toString();
        intent.putExtra("actionList", randomAction);
        mReactContext.startActivityForResult(intent, EASY_REQUEST_CODE, null);
    }

    private ActivityEventListener activityEventListener = new ActivityEventListener() {

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

            Log.i("--requestCode--", String.valueOf(requestCode));
            Log.i("--resultCode--", String.valueOf(resultCode));

            if (requestCode == EASY_REQUEST_CODE) {
                if (data == null) {
                    myPromise.reject("cancelled", "Liveness detection was cancelled");
                    return;
                }
                Bundle easy_result = data.getBundleExtra("result");
                final String errorMsg = easy_result.getString("errorMessage");
                final int errorCode = easy_result.getInt("errorCode");

                Map<String, String> result = new HashMap();

                Log.i("--live code--", String.valueOf(errorCode));
                Log.i("--live error--", errorMsg);

                if (errorCode == 0) {
                    String signImage = easy_result.getString("signImage");
                    Log.i("--live res--", signImage);
                    result.put("data", signImage);
                    myPromise.resolve(signImage);
                } else {
                    result.put("error", errorMsg);
                    myPromise.reject(String.valueOf(errorCode), errorMsg);
                }

            }
        }

        @Override
        public void onNewIntent(Intent intent) {
        }
    };

    private byte[] readFromAssets(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            if (size > 0) {
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                return buffer;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 产生动作指令
     * 打乱给定动作的顺序，取前 len 条
     */
    private StringBuilder randomActions(String s, int len) {
        int[] actions = StringUtils.stringToInts(s);
        Random random = new Random();
        for (int i = actions.length - 1; i >= 0; i--) {
            int index = random.nextInt(i + 1);
            int tmp = actions[index];
            actions[index] = actions[i];
            actions[i] = tmp;
        }
        StringBuilder actionList = new StringBuilder();
        for (int i = 0; i < len; i++) {
            actionList.append(actions[i]);
        }
        return actionList;
    }


    @Override
    public String getName() {
        return "LiveDetectModule";
    }
}
