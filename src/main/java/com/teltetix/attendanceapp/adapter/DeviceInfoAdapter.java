/*
 * Lists devices by model name, with a floating-action-button indicator tinted green when
 * download_status is "1" and red otherwise. Tapping any card passes the same string "reset" to the
 * ItemClick callback, whichever device the card shows.
 */
package com.teltetix.attendanceapp.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.model.DeviceInfoModel;

import java.util.ArrayList;

public class DeviceInfoAdapter extends RecyclerView.Adapter< DeviceInfoAdapter.deviceViewHolder> {

    Context context;
    ArrayList<DeviceInfoModel> data ;
    ItemClick listItemClick;
    /**
     * Incremented on every bind, including rebinds of recycled rows, so it counts bind calls
     * rather than devices.
     */
    int count = 0;

    public DeviceInfoAdapter(Context context, ArrayList<DeviceInfoModel> data, ItemClick listItemClick) {
        this.context = context;
        this.data = data;
        this.listItemClick= listItemClick;
    }


    @Override
    public deviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_deviceinfo,parent,false);
        return new deviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(deviceViewHolder holder, int position) {
        final DeviceInfoModel listmodel = data.get(position);
        count = count+1;
        holder.txt_devicename.setText(listmodel.getModelname());
        // getDownload_status must not return null; only the exact string "1" gives green, and any
        // other value, including "", gives red.
        if (listmodel.getDownload_status().equals("1"))
        {
            holder.fab_indicator.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#00A300")));
        }
        else
        {
            // Both branches set the tint, so a recycled row does not keep the previous device's
            // colour.
            holder.fab_indicator.setBackgroundTintList(ColorStateList.valueOf(Color.RED));
        }


        // A fresh listener is attached on each bind, replacing the one a recycled card had.
        holder.card_deviceinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listItemClick.ItemClick("reset");
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Receives the "reset" string from a tapped card.
     */
    public interface ItemClick {
        public void ItemClick(String resetdevice);
    }

    public class deviceViewHolder extends RecyclerView.ViewHolder {
        TextView txt_devicename;
        FloatingActionButton fab_indicator;
        CardView card_deviceinfo;


        public deviceViewHolder(View itemView) {
            super(itemView);
            txt_devicename = itemView.findViewById(R.id.txt_devicename);
            fab_indicator = itemView.findViewById(R.id.fab_indicator);
            card_deviceinfo = itemView.findViewById(R.id.card_deviceinfo);
        }
    }
}
