/*
 * Lays out a header view that spreads its children over up to three pages inside a ViewPager2,
 * with tab indicators below the pager when a second page has content. Children arrive through
 * addView with slot layout params: the slot decides which role list a view joins (labels,
 * separators, status labels, KPI or the detail view), and arrangeView then moves the view off the
 * header onto a HeaderPage. Page 1 gets the headline block and everything stacked under it, and
 * the detail view goes to page 2. The header measures every page and sizes the pager to the
 * tallest one. Page 1 measures its stack with helper classes (KpiMeasure, StatusLayout,
 * Measurement, LabelGrid), and their results plus fields such as labelGrid, titleFullWidth,
 * headlineCentered and widthReduced are read by its onLayout, so a layout pass depends on the
 * measure pass before it. The pages are created by ensurePages during construction, and
 * canAttachView refuses every view until they exist.
 */
package com.sap.cloud.mobile.fiori.object;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.sap.ariba.mint.R;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sap.cloud.mobile.fiori.common.OrientationModeListener;
import com.sap.cloud.mobile.fiori.common.StaticLayoutView;
import com.sap.cloud.mobile.fiori.common.UiUtils;
import com.sap.cloud.mobile.fiori.kpi.KpiView;

import java.util.ArrayList;
import java.util.List;


/**
 * A ViewGroup that renders object information in the context of a header. It inherits all the functions of a {@link
 * ObjectCell} and adds the ability to attach an additional hidden view on multiple pages in a ViewPager container with
 * page indicators at the bottom.
 * <p>
 * ObjectHeader supports one {@link ObjectHeader.KpiStatusView} item. When a KPI item is present, the ObjectHeader
 * uses the status-inline layout.
 */
public class ObjectHeader extends ObjectCell {

  /**
   * Used only to warn about unsupported async rendering or secondary action icons, and to report a
   * line count of 1 in setLines.
   */
  private static final Logger log = LoggerFactory.getLogger(ObjectHeader.class);

  /**
   * One pager page. The same class serves all three pages: onMeasure and onLayout compare `this`
   * with the outer headerPage fields, so page 1 gets the full stacked content and the other pages
   * only place the detail view beside the detail image column.
   */
  class HeaderPage extends ViewGroup {

    /**
     * The page copies the layout direction from the configuration so the RTL arithmetic in
     * onLayout is right even before attach, and it uses MATCH_PARENT params because ViewPager2
     * requires its pages to fill the pager.
     */
    public HeaderPage(Context context) {
      super(context);
      setLayoutDirection(context.getResources().getConfiguration().getLayoutDirection());
      setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Get the spacing to use when stacking some content vertically, such as below the subheadline or the status
     * labels.
     */
    private int getStackedSpacing() {
      // The larger alternate gap is used only on tablets, when no subheadline is visible and a
      // second status view is visible. Every other case uses the regular stackedSpacing.
      return (isTabletLayout && !hasVisibleChild(subheadlineView) && (statusViews.size() > 1)
              && hasVisibleChild(statusViews.get(1))) ? stackedSpacingAlt : stackedSpacing;
    }

    /**
     * True only when a headline is visible and at least one block that can follow it is also
     * visible. Status views count only in inline mode. Measure and layout both add rowSpacing
     * below the headline area when this holds.
     */
    private boolean hasPrimaryContent() {
      return hasVisibleChild(headlineView) && (hasVisibleChild(subheadlineView)
              || hasVisibleChild(footnoteView) || hasVisibleChild(bodyView) || hasVisibleChildIn(descriptionViews)
              || hasVisibleChild(descriptionView) || hasVisibleChildIn(labelItems) ||
              (statusInline && hasVisibleChildIn(statusViews)));
    }
    /**
     * Decides whether a gap follows the inline status row. That needs inline status plus some
     * visible block that is placed after it (labels, body, footnote or description).
     */
    private boolean hasStatusContent() {
      return statusInline && hasVisibleChildIn(statusViews)
              && (hasVisibleChild(descriptionView) || hasVisibleChild(bodyView)
              || hasVisibleChild(footnoteView) || hasVisibleChildIn(labelItems));
    }
    /**
     * A label row followed by body, footnote or description gets the larger stackedSpacing plus
     * compactSpacing gap.
     */
    private boolean hasLabelAndBody() {
      return hasVisibleChildIn(labelItems) &&
              (hasVisibleChild(descriptionView) || hasVisibleChild(bodyView) || hasVisibleChild(footnoteView));
    }
    /**
     * Body or footnote followed by a description gets stackedSpacing. Otherwise only
     * compactSpacing separates them.
     */
    private boolean hasBodyWithDescription() {
      return (hasVisibleChild(bodyView) || hasVisibleChild(footnoteView)) && hasVisibleChild(descriptionView);
    }
    /**
     * The larger stacked gap goes under the subheadline only when something is stacked below it. A
     * lone subheadline gets compactSpacing instead.
     */
    private boolean hasSubheadlineContent() {
      return hasVisibleChild(subheadlineView) && (hasVisibleChildIn(descriptionViews) || hasVisibleChildIn(labelItems)
              || (statusInline && hasVisibleChildIn(statusViews)) || hasVisibleChild(footnoteView)
              || hasVisibleChild(bodyView) || hasVisibleChild(descriptionView));
    }
    /**
     * A gap is added below the tag rows only when another block follows them.
     */
    private boolean hasTagsContent() {
      return hasVisibleChildIn(descriptionViews) && (hasVisibleChild(descriptionView)
              || hasVisibleChild(bodyView) || hasVisibleChild(footnoteView) || hasVisibleChildIn(labelItems)
              || (statusInline && hasVisibleChildIn(statusViews)));
    }
    /**
     * The parent check means a view that is still a direct child of the ObjectHeader, or sits on
     * another page, counts as absent here. Only GONE is excluded, so INVISIBLE views still take
     * space.
     */
    protected boolean hasVisibleChild(View view) {
      return view != null && view.getVisibility() != View.GONE && view.getParent() == this;
    }
    /**
     * An empty list gives false.
     */
    protected boolean hasVisibleChildIn(List<View> list) {
      for (View child : list) {
        if (hasVisibleChild(child)) {
          return true;
        }
      }
      return false;
    }

    /**
     * Both branches work in absolute page coordinates and read values fixed during onMeasure:
     * title and footnote widths, the label grid, headlineCentered, titleFullWidth and
     * widthReduced.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
      final boolean isRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
      int width = getWidth();
      final int height = getHeight();
      int paddingLeft = getPaddingLeft();
      int paddingRight = getPaddingRight();
      int paddingTop = getPaddingTop();
      int paddingBottom = getPaddingBottom();
      int right = width - paddingRight;
      // Page 1 stacks headline, status or KPI, subheadline, tags, inline status, labels, body,
      // footnote and description from top to bottom. Each step returns the y where the next one
      // starts.
      if (this == headerPage1) {
        // Places the detail image first and reports the horizontal edges it leaves free for text.
        DetailImageLayouter layouter = ObjectHeader.this.new DetailImageLayouter(isRtl, paddingTop, paddingLeft,
                right).layout();
        int start;
        int end;
        // With preserved spacing the text column starts after the image column. Otherwise it spans
        // the whole padded width.
        if (ObjectHeader.this.getPreserveDetailImageSpacing()) {
          start = layouter.getStart();
          end = layouter.getEnd();
        } else {
          start = paddingLeft;
          end = right;
        }
        // Title and footnote widths were pushed in by updateWidths during measure, so the headline
        // end is the start plus that measured width.
        int headlineEnd = start + getTitleWidth();
        int footnoteEnd = start + getFootnoteWidth();
        int contentStart;
        int contentEnd = width;
        // Content below the headline lines up with the headline start only when it is set to align
        // and an image is visible. Otherwise it starts at the left padding and ends at the
        // footnote width.
        if (additionalContentAligned && hasVisibleChild(detailImageContainer)) {
          contentStart = start;
        } else {
          contentEnd = footnoteEnd;
          contentStart = paddingLeft;
        }
        // RTL mirrors the bounds: the headline ends at the free end edge and begins titleWidth
        // before it. Image-aligned content ends at that same edge and spans the footnote width.
        // Example: end 900 and footnote width 600 give content from 300 to 900.
        if (isRtl) {
          contentEnd = getFootnoteWidth();
          start = end - getTitleWidth();
          contentStart = contentEnd - getFootnoteWidth();
          if (additionalContentAligned && hasVisibleChild(detailImageContainer)) {
            contentStart = end - getFootnoteWidth();
            contentEnd = end;
          }
        } else {
          // In LTR the headline is clipped to its measured title width, not to the free edge.
          end = headlineEnd;
        }
        int top;
        // headlineCentered is set in onMeasure when the headline is shorter than the image.
        // Example: imageSize 64, headline 40 and padding 16 give top 32 - 20 + 16 = 28.
        if (headlineCentered) {
          top = imageSize / 2 - headlineView.getMeasuredHeight() / 2 + paddingTop;
        } else {
          top = paddingTop;
        }

        // Returns the bottom of the headline including its bottom margin, and the number of lines
        // it used.
        int[] headline = layoutHeadline(start, top, end, isRtl);
        int y = headline[0];
        int lines = headline[1];

        /*
         * KPI
         */
        int statusBottom;
        // A visible KPI takes the place of the stacked status column. The flags are switched to
        // inline in the same way setStatusStackedLayout does while hasKpi is set, and the change
        // persists into later measure passes.
        if (kpiViews.size() > 0 && hasVisibleChild(kpiViews.get(0)) && hasKpi) {
          if (statusStacked) {
            statusInline = true;
          }
          statusStacked = false;
          statusBottom = layoutKpi(isRtl, height, paddingLeft, right, paddingTop);
        /*
         * Status block
         */
        } else if (statusStacked) {
          // Stacked-only status adds status_space_above below the column. In combined
          // stacked-and-inline mode the inline offset is subtracted instead, pulling the following
          // content up.
          int spaceAbove = (int) getResources().getDimension(R.dimen.status_space_above);
          int statusAlignment;
          // statusAlignment is 1 in combined mode and 2 in stacked-only mode. In combined mode a
          // second status view is placed inline further down.
          if (statusInline) {
            spaceAbove = -(int) getResources().getDimension(R.dimen.status_inline_offset);
            statusAlignment = 1;
          } else {
            statusAlignment = 2;
          }
          /*
           * Align a single status with the headline baseline.
           */
          int vertAdjustment = hasVisibleChild(headlineView) && statusViews.size() == 1
                  ? headlineView.getBaseline() - (int) getResources().getDimension(R.dimen.status_text_offset) : 0;
          // A single status view is shifted so that its text lines up with the headline baseline.
          // With several status views the shift is zero.
          int statusTop = paddingTop + (int) getResources().getDimension(R.dimen.status_top_margin);
          statusBottom = layoutStatusViews(isRtl, height, false, paddingLeft, right, statusTop, statusAlignment,
                  vertAdjustment) + spaceAbove;
        } else {
          statusBottom = 0;
        }

        /*
         * Estimate the final height while checking for overlaps with the detail image and the status area.
         */
        int imageHeight = hasVisibleChild(detailImageContainer) && detailImageContainer.getVisibility() != View.INVISIBLE ?
                imageSize : 0;
        // True when the headline block reaches at least as low as both the status column and the
        // image, or when neither exists. Example: y 60, statusBottom 48 and image 64 give false
        // because the image is taller.
        boolean hasSpace = y >= statusBottom && y >= imageHeight || imageHeight == 0 && statusBottom == 0;
        // The header area extends to whichever of headline, image or status column ends lowest.
        int headerHeight = Math.max(Math.max(y, imageHeight), statusBottom);

        // separate primary content from any additional stacked metadata
        if (hasPrimaryContent()) {
          headerHeight += rowSpacing;
          y += rowSpacing;
        }

        int stackedSpacing = getStackedSpacing();
        int[] subSize = new int[2];
        // titleFullWidth, set by updateSubheadline, places the subheadline right under the
        // headline in the headline column. Otherwise it goes below the whole header area in the
        // content column.
        if (titleFullWidth && hasVisibleChild(subheadlineView)) {
          if (isRtl) {
            subSize = layoutSubheadline(end - subheadlineView.getMeasuredWidth(), y, end);
          } else {
            subSize = layoutSubheadline(start, y, start + subheadlineView.getMeasuredWidth());
          }
          y = subSize[0];
        } else if (hasVisibleChild(subheadlineView)) {
          if (isRtl) {
            subSize = layoutSubheadline(contentEnd - subheadlineView.getMeasuredWidth(), headerHeight, contentEnd);
          } else {
            subSize = layoutSubheadline(contentStart, headerHeight, contentStart + subheadlineView.getMeasuredWidth());
          }
          headerHeight = subSize[0];
        }
        // Lines from headline and subheadline are summed so that layoutBodyAndFootnote can apply
        // the line budget.
        int maxHeight = Math.max(headerHeight, y);
        lines += subSize[1];
        /*
         * Without image and subheadline, content that does not fit beside the status starts under the headline.
         */
        if (imageHeight == 0 && !hasVisibleChild(subheadlineView) && !hasSpace) {
          widthReduced = true;
        } else {
          y = maxHeight;
        }

        // The same spacing rule as in onMeasure, so the laid out tops match the measured height.
        if (hasSubheadlineContent()) {
          y += stackedSpacing;
        } else if (hasVisibleChild(subheadlineView)) {
          y += compactSpacing;
        }

        /*
         * Tag layout.
         */
        int tagsBottom = layoutTags(isRtl, contentStart, y, contentEnd);
        // The status row starts below the tags, with stackedSpacing only when hasTagsContent finds
        // more content after it.
        int statusTop = hasTagsContent() ? tagsBottom + stackedSpacing : tagsBottom;

        /*
         * Status labels only.
         */
        if (!statusStacked && statusInline) {
          // In inline-only mode, up to two status items with their labels are placed in a row
          // below the tags.
          statusTop = layoutStatusLabels(isRtl, height, true, contentStart, contentEnd, statusTop,
                  2, 0, statusViews, statusLabelViews);
        } else if (statusStacked && statusInline && statusViews.size() == 2) {
          // Combined mode with two status views: the first was placed in the stacked column, so
          // copies without the first entry send only the second status and its label to the inline
          // row. Copying leaves the shared lists untouched.
          List<View> remainingStatusItems = new ArrayList<>(statusViews);
          if (remainingStatusItems.size() > 0) remainingStatusItems.remove(0);
          List<View> remainingStatusLabels = new ArrayList<>(statusLabelViews);
          if (remainingStatusLabels.size() > 0) remainingStatusLabels.remove(0);
          statusTop = layoutStatusLabels(isRtl, height, true, contentStart, contentEnd, statusTop,
                  1, 0, remainingStatusItems, remainingStatusLabels);
        }

        // getStackedSpacing is called again here rather than reusing the local value, matching the
        // call in onMeasure.
        int labelsTop = hasStatusContent() ? statusTop + getStackedSpacing() : statusTop;

        /*
         * Labels (not status)
         */
        int labelsBottom = layoutLabels(isRtl, contentStart, labelsTop, contentEnd);
        // The label-to-body gap is stackedSpacing plus compactSpacing, the same sum onMeasure
        // adds.
        int bodyTop = hasLabelAndBody() ? labelsBottom + (stackedSpacing + compactSpacing) : labelsBottom;
        // Body and footnote are laid out together, and the combined headline and subheadline line
        // count is passed in for the line budget.
        int bodyBottom = layoutBodyAndFootnote(contentStart, bodyTop, contentEnd, lines, isRtl);
        // Without a body or footnote before it, the description still gets compactSpacing, which
        // onMeasure also counts.
        int descriptionTop = hasBodyWithDescription() ? bodyBottom + stackedSpacing : bodyBottom + compactSpacing;

        // An INVISIBLE description is skipped here even though hasVisibleChild counts it, so it
        // keeps its measured space but is not positioned.
        if (hasVisibleChild(descriptionView) && descriptionView.getVisibility() != View.INVISIBLE) {
          if (isRtl) {
            // move the left bound in
            contentStart = contentEnd - descriptionView.getMeasuredWidth();
          } else {
            // move the right bound in
            contentEnd = contentStart + descriptionView.getMeasuredWidth();
          }
          // The description may grow down to the page's bottom padding, not just to its measured
          // height.
          int bottomBounds = height - paddingBottom;
          descriptionView.layout(contentStart, descriptionTop, contentEnd, bottomBounds);
        }
      } else {
        // Pages 2 and 3 indent their content by the detail image column. The page's own start
        // padding and the header's start padding are removed from it. Example: space 96 with
        // paddings 16 and 0 gives 80.
        int paddingStart = ObjectHeader.this.getPaddingStart();
        int detailStart = detailImageSpace - paddingStart - getPaddingStart();
        if (isRtl) {
          right = width - detailStart;
        } else {
          paddingLeft = detailStart;
        }
        // The detail view is the only child placed on pages 2 and 3 here. It keeps its measured
        // height and fills the remaining width.
        if (hasVisibleChild(detailView)) {
          int bottom = paddingTop + detailView.getMeasuredHeight();
          detailView.layout(paddingLeft, paddingTop, right, bottom);
        }
      }
    }

