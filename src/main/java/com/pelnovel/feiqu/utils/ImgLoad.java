/*
 * Wraps Glide, PictureSelector, Base64 and file I/O in static helpers for showing, picking and
 * saving images. Most loaders build one Glide request on the application context held in mContext,
 * and they differ only in source, placeholder, cache policy and transform (rounded corners, circle
 * crop or a bordered circle). The long-image loaders instead receive the decoded bitmap
 * themselves, size the ImageView to the screen width and the matching height, then show it. The
 * picker helpers open PictureSelector with the style from getStyle and deliver results to the
 * calling activity's onActivityResult under the given request code. The rest converts between
 * files, bitmaps and data-URI Base64 strings, and savePicture writes a Base64 image to external
 * storage and asks the media scanner to index it.
 */
package com.pelnovel.feiqu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.application.FeiQuAppliaction;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.tools.ScreenUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holds only static members, so calls share no state apart from mContext.
 */
public class ImgLoad {

    /**
     * Set once when the class loads, so FeiQuAppliaction.getAppContext() must already return the
     * application context by then. Glide requests made with it follow the application lifecycle,
     * not the lifecycle of the screen showing the image, so they are not cancelled when an
     * activity stops.
     */
    public static Context mContext = FeiQuAppliaction.getAppContext();

    public static void LoadImgpicGif(int resId, ImageView img) {
        // Decodes the resource as an animated GIF. DiskCacheStrategy.ALL keeps both the source
        // data and the transformed result on disk.
        Glide.with(mContext).asGif().load(resId).diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
    }
    /**
     * 加载矩形图片
     *
     * @param url
     * @param img
     */
    public static void LoadImg(String url, ImageView img) {
        // asBitmap decodes a static image, so an animated source shows only its first frame.
        // dontAnimate drops the cross-fade, so the image replaces the placeholder at once.
        Glide.with(mContext).asBitmap().load(url).placeholder(mContext.getResources().getDrawable(R.mipmap.defaults))
                .dontAnimate().into(img);

    }

