package com.sap.cloud.mobile.fiori.kpi;

import com.sap.ariba.mint.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.google.android.material.color.MaterialColors;
import com.sap.cloud.mobile.fiori.common.StaticLayoutView;
import com.sap.cloud.mobile.fiori.object.ObjectHeaderBase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


/**
 * KPI tile that lays out one row of left metric, then icon or left unit, then metric, then right
 * unit, above a label of up to two lines. With progress enabled, the row is centered inside a ring
 * showing a ratio or a percentage.
 */
public class KpiView extends ObjectHeaderBase {
    private static final Logger logger = LoggerFactory.getLogger(KpiView.class);
    protected float iconBottomMargin;
    protected float unitLineSpacing;
    protected float itemSpacing;
    /**
     * The gap between the metric row and the label below it.
     */
    protected float headlineSubheadlineSpacing;
    protected float unitVerticalOffset;
    protected float remainingWidth;
    protected int maxWidth;
    protected int maxContentWidth;
    protected int availableWidth;
    protected boolean useDynamicTextSize;
    protected float headlineTextSize;
    protected float unitTextSize;

    protected boolean progressEnabled;
    protected float progressPadding;
    protected float progressLabelGap;
    protected float progressStrokeWidth;
    protected CharSequence metric;
    protected CharSequence leftUnit;
    protected CharSequence rightUnit;
    protected CharSequence label;
    protected CharSequence leftMetric;
    protected StaticLayoutView leftUnitView;
    protected StaticLayoutView rightUnitView;
    protected StaticLayoutView leftMetricView;
    protected int headlineTextAppearance;
    protected int unitTextAppearance;
    protected int progressHeadlineTextAppearance;
    protected int progressUnitTextAppearance;
    protected StaticLayout leftUnitLayout;
    protected StaticLayout rightUnitLayout;
    protected StaticLayout leftMetricLayout;
    protected TextPaint unitPaint;
    protected Drawable icon;
    private Paint inactivePaint;
    private Paint activePaint;
    private RectF progressRect;

    public void setIconDescription(int contentDescription) {
        setDetailImageDescription(contentDescription);
    }

    public void setIconDescription(CharSequence contentDescription) {
        setDetailImageDescription(contentDescription);
    }

    /**
     * Remaining width is only tracked with progress on and without dynamic text size. Clamping to
     * the current remainder keeps it from going negative.
     */
    private void reduceRemainingWidth(int viewWidth) {
        if (progressEnabled && !useDynamicTextSize) {
            int width = Math.min(viewWidth, (int) remainingWidth);
            remainingWidth -= width;
        }
    }

    protected void layoutLeftMetric() {
        leftMetricLayout = createLayout(leftMetric, headlinePaint, getTitleWidth(), 1, headlineLineSpacing);
        leftMetricView = updateTextView(leftMetricView, leftMetricLayout);
        leftMetricView.setPadding(0, 0, 0, 0);
        leftMetricView.setGravity(Gravity.CENTER_VERTICAL);
    }

    protected void layoutLeftUnit() {
        if (!TextUtils.isEmpty(leftUnit)) {
            if (TextUtils.equals("/", leftUnit)) {
                // A "/" left unit uses the headline paint and spacing, so it matches the metric
                // size.
                leftUnitLayout = createLayout(leftUnit, headlinePaint, getTitleWidth(), 1, headlineLineSpacing);
            } else {
                leftUnitLayout = createLayout(leftUnit, unitPaint, getTitleWidth(), 1, unitLineSpacing);
            }
        } else {
            leftUnitLayout = createLayout(leftUnit, unitPaint, getTitleWidth(), 1, unitLineSpacing);
        }
        leftUnitView = updateTextView(leftUnitView, leftUnitLayout);
        leftUnitView.setPadding(0, 0, 0, 0);
        leftUnitView.setGravity(Gravity.CENTER_VERTICAL);
    }

