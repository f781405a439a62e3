/*
 * Custom View that strokes a circular arc inside a square area, starting at the top, whose sweep
 * in degrees is the progress value. Sizes and colors come once from the ProgressWheel styleable
 * attributes at construction; onSizeChanged and setState then rebuild the bounding rectangles and
 * paints before invalidating. onMeasure forces a square measured size, and the overridden padding
 * getters return the insets updateBounds computes to center that square in a non-square view.
 * setProgress posts a message to a Handler whose handling invalidates the view, so redraws run on
 * the looper of the thread that built the view.
 */
package com.cyroza.yly.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.telsatec.yly.R;

public class ProgressWheel extends View {
    //Sizes (with defaults)
    private int layout_height = 0;
    /**
     * Last size received in onSizeChanged; updateBounds takes the smaller of width and height as
     * the square side.
     */
    private int layout_width = 0;
    private int radius = 100;//半径
    private int innerRadius = 80;
    /**
     * Sweep in degrees of the arc drawn while spinning.
     */
    private int arcLength = 60;
    private int barWidth = 20;
    private int circleWidth = 20;
    private int textSize = 20;
    /**
     * Stroke width of the contour paint; it also widens the gap between circleBounds and
     * innerBounds or outerBounds by half its value on each side.
     */
    private float rimWidth = 0.0f;

    /**
     * Overwritten by updateBounds with real padding plus half the excess of the longer side; the
     * padding getters return these values.
     */
    private int topInset = 5;
    private int bottomInset = 5;
    private int leftInset = 5;
    private int rightInset = 5;

    //Colors (with defaults)
    private int barColor = 0xAA000000;
    private int contourColor = 0xAA000000;
    private int centerColor = 0x00000000;
    private int rimColor = 0xAADDDDDD;
    private int textColor = 0xFF000000;
    //Paints
    private Paint barPaint = new Paint();
    private Paint centerPaint = new Paint();
    private Paint rimPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint contourPaint = new Paint();

    //Rectangles
    private RectF bounds = new RectF();
    private RectF circleBounds = new RectF();
    private RectF outerBounds = new RectF();
    private RectF innerBounds = new RectF();

    int spacing = 2;
    /**
     * Clamped to be non-negative in parseAttributes.
     */
    int delay = 0;

    /**
     * Any message triggers invalidate; setProgress sends one, so the redraw is scheduled through
     * this handler's looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
        }
    };
    int progress = 0;
    /**
     * When true, onDraw uses progress as the start angle of a fixed arcLength arc instead of as
     * the sweep; setProgress clears it.
     */
    boolean spinning = false;

    //The text in the progress widget (if any)
    private String text = "";
    /**
     * Filled by setText with the text split on newlines.
     */
    private String[] lines = {};

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // parseAttributes recycles this TypedArray once it has read it.
        parseAttributes(context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        int widthWithoutPadding = viewWidth - getPaddingLeft() - getPaddingRight();
        int heightWithoutPadding = viewHeight - getPaddingTop() - getPaddingBottom();
        int size;
        // The square side is the smaller content dimension, e.g. 300 by 200 content gives 200; the
        // padding read here comes from the overridden getters, i.e. the insets last set by
        // updateBounds.
        if (widthWithoutPadding > heightWithoutPadding) {
            size = heightWithoutPadding;
        } else {
            size = widthWithoutPadding;
        }
        setMeasuredDimension(size + getPaddingLeft() + getPaddingRight(), size + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight,
                                 int oldWidth, int oldHeight) {
        //Share the dimensions
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);

        layout_width = newWidth;
        layout_height = newHeight;

        // Bounds and paints must be rebuilt before invalidate so the next onDraw sees the new
        // size.
        updateBounds();

        updatePaints();

        invalidate();
    }

    /**
     * States 1 and 3 share the download background, 2 and 4 the install one, 5 shows downloading
     * and 6 paused; any other value keeps the current background before progress, bounds and
     * paints are refreshed.
     */
    public void setState(int state, int progress) {
        switch (state) {
            case 1:
                setBackgroundResource(R.drawable.round_download_selector);
                break;
            case 2:
                setBackgroundResource(R.drawable.round_install_selector);
                break;
            case 3:
                setBackgroundResource(R.drawable.round_download_selector);
                break;
            case 4:
                setBackgroundResource(R.drawable.round_install_selector);
                break;
            case 5:
                setBackgroundResource(R.drawable.round_downloading_selector);
                break;
            case 6:
                setBackgroundResource(R.drawable.round_paused_selector);
                break;
            default:

                break;
        }
        setProgress(progress);

        updateBounds();

        updatePaints();

        invalidate();
    }

