package com.ralretec.microcampus.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

/**
 * Crop selection drawn over a CropImageView. cropRect is kept in bitmap coordinates and matrix
 * maps it onto the screen as drawRect. A drag inside moves the box, a drag on an edge resizes it
 * about its centre; the box always stays inside the bitmap. getCropRect gives the selection for
 * cutting the bitmap.
 */
public class CropBox {
    /** getHit: the point misses the box. */
    static final int GROW_NONE = 1;
    static final int GROW_LEFT_EDGE = 2;
    static final int GROW_RIGHT_EDGE = 4;
    static final int GROW_TOP_EDGE = 8;
    static final int GROW_BOTTOM_EDGE = 16;
    /** getHit: the point is inside the box, away from its edges. */
    static final int MOVE = 32;

    /** Smallest side of the selection, in bitmap pixels. */
    private static final float MIN_SIZE = 25F;
    /** How far from an edge, in dp, a touch still takes that edge. */
    private static final float EDGE_SLOP_DP = 20F;

    enum Mode {
        None, Move, Grow
    }

    private View context;
    boolean focused;
    private boolean hidden;
    private Mode mode = Mode.None;

    /** The selection on screen. */
    Rect drawRect;
    /** The selection in bitmap coordinates. */
    RectF cropRect;
    /** The bitmap bounds. */
    private RectF imageRect;
    /** Maps bitmap coordinates to the screen; follows the image matrix of the view. */
    Matrix matrix;

    private boolean maintainAspectRatio;
    private float initialAspectRatio;
    private boolean circle;

    private final Paint focusPaint = new Paint();
    private final Paint outlinePaint = new Paint();
    private final Paint handlePaint = new Paint();

    public CropBox(View context) {
        this.context = context;
    }

