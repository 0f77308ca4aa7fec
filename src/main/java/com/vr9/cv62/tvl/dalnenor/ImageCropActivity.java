/*
 * Crop screen driven by one Matrix that maps bitmap pixels into the ImageView. initView parses
 * bounds into cropRect, places the white-framed v_1 over it, and fits the decoded bitmap so it
 * covers the box. Drag and pinch gestures post changes onto the same matrix, and applyMatrix then
 * pulls it back so the box stays fully covered, comparing cropRect with mappedRect's getMapped
 * edges. On done, the inverse matrix maps the box back to bitmap pixels, and that region is
 * written as JPEG to outPath.
 */
package com.vr9.cv62.tvl.dalnenor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;

import app.image.tools.util.BitmapUtil;
import dalnenor.util.MappedRect;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪：图片可拖动、双指缩放，确定后把裁剪框内的部分存为 JPEG 到 outPath，结果 RESULT_OK。
 * 裁剪框是 bounds 给出的屏幕区域 "left, top, right, bottom"。
 */
public class ImageCropActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    public ImageView iv_image;
    @BindView(R.id.v_1)
    public View v_1;

    public Bitmap bitmap;
    /**
     * The only crop state: every gesture posts onto it, applyMatrix corrects it, and done inverts
     * it.
     */
    public Matrix matrix = new Matrix();
    public MappedRect mappedRect = new MappedRect();
    /**
     * Crop box in the view's coordinates; it also sets the frame's size and margins.
     */
    public RectF cropRect;
    public String outPath;
    public ScaleGestureDetector scaleDetector;
    /**
     * Position of pointer 0 at the previous event, used as the base for each drag step.
     */
    public float lastX, lastY;

    /**
     * srcDir must name the image file to decode (All2PhotoActivity passes the file it just wrote),
     * and bounds must hold four comma-separated numbers.
     */
    public static Intent newIntent(Activity activity, String srcDir, String outPath, String bounds) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra("srcDir", srcDir);
        intent.putExtra("outPath", outPath);
        intent.putExtra("bounds", bounds);
        return intent;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_image_crop;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView(Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        outPath = getIntent().getStringExtra("outPath");
        // Text such as "0, 300, 1080, 1380" splits into four floats, with spaces around the commas
        // trimmed; fewer than four parts or a non-number makes initView throw.
        String[] b = getIntent().getStringExtra("bounds").split(",");
        cropRect = new RectF(Float.parseFloat(b[0].trim()), Float.parseFloat(b[1].trim()),
                Float.parseFloat(b[2].trim()), Float.parseFloat(b[3].trim()));
        // 裁剪框：白色描边，放在 bounds 的位置
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v_1.getLayoutParams();
        // Size and margins are cut to int pixels toward zero, so a width of 1080.6 becomes 1080;
        // v_1 must sit in a FrameLayout for this cast.
        lp.width = (int) cropRect.width();
        lp.height = (int) cropRect.height();
        lp.leftMargin = (int) cropRect.left;
        lp.topMargin = (int) cropRect.top;
        v_1.setLayoutParams(lp);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(SizeUtils.dp2px(2), Color.WHITE);
        v_1.setBackground(frame);

        bitmap = BitmapUtil.getBitmap(getIntent().getStringExtra("srcDir"),
                CommonUtil.getScreenWidth(this) * 2, CommonUtil.getScreenHeight(this) * 2);
        // A null decode shows a toast and closes the screen before any gesture or done handler
        // exists.
        if (bitmap == null) {
            CommonUtil.showToast(this, "获取图片错误,请重试");
            finish();
            return;
        }
        iv_image.setImageBitmap(bitmap);
        // 初始：图片刚好盖住裁剪框，并居中于框
        float scale = Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2,
                cropRect.centerY() - bitmap.getHeight() * scale / 2);
        // mappedRect gets the bitmap size here, before any update call uses the matrix.
        mappedRect.setup(matrix, bitmap.getWidth(), bitmap.getHeight());
        iv_image.setImageMatrix(matrix);

        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each step scales around the fingers' focus point; applyMatrix then undoes any
                // shrink below the box.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        iv_image.setOnTouchListener((v, event) -> {
            // The detector sees every event first, so pinches are tracked even when the switch
            // below does nothing.
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                // On a new touch or a lifted finger, the base moves to pointer 0 so the next drag
                // step does not jump by the distance between fingers.
                case MotionEvent.ACTION_POINTER_UP:
                    lastX = event.getX(0);
                    lastY = event.getY(0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Dragging happens only with one finger and no pinch in progress; the base is
                    // updated either way, so a pinch never leaves a stale start point.
                    if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                        matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        applyMatrix();
                    }
                    lastX = event.getX(0);
                    lastY = event.getY(0);
                    break;
            }
            // Returning true keeps the rest of the gesture coming to this listener.
            return true;
        });
    }

    /**
     * Keeps the crop box inside the image: the image is scaled up when it has become smaller than
     * the box, then moved back over the box edges it has left.
     */
    public void applyMatrix() {
        mappedRect.update(matrix);
        // A value above 1 means the image is smaller than the box on some side; for example, a box
        // 800 wide over an image 640 wide gives 1.25, applied around the box centre. At 1 or
        // below, nothing is scaled.
        float minScale = Math.max(cropRect.width() / mappedRect.getMappedWidth(), cropRect.height() / mappedRect.getMappedHeight());
        if (minScale > 1) {
            matrix.postScale(minScale, minScale, cropRect.centerX(), cropRect.centerY());
            mappedRect.update(matrix);
        }
        float dx = 0;
        float dy = 0;
        // Once the image is at least as big as the box, a gap can open on only one side per axis,
        // so moving by that gap closes it; for example, a mapped left of 50 with a box left of 0
        // gives dx -50.
        if (mappedRect.getMappedLeft() > cropRect.left) {
            dx = cropRect.left - mappedRect.getMappedLeft();
        } else if (mappedRect.getMappedRight() < cropRect.right) {
            dx = cropRect.right - mappedRect.getMappedRight();
        }
        if (mappedRect.getMappedTop() > cropRect.top) {
            dy = cropRect.top - mappedRect.getMappedTop();
        } else if (mappedRect.getMappedBottom() < cropRect.bottom) {
            dy = cropRect.bottom - mappedRect.getMappedBottom();
        }
        matrix.postTranslate(dx, dy);
        // The mapped edges are refreshed again so the next gesture starts from the corrected
        // matrix.
        mappedRect.update(matrix);
        iv_image.setImageMatrix(matrix);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_done:
                // 裁剪框换算回图片坐标
                Matrix inverse = new Matrix();
                // The inverse takes the box back to bitmap pixels; for example, at scale 0.8 with
                // no shift, a box from 0 to 800 maps to 0 to 1000.
                matrix.invert(inverse);
                RectF src = new RectF();
                inverse.mapRect(src, cropRect);
                Rect r = new Rect();
                src.round(r);
                // Rounding may reach one pixel past the image edge.
                r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                // Only the pixels inside r are kept in the saved image.
                Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
                try (FileOutputStream fos = new FileOutputStream(outPath)) {
                    // Quality 100 gives the least JPEG loss; a write failure shows a toast and
                    // leaves the screen open with no result.
                    cropped.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } catch (IOException e) {
                    e.printStackTrace();
                    CommonUtil.showToast(this, "无法保存图片，您的sd卡是否已满？");
                    return;
                }
                // RESULT_OK carries no data, so the caller reads the image from outPath.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
