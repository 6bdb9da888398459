/*
 * An EditText that draws a text prefix, read from the countryCode attribute, at its left, and a
 * line along its bottom edge. The attribute constructor reads the prefix, colours and sizes.
 * initPaints then builds both paints and sets a left padding wide enough that typed text starts
 * after the prefix. onSizeChanged caches the size. onDraw lets EditText draw its own content
 * first, then paints the prefix and the line over it using that cached size.
 */
package com.garsavo.histreet.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.garsavo.histreet.R;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.ViewHelper;

public class PhoneEditText extends EditText {

    private static final LogUtils.LogTag LOG_TAG = LogUtils.getLogTag(PhoneEditText.class, true);

    private Paint countryCodePaint;
    private Paint linePaint;
    private int hintTextSize = 16;
    private int viewWidth, viewHeight;
    /**
     * Extra gap added to the left padding after the prefix; initPaints zeroes it on low-density
     * screens.
     */
    private int countryCodePadding= 20;
    /**
     * X coordinate of the prefix's centre, also counted into the left padding.
     */
    private int countryCodeOffset= 50;
    private int countryCodeTextColor;
    private int countryCodeTextSize;
    private int lineColor;
    private boolean initialized;
    private String countryCode;

    public PhoneEditText(Context context) {
        // No attributes are read here, so countryCode stays null: initPaints sets no padding and
        // drawCountryCode draws nothing until setCountryCode is called.
        super(context, null);
        initPaints();
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Values are read by their index within the PhoneEditText styleable, so indices 0 to 4
        // must follow that styleable's attribute order.
        TypedArray styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.PhoneEditText);
        countryCode = styleAttrs.getString(0);
        countryCodeTextColor = styleAttrs.getColor(2, getResources().getColor(R.color.font_login_edt_tv_color));
        lineColor = styleAttrs.getColor(1, getResources().getColor(R.color.gray_c_color));
        countryCodeTextSize = styleAttrs.getDimensionPixelSize(3, getResources().getDimensionPixelSize(R.dimen.font_size16));
        hintTextSize = styleAttrs.getDimensionPixelSize(4, getResources().getDimensionPixelSize(R.dimen.font_size16));
        styleAttrs.recycle();
        // Must run after countryCode is read, because initPaints uses it to size the left padding.
        initPaints();
        // Runs after super has applied any android:hint from XML, so that hint is the one
        // restyled.
        applyHintStyle();
    }

    /**
     * Only stores the value; drawCountryCode reads it at the next draw, and the left padding
     * computed in initPaints is not recomputed.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryCodeTextColor(int countryCodeTextColor) {
        this.countryCodeTextColor = countryCodeTextColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    private void initPaints() {
        initialized = true;
        //国家区号画笔
        countryCodePaint = new Paint();
        countryCodePaint.setColor(getResources().getColor(R.color.font_login_edt_tv_color));
        countryCodePaint.setStyle(Paint.Style.FILL);
        // This raw size of 16 px is what getTextWidth measures for the padding below;
        // drawCountryCode later switches the paint to countryCodeTextSize before drawing.
        countryCodePaint.setTextSize(16);
        countryCodePaint.setTextAlign(Paint.Align.CENTER);
        countryCodePaint.setAntiAlias(true);
        //下划线画笔
        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.gray_c_color));
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(4);
        linePaint.setAntiAlias(true);
        float mDensity = ViewHelper.newInstance().getDisplayMetrics().density;
        // At density 1.5 or less, the prefix is centred at x=30 and the padding has no extra gap.
        if(mDensity <= 1.5f) {
            countryCodeOffset= 30;
            countryCodePadding = 0;
        }
        if(ResourceUtils.isNotNullStr(countryCode)) {
            // For example, three glyphs each 9.2 px wide count as 10 each, giving 30. Adding
            // offset 50 and padding 20 gives a left padding of 100 px.
            int countryCodeW = getTextWidth(countryCodePaint, countryCode) + countryCodeOffset + countryCodePadding;
            setPadding(countryCodeW, 0, 0, 0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCountryCode(canvas);
        drawBottomLine(canvas);
    }

    private void drawCountryCode(Canvas canvas) {
        if(ResourceUtils.isNotNullStr(countryCode)) {
            // A colour of 0 is treated as unset, which keeps the colour given in initPaints.
            if(countryCodeTextColor != 0) {
                countryCodePaint.setColor(countryCodeTextColor);
            }
            if(countryCodeTextSize == 0) {
                countryCodeTextSize = 16;
            }
            // Only the vertical centre of this rect is used.
            Rect rect = new Rect(0, 0, viewWidth, viewHeight);
            countryCodePaint.setTextSize(countryCodeTextSize);
            Paint.FontMetricsInt fontMetrics = countryCodePaint.getFontMetricsInt();
            // Centres the glyph box vertically; top is negative. With height 100, top -30 and
            // bottom 8, the baseline is 50 + 15 - 4 = 61.
            int baseline = rect.centerY() - fontMetrics.top/2 - fontMetrics.bottom/2;
            // With Align.CENTER, x is the centre of the text rather than its left edge.
            canvas.drawText(countryCode, countryCodeOffset, baseline, countryCodePaint);
        }
    }

    /**
     * Rounds each glyph width up before summing, so the total is never below the unrounded width;
     * null or empty text gives 0.
     */
    public int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int)Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    private void drawBottomLine(Canvas canvas) {
        if(lineColor != 0) {
            linePaint.setColor(lineColor);
        }
        // The line sits on y = viewHeight, so half of the 4 px stroke lies below the view's bottom
        // edge.
        canvas.drawLine(0, viewHeight, viewWidth, viewHeight, linePaint);
    }

    public void setHintTextSize(int hintTextSize) {
        this.hintTextSize = hintTextSize;
    }

    private void applyHintStyle() {
        CharSequence hint = getHint();
        // An empty or missing hint is left untouched; otherwise the whole hint takes the text
        // appearance of the EdtHintPasswordStyle style.
        if (!TextUtils.isEmpty(hint)) {
            SpannableString ss = new SpannableString(hint);
            ss.setSpan(new TextAppearanceSpan(getContext(), R.style.EdtHintPasswordStyle), 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setHint(ss);
        }
    }

}
