/*
 * Builds a shareable poster from a downloaded picture, a QR code of a link and optional title and
 * description text. It saves the poster to external storage and asks the media scanner to index
 * it. It then either shows a help dialog or opens the system share chooser directly. The getPic
 * methods download synchronously and post their toasts, dialogs and loading-indicator calls
 * through activity.runOnUiThread. The shareStr and imgPath fields carry the share text and saved
 * file path from a getPic method (or the setters) to shareAndroid, which clears both once the
 * chooser is launched. MarkLocation supplies the per-type layout used by getPicWithBlurAndMinor.
 */
package com.dalvetor.zuogeshipin.shareAction;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.dalvetor.zuogeshipin.LiveAudio.LiveAudioActivity;
import com.dalvetor.zuogeshipin.LiveVideo.NewStreamingBaseActivity;
import com.dalvetor.zuogeshipin.NewArticleAds.AdsListActivity;
import com.dalvetor.zuogeshipin.R;
import com.dalvetor.zuogeshipin.WeiShangTrain.ShowTrainActivity;
import com.dalvetor.zuogeshipin.activitys.BrandPlayerActivity;
import com.dalvetor.zuogeshipin.activitys.KSYCoreWebViewActivity;
import com.dalvetor.zuogeshipin.community.HomePageActivity;
import com.dalvetor.zuogeshipin.helpDialog.NewShareHelpDialog;
import com.dalvetor.zuogeshipin.util.BitmapUtil;
import com.dalvetor.zuogeshipin.util.StackBlurManager;
import com.dalvetor.zuogeshipin.util.showImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;

/**
 * Holds one pending share at a time: the text and image path fields are overwritten by each
 * generation call and consumed by shareAndroid.
 */
public class NewShareAction {


    public void setShareStr(String shareStr) {
        this.shareStr = shareStr;
    }

    /**
     * Text copied to the clipboard and attached to the share intent. It is set by setShareStr, by
     * getPicWithBlurAndMinor as title+description+url, and by the getPicWithBack variants.
     * shareAndroid resets it to null after use.
     */
    private String shareStr;





    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /**
     * Absolute path of the last saved poster. shareAndroid refuses to share while it is empty.
     * getPicWithBlur passes its saved path straight to the scanner without storing it here.
     */
    private String imgPath;

    /**
     * Used for resources, preferences, broadcasts and toasts. hideLoading also inspects its
     * concrete activity type.
     */
    private Context context;

    /**
     * Layout for the current getPicWithBlurAndMinor call, rebuilt on every call from the share
     * type.
     */
    private MarkLocation markLocation;
    private Timer finishShare;
    /**
     * Working bitmap for the QR code. In getPicWithBlur and getPicWithBlurAndMinor it ends up
     * holding the finished poster that gets saved. The getPicWithBack variants use a local of the
     * same name, so they leave this field untouched.
     */
    private Bitmap qrBitmap;

    /**
     * The activity is used for runOnUiThread and startActivity, while the context drives
     * hideLoading's type checks, so both must refer to the screen showing the loading state.
     */
    public NewShareAction(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }
    private Activity activity;

