/*
 * Shows a numbered list of department names, one row per model in the list given to the
 * constructor. Each row has an edit icon and a remove icon. Tapping either hands that row's model
 * and the word "edit" or "remove" to the caller's ItemClick, which decides what to do.
 */
package com.teltetix.attendanceapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.model.model;

import java.util.ArrayList;

/**
 * The caller's list is kept by reference and read on every bind and size query. After the caller
 * changes that list, it must notify the adapter.
 */
public class deptAdapter extends RecyclerView.Adapter<deptAdapter.desViewHolder> {
    int count = 0;
    ArrayList<model> data;
    Context context;
    RecyclerView rcv_des;
    ItemClick listItemClick;

    public deptAdapter(Context context, ArrayList<model> data, ItemClick listitemclick) {

        this.data = data;
        this.context = context;
        this.listItemClick = listitemclick;

    }

    /**
     * Callback for row actions. In this adapter, action is only ever "edit" or "remove".
     */
    public interface ItemClick {

        void ItemClick(model item, String action);

    }

    @NonNull
    @Override
    public desViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Department rows reuse the designation row layout. The view is not attached to the parent
        // here because RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_designation, parent, false);

        return new desViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull desViewHolder holder, int position) {
        final model listModel = data.get(position);

        count++;

        // The label is the one-based position, two spaces, then the department. For example,
        // position 2 with department Sales gives "3  Sales".
        holder.t1.setText((position + 1) + "  " + listModel.getDepartment());

        // Listeners are set again on every bind. A recycled row therefore reports the model it now
        // shows, not the one it showed before.
        holder.img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listItemClick.ItemClick(listModel, "edit");
            }
        });

        holder.img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listItemClick.ItemClick(listModel, "remove");
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class desViewHolder extends RecyclerView.ViewHolder {
        TextView t1;
        LinearLayout layout_data;
        ImageView img_edit, img_cancel;

        public desViewHolder(@NonNull View itemView) {
            super(itemView);

            // The department text goes into the shared layout's txt_desList view.
            t1 = (TextView) itemView.findViewById(R.id.txt_desList);

            layout_data = (LinearLayout) itemView.findViewById(R.id.layout_data);
            img_edit = (ImageView) itemView.findViewById(R.id.img_edit);
            img_cancel = (ImageView) itemView.findViewById(R.id.img_cancel);

        }
    }

}
