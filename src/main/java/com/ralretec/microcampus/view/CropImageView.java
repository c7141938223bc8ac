/*
 * An image view with zoom and pan, from ImageViewTouchBase, that overlays a list of CropBox
 * rectangles and keeps each box's matrix in step with the image matrix on layout, zoom and scroll.
 * Touches either choose one box among several, while the controller's hasSeveralFaces flag is set,
 * or move and resize the box hit on touch down, after which the view zooms and pans so the box
 * stays in view. setCropImage must be called before the first touch, since onTouchEvent reads the
 * controller's flags; once its cropped flag is set, touches are left unhandled.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.ImageViewTouchBase;

import java.util.ArrayList;

public class CropImageView extends ImageViewTouchBase {
    /**
     * Drawn in list order by onDraw; setCropBox replaces the whole list with one box.
     */
    public ArrayList<CropBox> cropBoxes = new ArrayList<CropBox>();
    CropBox activeBox = null;
    /**
     * getHit result from touch down, passed back to handleMotion on every move; activeBox is the
     * box being dragged and is null outside a drag.
     */
    int hitType;
    /**
     * Last touch position, updated on each move so handleMotion gets per-event deltas rather than
     * totals since touch down.
     */
    float downX;
    float downY;
    private CropController cropState;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Boxes are synced only once the base class holds a bitmap; each box's matrix is reset to
        // the current image matrix and the focused one is zoomed to.
        if (displayedBitmap.getBitmap() != null) {
            for (CropBox hc : cropBoxes) {
                hc.matrix.set(getImageMatrix());
                hc.invalidate();
                if (hc.focused) {
                    zoomToBox(hc);
                }
            }
        }
    }

    @Override
    protected void onZoom(float scale, float centerX, float centerY) {
        super.onZoom(scale, centerX, centerY);

        for (CropBox hc : cropBoxes) {
            hc.matrix.set(getImageMatrix());
            hc.invalidate();
        }
    }

    @Override
    protected void onScroll(float dx, float dy) {
        super.onScroll(dx, dy);

        for (int i = 0; i < cropBoxes.size(); i++) {
            CropBox hc = cropBoxes.get(i);
            // Scrolling shifts the existing box matrices by the delta instead of resetting them as
            // onZoom does.
            hc.matrix.postTranslate(dx, dy);
            hc.invalidate();
        }
    }

    /**
     * Focus ends on the first box in list order whose getHit is not 1, so earlier boxes win where
     * boxes overlap; a touch that hits none leaves all unfocused.
     */
    private void onSelectTouch(MotionEvent event) {
        // 先取消所有选择框的焦点
        for (int i = 0; i < cropBoxes.size(); i++) {
            CropBox hc = cropBoxes.get(i);
            hc.setFocus(false);
            hc.invalidate();
        }
        // 点中某个选择框时，将其设为焦点
        for (int i = 0; i < cropBoxes.size(); i++) {
            CropBox hc = cropBoxes.get(i);

            int edge = hc.getHit(event.getX(), event.getY());

            // 1 表示未点中该选择框
            if (edge == 1) {
                continue;
            }

            if (!hc.hasFocus()) {
                hc.setFocus(true);
                hc.invalidate();
            }

            break;
        }

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        CropController cropState = this.cropState;

        // When cropped is set, every touch returns false and the event is not consumed.
        if (!cropState.cropped) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 如果是检测人脸中
                    if (cropState.hasSeveralFaces) {
                        //选择操作
                        onSelectTouch(event);
                    } else {
                        for (int i = 0; i < cropBoxes.size(); i++) {
                            CropBox hc = cropBoxes.get(i);
                            int edge = hc.getHit(event.getX(), event.getY());
                            // 1：未点中；32：点中选择框内部，进入移动模式
                            if (edge != 1) {
                                hitType = edge;
                                activeBox = hc;
                                downX = event.getX();
                                downY = event.getY();
                                // 32 selects Move; any other value except 1 selects Grow, and that
                                // value is later passed to handleMotion.
                                activeBox.setMode((hitType == 32) ? CropBox.Mode.Move
                                        : CropBox.Mode.Grow);
                                break;
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // In several-faces mode, lifting the finger makes the first focused box the
                    // highlight, hides all others, zooms to it and leaves that mode; the early
                    // return skips recentering and clearing activeBox.
                    if (cropState.hasSeveralFaces) {
                        for (int i = 0; i < cropBoxes.size(); i++) {
                            CropBox hc = cropBoxes.get(i);
                            if (hc.hasFocus()) {
                                cropState.cropHighlight = hc;
                                for (int j = 0; j < cropBoxes.size(); j++) {
                                    if (j != i) {
                                        cropBoxes.get(j).setHidden(true);
                                    }
                                }
                                this.zoomToBox(hc);
                                this.cropState.hasSeveralFaces = false;
                                return true;
                            }
                        }
                    } else if (activeBox != null) {
                        // activeBox is cleared below, so moves after touch up are ignored until
                        // the next hit.
                        zoomToBox(activeBox);
                        activeBox.setMode(CropBox.Mode.None);
                    }

                    activeBox = null;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (cropState.hasSeveralFaces) {
                        onSelectTouch(event);
                    } else {
                        if (activeBox != null) {
                            activeBox.handleMotion(hitType, event.getX() - downX, event.getY() - downY);
                            downX = event.getX();
                            downY = event.getY();
                            fitBoxToView(activeBox);
                        }
                    }
                    break;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    center(true, true);
                    break;

                case MotionEvent.ACTION_MOVE:
                    center(true, true);
                    break;
            }
            handled = true;
        }

        return handled;
    }

    /**
     * Left is checked before right and top before bottom. Example with a view spanning 0 to 1080:
     * a box left edge of -30 gives deltaX 30; with the left in bounds, a right edge of 1100 gives
     * min(0, -20) = -20.
     */
    private void fitBoxToView(CropBox box) {
        Rect r = box.drawRect;
        int deltaX = Math.max(0, getLeft() - r.left);
        deltaX = deltaX != 0 ? deltaX : Math.min(0, getRight() - r.right);
        int deltaY = Math.max(0, getTop() - r.top);
        deltaY = deltaY != 0 ? deltaY : Math.min(0, getBottom() - r.bottom);

        if (deltaX != 0 || deltaY != 0) {
            panBy(deltaX, deltaY);
        }
    }

    private void zoomToBox(CropBox box) {
        Rect r = box.drawRect;
        float width = r.width();
        float height = r.height();

        // The target scale makes the box fill 60 percent of the view in its tighter direction,
        // never below 1. Example: view 1000 x 1000, box 200 x 100, current scale 1 gives min(3.0,
        // 6.0) = 3.
        float scale = Math.max(1, Math.min(getWidth() / width * 0.6F, getHeight() / height * 0.6F)
                * getScale());
        float oldScale = getScale();

        // Zooms only when the change exceeds 10 percent of the target: |3 - 1| / 3 is about 0.67,
        // so it zooms, while 1.05 against 1 gives about 0.048 and does not.
        if ((Math.abs(scale - oldScale) / scale) > 0.1) {
            // The crop rect's centre is mapped through the image matrix to give the zoom centre.
            float[] coordinates = new float[]{box.cropRect.centerX(), box.cropRect.centerY()};
            getImageMatrix().mapPoints(coordinates);
            zoomTo(scale, coordinates[0], coordinates[1], 300F);
        }

        fitBoxToView(box);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < cropBoxes.size(); i++) {
            cropBoxes.get(i).draw(canvas);
        }
    }

    public void setCropBox(CropBox hc) {
        cropBoxes.clear();
        cropBoxes.add(hc);
        invalidate();
    }

    public void setCropImage(CropController cropState) {
        this.cropState = cropState;
    }

    /**
     * Example: a 1000 x 600 bitmap gives size 600 * 4 / 5 = 480, left 260, top 60, so the box
     * starts as the centred square 260,60 to 740,540 inside the full image rect.
     */
    public void setCropBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
        setImageBitmapResetBase(bitmap, true);
        setImageMatrix(getImageViewMatrix());

        int width = displayedBitmap.getWidth();
        int height = displayedBitmap.getHeight();

        Rect rectA = new Rect(0, 0, width, height);
        int size = Math.min(width, height) * 4 / 5;
        int left = (width - size) / 2;
        int top = (height - size) / 2;

        RectF rectB = new RectF(left, top, left + size, top + size);

        CropBox hc = new CropBox(this);
        hc.setup(getImageViewMatrix(), rectA, rectB, false, true);
        hc.setFocus(true);
        this.setCropBox(hc);

        zoomToBox(hc);
        hc.setMode(CropBox.Mode.None);

        center(true, true);
        invalidate();
    }

}
