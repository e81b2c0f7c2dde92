/* Stand-in for GalleryFinal (no registry serves it): opens PhotoPickActivity and reports the photo chosen there. */
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    private static Context context;
    static int requestCode;
    static FunctionConfig config;
    static OnHanlderResultCallback callback;

    /** Called once at the app's start, with the context the picker is opened from. */
    public static void init(Context context) {
        GalleryFinal.context = context.getApplicationContext();
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        GalleryFinal.requestCode = requestCode;
        GalleryFinal.config = config;
        GalleryFinal.callback = callback;
        context.startActivity(new Intent(context, PhotoPickActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
