/*
 * Lists employees with name, mobile number, address and a picture that Glide loads from the web
 * service. Tapping a row passes that employee's id to the caller's ItemClick. filterList swaps in
 * another list and redraws every row.
 */
package com.teltetix.attendanceapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.model.model;

import java.util.ArrayList;

/**
 * The data list can be replaced through filterList. getItemCount and each bind read whichever list
 * is current.
 */
public class myAdapter extends RecyclerView.Adapter<myAdapter.myViewHolder> {
    ArrayList<model> data;
    Context context;
    RecyclerView rv_emp;
    ItemClick listItemClick;


    public myAdapter(Context context, ArrayList<model> data, ItemClick listItemClick) {

        this.data = data;
        this.context = context;
        this.listItemClick = listItemClick;

    }

    /**
     * Receives the tapped employee's id as a String. The caller gets no model or position.
     */
    public interface ItemClick {

        void ItemClick(String type);

    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singlerow, parent, false);

        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position) {
        final model listModel = data.get(position);

        // t1 receives the name, t2 the mobile number and t3 the address. This pairing comes from
        // the bind order, not from the ids the holder looks up.
        holder.t1.setText(listModel.getName());


        holder.t2.setText(listModel.getMobno());
        holder.t3.setText(listModel.getAddress());

        // With a null or empty thumbnail nothing is loaded. A thumbnail path containing "noimage"
        // falls back to the cropped image path, loaded only if that is non-empty. Otherwise the
        // thumbnail itself is loaded. Both paths are appended to the webservices base URL. A row
        // that loads nothing shows the default picture, not that of the row it was recycled from.
        Glide.with(context).clear(holder.img);
        holder.img.setImageResource(R.drawable.userdemo);
        if (listModel.getEmp_thumb() != null && !listModel.getEmp_thumb().isEmpty()) {

            if (listModel.getEmp_thumb().contains("noimage")) {

                if (listModel.getEmpimgcrops() != null && !listModel.getEmpimgcrops().isEmpty()) {

                    Log.d("aaaaaaaappppppp", "http://attendance.example/webservices/" + listModel.getEmpimgcrops());

                    Glide.with(context).load("http://attendance.example/webservices/" + listModel.getEmpimgcrops()).into(holder.img);
                }

            } else {
                Glide.with(context).load("http://attendance.example/webservices/" + listModel.getEmp_thumb()).into(holder.img);
            }

        }

        // The whole row layout is the tap target. Binding again replaces the listener, so a
        // recycled row reports the id it now shows.
        holder.lay_cust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listItemClick.ItemClick(listModel.getId());

            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Stores filteredList by reference rather than copying it, then redraws all rows, because no
     * item-level change is reported. Later edits to filteredList appear as rows are bound again.
     */
    public void filterList(ArrayList<model> filteredList) {
        data = filteredList;
        notifyDataSetChanged();
    }


    public class myViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        ToggleButton toggleButton;
        TextView t1, t2, t3;
        LinearLayout lay_cust;

        /**
         * Maps the singlerow layout's views. Only img, t1, t2, t3 and lay_cust are looked up.
         */
        public myViewHolder(@NonNull View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img_employee);
            t1 = (TextView) itemView.findViewById(R.id.txt_name);
            t2 = (TextView) itemView.findViewById(R.id.txt_email);
            t3 = (TextView) itemView.findViewById(R.id.txt_number);

            lay_cust = (LinearLayout) itemView.findViewById(R.id.lay_cust);
        }
    }

}