    /**
     * Copies the configured colors and widths into the paints; bar, rim and contour are strokes,
     * center and text are fills.
     */
    private void updatePaints() {
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Style.STROKE);
        barPaint.setStrokeWidth(barWidth);

        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Style.STROKE);
        rimPaint.setStrokeWidth(circleWidth);

        centerPaint.setColor(centerColor);
        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(Style.FILL);

        textPaint.setColor(textColor);
        textPaint.setStyle(Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        contourPaint.setColor(contourColor);
        contourPaint.setAntiAlias(true);
        contourPaint.setStyle(Style.STROKE);
        contourPaint.setStrokeWidth(rimWidth);
    }

    private void updateBounds() {
        // Example: 400 by 300 with zero padding gives minValue 300 and xOffset 100, so left and
        // right insets become 50 each and top and bottom 0, centering a 300 square.
        int minValue = Math.min(layout_width, layout_height);
        int xOffset = layout_width - minValue;
        int yOffset = layout_height - minValue;

        //当view的SIZE变化后，这几个值会变化
        topInset = super.getPaddingTop() + (yOffset / 2);
        bottomInset = super.getPaddingBottom() + (yOffset / 2);
        leftInset = super.getPaddingLeft() + (xOffset / 2);
        rightInset = super.getPaddingRight() + (xOffset / 2);

        int i = getWidth();
        int j = getHeight();
        // bounds and circleBounds are the same square; onDraw strokes its arc along circleBounds.
        bounds = new RectF(leftInset, topInset, i - rightInset, j - bottomInset);
        circleBounds = new RectF(leftInset, topInset, i - rightInset, j - bottomInset);

        // Shrinks circleBounds by half the circle width plus half the rim width on each side;
        // outerBounds below grows it by the same amount.
        innerBounds = new RectF(circleBounds.left + (circleWidth / 2.0f) + (rimWidth / 2.0f),
                circleBounds.top + (circleWidth / 2.0f) + (rimWidth / 2.0f),
                circleBounds.right - (circleWidth / 2.0f) - (rimWidth / 2.0f),
                circleBounds.bottom - (circleWidth / 2.0f) - (rimWidth / 2.0f));

        outerBounds = new RectF(circleBounds.left - (circleWidth / 2.0f) - (rimWidth / 2.0f),
                circleBounds.top - (circleWidth / 2.0f) - (rimWidth / 2.0f),
                circleBounds.right + (circleWidth / 2.0f) + (rimWidth / 2.0f),
                circleBounds.bottom + (circleWidth / 2.0f) + (rimWidth / 2.0f));

        // Example: width 400, right inset 50 and barWidth 20 give radius 165 and innerRadius 146.
        radius = (i - rightInset - barWidth) / 2;
        innerRadius = radius - barWidth + 1;
    }

    /**
     * The padding getters return the computed insets, so onMeasure reads these; updateBounds
     * builds them from the View's own padding.
     */
    @Override
    public int getPaddingTop() {
        return topInset;
    }

    @Override
    public int getPaddingBottom() {
        return bottomInset;
    }

    @Override
    public int getPaddingLeft() {
        return leftInset;
    }

    @Override
    public int getPaddingRight() {
        return rightInset;
    }

    /**
     * Reads each attribute by its raw index in the styleable array, keeping the current field
     * value as the default when it is absent; dimensions are truncated to int except rimWidth. The
     * array is recycled at the end, so it cannot be read afterwards.
     */
    private void parseAttributes(TypedArray array) {
        barWidth = (int) array.getDimension(9,
                barWidth);

        circleWidth = (int) array.getDimension(5, circleWidth);

        spacing = (int) array.getDimension(6,
                spacing);

        delay = array.getInteger(7,
                delay);
        if (delay < 0) {
            delay = 0;
        }

        barColor = array.getColor(3, barColor);

        arcLength = (int) array.getDimension(10, arcLength);

        textSize = (int) array.getDimension(2, textSize);

        textColor = array.getColor(1, textColor);

        // Text is set only when present, so otherwise the empty text and empty lines stay.
        if (array.hasValue(0)) {
            setText(array.getString(0));
        }
        rimColor = array.getColor(4, rimColor);

        centerColor = array.getColor(8, centerColor);

        contourColor = array.getColor(11, contourColor);

        rimWidth = array.getDimension(12, rimWidth);

        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawArc angles are degrees clockwise from three o'clock, so -90 is twelve o'clock;
        // without spinning the sweep is progress, e.g. 180 covers the right half of the circle.
        if (spinning) {
            canvas.drawArc(circleBounds, progress - 90, arcLength, false, barPaint);
        } else {
            canvas.drawArc(circleBounds, -90, progress, false, barPaint);
        }
    }

    public void setProgress(int i) {
        spinning = false;
        progress = i;
        // The redraw is requested through the handler rather than by a direct invalidate.
        handler.sendEmptyMessage(0);
    }

    public int getProgress() {
        return progress;
    }

    public void setText(String text) {
        this.text = text;
        // split needs a non-null text; a null argument throws NullPointerException here.
        lines = text.split("\n");
    }

    public String getText() {
        return text;
    }
}
