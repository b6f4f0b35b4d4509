/*
 * Shares an image from a web address to WeChat Moments. share() checks the context and every
 * ShareData field, then starts a ShareTask. The task's doInBackground downloads the image into
 * share.jpg under external storage. Its onPostExecute, back on the main thread, hands the saved
 * path to shareTo, which builds a thumbnail and sends an image request through the WeChat SDK.
 * Title, description and link are only checked for null; the request carries the image alone. Each
 * share reuses the same file path, so the file holds the latest download.
 */
package com.lanridex.qqhuanletao.thirdparty.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lanridex.qqhuanletao.thirdparty.ShareData;
import com.lanridex.qqhuanletao.thirdparty.ThirdPartyUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 类描述 ：分享到微信 <br>
 */
public class WechatMoments extends SharePlatfrom {
    
    /**
     * The checks run in order, and the first null one ends the call with a toast naming what is
     * missing; nothing is downloaded then.
     */
    @Override
    public void share(Context context, ShareData shareData) {
        if (context == null) {
            Toast.makeText(context, "分享出错，无法分享", Toast.LENGTH_LONG).show();
            return;

        } else if (shareData == null) {
            Toast.makeText(context, "分享的数据为空，无法分享", Toast.LENGTH_LONG)
                    .show();
            return;

        } else if (shareData.getTitle() == null) {
            Toast.makeText(context, "分享的标题为空，无法分享", Toast.LENGTH_LONG)
                    .show();
            return;

        } else if (shareData.getDes() == null) {
            Toast.makeText(context, "分享的描述为空，无法分享", Toast.LENGTH_LONG)
                    .show();
            return;

        } else if (shareData.getImgUrl() == null) {
            Toast.makeText(context, "分享的图片地址为空，无法分享", Toast.LENGTH_LONG).show();
            return;

        } else if (shareData.getUrl() == null) {
            Toast.makeText(context, "分享的链接地址为空，无法分享", Toast.LENGTH_LONG).show();
            return;
        }
        // An AsyncTask instance runs only once, so a new task is made for each share.
        ShareTask task = new ShareTask(context, shareData);
        task.execute();
    }
    
    /**
     * Inner class, so it can call buildTransaction of the enclosing share object. The download
     * runs in doInBackground, and the WeChat request is sent from onPostExecute on the main
     * thread.
     */
    class ShareTask extends AsyncTask<Void, Void, String> {
        
        /**
         * Fixed target: FileOutputStream truncates it, so each download replaces the previous
         * image.
         */
        private final String sharePath = ShareConstants.SDCARD_ROOT + "/share.jpg";
        
        private Context context;
        
        private ShareData shareData;
        
        public ShareTask(Context context, ShareData shareData) {
            this.context = context;
            this.shareData = shareData;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the download starts, since fetching the image can take a while.
            Toast.makeText(context, "正在调起微信分享，请稍候...", Toast.LENGTH_LONG).show();
        }
        
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null or empty result means the download failed: nothing is sent to WeChat, and a
            // toast says so.
            if (!TextUtils.isEmpty(result)) {
                Toast.makeText(context, "正在分享...", Toast.LENGTH_LONG).show();
                shareTo(result);
            } else {
                Toast.makeText(context, "分享出错，无法分享", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * @param imgPath
         */
        private void shareTo(String imgPath) {
            WXImageObject imgObj = new WXImageObject();
            imgObj.setImagePath(imgPath);
            
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            
            // The full image is decoded only to build the 150x150 thumbnail. It is recycled only
            // after scaling, because the thumbnail is built from it, and not when it already is the
            // thumbnail. A file that is no image is not shared. The full image goes to WeChat by path.
            Bitmap bmp = BitmapFactory.decodeFile(imgPath);
            if (bmp == null) {
                Toast.makeText(context, "分享出错，无法分享", Toast.LENGTH_LONG).show();
                return;
            }
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, ShareConstants.THUMB_SIZE,
                    ShareConstants.THUMB_SIZE, true);
            if (thumbBmp != bmp) {
                bmp.recycle();
            }
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            
            // The API object is created for each share with the app id from ThirdPartyUtils.
            IWXAPI api = WXAPIFactory.createWXAPI(context, ThirdPartyUtils.getWXAppId());
            
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction is "img" followed by the millisecond clock, so requests made in
            // different milliseconds get different ids.
            req.transaction = buildTransaction("img");
            req.message = msg;
            // WXSceneTimeline sends to Moments rather than to a single chat.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        }

        @Override
        protected String doInBackground(Void... params) {
            String shareUrl = shareData.getImgUrl();
            File shareImg = new File(sharePath);
            if (!shareImg.exists()) {
                shareImg.delete();
            }
            // try-with-resources closes both streams on success and on failure; the output file is
            // opened only after the URL stream opens.
            try (InputStream imgStream = new URL(shareUrl).openStream();
                    OutputStream outputStream = new FileOutputStream(new File(sharePath))) {
                int hasRead = 0;
                byte buff[] = new byte[512];
                // Copies in 512-byte chunks; read returns -1 at the end of the stream, which ends
                // the loop.
                while ((hasRead = imgStream.read(buff)) > 0) {
                    outputStream.write(buff, 0, hasRead);
                }
                
                // Same path as sharePath, checked again once the copy loop finishes.
                String path = ShareConstants.SDCARD_ROOT + "/share.jpg";
                Log.i("share", "path:" + path);
                
                File fexists = new File(path);
                if (!fexists.exists()) {
                    Toast.makeText(context, "分享的图片文件不存在", Toast.LENGTH_LONG).show();
                    return null;
                }
                return path;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        
    }

    /**
     * Returns the type with the millisecond clock appended, or the bare clock value when type is
     * null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

}