    /**
     * @param m maps bitmap coordinates to the screen
     * @param imageRect the bitmap bounds
     * @param cropRect the first selection, in bitmap coordinates
     * @param circle whether the selection is shown as a circle (its aspect ratio is then kept)
     * @param maintainAspectRatio whether resizing keeps the first selection's aspect ratio
     */
    public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspectRatio) {
        if (circle) {
            maintainAspectRatio = true;
        }
        this.matrix = new Matrix(m);
        this.cropRect = cropRect;
        this.imageRect = new RectF(imageRect);
        this.circle = circle;
        this.maintainAspectRatio = maintainAspectRatio;
        this.initialAspectRatio = cropRect.width() / cropRect.height();
        this.drawRect = computeLayout();

        focusPaint.setARGB(125, 50, 50, 50);
        outlinePaint.setStrokeWidth(3F);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        handlePaint.setColor(0xFFFF8A00);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setAntiAlias(true);

        mode = Mode.None;
    }

    public boolean hasFocus() {
        return focused;
    }

    public void setFocus(boolean focused) {
        this.focused = focused;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            context.invalidate();
        }
    }

    /**
     * Draws the outline; a focused box also dims the rest of the view and shows its edge
     * handles.
     */
    public void draw(Canvas canvas) {
        if (hidden) {
            return;
        }
        Path path = new Path();
        if (circle) {
            path.addCircle(drawRect.left + drawRect.width() / 2F, drawRect.top + drawRect.height() / 2F,
                    drawRect.width() / 2F, Path.Direction.CW);
        } else {
            path.addRect(new RectF(drawRect), Path.Direction.CW);
        }
        if (!focused) {
            outlinePaint.setColor(0xFF000000);
            canvas.drawPath(path, outlinePaint);
            return;
        }
        Rect viewRect = new Rect();
        context.getDrawingRect(viewRect);
        canvas.save();
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawRect(viewRect, focusPaint);
        canvas.restore();

        outlinePaint.setColor(0xFFFF8A00);
        canvas.drawPath(path, outlinePaint);

        if (!circle) {
            float radius = EDGE_SLOP_DP * context.getResources().getDisplayMetrics().density / 3F;
            float xMiddle = drawRect.left + drawRect.width() / 2F;
            float yMiddle = drawRect.top + drawRect.height() / 2F;
            canvas.drawCircle(drawRect.left, yMiddle, radius, handlePaint);
            canvas.drawCircle(drawRect.right, yMiddle, radius, handlePaint);
            canvas.drawCircle(xMiddle, drawRect.top, radius, handlePaint);
            canvas.drawCircle(xMiddle, drawRect.bottom, radius, handlePaint);
        }
    }

    /**
     * Tells what a touch at (x, y) on the screen takes: GROW_NONE for a miss, MOVE for the inside,
     * or GROW_NONE combined with the edge flags of each edge within reach.
     */
    public int getHit(float x, float y) {
        Rect r = computeLayout();
        float slop = EDGE_SLOP_DP * context.getResources().getDisplayMetrics().density;
        int hit = GROW_NONE;

        boolean verticalCheck = (y >= r.top - slop) && (y < r.bottom + slop);
        boolean horizontalCheck = (x >= r.left - slop) && (x < r.right + slop);

        if ((Math.abs(r.left - x) < slop) && verticalCheck) {
            hit |= GROW_LEFT_EDGE;
        }
        if ((Math.abs(r.right - x) < slop) && verticalCheck) {
            hit |= GROW_RIGHT_EDGE;
        }
        if ((Math.abs(r.top - y) < slop) && horizontalCheck) {
            hit |= GROW_TOP_EDGE;
        }
        if ((Math.abs(r.bottom - y) < slop) && horizontalCheck) {
            hit |= GROW_BOTTOM_EDGE;
        }
        if (hit == GROW_NONE && r.contains((int) x, (int) y)) {
            hit = MOVE;
        }
        return hit;
    }

    /**
     * Applies a finger move of (dx, dy) screen pixels to what getHit returned: MOVE moves the
     * box, edge flags resize it.
     */
    void handleMotion(int edge, float dx, float dy) {
        Rect r = computeLayout();
        if (edge == GROW_NONE) {
            return;
        }
        // Screen pixels to bitmap pixels.
        float xScale = cropRect.width() / r.width();
        float yScale = cropRect.height() / r.height();
        if (edge == MOVE) {
            moveBy(dx * xScale, dy * yScale);
            return;
        }
        if (((GROW_LEFT_EDGE | GROW_RIGHT_EDGE) & edge) == 0) {
            dx = 0;
        }
        if (((GROW_TOP_EDGE | GROW_BOTTOM_EDGE) & edge) == 0) {
            dy = 0;
        }
        // Dragging the left or top edge outwards is a negative move that grows the box.
        float xDelta = dx * xScale * (((edge & GROW_LEFT_EDGE) != 0) ? -1 : 1);
        float yDelta = dy * yScale * (((edge & GROW_TOP_EDGE) != 0) ? -1 : 1);
        growBy(xDelta, yDelta);
    }

    private void moveBy(float dx, float dy) {
        cropRect.offset(dx, dy);
        // Pushes the box back inside the bitmap.
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        drawRect = computeLayout();
        context.invalidate();
    }

    /**
     * Grows the box by dx on the left and on the right and by dy at the top and at the bottom
     * (negative values shrink it), keeping the aspect ratio if asked and the box inside the
     * bitmap.
     */
    private void growBy(float dx, float dy) {
        if (maintainAspectRatio) {
            if (dx != 0) {
                dy = dx / initialAspectRatio;
            } else if (dy != 0) {
                dx = dy * initialAspectRatio;
            }
        }
        RectF r = new RectF(cropRect);
        if (dx > 0F && r.width() + 2 * dx > imageRect.width()) {
            dx = (imageRect.width() - r.width()) / 2F;
            if (maintainAspectRatio) {
                dy = dx / initialAspectRatio;
            }
        }
        if (dy > 0F && r.height() + 2 * dy > imageRect.height()) {
            dy = (imageRect.height() - r.height()) / 2F;
            if (maintainAspectRatio) {
                dx = dy * initialAspectRatio;
            }
        }
        r.inset(-dx, -dy);

        if (r.width() < MIN_SIZE) {
            r.inset(-(MIN_SIZE - r.width()) / 2F, 0F);
        }
        float heightCap = maintainAspectRatio ? (MIN_SIZE / initialAspectRatio) : MIN_SIZE;
        if (r.height() < heightCap) {
            r.inset(0F, -(heightCap - r.height()) / 2F);
        }

        if (r.left < imageRect.left) {
            r.offset(imageRect.left - r.left, 0F);
        } else if (r.right > imageRect.right) {
            r.offset(-(r.right - imageRect.right), 0F);
        }
        if (r.top < imageRect.top) {
            r.offset(0F, imageRect.top - r.top);
        } else if (r.bottom > imageRect.bottom) {
            r.offset(0F, -(r.bottom - imageRect.bottom));
        }

        cropRect.set(r);
        drawRect = computeLayout();
        context.invalidate();
    }

    /**
     * The selection in bitmap pixels.
     */
    public Rect getCropRect() {
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    private Rect computeLayout() {
        RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    /**
     * Recomputes the screen rectangle after the matrix changed.
     */
    public void invalidate() {
        drawRect = computeLayout();
    }
}
