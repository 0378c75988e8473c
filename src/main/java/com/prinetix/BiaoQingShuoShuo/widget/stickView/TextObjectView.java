/*
 * Draws user-entered, possibly multi-line text as a view. onMeasure sizes the view from the text.
 * onDraw rebuilds the paints and renders each line into a new off-screen bitmap, with an outline
 * pass under a fill pass, and then draws any resource background and that bitmap onto the canvas.
 * setTextStyle copies colours, thickness ratios, font name, background and a design-space text box
 * into fields, and initPaints reads them at the start of every draw. onMeasure writes the bitmap
 * size and measured text extents that onDraw and buildLayerBean use; each draw records its width,
 * text size and longest line for the private layout helpers. buildLayerBean exports the geometry,
 * taken from a ScaleView parent when present, and the style; onLayout passes the laid-out size to
 * that parent.
 */
package com.prinetix.BiaoQingShuoShuo.widget.stickView;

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
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.prinetix.BiaoQingShuoShuo.base.AppConstants;
import com.prinetix.BiaoQingShuoShuo.entity.TextFontUrlEntity;
import com.prinetix.BiaoQingShuoShuo.entity.makeface.TextStyleEntity;
import com.prinetix.BiaoQingShuoShuo.entity.makeface.styleModel;
import com.prinetix.BiaoQingShuoShuo.entity.publish.LayerEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.diy.ui.view.scale.ScaleView;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.MagicParams;
import com.prinetix.BiaoQingShuoShuo.utils.MipmapUtil;
import com.prinetix.BiaoQingShuoShuo.utils.ToastUtil;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The public setters only store values and none of them invalidates or requests layout, so changes
 * appear only after the view is measured and drawn again.
 */
public class TextObjectView extends View {

    private Context context;
    /**
     * Set only through setCenter; buildLayerBean reports these as the layer centre when the parent
     * is not a ScaleView.
     */
    private float centerX, centerY;// 设置原来中心x，y
    private TextStyleEntity textStyle;  // 文字样式
    private Bitmap textBitmap;

    /**
     * Bitmap size in pixels; onMeasure overwrites both with the final size after applying the
     * measure specs, and onDraw allocates the text bitmap at this size and draws nothing while
     * either is zero.
     */
    private int measureWidth = 0;  // 整个转换成bitmap的长度
    private int measureHeight = 0;  //  整个转换成bitmap的高度

    private GestureCallback gestureCallback;
    private GestureDetector gestureDetector;
    private float shiftX = 0, shiftY = 0;/*绘画中点的位置*/
    private float rotationAngle;
    private float spareFloatF;
    private float defaultStrokeWidth = 5f;  // 默认边粗
    private float paintWidth = AppConstants.DesignDimens.baseStrokeWidth * 0;
    private int flingMinDistance;
    private int flingMinVelocity;
    private String text;    // 文字内容
    // 文字和背景的位置参数
    private int designTextW = 0; // 设计背景下，文字的宽度
    private int designTextH = 0; // 设计背景下，文字的高度
    private int designTextX = 0;// 设计背景下，文字的x起点
    private int designTextY = 0;// 设计背景下，文字的y起点
    private int backgroundRes = 0; // 背景图资源id
    /**
     * Set to 1 after a draw that painted a background resource and to 0 after one without; the
     * private layout helpers branch on it.
     */
    private int backgroundFlag = 0;// 上次绘制时是否有背景
    /**
     * Width and text size of the most recent successful draw, read back by the private layout
     * helpers as the starting size for the next layout.
     */
    private int baseWidth = 0;
    private int baseTextSize = 0;
    /**
     * Current font size in pixels, rewritten by onMeasure and the layout helpers; it is also the
     * line pitch, since each line's baseline sits textSize below the previous one.
     */
    private int textSize = AppConstants.DesignDimens.defaultTextSize;   //  文字的大小，根据文字数量的改变而改变
    private int textMeasuredWidth;  // 文字组成的长度
    private int textMeasuredHeight; //  文字组成的高度
    private int defaultTextSize = AppConstants.DesignDimens.defaultTextSize;  // 默认的文字大小
    private int textPadding = AppConstants.DesignDimens.textPadding; // 默认的文字扩充的范围
    /**
     * Inner margin: onMeasure adds it twice to the width and once to the height, and doubles it
     * for short text.
     */
    private int padding = AutoUtils.getPercentWidthSize(6); // 默认内部扩充，控件高度比文字高度大的变量信息

    /**
     * Thickness ratios applied by setNullInput(true): 0.2 for the fill and 0.4 for the outline.
     */
    private Double nullInputTextPercent = 0.2;
    private Double nullInputStrokePercent = 0.4;
    private Double paintSize = 0.0; // 文字本身粗细度的百分比
    private Double strokeSize = 0.0;    // 描边粗细度的百分比
    /**
     * Starts at baseStrokeWidth because strokeSize is 0.0 at construction; the percent setters
     * recompute it, while initPaints derives the outline paint width from the ratios themselves.
     */
    private float strokeWidth = (float) (AppConstants.DesignDimens.maxStrokeWidth * strokeSize + AppConstants.DesignDimens.baseStrokeWidth);
    private int strokeAlpha = 255;  // 初始化描边的透明度
    private int textAlpha = 255;    // 初始化文字的透明度
    private int textType;
    private String fontName = ""; // 文字字体名称
    private Typeface typeface = Typeface.DEFAULT;
    private boolean bold = false;
    private boolean italic = false;
    private boolean nullInput = false;
    /**
     * Vertical gradient used on the fill paint instead of the solid colour while non-null;
     * setTextStyle clears it whenever the style gives a solid colour.
     */
    private LinearGradient grShader;    //  渐变颜色
    /**
     * 纯色文字颜色
     */
    private String textcolor = "ffffff";
    /**
     * Design text box scaled to the current bitmap width; onDraw uses the height to recentre text
     * taller than the view, and zeroes both after a draw without background.
     */
    private int scaledTextWidth, scaledTextHeight;
    /**
     * 描边颜色
     */
    private String strokeColor = "000000";
    /**
     * 最长一行的字数
     */
    private int maxLineLength = 0;
    private String tag;
    private LayerEntity.ItemArrayBean layerBean;
    /**
     * Design background size in its own units; with the designText fields it gives the ratios the
     * scaled layout helpers apply to baseWidth.
     */
    private int designBackgroundWidth = 0;
    private int designBackgroundHeight = 0;
    /**
     * Offset at which onDraw places the text bitmap on the canvas; reset to the origin after a
     * draw without background and by layoutFixedLines.
     */
    private int drawBackgroundX = 0;
    private int drawBackgrouY = 0;
    private int spareInt;
    private int layoutOffsetY;