    /**
     * Height is forced EXACTLY to the computed content height plus padding, so the pager can size
     * itself to the tallest page.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int vspace = getPaddingTop() + getPaddingBottom();
      int hspace = getPaddingLeft() + getPaddingRight();
      int width = MeasureSpec.getSize(widthMeasureSpec) - hspace;
      int paddingStart = ObjectHeader.this.getPaddingStart();
      // the detail view starts after the detail image column
      int left = detailImageSpace - getPaddingStart() - paddingStart;
      int combinedHeight = 0;
      int measuredState;

      // Every page that is not page 2 or 3 gets the full content measurement. Its steps run in the
      // same order as the page 1 layout.
      if (this != headerPage2 && this != headerPage3) {
        // Measures the detail image column. Its used width and state seed the KPI and status
        // measurements.
        ContentMeasurer content = ObjectHeader.this.new ContentMeasurer(0, 0).measure();
        int contentWidth = content.getUsedWidth() + 0;
        int usedWidth = content.getUsedWidth();
        int contentState = content.getMeasuredState();
        // KpiMeasure starts from the width already used by the image column and adds the KPI
        // column if one is visible.
        KpiMeasure kpi = ObjectHeader.this.new KpiMeasure(widthMeasureSpec, heightMeasureSpec, usedWidth, contentState,
                1, hspace, vspace, bottomSpacing).measure();
        int kpiWidth = kpi.getMeasuredStatusWidth();
        int totalWidth = kpi.getUsedWidth();
        int state = kpi.getMeasuredState();

        // measure stacked status; do not measure it if we have a kpi present.
        StatusMeasure status;
        int rightWidthStatus;
        // The stacked status column is measured only when there is no KPI. It continues from the
        // width and state reached after the KPI step.
        if (!hasKpi && statusStacked) {
          int statusMode = statusInline ? 1 : 2;
          status = ObjectHeader.this.new StatusMeasure(widthMeasureSpec, heightMeasureSpec, totalWidth, state,
                  statusMode, hspace, vspace, bottomSpacing).measure();
          rightWidthStatus = status.getMeasuredStatusWidth();
          totalWidth = status.getUsedWidth();
          state = status.getMeasuredState();
        } else {
          status = null;
          rightWidthStatus = 0;
        }

        // Tells whether a right-hand column (KPI or stacked status) competes with the headline for
        // width.
        boolean hasStatusStacked = (hasKpi && kpiViews.size() > 0 && hasVisibleChild(kpiViews.get(0)))
                || (statusStacked && hasVisibleChildIn(statusViews));
        int availableTitleWidth;
        // Title width comes from one of three cases. Example for the middle case: width 400,
        // status 120, KPI 0 and mediumSpacing 16 give 400 - 120 - 16 = 264.
        if (preserveDetailImageSpacing && hasStatusStacked) {
          availableTitleWidth = width - totalWidth;
        } else if (!preserveDetailImageSpacing && hasStatusStacked) {
          availableTitleWidth = width - Math.max(rightWidthStatus, kpiWidth) - mediumSpacing;
        } else {
          availableTitleWidth = preserveDetailImageSpacing && !hasStatusStacked ? width - contentWidth : width;
        }
        // update widths using available size
        updateWidths(availableTitleWidth, screenSize - ObjectHeader.this.getPaddingEnd()
                - ObjectHeader.this.getPaddingStart(), hasVisibleChild(descriptionView));
        // Passes the wider of the status and KPI columns to setStatusWidth. The full text width
        // and the width reductions in the adjusted-width helpers subtract it.
        setStatusWidth(Math.max(rightWidthStatus, kpiWidth));

        /*
         * Headline
         */
        int headlineHeight;
        int lines;
        // The headline is measured at the title width set just above, and its line count feeds the
        // later line budget.
        if (hasVisibleChild(headlineView)) {
          measureWidthOnly(headlineView, getTitleWidth());
          headlineHeight = headlineView.getMeasuredHeight() + getVerticalMargins(headlineView);
          state = combineMeasuredStates(state, headlineView.getMeasuredState());
          lines = getHeadlineLayoutLines();
        } else {
          headlineHeight = 0;
          lines = 0;
        }

        // get height of detail image
        int imageHeight = hasVisibleChild(detailImageContainer) ? imageSize : 0;

        int statusHeight = status == null ? 0 : status.getStatusHeight();
        int kpiHeight = kpi.getStatusHeight();
        // A single stacked status is taller by the offset that aligns it with the headline
        // baseline, as in onLayout.
        if (hasStatusStacked && statusHeight > 0 && statusViews.size() == 1) {
          int baseline = hasVisibleChild(headlineView) ? headlineView.getBaseline() : 0;
          statusHeight += alignChildVertically(getPaddingTop() + compactSpacing, baseline, statusViews.get(0));
        }

        // estimate the minimum final height of the headline area before wrapping
        int rightHeight = Math.max(statusHeight, kpiHeight);
        // Stored for updateSubheadline, which uses it to decide whether the subheadline can stay
        // beside the headline.
        statusAreaHeight = rightHeight;
        // Same rule as hasSpace in onLayout, computed from measured heights rather than laid out
        // positions.
        boolean hasSpace = headlineHeight >= rightHeight && headlineHeight >= imageHeight
                || imageHeight == 0 && rightHeight == 0;
        int headerHeight = Math.max(Math.max(headlineHeight, imageHeight), rightHeight);

        // Add rows for primary content
        boolean hasPrimaryContent;
        if (hasPrimaryContent()) {
          headerHeight += rowSpacing;
          headlineHeight += rowSpacing;
          hasPrimaryContent = true;
        } else {
          hasPrimaryContent = false;
        }
        // Reset on every pass so the centering is set only when the checks below find room for it.
        headlineCentered = false;
        // updateSubheadline rebuilds the layout and sets titleFullWidth. A subheadline in
        // full-width mode adds to the headline column, otherwise it adds to the overall header
        // height.
        if (hasVisibleChild(subheadlineView) && canAddStatusLine(lines)) {
          updateSubheadline();
          subheadlineView.invalidate();
          subheadlineView.requestLayout();
          measureWidthOnly(subheadlineView, getFootnoteWidth());
          if (titleFullWidth) {
            headlineHeight += subheadlineView.getMeasuredHeight() + getVerticalMargins(subheadlineView);
          } else {
            headerHeight += subheadlineView.getMeasuredHeight() + getVerticalMargins(subheadlineView);
          }
          state = combineMeasuredStates(state, subheadlineView.getMeasuredState());
          lines++;
        } else {
          // Without a subheadline there is nothing to place in the headline column, so layout must
          // not take the full-width path.
          titleFullWidth = false;
        }
        // center the headline beside the detail image
        if (!hasSpace && imageHeight > 0 && !titleFullWidth) {
          headlineCentered = true;
          int offset = imageSize / 2 - headlineView.getMeasuredHeight() / 2;
          headlineHeight = headlineView.getMeasuredHeight() + offset;
        }
        int maxHeight = Math.max(headerHeight, headlineHeight);
        /*
         * Without image and subheadline, content that does not fit beside the status starts under the headline.
         */
        widthReduced = false;
        // Same condition as in onLayout. Otherwise the following content starts below the tallest
        // part of the header area.
        if (imageHeight == 0 && !hasVisibleChild(subheadlineView) && !hasSpace) {
          widthReduced = true;
        } else {
          headlineHeight = maxHeight;
        }

        // The spacing below the subheadline follows the same rules as in onLayout.
        int stackedSpacing = getStackedSpacing();
        if (hasSubheadlineContent()) {
          headlineHeight += stackedSpacing;
        } else if (hasVisibleChild(subheadlineView)) {
          headlineHeight += compactSpacing;
        }

        /*
         * Tags (if any).
         */
        if (hasVisibleChildIn(descriptionViews)) {
          // Tag rows are measured starting at the current height, and the helper returns the new
          // bottom.
          Measurement tags = new Measurement(headlineHeight, state).measure();
          headlineHeight = tags.getHeight();
          state = tags.getMeasuredState();
        }

        // Leaves the gap below the tags only when content follows them.
        int statusTop = hasTagsContent() ? headlineHeight + stackedSpacing : headlineHeight;

        /*
         * Status labels
         */
        if (!statusStacked && statusInline) {
          // Inline-only status row, mode 2, starting at statusTop. getTotalHeight returns that top
          // plus the row height.
          StatusLayout statusLayout = ObjectHeader.this.new StatusLayout(statusTop, widthMeasureSpec, heightMeasureSpec,
                  totalWidth, state, 2, hspace, vspace, bottomSpacing, statusViews, statusLabelViews).measure();
          statusTop = statusLayout.getTotalHeight();
          state = statusLayout.getMeasuredState();
        } else if (statusStacked && statusInline && statusViews.size() == 2) {
          // Combined mode with two status views measures only the second status and its label
          // inline, matching the layout.
          List<View> remainingStatusItems = new ArrayList<>(statusViews);
          remainingStatusItems.remove(0);
          List<View> remainingStatusLabels = new ArrayList<>(statusLabelViews);
          if (remainingStatusLabels.size() > 0) {
            remainingStatusLabels.remove(0);
          }
          StatusLayout statusLayout = ObjectHeader.this.new StatusLayout(statusTop, widthMeasureSpec, heightMeasureSpec,
                  totalWidth, state, 1, hspace, vspace, bottomSpacing, remainingStatusItems,
                  remainingStatusLabels).measure();
          statusTop = statusLayout.getTotalHeight();
          state = statusLayout.getMeasuredState();
        }

        // Like onLayout, this adds the spacing again through getStackedSpacing.
        int labelsTop = hasStatusContent() ? statusTop + getStackedSpacing() : statusTop;

        /*
         * Labels grid
         */
        LabelGrid labels = new LabelGrid(labelsTop, state).measure();
        // The grid is kept in a field because layoutLabels walks it to place each label on its
        // row.
        labelGrid = labels.getGrid();
        int height = labels.getHeight();
        measuredState = labels.getMeasuredState();

        // The same gap that onLayout puts between labels and body.
        if (hasLabelAndBody()) {
          height += stackedSpacing + compactSpacing;
        }

        // canAddStatusLine returns true in this class, so footnote and body heights are always
        // added when the views are visible. Only the sum matters here, so the order does not
        // matter.
        if (hasVisibleChild(footnoteView) && canAddStatusLine(lines)) {
          measureWidthOnly(footnoteView, getFootnoteWidth());
          height += footnoteView.getMeasuredHeight() + getVerticalMargins(footnoteView);
          measuredState = combineMeasuredStates(measuredState, footnoteView.getMeasuredState());
          lines++;
        }
        if (hasVisibleChild(bodyView) && canAddStatusLine(lines)) {
          measureWidthOnly(bodyView, getFootnoteWidth());
          height += bodyView.getMeasuredHeight() + getVerticalMargins(bodyView);
          measuredState = combineMeasuredStates(measuredState, bodyView.getMeasuredState());
        }
        // Mirrors the description top in onLayout: stackedSpacing when body or footnote precedes
        // it, compactSpacing otherwise.
        if (hasBodyWithDescription()) {
          height += stackedSpacing;
        } else {
          height += compactSpacing;
        }

