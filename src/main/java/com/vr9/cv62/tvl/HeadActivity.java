/*
 * Lets the user lay headwear stickers over an optional custom background, then drag, pinch,
 * rotate, duplicate, flip and delete them, and save the composed picture to the album. initView
 * loads the stored background, sizes the root to its aspect ratio and builds one pager page per
 * headwear category. Stickers arrive through addSticker or the add button and all pass through
 * addPicture, which places each one after layout and attaches its touch listener. Every sticker
 * shares selectedIndex, the index-aligned lists pictureViews, pictureBitmaps, translationXs and
 * translationYs, and the single selection frame cl_edit. Saving captures flRoot, optionally with a
 * watermark strip below it, and then opens SaveActivity.
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ParseException;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.UsePicture;
import com.vr9.cv62.tvl.fragment.HeadItemFragment;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import app.image.tools.util.BitmapUtil;
import app.dialog2.AppGlobals;
import app.dialog2.DialogUtil;
import app.shared.common.core.dialog.ImageChecker;
import app.dialog2.OnSaveCallback;
import album.helper.data.local.template.store.AlbumTemplateData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HeadActivity extends BaseActivity {
    /**
     * Root of the composed picture. Its dimensionRatio follows the custom background, and both
     * savePhoto and saveToAlbum capture it as the image that gets saved.
     */
    @BindView(R.id.flRoot)
    public ConstraintLayout flRoot;
    /**
     * Receives the status-bar height. Callbacks that run after layout also null-check it, so they
     * stop once the bound views are gone.
     */
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    /**
     * Selection frame around the selected sticker. It is 26 dp larger than the sticker and shifted
     * 13 dp up and left, so a 13 dp margin surrounds the sticker on every side. It copies the
     * sticker's rotation and scale.
     */
    @BindView(R.id.cl_edit)
    public ConstraintLayout cl_edit;

    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    /**
     * Its width is subtracted from the horizontal centring offset of a newly added sticker.
     */
    @BindView(R.id.cl_black_left)
    public ConstraintLayout cl_black_left;

    /**
     * Glide loads the custom background into it, and asynchronous callbacks null-check it before
     * touching the UI.
     */
    @BindView(R.id.iv_bg)
    public ImageView iv_bg;

    /**
     * Container that receives every sticker view created after the first one; deleting a sticker
     * removes its view from here.
     */
    @BindView(R.id.cl_picture)
    public ConstraintLayout cl_picture;
    @BindView(R.id.tv_boy)
    public TextView tv_boy;
    @BindView(R.id.tv_girl)
    public TextView tv_girl;
    @BindView(R.id.tv_choose_tips)
    public TextView tv_choose_tips;
    /**
     * Watermark image captured by saveToAlbum and appended below the picture while the watermark
     * is on.
     */
    @BindView(R.id.cl_water_2)
    public ImageView cl_water_2;
    @BindView(R.id.iv_cancel_water)
    public ImageView iv_cancel_water;
    @BindView(R.id.tv_water)
    public TextView tv_water;
    /**
     * ivLeft, ivRight, ivBLeft and ivBRight are the delete, duplicate, flip and
     * drag-to-scale-and-rotate handles. They are counter-scaled against the frame so that they do
     * not grow with a large sticker.
     */
    @BindView(R.id.ivLeft)
    public ImageView ivLeft;
    @BindView(R.id.ivRight)
    public ImageView ivRight;
    @BindView(R.id.ivBLeft)
    public ImageView ivBLeft;
    @BindView(R.id.ivBRight)
    public ImageView ivBRight;
    /**
     * Reused as the very first sticker instead of creating a new ImageView.
     */
    @BindView(R.id.ivUserTest)
    public ImageView ivUserTest;
    /**
     * Entries are only ever appended, never removed, so a sticker's index and tag stay valid after
     * another sticker is deleted.
     */
    public List<ImageView> pictureViews = new ArrayList<>();

    /**
     * Untransformed snapshot of each sticker, taken in its layout callback; the duplicate button
     * copies from it.
     */
    public List<Bitmap> pictureBitmaps = new ArrayList<>();

    /**
     * Screen location and centre of the sticker that most recently finished layout, measured
     * before its translation is applied.
     */
    public int screenLocation[];
    public int centerX;
    public int centerY;

    /**
     * Screen-space pivot of each sticker, equal to its layout centre plus its translation. The
     * rotate handle measures angles around this point.
     */
    public List<Float> translationXs = new ArrayList<>();
    public List<Float> translationYs = new ArrayList<>();

    /**
     * 10000 means that nothing is selected. Every handler that acts on the selection checks for
     * this value before indexing the lists.
     */
    public int selectedIndex;
    /**
     * Stays -1 until the first sticker has been laid out. A duplicate copies its offset, rotation
     * and scale from the sticker at this index.
     */
    public int lastSelectedIndex = -1;

    /**
     * Distance between the two fingers when the second one touches down; it is the divisor for the
     * pinch scale.
     */
    public float startSpacing = 1.0f;
    /**
     * Shared by all sticker listeners, so only one gesture runs at a time. ACTION_DOWN on any
     * sticker is refused unless this is NONE.
     */
    public TouchMode touchMode = TouchMode.NONE;
    /**
     * Set by addPicture and read by its layout callback to tell a duplicate from a fresh sticker.
     */
    public boolean fromUserPhoto;
    /**
     * Translation of the sticker at finger down. If it is unchanged at finger up, the touch counts
     * as a tap and clears the selection.
     */
    public float startX, startY;
    public float startAngle, currentAngle = 0;
    public int screenWidth;
    /**
     * When savedX is above zero, a new sticker is placed with its centre at savedX and its top at
     * savedY; otherwise it is centred.
     */
    public int savedX = -1;
    public int savedY = -1;
    /**
     * The two fingers must be more than 10 px apart to start a pinch, which also keeps the
     * pinch-scale divisor away from near-zero values.
     */
    public static final float PINCH_THRESHOLD = 10f;

    @Override
    public int getLayout() {
        return R.layout.activity_head;
    }

    /**
     * Turns the watermark on, clears stored photo bytes and starts with nothing selected and the
     * frame hidden. It then applies an optional custom background and wires the scale handle and
     * the pager.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        //默认有水印
        PreferenceUtil.put("hasWater", true);
        // Cleared so that the watermark-free bytes exist only if a later save captures them.
        AppGlobals.photoBytes = null;

        setStatusHeight(iv_screen);
        PreferenceUtil.put("posW", 0);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        // Start with no sticker selected.
        selectedIndex = 10000;
        cl_edit.setVisibility(View.INVISIBLE);
        String path = PreferenceUtil.getString("customHeadBg", "");
        // With no stored path, flRoot keeps its layout ratio and no background check runs.
        if (!path.equals("")) {
            customBackground = BitmapUtil.decodeFile(path);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) flRoot.getLayoutParams();
            // A failed decode leaves the ratio unchanged. Otherwise the ratio string is
            // width:height; for example, a 1080x1440 background gives "1080:1440", so flRoot
            // matches the picture's shape.
            if (customBackground != null && customBackground.getWidth() > 0 && customBackground.getHeight() > 0) {
                params.dimensionRatio = customBackground.getWidth() + ":" + customBackground.getHeight();
            }

            flRoot.setLayoutParams(params);
            // Both caches are skipped, so a file rewritten at the same path is read fresh.
            Glide.with(HeadActivity.this)
                    .load(path)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_bg);
            // The background check is only scheduled when there is a background.
            setupLayoutObserver();
        }
        setupScaleTouch();
        setupViewPager();
    }

    /**
     * Returns the direction of the line from pointer 1 to pointer 0 in degrees, between -180 and
     * 180; for example, dx 10 and dy 10 give 45. The event must carry two pointers.
     */
    private float calculateAngle(MotionEvent event) {
        double deltaX = (event.getX(0) - event.getX(1));
        double deltaY = (event.getY(0) - event.getY(1));
        return (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
    }

    /**
     * DOWN is a one-finger drag of the selected sticker; MOVE is a two-finger pinch and rotate.
     */
    public enum TouchMode {
        NONE,   // 无触摸
        DOWN,   // 按下
        MOVE    // 移动或缩放
    }

    /**
     * Serves the prebuilt fragments list. It is only attached after setupViewPager has filled that
     * list.
     */
    public class HeadPagerAdapter extends FragmentPagerAdapter {

        public HeadPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Result of ImageChecker for the custom background; the code compares it against "success".
     */
    public String requestStatus;

    public Bitmap customBackground;

    /**
     * Waits for flRoot's first layout and then runs ImageChecker on the decoded background in a
     * new thread, off the main thread.
     */
    private void setupLayoutObserver() {
        flRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the check run once rather than on every
                // relayout.
                if (flRoot != null)
                    flRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (customBackground != null) {
                            requestStatus = ImageChecker.check(customBackground);

                            if (!requestStatus.equals("success")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        }
                    }
                }).start();

            }
        });
    }

    /**
     * Creates one HeadItemFragment per headwear category, with the category name and a pos
     * argument of -1. Setting the offscreen limit to the category count keeps every page alive
     * instead of recreating it on swipes.
     */
    private void setupViewPager() {

        for (int i = 0; i < AlbumTemplateData.headwearCategories.length; i++) {
            Fragment fragment = new HeadItemFragment();
            Bundle bundle = new Bundle();
            bundle.putString("name", AlbumTemplateData.headwearCategories[i]);
            bundle.putInt("pos", -1);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        viewPager.setAdapter(new HeadPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(AlbumTemplateData.headwearCategories.length);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab colours in step when the user swipes; tab clicks set them
                // directly.
                updateTabColors(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Euclidean distance between the first two pointers; for example, offsets of 3 and 4 give 5.
     */
    private float calculateSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * The sticker is 250 px wide and its height is derived from ratio, taken as width over height;
     * for example, ratio 1.25 gives 200 px. An id of 0 or unbound views make this do nothing.
     */
    public void addSticker(int res, float ratio) {
        if (res == 0 || ivRight == null) {
            return;
        }
        UsePicture usePicture = new UsePicture();
        // A null bitmap makes addPicture use setImageResource with res.
        usePicture.setPicture(null);
        usePicture.setWidth(250);
        usePicture.setHeight((int) (250f / ratio));
        usePicture.setSrc(res);
        addPicture(usePicture);

    }

    /**
     * Only tells the first sticker (which reuses ivUserTest) from later ones; after the first add
     * it stays at 1.
     */
    public int pictureCount = 0;

    /**
     * Registers a new sticker and selects it. Zero placeholders are appended for its pivot, the
     * image is set, the tag is set to its index, and both the view and the frame are sized.
     * Positioning waits for a one-shot layout listener, because size and screen location read as 0
     * until then.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addPicture(UsePicture usePicture) {
        if (iv_screen == null || usePicture == null) {
            return;
        }
        // The first sticker reuses the view already in the layout; later ones get a new
        // wrap-content view in cl_picture that is resized below.
        if (pictureCount == 0) {
            pictureViews.add(ivUserTest);
            pictureCount++;
        } else {
            ImageView pictureView = new ImageView(this);
            pictureView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            cl_picture.addView(pictureView); // 将新建的 ImageView 添加到布局中
            pictureViews.add(pictureView);
        }

        translationXs.add(0f);
        translationYs.add(0f);

        selectedIndex = pictureViews.size() - 1;

        fromUserPhoto = false;
        // A bitmap with src -1 is how the duplicate button marks its copies.
        if (usePicture.getPicture() != null) {
            pictureViews.get(selectedIndex).setImageBitmap(usePicture.getPicture());
            if (usePicture.getSrc() == -1) {
                fromUserPhoto = true;
            }
        } else {
            pictureViews.get(selectedIndex).setImageResource(usePicture.getSrc());
        }

        pictureViews.get(selectedIndex).setTag(selectedIndex);
        ConstraintLayout.LayoutParams frameLayoutParams = (ConstraintLayout.LayoutParams) (pictureViews.get(selectedIndex).getLayoutParams());

        frameLayoutParams.width = usePicture.getWidth();
        frameLayoutParams.height = usePicture.getHeight();
        pictureViews.get(selectedIndex).setLayoutParams(frameLayoutParams);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cl_edit.getLayoutParams();
        // Adds 13 dp of margin on each side; for example, a 250 px sticker at density 3 gets a 328
        // px frame.
        params.width = (usePicture.getWidth() + CommonUtil.dpToPx(getResources(), 26));
        params.height = (usePicture.getHeight() + CommonUtil.dpToPx(getResources(), 26));
        if (cl_edit != null) {
            cl_edit.setLayoutParams(params);
        }

        ImageView finalPictureView = pictureViews.get(selectedIndex);
        // Each sticker keeps its own layout centre, because later stickers overwrite the shared
        // centerX and centerY.
        final int[] stickerCenter = new int[2];
        finalPictureView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (iv_screen == null) {
                    return;
                }
                finalPictureView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // If the selection was cleared before layout ran, the newest sticker is selected
                // again.
                if (selectedIndex == 10000) {
                    selectedIndex = pictureViews.size() - 1;
                    if (selectedIndex == -1) {
                        return;
                    }
                }

                screenLocation = new int[2];
                finalPictureView.getLocationOnScreen(screenLocation);

                // Centre before any translation; for example, a location of (100, 400) and a
                // 250x250 size give (225, 525).
                centerX = screenLocation[0] + finalPictureView.getWidth() / 2;
                centerY = screenLocation[1] + finalPictureView.getHeight() / 2;
                stickerCenter[0] = centerX;
                stickerCenter[1] = centerY;

                // Captured before this callback changes translation, rotation or scale.
                pictureBitmaps.add(BitmapUtil.captureView(pictureViews.get(selectedIndex)));


                if (fromUserPhoto) {
                    // A duplicate appears 40 px right of and below the sticker it was copied from.
                    com.nineoldandroids.view.ViewHelper.setTranslationX(finalPictureView, com.nineoldandroids.view.ViewHelper.getTranslationX(pictureViews.get(lastSelectedIndex)) + 40);
                    com.nineoldandroids.view.ViewHelper.setTranslationY(finalPictureView, com.nineoldandroids.view.ViewHelper.getTranslationY(pictureViews.get(lastSelectedIndex)) + 40);

                } else {
                    Log.e("asf1as", "af" + savedX);

                    if (savedX == -1 || savedX <= 0) {
                        // Centres horizontally on the screen minus the left bar, and vertically in
                        // flRoot; for example, a screen width of 1080, a 250 px sticker and a
                        // 0-width bar give 415.
                        com.nineoldandroids.view.ViewHelper.setTranslationX(finalPictureView, (screenWidth - usePicture.getWidth()) / 2f - cl_black_left.getWidth());
                        com.nineoldandroids.view.ViewHelper.setTranslationY(finalPictureView, flRoot.getHeight() / 2f - usePicture.getHeight() / 2f);
                    } else {
                        com.nineoldandroids.view.ViewHelper.setTranslationX(finalPictureView, savedX - finalPictureView.getWidth() / 2f);
                        com.nineoldandroids.view.ViewHelper.setTranslationY(finalPictureView, savedY);
                    }
                }

                // Stores the pivot that the rotate handle later turns around.
                translationXs.set(selectedIndex, centerX + finalPictureView.getTranslationX());
                translationYs.set(selectedIndex, centerY + finalPictureView.getTranslationY());

                // The frame sits 13 dp up and left, so the sticker lies inside its margin.
                com.nineoldandroids.view.ViewHelper.setTranslationX(cl_edit, com.nineoldandroids.view.ViewHelper.getTranslationX(finalPictureView) - CommonUtil.dpToPx(getResources(), 13));
                com.nineoldandroids.view.ViewHelper.setTranslationY(cl_edit, com.nineoldandroids.view.ViewHelper.getTranslationY(finalPictureView) - CommonUtil.dpToPx(getResources(), 13));
                cl_edit.setVisibility(View.VISIBLE);
                // A fresh sticker has no transform yet, so the frame copies its identity scale and
                // rotation.
                if (!fromUserPhoto) {
                    cl_edit.setScaleX(finalPictureView.getScaleX());
                    cl_edit.setScaleY(finalPictureView.getScaleY());
                    cl_edit.setRotation(finalPictureView.getRotation());
                }
                if (fromUserPhoto) {
                    // A duplicate takes the source's rotation and uses its X scale on both axes.
                    float rotation = pictureViews.get(lastSelectedIndex).getRotation();
                    float scaleX = pictureViews.get(lastSelectedIndex).getScaleX();
                    finalPictureView.setRotation(rotation);
                    finalPictureView.setScaleX(scaleX);
                    finalPictureView.setScaleY(scaleX);
                }
                lastSelectedIndex = selectedIndex;
            }
        });
        // Each sticker gets its own listener, so the fields below are per-sticker gesture state.
        finalPictureView.setOnTouchListener(new View.OnTouchListener() {
            boolean selected;
            int downX;
            int downY;
            boolean moved;
            float startScale;

            // Given the reciprocal of the frame scale, this keeps the handles close to their
            // normal size on screen.
            private void scaleAllViews(float scale) {

                Log.e("saf1as3f1", "wn = " + scale);
                ivLeft.setScaleX(scale);
                ivLeft.setScaleY(scale);
                ivRight.setScaleX(scale);
                ivRight.setScaleY(scale);
                ivBLeft.setScaleX(scale);
                ivBLeft.setScaleY(scale);
                ivBRight.setScaleX(scale);
                ivBRight.setScaleY(scale);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking the action makes multi-pointer down and up events match their case
                // labels.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning false while another gesture is active drops the rest of this
                        // touch sequence.
                        if (touchMode != TouchMode.NONE) {
                            return false;
                        }
                        // Only the selected sticker can be dragged; touching an unselected one
                        // selects it at ACTION_UP.
                        selected = selectedIndex == (int) v.getTag();
                        if (selected) {
                            downX = (int) event.getRawX();
                            downY = (int) event.getRawY();
                            moved = false;
                            touchMode = TouchMode.DOWN;

                            startX = com.nineoldandroids.view.ViewHelper.getTranslationX(finalPictureView);
                            startY = com.nineoldandroids.view.ViewHelper.getTranslationY(finalPictureView);
                        }
                        break;
                    // The angle and scale baselines are set whenever a second finger lands, but
                    // the mode only switches to MOVE above the spacing threshold.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        if (selected) {
                            startSpacing = calculateSpacing(event);
                            if (startSpacing > PINCH_THRESHOLD) {
                                touchMode = TouchMode.MOVE;
                            }
                            startAngle = calculateAngle(event);
                            startScale = v.getScaleX();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (selected) {
                            moved = true;
                            // Moves by the raw-screen change since the previous event and then
                            // resets the reference point, so steps add up; for example, a 12 px
                            // finger move adds 12 px of translation. Each step truncates to whole
                            // pixels.
                            if (touchMode == TouchMode.DOWN) {
                                int curX = (int) event.getRawX();
                                int curY = (int) event.getRawY();
                                float dx = curX - downX;
                                float dy = curY - downY;
                                ImageView pictureView = (ImageView) v;
                                int viewX = (int) dx + (int) com.nineoldandroids.view.ViewHelper.getTranslationX(finalPictureView);
                                int viewY = (int) dy + (int) com.nineoldandroids.view.ViewHelper.getTranslationY(finalPictureView);
                                com.nineoldandroids.view.ViewHelper.setTranslationX(pictureView, viewX);
                                com.nineoldandroids.view.ViewHelper.setTranslationY(pictureView, viewY);
                                com.nineoldandroids.view.ViewHelper.setTranslationX(cl_edit, com.nineoldandroids.view.ViewHelper.getTranslationX(pictureView) - CommonUtil.dpToPx(getResources(), 13));
                                com.nineoldandroids.view.ViewHelper.setTranslationY(cl_edit, com.nineoldandroids.view.ViewHelper.getTranslationY(pictureView) - CommonUtil.dpToPx(getResources(), 13));
                                downX = curX;
                                downY = curY;
                            } else if (touchMode == TouchMode.MOVE && event.getPointerCount() == 2) {
                                currentAngle = calculateAngle(event);
                                float deltaAngle = currentAngle - startAngle;
                                ImageView pictureView = (ImageView) v;
                                float newRotation = (pictureView.getRotation() + deltaAngle) % 360;
                                pictureView.setRotation(newRotation);
                                startAngle = currentAngle;

                                cl_edit.setRotation(pictureView.getRotation());
                                float newSpacing = calculateSpacing(event);
                                float scale = newSpacing / startSpacing;

                                float wn = scale * startScale;

                                pictureView.setScaleX(wn);
                                pictureView.setScaleY(wn);
                                // Because the scale was just set to wn, the test below is wn
                                // greater than z divided by wn. For a 250 px wide sticker, z is
                                // 0.6, so the frame follows once wn is above about 0.77. q is 1,
                                // so the handles shrink by 1/wn once wn is above 1.
                                float z = (float) 150 / pictureViews.get((int) v.getTag()).getWidth();
                                float q = (float) 250 / pictureViews.get((int) v.getTag()).getWidth();
                                Log.e("safsa1f3asf", "z= " + z);
                                Log.e("haichang", "move= " + z / pictureView.getScaleX());
                                if (wn > z / pictureView.getScaleX()) {
                                    Log.e("safsa1f3aswf", "z= " + z / pictureView.getScaleX());

                                    cl_edit.setScaleX(wn);
                                    cl_edit.setScaleY(wn);
                                    if (wn > q / pictureView.getScaleX()) {
                                        float a1 = 1.0f / wn;
                                        scaleAllViews(a1);
                                    }
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap on an unselected sticker selects it. The frame is resized, aligned
                        // and given the sticker's scale and rotation, and the handles are
                        // counter-scaled.
                        if (!selected && cl_edit != null) {
                            ImageView pictureView = (ImageView) v;
                            selectedIndex = (int) v.getTag();
                            cl_edit.setVisibility(View.VISIBLE);
                            lastSelectedIndex = selectedIndex;
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cl_edit.getLayoutParams();
                            params.width = (pictureView.getWidth() + CommonUtil.dpToPx(getResources(), 26));
                            params.height = (pictureView.getHeight() + CommonUtil.dpToPx(getResources(), 26));
                            if (cl_edit != null) {
                                cl_edit.setLayoutParams(params);
                            }

                            com.nineoldandroids.view.ViewHelper.setTranslationX(cl_edit, com.nineoldandroids.view.ViewHelper.getTranslationX(pictureView) - CommonUtil.dpToPx(getResources(), 13));
                            com.nineoldandroids.view.ViewHelper.setTranslationY(cl_edit, com.nineoldandroids.view.ViewHelper.getTranslationY(pictureView) - CommonUtil.dpToPx(getResources(), 13));
                            cl_edit.setScaleX(pictureView.getScaleX());
                            cl_edit.setScaleY(pictureView.getScaleY());
                            scaleAllViews(1.0f / pictureView.getScaleX());
                            cl_edit.setRotation(pictureView.getRotation());
                            // 200 dp over the sticker's original width. At density 3 with a 250 px
                            // sticker this is 2.4, so z is 0.25 and the frame scale is raised to
                            // at least 0.45.
                            float realScale = ((float) SizeUtils.dp2px(200f)) / usePicture.getWidth();
                            Log.e("as1asf31asf", "asd" + realScale);
                            float z = (float) 150 / pictureViews.get((int) v.getTag()).getWidth() / realScale;
                            float q = (float) 250 / pictureViews.get((int) v.getTag()).getWidth() / realScale;

                            float bigImageScale = cl_edit.getScaleX();
                            if (bigImageScale < z + 0.2f) {
                                cl_edit.setScaleX(z + 0.2f);
                                cl_edit.setScaleY(z + 0.2f);
                            }

                            bigImageScale = cl_edit.getScaleX();
                            // The same sticker gives q of about 0.42, so when the frame scale is
                            // under about 0.62 the handles are set to q plus 0.2.
                            if (bigImageScale < q + 0.2f) {
                                Log.e("saf1as3f1", "z = ");
                                float wn = q + 0.2f;
                                scaleAllViews(wn);
                            }
                            return true;
                        }
                        // At the end of a one-finger drag the pivot is refreshed from this
                        // sticker's own layout centre; a touch with no movement clears the
                        // selection.
                        if (touchMode == TouchMode.DOWN) {
                            if (selectedIndex != 10000) {
                                translationXs.set(selectedIndex, stickerCenter[0] + finalPictureView.getTranslationX());
                                translationYs.set(selectedIndex, stickerCenter[1] + finalPictureView.getTranslationY());
                            }

                            if (startX == com.nineoldandroids.view.ViewHelper.getTranslationX(finalPictureView) && startY == com.nineoldandroids.view.ViewHelper.getTranslationY(finalPictureView)) {
                                selectedIndex = 10000;
                                cl_edit.setVisibility(View.INVISIBLE);
                            }

                        } else if (touchMode == TouchMode.MOVE && event.getPointerCount() == 1) {
                        }
                        touchMode = TouchMode.NONE;
                        break;
                    // Lifting one of two fingers ends the gesture, so dragging does not resume
                    // until every finger is up.
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touchMode = TouchMode.NONE;
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Handles the add, close, deselect, delete, duplicate, flip, save, tab and watermark buttons.
     * Nothing happens when isFastClick reports a rapid repeat.
     */
    @OnClick({R.id.btn_add, R.id.iv_close, R.id.ivLeft, R.id.ivRight, R.id.ivBLeft, R.id.iv_save, R.id.cl_cancel, R.id.tv_boy, R.id.tv_girl, R.id.iv_cancel_water})
    public void onViewClicked(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_add:
                // Adds a 250x250 default head sticker.
                UsePicture texture1 = new UsePicture();
                texture1.setPicture(null);
                texture1.setHeight(250);
                texture1.setWidth(250);
                texture1.setSrc(R.mipmap.icon_mb_head_1);
                addPicture(texture1);
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.cl_cancel:
                if (selectedIndex != 10000) {
                    selectedIndex = 10000;
                    cl_edit.setVisibility(View.INVISIBLE);
                }
                break;
            // Removes only the view; the list entries stay, so the other indexes and tags remain
            // valid.
            case R.id.ivLeft:
                if (selectedIndex == 10000) {
                    return;
                }
                cl_picture.removeView(pictureViews.get(selectedIndex));
                selectedIndex = 10000;
                cl_edit.setVisibility(View.INVISIBLE);
                break;
            case R.id.ivRight:
                if (selectedIndex == 10000) {
                    return;
                }
                // Copies the selected sticker's untransformed snapshot at its pixel size. src -1
                // makes addPicture offset it from the source and copy the source's transform.
                UsePicture texture = new UsePicture();
                Bitmap bmp = pictureBitmaps.get(selectedIndex);
                texture.setPicture(bmp);
                texture.setWidth(bmp.getWidth());
                texture.setHeight(bmp.getHeight());
                texture.setSrc(-1);
                addPicture(texture);
                break;
            case R.id.ivBLeft:
                if (selectedIndex == 10000) {
                    return;
                }
                ImageView realPicture = pictureViews.get(selectedIndex);
                // Renders the current content into a transparent bitmap of the view's size and
                // replaces the image with the result of flipBitmap. draw leaves out the view's own
                // rotation and scale, which stay on the view.
                Bitmap newBitmap = Bitmap.createBitmap(realPicture.getWidth(), realPicture.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(newBitmap);
                canvas.drawColor(0x00FFFFFF);
                realPicture.draw(canvas);
                realPicture.setImageBitmap(CommonUtil.flipBitmap(newBitmap, false));
                break;
            case R.id.iv_save:
                // Deselecting first hides the frame so that it is not part of the saved image.
                selectedIndex = 10000;
                cl_edit.setVisibility(View.INVISIBLE);
                savePhoto();
                break;
            case R.id.tv_boy:
                viewPager.setCurrentItem(0);
                updateTabColors(0);
                break;
            case R.id.tv_girl:
                viewPager.setCurrentItem(1);
                updateTabColors(1);
                break;
            case R.id.iv_cancel_water:
                // The watermark is removed either at once or after the dialog's callback. The
                // callback null-checks the views because it can run after they are gone.
                if (AdUtils.shouldSkipAd()) {
                    tv_water.setVisibility(View.GONE);
                    iv_cancel_water.setVisibility(View.GONE);
                    PreferenceUtil.put("hasWater", false);
                    CommonUtil.showToast(HeadActivity.this, "去水印成功");
                } else {
                    DialogUtil.showWatermarkRemovalDialog(HeadActivity.this,
                            CommonUtil.buildVideoAdJson(
                                    CommonUtil.selectAdValue(PreferenceUtil.getBoolean("changeAd", false) ? "YOUR_AD_SLOT_ID_1" : "YOUR_AD_SLOT_ID_2",
                                            "YOUR_AD_SLOT_ID_3",
                                            "YOUR_AD_SLOT_ID_4",
                                            "YOUR_AD_SLOT_ID_5")),
                            () -> {
                                if (tv_water == null) {
                                    return;
                                }
                                tv_water.setVisibility(View.GONE);
                                iv_cancel_water.setVisibility(View.GONE);
                                PreferenceUtil.put("hasWater", false);
                                CommonUtil.showToast(HeadActivity.this, "去水印成功");
                            });
                }
                break;
        }
    }

    /**
     * Shows a progress dialog and, while the watermark is on, also captures a copy without the
     * text. saveToAlbum calls onSaved from its worker thread, so that code posts to the UI thread,
     * closes the dialog and opens SaveActivity with request 1048. Exceptions thrown before the
     * worker starts are caught here.
     */
    private void savePhoto() {
        DialogUtil.showIdProductionDialog(HeadActivity.this, "正在存入相册");
        try {
            SavePhoto sv = new SavePhoto(this);
            Bitmap finalBitmapVip = null;
            if (PreferenceUtil.getBoolean("hasWater", false)) {
                // tv_water is hidden only around this one capture.
                tv_water.setVisibility(View.INVISIBLE);
                finalBitmapVip = BitmapUtil.captureView(flRoot);
                tv_water.setVisibility(View.VISIBLE);
            }
            sv.saveToAlbum(flRoot, finalBitmapVip, new OnSaveCallback() {
                @Override
                public void onSaved() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stops if the views are no longer bound when the save finishes.
                            if (iv_bg == null) {
                                return;
                            }
                            PreferenceUtil.put("isGif", false);
                            youMAnalyze(HeadActivity.this, "008_1.0.0_function6");
                            DialogUtil.dismissIdProductionDialog();
                            PreferenceUtil.put("saveItem", 1);
                            CommonUtil.showToast(HeadActivity.this, "成功保存至相册");
                            Intent intent = new Intent(HeadActivity.this, SaveActivity.class);
                            startActivityForResult(intent, 1048);
                        }
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.dismissIdProductionDialog();
                    CommonUtil.showToast(HeadActivity.this, "存入相册失败");
                }
            });
        }
    }

    /**
     * Turns ivBRight into a combined scale and rotate handle for the selected sticker. Scale is
     * absolute, from the finger's distance to the sticker's screen location; rotation is
     * incremental, from the change of angle around the sticker's pivot.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupScaleTouch() {
        ivBRight.setOnTouchListener(new View.OnTouchListener() {
            private float lastRawX;
            private float lastRawY;

            private void scaleAllViews(float scale) {
                ivLeft.setScaleX(scale);
                ivLeft.setScaleY(scale);
                ivRight.setScaleX(scale);
                ivRight.setScaleY(scale);
                ivBLeft.setScaleX(scale);
                ivBLeft.setScaleY(scale);
                ivBRight.setScaleX(scale);
                ivBRight.setScaleY(scale);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 记录初始触摸位置
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // With nothing selected, the move is consumed and ignored.
                        if (selectedIndex == 10000) {
                            return true;
                        }
                        ImageView pictureView = pictureViews.get(selectedIndex);
                        float rawX = event.getRawX();
                        float rawY = event.getRawY();

                        // 计算当前距离相对于初始距离的比例
                        float scale = distanceRatio(pictureView, rawX, rawY);
                        pictureView.setScaleX(scale);
                        pictureView.setScaleY(scale);
                        // These are the same follow and counter-scale thresholds that the pinch
                        // uses.
                        float z = (float) 150 / pictureViews.get(selectedIndex).getWidth();
                        float q = (float) 250 / pictureViews.get(selectedIndex).getWidth();
                        if (scale > z / pictureView.getScaleX()) {
                            cl_edit.setScaleX(scale);
                            cl_edit.setScaleY(scale);
                            if (scale > q / pictureView.getScaleX()) {
                                float wn = 1.0f / scale;
                                scaleAllViews(wn);
                            }
                        }

                        // 根据角度计算来处理旋转
                        float newAngle = angleFromCenter(rawX, rawY);
                        // The angle of the previous touch point is recomputed each time, so each
                        // move rotates only by its own step.
                        float oldAngle = angleFromCenter(lastRawX, lastRawY);
                        float deltaAngle = newAngle - oldAngle;
                        float newRotation = (pictureView.getRotation() + deltaAngle) % 360;
                        pictureView.setRotation(newRotation);

                        cl_edit.setRotation(newRotation);

                        // 更新上一次的触摸坐标
                        lastRawX = rawX;
                        lastRawY = rawY;
                        break;
                }
                return true;
            }

            // Angle of a touch point around the selected sticker's pivot; for example, a point 100
            // px right of and 100 px below the pivot gives 45 degrees.
            private float angleFromCenter(float rawX, float rawY) {
                if (selectedIndex == 10000) {
                    return 0;
                }
                float dx = rawX - translationXs.get(selectedIndex);
                float dy = rawY - translationYs.get(selectedIndex);
                return (float) Math.toDegrees(Math.atan2(dy, dx));
            }

            // Compares the finger's distance from the view's screen location with the diagonal of
            // the view's unscaled size. For example, a 300x400 view has a 500 px diagonal, so a
            // finger 750 px away gives scale 1.5.
            private float distanceRatio(ImageView pictureView, float rawX, float rawY) {
                int curScreenLocation[] = new int[2];
                pictureView.getLocationOnScreen(curScreenLocation);
                float oriDistance = (float) Math.sqrt(pictureView.getWidth() * pictureView.getWidth() + pictureView.getHeight() * pictureView.getHeight());
                float curDistance = (float) Math.sqrt((rawX - curScreenLocation[0] + 0f) * (rawX - curScreenLocation[0] + 0f) + (rawY - curScreenLocation[1] + 0f) * (rawY - curScreenLocation[1] + 0f));

                return curDistance / oriDistance;
            }
        });
    }

    /**
     * Declared as an inner class so that it can reach cl_water_2 and post back through the
     * activity.
     */
    public class SavePhoto {
        public Context context;

        public SavePhoto(Context context) {
            this.context = context;
        }

        /**
         * Captures the view and, while the watermark is on and the capture succeeded, appends the
         * watermark image below it. It then records the file name and hands encoding and writing
         * to a new thread.
         */
        public void saveToAlbum(View view, Bitmap finalBitmapVip, OnSaveCallback dialogCloseCallbackInterface) throws ParseException {
            Bitmap finalBitmap;
            Bitmap bitmap = BitmapUtil.captureView(view);

            // Made visible before it is captured below.
            if (cl_water_2 != null) {
                cl_water_2.setVisibility(View.VISIBLE);
            }

            if (PreferenceUtil.getBoolean("hasWater", false) && bitmap != null) {
                finalBitmap = CommonUtil.concatBitmapsVertically(bitmap, BitmapUtil.captureView(cl_water_2));
            } else {
                finalBitmap = bitmap;
            }

            // The file name is built from the bitmap's toString and is also stored for later
            // screens.
            String fileName = finalBitmap.toString() + ".png";
            PreferenceUtil.put("isGif", false);
            PreferenceUtil.put("mattingSaveFileName", fileName);
            // PNG encoding and writing the file happen off the main thread. onSaved is therefore
            // called from this worker thread, and the callback posts its UI work back to the main
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Watermark-free bytes are only stored when the caller captured them.
                    if (finalBitmapVip != null) {
                        AppGlobals.photoBytes = CommonUtil.bitmapToPngBytes(finalBitmapVip);
                    }
                    AppGlobals.shareBytes = CommonUtil.bitmapToPngBytes(finalBitmap);
                    try {
                        CommonUtil.saveShardImage(finalBitmap, fileName, HeadActivity.this);
                        // onSaved is not called when writing throws IOException; the catch below
                        // closes the progress dialog in that case.
                        dialogCloseCallbackInterface.onSaved();
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            DialogUtil.dismissIdProductionDialog();
                            CommonUtil.showToast(HeadActivity.this, "存入相册失败");
                        });
                    }
                }
            }).start();

        }
    }

    /**
     * Greys both tabs and then highlights the one for the page and sets its hint. Positions other
     * than 0 and 1 leave both tabs grey and the hint unchanged.
     */
    private void updateTabColors(int position) {
        if (tv_boy == null) {
            return;
        }
        tv_boy.setTextColor(0xFF9098A2);
        tv_girl.setTextColor(0xFF9098A2);

        if (position == 0) {
            tv_boy.setTextColor(0xFF98A2FF);
            tv_choose_tips.setText("选择发型");
        } else if (position == 1) {
            tv_girl.setTextColor(0xFF98A2FF);
            tv_choose_tips.setText("选择帽子");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (iv_bg == null) {
            return;
        }

        // 1048 is the request savePhoto uses; result code 1181 closes this screen as well.
        if (requestCode == 1048 && resultCode == 1181) {
            finish();
        }
    }
}
