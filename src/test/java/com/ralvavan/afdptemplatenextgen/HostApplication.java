package com.ralvavan.afdptemplatenextgen;

import java.io.File;

/**
 * The app as Robolectric hosts it: a device always has a native library folder, which Robolectric
 * leaves unset; the app then starts as it does on a device.
 */
public class HostApplication extends NextGenApplication {

    @Override
    public void onCreate() {
        File libs = new File(getApplicationInfo().dataDir, "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getPath();
        super.onCreate();
    }
}
