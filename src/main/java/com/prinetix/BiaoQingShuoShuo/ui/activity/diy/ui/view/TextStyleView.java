/*
 * Renders a styled text sticker: each text line is drawn into an offscreen ARGB bitmap, first with
 * an outline paint and then with a fill paint that holds either a solid color or a vertical
 * gradient, optionally above a stretched drawable background. onMeasure works out the bitmap size
 * from the text length, line count and measure specs, and onDraw, getTextEntry and the gradient in
 * applyEntity all read that size, so measuring must happen first. applyEntity, setTypeface,
 * setText and setTextWithHistory push paint copies into a linear history that undo and redo walk
 * with an index. getTextEntry turns the current paints back into a TextStyleEntity.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.prinetix.BiaoQingShuoShuo.base.AppConstants;
import com.prinetix.BiaoQingShuoShuo.entity.makeface.TextStyleEntity;
import com.prinetix.BiaoQingShuoShuo.entity.makeface.styleModel;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.scale.GifPlayable;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.scale.ScaleView;
import com.prinetix.BiaoQingShuoShuo.utils.MagicParams;
import com.prinetix.BiaoQingShuoShuo.utils.MipmapUtil;
import com.orhanobut.logger.Logger;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TextStyleView extends View implements GifPlayable {
    /**
     * Applied by init after the colors, so this alpha replaces the alpha byte of fillColor and
     * strokeColor.
     */
    private int fillAlpha = 255;
    private int strokeAlpha = 255;
    /**
     * Snapshots for undo and redo; historyIndex points at the current one and is -1 while the list
     * is empty.
     */
    List<StyleSnapshot> history = new ArrayList<>();
    int historyIndex = -1;
    private int imageResId = 0;
    private String text;
    /**
     * Fully transparent in its alpha byte, but init calls setAlpha(255) after setColor, so the
     * starting fill is opaque white (0xFFFFFFFF).
     */
    private int fillColor = 0x00FFFFFF;
    private int strokeColor = Color.BLACK;
    private int baseTextSize = AppConstants.DesignDimens.textSize;
    Paint fillPaint = new Paint();
    Paint strokePaint = new Paint();
    public String fontName = "";
    /**
     * Default multiplier for the fill and outline stroke widths, used by init and by applyEntity
     * when the entity's size is 0.
     */
    private Double strokeRatio = 0.3;
    /**
     * padding and margin are reassigned on every onMeasure by text length, so these starting
     * values only last until the first measure.
     */
    private int padding = AppConstants.DesignDimens.textPadding;
    private int margin = AutoUtils.getPercentWidthSize(6);

    private Context context;
    /**
     * The final measured view size, which is also the size of the bitmap onDraw creates.
     */
    private int canvasWidth;
    private int canvasHeight;
    /**
     * The bounding box of the text block, including padding, as found by measureLines.
     */
    private int textWidth;
    private int textHeight;


    public TextStyleView(Context context) {
        super(context);
        init(context);
    }

    public TextStyleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextStyleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Carries over the paints, background, font name and text but not the history or measured
     * sizes, so the copy starts with an empty history and must be measured before it draws.
     */
    public TextStyleView copy() {
        TextStyleView view = new TextStyleView(this.context);
        // The copy gets copies of this view's paints, so a paint setter on either view leaves the
        // other unchanged.
        view.fillPaint = new Paint(this.fillPaint);
        view.strokePaint = new Paint(this.strokePaint);
        view.imageResId = this.imageResId;
        view.fontName = this.fontName;
        view.text = this.text;
        return view;
    }

    /**
     * Places the text box at the center of the canvas: for a 300x200 canvas and a 200x100 text
     * box, x and y are both 50.
     */
    public TextStyleEntity getTextEntry() {
        TextStyleEntity newTextEntity = new TextStyleEntity();
        newTextEntity.setTextH(textHeight);
        newTextEntity.setTextW(textWidth);
        newTextEntity.setTextX((canvasWidth - textWidth) / 2);
        newTextEntity.setTextY((canvasHeight - textHeight) / 2);
        newTextEntity.setImageWidth(canvasWidth);
        newTextEntity.setImageHeight(canvasHeight);
        styleModel style = new styleModel();
        // Colors are saved as signed decimal ARGB strings, for example opaque black becomes
        // "-16777216", which setFillColor and setStrokeColor read back through Integer.parseInt.
        style.setTextColor(fillPaint.getColor() + "");
        style.setStrokeColor(strokePaint.getColor() + "");
        // Reverses the applyEntity formula, where outline width = fill width + outlineStrokeWidth
        // × strokeSize, to recover strokeSize.
        style.setStrokeSize((strokePaint.getStrokeWidth() - fillPaint.getStrokeWidth()) / AppConstants.DesignDimens.outlineStrokeWidth);
        style.setTextColorSize(fillPaint.getStrokeWidth() / AppConstants.DesignDimens.fillStrokeWidth);
        // Alpha 0–255 is scaled to 0–1 and then rounded to one decimal: 128 gives 0.502, which is
        // stored as 0.5.
        double fillAlpha = ((double) this.fillPaint.getAlpha()) / 255d;
        double strokeAlpha = ((double) this.strokePaint.getAlpha()) / 255d;
        // Locale.US makes the decimal separator a dot, so Double.valueOf can parse the formatted
        // text in any device locale.
        java.text.DecimalFormat fmt = new DecimalFormat("##0.0", new java.text.DecimalFormatSymbols(java.util.Locale.US));
        fillAlpha = Double.valueOf(fmt.format(fillAlpha));
        strokeAlpha = Double.valueOf(fmt.format(strokeAlpha));
        style.setMiaobianAlpha(strokeAlpha);
        style.setTextAlpha(fillAlpha);
        newTextEntity.setStyleModel(style);
        return newTextEntity;
    }

    public void setCanvasSize(int canvasWidth, int canvasHeight) {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // After each layout, lets a ScaleView parent update the position of its children.
        if (getParent() instanceof ScaleView) {
            ((ScaleView) getParent()).updateChildLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reset first, so empty text leaves zeros here and falls back to defSize below.
        canvasWidth = 0;
        canvasHeight = 0;
        textWidth = 0;
        textHeight = 0;
        if (!TextUtils.isEmpty(text)) {
            // short texts are drawn at double size
            if (text.length() > 4) {
                fillPaint.setTextSize(baseTextSize);
                padding = AppConstants.DesignDimens.textPadding;
                margin = AutoUtils.getPercentWidthSize(6);
            } else {
                fillPaint.setTextSize(baseTextSize * 2);
                padding = AppConstants.DesignDimens.textPadding * 2;
                margin = AutoUtils.getPercentWidthSize(6) * 2;
            }
            // The outline must use the same size as the fill, or it would not line up with the
            // filled glyphs.
            strokePaint.setTextSize(fillPaint.getTextSize());
            String[] lines = text.split("\n");
            measureLines(lines);
            // Margin is added on both sides across but only once down: a 200x100 text box with
            // margin 12 gives a 224x112 canvas.
            canvasWidth = textWidth + margin * 2;
            canvasHeight = textHeight + margin;
        }
        Logger.d("文字:" + textWidth + "*" + textHeight + ";控件：" + canvasWidth + "*" + canvasHeight);

        int defSize = AutoUtils.getPercentWidthSize(100);
        int desiredWidth = 0 == canvasWidth ? defSize : canvasWidth;
        int desiredHeight = 0 == canvasHeight ? defSize : canvasHeight;


        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        int width;
        int height;

        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(desiredWidth, widthSize);
        } else {
            //Be whatever you want
            width = desiredWidth;
        }


        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(desiredHeight, heightSize);
        } else {
            //Be whatever you want
            height = desiredHeight;
        }

        // Records the size the view actually gets, not the one it asked for, so under EXACTLY the
        // bitmap and the centering in getTextEntry follow the parent's size.
        setCanvasSize(width, height);
        setMeasuredDimension(width, height);
    }

    private void measureLines(String[] lines) {
        for (String line : lines) {
            // Width is the widest line plus padding; with center alignment, narrower lines sit in
            // the middle of that width.
            int newWidth = (int) fillPaint.measureText(line) + padding;
            if (newWidth > textWidth) {
                textWidth = newWidth;
            }
        }
        // Keeps the width at least 1 pixel even if every line measures zero and padding is 0.
        if (textWidth < 1) {
            textWidth = 1;
        }
        // Each line gets exactly one text size of height, with no font leading: size 40, 3 lines
        // and padding 10 give 130.
        textHeight = (int) (fillPaint.getTextSize() * lines.length + padding);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * fontName is still empty while the constructor runs, so both paints start with the default
     * typeface unless a font is set and resolved later.
     */
    public void init(Context context) {
        this.context = context;
        fillPaint.setDither(true);
        fillPaint.setAntiAlias(true);
        fillPaint.setTextSize(this.baseTextSize);
        fillPaint.setTypeface(resolveTypeface(Typeface.DEFAULT));
        fillPaint.setColor(fillColor);
        // FILL_AND_STROKE thickens the glyphs by the fill stroke width; the outline paint adds
        // outlineStrokeWidth on top of that, so it always reaches past the fill.
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeWidth((float) (AppConstants.DesignDimens.fillStrokeWidth * strokeRatio));
        fillPaint.setAlpha(fillAlpha);
        fillPaint.setShader(null);
        // Center alignment means onDraw passes the canvas midpoint as x for every line.
        fillPaint.setTextAlign(Paint.Align.CENTER);

        strokePaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setDither(true);
        strokePaint.setAntiAlias(true);
        strokePaint.setTextSize(this.baseTextSize);
        strokePaint.setTypeface(resolveTypeface(Typeface.DEFAULT));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth((float) (fillPaint.getStrokeWidth() + AppConstants.DesignDimens.outlineStrokeWidth * strokeRatio));
        strokePaint.setAlpha(strokeAlpha);

        resetAnimation();
    }

    private int shadowRadius;
    private int animStep;
    /**
     * onDraw draws the text bitmap at (bitmapX, bitmapY) and uses lastHeight when the text is
     * taller than the canvas; all four are set to 0 when there is no background image.
     */
    private int bitmapX, bitmapY, baseline, lastHeight;
    private Bitmap textBitmap;

    public void resetAnimation() {
        this.shadowRadius = 20;
        this.animStep = 5;
    }

    /**
     * Returns the downloaded font for fontName when its file exists and loads; otherwise returns
     * def. Load errors are printed and def is kept.
     */
    public Typeface resolveTypeface(Typeface def) {
        Typeface typeface = def;
        if (!TextUtils.isEmpty(fontName)) {
            //使用字体
            File fontFile = MagicParams.getFontDownloadFile(context, fontName);  //字体文件
            if (null != fontFile && fontFile.exists()) {
                try {
                    Typeface tmp = Typeface.createFromFile(fontFile);   //根据路径获取 字体
                    if (null != tmp) typeface = tmp;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return typeface;
    }

    /**
     * Returns 0 until onDraw has made a bitmap; getContentX measures the text instead in that
     * case.
     */
    public int getViewWidth() {
        return textBitmap != null ? textBitmap.getWidth() : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until text is set and onMeasure has given a non-zero size.
        if (TextUtils.isEmpty(text) || canvasWidth == 0 || canvasHeight == 0)
            return;
        // A new bitmap is created on every draw. getViewWidth reads its size.
        textBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(textBitmap);
        mCanvas.drawARGB(0, 0, 0, 0);
        mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        int x = canvasWidth / 2;
        String[] lines = text.split("\n");

        int textFontHeight = 0;
        // Only with a background image is the text block centered down the canvas: canvas 200 and
        // text 120 give an offset of 40. Otherwise the first baseline is one text size from the
        // top.
        if (imageResId != 0) {
            textFontHeight = (canvasHeight - textHeight) / 2;
        }
        // Covers text taller than the canvas: canvas 100 and text 160 give -30, which is replaced
        // by (100 − lastHeight) / 2, or 50 when lastHeight is 0.
        if (textFontHeight < 0 && canvasHeight > lastHeight) {
            textFontHeight = (canvasHeight - lastHeight) / 2;
        }

        // outline first, then the fill on top of it
        for (int i = 1; i <= lines.length; i++) {
            // Baselines fall at i × textSize plus the offset, for example 40 and 80 for two lines
            // at size 40 with no offset.
            mCanvas.drawText(lines[i - 1], x, i * (fillPaint.getTextSize()) + textFontHeight, strokePaint);
            mCanvas.drawText(lines[i - 1], x, i * (fillPaint.getTextSize()) + textFontHeight, fillPaint);
        }

        if (imageResId != 0) {
            // Decoded again on every draw and stretched over the whole canvas; it is drawn with
            // fillPaint, so the fill alpha also fades the background.
            Bitmap bgDraw = BitmapFactory.decodeResource(getResources(), imageResId);
            canvas.drawBitmap(bgDraw, null, new Rect(0, 0, canvasWidth, canvasHeight), fillPaint);
        } else {
            bitmapX = 0;
            bitmapY = 0;
            baseline = 0;
            lastHeight = 0;
        }
        // Drawn last, so the text bitmap sits above the background image.
        canvas.drawBitmap(textBitmap, bitmapX, bitmapY, null);

    }

    public int getTextSize() {
        return (int) fillPaint.getTextSize();
    }

    public String getText() {
        return this.text;
    }

    public boolean setTypeface(Typeface tf) {
        // An equal typeface on the fill paint means nothing changed, so no history entry is added
        // and false is returned.
        if (tf.equals(fillPaint.getTypeface()))
            return false;
        // When fontName resolves to a font file, that file's typeface wins and tf is used only as
        // the fallback.
        fillPaint.setTypeface(resolveTypeface(tf));
        strokePaint.setTypeface(resolveTypeface(tf));
        pushHistory(new StyleSnapshot(getText(), fillPaint, strokePaint, imageResId, fontName));
        invalidate();
        return true;
    }

    /**
     * A size of 0 falls back to strokeRatio: textSize 0.5 gives a fill width of fillStrokeWidth ×
     * 0.5, and strokeSize 0 gives an outline of fill + outlineStrokeWidth × 0.3. The outline width
     * is computed from the new fill width, so the fill must be set first.
     */
    public boolean applyEntity(TextStyleEntity textStyleEntity) {
        styleModel style = textStyleEntity.getStyleModel();
        String startColor = style.getStartColor();
        String endColor = style.getEndColor();
        String strokeColor = style.getStrokeColor();
        String textColor = style.getTextColor();

        Double strokeSize = style.getStrokeSize();
        Double textSize = style.getTextSize();

        if (textSize == 0) {
            fillPaint.setStrokeWidth((float) (AppConstants.DesignDimens.fillStrokeWidth * strokeRatio));
        } else {
            fillPaint.setStrokeWidth((float) (AppConstants.DesignDimens.fillStrokeWidth * textSize));
        }

        if (strokeSize == 0) {
            strokePaint.setStrokeWidth((float) (fillPaint.getStrokeWidth() + AppConstants.DesignDimens.outlineStrokeWidth * strokeRatio));
        } else {
            strokePaint.setStrokeWidth((float) (fillPaint.getStrokeWidth() + AppConstants.DesignDimens.outlineStrokeWidth * strokeSize));
        }

        // The font name must be stored before resolveTypeface runs, because that method reads this
        // field.
        this.fontName = textStyleEntity.getFontName();
        fillPaint.setTypeface(resolveTypeface(Typeface.DEFAULT));
        strokePaint.setTypeface(resolveTypeface(Typeface.DEFAULT));

        int strokeColorVal = -1;
        // Gradient colors come without '#', for example "FF0000" becomes "#FF0000"; a plain text
        // color may come with or without it.
        if (TextUtils.isEmpty(textColor)) {
            startColor = "#" + startColor;
            endColor = "#" + endColor;
        }
        if (!TextUtils.isEmpty(textColor)) {
            int color;
            if (TextUtils.isEmpty(textColor)) {
                color = fillPaint.getColor();
            } else if (textColor.startsWith("#")) {
                color = Color.parseColor(textColor);
            } else {
                textColor = "#" + textColor;
                color = Color.parseColor(textColor);
            }
            fillPaint.setColor(color);

            fillPaint.setShader(null);
        } else {
            // no plain text color: fill with a vertical gradient
            int startColorVal = Color.parseColor(startColor);
            int endColorVal = Color.parseColor(endColor);
            // The gradient runs top to bottom down the middle of the measured canvas, the size of
            // the text bitmap that onDraw makes, so no drawn bitmap is needed yet.
            LinearGradient lg = new LinearGradient(canvasWidth / 2, 0, canvasWidth / 2, canvasHeight, startColorVal, endColorVal, Shader.TileMode.CLAMP);
            fillPaint.setShader(lg);
        }

        // An empty stroke color leaves the current outline color in place.
        if (!TextUtils.isEmpty(strokeColor)) {
            if (TextUtils.isEmpty(strokeColor)) {
                strokeColorVal = -1;
            } else if (strokeColor.startsWith("#")) {
                strokeColorVal = Color.parseColor(strokeColor);
            } else {
                strokeColorVal = Color.parseColor("#" + strokeColor);
            }
            strokePaint.setColor(strokeColorVal);
        }

        // onDraw treats a resource id of 0 as having no background image.
        this.imageResId = MipmapUtil.getResource(textStyleEntity.getImageName());

        // The snapshot is taken after every change above, so one undo reverts the whole entity.
        pushHistory(new StyleSnapshot(getText(), fillPaint, strokePaint, imageResId, fontName));
        invalidate();
        return true;
    }

    /**
     * Records history but does not redraw; setTextWithHistory does the same and also calls
     * invalidate.
     */
    public void setText(String text) {
        this.text = text;
        pushHistory(new StyleSnapshot(getText(), fillPaint, strokePaint, imageResId, fontName));
    }

    /**
     * Accepts "#RRGGBB", a signed decimal ARGB string as written by getTextEntry, or hex without
     * '#'. All-digit hex such as "123456" is read as decimal. Empty input gives -1, which is
     * opaque white. setColor also replaces the alpha set by setStrokeAlpha, and nothing here is
     * recorded in history.
     */
    public boolean setStrokeColor(String color) {
        int colorVal = -1;
        if (!TextUtils.isEmpty(color)) {
            if (color.startsWith("#")) {
                colorVal = Color.parseColor(color);
            } else {
                try {
                    colorVal = Integer.parseInt(color);
                } catch (Exception e) {
                    colorVal = Color.parseColor("#" + color);
                }
            }
        }
        if (this.strokePaint.getColor() != colorVal) {
            this.strokePaint.setColor(colorVal);
            invalidate();
        }
        return false;
    }

    public void setTextWithHistory(String text) {
        this.text = text;
        pushHistory(new StyleSnapshot(getText(), fillPaint, strokePaint, imageResId, fontName));
        invalidate();
    }

    /**
     * size is a percentage: fill = fillStrokeWidth × size/100, and outline = size/100 × new fill +
     * old fill. With fillStrokeWidth 4, an old fill of 1.2 and size 100, the fill becomes 4 and
     * the outline 5.2. Nothing changes if the fill width is already equal.
     */
    public boolean setStrokeWidth(float size) {
        float current = this.fillPaint.getStrokeWidth();
        float fillWidth = (float) (AppConstants.DesignDimens.fillStrokeWidth * (size / 100.0));
        float outlineWidth = (float) (size / 100.0 * fillWidth + current);
        if (current != fillWidth) {
            this.fillPaint.setStrokeWidth(fillWidth);
            this.strokePaint.setStrokeWidth(outlineWidth);
            invalidate();
        }
        return false;
    }

    /**
     * With size 50, outlineStrokeWidth 6 and a fill of 2, strokeSize is 5 and the new outline
     * width is 0.5 × 5 + 2 = 4.5. The fill paint is not touched, and history is not recorded.
     */
    public boolean setOutlineWidth(float size) {
        float current = this.strokePaint.getStrokeWidth();
        float fillWidth = this.fillPaint.getStrokeWidth();
        float strokeSize = (float) (AppConstants.DesignDimens.outlineStrokeWidth * (size / 100.0) + fillWidth);
        float newWidth = (float) (size / 100.0 * strokeSize + fillWidth);
        if (current != newWidth) {
            this.strokePaint.setStrokeWidth(newWidth);
            invalidate();
        }
        return false;
    }

    /**
     * Alpha runs 0–255 and is not recorded in history; a later color setter on the same paint
     * replaces it.
     */
    public boolean setStrokeAlpha(int value) {
        if (this.strokePaint.getAlpha() != value) {
            this.strokePaint.setAlpha(value);
            invalidate();
        }
        return false;
    }

    public boolean setFillAlpha(int value) {
        if (this.fillPaint.getAlpha() != value) {
            this.fillPaint.setAlpha(value);
            invalidate();
        }

        return false;
    }

    /**
     * Parses the same formats as setStrokeColor, but empty input leaves the fill color unchanged;
     * a solid color does not remove a gradient shader.
     */
    public boolean setFillColor(String color) {
        int old = this.fillPaint.getColor();
        Logger.d("color = " + old);
        int colorVal = 0;

        if (!TextUtils.isEmpty(color)) {
            if (color.startsWith("#")) {
                colorVal = Color.parseColor(color);
            } else {
                try {
                    colorVal = Integer.parseInt(color);
                } catch (Exception e) {
                    colorVal = Color.parseColor("#" + color);
                }
            }
            Logger.d("colorNew = " + colorVal);
            if (old != colorVal) {
                this.fillPaint.setColor(colorVal);
                invalidate();
            }
        }
        return false;
    }

    @Override
    public int getContentX(int parentWidth) {
        // Centers the content in the parent: before any bitmap exists, the measured text is used
        // (parent 720, text 200 gives 260). If measuring throws, a width of 124 is used instead.
        int width = getViewWidth();
        if (width <= 0) {
            try {
                int halfParent = parentWidth / 2;
                int halfText = (int) this.fillPaint.measureText(getText().toString()) / 2;
                return halfParent - halfText;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (width == 0) {
            width = 124;
        }
        return parentWidth / 2 - width / 2;
    }

    @Override
    public int getContentY(int parentWidth) {
        // Computed from the parent width alone: 720 gives 336.
        return parentWidth / 2 - 24;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public void release() {

    }

    @Override
    public boolean isStyleText() {
        // Marks this view as styled text, unlike TextViewEx, which returns false.
        return true;
    }

    /**
     * Holds copies of the paints made with Paint.set, so later setter calls on the view do not
     * change a saved entry.
     */
    class StyleSnapshot {
        public String text;
        public Paint fillPaint;
        public Paint strokePaint;
        public int imageResId;
        public String fontName;

        StyleSnapshot(String text, Paint fillPaint, Paint strokePaint, int imageResId, String fontName) {
            this.text = text;
            this.fontName = fontName;
            this.fillPaint = new Paint();
            this.fillPaint.set(fillPaint);
            this.strokePaint = new Paint();
            this.strokePaint.set(strokePaint);
            this.imageResId = imageResId;
        }
    }

    // drops any redo entries after the current position before adding
    private void pushHistory(StyleSnapshot item) {
        // Removes from the end backward so indices do not shift: size 5 at index 2 removes 4 and
        // 3, then adds, leaving size 4 at index 3.
        if (historyIndex < history.size() - 1) {
            for (int i = history.size() - 1; i > historyIndex; i--) {
                history.remove(i);
            }
        }
        history.add(item);
        historyIndex = history.size() - 1;
    }

    public void undo() {
        // Clamped at 0, so undo at the oldest entry reapplies that entry.
        historyIndex -= 1;
        if (historyIndex < 0) {
            historyIndex = 0;
        }
        StyleSnapshot snapshot = history.get(historyIndex);
        restoreSnapshot(snapshot, true);
    }

    public void redo() {
        // Clamped at the last index, so redo at the newest entry reapplies it.
        historyIndex += 1;
        if (historyIndex > history.size() - 1) {
            historyIndex = history.size() - 1;
        }
        restoreSnapshot(history.get(historyIndex), true);
    }

    /**
     * Compares texts before assigning the new one. Equal text only needs a redraw, but a different
     * text changes the measured size and so requests layout. The layout pass runs later, after the
     * text below has been set.
     */
    private void restoreSnapshot(StyleSnapshot snapshot, boolean comparisonMode) {
        // The view draws with copies of the snapshot's paints, so later setter calls leave this
        // history entry unchanged.
        this.fillPaint = new Paint(snapshot.fillPaint);
        this.strokePaint = new Paint(snapshot.strokePaint);
        this.imageResId = snapshot.imageResId;
        this.fontName = snapshot.fontName;
        if (comparisonMode) {
            if (this.text.equals(snapshot.text)) {
                invalidate();
            } else {
                this.requestLayout();
            }
        }
        this.text = snapshot.text;
    }
}
