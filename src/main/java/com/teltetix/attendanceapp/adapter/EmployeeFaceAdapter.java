/*
 * Lists the registered face images of one employee. Each row shows a label numbered from one, its
 * registration date, and an image that Glide loads from the server path in the model. Taps on the
 * row and on its remove icon go to the ItemClick callback given to the constructor, which receives
 * the row's model.
 */
package com.teltetix.attendanceapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.model.EmployeeFaceModel;

import java.util.ArrayList;

public class EmployeeFaceAdapter extends RecyclerView.Adapter<EmployeeFaceAdapter.myViewHolder> {

    Context context;
    /**
     * Receives both tap events. The constructor takes it as given, so a null one would throw on
     * the first tap.
     */
    ItemClick listItemClick;


    ArrayList<EmployeeFaceModel> data;
    RecyclerView rv_emp;


    public EmployeeFaceAdapter(Context context, ArrayList<EmployeeFaceModel> data, ItemClick listItemClick) {
        this.data = data;
        this.context = context;
        this.listItemClick = listItemClick;

    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_empface, parent, false);

        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, final int position) {
        final EmployeeFaceModel listModel = data.get(position);

        // Position is zero-based, so the first row reads "Face 1". The number follows the row's
        // place in the list, not anything stored in the model.
        holder.txt_name.setText("Face " + (position + 1));
        holder.txt_date.setText("Registered Date : \n" + listModel.getDate());
        // The crop path from the model is appended to a fixed web services address, and Glide
        // loads the result into the row image.
        Glide.with(context).load("http://attendance-server.example/webservices/" + listModel.getImagecrop()).into(holder.img_employee);

        holder.lay_cust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listItemClick.ItemClick(listModel);
            }
        });
        holder.img_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listItemClick.DeleteItemClick(listModel);
            }
        });
        // With a single face in the list the remove icon is hidden, so its tap listener can't fire
        // and the last face stays.
        if (data.size() == 1) {
            holder.img_remove.setVisibility(View.GONE);

        }


    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        ImageView img_employee, img_remove;
        TextView txt_name, txt_date;
        LinearLayout lay_cust;

        public myViewHolder(View itemView) {
            super(itemView);
            img_employee = itemView.findViewById(R.id.img_employee);
            img_remove = itemView.findViewById(R.id.img_remove);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_date = itemView.findViewById(R.id.txt_date);
            lay_cust = itemView.findViewById(R.id.lay_cust);
        }
    }

    /**
     * Implemented by the host screen. ItemClick makes a face the photo crop, and DeleteItemClick
     * asks for it to be removed.
     */
    public interface ItemClick {
        void ItemClick(EmployeeFaceModel listModel);

        void DeleteItemClick(EmployeeFaceModel listModel);
    }
}
