/*
 * Shows quantity log rows, each with a customer photo and five text fields taken from one model.
 * onBindViewHolder loads the photo with Glide from a fixed base address joined with the row's
 * upload path. It also wires a tap on the photo to open a full-screen image screen for that row's
 * id. The context given to the constructor is used both by Glide and to start that screen, so it
 * must be able to start activities.
 */
package com.teltetix.attendanceapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.activity.FullScreenImageActivity;
import com.teltetix.attendanceapp.model.QtyLogModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class QtyLogAdapter extends RecyclerView.Adapter<QtyLogAdapter.qtyViewHolder> {
    Context context;
    ArrayList<QtyLogModel> data;

    public QtyLogAdapter(Context context, ArrayList<QtyLogModel> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public qtyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout parameters but not attached, since
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_qtylog, parent, false);
        return new qtyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull qtyViewHolder holder, int position) {
        final QtyLogModel listmodel = data.get(position);

        // A null or empty upload path skips the Glide request, so no load is made for the bare
        // base address, and shows the default picture, not the one of the row this view was
        // recycled from.
        if (listmodel.getUploads() != null && !listmodel.getUploads().isEmpty()) {
            Glide.with(context).load("http://attendance.example/webservices/" + listmodel.getUploads()).into(holder.img_tphoto);
        } else {
            Glide.with(context).clear(holder.img_tphoto);
            holder.img_tphoto.setImageResource(R.drawable.userdemo);
        }

        holder.txt_custname.setText(listmodel.getCustomer_name());
        holder.txt_mobilet.setText(listmodel.getMobile_no());
        holder.txt_vehiclet.setText(listmodel.getVehicle_no());
        holder.txt_cat.setText(listmodel.getCategory());
        holder.txt_subcat.setText(listmodel.getSub_category());
        // Copied to a final local so the listener keeps the id of the row bound now; each rebind
        // replaces the listener on the recycled view.
        final String id = listmodel.getId();
        holder.img_tphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FullScreenImageActivity.class);
                intent.putExtra("id", id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the views of one row, found once when the row is inflated, so binding only sets their
     * contents.
     */
    public class qtyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_custname, txt_mobilet, txt_vehiclet, txt_cat, txt_subcat;
        CircleImageView img_tphoto;

        public qtyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_tphoto = itemView.findViewById(R.id.img_tphoto);
            txt_custname = itemView.findViewById(R.id.txt_custname);
            txt_mobilet = itemView.findViewById(R.id.txt_mobilet);
            txt_vehiclet = itemView.findViewById(R.id.txt_vehiclet);
            txt_cat = itemView.findViewById(R.id.txt_cat);
            txt_subcat = itemView.findViewById(R.id.txt_subcat);
        }
    }
}
