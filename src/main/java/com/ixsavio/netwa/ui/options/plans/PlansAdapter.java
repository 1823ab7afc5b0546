/*
 * Binds a list of Plan objects to rows whose root view is a single TextView showing the plan's
 * title, and passes a tap on a row to one registered listener along with that row's Plan. setItems
 * swaps in the whole list and redraws every row. The listener is looked up at tap time, so it may
 * be set before or after the rows are bound.
 */
package com.ixsavio.netwa.ui.options.plans;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsavio.netwa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each plan's title in a row and reports a tap on a row.
 */
public class PlansAdapter extends RecyclerView.Adapter<PlansAdapter.PlanViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Plan plan);
    }

    /**
     * Starts empty so getItemCount is 0 before setItems; setItems keeps the caller's list itself
     * rather than copying it.
     */
    private List<Plan> items = new ArrayList<>();
    private OnItemClickListener listener;

    public void setItems(List<Plan> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires item_plan's root to be a TextView, which the holder then uses as its
        // title.
        return new PlanViewHolder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        final Plan plan = items.get(position);
        holder.title.setText(plan.getTitle());
        // The plan is captured on each bind, so a recycled row reports the plan it shows now, not
        // the one it showed before.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(plan);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class PlanViewHolder extends RecyclerView.ViewHolder {

        final TextView title;

        PlanViewHolder(TextView itemView) {
            super(itemView);
            title = itemView;
        }
    }
}
