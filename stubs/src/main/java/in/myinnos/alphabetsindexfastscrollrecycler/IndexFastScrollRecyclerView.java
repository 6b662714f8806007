// Stand-in for myinnos alphabets-index fast-scroll recycler
// (in.myinnos.alphabetsindexfastscrollrecycler), written for this app: only the members it calls.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with an index bar at its right edge listing the sections of an adapter that is
 * a SectionIndexer; touching a section scrolls to its first item.
 */
public class IndexFastScrollRecyclerView extends RecyclerView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBar = new RectF();
    private final float mDensity;
    private boolean mIndexBarVisible = true;
    private int mIndexBarColor = Color.BLACK;
    private boolean mTouchingBar = false;

    public IndexFastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setIndexBarVisibility(boolean shown) {
        mIndexBarVisible = shown;
        invalidate();
    }

    /** A color resource id. */
    public void setIndexBarColor(int color) {
        mIndexBarColor = ContextCompat.getColor(getContext(), color);
        invalidate();
    }

    private Object[] sections() {
        Adapter<?> adapter = getAdapter();
        if (!mIndexBarVisible || !(adapter instanceof SectionIndexer)) {
            return null;
        }
        Object[] sections = ((SectionIndexer) adapter).getSections();
        return sections != null && sections.length > 0 ? sections : null;
    }

    /**
     * Draws the bar and its section labels only. While the bar is touched, the library also shows
     * a preview box with the touched section, which this stub never draws.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = sections();
        if (sections == null) {
            return;
        }
        float margin = 5f * mDensity;
        mBar.set(getWidth() - margin - 23f * mDensity, margin, getWidth() - margin, getHeight() - margin);
        mPaint.setColor(mIndexBarColor);
        mPaint.setAlpha(153);
        canvas.drawRoundRect(mBar, 5f * mDensity, 5f * mDensity, mPaint);
        float slot = mBar.height() / sections.length;
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(Math.min(12f * mDensity, slot));
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), mBar.centerX(),
                    mBar.top + slot * i + (slot + mPaint.getTextSize()) / 2f - mDensity, mPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (sections() != null && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && mBar.contains(event.getX(), event.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] sections = sections();
        if (sections != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && mBar.contains(event.getX(), event.getY())) {
                mTouchingBar = true;
            }
            if (mTouchingBar) {
                int section = (int) ((event.getY() - mBar.top) / (mBar.height() / sections.length));
                section = Math.max(0, Math.min(sections.length - 1, section));
                int position = ((SectionIndexer) getAdapter()).getPositionForSection(section);
                if (getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
                } else {
                    scrollToPosition(position);
                }
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mTouchingBar = false;
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
