// Replacement for the RecyclerCoverFlow library (not served by any registry): only the members this app calls.
package recycler.coverflow;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal layout that pads the list so the first and last cards can reach the centre, shrinks
 * cards by their distance from the centre, and reports the centred card when it changes.
 */
public class CoverFlowLayoutManger extends LinearLayoutManager {
    private static final float MIN_SCALE = 0.8f;
    private RecyclerView recyclerView;
    private OnSelected listener;
    private int selected = -1;
    private int paddedWidth = -1;

    public interface OnSelected {
        void onItemSelected(int position);
    }

    public CoverFlowLayoutManger(Context context) {
        super(context, HORIZONTAL, false);
    }

    void attach(RecyclerView view) {
        recyclerView = view;
    }

    void setOnSelected(OnSelected listener) {
        this.listener = listener;
    }

    @Override
    public void onItemsChanged(RecyclerView view) {
        // The data changed: report the centred card again after the next layout.
        selected = -1;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (recyclerView != null && getItemCount() > 0 && getWidth() > 0 && getWidth() != paddedWidth) {
            // Side padding of half the free width, so the first and last cards can be centred.
            View card = recycler.getViewForPosition(0);
            measureChildWithMargins(card, 0, 0);
            int side = Math.max(0, (getWidth() - getDecoratedMeasuredWidth(card)) / 2);
            recycler.recycleView(card);
            recyclerView.setClipToPadding(false);
            recyclerView.setPadding(side, recyclerView.getPaddingTop(), side, recyclerView.getPaddingBottom());
            paddedWidth = getWidth();
        }
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        applyScale();
        checkSelected();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int done = super.scrollHorizontallyBy(dx, recycler, state);
        applyScale();
        return done;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) checkSelected();
    }

    private void applyScale() {
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            float d = Math.min(1f, Math.abs(childCenter - center) / Math.max(1, child.getWidth()));
            float scale = 1f - (1f - MIN_SCALE) * d;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    private void checkSelected() {
        float center = getWidth() / 2f;
        int best = -1;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float dist = Math.abs((getDecoratedLeft(child) + getDecoratedRight(child)) / 2f - center);
            if (dist < bestDist) {
                bestDist = dist;
                best = getPosition(child);
            }
        }
        if (best != -1 && best != selected) {
            selected = best;
            if (listener != null) listener.onItemSelected(best);
        }
    }
}
