package com.evvenix.philer.adapter;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps the last sticky row above the first visible row drawn at the top of the list, until the
 * next sticky row pushes it up. Rows are sticky when their part of the list says so: an
 * AdapterItem implementing StickHeaderItem, or an AdapterMultyType row whose AdapterType
 * implements StickHeader. Taps on the drawn header go to its view.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DecorationStickHeader extends RecyclerView.ItemDecoration {

    /** An item (AdapterItem) that may stick at the top. */
    public interface StickHeaderItem {
        boolean isStick(int position);
    }

    /** A kind of row (AdapterMultyType.AdapterType) that may stick at the top. */
    public interface StickHeader {
        boolean isStickHeader(int position);
    }

    private final RecyclerView recyclerView;
    private RecyclerView.ViewHolder boundHolder;
    private int boundPosition = -1;
    private int boundViewType = -1;
    private View headerView;
    private int headerOffset;

    public DecorationStickHeader(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            private boolean forwarding;

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    forwarding = headerView != null && e.getY() < headerOffset + headerView.getHeight();
                }
                if (forwarding) {
                    forward(e);
                }
                return forwarding;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                forward(e);
            }

            private void forward(MotionEvent e) {
                if (headerView != null) {
                    MotionEvent copy = MotionEvent.obtain(e);
                    copy.offsetLocation(0, -headerOffset);
                    headerView.dispatchTouchEvent(copy);
                    copy.recycle();
                }
            }
        });
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        headerView = null;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int firstPosition = parent.getChildAdapterPosition(first);
        if (firstPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int header = -1;
        for (int p = firstPosition; p >= 0; p--) {
            if (isStick(adapter, p)) {
                header = p;
                break;
            }
        }
        if (header < 0 || (header == firstPosition && first.getTop() >= 0)) {
            return;
        }
        View view = headerViewFor(parent, adapter, header);
        if (view == null || view.getHeight() == 0) {
            return;
        }
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > header && isStick(adapter, position)) {
                if (child.getTop() < view.getHeight()) {
                    offset = child.getTop() - view.getHeight();
                }
                break;
            }
        }
        headerView = view;
        headerOffset = offset;
        c.save();
        c.translate(0, offset);
        view.draw(c);
        c.restore();
    }

    private static boolean isStick(RecyclerView.Adapter adapter, int position) {
        if (position < 0 || position >= adapter.getItemCount()) {
            return false;
        }
        if (adapter instanceof AdapterContainer) {
            AdapterContainer container = (AdapterContainer) adapter;
            int[] at = container.locate(position);
            return at != null && isStick(container.getAdapter(at[0]), at[1]);
        }
        if (adapter instanceof StickHeaderItem) {
            return ((StickHeaderItem) adapter).isStick(position);
        }
        if (adapter instanceof AdapterMultyType) {
            Object type = ((AdapterMultyType) adapter).getType(position);
            return type instanceof StickHeader && ((StickHeader) type).isStickHeader(position);
        }
        if (adapter instanceof StickHeader) {
            return ((StickHeader) adapter).isStickHeader(position);
        }
        return false;
    }

    /** An AdapterItem's own view; other rows get a copy made and bound here. */
    private View headerViewFor(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        RecyclerView.Adapter part = adapter;
        if (adapter instanceof AdapterContainer) {
            int[] at = ((AdapterContainer) adapter).locate(position);
            part = ((AdapterContainer) adapter).getAdapter(at[0]);
        }
        if (part instanceof AdapterItem) {
            return ((AdapterItem) part).getItemView();
        }
        int viewType = adapter.getItemViewType(position);
        if (boundHolder == null || boundViewType != viewType) {
            boundHolder = adapter.onCreateViewHolder(parent, viewType);
            boundViewType = viewType;
            boundPosition = -1;
        }
        if (boundPosition != position) {
            adapter.onBindViewHolder(boundHolder, position);
            boundPosition = position;
            View view = boundHolder.itemView;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int heightSpec = params != null && params.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return boundHolder.itemView;
    }
}
