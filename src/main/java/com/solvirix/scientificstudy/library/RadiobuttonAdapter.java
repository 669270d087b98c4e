/*
 * Shows a list of RadioButtonModel entries as single-choice radio rows in a RecyclerView. The
 * adapter keeps the chosen index in selectedPos. A tap on a row or on its button stores that row's
 * position and rebinds all rows so only that row is checked. It then passes the position and the
 * button view to the optional OnItemClickListener. Rows whose name equals the help string show no
 * button.
 */
package com.solvirix.scientificstudy.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.solvirix.scientificstudy.R;
import com.solvirix.scientificstudy.databinding.RRadioButtonBinding;
import com.solvirix.scientificstudy.library.model.RadioButtonModel;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class RadiobuttonAdapter extends RecyclerView.Adapter<RadiobuttonAdapter.MyViewHolder> {
    /**
     * Index of the checked row. It starts at 0, so the first row shows as checked before any tap,
     * and it is public, so callers can read or preset it.
     */
    public int selectedPos = 0;
    private Context context;
    private ArrayList<RadioButtonModel> radioButtonModels;
    private OnItemClickListener listener;

    public RadiobuttonAdapter(Context context, ArrayList<RadioButtonModel> radioButtonModels) {
        this.context = context;
        this.radioButtonModels = radioButtonModels;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_radio_button, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final RadioButtonModel radioButtonModel = radioButtonModels.get(holder.getAdapterPosition());
        // A row named like the help string keeps its row but hides the button, so it shows no
        // label or check state.
        if (radioButtonModel.getName().equals(context.getString(R.string.str_help))) {
            holder.binding.rbTodayClass.setVisibility(View.GONE);
        } else {
            holder.binding.rbTodayClass.setVisibility(View.VISIBLE);
            holder.binding.rbTodayClass.setText(radioButtonModel.getName());
            // With selectedPos 2, only the holder at position 2 binds checked. Reused holders are
            // explicitly cleared, so an old check cannot carry over.
            holder.binding.rbTodayClass.setChecked(selectedPos == position);
        }
        // A tap on the button does what a tap on its row does.
        holder.binding.rbTodayClass.setOnClickListener(v -> holder.itemView.performClick());
        holder.itemView.setOnClickListener(v -> {
            selectedPos = position;
            // Rebinding every row is what unchecks the previously selected one. It also refreshes
            // the positions captured by these click lambdas.
            notifyDataSetChanged();

            if (listener != null) {
                listener.onItemClick(position, holder.binding.rbTodayClass);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list returned by getCurrentList, so edits made through
        // it need a notify call before they show.
        return radioButtonModels.size();
    }

    public RadioButtonModel getItem(Integer position) {
        return radioButtonModels.get(position);
    }

    @NotNull
    public ArrayList<RadioButtonModel> getCurrentList() {
        return radioButtonModels;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RRadioButtonBinding binding;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            binding = DataBindingUtil.bind(itemView);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(getAbsoluteAdapterPosition(), v);
            }
        }
    }
}