    /**
     * Each constructor only stores the context; the paints are configured later by initPaints,
     * which onDraw calls at the start of every draw.
     */
    public TextObjectView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public String getFontName() {
        return fontName;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }


    public TextObjectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    public TextObjectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }



    /**
     * Builds the layer record for index i. Geometry comes from the ScaleView parent's transform
     * when there is one, otherwise from this view's own centre, rotation and scale. Sizes come
     * from the last measure, so the view should have been measured first.
     */
    public LayerEntity.ItemArrayBean buildLayerBean(int i) {
        LayerEntity.ItemArrayBean itemArrayBean = new LayerEntity.ItemArrayBean();
        itemArrayBean.setContentViewType(2);
        ViewParent parent = this.getParent();
        if (parent instanceof ScaleView) {
            ScaleView scaleView = (ScaleView) parent;
            itemArrayBean.setCenterX(scaleView.transformInfo.center[0]);   //  文字布局中的点
            itemArrayBean.setCenterY(scaleView.transformInfo.center[1]);
            float rotate = scaleView.transformInfo.rotation;
            // Negative degrees get 360 added before conversion to radians, e.g. -90 becomes 270
            // and then about 4.712.
            rotate = rotate < 0 ? 360 + rotate : rotate;
            float angle = (float) (rotate * Math.PI / 180);// 转换为弧度
            Logger.d("rotation：" + angle);
            itemArrayBean.setAngle(angle);
            // Scale is stored without sign; the horizontal flip is recorded separately below, from
            // the sign of this view's own scaleX in both branches.
            itemArrayBean.setXScale(Math.abs(scaleView.transformInfo.scale[0]));    //  横向放大倍数
            itemArrayBean.setYScale(Math.abs(scaleView.transformInfo.scale[1]));
        } else {

            itemArrayBean.setCenterX(this.getCenterX());   //  文字布局中的点
            itemArrayBean.setCenterY(this.getCenterY());
            float rotate = this.getRotation();
            rotate = rotate < 0 ? 360 + rotate : rotate;
            float angle = (float) (rotate * Math.PI / 180);// 转换为弧度
            Logger.d("rotation：" + angle);
            itemArrayBean.setAngle(angle);
            itemArrayBean.setXScale(Math.abs(this.getScaleX()));    //  横向放大倍数
            itemArrayBean.setYScale(Math.abs(this.getScaleY()));
        }

        itemArrayBean.setIndex(i);   //  图层序号
        itemArrayBean.setText(getText());   //  文字
        itemArrayBean.setTextFontSize(this.getTextSize());   //  文字大小

        // A negative scaleX on this view counts as a horizontal flip and sets position type 1
        // instead of 3.
        if (this.getScaleX() < 0) { // 水平翻转
            itemArrayBean.setHMoveBtnPositionType(1);
            itemArrayBean.setTurnOverH(true);
        } else {
            itemArrayBean.setHMoveBtnPositionType(3);
            itemArrayBean.setTurnOverH(false);
        }
        // This font name is provisional: the block further down overwrites it with fontName, or
        // with an empty string when there is no style.
        if (textStyle == null) {// 字体是系统默认的话，
            itemArrayBean.setTextFontName("");
        } else {
            itemArrayBean.setTextFontName(getTextStyle().getTextFontPath());
        }
        itemArrayBean.setTextFontSize(textSize);

        // 图层中的文字样式：固定框大小、内部文字实际的大小和位置、文字的颜色和描边

        TextStyleEntity textStyleEntity = new TextStyleEntity();
        textStyleEntity.setTextH(textMeasuredHeight);  //  textheight
        textStyleEntity.setTextW(textMeasuredWidth); //  textWidth
        // Offsets centre the measured text in the bitmap, e.g. a 300-wide bitmap and 240-wide text
        // give textX 30; integer division drops a half pixel on odd differences.
        int textX = (measureWidth - textMeasuredWidth) / 2;
        textStyleEntity.setTextX(textX);    //  textx
        int textY = (measureHeight - textMeasuredHeight) / 2;
        textStyleEntity.setTextY(textY);    //  texty
        textStyleEntity.setImageWidth(measureWidth);  //  整个编辑区域的宽度：
        textStyleEntity.setImageHeight(measureHeight); // 整个编辑区的高度

        itemArrayBean.setSizeWidth(measureWidth); //  整个Bitmap的宽度
        itemArrayBean.setSizeHeight(measureHeight); //  整个Bitmap的高度

        styleModel styleName = new styleModel();
        styleName.setTextColor(textcolor);//纯色的设置
        styleName.setStrokeColor(strokeColor);// 设置文字边的颜色
        styleName.setStrokeSize(strokeSize);// 设置文字边的大小
        styleName.setTextColorSize(paintSize);// 设置文字的粗细
        // Alphas go from 0..255 to 0..1 and are rounded to one decimal, e.g. 128 gives 0.50196 and
        // then 0.5. Locale.US fixes the decimal separator to a dot, so Double.valueOf can parse
        // the formatted string back.
        double textAlpha1 = textAlpha / 255.0;
        double strokeAlpha1 = strokeAlpha / 255.0;
        DecimalFormat decimalFormat = new DecimalFormat("##0.0", new DecimalFormatSymbols(Locale.US));
        double format1 = Double.valueOf(decimalFormat.format(textAlpha1));
        double format2 = Double.valueOf(decimalFormat.format(strokeAlpha1));
        styleName.setMiaobianAlpha(format2);// 设置描边透明度
        styleName.setTextAlpha(format1);// 文字是透明度


        textStyleEntity.setStyleModel(styleName); // textStyle

        if (getTextStyle() != null && !TextUtils.isEmpty(getTextStyle().getImageName())) {
            textStyleEntity.setImageName(getTextStyle().getImageName());   //  图片名称
        }
        itemArrayBean.setTextStyleModel(textStyleEntity);   //  textStyle

        // 字体样式

        if (getTextStyle() == null) {// 字体是系统默认的话，
            itemArrayBean.setTextFontName("");

        } else {
            itemArrayBean.setTextFontName(fontName);
            if (!TextUtils.isEmpty(fontName)) {
                List<TextFontUrlEntity> allFontUrl = CommonPrefUtils.getAllFontUrl();
                if (allFontUrl != null && allFontUrl.size() != 0) {

                    // The first stored font entry whose name matches fontName supplies the path; a
                    // match returns at once, so the Gson log below runs only when no path was
                    // found.
                    for (TextFontUrlEntity textFontUrlEntity : allFontUrl) {
                        if (textFontUrlEntity.getTextfontname().equals(fontName)) {
                            itemArrayBean.setTextFontPath(textFontUrlEntity.getTextfontPath());
                            return itemArrayBean;
                        }
                    }
                }
            }
        }

        Logger.d("图层信息itemArrayBean:" + new Gson().toJson(itemArrayBean));
        return itemArrayBean;
    }

    /**
     * 设置中心点
     */
    public void setCenter(float centerX, float centerY) {
        // Stores the centre as given; nothing here moves the view or triggers a redraw.
        this.centerX = centerX;
        this.centerY = centerY;
    }

    /**
     * 设置控件的宽高
     *
     * @param measureWidth  设置控件的宽
     * @param measureHeight 设置控件的高
     */
    public void setMeasureSize(int measureWidth, int measureHeight) {
        this.measureWidth = measureWidth;
        this.measureHeight = measureHeight;
    }

    /**
     * 得到当前Bitmap的宽度
     *
     * @return int类型
     */
    public int getMeasureWidth() {
        return measureWidth;
    }

    /**
     * 得到当前Bitmap的高度
     *
     * @return int类型
     */
    public int getMeasureHeight() {
        return measureHeight;
    }

    /**
     * 设置位移
     *
     * @param shiftX 设置x方向
     * @param shiftY 设置y方向
     */
    public void setShift(float shiftX, float shiftY) {
        this.shiftX = shiftX;
        this.shiftY = shiftY;
    }

    /**
     * 得到实际的X
     */
    public float getCenterX() {
        return centerX;
    }

    /**
     * 得到实际Y
     */
    public float getCenterY() {
        return centerY;
    }


    /**
     * 得到整体样式
     *
     * @return textStyle
     */
    public TextStyleEntity getTextStyle() {
        return textStyle;
    }

    /**
     * 设置整体样式  比例设置
     *
     * @param textStyle 设置文字样式
     */
    public void setTextStyle(TextStyleEntity textStyle) {
        // textStyle, its style model, both thickness ratios and the six Integer dimensions must be
        // non-null, because they are dereferenced or unboxed without checks.
        this.textStyle = textStyle;
        styleModel style = textStyle.getStyleModel();
        String startColor = style.getStartColor();//高亮颜色
        String endColor = style.getEndColor();//暗部颜色
        String strokeColor = style.getStrokeColor();//边框颜色
        String textColor = style.getTextColor();//字体颜色选择
        Double strokeSize = style.getStrokeSize();//描边粗细的比例
        Double textSize = style.getTextSize();  //  获得文字粗细的比例
        this.strokeSize = strokeSize.doubleValue();
        paintSize = textSize.doubleValue();
        fontName = textStyle.getFontName();//字体名称
        //设置颜色，如果是纯色的话直接进行颜色转换，如果是渐变色需要进行设置渐变路径和颜色
        if (!TextUtils.isEmpty(textColor)) {//如果是存在纯颜色的话。直接设置颜色
            this.textcolor = textColor;//设置纯色的十六进制色值
            grShader = null;//将渐变色置空
        } else {// 如果不存在纯色的话，就设置了渐变色
            this.textcolor = "";// 设置纯色为空
            setGradient(Color.parseColor("#" + startColor), Color.parseColor("#" + endColor));

        }
        //描边色值
        if (!TextUtils.isEmpty(strokeColor)) {// 描边如果存在
            setStrokecolor(strokeColor);// 设置描边的颜色设置
        } else {
            setStrokecolor("");// 这里如果描边不存在  指定了一个空
        }
        //  设置整体的背景图片，将图片名称转换为资源id
        setBackgroudRes(MipmapUtil.getResource(textStyle.getImageName()));

        // A null among these throws on unboxing when passed to the int setters; a zero design
        // value makes layoutLines use text-based sizing.
        Integer repImageWidth = textStyle.getImageWidth();// 替换图的宽
        Integer repImaheHeight = textStyle.getImageHeight();// 替换图的高
        Integer textW = textStyle.getTextW();// 设置文字的宽
        Integer textH = textStyle.getTextH();// 设置文字的高
        Integer textX = textStyle.getTextX();// 设置文字的x坐标
        Integer textY = textStyle.getTextY();// 设置文字的y坐标
        setDesignBackground(repImageWidth, repImaheHeight);
        setDesigntextW(textW);  // 默认文字宽度
        setDesigntextH(textH);  // 默认文字高度
        setDesigntextX(textX);  // 默认文字x起点左上角
        setDesigntextY(textY);  // 默认文字y起点左上角
    }

    /**
     * 得到实际的位图
     *
     * @return Bitmap对象
     */
    public Bitmap getTextBitmap() {
        return textBitmap;
    }

    /**
     * 设置实际位图
     *
     * @param textBitmap 设置Bitmap
     */
    public void setTextBitmap(Bitmap textBitmap) {
        this.textBitmap = textBitmap;
    }

    /**
     * 得到设计图中的文字高度
     *
     * @return int类型
     */
    public int getDesigntextH() {
        return designTextH;
    }

    /**
     * 设置设计图中的默认文字高度
     *
     * @param designTextH 设计图中的默认文字高度
     */
    public void setDesigntextH(int designTextH) {
        this.designTextH = designTextH;
    }

    /**
     * 得到设计图中文字的X值
     *
     * @return int类型的X值
     */
    public int getDesigntextX() {
        return designTextX;
    }

    /**
     * 设置设计图中文字的X
     *
     * @param designTextX int类型的X值
     */
    public void setDesigntextX(int designTextX) {
        this.designTextX = designTextX;
    }

    /**
     * 得到设计图中文字的Y
     *
     * @return int类型的Y值
     */
    public int getDesigntextY() {
        return designTextY;
    }

    /**
     * 设置设计图中文字的Y
     *
     * @param designTextY int类型的Y值
     */
    public void setDesigntextY(int designTextY) {
        this.designTextY = designTextY;
    }

    /**
     * 得到设计图中文字的W
     *
     * @return int类型的W值
     */
    public int getDesigntextW() {
        return designTextW;
    }

    /**
     * 设置设计图中文字的W
     *
     * @param designTextW int类型的W值
     */
    public void setDesigntextW(int designTextW) {
        this.designTextW = designTextW;
    }
    public int getDesignBackgrouWidth() {
        return designBackgroundWidth;
    }

    public void setDesignBackgrouWidth(int backgrouWidth) {
        this.designBackgroundWidth = backgrouWidth;
    }

    public int getDesignBackgrouHeight() {
        return designBackgroundHeight;
    }

    public void setDesignBackgrouHeight(int backgrouHeight) {
        this.designBackgroundHeight = backgrouHeight;
    }

    public void setDesignBackground(int designBackgrouWidth, int designBackgrouHeight) {
        this.designBackgroundHeight = designBackgrouHeight;
        this.designBackgroundWidth = designBackgrouWidth;
    }

    public int getBackgroudRes() {
        return backgroundRes;
    }

    /**
     * 设置背景资源图
     *
     * @param backgroudRes 设置背景资源图
     */
    public void setBackgroudRes(int backgroudRes) {
        this.backgroundRes = backgroudRes;
    }

    /**
     * 测量模式
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Starts from zero because measureLines only ever raises textMeasuredWidth, so the text is
        // measured afresh here.
        measureWidth = 0;
        measureHeight = 0;
        textMeasuredWidth = 0;
        textMeasuredHeight = 0;
        if (!TextUtils.isEmpty(text)) {
            /**
             * 如果输入字符大于四个，那么直接将文字设置为默认字号
             */
            if (text.length() > 4) {// 当输入字数超过4的时候，直接恒定为默认的字号
                // text.length() counts every character including line breaks, so "ab\ncd" counts
                // as five and gets the default size.
                textSize = defaultTextSize;
                textPaint.setTextSize(textSize);
                textPadding = AppConstants.DesignDimens.textPadding;
                padding = AutoUtils.getPercentWidthSize(6);
            } else if (nullInput) {// 当输入字数不超过四个的时候，含有空值输入的时候默认值
                textSize = defaultTextSize;
                textPaint.setTextSize(textSize);
                textPadding = AppConstants.DesignDimens.textPadding;
                padding = AutoUtils.getPercentWidthSize(6);
            } else {// 当字数不超过4的时候，并且没有空值输入的时候，字体乘以2
                // Up to four characters without null input get double text size, text padding and
                // padding; with a default size of 40 the text draws at 80.
                textSize = defaultTextSize * 2;
                textPaint.setTextSize(textSize);
                textPadding = AppConstants.DesignDimens.textPadding * 2;
                padding = AutoUtils.getPercentWidthSize(6) * 2;
            }
            String[] textList = text.split("\n");

            measureLines(textList);
            // Example: a widest line of 200 and a text height of 130 with padding 12 give a 224 by
            // 142 bitmap.
            measureWidth = textMeasuredWidth + padding * 2;
            measureHeight = textMeasuredHeight + padding;

        }

        Logger.d("文字:" + textMeasuredWidth + "*" + textMeasuredHeight + ";控件：" + measureWidth + "*" + measureHeight);

        /**
         * 没有文字尺寸的时候使用默认的高宽
         */
        int defaultHeight = AutoUtils.getPercentWidthSize(100);
        // Empty text leaves both sizes zero, so the view falls back to a square whose side is
        // AutoUtils.getPercentWidthSize(100).
        int defaultWidth = defaultHeight;

        int width = measureWidth == 0 ? defaultWidth : measureWidth;
        int height = measureHeight == 0 ? defaultHeight : measureHeight;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY takes the parent's size outright, AT_MOST clamps the wanted size to the limit,
        // and UNSPECIFIED keeps the wanted size.
        if (widthMode == MeasureSpec.EXACTLY) {//match_parent , accurate

            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) { // 按照最小的方式来

            width = Math.min(width, widthSize);

        }
        if (heightMode == MeasureSpec.EXACTLY) {//match_parent , accurate
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {//wrap_content  //  按照自身最小的方式来设置高度

            height = Math.min(height, heightSize);

        }

        // The final size is written back into measureWidth/Height, so onDraw's bitmap matches the
        // measured view even when a spec changed it; textMeasuredWidth/Height keep the unclamped
        // text extents.
        setMeasureSize(width, height);
        setMeasuredDimension(width, height);

    }

    /**
     * Chooses between text-based sizing and scaling to the design background. Scaling needs a
     * background resource and non-zero design sizes and offsets, so a text box starting exactly at
     * x 0 or y 0 also takes the text-based path. The last draw's backgroundFlag then picks the
     * helper.
     */
    private void layoutLines(String[] textList) {
        /**
         * 背景参数不完整的时候直接按文字控制自身大小，完整的时候按设计背景的比例缩放
         */

        if (backgroundRes == 0 || designBackgroundHeight == 0 || designBackgroundWidth == 0 || designTextH == 0 || designTextW == 0 || designTextX == 0 || designTextY == 0) {
            if (backgroundFlag == 0) {// 上次绘制没有背景
                layoutWithFallbackSize(textList);
            } else {// 上次绘制有背景
                layoutWithBaseSize(textList);

            }

        } else {
            // The text is first measured at the default size so the helpers can compare it with
            // the scaled text box.
            textSize = defaultTextSize;
            textPaint.setTextSize(textSize);
            measureLines(textList);
            if (backgroundFlag == 0) {
                layoutFixedLines(textList);
            } else {
                layoutScaledLines(textList);
            }

        }
    }

    /**
     * Scales the design background to baseWidth, shrinks textSize in proportion when the measured
     * text overflows the scaled text box, and remeasures at the new size.
     */
    private void layoutScaledLines(String[] textList) {
        /**
         * 按照设计背景的宽高比例进行适配，文字超出文字框时缩小字号
         */
        int textNum = maxLength(textList);
        Logger.d("TextNum:" + textNum);

        measureWidth = baseWidth;//  基础文字的宽
        // Example: baseWidth 300 and a 600 by 400 design background give a 300 by 200 bitmap; a
        // 300 by 100 design text box becomes 150 by 50.
        measureHeight = (int) ((float) measureWidth * designBackgroundHeight / designBackgroundWidth);//  bitmap背景最底层的图片的宽高

        scaledTextWidth = (int) ((float) measureWidth * designTextW / designBackgroundWidth);//    原始宽度中 文字的宽度设置
        scaledTextHeight = (int) ((float) measureHeight * designTextH / designBackgroundHeight);

        // A scaled width of zero, which integer truncation can produce, skips the resize.
        if (scaledTextWidth != 0) {
            if (textMeasuredWidth > textMeasuredHeight) {// 宽大于高的时候按宽度缩放字号
                if (textMeasuredWidth > scaledTextWidth) {
                    // Continuing the example, text measured 200 wide at a default of 40 becomes
                    // (int)(150 / 200 * 40) = 30. Only the larger text dimension is checked, and
                    // the cast truncates.
                    textSize = (int) ((float) scaledTextWidth / textMeasuredWidth * defaultTextSize);
                }
            } else {
                if (textMeasuredHeight > scaledTextHeight) {// 否则按高度缩放字号
                    textSize = (int) ((float) scaledTextHeight / textMeasuredHeight * defaultTextSize);
                }
            }
        }

        textPaint.setTextSize(textSize);
        // 根据文字的大小进行字号的设置
        measureLines(textList);
    }

    /**
     * Same scaling as layoutScaledLines, chosen when the last draw had no background; it also
     * resets the bitmap draw offset to the origin.
     */
    private void layoutFixedLines(String[] textList) {
        /**
         * 按照设计背景的比例放大缩小，绘制偏移置零
         */
        measureWidth = baseWidth;//  基础文字的宽
        measureHeight = (int) ((float) measureWidth * designBackgroundHeight / designBackgroundWidth);

        scaledTextWidth = (int) ((float) measureWidth * designTextW / designBackgroundWidth);//    原始宽度中 文字的宽度设置
        scaledTextHeight = (int) ((float) measureHeight * designTextH / designBackgroundHeight);


        drawBackgrouY = 0;
        drawBackgroundX = 0;

        if (scaledTextWidth != 0) {

            if (textMeasuredWidth > textMeasuredHeight) {// 宽大于高的时候按宽度缩放字号
                if (textMeasuredWidth > scaledTextWidth) {
                    textSize = (int) ((float) scaledTextWidth / textMeasuredWidth * defaultTextSize);
                }
            } else {
                if (textMeasuredHeight > scaledTextHeight) {
                    textSize = (int) ((float) scaledTextHeight / textMeasuredHeight * defaultTextSize);
                }
            }
        }

        textPaint.setTextSize(textSize);
        // 根据文字的大小进行字号的设置

        measureLines(textList);
    }

    /**
     * Chosen when the last draw had a background but the design data is incomplete: reuses the
     * last drawn text size and sizes the bitmap to the text alone, without padding.
     */
    private void layoutWithBaseSize(String[] textList) {
        /**
         * 有底片的情况下
         */
        textSize = baseTextSize;
        textPaint.setTextSize(textSize);

        measureLines(textList);
        measureWidth = textMeasuredWidth;
        measureHeight = textMeasuredHeight;
    }

    /**
     * Text-only sizing. When the longest line has the same length as at the last draw, the last
     * drawn size is reused, and a zero base size there only shows a toast and leaves the size
     * fields unchanged. Otherwise the base size is used, or the default when it is zero.
     */
    private void layoutWithFallbackSize(String[] textList) {
        /**没有背景的情况*/

        if (maxLength(textList) == maxLineLength) {
            if (baseTextSize == 0) {
                ToastUtil.show("文字字号异常");

            } else {
                textSize = baseTextSize;
                textPaint.setTextSize(textSize);

                measureLines(textList);
                measureWidth = textMeasuredWidth;
                measureHeight = textMeasuredHeight;
            }

        } else {
            if (baseTextSize == 0) {
                textSize = defaultTextSize; //   默认的文字大小
                textPaint.setTextSize(textSize);
            } else {
                textSize = baseTextSize;
                textPaint.setTextSize(textSize);

            }
            measureLines(textList);
            measureWidth = textMeasuredWidth;
            measureHeight = textMeasuredHeight;
        }
    }

    /**
     * Longest line in characters, not pixels; 0 for an empty array.
     */
    private int maxLength(String[] strings) {
        int itemMax = 0;
        for (String line : strings) {
            if (line.length() > itemMax) {
                itemMax = line.length();
            }
        }
        return itemMax;
    }

    /**
     * Widest line in pixels plus textPadding becomes textMeasuredWidth, kept at least 1 so the
     * bitmap width is never zero.
     */
    private void measureLines(String[] strings) {
        for (String text : strings) {
            int lineWidth = (int) textPaint.measureText(text) + textPadding;

            if (lineWidth > textMeasuredWidth) {
                textMeasuredWidth = lineWidth;
            }
        }

        if (textMeasuredWidth < 1) {
            textMeasuredWidth = 1;
        }

        // Example: three lines at 40 px with textPadding 10 give a height of 130. textSize is used
        // as the line pitch, matching the baselines onDraw uses.
        textMeasuredHeight = (textSize * strings.length) + textPadding; //   行数乘以文字大小
    }

    /**
     * Paints reused across draws; initPaints reconfigures textPaint and strokePaint on every
     * onDraw.
     */
    Paint strokePaint = new Paint();
    Paint backupPaint = new Paint();
    Paint textPaint = new Paint();

    /**
     * Rebuilds both paints from the current fields. Both are centre-aligned because onDraw passes
     * the bitmap's horizontal midpoint as x.
     */
    public void initPaints(Context mContext) {
        this.context = mContext;
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        applyTypeface(mContext, textPaint);

        // Colours may be stored with or without a leading '#'. An empty colour leaves the paint's
        // previous colour, and an invalid one throws from Color.parseColor.
        if (!TextUtils.isEmpty(textcolor)) {
            if (textcolor.startsWith("#")) {
                textPaint.setColor(Color.parseColor(textcolor));
            } else {
                textPaint.setColor(Color.parseColor("#" + textcolor));
            }

        }
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Fill thickness scales with the ratio and with text size relative to the default, e.g.
        // ratio 0.2, maxStrokeWidth 10 and 80 px text over a 40 px default give 4.
        paintWidth = (float) (paintSize * AppConstants.DesignDimens.maxStrokeWidth * ((float) textSize / defaultTextSize));
        Logger.d("paintSizeParams：" + paintSize + "，strokeSizeParams：" + strokeSize);

        textPaint.setStrokeWidth(paintWidth);
        textPaint.setAlpha(textAlpha);

        // A shader overrides the solid colour while set, and null restores the plain colour.
        if (grShader != null) {
            textPaint.setShader(grShader);
        } else {
            textPaint.setShader(null);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);

        strokePaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setDither(true);
        strokePaint.setAntiAlias(true);
        strokePaint.setTextSize(textSize);
        applyTypeface(mContext, strokePaint);

        strokePaint.setStyle(Paint.Style.STROKE);

        if (!TextUtils.isEmpty(strokeColor)) {
            if (strokeColor.startsWith("#")) {
                strokePaint.setColor(Color.parseColor(strokeColor));
            } else {
                strokePaint.setColor(Color.parseColor("#" + strokeColor));
            }

        }

        // The outline width includes the fill ratio as well as the stroke ratio, because the
        // STROKE pass is drawn underneath the filled text. E.g. (0.2 + 0.4) * 10 at default size
        // gives 6 before half of baseStrokeWidth is added below.
        float outStrokeWidth = (float) ((paintSize + strokeSize) * AppConstants.DesignDimens.maxStrokeWidth * ((float) textSize / defaultTextSize));
        Logger.d("描边：outStrokeWidth1," + outStrokeWidth + ",paintwidth:" + paintWidth);
        outStrokeWidth = nullInput ? (float) (outStrokeWidth + AppConstants.DesignDimens.baseStrokeWidth * 0.5) : (float) (outStrokeWidth + AppConstants.DesignDimens.baseStrokeWidth * 0.5);// 描边
        strokePaint.setStrokeWidth(outStrokeWidth);
        Logger.d("描边：outStrokeWidth2," + outStrokeWidth + ",paintwidth:" + paintWidth);


        strokePaint.setAlpha(strokeAlpha);

        // A new GestureDetector is created on every call, and so on every draw, since onDraw calls
        // initPaints.
        initGestures();
    }

    /**
     * Fling thresholds are 20 pixels of horizontal travel and 5 pixels per second of horizontal
     * speed. Taps and flings are forwarded to gestureCallback, which must be non-null by then.
     * Every handler returns false, so no event is reported as consumed.
     */
    public void initGestures() {
        flingMinDistance = 20;
        flingMinVelocity = 5;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                gestureCallback.onTap();
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
                if (me1 != null && me2 != null) {
                    // Left means the finger ended more than 20 pixels left of where it started,
                    // right the reverse; smaller or vertical moves report nothing.
                    if (me1.getX() - me2.getX() > flingMinDistance && Math.abs(velocityX) > flingMinVelocity) {
                        gestureCallback.onGesture("向左手势");

                        Log.e("手势1", "向左手势");
                    } else if (me2.getX() - me1.getX() > flingMinDistance && Math.abs(velocityX) > flingMinVelocity) {
                        Log.e("手势2", "向右手势");
                        gestureCallback.onGesture("向右手势");
                    }
                }
                return false;
            }
        });
    }

    /**
     * 根据字体名称为画笔设置字体，字体文件不存在时使用默认字体
     *
     * @param mContext 上下文
     * @param paint    画笔对象
     */
    public void applyTypeface(Context mContext, Paint paint) {
        // An empty fontName uses the typeface field. Otherwise the downloaded file for that name
        // is loaded, and a missing file, a null result or an exception from
        // Typeface.createFromFile all fall back to the same field. A null context only shows a
        // toast and is still passed on.
        if (TextUtils.isEmpty(fontName)) {
            paint.setTypeface(typeface);// 设置系统默认的文字
        } else {
            if (mContext == null) {
                ToastUtil.show("context==null");
            }
            File fontDownloadFile = MagicParams.getFontDownloadFile(mContext, fontName);// 得到下载的字体文件
            if (fontDownloadFile == null || !fontDownloadFile.exists()) {
                paint.setTypeface(typeface);// 设置系统默认的文字
            } else {
                try {
                    Typeface typefaceObj = Typeface.createFromFile(fontDownloadFile);
                    if (typefaceObj != null) {
                        paint.setTypeface(typefaceObj);// 设置自定义的文字
                    } else {
                        paint.setTypeface(typeface);// 设置系统默认的文字
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    paint.setTypeface(typeface);// 设置系统默认的文字
                }

            }
        }

    }

    /**
     * Sizes of the last drawn bitmap; 0 until onDraw has drawn non-empty text.
     */
    public int getViewWidth() {
        return textBitmap != null ? textBitmap.getWidth() : 0;
    }

    public int getViewHeight() {
        return textBitmap != null ? textBitmap.getHeight() : 0;
    }

    /**
     * Each draw rebuilds the paints, allocates a new ARGB_8888 bitmap of the measured size and
     * writes the lines into it. It then draws the optional background and the bitmap onto the view
     * canvas.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initPaints(context);
        Log.d("参数", paintSize + "," + strokeSize);
        // Empty text or a zero size draws nothing and keeps the previous bitmap and base values.
        if (!TextUtils.isEmpty(text) && measureWidth != 0 && measureHeight != 0) {
            textBitmap = Bitmap.createBitmap(measureWidth, measureHeight, Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(textBitmap);
            bitmapCanvas.drawARGB(0, 0, 0, 0);
            bitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            String[] textList = text.split("\n");

            maxLineLength = 0;

            int drawX = measureWidth / 2;//通过anchor为center绘制，所以此处确定中心点，必须为中点
            // Without a background the text starts at the top; with one it is centred vertically.
            // If the text is taller than the view and the view is taller than the scaled box, the
            // box is centred instead, e.g. height 200, text 260 and box 120 give -30 and then 40.
            int drawY = backgroundRes != 0 ? (measureHeight - textMeasuredHeight) / 2 : 0;
            drawY = drawY < 0 && measureHeight > scaledTextHeight ? (measureHeight - scaledTextHeight) / 2 : drawY;

            int line = 1;
            // Line n has its baseline at drawY + textSize * n, so the first line sits one textSize
            // below drawY. The outline is drawn before the fill, so the fill covers its inner
            // half.
            for (; line <= textList.length; line++) {
                if (textList[line - 1].length() > maxLineLength) {
                    maxLineLength = textList[line - 1].length();
                }
                // The outline pass is skipped when strokeColor is empty.
                if (!TextUtils.isEmpty(strokeColor)) {
                    bitmapCanvas.drawText(textList[line - 1], drawX,
                            drawY + textSize * line, strokePaint);
                }
                bitmapCanvas.drawText(textList[line - 1], drawX,
                        drawY + textSize * line, textPaint);

            }


            if (backgroundRes != 0) {
                // The background is decoded on every draw and painted onto the view canvas before
                // the text bitmap, so the text sits on top. The background is drawn with
                // textPaint, so its alpha also applies to the background.
                Bitmap background = BitmapFactory.decodeResource(getResources(), backgroundRes);
                canvas.drawBitmap(background, null, new Rect(0, 0, measureWidth, measureHeight), textPaint);
                backgroundFlag = 1;// 文字有背景
            } else {
                drawBackgroundX = 0;
                drawBackgrouY = 0;
                scaledTextWidth = 0;
                scaledTextHeight = 0;
                backgroundFlag = 0;// 文字没有背景

            }

            // 记录本次绘制的宽度和字号
            baseWidth = measureWidth;
            // Together with maxLineLength above, these seed the next run of the private layout
            // helpers.
            baseTextSize = textSize;

            /*
             * 将文字展示到这里
             */
            canvas.drawBitmap(textBitmap, drawBackgroundX, drawBackgrouY, null);

        }

    }

    /**
     * Returns Typeface.DEFAULT whatever the typeface field or fontName hold.
     */
    public Typeface getTypefaceObj() {
        return Typeface.DEFAULT;
    }

    /**
     * Builds a vertical gradient from highlight at the top to shadow at the bottom of the current
     * text bitmap, clamped beyond both ends. It does nothing while there is no bitmap, and it
     * keeps the height of the bitmap it was built for.
     */
    public void setGradient(int highlight, int shadow) { // 根据高光和暗部颜色进行设置渐变色

        if (textBitmap != null) {
            grShader = new LinearGradient(textBitmap.getWidth() / 2, 0, textBitmap.getWidth() / 2, textBitmap.getHeight(), highlight, shadow, Shader.TileMode.CLAMP);
        }
    }

    public void reset() {
    }

    public String getTextcolor() {
        return textcolor;
    }

    public void setTextcolor(String textcolor) {
        this.textcolor = textcolor;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Typeface getTexttypeface() {
        return typeface;
    }

    public void setTexttypeface(Typeface texttypeface) {
        this.typeface = texttypeface;
    }

    public int getStrokealpha() {
        return strokeAlpha;
    }

    public void setStrokealpha(int strokealpha) {
        this.strokeAlpha = strokealpha;
    }

    public int getTextalpha() {
        return textAlpha;
    }

    public void setTextalpha(int textalpha) {
        this.textAlpha = textalpha;
    }

    public String getStrokecolor() {
        return strokeColor;
    }

    public void setStrokecolor(String strokecolor) {
        this.strokeColor = strokecolor;
    }

    public float getPaintWidth() {
        return paintWidth;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    private float strokeWidthPercent;
    private float paintWidthPercent;


    /**
     * Percent 0..100 becomes strokeSize, which initPaints reads on the next draw. strokeWidth is
     * recomputed from both ratios, e.g. 50 percent with paintSize 0.2, maxStrokeWidth 10 and text
     * at default size gives 7.
     */
    public void setStrokeWidthByPercent(float percent) {
        this.strokeWidthPercent = percent;
        strokeSize = percent / 100.0;
        strokeWidth = (float) (AppConstants.DesignDimens.maxStrokeWidth * (strokeSize + paintSize)) * ((float) textSize / defaultTextSize);
        Log.e("设置描边的宽度", "描边粗细的百分比：" + strokeSize + ";strokeWidth=" + strokeWidth);
    }

    /**
     * Sets the fill ratio read by initPaints; paintWidth here has no text-size factor, and
     * initPaints overwrites it with the scaled value on the next draw.
     */
    public void setPaintWidthByPercent(float percent) {
        this.paintWidthPercent = percent;
        paintSize = percent / 100.0;
        paintWidth = (float) (AppConstants.DesignDimens.maxStrokeWidth * paintSize);
        strokeWidth = (float) (AppConstants.DesignDimens.maxStrokeWidth * (strokeSize + paintSize)) * ((float) textSize / defaultTextSize);
        Log.e("设置文字的宽度", "文字粗细的百分比：" + paintSize + ",paintwidth=" + paintWidth + ",strokeWidth:" + strokeWidth);
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * The value is stored as given; initPaints replaces paintWidth on the next draw.
     */
    public void setPaintWidth(float paintWidth) {
        this.paintWidth = paintWidth;
    }


    /**
     * Receives single taps, and horizontal fling directions as left or right label strings, from
     * the detector built in initGestures.
     */
    public interface GestureCallback {
        void onTap();

        void onGesture(String gesture);
    }

    public interface TextActionListener {
        void onTextClick();

        void onModeChange(String text);
    }

    public boolean getNullInput() {
        return nullInput;
    }

    // 设置是否为空输入，空输入时使用默认的粗细比例
    public void setNullInput(boolean nullInput) {
        // True replaces both thickness ratios with the null-input defaults; false changes only the
        // flag and keeps the current ratios. onMeasure reads the flag to keep the default size for
        // short text, and onLayout to choose the ScaleView path.
        this.nullInput = nullInput;
        if (nullInput) {// 空输入的时候，需要设置默认值
            strokeSize = nullInputStrokePercent;
            paintSize = nullInputTextPercent;

        }
    }

    /**
     * Pixel width of the whole text as one run with the current textPaint, ignoring line breaks
     * and textPadding.
     */
    public int getMeasureWth() {
        return (int) textPaint.measureText(getText());
    }

    /**
     * Acts only inside a ScaleView parent and once the view has a positive size.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (getParent() instanceof ScaleView) {
            int w = right - left;
            int h = bottom - top;
            if (w > 0 && h > 0) {
                // Null input passes the size to the parent with a fixed vertical offset of 60
                // percent-width units.
                if (nullInput) {
                    Logger.d("viewheight:" + measureHeight + ",offsetY:" + layoutOffsetY);
                    int offsetY = AutoUtils.getPercentWidthSize(60);
                    Logger.d("offsetY:" + offsetY);
                    ((ScaleView) getParent()).initLayout(w, h, offsetY);
                    ((ScaleView) getParent()).getCurrentTransformData();
                } else {
                    // Otherwise a two-value transform held by the parent is re-applied with the
                    // current text; null, other lengths or 0,0 are ignored.
                    float[] currentTransFormData = ((ScaleView) getParent()).getCurrentTransformData();
                    if (currentTransFormData != null) {
                        if (currentTransFormData.length == 2) {
                            if (currentTransFormData[0] != 0 || currentTransFormData[1] != 0) {
                                ((ScaleView) getParent()).applyTransform(getText(), currentTransFormData[0], currentTransFormData[1]);
                            }
                        }
                    }
                }
            }

        }
    }
}
