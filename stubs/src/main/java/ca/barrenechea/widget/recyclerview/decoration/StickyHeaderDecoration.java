/*
 * Offsets each item that starts a header group by the header's height, then draws one header per
 * group over the list, caching a header holder per header id; the topmost header sticks until the
 * next group pushes it up.
 */
package ca.barrenechea.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the adapter's headers above the first item of each group, and keeps the header of the
 * topmost visible group pinned to the top until the next group's header pushes it away.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    public static final long NO_HEADER_ID = -1L;

    private final Map<Long, RecyclerView.ViewHolder> headerCache = new HashMap<>();
    private final StickyHeaderAdapter adapter;

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int headerHeight = 0;
        if (position != RecyclerView.NO_POSITION && hasHeader(position) && showHeaderAboveItem(position)) {
            headerHeight = getHeader(parent, position).itemView.getHeight();
        }
        outRect.set(0, headerHeight, 0, 0);
    }

    private boolean hasHeader(int position) {
        return adapter.getHeaderId(position) != NO_HEADER_ID;
    }

    private boolean showHeaderAboveItem(int position) {
        return position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position);
    }

    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long key = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headerCache.get(key);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            headerCache.put(key, holder);
        }
        // The stub binds, measures and lays out the cached header again on every call, including
        // every offset and draw pass, whereas the library's decoration does this only once, when
        // it first creates the header for an id.
        adapter.onBindHeaderViewHolder(holder, position);
        View header = holder.itemView;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);
        header.measure(childWidth, childHeight);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return holder;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        long previousHeaderId = NO_HEADER_ID;
        for (int layoutPos = 0; layoutPos < parent.getChildCount(); layoutPos++) {
            View child = parent.getChildAt(layoutPos);
            int adapterPos = parent.getChildAdapterPosition(child);
            if (adapterPos == RecyclerView.NO_POSITION || !hasHeader(adapterPos)) {
                continue;
            }
            long headerId = adapter.getHeaderId(adapterPos);
            if (headerId == previousHeaderId) {
                continue;
            }
            previousHeaderId = headerId;
            View header = getHeader(parent, adapterPos).itemView;
            canvas.save();
            int left = child.getLeft();
            int top = headerTop(parent, child, header, adapterPos, layoutPos);
            canvas.translate(left, top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private int headerTop(RecyclerView parent, View child, View header, int adapterPos, int layoutPos) {
        int headerHeight = header.getHeight();
        int top = (int) child.getY() - headerHeight;
        if (layoutPos == 0) {
            // The topmost header sticks, until the first item of the next group reaches it.
            long currentId = adapter.getHeaderId(adapterPos);
            for (int i = 1; i < parent.getChildCount(); i++) {
                int nextPosition = parent.getChildAdapterPosition(parent.getChildAt(i));
                if (nextPosition != RecyclerView.NO_POSITION && adapter.getHeaderId(nextPosition) != currentId) {
                    View next = parent.getChildAt(i);
                    int offset = (int) next.getY() - (headerHeight + getHeader(parent, nextPosition).itemView.getHeight());
                    if (offset < 0) {
                        return offset;
                    }
                    break;
                }
            }
            top = Math.max(0, top);
        }
        return top;
    }
}