    //生成分享图片并且保存到SD卡
    public void getPicWithBlur(final String imageUrl, final String url) {
        // The QR code is generated before the download, with a side of 100 as parsed by
        // returnQrBitmap, so it is built even when the download then fails.
        qrBitmap = returnQrBitmap(url,"100");
        Bitmap backBitmap = BitmapUtil.returnBitmap(imageUrl);
        // A failed download ends the call: the loading indicator is hidden and a timeout toast is
        // shown on the UI thread, and nothing is saved.
        if (backBitmap == null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    Toast.makeText(activity, "网络链接超时，请检查网络", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        // The blur reads the full-size picture before scaleBitmap runs, because scaleBitmap
        // recycles its input. For example, a 1000x600 picture is blurred at radius 25, then shrunk
        // to 800x480 and drawn at (100,100) over the blurred copy.
        Bitmap blurredBitmap=new StackBlurManager(backBitmap).process(25);
        backBitmap = scaleBitmap(backBitmap,0.8f,0.8f);
        Bitmap shareBitmap = BitmapUtil.drawBitmapOnSourceBitmap(blurredBitmap, backBitmap, 100,100);
        // The QR code is drawn at the top-left corner of the composite, and the result replaces
        // qrBitmap as the poster to save.
        qrBitmap = BitmapUtil.drawBitmapOnSourceBitmap(shareBitmap, qrBitmap,0,0 );

        // The intermediates are recycled only after both draw calls have read them.
        if (backBitmap != null)
            backBitmap.recycle();
        if (shareBitmap != null){
            shareBitmap.recycle();
        }


        // Writing the file and broadcasting the scan happen on a new thread; only the dialog is
        // posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //保存图片
                scannerScanFile(BitmapUtil.savePicture(qrBitmap));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showNewShare();
                    }
                });
               }
        }).start();

    }

    //生成图片带模糊效果
    public void getPicWithBlurAndMinor(final int shareType, String imageUrl, final String url, final String title, final String description) {
        Log.i("AAA", "getPicWithBlurAndMinor: shareType"+shareType);
        // With no link there is nothing to encode, so the call only hides loading and shows a
        // toast on the UI thread.
        if(TextUtils.isEmpty(url)){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            Toast.makeText(activity, "链接失效，请咨询客服", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }).start();
            return;
        }
        if(TextUtils.isEmpty(imageUrl)){
            // A missing picture URL falls back to a fixed placeholder image rather than failing.
            imageUrl="http://www.demo8.com/uploadfile/2015/1010/thumb_0_400_20151010054711595.png";
        }
        if(markLocation!=null) markLocation = null;
        // Any shareType other than the three constants leaves every layout field at 0 or null.
        markLocation = new MarkLocation(shareType);//生成标记地址或元素值对象
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        shareStr=title+description+url;
        System.out.println("PicWithBlurAndMinor0:" + System.currentTimeMillis());
        Log.i("imageUrl---",imageUrl);
        Log.i("imageUrl---",url);
        // The background comes from the app's drawable resource chosen by MarkLocation, not from
        // the network.
        Bitmap shareBack = BitmapFactory.decodeResource(context.getResources(), markLocation.backImgResId);
        Log.i("AAA", "getPicWithBlurAndMinor:shareBack   w= "+shareBack.getWidth()+"  h="+shareBack.getHeight());
        Bitmap backBitmap = BitmapUtil.returnBitmap(imageUrl);
        // Same timeout handling as getPicWithBlur: hide loading, show a toast, and stop before any
        // drawing.
        if (backBitmap == null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    Toast.makeText(activity, "网络链接超时，请检查网络", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        Log.i("AAA", "getPicWithBlurAndMinor:backBitmap  w= "+  backBitmap.getWidth()+"  h="+backBitmap.getHeight());
        //等比例缩放
        backBitmap = BitmapUtil.scaleImageCenter(backBitmap, markLocation.imageSizeX,markLocation.imageSizeY);
        backBitmap = BitmapUtil.scaleImage(backBitmap, markLocation.imageSizeX,markLocation.imageSizeY);
        //绘图
        Bitmap blurBitmap = BitmapUtil.drawBitmapOnButton(context, backBitmap, shareBack, markLocation.imageX,markLocation.imageY);

        Log.i("AAA", "getPicWithBlurAndMinor:blurBitmap   w= "+blurBitmap.getWidth()+"  h="+blurBitmap.getHeight());
        // Only advertisements get this extra layer. The scaled picture is blurred at radius 50 and
        // stretched to 750x900 dp, and the templated composite is drawn over it at (0,0).
        if(shareType==ADVERTISEMENT){
            Bitmap blurredBackdrop=new StackBlurManager(backBitmap).process(50);
            blurredBackdrop=BitmapUtil.scaleImage(blurredBackdrop,BitmapUtil.dip2px(context,750f),BitmapUtil.dip2px(context,900f));
            blurBitmap = BitmapUtil.drawBitmapOnButton(context, blurredBackdrop, blurBitmap,0,0);
            Log.i("AAA", "getPicWithBlurAndMinor:blurBitmap---  ");
        }

        //生成二维码
        qrBitmap = returnQrBitmap(url,"100");
        Log.i("AAA", "getPicWithBlurAndMinor:blurBitmap  q1  "+ qrBitmap);
        //等比例缩放
        qrBitmap = BitmapUtil.scaleImage(qrBitmap, markLocation.qrcodeSize, markLocation.qrcodeSize);
        Log.i("AAA", "getPicWithBlurAndMinor:blurBitmap  q2  "+ qrBitmap);
        //绘图
        qrBitmap = BitmapUtil.drawBitmapOnSourceBitmap(blurBitmap, qrBitmap, markLocation.qrcodeX, markLocation.qrcodeY);
        Log.i("AAA", "getPicWithBlurAndMinor:qrBitmap1   w= "+qrBitmap.getWidth()+"  h="+qrBitmap.getHeight());

        //绘画标题文字
        qrBitmap = BitmapUtil.drawTextOnBitmap(context, qrBitmap, title, markLocation.titleColor, markLocation.titleSize,markLocation.titleTextType,
                markLocation.titleX, markLocation.titleY, markLocation.titleWidth, markLocation.titleAlignment, markLocation.titleSpacing
                , markLocation.titleMaxLines);
        //绘画描述文字
        qrBitmap = BitmapUtil.drawTextOnBitmap(context, qrBitmap, description, markLocation.descriptionColor, markLocation.descriptionSize,markLocation.descriptionTextType,
                markLocation.descriptionX, markLocation.descriptionY, markLocation.descriptionWidth, markLocation.descriptionAlignment, markLocation.descriptionSpacing,
                markLocation.descriptionMaxLines);
        // The final size matches the 750x1334 base that the MarkLocation coordinate comments refer
        // to.
        qrBitmap = BitmapUtil.scaleImage(qrBitmap, 750, 1334);
        // The watermark text comes from the default preference "wm_text", with an empty string
        // when it is unset.
        qrBitmap = showImage.wordBitmap(context,qrBitmap,sp.getString("wm_text",""));
        Log.i("AAA", "getPicWithBlurAndMinor:qrBitmap2   w= "+qrBitmap.getWidth()+"  h="+qrBitmap.getHeight());
        // These are recycled only after every draw that reads them has returned. qrBitmap is kept,
        // because it is what gets saved.
        if (backBitmap != null ){
            backBitmap.recycle();
            Log.i("AAA", "getPicWithBlurAndMinor: backBitmap.recycle()");
        }
        if (blurBitmap != null) {
            blurBitmap.recycle();
            Log.i("AAA", "getPicWithBlurAndMinor: blurBitmap.recycle()");
        }

        //保存图片
        System.out.println("PicWithBlurAndMinor1:" + System.currentTimeMillis());
        // Stored in the field so that shareAndroid, reached later from the dialog, knows which
        // file to send.
        imgPath=BitmapUtil.savePicture(qrBitmap);
        Log.i("AAA", "getPicWithBlurAndMinor: savePicture(qrBitmap)");
        scannerScanFile(imgPath);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNewShare();
            }
        });



    }



    /**
     * Draws a QR code of shareUrl onto a downloaded background at (qrX, qrY), adds the watermark,
     * saves and scans the file, then shows the help dialog. The size and position arrive as
     * strings and are parsed here.
     */
    public void getPicWithBack(final String shareStr, final String backUrl, final String shareUrl, String qrcodeSize, String qrX, String qrY) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Log.i("AAA", "getPicWithBack: "+shareStr+"\n"+backUrl+"\n"+shareUrl+"\n"+qrcodeSize+"\n"+qrX+"\n"+qrY+"\n");
        // With no link there is nothing to encode, so the call only hides loading and shows a
        // toast on the UI thread.
        if(TextUtils.isEmpty(shareUrl)){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            Toast.makeText(activity, "链接失效，请咨询客服", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }).start();
            return;
        }
        int x=0,y=0;
        try {
            // Both coordinates reset together if either fails. For example, qrX "12" with qrY
            // "abc" ends with x=0 and y=0, not x=12.
            x = Integer.parseInt(qrX);
            y = Integer.parseInt(qrY);
        } catch (NumberFormatException e) {
            Log.e("getPicWithBack", "getPicWithBack: "+e.toString() );
            x = 0;
            y = 0;
        }
        // The parameter shadows the field, so the explicit this is what stores the share text.
        this.shareStr = shareStr;

        // An empty backUrl falls back to a fixed background image URL.
        Bitmap sourceBitmap = BitmapUtil.returnBitmap(TextUtils.isEmpty(backUrl) ?"http://m2.quanjing.com/2m/fod_liv002/fo-11171537.jpg":backUrl);
        // A local qrBitmap is used here, so the field of the same name is not changed by this
        // method.
        Bitmap qrBitmap = returnQrBitmap(shareUrl,qrcodeSize);
        // Both the download and the QR generation must succeed. Otherwise the else branch reports
        // a network timeout, even when the QR step was the one that failed.
        if (sourceBitmap != null && qrBitmap != null){
            Bitmap finalBitmap = BitmapUtil.drawBitmapOnSourceBitmap(sourceBitmap, qrBitmap, x, y);
            finalBitmap= showImage.wordBitmap(context,finalBitmap,sp.getString("wm_text",""));
            // The inputs are recycled after drawing and watermarking. finalBitmap is kept and
            // saved.
            if (qrBitmap != null)
                qrBitmap.recycle();
            if (sourceBitmap != null)
                sourceBitmap.recycle();
            imgPath=BitmapUtil.savePicture(finalBitmap);
            scannerScanFile(imgPath);

            // The dialog is posted to the UI thread. showNewShare also hides the loading state.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showNewShare();

                        }
                    });
                }
            }).start();

        }else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            Toast.makeText(activity, "网络链接超时，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }).start();

            Log.i("AAA", "getPicWithBack: TimeOut--Finish");
        }



    }

    /**
     * 获取没有视频的分享图片
     */
    public void getPicWithBackNotVideo(final String shareStr, final String backUrl, final String shareUrl, String qrcodeSize, String qrX, String qrY) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Log.i("AAA", "getPicWithBackNotVideo: "+shareStr+"\n"+backUrl+"\n"+shareUrl+"\n"+qrcodeSize+"\n"+qrX+"\n"+qrY+"\n");
        if(TextUtils.isEmpty(shareUrl)){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            Toast.makeText(activity, "链接失效，请咨询客服", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }).start();
            return;
        }

        int x=0,y=0;
        try {
            // If either value fails to parse, both coordinates become 0.
            x = Integer.parseInt(qrX);
            y = Integer.parseInt(qrY);
        } catch (NumberFormatException e) {
            Log.e("getPicWithBack", "getPicWithBack: "+e.toString() );
            x = 0;
            y = 0;
        }
        this.shareStr = shareStr;

        Bitmap sourceBitmap = BitmapUtil.returnBitmap(TextUtils.isEmpty(backUrl) ?"http://m2.quanjing.com/2m/fod_liv002/fo-11171537.jpg":backUrl);
        Bitmap qrBitmap = returnQrBitmap(shareUrl,qrcodeSize);
        if (sourceBitmap != null && qrBitmap != null){
            Bitmap finalBitmap = BitmapUtil.drawBitmapOnSourceBitmap(sourceBitmap, qrBitmap, x, y);
            finalBitmap= showImage.wordBitmap(context,finalBitmap,sp.getString("wm_text",""));
            if (qrBitmap != null)
                qrBitmap.recycle();
            if (sourceBitmap != null)
                sourceBitmap.recycle();
            imgPath=BitmapUtil.savePicture(finalBitmap);
            scannerScanFile(imgPath);

            // Unlike getPicWithBack, no help dialog or "saved" toast is shown. shareAndroid runs
            // right away with the imgPath set just above.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            shareAndroid();

                        }
                    });
                }
            }).start();

        }else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            Toast.makeText(activity, "网络链接超时，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }).start();

            Log.i("AAA", "getPicWithBack: TimeOut--Finish");
        }



    }




    /**
     * Share types passed to getPicWithBlurAndMinor. Each selects one MarkLocation layout, and
     * ADVERTISEMENT also turns on the blurred backdrop.
     */
    public static final int ADVERTISEMENT = 1000;//广告
    public static final int SELFSUPPORT = 1001;//自营
    public static final int DIARY = 1002;//文章

    //获取经过缩放的bitmap对象
    public Bitmap scaleBitmap(Bitmap bitmap, float scaleWidth, float scaleHeight) {
        if (bitmap == null)
            return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        if (bitmap != null & !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newbmp;
    }

    /**
     * Downloads and decodes an image over HttpURLConnection on the calling thread. A malformed URL
     * returns null right away, an IOException returns null, and data BitmapFactory cannot decode
     * also yields null. The getPic methods call BitmapUtil.returnBitmap instead.
     */
    public Bitmap returnBitmap(String sharePic) {
        //根据传过来的图片地址下载图片
        URL fileUrl = null;
        Bitmap bitmap = null;

        try {
            fileUrl = new URL(sharePic);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return bitmap;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Encodes shareUrl as a square QR bitmap. The side comes from qrcodeSize, falling back to 400
     * when the text is not a number or parses to 0. For example, "abc" and "0" both give 400, and
     * "250" gives 250. A WriterException from encoding returns null.
     */
    public Bitmap returnQrBitmap(String shareUrl,String qrcodeSize) {
        int size=400;
        try {
            size = Integer.parseInt(qrcodeSize);
        } catch (NumberFormatException e) {
            Log.e("BaseJsOperation", "onSuccess: "+e.toString() );
        }
        // Only zero is replaced. Negative values pass through unchanged to createNewQRImage.
        if(size==0) size = 400;

        Log.i("size",size+"");
        //生成二维码
        Bitmap qrBitmap =null;
        CreateQRImage createQRImage = new CreateQRImage();

        try {

            qrBitmap = createQRImage.createNewQRImage(shareUrl, size);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return qrBitmap;
    }

    /**
     * 保存图片
     */
    public void savePicture(Bitmap finalBitmap) {
        String file = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String savePath = file + "/DCIM/Camera/" + System.currentTimeMillis()
                + ".jpg";

        File myCaptureFile = new File(savePath);
        if (finalBitmap != null) {
            System.out.println("bitmap got!");

            try {
                File myCaptureFile1 = new File(file + "/DCIM/Camera");
                System.out.println("savePicture0:" + System.currentTimeMillis());
                // The file is pre-created only when the directory was just made. Otherwise
                // FileOutputStream creates it.
                if (!myCaptureFile1.exists()) {
                    myCaptureFile1.mkdirs();
                    if (!myCaptureFile.exists()) {
                        myCaptureFile.createNewFile();
                    }
                }
                FileOutputStream out = new FileOutputStream(myCaptureFile);

                // The data is PNG despite the .jpg name. Android ignores the quality value 70 for
                // PNG, which is lossless.
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 70, out);
                Log.i("screenshot_image----",""+myCaptureFile);
                Intent scannerIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(myCaptureFile);
                scannerIntent.setData(uri);
                context.sendBroadcast(scannerIntent);

                out.flush();
                out.close();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "图片已保存在相册！", Toast.LENGTH_SHORT).show();
                        showNewShare();
                    }
                });

                System.out.println("savePicture1:" + System.currentTimeMillis());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run on the UI thread, and every caller shown posts it through runOnUiThread. The dialog
     * receives a resource URI for the share_help drawable plus this action.
     */
    public void showNewShare() {
        Log.i("AAA", "showNewShare: ok");
        Toast.makeText(context, "图片已保存在相册！", Toast.LENGTH_SHORT).show();
        NewShareHelpDialog newShareHelpDialog = new NewShareHelpDialog(context, "android.resource://" + context.getPackageName() + "/" + R.drawable.share_help,NewShareAction.this);
        newShareHelpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // show() can throw if the activity has finished while the image was being built. The error
        // is logged and hideLoading still runs.
        try {
            newShareHelpDialog.show();
        }catch (Exception e){
            Log.e("NewShareAction", "showNewShare: 在分享窗口弹出前结束了activity" );
        }
        hideLoading();

    }

    //扫描
    public void scannerScanFile(String savePath) {
        Intent scannerIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(savePath);
        Log.i("f---",""+f);
        Uri contentUri = Uri.fromFile(f);
        scannerIntent.setData(contentUri);
        context.sendBroadcast(scannerIntent);
    }


    /**
     * 裁剪字符串
     */
    public String ellipsisString(String string, int length) {

        int places = calculatePlaces(string);
        String subString;
        if (places > length) {
            subString = string.substring(0, length / 2);
            int padding = 0;
            while (calculatePlaces(subString) < length) {
                padding = padding + 1;
                subString = string.substring(0, length / 2 + padding);
            }
        } else
            subString = string;
        return subString;
    }

    /**
     * 计算字符串位数
     */
    public static int calculatePlaces(String string) {

        char[] mask = string.toCharArray();
        int placeCount = 0;

        for (int i = 0; i < mask.length; i++) {
            char temp = mask[i];
            if (temp >= 0x0391 && temp <= 0xFFE5) {
                placeCount = placeCount + 2;
            } else if (temp >= 0x0000 && temp <= 0x00FF)// 字母
                placeCount = placeCount + 1;
        }
        Log.i("AAA", "calculatePlaces: "+placeCount);
        return placeCount;
    }


    public void shareAndroid() {

        if (TextUtils.isEmpty(shareStr)) shareStr = "来说点什么吧";
        if (TextUtils.isEmpty(imgPath)) {
            Toast.makeText(activity, "分享图片地址为空", Toast.LENGTH_SHORT).show();
        } else { //分享
            // The android.content clipboard class exists from API 11. Because the test is strictly
            // greater than HONEYCOMB, API 11 itself still takes the legacy android.text branch.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager cm = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(shareStr);//将分享者给的平台书写的内容 保存在剪切板中
            } else {
                android.text.ClipboardManager c = (android.text.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                c.setText(shareStr);//将内容存储到剪切板
            }
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            Uri uri = Uri.fromFile(new File(imgPath));
            Log.i("uri1---",""+uri);
            sendIntent.setType("image/*");
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The text is also attached under the custom "Kdescription" extra, in addition to
            // being copied to the clipboard.
            sendIntent.putExtra("Kdescription", shareStr);
            // Adds the new-task flag to the send intent.
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(sendIntent, "发送至"));
            //分享完毕之后 清除数据
            shareStr = null;
            imgPath = null;
        }
    }

    /**
     * Calls the loading-hide method on whichever known activity type the context is.
     * NewStreamingBaseActivity and BrandPlayerActivity use hideProgress instead. A context of any
     * other type is left as is.
     */
    private void hideLoading(){

        if(context instanceof KSYCoreWebViewActivity){
            Log.i("AAA", "hideLoading: 1");
            ((KSYCoreWebViewActivity) context).hideLoading();
        }else if(context instanceof AdsListActivity){
            Log.i("AAA", "hideLoading: 2");
            ((AdsListActivity) context).hideLoading();
        }else if(context instanceof NewStreamingBaseActivity){
            Log.i("AAA", "hideLoading: 3");
            ((NewStreamingBaseActivity) context).hideProgress();
        }else if(context instanceof ShowTrainActivity){
            Log.i("AAA", "hideLoading: 4");
            ((ShowTrainActivity) context).hideLoading();
        }else if(context instanceof HomePageActivity){
            Log.i("AAA", "hideLoading: 5");
            ((HomePageActivity) context).hideLoading();
        }else if(context instanceof LiveAudioActivity){
            Log.i("AAA", "hideLoading: 6");
            ((LiveAudioActivity) context).hideLoading();
        }else if(context instanceof BrandPlayerActivity){
            Log.i("AAA", "hideLoading: 7");
            ((BrandPlayerActivity) context).hideProgress();
        }
    }

    /**
     * Layout constants for one template, chosen by share type. It is a non-static inner class, so
     * the init methods can use the outer context for dip2px. Positions of text and picture are
     * plain numbers, while widths, QR values and picture sizes go through dip2px.
     */
    class MarkLocation {
        //背景图id
        public int backImgResId;
        //标题x离左上角的屏幕坐标距离（相对于750*1334屏幕比例为基准）
        public int titleX;
        //标题y离左上角的屏幕坐标距离（相对于750*1334屏幕比例为基准）
        public int titleY;
        //标题颜色
        public int titleColor;
        //标题文字大小
        public int titleSize;
        //文本类型
        public Typeface titleTextType;
        //规定动态布局大小
        public int titleWidth;
        //最大行数
        public int titleMaxLines;
        //对齐方式
        public Layout.Alignment titleAlignment;
        //行间距
        public float titleSpacing;
        //标题字数
        public int titleLength;
        //描述文字x离左上角的屏幕坐标距离（相对于750*1334屏幕比例为基准）
        public int descriptionX;
        //描述文字y离左上角的屏幕坐标距离（相对于750*1334屏幕比例为基准）
        public int descriptionY;
        //描述文字颜色
        public int descriptionColor;
        //描述文字文字大小
        public int descriptionSize;
        //文本类型
        public Typeface descriptionTextType;
        //规定动态布局大小
        public int descriptionWidth;
        //最大行数
        public int descriptionMaxLines;
        //行间距
        public float descriptionSpacing;
        //描述字数
        public int descriptionLength;
        //对齐方式
        public Layout.Alignment descriptionAlignment;
        //二维码显示的坐标x
        public int qrcodeX;
        //二维码显示的坐标y
        public int qrcodeY;
        //二维码显示的大小
        public int qrcodeSize;
        //截图离左侧距离
        public int imageX;
        //截图离顶部距离
        public int imageY;
        //截图宽度px
        public int imageSizeX;
        //截图高度px
        public int imageSizeY;

        /**
         * An unrecognised type runs no initializer, leaving every field at 0 or null.
         */
        public MarkLocation(int type) {
            switch (type) {
                case ADVERTISEMENT:
                    initAdvertisement();
                    break;
                case SELFSUPPORT:
                    initSelfSupport();
                    break;
                case DIARY:
                    initDiary();
                    break;
                default:
                    break;
            }
        }

        /**
         * Advertisement layout: a two-line centred bold title and a three-line centred
         * description, with the QR code placed lower on the page, below the picture box.
         */
        private void initAdvertisement() {
            backImgResId = R.drawable.shareback;
            titleX=106;
            titleY=160;
            titleColor = 0xff333333;
            titleSize=38;
            titleWidth= BitmapUtil.dip2px(context, 510.0f);
            titleLength=16;
            titleMaxLines =2;
            titleTextType = Typeface.DEFAULT_BOLD;
            titleAlignment = Layout.Alignment.ALIGN_CENTER;
            titleSpacing=1.f;

            descriptionX=112;
            descriptionY=675;
            descriptionColor = 0xff555555;
            descriptionSize=24;
            descriptionWidth= BitmapUtil.dip2px(context, 525.0f);
            descriptionLength=50;
            descriptionMaxLines =3;
            descriptionTextType = Typeface.DEFAULT;
            descriptionAlignment = Layout.Alignment.ALIGN_CENTER;
            descriptionSpacing=1.8f;

            qrcodeX=BitmapUtil.dip2px(context, 267f);
            qrcodeY=BitmapUtil.dip2px(context, 959f);
            qrcodeSize=BitmapUtil.dip2px(context, 216f);
            imageX=108;
            imageY=334;
            imageSizeX=BitmapUtil.dip2px(context,542.0f);
            imageSizeY=BitmapUtil.dip2px(context,304.0f);

        }

        /**
         * Self-operated layout: a single-line bold title, a narrow three-line description and a
         * larger QR code placed further down.
         */
        private void initSelfSupport() {
            backImgResId = R.drawable.shareback_selfsupport;
            titleX=60;
            titleY=108;
            titleColor = 0xfff5363c;
            titleSize=50;
            titleWidth= BitmapUtil.dip2px(context, 620.0f);
            titleLength=24;
            titleMaxLines =1;
            titleTextType = Typeface.DEFAULT_BOLD;
            titleAlignment = Layout.Alignment.ALIGN_CENTER;
            titleSpacing=1.0f;

            descriptionX=282;
            descriptionY=778;
            descriptionColor = 0xffb96705;
            descriptionSize=30;
            descriptionWidth= BitmapUtil.dip2px(context, 300.0f);
            descriptionLength=100;
            descriptionMaxLines =3;
            descriptionTextType = Typeface.DEFAULT_BOLD;
            descriptionAlignment = Layout.Alignment.ALIGN_CENTER;
            descriptionSpacing=1.6f;

            qrcodeX=BitmapUtil.dip2px(context, 284f);
            qrcodeY=BitmapUtil.dip2px(context, 1060f);
            qrcodeSize=BitmapUtil.dip2px(context, 232f);
            imageX=148;
            imageY=418;
            imageSizeX=BitmapUtil.dip2px(context,452f);
            imageSizeY=BitmapUtil.dip2px(context,278f);

        }

        /**
         * Article layout: left-aligned title and description in matching grey, each up to two
         * lines, below a large picture box near the top.
         */
        private void initDiary() {
            backImgResId = R.drawable.shareback_diary;
            titleX=230;
            titleY=680;
            titleColor = 0xff7C7C7C;
            titleSize=24;
            titleWidth= BitmapUtil.dip2px(context, 400.0f);
            titleLength=64;
            titleMaxLines =2;
            titleTextType = Typeface.DEFAULT_BOLD;
            titleAlignment = Layout.Alignment.ALIGN_NORMAL;
            titleSpacing=1.5f;

            descriptionX=230;
            descriptionY=794;
            descriptionColor = 0xff7C7C7C;
            descriptionSize=24;
            descriptionWidth= BitmapUtil.dip2px(context, 400.0f);
            descriptionLength=64;
            descriptionMaxLines =2;
            descriptionTextType = Typeface.DEFAULT_BOLD;
            descriptionAlignment = Layout.Alignment.ALIGN_NORMAL;
            descriptionSpacing=1.5f;

            qrcodeX=BitmapUtil.dip2px(context, 248f);
            qrcodeY=BitmapUtil.dip2px(context, 996f);
            qrcodeSize=BitmapUtil.dip2px(context, 246f);
            imageX=103;
            imageY=169;
            imageSizeX=BitmapUtil.dip2px(context, 546.0f);
            imageSizeY=BitmapUtil.dip2px(context, 442.0f);
        }
    }

}
