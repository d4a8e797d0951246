/*
 * Lists holidays as rows of a date and a description, both taken as text from each HolidayModel in
 * the caller's list. Rows are inflated from one layout and bound by position, with no click
 * handling.
 */
package com.teltetix.attendanceapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.model.HolidayModel;

import java.util.ArrayList;

public class HolidayAdapter extends RecyclerView.Adapter<HolidayAdapter.desViewHolder> {
    Context context;
    ArrayList<HolidayModel> data;
    /**
     * Grows by one on every bind, recycled rows included, so it counts binds rather than holidays.
     */
    int count = 0;
    RecyclerView rcv_des;
    ItemClick listItemClick;

    /**
     * Sets only context and data; rcv_des and listItemClick keep their default null.
     */
    public HolidayAdapter(Context context, ArrayList<HolidayModel> data) {
        this.data = data;
        this.context = context;

    }

    @Override
    public desViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_holiday, parent, false);

        return new desViewHolder(view);
    }

    @Override
    public void onBindViewHolder(desViewHolder holder, int position) {
        // The list is read at bind time, so a change made by the caller shows only after a notify
        // call.
        final HolidayModel listModel = data.get(position);
        count++;
        holder.txt_date.setText(listModel.getDate());
        holder.txt_desc.setText(listModel.getDescription());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * layout_data is looked up here, but bind sets only the two text views.
     */
    public class desViewHolder extends RecyclerView.ViewHolder {
        TextView txt_date, txt_desc;
        LinearLayout layout_data;

        public desViewHolder(View itemView) {
            super(itemView);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_desc = itemView.findViewById(R.id.txt_desc);
            layout_data = itemView.findViewById(R.id.layout_data);
        }
    }

    public interface ItemClick {
        void ItemClick(String mobileNo, String lat, String lang);
    }
}
