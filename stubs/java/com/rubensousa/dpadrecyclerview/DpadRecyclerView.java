// Stand-in for the unserved library com.rubensousa.dpadrecyclerview (not its source): a RecyclerView
// that keeps a selected position, moves it with the D-pad, focuses and aligns (centres) the selected
// item and tells its DpadViewHolders and OnViewHolderSelectedListeners. Written from the app's calls.
// Orientation, span count and reverse layout come from the layout XML (android:orientation,
// app:spanCount, app:reverseLayout) or the setters. The list never scrolls past its first or last
// item, so ParentAlignment.Edge.NONE lays out as the default edge does.
package com.rubensousa.dpadrecyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rubensousa.dpadrecyclerview.layoutmanager.DpadLayoutParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns D-pad presses into a moving selected position on a grid layout manager and reports each
 * change to holders and listeners. dispatchKeyEvent gives the intercept listener and then normal
 * focus search the first chance. Only after both, move steps one item across or a row of spans
 * along the orientation, skips laid-out items with nothing focusable, and consumes the key at an
 * edge unless focus-out is allowed there. Keys, setSelectedPosition, layout passes and child focus
 * all meet in dispatchSelection, which clamps the position, swaps the selected DpadViewHolder,
 * pulls focus onto the item and, once per new position, notifies and aligns. Alignment reports
 * selected-and-aligned at once when no scroll is needed or possible. Otherwise it smooth-scrolls
 * over 250 ms divided by the speed factor and reports when scrolling goes idle, which also resets
 * the count of key moves (those past the pending limit are dropped).
 */
public class DpadRecyclerView extends RecyclerView {

    public interface OnKeyInterceptListener {
        boolean onInterceptKeyEvent(KeyEvent event);
    }

    private final Layout layout;
    private final List<OnViewHolderSelectedListener> listeners = new ArrayList<>();
    private OnKeyInterceptListener keyInterceptListener;
    private ParentAlignment parentAlignment = new ParentAlignment();
    private int selected = NO_POSITION;
    private int notified = NO_POSITION;
    private ViewHolder selectedHolder;
    private boolean alignPending;
    private boolean focusOutFront = false, focusOutBack = false, focusOutSideFront = true, focusOutSideBack = true;
    private float smoothScrollSpeedFactor = 1f;
    private int maxPendingMoves = Integer.MAX_VALUE, pendingMoves;

    public DpadRecyclerView(Context context) {
        this(context, null);
    }

