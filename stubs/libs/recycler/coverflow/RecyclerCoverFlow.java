// Replacement for the RecyclerCoverFlow library (not served by any registry): only the members this app calls.
package recycler.coverflow;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** A horizontal card carousel that snaps the nearest card to the centre. */
public class RecyclerCoverFlow extends RecyclerView {
    private final CoverFlowLayoutManger layoutManger;

    public RecyclerCoverFlow(Context context) {
        this(context, null);
    }

    public RecyclerCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManger = new CoverFlowLayoutManger(context);
        layoutManger.attach(this);
        setLayoutManager(layoutManger);
        new LinearSnapHelper().attachToRecyclerView(this);
    }

    public void setOnItemSelectedListener(CoverFlowLayoutManger.OnSelected listener) {
        layoutManger.setOnSelected(listener);
    }
}