    /**
     * 加载长图，本地图片
     *
     * @param activity
     * @param resId
     * @param img
     */
    public static void LoadLongImg(Activity activity, int resId, ImageView img) {
        // Loads into a SimpleTarget instead of the view, so Glide does not size the request to the
        // ImageView. The callback receives the full decoded bitmap and sets the view's size
        // itself. Because the request is tied to the activity, it is dropped when that activity is
        // destroyed.
        Glide.with(activity).asBitmap().load(resId).into(
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int w = resource.getWidth();
                        int h = resource.getHeight();
                        int width = ScreenUtil.getDisplayWidth();
                        // 按设备宽度等比例计算图片高度
                        int height = h * width / w;
                        // Worked example: a 750x3000 bitmap on a 1080-pixel-wide display gives a
                        // height of 3000*1080/750 = 4320. The layout params are changed in place,
                        // so the view must already have them, or getLayoutParams returns null.
                        ViewGroup.LayoutParams lp = img.getLayoutParams();
                        lp.height = height;
                        lp.width = width;
                        img.setImageBitmap(resource);
                    }
                }

        );

    }
    /**
     * 加载长图，网络图片
     *
     * @param activity
     * @param url
     * @param img
     */
    public static void LoadLongImg(Activity activity, String url, ImageView img) {
        // Works like the resource overload, but the bitmap comes from a URL.
        Glide.with(activity).asBitmap().load(url).into(
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int w = resource.getWidth();
                        int h = resource.getHeight();
                        // The width comes from PictureSelector's ScreenUtils for this activity,
                        // while the resource overload uses ScreenUtil.getDisplayWidth().
                        int width = ScreenUtils.getScreenWidth(activity);
                        // 按设备宽度等比例计算图片高度
                        int height = h * width / w;
                        ViewGroup.LayoutParams lp = img.getLayoutParams();
                        lp.height = height;
                        lp.width = width;
                        img.setImageBitmap(resource);
                    }
                }

        );

    }

    /**
     * 加载矩形图片,带设置圆角值
     *
     * @param url
     * @param img
     * @param cornerradius
     */
    public static void LoadImgCornerRadius(final String url, final ImageView img, final int cornerradius) {
        // RoundedCorners applies the radius to the decoded image. The placeholder itself is not
        // rounded.
        Glide.with(mContext).asBitmap().load(url).placeholder(R.mipmap.defaults)
                .transform(new RoundedCorners(cornerradius)).into(img);

    }

    /**
     * 加载矩形图片,带设置圆角值
     *
     * @param url
     * @param img
     * @param cornerradius
     */
    public static void LoadImgCornerRadius(final String url, final ImageView img, final int cornerradius, int default_img_id) {
        // Same request as above, but with the caller's placeholder resource in place of the
        // default one.
        Glide.with(mContext).asBitmap().load(url).placeholder(default_img_id)
                .transform(new RoundedCorners(cornerradius)).into(img);

    }

    /**
     * 加载矩形图片,带设置圆角值
     *
     * @param resId
     * @param img
     * @param cornerradius
     */
    public static void LoadImgCornerRadius(final int resId, final ImageView img, final int cornerradius) {
        // Resource-id variant of the rounded-corner loader, with the default placeholder.
        Glide.with(mContext).asBitmap().load(resId).placeholder(R.mipmap.defaults)
                .transform(new RoundedCorners(cornerradius)).into(img);

    }

    /**
     * 初始化设置头像圆圈图片，不带缓存
     *
     * @param url
     * @param img
     */
    public static void LoadImgCirclePicNoCache(String url, ImageView img) {

        // Skipping both the memory cache and the disk cache forces a fresh fetch on each call. An
        // avatar replaced on the server at the same URL therefore shows its new content, at the
        // cost of a download every time.
        Glide.with(mContext).asBitmap()
                .skipMemoryCache(true) // 不使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .load(url)
                .placeholder(mContext.getResources().getDrawable(R.mipmap.defaults))
                .transform(new CircleCrop())
                .into(img);
    }

    /**
     * Cached variant: repeated calls for the same URL can be served from Glide's memory or disk
     * cache.
     */
    public static void LoadImgCirclePic(String url, ImageView img) {
        Glide.with(mContext).asBitmap().load(url)
                .placeholder(mContext.getResources().getDrawable(R.mipmap.defaults))
                .transform(new CircleCrop())
                .into(img);
    }

    /**
     * 圆形图片，不带缓存
     *
     * @param url
     * @param img
     */
    public static void LoadImgCircle2(String url, ImageView img) {
        // Same options as LoadImgCirclePicNoCache. Here load is called before the cache options,
        // and the order of these builder calls does not change the request.
        Glide.with(mContext).asBitmap()
                .load(url)
                .skipMemoryCache(true) // 不使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(mContext.getResources().getDrawable(R.mipmap.defaults))
                .transform(new CircleCrop())
                .into(img);
    }

    /**
     * 圆形带颜色边框
     *
     * @param url
     * @param img
     */
    public static void LoadImgCircleSideColor(String url, ImageView img, String color) {
        // Passes a border width of 2 and the parsed color to GlideCircleWithBorder, with no
        // caching. Color.parseColor throws IllegalArgumentException for a string it cannot parse,
        // such as one without the leading '#'.
        Glide.with(mContext).asBitmap()
                .placeholder(mContext.getResources().getDrawable(R.mipmap.defaults))
                .load(url)
                .skipMemoryCache(true) // 不使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE) //设置diskCache 的缓存策略
                .transform(new GlideCircleWithBorder(mContext, 2, Color.parseColor(color)))
                .into(img);
    }

    /**
     * 圆形带默认边框
     *
     * @param url
     * @param img
     */
    public static void LoadImgCircleSide(String url, ImageView img) {
        // Uses the view's current drawable as the placeholder, so the previous image stays visible
        // until the new one arrives. The border color is fixed to white.
        Glide.with(mContext).asBitmap()
                .load(url)
                .placeholder(img.getDrawable())
                .skipMemoryCache(true) // 不使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE) //设置diskCache
                .transform(new GlideCircleWithBorder(mContext, 2, Color.parseColor("#ffffff")))
                .into(img);
    }

    /**
     * 加载本地图片
     * @param resId
     * @param img
     */
    public static void LoadImgpic(int resId, ImageView img) {
        // Plain bitmap load of a local resource with the default placeholder.
        Glide.with(mContext).asBitmap().load(resId).placeholder(mContext.getResources().getDrawable(R.mipmap.defaults)).into(img);
    }

    /**
     * 加载圆图
     * @param resId
     * @param img
     */
    public static void LoadImgpicCircle(int resId, ImageView img) {
        // Circle-cropped variant of LoadImgpic.
        Glide.with(mContext).asBitmap().load(resId).placeholder(mContext.getResources().getDrawable(R.mipmap.defaults)).transform(new CircleCrop()).into(img);
    }

    /**
     * Loads into a target instead of an ImageView, so the result becomes the background of any
     * View. The context parameter shadows the static mContext, so the request follows the
     * lifecycle of whatever context the caller passes.
     */
    public static void SetLayoutBack(Context mContext, String url, final View myView) {
        Glide.with(mContext).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                myView.setBackground(resource);
            }
        });

    }

    /**
     *
     * @param context
     * @param
     * @return 是否保存成功
     */
    public static boolean savePicture(Context context, String imgStr, String imgName) {
        // Keeps only the text after the first comma, which drops a data-URI header:
        // "data:image/png;base64,AAAA" yields "AAAA". With no comma, indexOf gives -1 and the
        // start index becomes 0, so the whole string is decoded.
        String base64Data = imgStr.substring(imgStr.indexOf(",") + 1, imgStr.length());
        // The folder sits directly under the external storage root, and mkdir creates only this
        // one level. If it fails, opening the file below throws FileNotFoundException and the
        // method returns false.
        File myDirectory = new File(Environment.getExternalStorageDirectory(), "壹糖家");
        if (!myDirectory.exists()) {
            myDirectory.mkdir();//初始化目录
        }
        //创建文件
        File imgFile = new File(myDirectory, imgName);

        // Base64.decode throws IllegalArgumentException on malformed input. That exception is not
        // among those caught below, so it reaches the caller.
        byte[] data = Base64.decode(base64Data, Base64.DEFAULT);
        for (int i = 0; i < data.length; ++i) {
            if (data[i] < 0) {
                data[i] += 256;
            }
        }

        OutputStream out = null;

        try {
            // Opening the file this way overwrites any existing file with the same name.
            out = new FileOutputStream(imgFile);
            out.write(data);
            out.flush();
            // The stream is closed before updateAlbum runs, so the scanner reads a complete file.
            // true is returned only after both steps succeed.
            out.close();
            //更新相册
            updateAlbum(context, imgFile);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Covers a missing or unwritable target. The IOException branch below handles failures
            // in write, flush and close.
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Renders any drawable into a new bitmap at its intrinsic size. The drawable must report a
     * positive intrinsic width and height: a plain color, for example, reports -1, and
     * createBitmap rejects sizes of zero or below with IllegalArgumentException.
     */
    public static Bitmap drawableToBitamp(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Opaque drawables get RGB_565, which uses 2 bytes per pixel and has no alpha. Any other
        // opacity keeps alpha with ARGB_8888, which uses 4 bytes per pixel.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the caller's drawable, and the drawable keeps these bounds after the
        // call.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with the file URI so the system media scanner adds
     * the saved image to the gallery.
     */
    private static void updateAlbum(Context context, File file) {
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        scannerIntent.setData(uri);
        context.sendBroadcast(scannerIntent);
    }
    /**
     * 调相机
     *
     * @param mActivity
     */
    public static void getCamera(Activity mActivity, boolean iscut, int REQUEST_CODE_SHOW_HEAD_IMAGE) {
        // The captured photo, cropped first when iscut is true, comes back to mActivity's
        // onActivityResult under the request code passed in.
        PictureSelector.create(mActivity)
                // 单独拍照  注意使用的是拍照api
                .openCamera(PictureMimeType.ofImage())
                //设置参数
                .setPictureStyle(getStyle(mActivity))
                //设置自定义图片加载引擎
                .loadImageEngine(GlideEngine.createGlideEngine())
                //是否裁剪
                .enableCrop(iscut)
                .forResult(REQUEST_CODE_SHOW_HEAD_IMAGE);    //结果回调onActivityResult code
    }

    /**
     * 相册，单选，裁剪
     *
     * @param mActivity
     */
    public static void getGalleryTailoring(Activity mActivity, boolean iscut, boolean Iscame, int REQUEST_CODE_SHOW_HEAD_IMAGE) {
        // Cropping needs a single selection, which selectionMode enforces here. With iscut true
        // the user previews the picked image and then crops it to a 1:1 square. With iscut false
        // the picked image is returned uncropped, and the camera entry shows only when Iscame is
        // true.
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                //设置参数
                .setPictureStyle(getStyle(mActivity))
                //设置自定义图片加载引擎
                .loadImageEngine(GlideEngine.createGlideEngine())
                .withAspectRatio(1, 1) //将裁剪框设置为1:1
               .isCamera(Iscame)//是否显示照相
                .previewImage(iscut)//预览图片
                .minSelectNum(1)  // 最小选择数量
                .enableCrop(iscut)
                .showCropGrid(false)//不显示裁剪网格线
                .selectionMode(PictureConfig.SINGLE)//单选/多选  注意如果你要做裁剪  是不能多选的 1不能多选 2可以多选
                .compress(true)// 图片压缩策略
                .sizeMultiplier(0.5f)
                .isDragFrame(false)
                .forResult(REQUEST_CODE_SHOW_HEAD_IMAGE);   //结果回调onActivityResult code

    }

    /**
     * 相册，多选，不裁剪
     *
     * @param mActivity
     */
    public static void getGalleryNoTailoring(Activity mActivity, boolean isCamera, int maxSelectNum, int REQUEST_CODE_SHOW_PIC) {

        // maxSelectNum caps the number of images and of videos alike.
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .setPictureStyle(getStyle(mActivity))
                .isCamera(isCamera)
                .previewImage(true)
                .isPreviewImage(true)
                .maxVideoSelectNum(maxSelectNum)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(maxSelectNum)
                .showCropGrid(true)//显示裁剪网格线
                .selectionMode(PictureConfig.MULTIPLE)//单选/多选 注意如果你要做裁剪  是不能多选的
                .compress(true)// 图片压缩策略
                .sizeMultiplier(0.5f)
                .isDragFrame(false)
                .forResult(REQUEST_CODE_SHOW_PIC);   //结果回调onActivityResult code
    }

    /**
     * 视频
     *
     * @param mActivity
     */
    public static void getGalleryVideo(Activity mActivity) {
        // Picks one video of 1 to 15 seconds. The request code is fixed at PictureConfig.CHOOSE_REQUEST,
        // so callers must check for it in onActivityResult.
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofVideo())
                .setPictureStyle(getStyle(mActivity))
                .videoMaxSecond(15)
                .videoMinSecond(1)
                .isCamera(true)
                .previewImage(true)
                .loadImageEngine(GlideEngine.createGlideEngine()) //设置自定义图片加载引擎
                .maxSelectNum(1)
                .showCropGrid(true)//显示裁剪网格线
                .selectionMode(PictureConfig.MULTIPLE)//单选/多选
                .sizeMultiplier(0.5f)
                .isDragFrame(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);   //结果回调onActivityResult code
    }

    /**
     * Builds a new PictureParameterStyle on every call, so a caller can change the returned object
     * without affecting other pickers. It sets dark grey status and title bars, white title and
     * button text, and the app's back icon. mActivity is used only to resolve color resources.
     */
    public static PictureParameterStyle getStyle(Activity mActivity) {
        // 相册主题
        PictureParameterStyle mPictureParameterStyle = null;
        // Fixed at true, so every picker uses the completed-count style.
        boolean numComplete = true;

        mPictureParameterStyle = new PictureParameterStyle();
        // 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle.isOpenCompletedNumStyle = numComplete;
        // 状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        // 标题下拉箭头
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_arrow_up;
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_arrow_down;
        // 标题文字颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(mActivity, R.color.picture_color_white);
        // 标题栏左边关闭图片
        mPictureParameterStyle.pictureLeftBackIcon = R.mipmap.back;
        // 相册列表右侧(对号/选中图标)
        mPictureParameterStyle.pictureFolderCheckedDotStyle = 0;
        // 标题栏右边文字已完成颜色
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(mActivity, R.color.white);
        // 预览页文字颜色
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(mActivity, R.color.white);
        return mPictureParameterStyle;
    }

    /**
     * Returns null when the path does not exist or reading fails. BitmapFactory.decodeStream also
     * yields null when the bytes are not a decodable image, so callers must handle null in all
     * three cases. try-with-resources closes the stream on every path.
     */
    public static Bitmap convertFileToBitmap(String filePath) {
        File imgFile = new File(filePath);

        if (imgFile.exists()) {
            try {
                try (FileInputStream fis = new FileInputStream(imgFile)) {
                    return BitmapFactory.decodeStream(fis);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }
    /**
     * Encodes the bitmap as a JPEG data URI no larger than maxSizeInBytes by lowering the quality
     * in steps of 10 until it fits.
     */
    public static String compressImageToBase64(Bitmap bitmap, int maxSizeInBytes) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        byte[] data = baos.toByteArray();

        // 检查是否需要压缩
        while (baos.toByteArray().length > maxSizeInBytes && quality > 0) {
            // reset is required because compress appends to the stream; without it, each pass
            // would add to the earlier bytes. Trace: if quality 100 gives 120000 bytes against a
            // 50000 limit, the loop compresses at 100 again, then at 90, 80 and so on. Quality is
            // lowered after each pass, so when the pass at 70 fits, quality ends at 60. The last
            // possible pass runs at quality 10 and leaves quality at 0.
            baos.reset(); // 清空 baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            data = baos.toByteArray();
            quality -= 10; // 每次降低 10 个质量
        }

        // Reaches null only when even the quality-10 pass is over the limit. A limit of 0 or below
        // always ends here, because no JPEG is that small.
        if (quality == 0 && baos.toByteArray().length > maxSizeInBytes) {
            // 无法达到目标大小
            return null;
        }

        // Without NO_WRAP the encoder inserts line breaks, so they are stripped to keep the data
        // URI on one line. NO_CLOSE affects only Base64 streams and does not change this output.
        return "data:image/jpeg;base64," + Base64.encodeToString(data, Base64.NO_CLOSE).replaceAll("\\r|\\n", "");

    }

    /**
     * Base64编码
     *
     * @param img
     * @return
     */
    public static String imageToBase64(String img) {
        // A null or empty path returns null before any file is opened. A missing or unreadable
        // file also returns null, through the catch.
        if (TextUtils.isEmpty(img)) {
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        try {
            is = new FileInputStream(img);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //写入数组
            is.read(data);
            // As in compressImageToBase64, the encoder wraps lines here, and the return step
            // removes the breaks.
            result = android.util.Base64.encodeToString(data, android.util.Base64.NO_CLOSE);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // result is non-null here, because every failure has already returned. The same image/png
        // header is used for any file.
        return "data:image/png;base64," + result.replaceAll("\\r|\\n", "");
    }

}