    public DpadRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DpadRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutManager.Properties p = LayoutManager.getProperties(context, attrs, defStyleAttr, 0);
        layout = new Layout(context, Math.max(1, p.spanCount), p.orientation, p.reverseLayout);
        setLayoutManager(layout);
    }

    public int getSelectedPosition() { return selected; }

    /** Each holder here has at most one SubPositionAlignment (its nested list), so this is always its first. */
    public int getSelectedSubPosition() { return 0; }

    public void setSelectedPosition(int position) {
        selected = position;
        if (position >= 0 && findViewHolderForAdapterPosition(position) == null) scrollToPosition(position);
        dispatchSelection();
    }

    public int getSpanCount() { return layout.getSpanCount(); }
    public void setSpanCount(int spanCount) { layout.setSpanCount(spanCount); }
    public boolean getReverseLayout() { return layout.getReverseLayout(); }
    public void setReverseLayout(boolean reverseLayout) { layout.setReverseLayout(reverseLayout); }
    public boolean isItemPrefetchEnabled() { return layout.isItemPrefetchEnabled(); }
    public void setItemPrefetchEnabled(boolean enabled) { layout.setItemPrefetchEnabled(enabled); }
    public int getInitialPrefetchItemCount() { return layout.getInitialPrefetchItemCount(); }
    public void setInitialPrefetchItemCount(int count) { layout.setInitialPrefetchItemCount(count); }
    public void setParentAlignment(ParentAlignment alignment) { parentAlignment = alignment; }
    public void setSmoothScrollSpeedFactor(float factor) { smoothScrollSpeedFactor = factor; }
    public void setSmoothScrollMaxPendingMoves(int moves) { maxPendingMoves = moves; }
    public void setOnKeyInterceptListener(OnKeyInterceptListener listener) { keyInterceptListener = listener; }
    public void addOnViewHolderSelectedListener(OnViewHolderSelectedListener l) { listeners.add(l); }
    public void removeOnViewHolderSelectedListener(OnViewHolderSelectedListener l) { listeners.remove(l); }

    /** Whether focus may leave the list past its first (front) or last (back) item along its orientation. */
    public void setFocusOutAllowed(boolean throughFront, boolean throughBack) {
        focusOutFront = throughFront;
        focusOutBack = throughBack;
    }

    /** Whether focus may leave the list across its orientation (before or after the selected item). */
    public void setFocusOutSideAllowed(boolean throughFront, boolean throughBack) {
        focusOutSideFront = throughFront;
        focusOutSideBack = throughBack;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyInterceptListener != null && keyInterceptListener.onInterceptKeyEvent(event)) return true;
        if (super.dispatchKeyEvent(event)) return true;
        return event.getAction() == KeyEvent.ACTION_DOWN && move(event.getKeyCode());
    }

    private boolean move(int keyCode) {
        boolean vertical = layout.getOrientation() == VERTICAL;
        int step;
        boolean main;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: main = vertical; step = -1; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: main = vertical; step = 1; break;
            case KeyEvent.KEYCODE_DPAD_LEFT: main = !vertical; step = -1; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: main = !vertical; step = 1; break;
            default: return false;
        }
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        if (selected < 0 || selected >= count) return false;
        int span = layout.getSpanCount();
        if (main && layout.getReverseLayout()) step = -step;
        if (main) step *= span;
        int target = selected + step;
        while (target >= 0 && target < count) {
            ViewHolder vh = findViewHolderForAdapterPosition(target);
            if (vh == null || vh.itemView.hasFocusable()) break;
            target += step;
        }
        if (main && target >= count && (count - 1) / span > selected / span) target = count - 1;
        boolean inside = target >= 0 && target < count && (main || target / span == selected / span);
        if (!inside) {
            boolean allowed = main ? (step < 0 ? focusOutFront : focusOutBack) : (step < 0 ? focusOutSideFront : focusOutSideBack);
            return !allowed;
        }
        if (getScrollState() != SCROLL_STATE_IDLE) {
            if (pendingMoves >= maxPendingMoves) return true;
            pendingMoves++;
        }
        setSelectedPosition(target);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int kept = selected;
        super.onLayout(changed, l, t, r, b);
        if (kept != NO_POSITION) selected = kept;  // RecyclerView's focus recovery after a layout keeps no selection
        dispatchSelection();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int position = getChildViewHolder(child).getAbsoluteAdapterPosition();
        if (position != NO_POSITION && position != selected) {
            selected = position;
            dispatchSelection();
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        ViewHolder vh = selected < 0 ? null : findViewHolderForAdapterPosition(selected);
        if (vh != null && vh.itemView.requestFocus(direction, previouslyFocusedRect)) return true;
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) return;
        pendingMoves = 0;
        if (alignPending) dispatchAligned();
    }

    /** Tells the holders and listeners about the selected item once it is laid out, focuses and aligns it. */
    private void dispatchSelection() {
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        if (count == 0) return;
        selected = Math.max(0, Math.min(selected, count - 1));
        ViewHolder vh = findViewHolderForAdapterPosition(selected);
        if (vh == null) return;
        if (vh != selectedHolder) {
            if (selectedHolder instanceof DpadViewHolder) ((DpadViewHolder) selectedHolder).onViewHolderDeselected();
            selectedHolder = vh;
            if (vh instanceof DpadViewHolder) ((DpadViewHolder) vh).onViewHolderSelected();
        }
        if (hasFocus() && !vh.itemView.hasFocus()) vh.itemView.requestFocus();
        if (notified == selected) return;
        notified = selected;
        for (OnViewHolderSelectedListener l : new ArrayList<>(listeners)) l.onViewHolderSelected(this, vh, selected, 0);
        align(vh);
    }

    /** Scrolls so that the centre of the item (or of its sub-position view) sits at the centre of the list. */
    private void align(ViewHolder vh) {
        View anchor = vh.itemView;
        if (vh instanceof DpadViewHolder) {
            List<SubPositionAlignment> subs = ((DpadViewHolder) vh).getSubPositionAlignments();
            View sub = subs.isEmpty() ? null : vh.itemView.findViewById(subs.get(0).getAlignmentViewId());
            if (sub != null) anchor = sub;
        }
        Rect r = new Rect();
        anchor.getDrawingRect(r);
        offsetDescendantRectToMyCoords(anchor, r);
        boolean vertical = layout.getOrientation() == VERTICAL;
        int delta = vertical
                ? r.centerY() - (getPaddingTop() + getHeight() - getPaddingBottom()) / 2
                : r.centerX() - (getPaddingLeft() + getWidth() - getPaddingRight()) / 2;
        boolean canScroll = vertical ? canScrollVertically(delta) : canScrollHorizontally(delta);
        alignPending = true;
        if (delta == 0 || !canScroll) {
            dispatchAligned();
        } else {
            smoothScrollBy(vertical ? 0 : delta, vertical ? delta : 0, null, (int) (250 / smoothScrollSpeedFactor));
        }
    }

    private void dispatchAligned() {
        alignPending = false;
        ViewHolder vh = selectedHolder;
        if (vh == null) return;
        if (vh instanceof DpadViewHolder) ((DpadViewHolder) vh).onViewHolderSelectedAndAligned();
        for (OnViewHolderSelectedListener l : new ArrayList<>(listeners)) l.onViewHolderSelectedAndAligned(this, vh, selected, 0);
    }

    /** Grid (or list, with one span) layout whose items carry DpadLayoutParams; alignment does the scrolling. */
    private static class Layout extends GridLayoutManager {
        Layout(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        @Override
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
            return false;
        }

        @Override
        public boolean checkLayoutParams(RecyclerView.LayoutParams lp) { return lp instanceof DpadLayoutParams; }

        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() { return new DpadLayoutParams(super.generateDefaultLayoutParams()); }

        @Override
        public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) { return new DpadLayoutParams(c, attrs); }

        @Override
        public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
            return lp instanceof ViewGroup.MarginLayoutParams
                    ? new DpadLayoutParams((ViewGroup.MarginLayoutParams) lp) : new DpadLayoutParams(lp);
        }
    }
}
