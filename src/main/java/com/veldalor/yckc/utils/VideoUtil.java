/*
 * Creates timestamp-named .mp4 file paths under a yckc folder on external storage and launches the
 * system camera to record into a given Uri.
 */
package com.veldalor.yckc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class VideoUtil {

    /**
     * 创建视频文件，并返回
     * @param context
     * @return 视频文件
     */
    public static File createVideoFile(Context context) {
        //1. 创建保存视频的目录
        String videoPath = Environment.getExternalStorageDirectory() + "/yckc";
        File videoDir = new File(videoPath);
        // mkdirs also creates missing parents; the returned File is only a path and is not created
        // here.
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        //2.创建保存视频的文件
        return new File(videoPath, System.currentTimeMillis()+".mp4");
    }

    /**
     * 启动系统相机拍摄视频
     * @param context
     * @param videoUri |视频文件路径
     * @param requestCode |请求码
     */
    public static void takeVideoBySys(Activity context,Uri videoUri,int requestCode) {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,videoUri);
        // The duration limit is in seconds, so recordings stop at 10 s; the result comes back
        // through onActivityResult with requestCode.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,10);
        context.startActivityForResult(intent, requestCode);
    }
}