    protected void layoutRightUnit() {
        rightUnitLayout = createLayout(rightUnit, unitPaint, getTitleWidth(), 1, unitLineSpacing);
        rightUnitView = updateTextView(rightUnitView, rightUnitLayout);
        rightUnitView.setPadding(0, 0, 0, 0);
        rightUnitView.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Return progress active paint.
     *
     * @return progress active paint
     */
    public Paint getActivePaint() {
        return activePaint;
    }

    /**
     * Returns the available width of parent view.
     *
     * @return available width of parent view
     */
    public int getAvailableWidth() {
        return availableWidth;
    }

    /**
     * Returns the headline text paint used by the control.
     *
     * @return headline text paint
     */
    @Override
    public TextPaint getHeadlinePaint() {
        return headlinePaint;
    }

    /**
     * Return KPI Tile icon.
     *
     * @return KPI tile icon
     */
    public Drawable getIcon() {
        return icon;
    }

    /**
     * Return progress inactive paint.
     *
     * @return progress inactive paint
     */
    public Paint getInactivePaint() {
        return inactivePaint;
    }

    /**
     * Return flag to indicate is progress enabled.
     *
     * @return true if progress is enabled, false otherwise
     */
    public boolean getIsProgressEnabled() {
        return progressEnabled;
    }

    /**
     * Return label text.
     *
     * @return label text
     */
    public CharSequence getLabel() {
        return label;
    }

    /**
     * Returns number of label lines.
     *
     * @return The number of label lines, or 0 if the label view has not been created
     */
    public int getLabelLines() {
        return subheadlineView != null ? subheadlineView.getStaticLayout().getLineCount() : 0;
    }

    /**
     * Returns the left metric of the control.
     *
     * @return The current left metric
     */
    public CharSequence getLeftMetric() {
        return leftMetric;
    }

    public View getLeftMetricView() {
        return leftMetricView;
    }

    /**
     * Returns the left unit of the control.
     *
     * @return The current left unit
     */
    public CharSequence getLeftUnit() {
        return leftUnit;
    }

    public View getLeftUnitView() {
        return leftUnitView;
    }

    /**
     * Returns the metric of the control.
     *
     * @return The current metric
     */
    public CharSequence getMetric() {
        return metric;
    }

    public View getMetricView() {
        return headlineView;
    }

    /**
     * Returns the right unit of the control.
     *
     * @return The current right unit
     */
    public CharSequence getRightUnit() {
        return rightUnit;
    }

    public View getRightUnitView() {
        return rightUnitView;
    }

    /**
     * Returns the subheadline text paint used by the control.
     *
     * @return subheadline text paint
     */
    @Override
    public TextPaint getSubheadlinePaint() {
        return subheadlinePaint;
    }

    /**
     * Returns the unit text paint used by the control.
     *
     * @return unit text paint
     */
    public TextPaint getUnitPaint() {
        return unitPaint;
    }

    protected KpiView() {
        super(null, null, 0, 0);
    }

    public KpiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KpiView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public KpiView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initKpi();
    }

    /**
     * Sets the text appearances, the width limits and the progress ring paints, then applies the
     * layout without progress.
     */
    private void initKpi() {
        headlineTextAppearance = R.style.TextAppearance_MaterialComponents_Headline4;
        unitTextAppearance = R.style.TextAppearance_MaterialComponents_Subtitle1;
        progressHeadlineTextAppearance = R.style.TextAppearance_MaterialComponents_Headline5;
        progressUnitTextAppearance = R.style.TextAppearance_MaterialComponents_Caption;
        setSubheadlineTextAppearance(R.style.TextAppearance_MaterialComponents_Body2);
        availableWidth = -1;
        maxContentWidth = (int) getResources().getDimension(R.dimen.sap_mobile_kpi_tile_max_width);
        itemSpacing = getResources().getDimension(R.dimen.sap_mobile_kpi_tile_item_spacing);
        progressLabelGap = itemSpacing;
        progressStrokeWidth = getResources().getDimension(R.dimen.sap_mobile_kpi_tile_progress_stroke_width);
        progressPadding = getResources().getDimension(R.dimen.sap_mobile_kpi_tile_progress_radius);
        activePaint = ringPaint(MaterialColors.getColor(this, R.attr.colorPrimary, Color.BLUE));
        inactivePaint = ringPaint(Color.LTGRAY);
        setIsProgressEnabled(false);
    }

