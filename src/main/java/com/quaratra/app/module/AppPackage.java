package com.quaratra.app.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.zalnevio.amap3d.map_view.MapViewManager;
import cn.zalnevio.amap3d.map_view.route.RoutePlanManager;

/**
 * The app's package, which the React Native host creates: the liveness module, the map view and
 * the route overlay that goes inside it.
 */
public class AppPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new LiveDetectModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.asList(new MapViewManager(), new RoutePlanManager());
    }
}
