package com.galnotra.android.edit.ui.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider between the items of a list: a drawable (setDrawable), or a colour of a given thickness with
 * margins at both ends (setParam). Vertical lists get horizontal lines below each item but the last;
 * horizontal lists get vertical lines after each item but the last.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final Context context;
    private int orientation;
    private Drawable divider;
    private int thickness;
    private int startMargin;
    private int endMargin;
    private final Rect bounds = new Rect();

    public SpacesItemDecoration(Context context) {
        this(context, VERTICAL);
    }

    public SpacesItemDecoration(Context context, int orientation) {
        this.context = context;
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation: " + orientation);
        }
        this.orientation = orientation;
    }

    public void setDrawable(@NonNull Drawable drawable) {
        divider = drawable;
        thickness = orientation == VERTICAL ? drawable.getIntrinsicHeight() : drawable.getIntrinsicWidth();
    }

    /**
     * @param color       colour resource of the line
     * @param thicknessPx thickness of the line in pixels
     * @param startDp     margin before the line, in dp
     * @param endDp       margin after the line, in dp
     */
    public void setParam(@ColorRes int color, int thicknessPx, int startDp, int endDp) {
        divider = new ColorDrawable(ContextCompat.getColor(context, color));
        thickness = thicknessPx;
        float density = context.getResources().getDisplayMetrics().density;
        startMargin = Math.round(startDp * density);
        endMargin = Math.round(endDp * density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null || isLast(view, parent, state)) {
            outRect.setEmpty();
        } else if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, Math.max(thickness, 0));
        } else {
            outRect.set(0, 0, Math.max(thickness, 0), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null || parent.getLayoutManager() == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            parent.getDecoratedBoundsWithMargins(child, bounds);
            if (orientation == VERTICAL) {
                int bottom = bounds.bottom + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft() + startMargin, bottom - thickness,
                        parent.getWidth() - parent.getPaddingRight() - endMargin, bottom);
            } else {
                int right = bounds.right + Math.round(child.getTranslationX());
                divider.setBounds(right - thickness, parent.getPaddingTop() + startMargin,
                        right, parent.getHeight() - parent.getPaddingBottom() - endMargin);
            }
            divider.draw(canvas);
        }
    }

    private static boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        return position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1;
    }
}
