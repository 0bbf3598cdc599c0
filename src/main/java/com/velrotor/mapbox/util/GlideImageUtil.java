package com.velrotor.mapbox.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;

import java.security.MessageDigest;

/**
 * Glide loading helpers. The round-corner overloads default to 12dp on all four corners.
 */
public class GlideImageUtil {

    /**
     * 加载普通图片
     * @param context 上下文
     * @param imageUrl 图片地址
     * @param imageView ImageView
     */
    public static  void loadImage(Context context, String imageUrl, ImageView imageView){
        // centerCrop fills the view and trims whatever overflows.
        Glide.with(context).load(imageUrl).centerCrop().into(imageView);
    }

    /**
     * 加载普通图片
     * @param context 上下文
     * @param imageResId 图片资源
     * @param imageView ImageView
     */
    public static  void loadImage(Context context, int imageResId, ImageView imageView){
        Glide.with(context).load(imageResId).centerCrop().into(imageView);
    }

    /**
     * 加载图片裁剪成圆形
     * @param context 上下文
     * @param imageUrl 图片地址
     * @param imageView ImageView
     */
    public static  void loadCircleImage(Context context, String imageUrl, ImageView imageView){
        CircleCrop transform = new CircleCrop();
        RequestOptions options = RequestOptions.bitmapTransform(transform);
        Glide.with(context).load(imageUrl).apply(options).into(imageView);
    }

    /**
     * 加载图片裁剪成圆形
     * @param context 上下文
     * @param imageResId 图片资源
     * @param imageView ImageView
     */
    public static  void loadCircleImage(Context context, int imageResId, ImageView imageView){
        CircleCrop transform = new CircleCrop();
        RequestOptions options = RequestOptions.bitmapTransform(transform);
        Glide.with(context).load(imageResId).apply(options).into(imageView);
    }

    /**
     * 加载圆角图片,圆角大小为12dp,圆角位置全部
     * @param context 上下文
     * @param imageUrl 图片地址
     * @param imageView ImageView
     */
    public static  void loadRoundImage(Context context, String imageUrl, ImageView imageView){
        loadRoundImage(context,imageUrl,imageView,12);

    }

    /**
     * 加载圆角图片,圆角位置全部
     * @param context 上下文
     * @param imageUrl 图片地址
     * @param imageView ImageView
     * @param radius 圆角大小（单位：dp）
     */
    public static  void loadRoundImage(Context context, String imageUrl, ImageView imageView, int radius){
        loadRoundImage(context,imageUrl,imageView,radius,true,true,true,true);
    }

    /**
     * 加载圆角图片,圆角大小为12dp
     * @param context 上下文
     * @param imageUrl 图片地址
     * @param imageView ImageView
     * @param leftTop 左上角是否需要圆角
     * @param rightTop 右上角是否需要圆角
     * @param leftBottom 左下角是否需要圆角
     * @param rightBottom 右下角是否需要圆角
     */
    public static  void loadRoundImage(Context context, String imageUrl, ImageView imageView, boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom){
        loadRoundImage(context,imageUrl,imageView,12,leftTop,rightTop,leftBottom,rightBottom);
    }

    /**
     * 加载圆角图片
     * @param context 上下文
     * @param imageUrl 图片地址
     * @param imageView ImageView
     * @param radius 圆角大小（单位：dp）
     * @param leftTop 左上角是否需要圆角
     * @param rightTop 右上角是否需要圆角
     * @param leftBottom 左下角是否需要圆角
     * @param rightBottom 右下角是否需要圆角
     */
    public static  void loadRoundImage(Context context, String imageUrl, ImageView imageView, int radius, boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom){
        // Corner flags are set before the transform is handed to Glide, which runs it later on its
        // own threads.
        GlideRoundTransform transform = new GlideRoundTransform(context,radius);
        transform.setLeftTopRound(leftTop);
        transform.setRightTopRound(rightTop);
        transform.setLeftBottomRound(leftBottom);
        transform.setRightBottomRound(rightBottom);
        RequestOptions options = RequestOptions.bitmapTransform(transform);
        Glide.with(context).load(imageUrl).apply(options).into(imageView);
    }

    /**
     * 加载圆角图片,圆角大小为12dp,圆角位置全部
     * @param context 上下文
     * @param imageResId 图片资源
     * @param imageView ImageView
     */
    public static  void loadRoundImage(Context context, int imageResId, ImageView imageView){
        loadRoundImage(context,imageResId,imageView,12);
    }

    /**
     * 加载圆角图片,圆角位置全部
     * @param context 上下文
     * @param imageResId 图片资源
     * @param imageView ImageView
     * @param radius 圆角大小（单位：dp）
     */
    public static  void loadRoundImage(Context context, int imageResId, ImageView imageView, int radius){
        loadRoundImage(context,imageResId,imageView,radius,true,true,true,true);
    }

