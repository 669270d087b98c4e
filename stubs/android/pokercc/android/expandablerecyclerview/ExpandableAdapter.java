// Small replacement for ExpandableAdapter (io.github.pokercc:ExpandableRecyclerView), which no registry
// here serves: a RecyclerView.Adapter that lays groups and, under each expanded group, its children out
// as one flat list. Tapping a group row expands or collapses it. Groups start collapsed.
package pokercc.android.expandablerecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ExpandableAdapter<VH extends ExpandableAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {
    private static final int GROUP_TYPE = 1;
    private static final int CHILD_TYPE = 2;
    private static final long ANIM_DURATION = 300;
    private static final Object EXPAND_PAYLOAD = new Object();

    private final Set<Integer> expanded = new HashSet<>();
    private boolean enableAnimation = true;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract VH onCreateGroupViewHolder(ViewGroup viewGroup, int viewType);

    public abstract VH onCreateChildViewHolder(ViewGroup viewGroup, int viewType);

    public abstract void onBindGroupViewHolder(VH holder, int groupPosition, boolean expand, List<Object> payloads);

    public abstract void onBindChildViewHolder(VH holder, int groupPosition, int childPosition, List<Object> payloads);

    /** Told when a shown group opens or closes; animDuration is 0 with animation off. */
    public abstract void onGroupViewHolderExpandChange(VH holder, int groupPosition, long animDuration, boolean expand);

    /** With animation on, children slide in and out through the list's item animator. */
    public void setEnableAnimation(boolean enable) {
        enableAnimation = enable;
    }

    public boolean isExpand(int groupPosition) {
        return expanded.contains(groupPosition);
    }

    public void expandAllGroup() {
        for (int g = 0; g < getGroupCount(); g++) expanded.add(g);
        notifyDataSetChanged();
    }

    public void expandGroup(int groupPosition) {
        if (!expanded.contains(groupPosition)) change(groupPosition, true);
    }

    public void collapseGroup(int groupPosition) {
        if (expanded.contains(groupPosition)) change(groupPosition, false);
    }

    private void change(int groupPosition, boolean expand) {
        int at = flatPosition(groupPosition);
        if (expand) expanded.add(groupPosition);
        else expanded.remove(groupPosition);
        if (!enableAnimation) {
            notifyDataSetChanged();
            return;
        }
        int count = getChildCount(groupPosition);
        notifyItemChanged(at, EXPAND_PAYLOAD);
        if (expand) notifyItemRangeInserted(at + 1, count);
        else notifyItemRangeRemoved(at + 1, count);
    }

    @Override
    public final int getItemCount() {
        int count = 0;
        for (int g = 0; g < getGroupCount(); g++) count += 1 + (isExpand(g) ? getChildCount(g) : 0);
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        return locate(position)[1] < 0 ? GROUP_TYPE : CHILD_TYPE;
    }

    @NonNull
    @Override
    public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != GROUP_TYPE) return onCreateChildViewHolder(parent, viewType);
        final VH holder = onCreateGroupViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            int group = locate(position)[0];
            boolean expand = !isExpand(group);
            onGroupViewHolderExpandChange(holder, group, enableAnimation ? ANIM_DURATION : 0, expand);
            if (expand) expandGroup(group);
            else collapseGroup(group);
        });
        return holder;
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        int[] at = locate(position);
        if (at[1] < 0) onBindGroupViewHolder(holder, at[0], isExpand(at[0]), payloads);
        else onBindChildViewHolder(holder, at[0], at[1], payloads);
    }

    /** {group, child} for a list position; child is -1 for the group row. */
    private int[] locate(int position) {
        int p = position;
        for (int g = 0; g < getGroupCount(); g++) {
            if (p == 0) return new int[]{g, -1};
            p--;
            int children = isExpand(g) ? getChildCount(g) : 0;
            if (p < children) return new int[]{g, p};
            p -= children;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + getItemCount());
    }

    private int flatPosition(int groupPosition) {
        int position = 0;
        for (int g = 0; g < groupPosition; g++) position += 1 + (isExpand(g) ? getChildCount(g) : 0);
        return position;
    }
}
