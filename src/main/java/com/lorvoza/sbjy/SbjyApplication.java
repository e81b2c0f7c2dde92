/*
 * Runs when the app process starts and initialises GalleryFinal with this Application, before any
 * activity runs.
 */
package com.lorvoza.sbjy;

import android.app.Application;

import cn.finalteam.galleryfinal.GalleryFinal;

public class SbjyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //图片选择器初始化
        GalleryFinal.init(this);
    }
}