    /**
     * 加载圆角图片,圆角大小为12dp
     * @param context 上下文
     * @param imageResId 图片资源
     * @param imageView ImageView
     * @param leftTop 左上角是否需要圆角
     * @param rightTop 右上角是否需要圆角
     * @param leftBottom 左下角是否需要圆角
     * @param rightBottom 右下角是否需要圆角
     */
    public static  void loadRoundImage(Context context, int imageResId, ImageView imageView, boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom){
        loadRoundImage(context,imageResId,imageView,12,leftTop,rightTop,leftBottom,rightBottom);
    }

    /**
     * 加载圆角图片
     * @param context 上下文
     * @param imageResId 图片资源
     * @param imageView ImageView
     * @param radius 圆角大小（单位：dp）
     * @param leftTop 左上角是否需要圆角
     * @param rightTop 右上角是否需要圆角
     * @param leftBottom 左下角是否需要圆角
     * @param rightBottom 右下角是否需要圆角
     */
    public static  void loadRoundImage(Context context, int imageResId, ImageView imageView, int radius, boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom){
        GlideRoundTransform transform = new GlideRoundTransform(context,radius);
        transform.setLeftTopRound(leftTop);
        transform.setRightTopRound(rightTop);
        transform.setLeftBottomRound(leftBottom);
        transform.setRightBottomRound(rightBottom);
        RequestOptions options = RequestOptions.bitmapTransform(transform);
        Glide.with(context).load(imageResId).apply(options).into(imageView);
    }


    /**
     * 圆角图片变换
     */
    public static class GlideRoundTransform extends BitmapTransformation {
        /**
         * VERSION is part of ID, which feeds the memory and disk cache keys. Changing it leaves
         * images cached by this transform unmatched.
         */
        private static final int VERSION = 1;
        //图片边缘弧度
        private float radius = 0f;
        //左上角圆角
        private boolean leftTopRound = true;
        //右上角圆角
        private boolean rightTopRound = true;
        //右下角圆角
        private boolean rightBottomRound = true;
        //左下角圆角
        private boolean leftBottomRound = true;
        private static final String ID = GlideRoundTransform.class.getName() + VERSION;
        /**
         * Uses BitmapTransformation's CHARSET, so the key bytes stay the same across runs.
         */
        private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

        public GlideRoundTransform(Context context) {
            // Defaults to 4dp.
            this(context, 4);
        }

        public GlideRoundTransform(Context context, int dp) {
            // Converts dp to pixels with the system display density, e.g. density 3.0 and 12dp
            // give a 36px radius.
            radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Cropping to the output size first keeps the radius in pixels of the final image.
            // Rounding before scaling would scale the corners too.
            Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
            return roundCrop(pool, bitmap);
        }

        private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
            if (source == null) {
                return null;
            }

            // Same size as the cropped bitmap, and ARGB_8888 so the cut-off corners can stay
            // transparent.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The CLAMP shader paints source pixels at their own positions, so any shape drawn
            // with this paint copies the matching part of the source.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            // Everything outside the rounded rectangle stays transparent.
            canvas.drawRoundRect(rectF, radius, radius, paint);
            // 不需要圆角的角用直角矩形覆盖
            if (!leftTopRound) {
                canvas.drawRect(0f, 0f, radius, radius, paint);
            }
            if (!rightTopRound) {
                canvas.drawRect(canvas.getWidth() - radius, 0f, canvas.getWidth(), radius, paint);
            }
            if (!leftBottomRound) {
                canvas.drawRect(0f, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
            }
            if (!rightBottomRound) {
                canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
            }
            return result;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof GlideRoundTransform && key().equals(((GlideRoundTransform) o).key());
        }

        @Override
        public int hashCode() {
            return (ID + key()).hashCode();
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(ID_BYTES);
            messageDigest.update(key().getBytes(CHARSET));
        }

        /**
         * The radius and corner flags, so that each rounding has its own memory and disk cache key.
         */
        private String key() {
            return radius + "," + leftTopRound + "," + rightTopRound + "," + rightBottomRound + "," + leftBottomRound;
        }

        public void setLeftTopRound(boolean leftTopRound) {
            this.leftTopRound = leftTopRound;
        }

        public void setRightTopRound(boolean rightTopRound) {
            this.rightTopRound = rightTopRound;
        }

        public void setRightBottomRound(boolean rightBottomRound) {
            this.rightBottomRound = rightBottomRound;
        }

        public void setLeftBottomRound(boolean leftBottomRound) {
            this.leftBottomRound = leftBottomRound;
        }
    }

}
