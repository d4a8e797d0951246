/*
 * Binds a list of holiday entries to RecyclerView rows, each inflated from a single-row layout
 * whose text views are looked up once in the holder. The list passed to the constructor is stored,
 * not copied, so the host must notify the adapter after changing it.
 */
package com.teltetix.attendanceapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.model.NewHolidayModel;

import java.util.ArrayList;

public class NewHolidayAdapter extends RecyclerView.Adapter<NewHolidayAdapter.holidayViewHolder>
{
    int count = 0;
    ArrayList<NewHolidayModel> data;
    Context context;
    public NewHolidayAdapter(ArrayList<NewHolidayModel> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public holidayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_new_holiday,parent, false);
        return new holidayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull holidayViewHolder holder, int position) {

        final NewHolidayModel listmodel = data.get(position);
        count++;
        // The row number is position plus one, then three spaces and the date. Java evaluates +
        // from the left, so the int sum is made before the join: position 0 with date d shows "1
        // d".
        holder.txt_datenew.setText(position+1+ "   " + listmodel.getDate());
        holder.txt_descnew.setText(listmodel.getDescription());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class holidayViewHolder extends RecyclerView.ViewHolder {
        TextView txt_idnew, txt_datenew, txt_descnew;
        public holidayViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_idnew = itemView.findViewById(R.id.txt_idnew);
            txt_datenew = itemView.findViewById(R.id.txt_datenew);
            txt_descnew = itemView.findViewById(R.id.txt_descnew);
        }
    }
}