        // The description is measured at the description width, and one more compactSpacing is
        // added after it.
        if (hasVisibleChild(descriptionView)) {
          measureWidthOnly(descriptionView, getDescriptionWidth());
          height += descriptionView.getMeasuredHeight() + getVerticalMargins(descriptionView) + compactSpacing;
          measuredState = combineMeasuredStates(measuredState, descriptionView.getMeasuredState());
        }
        // The trailing compactSpacing is removed from the total. A page without primary content
        // gets smallPadding added instead of the headline row spacing.
        combinedHeight = (!hasPrimaryContent ? height + smallPadding : height) - compactSpacing;
      } else if (hasVisibleChild(detailView)) {
        measureChildView(detailView, widthMeasureSpec, left, ViewGroup.LayoutParams.MATCH_PARENT, heightMeasureSpec,
                0, ViewGroup.LayoutParams.WRAP_CONTENT, hspace, vspace);
        width = detailView.getMeasuredWidth() + getHorizontalMargins(detailView);
        combinedHeight = detailView.getMeasuredHeight() + getVerticalMargins(detailView);
        measuredState = combineMeasuredStates(0, detailView.getMeasuredState());
      } else {
        // An empty detail page measures to zero width and reports only its padding as height.
        measuredState = 0;
        width = 0;
      }
      // Width respects the suggested minimum and the parent's spec, and only the state bits are
      // passed on.
      setMeasuredDimension(resolveSizeAndState(Math.max(width + hspace, getSuggestedMinimumWidth()),
              widthMeasureSpec, measuredState & MEASURED_STATE_MASK),
              MeasureSpec.makeMeasureSpec(combinedHeight + vspace, MeasureSpec.EXACTLY));
    }
  }

  /**
   * Measures the single KPI item as a right-hand column. The result is its width and height, the
   * combined child state, and the incoming used width grown by the column and its spacing.
   */
  private class KpiMeasure {
    protected int kpiStatusWidth;
    protected int kpiStatusHeight;
    /**
     * Fixed KPI height taken from resources, used as the exact measured height.
     */
    protected int kpiViewHeight = (int) getResources().getDimension(R.dimen.kpi_height);
    protected int widthSpec;
    protected int heightSpec;
    protected int usedWidth;
    protected int measuredState;
    protected int mode;
    protected int horizontalPadding;
    protected int verticalPadding;
    protected int extraSpacing;

    public KpiMeasure(int widthSpec, int heightSpec, int usedWidth, int measuredState, int mode,
        int horizontalPadding, int verticalPadding, int extraSpacing) {
      this.widthSpec = widthSpec;
      this.heightSpec = heightSpec;
      this.usedWidth = usedWidth;
      this.measuredState = measuredState;
      this.mode = mode;
      this.horizontalPadding = horizontalPadding;
      this.verticalPadding = verticalPadding;
      this.extraSpacing = extraSpacing;
    }

    public int getMeasuredState() {
      return measuredState;
    }

    public int getStatusHeight() {
      return kpiStatusHeight;
    }

    public int getMeasuredStatusWidth() {
      return kpiStatusWidth;
    }

    public int getUsedWidth() {
      return usedWidth;
    }

    public KpiMeasure measure() {
      // Without a KPI the instance is returned unchanged, so the getters give zero sizes and the
      // original used width and state.
      if (kpiViews.size() < 1)
        return this;
      // The column width is maxStatusWidth, reduced to statusWidth when a positive status width is
      // known. Example: max 160 and statusWidth 120 give 120.
      int fixedWidth = maxStatusWidth;
      if (statusWidth > 0) {
        fixedWidth = Math.min(statusWidth, fixedWidth);
      }
      int kpiWidth = 0;
      kpiStatusHeight = 0; // count the KPI height
      KpiStatusView kpiView = kpiViews.get(0);
      if (isVisibleChild(kpiView)) {
        // With dynamic text size the KPI may size its text against twice the column width, while
        // still being measured at the column width.
        kpiView.setAvailableWidthInternal(kpiDynamicTextSize ? fixedWidth * 2 : fixedWidth);
        kpiView.setUseDynamicTextSizeInternal(kpiDynamicTextSize);
        measureExactly(kpiView, fixedWidth, kpiViewHeight);
        kpiStatusHeight += kpiView.getMeasuredHeight();
        // The width includes horizontal margins and is clamped at zero.
        kpiWidth = Math.max(kpiView.getMeasuredWidth() + getHorizontalMargins(kpiView), 0);
        measuredState = View.combineMeasuredStates(measuredState, kpiView.getMeasuredState());
      }
      // The column counts only when it has width, and then it is capped at maxStatusWidth.
      // Example: usedWidth 80, column 120, extraSpacing 16 and mediumSpacing 16 give 232.
      if (kpiWidth > 0) {
        kpiStatusWidth = Math.min(kpiWidth, maxStatusWidth);
        usedWidth += kpiStatusWidth;
        usedWidth += extraSpacing + mediumSpacing;
      }
      return this;
    }
  }

  /**
   * A view used to display a KPI within an ObjectHeader.
   */
  public static class KpiStatusView extends KpiView {
    /**
     * Must be created with attributes because only the two-argument KpiView constructor is
     * chained.
     */
    public KpiStatusView(Context context, AttributeSet attrs) {
      super(context, attrs);
    }
    /**
     * These private forwarders stay reachable from the enclosing ObjectHeader, because an outer
     * class may call a nested class's private members.
     */
    private void setAvailableWidthInternal(int width) {
      setAvailableWidth(width);
    }
    private void setUseDynamicTextSizeInternal(boolean dynamic) {
      setUseDynamicTextSize(dynamic);
    }
    /**
     * Handles layout of this view's children. The progress label is placed at the bottom, at the start edge in RTL
     * and at the end edge otherwise.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
      boolean isRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
      int width = r - l;
      int height = getHeight();
      View progressLabelView = subheadlineView;
      int spacing = smallSpacing;
      // The base layout runs first, and the progress label is then moved to the bottom edge,
      // smallSpacing above the bottom.
      super.onLayout(changed, l, t, r, b);
      if (isVisibleChild(progressLabelView)) {
        // Only done when progress is disabled. With progress enabled the base placement stays.
        if (!progressEnabled) {
          if (isRtl) {
            progressLabelView.layout(0, height - progressLabelView.getMeasuredHeight() - spacing,
                    progressLabelView.getMeasuredWidth(), height);
          } else {
            progressLabelView.layout(width - progressLabelView.getMeasuredWidth(),
                    height - progressLabelView.getMeasuredHeight() - spacing, width, height);
          }
        }
      }
    }
  }

  /**
   * Layout parameters for ObjectHeader children. The slot determines where a child is placed.
   */
  public static class HeaderLayoutParams extends ObjectCell.ObjectCellLayoutParams {

    /**
     * A missing slot attribute falls back to slot 1, matching defaultSlot.
     */
    public HeaderLayoutParams(Context c, AttributeSet attrs) {
      super(c, attrs);

      // The TypedArray is recycled right after the single read.
      TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.ObjectHeader_Layout);
      setSlot(a.getInt(R.styleable.ObjectHeader_Layout_slot, 1));
      a.recycle();
    }
    public HeaderLayoutParams(ViewGroup.LayoutParams source) {
      super(source);
    }
    public HeaderLayoutParams(ViewGroup.MarginLayoutParams source) {
      super(source);
    }
    public HeaderLayoutParams(ObjectHeaderBase.LayoutParams source) {
      super(source);
    }

    /**
     * Slot 1 is used whenever layout params are built without an explicit slot.
     */
    @Override
    protected int defaultSlot() {
      return 1;
    }
  }

  /**
   * Measures up to two status items and their optional labels as one inline row. totalHeight
   * begins at the given top, and the tallest item in the row is added to it. The fields shadow
   * those of StatusMeasure so this class can keep its own running values.
   */
  private class StatusLayout extends StatusMeasure {
    private int totalHeight;
    private int usedWidth;
    private int horizontalPadding;
    private int verticalPadding;
    private int extraSpacing;
    private int statusWidthResult;
    private List<View> tags;
    private List<View> tagLabels;

    public StatusLayout(int totalHeight, int widthMeasureSpec, int heightMeasureSpec, int usedWidth, int measuredState,
        int mode, int horizontalPadding, int verticalPadding, int extraSpacing, List<View> tags, List<View> tagLabels) {
      super(widthMeasureSpec, heightMeasureSpec, usedWidth, measuredState, mode, horizontalPadding, verticalPadding,
              extraSpacing);
      this.totalHeight = totalHeight;
      this.usedWidth = usedWidth;
      this.horizontalPadding = horizontalPadding;
      this.verticalPadding = verticalPadding;
      this.extraSpacing = extraSpacing;
      this.tags = tags;
      this.tagLabels = tagLabels;
    }

    public int getTotalHeight() {
      return totalHeight;
    }

    @Override
    public StatusLayout measure() {
      // At most two items are measured, however many are passed.
      int maxTags = Math.min(tags.size(), 2);
      // Each row may use the full text width below the title area. That call may also clear the
      // one-shot widthReduced flag.
      int fullWidth = getFullTextWidthBelowTitleArea();
      statusHeight = 0;
      int minTextHeight = (int) ObjectHeader.this.getResources().getDimension(R.dimen.status_text_offset);
      int availableSpace = fullWidth;
      int tagAreaWidth = 0;
      for (int i = 0; i < maxTags; i++) {
        View tag = tags.get(i);
        if (ObjectHeader.this.isVisibleChild(tag)) {
          boolean isImage = tag instanceof ImageView;
          // Image status items are measured as exact squares of textPadding.
          if (isImage) {
            ObjectHeader.this.measureExactly(tag, ObjectHeader.this.textPadding, ObjectHeader.this.textPadding);
            statusHeight = Math.max(statusHeight, tag.getMeasuredHeight());
          } else {
            // With dynamic status width a text item may grow up to the remaining row space.
            // Otherwise it is limited to one line height.
            if (ObjectHeader.this.isDynamicStatusWidth()) {
              ObjectCell.measureChildWithMaxWidth(tag, widthSpec, usedWidth, availableSpace, heightSpec, 0,
                      ViewGroup.LayoutParams.WRAP_CONTENT, horizontalPadding, verticalPadding);
            } else {
              ObjectHeaderBase.measureChild(tag, widthSpec, usedWidth, ViewGroup.LayoutParams.WRAP_CONTENT,
                      heightSpec, 0, ((TextView) tag).getLineHeight(), horizontalPadding, verticalPadding);
            }
            // A text item contributes its line height plus the text offset, not its measured
            // height.
            statusHeight = Math.max(statusHeight, ((TextView) tag).getLineHeight() + minTextHeight);
          }
          // Labels pair with items by index, and a missing index means the item has no label.
          View statusLabelView = i < tagLabels.size() ? tagLabels.get(i) : null;
          int layoutMargin = (int) ObjectHeader.this.getResources().getDimension(R.dimen.status_icon_margin);
          if (statusLabelView != null) {
            // A label gets the row space left after its item and the icon margin. When that is not
            // positive the label is not measured here.
            int labelWidth = availableSpace - tag.getMeasuredWidth() - layoutMargin;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tag.getLayoutParams();
            if (labelWidth > 0) {
              statusLabelView.measure(View.MeasureSpec.makeMeasureSpec(labelWidth, View.MeasureSpec.AT_MOST),
                      ViewGroup.getChildMeasureSpec(heightSpec,
                      layoutParams.topMargin + layoutParams.bottomMargin, layoutParams.height));
            }
          }
          // Only image items reserve room for a label. Text items do not.
          int labelSpace = statusLabelView != null && isImage ?
                  statusLabelView.getMeasuredWidth() + layoutMargin : 0;
          // tagAreaWidth accumulates over the row, and the running total is subtracted from
          // availableSpace. Example: 300 space, a 40 wide item with smallPadding 8 leaves 252; a
          // second 50 wide item raises the total to 106 and leaves 146.
          tagAreaWidth += tag.getMeasuredWidth();
          tagAreaWidth += ObjectHeader.this.smallPadding + ObjectHeader.this.getHorizontalMargins(tag) + labelSpace;
          availableSpace -= tagAreaWidth;
          measuredState = View.combineMeasuredStates(measuredState, tag.getMeasuredState());
        }
      }
      // The row width is capped at the full width. A fixed status width replaces it unless the
      // width is dynamic.
      if (tagAreaWidth > 0) {
        statusWidthResult = Math.min(tagAreaWidth, fullWidth);
        if (getMeasuredStatusWidth() > 0 && !ObjectHeader.this.isDynamicStatusWidth()) {
          statusWidthResult = getMeasuredStatusWidth();
        }
        usedWidth = usedWidth + statusWidthResult + extraSpacing;
      }
      // Added to the incoming top, so callers read the bottom of the row from getTotalHeight.
      totalHeight += statusHeight;
      return this;
    }
  }

  /**
   * Places the detail image on page 1 and reports the start and end edges left for the text.
   */
  class DetailImageLayouter extends DetailImageLayout {
    DetailImageLayouter(boolean isRtl, int top, int left, int right) {
      super(isRtl, top, left, right);
    }
    /**
     * Calls layoutDetailImage and returns this so the edges can be read right after construction.
     */
    DetailImageLayouter layout() {
      layoutDetailImage();
      return this;
    }
    int getStart() {
      return getLeftEdge();
    }
    int getEnd() {
      return getRightEdge();
    }
  }

  /**
   * Measures the detail image column of page 1 and reports the width it uses.
   */
  class ContentMeasurer extends DetailMeasure {
    ContentMeasurer(int width, int childState) {
      super(width, childState);
    }
    /**
     * Built with zero width and state, so getUsedWidth reports only the detail image column
     * measured here.
     */
    ContentMeasurer measure() {
      measureDetail();
      return this;
    }
    int getUsedWidth() {
      return getDetailWidth();
    }
    int getMeasuredState() {
      return getChildState();
    }
  }

  protected int getHorizontalMargins(View child) {
    return getMarginHorizontal(child);
  }

  protected int getVerticalMargins(View child) {
    return getMarginVertical(child);
  }

  protected boolean hasVisibleChildren(List<View> views) {
    return hasVisibleChild(views);
  }

  /**
   * Static forwarder so the inner page classes can measure through the header's measureChild
   * logic.
   */
  protected static void measureChildView(View child, int widthSpec, int widthUsed, int maxWidth, int heightSpec,
      int heightUsed, int heightLimit, int horizontalPadding, int verticalPadding) {
    measureChild(child, widthSpec, widthUsed, maxWidth, heightSpec, heightUsed, heightLimit, horizontalPadding,
            verticalPadding);
  }

  /**
   * Measures a child at most the given width and at least the given height.
   */
  private void measureWithMinHeight(View child, int width, int minHeight) {
    // First pass measures at most the given width with unconstrained height. A negative width is
    // clamped to 0. If the result is shorter than minHeight, the view is measured again at exactly
    // its width and minHeight. Example: a label 20 high with minimum 24 is measured again at 24.
    child.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    if (child.getMeasuredHeight() < minHeight) {
      child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
              MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY));
    }
  }

  /**
   * Flows the tag views into rows across the full text width. It adds the height of all rows to
   * the starting height and combines the child states.
   */
  protected class Measurement {
    private int height;
    private int measuredState;

    public Measurement(int height, int measuredState) {
      this.height = height;
      this.measuredState = measuredState;
    }
    public int getMeasuredState() {
      return measuredState;
    }

    public int getHeight() {
      return height;
    }

    public Measurement measure() {
      // Starts at the full width below the title area, so rows ignore any status column.
      int nominalWidth = getFullTextWidthBelowTitleArea();
      // width left in the current row of tags
      int width = nominalWidth;
      int totalHeight = 0;
      int rowHeight = 0;
      for (int i = 0; i < descriptionViews.size(); i++) {
        View child = descriptionViews.get(i);
        if (isVisibleChild(child)) {
          // Each tag is first measured against the width left in its row.
          measureWithMinHeight(child, width, statusLabelLineSpacing);
          int paddedWidth = child.getMeasuredWidth() + getHorizontalMargins(child);
          width -= paddedWidth + mediumSpacing;
          // Wrapping happens when the row space is used up, except for the first tag, which always
          // stays on row one. A wrapped tag is measured again at full width. Example: width 300,
          // spacing 16, tags 120 wide: 164 and then 28 remain, and the third tag goes negative and
          // wraps.
          if (width <= 0 && i != 0) {
            // wrap to a new row
            totalHeight += rowHeight + compactSpacing;
            measureWithMinHeight(child, nominalWidth, statusLabelLineSpacing);
            width = nominalWidth - (child.getMeasuredWidth() + getHorizontalMargins(child) + mediumSpacing);
            // A new row is at least statusLabelLineSpacing tall.
            rowHeight = Math.max(child.getMeasuredHeight() + getVerticalMargins(child), statusLabelLineSpacing);
          } else {
            rowHeight = Math.max(child.getMeasuredHeight() + getVerticalMargins(child), rowHeight);
          }
          measuredState = View.combineMeasuredStates(measuredState, child.getMeasuredState());
        }
      }
      // The last row is still open, so its height is added after the loop.
      height += totalHeight + rowHeight;
      return this;
    }
  }

  /**
   * Assigns label views to at most three rows and marks in cells[row][col] which slots hold a
   * label. layoutLabels reads this grid to decide where each row starts.
   */
  private class LabelGrid {
    private boolean[][] cells;
    private int height;
    private int measuredState;

    public LabelGrid(int height, int measuredState) {
      this.height = height;
      this.measuredState = measuredState;
    }

    public int getMeasuredState() {
      return measuredState;
    }

    public int getHeight() {
      return height;
    }

    public boolean[][] getGrid() {
      return cells;
    }

    public LabelGrid measure() {
      int nominalWidth = getFullTextWidthBelowTitleArea();
      int size = labelItems.size();
      // up to three rows of labels
      boolean[][] grid = new boolean[3][size];
      int availableSpace = nominalWidth;
      int totalHeight = 0;
      int rowHeight = 0;
      int line = 0;
      int col = 0;
      for (int i = 0; i < labelItems.size(); i++) {
        View child = labelItems.get(i);
        if (isVisibleChild(child)) {
          // Labels on the third row are measured against the space left in that row, so they can
          // only shrink. Earlier rows measure each label at full width.
          if (line == 2) {
            // any extra labels wrapped into a third line should not stretch out
            measureWithMinHeight(child, availableSpace - getHorizontalMargins(child) - mediumSpacing,
                    statusLabelLineSpacing);
          } else {
            measureWithMinHeight(child, nominalWidth, statusLabelLineSpacing);
          }
          boolean overflow;
          if (line != 2) {
            // A label wraps when it does not fit after mediumSpacing and is not first in its row.
            // With exactly four labels the third one always starts a new row, splitting them two
            // and two.
            int remaining = availableSpace - child.getMeasuredWidth() - getHorizontalMargins(child);
            overflow = remaining - mediumSpacing < 0 && col > 0
                    || line == 0 && i == 2 && labelItems.size() == 4;
          } else {
            // Nothing wraps past the third row, so line never exceeds 2 and the line < 3 guard
            // always holds.
            overflow = false;
          }
          if (overflow) {
            // wrap this line and move to next line
            line++;
            // The wrapped label opens the new row, and the remaining space is measured from the
            // full width.
            availableSpace = nominalWidth - child.getMeasuredWidth() - getHorizontalMargins(child) - mediumSpacing;
            totalHeight += rowHeight;
            rowHeight = Math.max(child.getMeasuredHeight() + getVerticalMargins(child), 0);
            col = 0;
          } else {
            availableSpace = availableSpace - child.getMeasuredWidth() - getHorizontalMargins(child) - mediumSpacing;
            // A separator is taken from the same index as its label, so separatorViews must hold
            // at least as many entries as labelItems when it is non-empty.
            if (separatorViews.size() > 0) {
              View separatorView = separatorViews.get(i);
              measureWithMinHeight(separatorView, availableSpace - getHorizontalMargins(child) - mediumSpacing,
                      statusLabelLineSpacing);
              availableSpace = availableSpace - separatorView.getMeasuredWidth()
                      - getHorizontalMargins(separatorView) - mediumSpacing;
            }
            rowHeight = Math.max(child.getMeasuredHeight() + getVerticalMargins(child), rowHeight);
          }
          if (line < 3) {
            grid[line][col] = true;
          }
          col++;
          measuredState = View.combineMeasuredStates(measuredState, child.getMeasuredState());
        }
      }
      cells = grid;
      // The open last row is added to the starting height.
      height += totalHeight + rowHeight;
      return this;
    }
  }

  /**
   * The pages are fixed HeaderPage instances, not recycled views: the view type equals the
   * position, so each position creates its own page, and binding does nothing.
   */
  private class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageHolder> {

    /**
     * Update the page tabs to indicate correct selection, number of pages, etc.
     */
    void updatePageIndicators() {
      // Keeps the current item in range after the page count shrinks. One past the end steps back
      // one page, and anything further jumps to page 0.
      int current = viewPager.getCurrentItem();
      int count = getItemCount();
      if (current == count) {
        viewPager.setCurrentItem(current - 1, true);
      } else if (current > count) {
        viewPager.setCurrentItem(0, true);
      }
      // Tabs are shown only with more than one page, and each existing tab gets its page's content
      // description.
      if (count > 1) {
        tabLayout.setVisibility(View.VISIBLE);
        if (tabLayout.getTabAt(0) != null) {
          tabLayout.getTabAt(0).setContentDescription(R.string.header_page_1);
        }
        if (tabLayout.getTabAt(1) != null) {
          tabLayout.getTabAt(1).setContentDescription(R.string.header_page_2);
        }
        if (tabLayout.getTabAt(2) != null) {
          tabLayout.getTabAt(2).setContentDescription(R.string.header_page_3);
        }
      } else {
        tabLayout.setVisibility(View.GONE);
      }
      // Called after every page move, so the pager rebinds to the new page count.
      notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ObjectHeader.PageAdapter.PageHolder holder, int position) {
    }

    /**
     * Create a new PageHolder. Each view type maps to one of the header pages.
     */
    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // View types 0 to 2 map to the three pages. Any other value falls back to page 1.
      HeaderPage page;
      switch (viewType) {
        case 0 :
          page = headerPage1;
          break;
        case 1 :
          page = headerPage2;
          break;
        case 2 :
          page = headerPage3;
          break;
        default :
          page = headerPage1;
      }
      return new PageHolder(page);
    }

    @Override
    public int getItemCount() {
      // The count goes by the last page that has children. Example: children on page 3 give 3 even
      // when page 2 is empty.
      return headerPage3.getChildCount() > 0 ? 3 : headerPage2.getChildCount() > 0 ? 2 : 1;
    }

    @Override
    public int getItemViewType(int position) {
      return position;
    }

    class PageHolder extends RecyclerView.ViewHolder {
      HeaderPage page;

      PageHolder(HeaderPage v) {
        super(v);
        page = v;
      }
    }
  }

  private CharSequence bodyText;
  private int bodyTextAppearance;
  private StaticLayoutView bodyView;
  private StaticLayout bodyLayout;
  private TextPaint bodyPaint;
  private int labelTextAppearance;
  private View detailView;
  /**
   * Label views. labelLineCounts and labelSpans grow in step with them, one zero per label added
   * in addView.
   */
  protected List<View> labelItems = new ArrayList<>();
  protected List<Integer> labelLineCounts = new ArrayList<>();
  protected List<Integer> labelSpans = new ArrayList<>();
  /**
   * Filled by LabelGrid during measure and read by layoutLabels.
   */
  private boolean[][] labelGrid = null;
  /**
   * Bullet separator labels, matched to labels by list index.
   */
  private List<View> separatorViews = new ArrayList<>();
  /**
   * Holds at most one KPI view. Adding another replaces entry 0.
   */
  private List<KpiStatusView> kpiViews = new ArrayList<>();
  private HeaderPage headerPage1;
  private HeaderPage headerPage2;
  private HeaderPage headerPage3;
  private ViewPager2 viewPager;
  private PageAdapter pageAdapter;
  private TabLayout tabLayout;
  /**
   * Screen width, set lazily from the system display metrics when zero and reset by the
   * orientation listener.
   */
  private int screenSize;
  /**
   * While set, removeView skips the full rearrange, so moving one view between parents does not
   * trigger moving all of them.
   */
  private boolean adjustingPages = false;
  protected int detailImageSpace;
  private float labelTextSize;
  private boolean landscapeLayout = false;
  private boolean portrait = false;
  private int tabLayoutHeight;
  private int rowSpacing;
  private int stackedSpacing;
  private int stackedSpacingAlt;
  private int inlineSpacing;
  private int bottomSpacing;
  private boolean attachOrientationListener = false;
  private OrientationModeListener orientationListener;
  // when set, configuration changes are forwarded to the orientation listener
  private boolean isTest = false;
  boolean hasKpi = false;
  private boolean kpiDynamicTextSize;
  private boolean subheadlineAligned = false;
  private boolean additionalContentAligned = false;
  /**
   * statusStacked and statusInline together select the mode. Stacked alone gives a right-hand
   * column, inline alone a row below the tags, and both give one stacked item plus one inline
   * item.
   */
  boolean statusStacked = true;
  boolean statusInline = false;
  /**
   * Height of the right-hand status or KPI column, written in page 1's onMeasure and read by
   * updateSubheadline.
   */
  private int statusAreaHeight = 0;
  /**
   * Set by updateSubheadline. True places the subheadline in the headline column.
   */
  private boolean titleFullWidth = false;
  private boolean headlineCentered = false;
  /**
   * One-shot flag: set when content must start under the headline, and cleared by the first width
   * helper that subtracts the status width.
   */
  private boolean widthReduced;
  /**
   * Label text equal to this bullet marks the view as a separator rather than a label.
   */
  private final CharSequence bulletText = "\u2022";
  /**
   * These initializers run after the superclass constructor returns, so they copy the inherited
   * values as they are at that point.
   */
  private int compactSpacing = smallSpacing;
  private int statusLabelLineSpacing = descriptionLabelLineHeight;
  private float titleTextSize = statusTextSize;
  private float footnoteLineSpacing = footnoteLineHeight;
  private List<Boolean> statusInlineEndAligned = statusLabelEndAligned;

  public ObjectHeader(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.objectHeaderStyle);
  }

  public void setBody(int resId) {
    setBody(getContext().getText(resId));
  }

  public void setBodyFont(int font) {
    setBodyFont(ResourcesCompat.getFont(getContext(), font));
  }

  public ObjectHeader(final Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, R.style.object_header);
  }

  public ObjectHeader(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    // In dark mode the background colour is set from UiUtils.toPixels applied to the elevation.
    if (UiUtils.isDarkMode(context)) {
      setBackgroundColor(UiUtils.toPixels(context, getElevation()));
    }
    // Runs after the superclass constructor, once the field initializers above have run, so
    // spacing fields are ready for updatePadding.
    readStyleAttributes(attrs, defStyleAttr, defStyleRes);
  }

  private void arrangeView(View view) {
    // Does nothing until the pages exist and the view has layout params.
    if (!canAttachView(view)) {
      return;
    }
    // The flag keeps removeView from starting a full rearrange while this single view and the
    // description move.
    adjustingPages = true;
    moveViewToPage(view);
    placeDetailView();
    adjustingPages = false;
    if (pageAdapter != null) {
      pageAdapter.updatePageIndicators();
    }
  }

  /**
   * Moves a view onto its page. The detail view goes to page 2, all other known views go to page 1.
   */
  private void moveViewToPage(View view) {
    // removeView drops slot 13 views from labelItems or separatorViews and slot 15 views from
    // kpiViews, so those lists are given the view back after the move onto the page.
    if (!canAttachView(view)) {
      return;
    }
    // The params are read before removal so the page receives the same params and slot.
    HeaderLayoutParams layoutParams = (HeaderLayoutParams) view.getLayoutParams();
    if (view == bodyView || view == headlineView || view == subheadlineView
            || view == footnoteView || view == detailImageContainer) {
      removeView(view);
      headerPage1.addView(view, layoutParams);
    } else if (descriptionViews.contains(view)) {
      removeView(view);
      headerPage1.addView(view, layoutParams);
      descriptionViews.add(view);
    } else if (labelItems.contains(view)) {
      removeView(view);
      headerPage1.addView(view, layoutParams);
      labelItems.add(view);
    } else if (separatorViews.contains(view)) {
      removeView(view);
      headerPage1.addView(view, layoutParams);
      separatorViews.add(view);
    } else if (statusViews.contains(view)) {
      removeView(view);
      headerPage1.addView(view, layoutParams);
      statusViews.add(view);
    } else if (view == detailView) {
      removeView(view);
      headerPage2.addView(view, layoutParams);
    } else if (statusLabelViews.contains(view)) {
      removeView(view);
      // The index is read before removal, and the view is written back at that same position,
      // keeping status labels paired with status views by index.
      int i = statusLabelViews.indexOf(view);
      headerPage1.addView(view, layoutParams);
      statusLabelViews.set(i, view);
    } else if (kpiViews.contains(view)) {
      removeView(view);
      headerPage1.addView(view, layoutParams);
      // Keeps the list at a single KPI entry.
      if (kpiViews.size() == 0) {
        kpiViews.add((KpiStatusView) view);
      } else {
        kpiViews.set(0, (KpiStatusView) view);
      }
    }
  }

  /**
   * Measure resSId and return pixel width. Returns {@code -1} for null input.
   *
   * @param resSId the charSequence to measure
   * @param textPaint paint object to use for measurement.
   * @return width of resSId in pixels or {@code -1} if resSId is null.
   */
  private int measureTextWidth(CharSequence resSId, TextPaint textPaint) {
    // The width is the sum of per-character advances rounded up. Example: 7.2 and 7.3 give 14.5,
    // which becomes 15. An empty sequence gives 0.
    if (resSId == null) {
      return -1;
    }
    int length = resSId.length();
    float[] widths = new float[length];
    textPaint.getTextWidths(resSId, 0, length, widths);
    float textWidth = 0;
    for (float w : widths) {
      textWidth += w;
    }
    return (int) Math.ceil(textWidth);
  }

  /**
   * Updates attributes directly related to this view.
   */
  private void readStyleAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes){
    Resources res = getResources();
    Context context = getContext();
    TypedArray a = context.obtainStyledAttributes(attrs,
            R.styleable.ObjectHeader, defStyleAttr, defStyleRes);

    boolean isFullScreenDialog = a.getBoolean(R.styleable.ObjectHeader_fullScreenDialog, false);
    attachOrientationListener = a.getBoolean(R.styleable.ObjectHeader_detectOrientation, false);

    // tablet layout only if not in a dialog
    Configuration configuration = res.getConfiguration();
    // The tablet layout is turned off inside a full-screen dialog, and the landscape layout also
    // requires a tablet.
    isTabletLayout = isTabletLayout && !isFullScreenDialog;
    landscapeLayout = isTabletLayout && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    // Padding and spacing depend on isTabletLayout, so this runs after that flag is final.
    updatePadding();

    // Tablets separate the headline area from the content with compactSpacing, phones with
    // mediumSpacing.
    rowSpacing = isTabletLayout ? compactSpacing : mediumSpacing;
    inlineSpacing = mediumSpacing;

    labelTextAppearance = a.getResourceId(R.styleable.ObjectHeader_labelTextAppearance, 0);
    // The label appearance is set before any label exists, so the loop in setLabelTextAppearance
    // has nothing to update yet.
    setLabelTextAppearance(labelTextAppearance);
    bodyTextAppearance = a.getResourceId(R.styleable.ObjectHeader_bodyTextAppearance, 0);
    // Builds bodyPaint, which setBody and the body setters need.
    setBodyTextAppearance(bodyTextAppearance);
    String body = a.getString(R.styleable.ObjectHeader_body);
    if (!TextUtils.isEmpty(body)) {
      setBody(body);
    }
    // Subheadline or footnote text already held by the base class is set again so it goes through
    // this class's layout code.
    if (!TextUtils.isEmpty(getSubheadline())) {
      setSubheadline(getSubheadline());
    }
    if (!TextUtils.isEmpty(getFootnote())) {
      setFootnote(getFootnote());
    }

    // The default is the current line count. setLines turns a value of 1 into 0.
    int numberOfLines = a.getInt(R.styleable.ObjectHeader_lines, getLines());
    setLines(numberOfLines);

    labelTextSize = res.getDimension(R.dimen.label_text_size);
    detailImageSpace = (int) res.getDimension(R.dimen.detail_image_space);

    tabLayoutHeight = (int) res.getDimension(R.dimen.tab_layout_height);
    defaultStatusColor = MaterialColors.getColor(this, R.attr.statusColor, res.getColor(R.color.status_default,
        context.getTheme()));
    setShouldAttachOrientationListener(attachOrientationListener);

    // Status modes: 0 gives stacked only, 1 (the default) inline only, 2 both. Any other value
    // leaves the flags as they are.
    int m = a.getInt(R.styleable.ObjectHeader_statusLayout, 1);
    switch (m) {
      case 0:
        setStatusStackedLayout(true);
        setStatusInlineLayout(false);
        break;
      case 1:
        setStatusStackedLayout(false);
        setStatusInlineLayout(true);
        break;
      case 2:
        setStatusStackedLayout(true);
        setStatusInlineLayout(true);
        break;
      default:
        break;
    }

    // The async flag is cleared and the pages are built right after this, so measure and layout
    // always find pages.
    a.recycle();
    // Header layout does not support asynchronous rendering
    setAsyncRendering(false);

    /*
     * Pages must be initialized before any measurement or layout passes.
     */
    ensurePages();
  }

  /*
   * Width available for the body text.
   */
  private int getBodyWidthAdjusted() {
    // Lazily fills in screenSize so the width can be computed before the first measure.
    if (screenSize == 0) {
      screenSize = Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    int fullWidth = screenSize - getPaddingEnd() - getPaddingStart();
    // The status width is subtracted only when nothing else sits below the headline and the status
    // or KPI is taller than it. The call also clears the shared widthReduced flag.
    boolean widthReduced = !isVisibleChild(getAvatarStack()) && !isVisibleChild(subheadlineView)
            && !hasVisibleChildren(descriptionViews) && !hasVisibleChildren(labelItems) && needsTallLayout();
    if (widthReduced) {
      fullWidth -= statusWidth;
      this.widthReduced = false;
    }
    // Image-aligned content loses the image column but gets the start padding back. Example: 1080
    // screen, paddings 48 and 48, status 200, image space 160 give 984, then 784, then 672.
    return additionalContentAligned && isVisibleChild(detailImageContainer) ?
            fullWidth - detailImageSpace + getPaddingStart() :
            fullWidth;
  }

  /*
   * Width available for the description text.
   */
  private int getDescriptionWidthAdjusted() {
    if (screenSize == 0) {
      screenSize = Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    int fullWidth = screenSize - getPaddingEnd() - getPaddingStart();
    // The description additionally needs body and footnote hidden before its width is reduced.
    boolean widthReduced = !isVisibleChild(getAvatarStack()) && !isVisibleChild(subheadlineView)
            && !hasVisibleChildren(descriptionViews) && !hasVisibleChildren(labelItems)
            && !isVisibleChild(bodyView) && !isVisibleChild(footnoteView) && needsTallLayout();
    if (widthReduced) {
      fullWidth -= statusWidth;
      this.widthReduced = false;
    }
    return additionalContentAligned && isVisibleChild(detailImageContainer) ?
            fullWidth - detailImageSpace + getPaddingStart() :
            fullWidth;
  }

  /*
   * Width available for the footnote text.
   */
  private int getFootnoteWidthAdjusted() {
    if (screenSize == 0) {
      screenSize = Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    int fullWidth = screenSize - getPaddingEnd() - getPaddingStart();
    // The footnote needs the body hidden before its width is reduced.
    boolean widthReduced = !isVisibleChild(getAvatarStack()) && !isVisibleChild(subheadlineView)
            && !hasVisibleChildren(descriptionViews) && !hasVisibleChildren(labelItems)
            && !isVisibleChild(bodyView) && needsTallLayout();
    if (widthReduced) {
      fullWidth -= statusWidth;
      this.widthReduced = false;
    }
    return additionalContentAligned && isVisibleChild(detailImageContainer) ?
            fullWidth - detailImageSpace + getPaddingStart() :
            fullWidth;
  }

  /**
   * Full text width of node.
   */
  private int getFullTextWidth() {
    if (screenSize == 0) {
      screenSize = Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    int width = screenSize - getPaddingEnd() - getPaddingStart();
    // Example: 984 of padded width, minus 160 for a preserved image column, minus 200 - 16 for the
    // status column, gives 640.
    if (getPreserveDetailImageSpacing()) {
      /*
       * When the detail image is always present as a column, keep its width out of the text width.
       */
      width -= detailImageSpace;
    }
    // leave room for the status column
    if (statusStacked || hasKpi) {
      width -= statusWidth - imageMargin;
    }
    return width;
  }

  /**
   * Full text width of the content below the headline area.
   */
  private int getFullTextWidthBelowTitleArea() {
    if (screenSize == 0) {
      screenSize = Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    int width = screenSize - getPaddingEnd() - getPaddingStart();

    // The status width is subtracted only once per set of widthReduced, because the flag is
    // cleared here.
    if (widthReduced && needsTallLayout()) {
      width -= statusWidth;
      widthReduced = false;
    }

    return additionalContentAligned && isVisibleChild(detailImageContainer) ?
            width - detailImageSpace + getPaddingStart() :
            width;
  }

  /**
   *
   * @return array containing new y-value and number of lines in last element
   */
  private int[] layoutHeadline(int start, int y, int end, boolean isRtl) {
    // A missing headline leaves y unchanged and reports zero lines.
    int lines;
    if (isVisibleChild(headlineView)) {
      // Throws ClassCastException unless the headline carries HeaderLayoutParams.
      ViewGroup.MarginLayoutParams layoutParams = (HeaderLayoutParams) headlineView.getLayoutParams();
      int bottom = y + headlineView.getMeasuredHeight();
      if (isRtl) {
        headlineView.layout(end - headlineView.getMeasuredWidth(), y, end, bottom);
      } else {
        headlineView.layout(start, y, start + headlineView.getMeasuredWidth(), bottom);
      }
      y = bottom + layoutParams.bottomMargin;
      lines = getHeadlineLayoutLines();
    } else {
      lines = 0;
    }
    return new int[] {y, lines};
  }

  /**
   * Part of the general layout method but handles the label layout using the grid computed in measure.
   *
   * @return bottom of the layout area
   */
  private int layoutLabels(boolean isRtl, int start, int y, int end) {
    // Walks labels in the same order LabelGrid used. A false grid cell at the current row and
    // column means the label starts the next row. Returns the bottom of the last placed label, and
    // stops early before a fourth row.
    int bottom;
    if (hasVisibleChildren(labelItems)) {
      int startBound;
      int endBound;
      if (isRtl) {
        // In RTL labels fill leftward from the end, so only endBound moves.
        startBound = getFullTextWidthBelowTitleArea();
        endBound = end;
      } else {
        endBound = getFullTextWidthBelowTitleArea();
        startBound = start;
      }
      bottom = y;
      int row = 0;
      int col = 0;
      int rowOffset = 0;
      boolean wrapped = false;
      for (int i = 0; i < labelItems.size(); i++) {
        View child = labelItems.get(i);
        ViewGroup.MarginLayoutParams layoutParams = (HeaderLayoutParams) child.getLayoutParams();
        int measuredHeight = child.getMeasuredHeight();
        int childBottom = y + measuredHeight;
        int labelWidth = child.getMeasuredWidth();
        // Moving to the next row shifts by this label's height and resets the bounds to the row
        // start.
        if (!labelGrid[row][col]) {
          // do not allow more than three rows
          if (++row > 2) {
            return bottom;
          }
          rowOffset += measuredHeight;
          wrapped = true;
          startBound = start;
          col = 0;
        }
        if (isRtl) {
          if (!wrapped) {
            // A separator precedes every label that is not first in its row. It uses the separator
            // at the label's own index and takes two margins of room.
            if (col > 0 && separatorViews.size() > 0) {
              View bullet = separatorViews.get(i);
              bullet.layout(endBound - bullet.getMeasuredWidth() - getHorizontalMargins(bullet) * 2,
                      y + rowOffset, endBound, childBottom + rowOffset);
              endBound = endBound - bullet.getMeasuredWidth() - getHorizontalMargins(bullet) - mediumSpacing;
            }
            child.layout(endBound - child.getMeasuredWidth(), y + rowOffset, endBound, childBottom + rowOffset);
            endBound -= child.getMeasuredWidth() + getHorizontalMargins(child) + mediumSpacing;
            bottom = childBottom + rowOffset + layoutParams.bottomMargin;
          } else {
            // rows wrapped
            int left = end - labelWidth;
            child.layout(left, y + rowOffset, end, childBottom + rowOffset);
            endBound = left - mediumSpacing;
            bottom = childBottom + rowOffset + layoutParams.bottomMargin;
            wrapped = false;
          }
        } else if (!wrapped) {
          if (col > 0 && separatorViews.size() > 0) {
            View bullet = separatorViews.get(i);
            bullet.layout(startBound, y + rowOffset,
                    bullet.getMeasuredWidth() + startBound + getHorizontalMargins(bullet) * 2,
                    childBottom + rowOffset);
            startBound += bullet.getMeasuredWidth() + getHorizontalMargins(bullet) + mediumSpacing;
          }
          child.layout(startBound, y + rowOffset, child.getMeasuredWidth() + startBound, childBottom + rowOffset);
          startBound += child.getMeasuredWidth() + getHorizontalMargins(child) + mediumSpacing;
          bottom = childBottom + rowOffset + layoutParams.bottomMargin;
        } else {
          // rows wrapped
          child.layout(start, y + rowOffset, child.getMeasuredWidth() + start, childBottom + rowOffset);
          // The first label of a wrapped LTR row starts at the content start, and the next one
          // follows after mediumSpacing.
          startBound = child.getMeasuredWidth() + start + mediumSpacing;
          bottom = childBottom + rowOffset + layoutParams.bottomMargin;
          wrapped = false;
        }
        col++;
      }
    } else {
      bottom = y;
    }
    return bottom;
  }

  /**
   * Part of the general layout method but handles the body and footnote layout.
   *
   * @return bottom of the layout area
   */
  private int layoutBodyAndFootnote(int start, int y, int end, int lines, boolean isRtl) {
    // Without alignment the adjusted body and footnote widths count from x = 0 rather than from
    // the content start.
    int alignedStart = additionalContentAligned ? start : 0;
    if (isVisibleChild(bodyView)) {
      // canAddStatusLine returns true in this class, so the zero-size branch is taken only if a
      // subclass overrides it.
      if (canAddStatusLine(lines)) {
        int bottom = bodyView.getMeasuredHeight() + y;
        if (isRtl) {
          bodyView.layout(end - getBodyWidthAdjusted(), y, end, bottom);
        } else {
          bodyView.layout(start, y, getBodyWidthAdjusted() + alignedStart, bottom);
        }
        lines++;
        y = bottom;
      } else {
        bodyView.layout(0, 0, 0, 0);
      }
    }
    if (isVisibleChild(footnoteView)) {
      if (canAddStatusLine(lines)) {
        int bottom = footnoteView.getMeasuredHeight() + y;
        if (isRtl) {
          footnoteView.layout(end - getFootnoteWidthAdjusted(), y, end, bottom);
        } else {
          footnoteView.layout(start, y, alignedStart + getFootnoteWidthAdjusted(), bottom);
        }
        y = bottom;
      } else {
        footnoteView.layout(0, 0, 0, 0);
      }
    }
    return y;
  }

  /**
   * Lays out the subheadline.
   *
   * @return array containing new y-value and number of lines in last element
   */
  private int[] layoutSubheadline(int start, int y, int end) {
    int lines;
    if (isVisibleChild(subheadlineView)) {
      // The subheadline is always checked against a line count of 0 and reports one line when
      // placed.
      if (canAddStatusLine(0)) {
        ViewGroup.MarginLayoutParams layoutParams = (HeaderLayoutParams) subheadlineView.getLayoutParams();
        int bottom = subheadlineView.getMeasuredHeight() + y;
        subheadlineView.layout(start, y, end, bottom);
        y = bottom + layoutParams.bottomMargin;
        lines = 1;
      } else {
        subheadlineView.layout(0, 0, 0, 0);
        lines = 0;
      }
    } else {
      lines = 0;
    }
    return new int[] {y, lines};
  }

  /**
   * Part of the general layout method but handles the tags layout. Returns the bottom of the layout
   * area if there are items.
   */
  private int layoutTags(boolean isRtl, int start, int y, int end) {
    // Places tags in rows across the full text width. Each tag's slot includes its margins. A tag
    // moves to a new row when the remaining space minus half of mediumSpacing cannot hold it,
    // except for the first tag.
    if (hasVisibleChildren(descriptionViews)) {
      int fullWidth = getFullTextWidthBelowTitleArea();
      int left = start;
      int right = end;
      int availableSpace = fullWidth;
      int top = y;
      for (int i = 0; i < descriptionViews.size(); i++) {
        View tag = descriptionViews.get(i);
        ViewGroup.MarginLayoutParams layoutParams = (HeaderLayoutParams) tag.getLayoutParams();
        int shadowedSize = tag.getMeasuredWidth() + getHorizontalMargins(tag);
        int bottom;
        if (availableSpace - (mediumSpacing / 2 + shadowedSize) < 0 && i > 0) {
          // wrap to a new row
          top += tag.getMeasuredHeight() + compactSpacing;
          bottom = tag.getMeasuredHeight() + top;
          availableSpace = fullWidth - (mediumSpacing + shadowedSize);
          if (isRtl) {
            tag.layout(end - shadowedSize, top, end, bottom);
            right = end - (shadowedSize + mediumSpacing);
          } else {
            tag.layout(start, top, start + shadowedSize, bottom);
            left = start + (shadowedSize + mediumSpacing);
          }
        } else {
          bottom = tag.getMeasuredHeight() + top;
          availableSpace -= mediumSpacing + shadowedSize;
          if (isRtl) {
            tag.layout(right - shadowedSize, top, right, bottom);
            right -= shadowedSize + mediumSpacing;
          } else {
            tag.layout(left, top, left + shadowedSize, bottom);
            left += shadowedSize + mediumSpacing;
          }
        }
        // y is the last tag's bottom plus its bottom margin, the bottom of the final row.
        y = layoutParams.bottomMargin + bottom;
      }
    }
    return y;
  }

  /**
   * Places the description view on page 1, or on the detail page when there is no page 1.
   */
  private void placeDetailView() {
    // Page 1 is used whenever pages exist. The detail pages are used only when hasHeaderPages is
    // false.
    View v = descriptionView;
    if (isVisibleChild(v)) {
      HeaderLayoutParams layoutParams = (HeaderLayoutParams) v.getLayoutParams();
      // Removed first because a view can have only one parent.
      removeView(v);
      if (hasHeaderPages()) {
        headerPage1.addView(v, layoutParams);
      } else if (isChildAttached(detailView) && headerPage3 != null) {
        headerPage3.addView(v, layoutParams);
      } else if (headerPage2 != null) {
        headerPage2.addView(v, layoutParams);
      }
    }
  }

  /**
   * Moves all views that are still direct children onto their pages.
   */
  private void rearrangeAllViews() {
    // The same flag as in arrangeView keeps every inner removeView from starting another
    // rearrange.
    adjustingPages = true;
    if (isVisibleChild(detailImageContainer) && detailImageContainer.getParent() == this) {
      moveViewToPage(detailImageContainer);
    }
    if (isVisibleChild(headlineView) && headlineView.getParent() == this) {
      moveViewToPage(headlineView);
    }
    if (isVisibleChild(subheadlineView) && subheadlineView.getParent() == this) {
      moveViewToPage(subheadlineView);
    }
    if (isVisibleChild(bodyView) && bodyView.getParent() == this) {
      moveViewToPage(bodyView);
    }
    if (isVisibleChild(footnoteView) && footnoteView.getParent() == this) {
      moveViewToPage(footnoteView);
    }
    // The lists are copied because moveViewToPage changes them while they are iterated. Status
    // labels move only when some status view is visible.
    if (hasVisibleChildren(statusViews)) {
      List<View> svList = new ArrayList<>(statusViews);
      for (View view : svList) {
        moveViewToPage(view);
      }
      svList = new ArrayList<>(statusLabelViews);
      for (View view : svList) {
        moveViewToPage(view);
      }
    }
    if (hasVisibleChildren(descriptionViews)) {
      List<View> descList = new ArrayList<>(descriptionViews);
      for (View tag : descList) {
        moveViewToPage(tag);
      }
    }
    // Separators move only together with visible labels.
    if (hasVisibleChildren(labelItems)) {
      List<View> labelList = new ArrayList<>(labelItems);
      for (View labelItem : labelList) {
        moveViewToPage(labelItem);
      }
      List<View> separatorList = new ArrayList<>(separatorViews);
      for (View separatorItem : separatorList) {
        moveViewToPage(separatorItem);
      }
    }
    if (kpiViews.size() > 0 && isVisibleChild(kpiViews.get(0)) && kpiViews.get(0).getParent() == this) {
      moveViewToPage(kpiViews.get(0));
    }
    if (isVisibleChild(detailView) && detailView.getParent() == this) {
      moveViewToPage(detailView);
    }
    // The description moves last, then the page indicators are refreshed once for all moves.
    placeDetailView();
    adjustingPages = false;
    if (pageAdapter != null) {
      pageAdapter.updatePageIndicators();
    }
  }

  /**
   * Update orientation listener.
   */
  private void updateOrientationListener(){
    // The listener is created once and reused.
    if (attachOrientationListener) {
      if (orientationListener == null) {
        orientationListener = new OrientationModeListener(getContext()) {
          @Override
          public void onModeChanged(int newOrientationMode) {
            if (portrait && newOrientationMode == Configuration.ORIENTATION_PORTRAIT) {
              portrait = false;
            } else if (!portrait && newOrientationMode == Configuration.ORIENTATION_LANDSCAPE) {
              portrait = true;
            }
            // When a page other than the first is shown, it is selected again after the next
            // layout by jumping to page 0 and back. The one-time listener then removes itself.
            int currentItem = viewPager.getCurrentItem();
            if (currentItem != 0) {
              /*
               * Re-select the current page after the next layout pass.
               */
              getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                  viewPager.setCurrentItem(0);
                  viewPager.setCurrentItem(currentItem);
                  getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
              });
            }
            // Padding is recomputed, and updateWidths is given -1 so the title width stays while
            // body, footnote and a visible description are rebuilt against the new full width.
            updatePadding();
            ObjectHeader.this.screenSize = Resources.getSystem().getDisplayMetrics().heightPixels;
            int fullWidth = ObjectHeader.this.screenSize - getPaddingEnd() - getPaddingStart();
            // update the available widths
            updateWidths(-1, fullWidth, isVisibleChild(descriptionView));
          }
        };
      }
      // The listener is enabled only when the device can report orientation. ensurePages returns
      // at once if the pages exist.
      if (orientationListener.canDetectOrientation()) {
        orientationListener.enable();
        ensurePages();
      }
    } else {
      // Turning detection off disables and drops the listener, so enabling it again creates a new
      // one.
      if (orientationListener != null) {
        orientationListener.disable();
      }
      orientationListener = null;
    }
  }

  /**
   * Adjust the padding of ObjectHeader. Spacing is slightly different for tablet.
   */
  private void updatePadding() {
    // Tablets get larger stacked spacing, the alternate spacing and imageMargin as bottom spacing.
    // stackedSpacingAlt is set only here because getStackedSpacing reads it only on tablets.
    Resources res = getResources();
    if (isTabletLayout) {
      stackedSpacing = mediumSpacing + compactSpacing;
      stackedSpacingAlt = largeSpacing;
      bottomSpacing = imageMargin;
      int paddingStart = (int)res.getDimension(R.dimen.header_padding_start);
      int paddingTop = (int)res.getDimension(R.dimen.header_padding_top);
      int paddingEnd = (int)res.getDimension(R.dimen.header_padding_end);
      int paddingBottom = (int)res.getDimension(R.dimen.header_padding_bottom_tablet);
      setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
    } else {
      // fixed spacing
      stackedSpacing = mediumSpacing;
      bottomSpacing = stackedSpacing;
      int paddingStart = (int)res.getDimension(R.dimen.header_padding_start);
      int paddingTop = (int)res.getDimension(R.dimen.header_padding_top);
      int endPadding = (int)res.getDimension(R.dimen.header_padding_end);
      int paddingBottom = (int)res.getDimension(R.dimen.header_padding_bottom);
      setPaddingRelative(paddingStart, paddingTop, endPadding, paddingBottom);
    }
  }

  /**
   * Initialize the TabLayout and ViewPager2 components used for switching between pages.
   */
  private void ensurePages() {
    // Runs once: the null pager check makes later calls no-ops. The inflated pager layout is
    // attached to this header.
    if (viewPager == null) {
      headerPage1 = new HeaderPage(getContext());
      headerPage2 = new HeaderPage(getContext());
      headerPage3 = new HeaderPage(getContext());
      ViewGroup root = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.object_header_pager, this, true);
      viewPager = (ViewPager2) root.findViewById(R.id.header_pager);
      pageAdapter = new PageAdapter();
      viewPager.setAdapter(pageAdapter);
      tabLayout = (TabLayout) root.findViewById(R.id.header_tabs);
      // The mediator keeps the tab count and selection in step with the adapter. The tabs show no
      // text.
      new TabLayoutMediator(tabLayout, viewPager,
              new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(TabLayout.Tab tab, int position) {
                  // tabs carry no content
                }
              }).attach();
      // A limit of 2 keeps all three pages created around the current one.
      viewPager.setOffscreenPageLimit(2);
    }
  }

  /**
   * Returns true if the KPI view or the stacked status views are taller than the headline.
   */
  private boolean needsTallLayout() {
    // Compares measured heights with the headline. Combined mode needs either status taller,
    // stacked-only mode needs both together taller. Example: headline 40 and two stacked statuses
    // of 24 give 48 > 40, which is true.
    if (headlineView == null) {
      return false;
    }
    int headlineHeight = headlineView.getMeasuredHeight();
    boolean kpiTaller = hasKpi && kpiViews.size() > 0 && kpiViews.get(0) != null
            && kpiViews.get(0).getMeasuredHeight() > headlineHeight;
    int statusStackedSize = statusViews.size();
    if (statusStackedSize > 1 && statusViews.get(0) != null && statusViews.get(1) != null) {
      int h1 = statusViews.get(0).getMeasuredHeight();
      int h2 = statusViews.get(1).getMeasuredHeight();
      if ((statusInline && statusStacked ? h1 > headlineHeight || h2 > headlineHeight :
              !statusInline && statusStacked && h1 + h2 > headlineHeight)) {
        return true;
      }
    } else if (statusStackedSize > 0) {
      // A single status counts only in stacked-only mode.
      if (statusStacked && !statusInline && statusViews.get(0) != null && statusViews.get(0)
              .getMeasuredHeight() > headlineHeight) {
        return true;
      }
    }
    return kpiTaller;
  }

  /**
   * A view can only be attached once the pages exist and the view has layout params.
   */
  private boolean canAttachView(View view) {
    // The params, when present, must be HeaderLayoutParams or the cast throws.
    if (view == null) {
      return false;
    }
    if (headerPage1 == null) {
      return false;
    }
    HeaderLayoutParams layoutParams = (HeaderLayoutParams) view.getLayoutParams();
    return layoutParams != null;
  }

  /**
   * Uses a default width when the given bounds are not positive.
   */
  @Override
  protected StaticLayout createLayout(CharSequence text, TextPaint wrapper, int bounds, int lines, float lineSpacing) {
    // A width of zero or less is replaced by the default text width, so layouts can be built
    // before any measure.
    return super.createLayout(text, wrapper,
            bounds <= 0 ? (int) getResources().getDimension(R.dimen.default_text_width) : bounds, lines, lineSpacing);
  }

  @Override
  protected int computeLineCount() {
    // A non-empty body adds one line, capped at getMaxLines.
    int lines = super.computeLineCount();
    // the body adds one line
    return Math.min(!TextUtils.isEmpty(bodyText) ? lines + 1 : lines, getMaxLines());
  }

  /**
   * Several status views, or a single status image without a label, are aligned to the top.
   */
  @Override
  protected int alignChildVertically(int top, int center, View child) {
    // Several status views, or a lone image status without a label, stay at the top. Other cases
    // use the base centering.
    if (statusViews.size() > 1 || (child instanceof ImageView && statusViews.size() == 1
            && (statusLabelViews.size() == 0 || statusLabelViews.get(0) == null))) {
      return top;
    }
    return super.alignChildVertically(top, center, child);
  }

  /**
   * Set or clear the body text to display on one line.
   */
  public void setBody(CharSequence newBody) {
    // Equal text is a no-op. The first call creates bodyView through updateBody, and bodyPaint
    // must already be set by setBodyTextAppearance.
    if (TextUtils.equals(bodyText, newBody)) {
      return;
    }
    bodyText = newBody;
    updateBody();
    bodyView.invalidate();
  }

  /**
   * Set the type face of the body text.
   */
  public void setBodyFont(Typeface font) {
    // The layout is rebuilt only when body text exists. Otherwise only the paint changes.
    bodyPaint.setTypeface(font);
    if (bodyText != null) {
      updateBody();
      bodyView.invalidate();
    }
  }

  /**
   * Set the body text color.
   */
  public void setBodyColor(int color) {
    bodyPaint.setColor(color);
    if (bodyText != null) {
      updateBody();
      bodyView.invalidate();
    }
  }

  /**
   * Set the font size of the body text, in pixels.
   */
  public void setBodySize(float v) {
    bodyPaint.setTextSize(v);
    if (bodyText != null) {
      updateBody();
      bodyView.invalidate();
    }
  }

  /**
   * Get the TextPaint object used for drawing body.
   */
  public TextPaint getBodyPaint() {
    return bodyPaint;
  }

  protected View getBodyView() {
    return bodyView;
  }

  /**
   * Update the body layout.
   */
  protected void updateBody() {
    // The footnote width is filled in lazily because the body and footnote layouts share it.
    if (getFootnoteWidth() == 0) {
      footnoteTextWidth = getFullTextWidth();
    }
    boolean addView = bodyView == null;
    // The body is always a single-line layout.
    bodyLayout = createLayout(bodyText, bodyPaint, getBodyWidthAdjusted(), 1,
            descriptionSpacing);
    bodyView = updateTextView(bodyView, bodyLayout);
    // A newly created body view is moved onto page 1 right away.
    if (addView) {
      arrangeView(bodyView);
    }
  }

  protected void updateWidths(int headlineWidth, int fullWidth, boolean adjusted) {
    // -1 means keep the current title width. Otherwise a changed width rebuilds the headline.
    if (this.titleWidth != headlineWidth && headlineWidth != -1) {
      this.titleWidth = headlineWidth;
      updateHeadline();
      if (headlineView != null) {
        headlineView.requestLayout();
        headlineView.invalidate();
      }
    }
    if (isVisibleChild(bodyView)) {
      updateBody();
      bodyView.invalidate();
      bodyView.requestLayout();
    }
    if (isVisibleChild(footnoteView)) {
      updateFootnoteLayout();
      footnoteView.invalidate();
      footnoteView.requestLayout();
    }
    // Only the caller decides whether the description width is replaced. The description view must
    // already exist here.
    if (adjusted) {
      this.descriptionWidth = fullWidth;
      updateDescription();
      descriptionView.requestLayout();
    }
  }

  /**
   * Update the footnote layout.
   */
  @Override
  protected void updateFootnoteLayout() {
    if (getFootnoteWidth() == 0) {
      footnoteTextWidth = getFullTextWidth();
    }
    // The footnote may take up to getMaxLines lines and is centered vertically.
    boolean addView = footnoteView == null;
    footnoteLayout = createLayout(getFootnote(),
            getFootnotePaint(), getFootnoteWidthAdjusted(), getMaxLines(), descriptionSpacing);
    footnoteView = updateTextView(footnoteView, footnoteLayout);
    footnoteView.setGravity(Gravity.CENTER_VERTICAL);
    if (addView) {
      arrangeView(footnoteView);
    }
  }

  /**
   * Add a view to this group. The slot of its {@code HeaderLayoutParams} determines where it is placed.
   */
  @Override
  public void addView(View view, int index, ViewGroup.LayoutParams params) {
    // Slots: 12 detail, 13 label or separator, 14 status label, 15 KPI. The role lists are updated
    // before the view joins the header, and arrangeView then moves it onto its page.
    if (params instanceof HeaderLayoutParams) {
      ObjectHeaderBase.LayoutParams layoutParams = (HeaderLayoutParams) params;
      if (layoutParams.getSlot() == 12) {
        // detail slot
        detailView = view;
      } else if (layoutParams.getSlot() == 13) {
        // label slot
        TextView labelItem = (TextView)view;
        // Check if the label item is a bullet separator.
        if (labelItem.getText().toString().contentEquals(bulletText)) {
          labelItem.setText(bulletText);
          labelItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
          labelItem.setGravity(Gravity.CENTER_VERTICAL);
          labelItem.setTextColor(MaterialColors.getColor(getContext(), R.attr.labelColor,
                  getResources().getColor(R.color.label_default, getContext().getTheme())));
          if (!separatorViews.contains(labelItem)) {
            separatorViews.add(labelItem);
          }
        } else {
          labelItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
          labelItem.setGravity(Gravity.CENTER_VERTICAL);
          labelItem.setTextColor(MaterialColors.getColor(getContext(), R.attr.labelColor,
                  getResources().getColor(R.color.label_default, getContext().getTheme())));
          // The parallel lists grow only on the first add, so a repeated add does not create
          // duplicates.
          if (!labelItems.contains(view)) {
            labelItems.add(view);
            labelLineCounts.add(0);
            labelSpans.add(0);
          }
        }
      } else if (layoutParams.getSlot() == 14) {
        // status label slot
        if (view instanceof TextView) {
          // Status labels take the title text size, with line spacing that fills out the footnote
          // line height.
          TextView statusLabel = (TextView) view;
          statusLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
          statusLabel.setLineSpacing(UiUtils.getRemainingSpace(statusLabel.getPaint(), footnoteLineSpacing), 1.0F);
          statusLabel.setLetterSpacing(UiUtils.getFloatResource(getResources(), R.string.status_letter_spacing));
          if (!statusLabelViews.contains(view)) {
            statusLabelViews.add(view);
          }
        }
      } else if (layoutParams.getSlot() == 15 && !kpiViews.contains(view)) {
        // KPI slot
        if (kpiViews.size() == 0) {
          kpiViews.add((KpiStatusView) view);
        } else {
          kpiViews.set(0, (KpiStatusView) view);
        }
      }
    }
    // The view is briefly a direct child of the header before arrangeView moves it.
    super.addView(view, index, params);
    arrangeView(view);
  }

  /**
   * Add a child with slot.
   */
  @Override
  protected void addChildWithSlot(View child, int slot) {
    ObjectHeaderBase.LayoutParams params;
    ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
    // Params are reused when valid and converted otherwise. The slot is always set before addView
    // reads it.
    if (layoutParams == null) {
      params = generateDefaultLayoutParams();
    } else if (!checkLayoutParams(layoutParams)) {
      params = generateLayoutParams(layoutParams);
    } else {
      params = (HeaderLayoutParams) layoutParams;
    }
    params.setSlot(slot);
    addView(child, params);
  }

  @Override
  protected HeaderLayoutParams generateDefaultLayoutParams() {
    return new HeaderLayoutParams(super.generateDefaultLayoutParams());
  }

  /**
   * Create ObjectHeader layout params.
   */
  @Override
  public HeaderLayoutParams generateLayoutParams(AttributeSet attrs) {
    return new HeaderLayoutParams(getContext(), attrs);
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
    // Only HeaderLayoutParams pass, so any other params are converted by generateLayoutParams.
    return super.checkLayoutParams(params) && params instanceof HeaderLayoutParams;
  }

  @Override
  protected HeaderLayoutParams generateLayoutParams(ViewGroup.LayoutParams source) {
    HeaderLayoutParams layoutParams = null;
    // The copy keeps the most specific type so margins and the slot survive.
    if (source instanceof HeaderLayoutParams) {
      layoutParams = new HeaderLayoutParams((HeaderLayoutParams) source);
    } else if (source instanceof ObjectHeaderBase.LayoutParams) {
      layoutParams = new HeaderLayoutParams((ObjectHeaderBase.LayoutParams) source);
    } else if (source instanceof ViewGroup.MarginLayoutParams) {
      layoutParams = new HeaderLayoutParams((ViewGroup.MarginLayoutParams) source);
    } else {
      layoutParams = new HeaderLayoutParams(source);
    }
    return layoutParams;
  }

  /*
   * Configuration changes are only forwarded to the orientation listener in test mode.
   */
  @Override
  public void dispatchConfigurationChanged(Configuration config) {
    // Only in test mode are configuration changes forwarded to the orientation listener. Otherwise
    // the listener runs from its own callbacks.
    if (isTest && orientationListener != null) {
      orientationListener.onModeChanged(config.orientation);
    }
    super.dispatchConfigurationChanged(config);
  }

  protected void measureContent(int widthMeasureSpec, int heightMeasureSpec) {
  }

  @Override
  protected boolean canAddStatusLine(int statusLineCount) {
    // Returns true, so no line limit applies to header content.
    return true;
  }

  @Override
  protected void updateDescription() {
    // Async rendering is turned off on every description update.
    setAsyncRendering(false);
    if (getDescriptionWidth() == 0) {
      descriptionWidth = getFullTextWidth();
    }
    boolean addView = descriptionView == null;
    if (descriptionView != null && descriptionLayout != null) {
      descriptionView.setGravity(Gravity.TOP);
    }
    // The first build uses the plain description width, and later builds use the adjusted width.
    if (descriptionView == null) {
      descriptionLayout = createLayout(descriptionText, descriptionPaint, getDescriptionWidth(), getMaxLines(),
              descriptionLineSpacing);
    } else {
      descriptionLayout = createLayout(descriptionText, descriptionPaint, getDescriptionWidthAdjusted(), getMaxLines(),
              descriptionLineSpacing);
    }
    descriptionView = updateTextView(descriptionView, descriptionLayout);
    if (descriptionId != -1) {
      descriptionView.setId(descriptionId);
    }
    descriptionView.invalidate();
    // A newly created description view goes onto page 1 through arrangeView.
    if (addView) {
      arrangeView(descriptionView);
    }
  }

  public boolean isStatusStacked() {
    return statusStacked;
  }

  public CharSequence getBody() {
    return bodyText;
  }

  /**
   * Returns the detail view, or null if none was set.
   */
  public View getDetailView() {
    return detailView;
  }

  @Override
  protected int getDefaultLines() {
    // Zero default lines lets the headline use its own maximum.
    return 0;
  }

  @Override
  protected int getFootnoteWidth() {
    return footnoteTextWidth;
  }

  protected HeaderPage getHeaderPage1() {
    return headerPage1;
  }

  protected HeaderPage getHeaderPage2() {
    return headerPage2;
  }

  protected HeaderPage getHeaderPage3() {
    return headerPage3;
  }

  public KpiStatusView getKpiStatusView() {
    return kpiViews.size() > 0 ? kpiViews.get(0) : null;
  }

  protected List<View> getLabelItemViews() {
    // A copy, so callers cannot change the internal list.
    return new ArrayList<>(labelItems);
  }

  @Override
  protected int getMaxLines() {
    // A fixed ceiling of 100 lines for footnote, description and subheadline layouts.
    return 100;
  }

  protected TabLayout getTabLayout() {
    return tabLayout;
  }

  protected List<View> getTagViews() {
    return new ArrayList<>(descriptionViews);
  }

  protected ViewPager2 getViewPager() {
    return viewPager;
  }

  @Override
  protected void updateHeadline() {
    // The title width is filled in lazily from the full text width.
    if (getTitleWidth() == 0) {
      titleWidth = getFullTextWidth();
    }
    boolean addView = headlineView == null;
    // measure a placeholder when there is no headline text
    CharSequence text = TextUtils.isEmpty(headlineText) ? "__" : headlineText;
    // The layout is as wide as the text but no wider than the title width. Example: text 180 and
    // title width 264 give 180.
    int width = Math.min(measureTextWidth(text, headlinePaint), getTitleWidth());
    int lines = headlineLines;
    headlineLayout = createLayout(text, headlinePaint, width, lines <= 0 ? getHeadlineMaxLines() : lines,
            headlineLineSpacing);
    headlineView = updateTextView(headlineView, headlineLayout);
    if (headlineId != -1) {
      headlineView.setId(headlineId);
    }
    headlineView.setPadding(0, 0, 0, headlinePaddingBottom);
    headlineView.setGravity(Gravity.CENTER_VERTICAL);
    if (addView) {
      arrangeView(headlineView);
    }
  }

  @Override
  protected void updateSubheadline() {
    // headlineView must already exist and be measured, because its height decides the placement.
    boolean addView = subheadlineView == null;
    int textWidth = measureTextWidth(subheadlineText, subheadlinePaint);
    int headlineHeight = headlineView.getMeasuredHeight();
    int imageHeight = isVisibleChild(detailImageContainer) ? imageSize : 0;
    // On tablets with an image size, the headline counts as taller by rowSpacing plus
    // compactSpacing.
    if (isTabletLayout && imageSize > 0) {
      headlineHeight += rowSpacing + compactSpacing;
    }
    int statusAreaHeight = this.statusAreaHeight;
    // The same fit test as hasSpace in onMeasure, using the stored status area height.
    boolean fits = headlineHeight >= statusAreaHeight && headlineHeight >= imageHeight
            || imageHeight == 0 && statusAreaHeight == 0;
    // The subheadline stays in the content area when there is room. When it does not fit and is
    // wider than the full text width beside an image, it also stays, unless strict alignment
    // beside a visible image requires it. titleFullWidth is the opposite of this.
    boolean keepBeside = (fits || imageHeight != 0 && textWidth > getFullTextWidth())
            && (!isVisibleChild(detailImageContainer) || !subheadlineAligned || fits);
    titleFullWidth = !keepBeside;
    int width = screenSize - getPaddingEnd() - getPaddingStart();
    // Full-width mode takes the title width, reduced by two image margins unless strictly aligned.
    if (titleFullWidth) {
      width = getTitleWidth();
      if (!subheadlineAligned) {
        width -= imageMargin * 2;
      }
    } else if (additionalContentAligned && isVisibleChild(detailImageContainer)) {
      width = width - detailImageSpace + getPaddingStart();
    }
    // Without strict alignment the layout shrinks to the text width. A null text (-1) keeps the
    // full width.
    int layoutWidth = !subheadlineAligned && textWidth != -1 ? Math.min(textWidth, width) : width;
    int lines = subheadlineLines;
    subheadlineLayout = createLayout(subheadlineText, subheadlinePaint, layoutWidth,
            lines <= 0 ? getMaxLines() : lines, subheadlineLineSpacing);
    subheadlineView = updateTextView(subheadlineView, subheadlineLayout);
    if (subheadlineId != -1) {
      subheadlineView.setId(subheadlineId);
    }
    subheadlineView.setPadding(0, 0, 0, 0);
    subheadlineView.setGravity(Gravity.CENTER_VERTICAL);
    if (addView) {
      arrangeView(subheadlineView);
    }
  }

  /**
   * Lays out the KPI view at the start edge in RTL and at the end edge otherwise.
   *
   * @return bottom of the KPI view
   */
  protected int layoutKpi(boolean isRtl, int height, int start, int end, int top) {
    // kpiViews must hold at least one entry. The KPI is pinned to the end edge in LTR and to the
    // start edge in RTL.
    View child = kpiViews.get(0);
    if (child != null && child.getVisibility() != View.GONE) {
      if (isRtl) {
        end = start + child.getMeasuredWidth();
      } else {
        start = end - child.getMeasuredWidth();
      }
      int bottom = child.getMeasuredHeight() + top;
      child.layout(start, top, end, bottom);
      return bottom;
    }
    // A gone KPI leaves the top unchanged, so the status bottom starts at the padding.
    return top;
  }

  @Override
  protected boolean isRecyclingEnabled() {
    return false;
  }

  /**
   * Lays out up to {@code maxItems} status views in a row, each with its optional label.
   *
   * @return bottom of the last laid out status view
   */
  protected int layoutStatusLabels(boolean isRtl, int totalWidth, boolean forTags, int startBound, int endBound,
      int newSpace, int maxItems, int vOffset, List<View> items, List<View> labels) {
    // Places at most maxItems views from items in one row starting at newSpace. Returns the bottom
    // of the last visible one, or newSpace if none.
    int count = Math.min(maxItems, items.size());
    getResources().getDimension(R.dimen.status_text_offset);
    int bottom = newSpace;
    for (int i = 0; i < count; i++) {
      View statusView = items.get(i);
      if (statusView != null && statusView.getVisibility() != View.GONE) {
        boolean isText = statusView instanceof TextView;
        // Text items end one line height below the row top, and image items end at their measured
        // height.
        bottom = (isText ? ((TextView) statusView).getLineHeight() : statusView.getMeasuredHeight()) + newSpace;
        if (isRtl) {
          // Bounds are narrowed to the item's width from the start side in LTR and from the end
          // side in RTL.
          startBound = endBound - statusView.getMeasuredWidth();
        } else {
          endBound = startBound + statusView.getMeasuredWidth();
        }
        if (isText) {
          statusView.layout(startBound, newSpace, endBound, bottom);
        } else {
          View labelItem = i < labels.size() ? labels.get(i) : null;
          int iconMargin = (int) getResources().getDimension(R.dimen.status_icon_margin);
          if (labelItem != null) {
            if (isRtl) {
              // End alignment is looked up by the item's position in statusViews, not in items, so
              // the second item in combined mode uses entry 1.
              if (!statusInlineEndAligned.get(statusViews.indexOf(statusView))) {
                statusView.layout(endBound - labelItem.getMeasuredWidth() - iconMargin - statusView.getMeasuredWidth(),
                        newSpace, endBound - labelItem.getMeasuredWidth() - iconMargin, bottom);
                labelItem.layout(endBound - labelItem.getMeasuredWidth(), newSpace, endBound,
                        ((TextView) labelItem).getLineHeight() + newSpace);
                endBound = endBound - labelItem.getMeasuredWidth() - iconMargin - statusView.getMeasuredWidth()
                        - imageMargin;
              } else {
                statusView.layout(startBound, newSpace, endBound, bottom);
                int labelEnd = startBound - iconMargin;
                labelItem.layout(labelEnd - labelItem.getMeasuredWidth(), newSpace, labelEnd,
                        ((TextView) labelItem).getLineHeight() + newSpace);
                endBound = startBound - labelItem.getMeasuredWidth() - iconMargin - imageMargin;
              }
            } else if (!statusInlineEndAligned.get(statusViews.indexOf(statusView))) {
              // label before the status icon
              statusView.layout(labelItem.getMeasuredWidth() + startBound + iconMargin, newSpace,
                      labelItem.getMeasuredWidth() + startBound + iconMargin + statusView.getMeasuredWidth(), bottom);
              labelItem.layout(startBound, newSpace, labelItem.getMeasuredWidth() + startBound,
                      ((TextView) labelItem).getLineHeight() + newSpace);
              startBound += labelItem.getMeasuredWidth() + iconMargin + statusView.getMeasuredWidth() + imageMargin;
            } else {
              // label after the status icon
              statusView.layout(startBound, newSpace, endBound, bottom);
              int labelStart = iconMargin + endBound;
              labelItem.layout(labelStart, newSpace, labelItem.getMeasuredWidth() + labelStart,
                      ((TextView) labelItem).getLineHeight() + newSpace);
              startBound = labelStart + labelItem.getMeasuredWidth() + imageMargin;
            }
            // The label branches already moved the bound past icon and label plus imageMargin, so
            // the smallPadding step below is skipped.
            continue;
          }
          statusView.layout(startBound, newSpace, endBound, bottom);
        }
        // A text item or an image without a label advances by smallPadding.
        if (isRtl) {
          endBound = startBound - smallPadding;
        } else {
          startBound = smallPadding + endBound;
        }
      }
    }
    return bottom;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Any view still a direct child when the header attaches is moved onto its page.
    rearrangeAllViews();
    if (orientationListener != null && orientationListener.canDetectOrientation()) {
      orientationListener.enable();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (orientationListener != null) {
      orientationListener.disable();
    }
    super.onDetachedFromWindow();
  }

  @Override
  public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
    super.onInitializeAccessibilityNodeInfo(info);
    // On the first page the header's description includes the headline text.
    if (isVisibleChild(tabLayout) && tabLayout.getSelectedTabPosition() == 0) {
      info.setContentDescription(getResources().getString(R.string.header_description, headlineText));
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // The header places only the pager and tabs. The pages lay out their own children.
    if (isVisibleChild(viewPager)) {
      int width = getWidth();
      int height = getHeight();
      int paddingLeft = getPaddingLeft();
      int paddingRight = getPaddingRight();
      int paddingTop = getPaddingTop();
      int horizontalPadding = paddingLeft + paddingRight;
      int pagerBottom = viewPager.getMeasuredHeight() + paddingTop;
      viewPager.layout(paddingLeft, paddingTop, width - paddingRight, pagerBottom);
      if (isVisibleChild(tabLayout) && headerPage2 != null && headerPage2.getChildCount() > 0) {
        // center the tabs below the pager
        int tabLeft = (width - tabLayout.getMeasuredWidth() - horizontalPadding) / 2 + paddingLeft;
        tabLayout.layout(tabLeft, pagerBottom + imageMargin, tabLayout.getMeasuredWidth() + tabLeft, height);
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int hspace = getPaddingStart() + getPaddingEnd();
    int vspace = getPaddingTop() + getPaddingBottom();
    int width = 0;
    int height;
    int measuredState;
    if (isVisibleChild(viewPager)) {
      // the pager is as tall as its tallest page
      int maxPageHeight = 0;
      // Every page is measured with the header's specs, so the pager can be given the tallest
      // page's height.
      for (int i = 0; i < 3; i++) {
        View page;
        if (i == 0) {
          page = headerPage1;
        } else if (i == 1) {
          page = headerPage2;
        } else {
          page = headerPage3;
        }
        if (page != null) {
          page.measure(widthMeasureSpec, heightMeasureSpec);
          maxPageHeight = Math.max(maxPageHeight, page.getMeasuredHeight());
        }
      }
      viewPager.setMinimumHeight(maxPageHeight);
      // The pager's first child, its internal RecyclerView, also gets the minimum height so short
      // pages do not collapse.
      viewPager.getChildAt(0).setMinimumHeight(maxPageHeight);
      measureChildView(viewPager, widthMeasureSpec, 0, ViewGroup.LayoutParams.MATCH_PARENT, heightMeasureSpec, 0,
              ViewGroup.LayoutParams.WRAP_CONTENT, hspace, vspace);
      width = viewPager.getMeasuredWidth() + getHorizontalMargins(viewPager);
      int pagerHeight = viewPager.getMeasuredHeight() + getVerticalMargins(viewPager);
      measuredState = View.combineMeasuredStates(0, viewPager.getMeasuredState());
      // Tabs are measured at their fixed height only when page 2 has content, the same condition
      // onLayout uses to place them.
      if (isVisibleChild(tabLayout) && headerPage2.getChildCount() > 0) {
        int tabHeightSpec = View.MeasureSpec.makeMeasureSpec(tabLayoutHeight, View.MeasureSpec.EXACTLY);
        tabLayout.measure(widthMeasureSpec, tabHeightSpec);
        height = pagerHeight + (tabLayout.getMeasuredHeight() + imageMargin);
        measuredState = View.combineMeasuredStates(measuredState, tabLayout.getMeasuredState());
      } else {
        // Without tabs only mediumSpacing is added below the pager.
        height = pagerHeight + mediumSpacing;
      }
    } else {
      measuredState = 0;
      height = 0;
    }
    setMeasuredDimension(View.resolveSizeAndState(Math.max(width + hspace, getSuggestedMinimumWidth()),
            widthMeasureSpec, measuredState & MEASURED_STATE_MASK),
            View.MeasureSpec.makeMeasureSpec(height + vspace, View.MeasureSpec.EXACTLY));
  }

  @Override
  public boolean onRequestSendAccessibilityEvent(View view, AccessibilityEvent event) {
    // Always returns true. The pager and header are important for accessibility only while the
    // first tab is selected.
    super.onRequestSendAccessibilityEvent(view, event);
    if (isVisibleChild(tabLayout) && tabLayout.getSelectedTabPosition() == 0) {
      viewPager.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
      setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    } else {
      viewPager.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
      setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }
    return true;
  }

  @Override
  public void removeView(View view) {
    if (view == null) {
      return;
    }
    // Slot 13 views leave separatorViews or labelItems by their text, and slot 15 views leave
    // kpiViews. Other views keep their list entries.
    ObjectHeaderBase.LayoutParams layoutParams = (HeaderLayoutParams) view.getLayoutParams();
    if (layoutParams != null && layoutParams.getSlot() == 13) {
      if (((TextView) view).getText().toString().contentEquals(bulletText)) {
        separatorViews.remove(view);
      } else {
        labelItems.remove(view);
      }
    }
    if (layoutParams != null && layoutParams.getSlot() == 15) {
      kpiViews.remove(view);
    }
    // After the base removal, a view that sits on a page is also removed from that page, and the
    // remaining views are rearranged unless a move is already in progress.
    super.removeView(view);
    ViewParent parent = view.getParent();
    if (parent != null) {
      if (parent == headerPage1) {
        headerPage1.removeView(view);
      } else if (parent == headerPage2) {
        headerPage2.removeView(view);
      } else if (parent == headerPage3) {
        headerPage3.removeView(view);
      }
      if (!adjustingPages) {
        rearrangeAllViews();
      }
    }
  }

  public void setAdditionalContentAlwaysAlignWithHeadline(boolean aligned) {
    additionalContentAligned = aligned;
  }

  @Override
  public void setAsyncRendering(boolean async) {
    // Any request is turned into false, and a warning is logged when true was asked.
    if (async) {
      log.warn("Asynchronous rendering is not supported by ObjectHeader.");
    }
    super.setAsyncRendering(false);
  }

  /**
   * A convenient method to set body text appearance.
   *
   * @param bodyTextAppearance the id of the style resource
   */
  public void setBodyTextAppearance(int bodyTextAppearance) {
    this.bodyTextAppearance = bodyTextAppearance;
    // Builds the paint from the style, and an existing body is laid out again with it.
    bodyPaint = loadTextPaint(bodyTextAppearance);
    if (bodyText != null) {
      updateBody();
      bodyView.invalidate();
    }
  }

  @Override
  public void setDescription(CharSequence description) {
    setDescriptionInternal(description);
  }

  @Override
  public void setDescriptionWidthPercent(float percent) {
    super.setDescriptionWidthPercent(percent);
  }

  /**
   * Set detail view that will be displayed on page 2 of ObjectHeader.
   * @param newDetailView view to display
   */
  public void setDetailView(View newDetailView) {
    if (detailView != null && isChildAttached(detailView)) {
      removeView(detailView);
    }
    if (newDetailView != null && !isChildAttached(newDetailView)) {
      addChildWithSlot(newDetailView, 12);
    }
    detailView = newDetailView;
  }

  /**
   * It may be useful to mark begin or end of an adjustment for testing.
   *
   * @param adjusting true if adjustments need to pause
   */
  public void setIsAdjustingPages(boolean adjusting) {
    adjustingPages = adjusting;
  }

  /**
   * Marks this header as running in a test.
   *
   * @param mTest true if is Testing
   */
  public void setIsTest(boolean mTest){
    isTest = mTest;
  }

  /**
   * Adds one KPI item to ObjectHeader. Passing null removes the current KPI item.
   *
   * @param view the KPI item
   */
  public void setKpiStatusView(KpiStatusView view) {
    // hasKpi is set first, so switching the status layouts below forces inline mode. Passing null
    // removes the current KPI.
    hasKpi = view != null;
    if (view == null) {
      if(kpiViews.size() > 0)
        removeView(kpiViews.get(0));
      return;
    }
    if (isStatusStacked()) {
      setStatusStackedLayout(false);
      setStatusInlineLayout(true);
    }
    // Already attached views are not added again.
    if (!isChildAttached(view)) {
      addChildWithSlot(view, 15);
    }
  }

  /**
   * Sets the flag that indicates whether dynamic text sizes are required in KPI items.
   *
   * @param dynamicSize true, if dynamic text sizes are required in KPI items
   */
  public void setKpiUseDynamicTextSize(boolean dynamicSize) {
    kpiDynamicTextSize = dynamicSize;
  }

  /**
   * A convenient method to set multiple labels shown in ObjectHeader
   *
   * @param labelTextAppearance the id of the style resource
   */
  public void setLabelTextAppearance(int labelTextAppearance) {
    this.labelTextAppearance = labelTextAppearance;

    // The appearance goes to every TextView label, and the separator at the same index is redrawn.
    for (int i = 0; i < labelItems.size(); i++) {
      if (labelItems.get(i) instanceof TextView) {
        TextView labelTextView = (TextView) labelItems.get(i);
        labelTextView.setTextAppearance(labelTextAppearance);
        labelTextView.invalidate();
        if (separatorViews.size() > i && separatorViews.get(i) != null) {
          separatorViews.get(i).invalidate();
        }
      }
    }
  }

  /**
   * Set the expected maximum number of lines for this ObjectHeader. A count of {@code 1} is replaced by {@code 0}.
   *
   * @param count the expected number of lines for this cell
   */
  @Override
  public void setLines(int count) {
    int lines = getLines();
    // A count of 1 becomes 0. A change in line count rebuilds the description and requests layout.
    if (count == 1) {
      log.error("Minimum line number is 2");
      super.setLines(0);
    } else {
      super.setLines(count);
    }
    if (lines != getLines()) {
      updateDescription();
      requestLayout();
    }
  }

  @Override
  public void setOnClickListener (OnClickListener l) {
    // The listener is set on each existing page instead of on the header itself.
    View h1 = getHeaderPage1();
    View h2 = getHeaderPage2();
    View h3 = getHeaderPage3();
    if (h1 != null) {
      h1.setOnClickListener(l);
    }
    if (h2 != null) {
      h2.setOnClickListener(l);
    }
    if (h3 != null) {
      h3.setOnClickListener(l);
    }
  }

  /**
   * Specify if the detail image space should be kept as a column.
   *
   * @param preserve when {@code true}, preserve space allocated for detail image
   */
  @Override
  public void setPreserveDetailImageSpacing(boolean preserve) {
    super.setPreserveDetailImageSpacing(preserve);
  }

  @Override
  public void setSecondaryActionIcon(Drawable icon) {
    // Icons are ignored, and a warning is logged for any non-null icon.
    if (icon != null) {
      log.warn("Secondary action is not supported by ObjectHeader.");
    }
  }

  /**
   * If enabled, this class will auto-detect orientation change. In some cases, this call may have no effect.
   * @param enable when {@code true}, attempt to reorient.
   */
  public void setShouldAttachOrientationListener(boolean enable) {
    attachOrientationListener = enable;
    updateOrientationListener();
  }

  /**
   * Set whether status views are laid out inline.
   */
  public void setStatusInlineLayout(boolean inline) {
    statusInline = inline;
  }

  /**
   * Set whether status views are stacked. While a KPI item is present, stacking is turned off and inline is used.
   */
  public void setStatusStackedLayout(boolean stacked) {
    // While a KPI is present, stacking stays off and inline is forced, whatever is passed.
    if (hasKpi) {
      statusStacked = false;
      statusInline = true;
    } else {
      statusStacked = stacked;
    }
  }

  /**
   * Set whether the subheadline is aligned strictly with the headline.
   *
   * @param strictAlignment when {@code true}, the subheadline is aligned with the headline
   */
  public void setSubheadlineStrictlyAlignedWithHeadline(boolean strictAlignment) {
    subheadlineAligned = strictAlignment;
  }

  /**
   * Returns true if the header pages exist.
   */
  public boolean hasHeaderPages() {
    return headerPage1 != null;
  }

  @Override
  protected boolean isChildAttached(View child) {
    // Counts a view as attached when its parent is this header or one of its three pages.
    return child != null && child.getParent() != null &&
            (child.getParent() == this || child.getParent() == headerPage1 ||
                    child.getParent() == headerPage2 || child.getParent() == headerPage3);
  }

}
