/*
 * Draws a list of tags as coloured rounded chips inside one TextView. setTags turns each tag into
 * an image span whose drawable paints a filled background and the tag's text, with the separator
 * text placed between chips. Padding and the all-caps setting come from styled attributes in the
 * constructor and are read again on every createSpan call, so they apply to every chip built
 * afterwards. toTags turns an MTag array into Tags, giving each one a colour from a fixed
 * five-colour cycle.
 */
package com.cyroza.yly.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.cyroza.yly.model.MTag;
import com.telsatec.yly.R;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 *标签样式
 */
public class GameTagView extends TextView {
    /**
     * Set once in the constructor; 1dp is the fallback when no attributes are given or the style
     * supplies no value.
     */
    private int paddingHorizontal;
    private int paddingVertical;
    private boolean allCaps = true;

    public GameTagView(Context context) {
        this(context, null);
    }

    /**
     * Inflated views pass through here, so the theme's tagViewStyle attribute supplies the default
     * style.
     */
    public GameTagView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.tagViewStyle);
    }

    public GameTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            // Values are read by position in the TagView styleable: index 1 is horizontal padding,
            // index 0 is vertical padding and index 2 is all-caps.
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TagView, defStyle, R.style.Widget_TagView);
            paddingHorizontal = ta.getDimensionPixelSize(1, dpToPx(1));
            paddingVertical = ta.getDimensionPixelSize(0, dpToPx(1));
            allCaps = ta.getBoolean(2, true);
            ta.recycle();
        } else {
            paddingHorizontal = dpToPx(1);
            paddingVertical = dpToPx(1);
        }
    }

    //dp 2 px
    private int dpToPx(float dp) {
        // Scales by the display density, then truncates toward zero; at density 2.0, dp 1 gives 2
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    public void setTags(Tag[] tags, String split) {
        setTags(Arrays.asList(tags), split);
    }

    public void setTags(List<? extends Tag> tags, String split) {
        // A null or empty list hides the view; a non-empty one shows it again.
        if (tags == null || tags.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (Iterator<? extends Tag> it = tags.iterator(); it.hasNext(); ) {
            Tag tag = it.next();
            String text = allCaps ? tag.getName().toUpperCase() : tag.getName();
            // The span covers exactly the text just appended, from length minus text length up to
            // length, so the separator stays outside every chip.
            builder.append(text).setSpan(createSpan(text, tag.getColor()), builder.length() - text.length(), builder.length(),
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The separator goes only between tags, so three tags give "A,B,C" with no trailing
            // separator.
            boolean hasNext = it.hasNext();
            if (hasNext) {
                builder.append(split);
            }
        }
        setText(builder);
    }


    /**
     * Bold is detected by comparing the typeface instance with Typeface.DEFAULT_BOLD, so a
     * different bold typeface object gives plain text. Text size and colour are copied from the
     * TextView at the moment the span is built.
     */
    private TagSpan createSpan(String text, int color) {
        return new TagSpan(text, paddingHorizontal,
                getTextSize(), getTypeface() == Typeface.DEFAULT_BOLD,
                getCurrentTextColor(), color, paddingVertical);
    }

    /**
     * 标签
     */
    public static class Tag {
        private final String name; //标签的字符串形式gameTag.name
        private final int color;   //标签的填充色

        public Tag(String name, int color) {
            this.name = name;
            this.color = color;
        }

        public String getName() {
            return name;
        }

        public int getColor() {
            return color;
        }
    }

    /**
     * Colours are assigned by position, one each for the first five tags, then again in turn.
     */
    public static Tag[] toTags(MTag[] mtags){
        final Tag[] tags=new Tag[mtags.length];
        for(int i=0;i<tags.length;i++){
            // Tags at index 5 and above take the colours again from the first.
            switch(i){
                case 0:
                    tags[0]=new Tag(mtags[i].name, Color.parseColor("#ff8e8e"));
                    break;
                case 1:
                    tags[1]=new Tag(mtags[i].name, Color.parseColor("#ff8eeb"));
                    break;
                case 2:
                    tags[2]=new Tag(mtags[i].name , Color.parseColor("#ffaf67"));
                    break;
                case 3:
                    tags[3]=new Tag(mtags[i].name , Color.parseColor("#8ebbff"));
                    break;
                case 4:
                    tags[4]=new Tag(mtags[i].name, Color.parseColor("#7eb049"));
                    break;
                default:
                    // The first five slots are already filled when this runs, so index 7 takes the
                    // colour of index 2, "#ffaf67".
                    tags[i]=new Tag(mtags[i].name, tags[i % 5].getColor());
                    break;
            }
        }
        return tags;
    }

    /**
     * 标签span
     */
    private static class TagSpan extends ImageSpan {

        /**
         * Each chip gets its own drawable, and the drawable's bounds fix the space the span takes
         * in the line.
         */
        public TagSpan(String text, int padding, float textSize, boolean bold, int textColor, int bgColor, float radius) {
            super(new TagDrawable(text, padding, textSize, bold, textColor, bgColor, radius));
        }
    }

    /**
     * 标签所在span的drawable
     */
    private static class TagDrawable extends Drawable {
        private final String text;//标签名称

        private final Paint textPaint;
        private final Paint bgPaint;
        private final float radius;//圆角半径

        public TagDrawable(String text, int padding, float textSize, boolean bold, int textColor, int bgColor, float radius) {
            this.padding = new Rect(padding, padding, padding, padding);
            this.text = text;
            this.radius = radius;
            //文字颜色
            textPaint = new Paint();
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            textPaint.setAntiAlias(true);
            textPaint.setFakeBoldText(bold);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextAlign(Paint.Align.LEFT);


            bgPaint = new Paint();
            bgPaint.setColor(bgColor);
            bgPaint.setStyle(Paint.Style.FILL);
            bgPaint.setAntiAlias(true);

            // The size is fixed here from the text: with text measuring 40 px, size 30 and padding
            // 3, the bounds are 46 by 36.
            setBounds(0, 0, (int) textPaint.measureText(text) + this.padding.left + this.padding.right,
                    (int) (textPaint.getTextSize() + this.padding.top + this.padding.bottom));
            // The background rectangle is copied once, so later setBounds calls do not move or
            // resize what draw paints.
            bgRect = new RectF(getBounds());
        }

        private final RectF bgRect;
        private Rect padding;

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(bgRect, radius, radius, bgPaint);

            float x = padding.left + 0;
            // The baseline is placed at text size plus top padding, then raised by 3 px. With size
            // 30 and padding 3, the text is drawn at y = 30 inside a 36 px tall chip.
            float y = textPaint.getTextSize() + padding.top - 3.0F;
            canvas.drawText(text, x, y, textPaint);

        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha is applied to both paints, so the chip fades as one piece.
            textPaint.setAlpha(alpha);
            bgPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            // Only the text paint takes the filter, so the background keeps its colour.
            textPaint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

    }
}
