/* Stand-in for GalleryFinal's picker (no registry serves it): offers the device's image picker and, where the
 * config enables it, the camera app; the chosen image is saved as a file of the app's. */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class PhotoPickActivity extends Activity {

    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photo = (File) savedInstanceState.getSerializable("photo");
            return;
        }
        File dir = new File(getFilesDir(), "photos");
        dir.mkdirs();
        photo = new File(dir, System.currentTimeMillis() + ".jpg");
        // Here picking goes to the system chooser for images, plus the camera app when enabled,
        // whereas GalleryFinal's own picker lists the device's photos in its own grid screen.
        Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), null);
        if (GalleryFinal.config.enableCamera) {
            Uri output = FileProvider.getUriForFile(this, getPackageName() + ".photos", photo);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        startActivityForResult(chooser, GalleryFinal.requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        finish();
        if (resultCode != RESULT_OK) {
            GalleryFinal.callback.onHanlderFailure(requestCode, "已取消选择图片");
        } else if (photo.length() == 0 && (data == null || data.getData() == null || !copy(data.getData()))) {
            GalleryFinal.callback.onHanlderFailure(requestCode, "无法读取所选图片");
        } else {
            GalleryFinal.callback.onHanlderSuccess(requestCode, Collections.singletonList(new PhotoInfo(photo.getPath())));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photo", photo);
    }

    //把相册选中的图片复制为本应用的文件（相机直接写入该文件）
    private boolean copy(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(photo)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
