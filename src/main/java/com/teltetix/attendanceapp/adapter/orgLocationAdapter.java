/*
 * Lists organisation locations in one of two row modes, fixed when the adapter is built. "show"
 * displays the view-only row, and any other action shows the add row with a checkbox. Each
 * checkbox starts from its model's status and writes "1" or "0" back into that model on tap, so
 * the caller reads selections from its own list. The edit and cancel icons report the row's model
 * and action word to the caller's ItemClick.
 */
package com.teltetix.attendanceapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.model.orgLocationModel;

import java.util.ArrayList;

public class orgLocationAdapter extends RecyclerView.Adapter<orgLocationAdapter.shiftViewHolder> {
    int count = 0;
    ArrayList<orgLocationModel> data;
    Context context;
    RecyclerView rcv_shift;
    /**
     * action stays the same for the adapter's life. Only the exact value "show" selects the
     * display mode, and null would fail in bind.
     */
    ItemClick listItemClick;String action="";

    public orgLocationAdapter(Context context, ArrayList<orgLocationModel> data, ItemClick listitemclick,String action) {

        this.data = data;
        this.context = context;
        this.listItemClick = listitemclick;
        this.action=action;

    }

    public interface ItemClick {

        /**
         * action is "edit" or "cancel" in this adapter. Checkbox changes do not come through here.
         */
        void ItemClick(orgLocationModel item, String action);

    }

    @NonNull
    @Override
    public shiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows come from single_row_orglocation, which holds both mode layouts. Bind decides which
        // one is visible.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_orglocation, parent, false);

        return new shiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull shiftViewHolder holder, int position) {
        final orgLocationModel listModel = data.get(position);

        count++;

        // Both mode labels get the same text, the one-based position, a dot, two spaces and the
        // name. For example, position 1 with name Head Office gives "2.  Head Office".
        holder.t1.setText((position + 1) + ".  " + listModel.getName());
        holder.txt_shifttype1.setText((position + 1) + ".  " + listModel.getName());

        // Both visibilities are set on every bind, so a recycled row never keeps the other mode's
        // layout.
        if (action.equals("show")) {
            holder.lay_show.setVisibility(View.VISIBLE);
            holder.lay_add.setVisibility(View.GONE);
        } else {
            holder.lay_show.setVisibility(View.GONE);
            holder.lay_add.setVisibility(View.VISIBLE);
        }

        // getStatus must be non-null, and only "1" counts as checked. The box is set before its
        // listener below, and a click listener does not run on setChecked, so binding never writes
        // to the model.
        if (listModel.getStatus().equals("1")) {
            holder.checkbox.setChecked(true);
        } else {
            holder.checkbox.setChecked(false);
        }

        holder.img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listItemClick.ItemClick(listModel, "edit");
            }
        });

        // The edit and cancel icons pass this row's model to the caller, which decides what each
        // action does.
        holder.img_scancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listItemClick.ItemClick(listModel, "cancel");
            }
        });

        holder.img_scancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listItemClick.ItemClick(listModel, "cancel");
            }
        });

        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Runs after the CheckBox has toggled itself, so isChecked already gives the new
                // state. The model is changed in place, and no ItemClick is made.
                if (holder.checkbox.isChecked()) {
                    listModel.setStatus("1");
                } else {
                    listModel.setStatus("0");
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class shiftViewHolder extends RecyclerView.ViewHolder {
        TextView t1, t2, t3, txt_shifttype1;CheckBox checkbox;
        LinearLayout lay_show, lay_add;
        ImageView img_edit, img_scancel;

        public shiftViewHolder(@NonNull View itemView) {
            super(itemView);

            t1 = (TextView) itemView.findViewById(R.id.txt_shifttype);

            t2 = (TextView) itemView.findViewById(R.id.txt_intime);
            t3 = (TextView) itemView.findViewById(R.id.txt_outtime);

            txt_shifttype1 = (TextView) itemView.findViewById(R.id.txt_shifttype1);
            // The location row's checkbox uses the id checkboxOrg from its own layout.
            checkbox = (CheckBox) itemView.findViewById(R.id.checkboxOrg);

            lay_show = (LinearLayout) itemView.findViewById(R.id.lay_show);
            lay_add = (LinearLayout) itemView.findViewById(R.id.lay_add);

            img_edit = (ImageView) itemView.findViewById(R.id.img_edit);
            img_scancel = (ImageView) itemView.findViewById(R.id.img_scancel);

        }
    }


}