    private Paint ringPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressStrokeWidth);
        paint.setColor(color);
        return paint;
    }

    @Override
    protected void updateHeadline() {
        headlineLayout = createLayout(metric, headlinePaint, getTitleWidth(), 1, headlineLineSpacing);
        headlineView = updateTextView(headlineView, headlineLayout);
        if (headlineId != -1) {
            headlineView.setId(headlineId);
        }
        headlineView.setPadding(0, 0, 0, headlinePaddingBottom);
        headlineView.setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void updateSubheadline() {
        subheadlineLayout = createLayout(label, subheadlinePaint, getTitleWidth(), 2, subheadlineLineSpacing);
        subheadlineView = updateTextView(subheadlineView, subheadlineLayout);
        if (subheadlineId != -1) {
            subheadlineView.setId(subheadlineId);
        }
        subheadlineView.setPadding(0, 0, 0, subheadlinePaddingBottom);
        subheadlineView.setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressEnabled) {
            // The ring's bounding square is padding on both sides plus one stroke. For example,
            // padding 40 and stroke 8 give an 88 px square centered at 44.
            float measuredHeight = progressPadding * 2 + progressStrokeWidth;
            final float radius = getResources().getDimension(R.dimen.sap_mobile_kpi_tile_progress_radius);
            // The arc rectangle is inset by half the stroke on every side, so the full stroke
            // width stays inside the square.
            final float strokeWidth = progressStrokeWidth / 2;
            // This centers the ring when the view is wider than the ring's maximum width and
            // clamps to 0 when narrower. For example, maxWidth 300 and a 200 px maximum give an
            // offset of 50.
            final float progressStartX = Math.max(0, (maxWidth - getResources().getDimension(R.dimen.sap_mobile_kpi_tile_progress_max_width)) / 2);
            // The arc rectangle is allocated on the first progress draw and repositioned on every draw.
            if (progressRect == null) {
                progressRect = new RectF();
            }
            progressRect.set(strokeWidth + progressStartX, strokeWidth, measuredHeight - strokeWidth + progressStartX, measuredHeight - strokeWidth);
            //Draw progressbar inactive color
            canvas.drawCircle(progressStartX + (measuredHeight / 2), measuredHeight / 2, radius, inactivePaint);
            //Draw progressbar active color based on the metrics and units
            try {
                // Ratio mode needs a left metric and a left unit of exactly "/", and it wins over
                // percent mode. Percent mode needs a right unit of exactly "%".
                if (leftMetric != null && metric != null && TextUtils.equals("/", leftUnit)) {
                    final float leftUnitToFloat = Float.parseFloat((String) leftMetric);
                    final float rightUnitToFloat = Float.parseFloat((String) metric);
                    // A zero denominator leaves only the inactive ring.
                    if(rightUnitToFloat != 0) {
                        final float leftRightUnitsRatio = leftUnitToFloat / rightUnitToFloat;
                        // Ratios of 1 or more draw a full active circle, and zero or negative
                        // ratios add nothing. The arc starts at the top (-90°) and sweeps
                        // clockwise, so 3/4 sweeps 270°.
                        if (leftRightUnitsRatio >= 1) {
                            canvas.drawCircle(progressStartX + (measuredHeight / 2), measuredHeight / 2, radius, activePaint);
                        } else if (leftRightUnitsRatio > 0) {
                            canvas.drawArc(progressRect, -90, 360 * leftRightUnitsRatio, false, activePaint);
                        }
                    }
                } else if (metric != null && TextUtils.equals("%", rightUnit)) {
                    final float progressPercentAsFloat = Float.parseFloat((String) metric);
                    if (progressPercentAsFloat >= 100) {
                        canvas.drawCircle(progressStartX + (measuredHeight / 2), measuredHeight / 2, radius, activePaint);
                    } else if (progressPercentAsFloat > 0) {
                        // Percent is mapped to degrees, so 25 becomes a 90° sweep.
                        canvas.drawArc(progressRect, -90, 360 * progressPercentAsFloat / 100, false, activePaint);
                    }
                }
            } catch (NumberFormatException e) {
                logger.warn("Incorrect format found, unable to convert string to float.");
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height, left, right;
        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        left = 0;
        right = r - l;
        // Rows are bottom-aligned. height moves up as the label row is placed, and the metric row
        // sits on the new bottom.
        height = getHeight();

        // Layout subheadline first so that we know the bounds so that we can make it look nice, and reduce
        // overlapping with metric, units, and icon
        if (isVisibleChild(subheadlineView)) {
            int width = subheadlineView.getMeasuredWidth();
            if (progressEnabled) {
                // Subheadline is always centered horizontally to match the alignment of the metric.
                subheadlineView.layout(left + (right - width) / 2, height - subheadlineView.getMeasuredHeight(), right - (right - width) / 2, height);
            } else if (rtl) {
                subheadlineView.layout(right - width, height - subheadlineView.getMeasuredHeight(), right, height);
            } else {
                subheadlineView.layout(left, height - subheadlineView.getMeasuredHeight(), width, height);
            }
            if (progressEnabled) {
                float progressHeight = progressPadding * 2 + progressStrokeWidth;
                float headlineHeight = (headlineView != null ? headlineView.getMeasuredHeight() - getResources().getDimension(R.dimen.sap_mobile_kpi_tile_progress_headline_padding_bottom) : headlineLineSpacing);
                // The label height and gap are removed. Then half the difference between the ring
                // height and the headline's visible height is removed, so the metric row is
                // centered in the ring. For example, a ring of 88 and a headline of 40 shift it up
                // by a further 24.
                height -=(subheadlineView.getMeasuredHeight() + progressLabelGap + (progressHeight - headlineHeight) / 2);
            } else {
                height -= subheadlineView.getMeasuredHeight() + headlineSubheadlineSpacing;
            }
        }
        if (progressEnabled) {
            if (!rtl) {
                // This centers the row within the available width. For example, right 300 and
                // remaining 180 start the row at 60. The cast applies before the integer division.
                left += (int) (right - remainingWidth) / 2;
            } else {
                right -= (int) (right - remainingWidth) / 2;
            }
        }
        if (isVisibleChild(leftMetricView)) {
            int width = leftMetricView.getMeasuredWidth();
            reduceRemainingWidth(width);
            // Adding the headline bottom-padding dimension to the top trims that much from the
            // view's height while its bottom stays on height.
            int topStart = (int) (height - leftMetricView.getMeasuredHeight() + getResources().getDimension(R.dimen.sap_mobile_kpi_tile_progress_headline_padding_bottom));
            if (rtl) {
                leftMetricView.layout(right - width, topStart, right, height);
                right -= (width + itemSpacing);
            } else {
                leftMetricView.layout(left, topStart, left + width, height);
                left += (width + itemSpacing);
            }
        }
        // The icon and the left unit share one slot, and the icon wins when both are visible.
        // onMeasure counts them the same way.
        if (isVisibleChild(detailImageContainer)) {
            int width = imageSize;
            reduceRemainingWidth(width);
            if (detailImageContainer.getAvatar(0) != null) {
                detailImageContainer.getAvatar(0).setImageSize(width);
            }
            if (rtl) {
                detailImageContainer.layout(right - imageSize, (int) (height - iconBottomMargin - imageSize), right, (int) (height - iconBottomMargin));
                right -= (imageSize + itemSpacing);
            } else {
                detailImageContainer.layout(left, (int) (height - iconBottomMargin - imageSize), left + imageSize, (int) (height - iconBottomMargin));
                left += (imageSize + itemSpacing);
            }
        } else if (isVisibleChild(leftUnitView)) {
            int width = leftUnitView.getMeasuredWidth();
            reduceRemainingWidth(width);
            if (rtl) {
                if (TextUtils.equals("/", leftUnit)) {
                    // "/" is drawn with the headline paint and the headline's visible height, so
                    // it lines up with the metric rather than with the units.
                    int topStart = (int) (height - (headlineView != null ? headlineView.getMeasuredHeight() - getResources().getDimension(R.dimen.sap_mobile_kpi_tile_progress_headline_padding_bottom) : headlineLineSpacing));
                    leftUnitView.layout(right - width, topStart, right, height);
                } else {
                    float topStart = height - leftUnitView.getMeasuredHeight() + getResources().getDimension(R.dimen.sap_mobile_kpi_tile_progress_headline_padding_bottom);
                    // unitVerticalOffset lifts units above the metric baseline row.
                    leftUnitView.layout(right - width, (int) (topStart - unitVerticalOffset), right, (int) (height - unitVerticalOffset));
                }
                right -= (width + itemSpacing);
            } else {
                if (TextUtils.equals("/", leftUnit)) {
                    int topStart = (int) (height - (headlineView != null ? headlineView.getMeasuredHeight() - getResources().getDimension(R.dimen.sap_mobile_kpi_tile_progress_headline_padding_bottom) : headlineLineSpacing));
                    leftUnitView.layout(left, topStart, left + width, height);
                } else {
                    float topStart = (height - leftUnitView.getMeasuredHeight() + getResources().getDimension(R.dimen.sap_mobile_kpi_tile_progress_headline_padding_bottom));
                    leftUnitView.layout(left, (int) (topStart - unitVerticalOffset), left + width, (int) (height - unitVerticalOffset));
                }
                left += (width + itemSpacing);
            }
        }

        // Now layout the headline
        if (isVisibleChild(headlineView)) {
            int width = headlineView.getMeasuredWidth();
            reduceRemainingWidth(width);
            int topStart = (int) (height - headlineView.getMeasuredHeight() + getResources().getDimension(R.dimen.sap_mobile_kpi_tile_progress_headline_padding_bottom));
            if (rtl) {
                headlineView.layout(right - width, topStart, right, height);
                right -= (width + itemSpacing);
            } else {
                headlineView.layout(left, topStart, left + width, height);
                left += (width + itemSpacing);
            }
        }

        // Nothing follows the right unit, so no spacing is added after it.
        if (isVisibleChild(rightUnitView)) {
            int width = rightUnitView.getMeasuredWidth();
            reduceRemainingWidth(width);
            float topStart = height - rightUnitView.getMeasuredHeight() + getResources().getDimension(R.dimen.sap_mobile_kpi_tile_progress_headline_padding_bottom);
            if (rtl) {
                rightUnitView.layout(right - width, (int) (topStart - unitVerticalOffset), right, (int) (height - unitVerticalOffset));
            } else {
                rightUnitView.layout(left, (int) (topStart - unitVerticalOffset), left + width, (int) (height - unitVerticalOffset));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = 0;
        int measuredHeight = 0;

        // titleWidth is a shared field that every createLayout call reads through getTitleWidth.
        // Each text therefore sets it to its own natural width just before its layout is built and
        // measured. Reordering these blocks would size a view from another text's width.
        if (metric != null) {
            titleWidth = (int) headlinePaint.measureText((String) metric);
            updateHeadline();
        }

        if (isVisibleChild(headlineView)) {
            // The headline is measured first, before the left metric and the units.
            measureWidthOnly(headlineView, getTitleWidth());
            measuredWidth += headlineView.getMeasuredWidth();
            // Height counts the headline row without its bottom-padding dimension, plus the
            // spacing before the label.
            measuredHeight += headlineView.getMeasuredHeight() - getResources().getDimension(R.dimen.sap_mobile_kpi_tile_progress_headline_padding_bottom) + headlineSubheadlineSpacing;

            // The left metric is only measured and counted when the headline is visible.
            if (leftMetric != null) {
                titleWidth = (int) headlinePaint.measureText((String) leftMetric);
                layoutLeftMetric();
            }
            if (isVisibleChild(leftMetricView)) {
                measureWidthOnly(leftMetricView, getTitleWidth());
                measuredWidth += leftMetricView.getMeasuredWidth() + itemSpacing;
            }
        }

        if (leftUnit != null) {
            if (TextUtils.equals("/", leftUnit)) {
                titleWidth = (int) headlinePaint.measureText((String) leftUnit);
            } else {
                titleWidth = (int) unitPaint.measureText((String) leftUnit);
            }
            layoutLeftUnit();
        }
        // The icon takes the left unit's width slot, matching the layout in onLayout.
        if (isVisibleChild(detailImageContainer)) {
            measuredWidth += imageSize + itemSpacing;
        } else if (isVisibleChild(leftUnitView)) {
            measureWidthOnly(leftUnitView, getTitleWidth());
            measuredWidth += leftUnitView.getMeasuredWidth() + itemSpacing;
        }

        if (rightUnit != null) {
            titleWidth = (int) unitPaint.measureText((String) rightUnit);
            layoutRightUnit();
        }
        if (isVisibleChild(rightUnitView)) {
            measureWidthOnly(rightUnitView, getTitleWidth());
            measuredWidth += rightUnitView.getMeasuredWidth() + itemSpacing;
        }

        // If we are larger than our max width, then we ensure that we process only the maxium width of available space
        remainingWidth = Math.min(measuredWidth, maxContentWidth);
        if (useDynamicTextSize) {
            // With progress, the row must fit the capped content width. Otherwise it must fit
            // maxWidth, further limited by availableWidth unless that is -1.
            int widthToUse = progressEnabled ? (int)remainingWidth
                    : (availableWidth == -1 ? maxWidth :
                            Math.min(maxWidth, availableWidth));
            if (measuredWidth > widthToUse) {
                // Worked example: content measured at 400 px with 300 px to use gives a scale of
                // 0.75, so a 40 px headline drops to 30 px. Headline and unit paints share the one
                // factor, so their proportions stay the same. When useDynamicTextSize is false,
                // the else branch restores the stored sizes.
                float scale = widthToUse / (float) measuredWidth;
                if (isVisibleChild(headlineView) || isVisibleChild(leftMetricView)) {
                    // Scale all the headline texts
                    headlinePaint.setTextSize(headlinePaint.getTextSize() * scale);
                }
                if (isVisibleChild(leftUnitView) || isVisibleChild(rightUnitView)) {
                    // Scale all the unit texts.
                    unitPaint.setTextSize(unitPaint.getTextSize() * scale);
                }
                // Scale the spacing between the items as well.
                itemSpacing = getResources().getDimension(R.dimen.sap_mobile_kpi_tile_item_spacing) * scale;
            }
        } else {
            if (isVisibleChild(headlineView) || isVisibleChild(leftMetricView)) {
                headlinePaint.setTextSize(headlineTextSize);
            }
            if (isVisibleChild(leftUnitView) || isVisibleChild(rightUnitView)) {
                unitPaint.setTextSize(unitTextSize);
            }
            itemSpacing = getResources().getDimension(R.dimen.sap_mobile_kpi_tile_item_spacing);
        }

        if (label != null) {
            // The label is capped at maxWidth before wrapping into at most two lines.
            titleWidth = Math.min(maxWidth, (int) subheadlinePaint.measureText((String) label));
            updateSubheadline();
        }
        if (isVisibleChild(subheadlineView)) {
            // Shrink the label to its widest line, then use the larger of the content width
            // and the label width as the measuredWidth.
            Layout textLayout = subheadlineView.getStaticLayout();
            int lines = textLayout.getLineCount();
            float w = 0;
            // The label is first wrapped at its natural width capped at maxWidth, into at most two
            // lines. It is then rebuilt at the width of its widest line, so a wrapped label does
            // not reserve the full cap. The +1 absorbs the float-to-int truncation; for line
            // widths 120.4 and 98 the width becomes 121.
            for (int i = 0; i < lines; ++i) {
                w = Math.max(w, textLayout.getLineWidth(i));
            }
            titleWidth = (int) w + 1;
            updateSubheadline();

            measureWidthOnly(subheadlineView, getTitleWidth());
            measuredWidth = Math.max(measuredWidth, subheadlineView.getMeasuredWidth());
            measuredHeight += subheadlineView.getMeasuredHeight();
        }
        // This local shadows the field. The width is the content width, limited by the field
        // maxWidth and by availableWidth unless that is -1.
        int maxWidth = Math.min(measuredWidth, Math.min(this.maxWidth, (availableWidth == -1) ? this.maxWidth : availableWidth));
        if(progressEnabled) {
            // In progress mode the width is fixed to maxWidth. The height is the ring's maximum
            // size plus the gap plus the label height, whatever the content measured.
            maxWidth = this.maxWidth;
            measuredHeight = (int)(getResources().getDimension(R.dimen.sap_mobile_kpi_tile_progress_max_width) + progressLabelGap + (subheadlineView != null ? subheadlineView.getMeasuredHeight() : 0));
        }
        setMeasuredDimension(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
    }

    /**
     * Sets the active paint to be used by progress.
     *
     * @param paint the active paint
     */
    public void setActivePaint(Paint paint) {
        activePaint = paint;
        invalidate();
    }

    /**
     * Sets the active paint color to be used by progress.
     *
     * @param color active paint color to be used by progress
     */
    public void setActivePaintColor(int color) {
        activePaint.setColor(color);
        invalidate();
    }

    /**
     * A value of -1 tells onMeasure to ignore the available width and use maxWidth alone.
     */
    protected void setAvailableWidth(int availableWidth) {
        this.availableWidth = availableWidth;
    }

    /**
     * Sets the size of the headline text size.
     *
     * @param size the size in pixels.
     */
    @Override
    public void setHeadlineSize(float size) {
        // This is kept for onMeasure, which resets the paint to it when dynamic text size is off.
        headlineTextSize = size;
        super.setHeadlineSize(size);
    }

    /**
     * Sets the text appearance to be used by the headline alias.
     *
     * @param resid The resource of the text appearance to be used by the headline alias.
     */
    @Override
    public void setHeadlineTextAppearance(int resid) {
        headlineAppearance = resid;
        headlinePaint = loadTextPaint(resid);
        // The size is stored so the non-dynamic branch of onMeasure can restore it after dynamic
        // scaling changed the paint.
        headlineTextSize = headlinePaint.getTextSize();
        if (metric != null) {
            updateHeadline();
            headlineView.invalidate();
        }
    }

    /**
     * Sets the icon to be used by KPI Tile.
     *
     * @param icon icon to be used by KPI Tile
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
        super.setDetailImage(icon);
    }

    /**
     * Sets the inactive paint to be used by progress.
     *
     * @param paint the inactive paint
     */
    public void setInactivePaint(Paint paint) {
        inactivePaint = paint;
        invalidate();
    }

    /**
     * Sets the inactive paint color to be used by progress.
     *
     * @param color inactive paint color to be used by progress
     */
    public void setInactivePaintColor(int color) {
        inactivePaint.setColor(color);
        invalidate();
    }

    /**
     * Whether the progressbar should be drawn. Use to enable/disable progressbar dynamically.
     *
     * @param isProgressEnabled True to enable it, false otherwise.
     */
    public void setIsProgressEnabled(boolean isProgressEnabled) {
        progressEnabled = isProgressEnabled;
        if (progressEnabled) {
            // Line spacing and maxWidth are set before the text appearances. The appearance
            // setters rebuild the layouts, and those layouts read the spacing.
            headlineLineSpacing = getResources().getDimension(R.dimen.sap_mobile_kpi_tile_progress_headline_line_spacing);
            unitLineSpacing = getResources().getDimension(R.dimen.sap_mobile_kpi_tile_progress_unit_line_spacing);
            maxWidth = (int) getResources().getDimension(R.dimen.sap_mobile_kpi_tile_progress_max_width);
            setHeadlineTextAppearance(progressHeadlineTextAppearance);
            setUnitTextAppearance(progressUnitTextAppearance);
            setTextAlignment(TEXT_ALIGNMENT_CENTER);
        } else {
            headlineLineSpacing = getResources().getDimension(R.dimen.sap_mobile_kpi_tile_metric_line_spacing);
            unitLineSpacing = getResources().getDimension(R.dimen.sap_mobile_kpi_tile_unit_line_spacing);
            maxWidth = (int) getResources().getDimension(R.dimen.sap_mobile_kpi_tile_max_width);
            headlineSubheadlineSpacing = getResources().getDimension(R.dimen.sap_mobile_kpi_tile_item_spacing);
            setHeadlineTextAppearance(headlineTextAppearance);
            setUnitTextAppearance(unitTextAppearance);
            setTextAlignment(TEXT_ALIGNMENT_INHERIT);
        }

    }

    /**
     * Sets the label text to be shown.
     *
     * @param label The label
     */
    public void setLabel(CharSequence label) {
        this.label = label;
        super.setSubheadline(label);
    }

    /**
     * Sets the left metric, shown before the metric. With a "/" left unit it forms the progress ratio.
     *
     * @param text The left metric text
     */
    public void setLeftMetric (CharSequence text) {
        // Setting the same text, including null again, returns without rebuilding the layout.
        if (TextUtils.equals(leftMetric, text)) {
            return;
        }
        leftMetric = text;
        layoutLeftMetric();
        leftMetricView.requestLayout();
        leftMetricView.invalidate();
    }

    /**
     * Sets the text to be shown in front of the left side.
     *
     * @param unit The left unit text.
     */
    public void setLeftUnit(CharSequence unit) {
        // Setting the same unit returns without rebuilding the layout.
        if (TextUtils.equals(leftUnit, unit)) {
            return;
        }
        leftUnit = unit;
        layoutLeftUnit();
        leftUnitView.requestLayout();
        leftUnitView.invalidate();
    }

    /**
     * Sets the maximum width of KPITile control.
     *
     * @param maxWidth maximum width to be used by KPITile
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * Sets the metric value to be shown.
     *
     * @param metric The metric
     */
    public void setMetric(CharSequence metric) {
        this.metric = metric;
        super.setHeadline(metric);
    }

    /**
     * Sets the text to be shown at the right side.
     *
     * @param unit The right unit text.
     */
    public void setRightUnit(CharSequence unit) {
        // Setting the same unit returns without rebuilding the layout.
        if (TextUtils.equals(rightUnit, unit)) {
            return;
        }
        rightUnit = unit;
        layoutRightUnit();
        rightUnitView.requestLayout();
        rightUnitView.invalidate();
    }

    /**
     * Sets the text appearance to be used by the subheadline.
     *
     * @param resid The resource of the text appearance to be used by the subheadline.
     */
    @Override
    public void setSubheadlineTextAppearance(int resid) {
        subheadlineAppearance = resid;
        subheadlinePaint = loadTextPaint(resid);
        if (label != null) {
            updateSubheadline();
            subheadlineView.invalidate();
        }
    }

    /**
     * Set color for unit of measure.
     * <p>
     * Note: Calling this method will only updates the color, and leaves all the other text
     * properties unchanged.
     * </p>
     *
     * @param color the color to apply.
     *
     */
    public void setUnitColor(int color) {
        unitPaint.setColor(color);
        // Only units that are set are rebuilt with the new color.
        if (leftUnit != null) {
            layoutLeftUnit();
            leftUnitView.invalidate();
        }
        if (rightUnit != null) {
            layoutRightUnit();
            rightUnitView.invalidate();
        }
    }

    /**
     * Set font typeface for unit of measure.
     *
     * @param unitFont the unit font.
     */
    public void setUnitFont(Typeface unitFont) {
        unitPaint.setTypeface(unitFont);
        // Only units that are set are rebuilt with the new typeface.
        if (leftUnit != null) {
            layoutLeftUnit();
            leftUnitView.invalidate();
        }
        if (rightUnit != null) {
            layoutRightUnit();
            rightUnitView.invalidate();
        }
    }

    /**
     * Sets the size of the unit of measure text size.
     *
     * @param unitSize the size in pixels.
     */
    public void setUnitSize(float unitSize) {
        // This is kept for onMeasure, which resets the unit paint to it when dynamic text size is
        // off.
        unitTextSize = unitSize;
        unitPaint.setTextSize(unitSize);
        if (leftUnit != null) {
            layoutLeftUnit();
            leftUnitView.invalidate();
        }
        if (rightUnit != null) {
            layoutRightUnit();
            rightUnitView.invalidate();
        }
    }

    /**
     * Sets the text appearance to be used by the unit of measure.
     *
     * @param resid The resource of the text appearance to be used by the unit of measure alias.
     */
    public void setUnitTextAppearance(int resid) {
        if (!progressEnabled) {
            unitTextAppearance = resid;
        }
        unitPaint = loadTextPaint(resid);
        // The appearance's size becomes the size that onMeasure restores when dynamic text size is
        // off.
        unitTextSize = unitPaint.getTextSize();
        if (leftUnit != null) {
            layoutLeftUnit();
            leftUnitView.invalidate();
        }
        if (rightUnit != null) {
            layoutRightUnit();
            rightUnitView.invalidate();
        }
    }

    /**
     * Tells the KpiView to use a dynamic text size that shrinks to fit content to the
     * available width.
     *
     * @param enableDynamicTextSize True to use dynamic text size, false otherwise.
     */
    protected void setUseDynamicTextSize(boolean enableDynamicTextSize) {
        useDynamicTextSize = enableDynamicTextSize;
    }
}
