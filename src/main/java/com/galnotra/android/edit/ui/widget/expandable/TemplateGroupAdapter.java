/*
 * Binds an expandable list of BorderResourceTypeModel groups and their children, keeping a
 * per-group flag in expandeds that records whether each group's arrow is turned. When a group is
 * bound, its selected state decides the outcome: selected groups end with the arrow at 180 degrees
 * and unselected ones at 0. A 500 ms rotation animation runs only when the stored flag holds the
 * opposite state. expand, collapse and setExpanded all write the same map, so they share one
 * record of arrow state keyed by group position.
 */
package com.galnotra.android.edit.ui.widget.expandable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.talranex.app.common.R;
import com.talranex.data.BorderResourceTypeModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

import androidx.core.view.ViewCompat;

public class TemplateGroupAdapter extends BaseRecyclerViewAdapter<BorderResourceTypeModel, BorderResourceTypeModel, TemplateGroupViewHolder> {

    private LayoutInflater mInflater;
    private Context ctx;

    /**
     * Group position to arrow-turned flag; positions with no entry give null and skip the
     * animation on bind.
     */
    private Map<Integer, Boolean> expandeds = new HashMap<>();

    public TemplateGroupAdapter(Context context, List<RecyclerViewData> datas) {
        super(context, datas);
        mInflater = LayoutInflater.from(context);
        this.ctx = context;
        // Replaces the field's initial map and marks every group index from 0 to size-1 as
        // collapsed.
        expandeds = new HashMap<>(datas.size());
        for (int i = 0; i < datas.size(); i++) {
            expandeds.put(i, false);
        }


    }

    /**
     * Animates a value from 1 to 0 so the arrow turns from 180 back to 0 degrees; the flag is
     * stored at once, not when the animation ends.
     */
    public void collapse(final ImageView expandedIndicator, int p) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnimator.setInterpolator(new android.view.animation.DecelerateInterpolator());
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Rotation is 180 times the animated value, e.g. a value of 0.25 gives 45 degrees.
                ViewCompat.setRotation(expandedIndicator, 180 * (Float) animation.getAnimatedValue());
                expandedIndicator.postInvalidate();
            }
        });
        valueAnimator.start();
        expandeds.put(p, false);
    }

    /**
     * Mirror of collapse: the value runs from 0 to 1, turning the arrow from 0 to 180 degrees.
     */
    public void expand(final ImageView expandedIndicator, int p) {

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setInterpolator(new android.view.animation.DecelerateInterpolator());
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewCompat.setRotation(expandedIndicator, 180 * (Float) animation.getAnimatedValue());
                expandedIndicator.postInvalidate();
            }
        });
        valueAnimator.start();
        expandeds.put(p, true);

    }


    @Override
    public boolean canExpandAll() {
        return false;
    }

    @Override
    public View getGroupView(ViewGroup parent) {
        // attachToRoot is false so the RecyclerView attaches the row itself.
        return mInflater.inflate(R.layout.title_item_layout, parent, false);
    }

    @Override
    public View getChildView(ViewGroup parent) {
        return mInflater.inflate(R.layout.title_item_child_layout, parent, false);
    }

    @Override
    public TemplateGroupViewHolder createRealViewHolder(Context context, View v, int viewType) {
        return new TemplateGroupViewHolder(context,v,viewType);
    }

    @Override
    public void onBindGroupHolder(TemplateGroupViewHolder holder, int groupPos, int position, BorderResourceTypeModel groupData) {
        Logger.d("groupData.isSelected():"+groupData.isSelected(),"groupPos:"+groupPos,"position:"+position);
        holder.tvTitle.setText(groupData.getName());
        holder.tvCount.setText( String.valueOf(groupData.getChildren().size()));
        // Groups with no children hide the arrow, but the count still shows "0".
        holder.ivTitleArrow.setVisibility(groupData.getChildren().size()>0?View.VISIBLE:View.GONE);

        holder.parentGroup.setSelected(groupData.isSelected());

        if (groupData.isSelected()){
            // Animates only when the map records the group as collapsed; a missing entry goes
            // straight to setExpanded.
            if (expandeds!=null && expandeds.get(groupPos)!=null && expandeds.get(groupPos).equals(false)){
                expand(holder.ivTitleArrow,groupPos);
                setExpanded(holder.ivTitleArrow, true,groupPos);
            }else{
                setExpanded(holder.ivTitleArrow, true,groupPos);
            }
        }else{

            // Same check for deselected groups: animate only if the map records the group as
            // expanded.
            if (expandeds!=null && expandeds.get(groupPos)!=null && expandeds.get(groupPos).equals(true)){
                collapse(holder.ivTitleArrow,groupPos);
                setExpanded(holder.ivTitleArrow, false,groupPos);
            }else{
                setExpanded(holder.ivTitleArrow, false,groupPos);
            }

        }


    }

    @Override
    public void onBindChildpHolder(TemplateGroupViewHolder holder, int groupPos, int childPos, int position, BorderResourceTypeModel childData) {
        // The background's selected state follows the child model so a selector can mark the
        // chosen item.
        holder.itemBg.setSelected(childData.isSelected());
        holder.tvName.setText((childData.getName()));

    }

    /**
     * Sets the final rotation with no animation and stores the flag; both bind branches end here.
     */
    public void setExpanded(ImageView expandedIndicator, boolean isExpanded, int p) {
        ViewCompat.setRotation(expandedIndicator, isExpanded ? 180.0f : 0.0f);
        expandeds.put(p, isExpanded);

    }


}
