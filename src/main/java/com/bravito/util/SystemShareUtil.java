/*
 * Shares an image or text through the system chooser. shareImage stores the Activity and callback
 * in fields, then loads a bitmap on a new thread, either from a URL with Glide or the launcher
 * icon when the URL is empty, and posts it to a Handler. On the handler's thread the bitmap is
 * written as a PNG to external storage and sent with an ACTION_SEND intent, then success or fail
 * is reported. One instance serves one share at a time, since a second shareImage call replaces
 * the Activity and callback the handler uses.
 */
package com.bravito.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.RNFetchBlob.Utils.FileProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bravito.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.ExecutionException;

public class SystemShareUtil {
    private Uri uri;

    private Activity activity;
    private SystemShareCallback callback;

    /**
     * The no-argument constructor binds it to the Looper of the thread that creates this object.
     * what 1 carries a SystemShareModel; what 0 means no bitmap was obtained.
     */
    Handler handler = new Handler() {//处理消息队列
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                SystemShareModel shareModel = (SystemShareModel) msg.obj;
                File file = null;
                try {
                    // A failed write leaves file null and reports fail; on success the chooser
                    // opens before success is called.
                    file = saveFile(shareModel.bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file != null) {
                    onShareImage(activity, shareModel.title, file, shareModel.link);
                    callback.success();
                } else {
                    callback.fail();
                }
            } else if (msg.what == 0) {
                ToastUtil.show(activity ,"分享出错");
                callback.fail();
            }
        }
    };

    /**
     * 通过Glide获取Bitmap
     */
    public Bitmap getBitmap(Context context, String url) {
        // Blocks the calling thread until Glide finishes, which is why shareImage calls it from a
        // worker thread; returns null when loading fails or is interrupted.
        FutureTarget<Bitmap> futureTarget =
                Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .submit();
        Bitmap bitmap = null;
        try {
            bitmap = futureTarget.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 保存图片到手机
     *
     * @param bm 要保存图片的bitmap
     */
    public File saveFile(Bitmap bm) throws IOException {
        // Names the file after the current time in milliseconds in the external storage root; the
        // quality 100 argument has no effect for PNG, which is lossless.
        String sdCardDir = Environment.getExternalStorageDirectory().getPath();
        Calendar calendar = Calendar.getInstance();
        long startTime = calendar.getTimeInMillis();

        String imagePath = sdCardDir + File.separator + startTime + ".png";
        File shareFile = new File(imagePath);
        FileOutputStream out = new FileOutputStream(shareFile);
        try {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return shareFile;
    }

    /**
     * 分享图片
     */
    public void onShareImage(Activity activity, String title, File imageFile, String link) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(imageFile);
        } else {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".qq.fileprovider", imageFile);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*"); //分享图片
        // Title and link go into the text, and the link alone into the subject.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + link);
        intent.putExtra(Intent.EXTRA_SUBJECT, link);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(intent, title));
    }


    public void shareImage(final Activity activity, String title, String imageUrl, String link, SystemShareCallback callback) {
        this.activity = activity;
        this.callback = callback;

        // Loading runs on a plain thread because getBitmap blocks; results come back through the
        // handler, so the callback runs on the handler's thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Log.d("TAG", "run: " + imageUrl);
                Bitmap bitmap;
                if (!TextUtils.isEmpty(imageUrl)) {
                    bitmap = getBitmap(activity, imageUrl);
                    Log.d("TAG", "run: 1");
                } else {
                    // An empty URL shares the launcher icon instead.
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launch);
                    Log.d("TAG", "run: 2");
                }

                if (bitmap != null) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = new SystemShareModel(title, imageUrl, link, bitmap);
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Text-only variant that needs no thread or callback; the chooser is titled with the share
     * title.
     */
    public void shareText(Activity activity, String title, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + link);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(intent, title));
    }


    /**
     * Carries one loaded bitmap and its texts from the worker thread to the handler.
     */
    class SystemShareModel {
        String title;
        String imageUrl;
        String link;
        Bitmap bitmap;

        public SystemShareModel(String title, String imageUrl, String link, Bitmap bitmap) {
            this.title = title;
            this.imageUrl = imageUrl;
            this.link = link;
            this.bitmap = bitmap;
        }
    }

    /**
     * Reported once per shareImage call: success after the chooser opens, fail when the bitmap or
     * the file could not be made.
     */
    interface SystemShareCallback {
        void success();

        void fail();
    }
}
