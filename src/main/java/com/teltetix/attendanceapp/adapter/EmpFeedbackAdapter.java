/*
 * Shows one row per employee from a list of feedback summaries, with the name, a count text and a
 * star row for the average rating, plus a button that opens the feedback details screen for that
 * employee. onCreateViewHolder inflates a row, and the holder finds its views once.
 * onBindViewHolder fills those views from the item at the given position each time a row is shown
 * or reused. The list is the caller's own, so its size and contents drive getItemCount and every
 * bind.
 */
package com.teltetix.attendanceapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.activity.FeedbackDetailsActivity;
import com.teltetix.attendanceapp.model.EmpFeedbackModel;

import java.util.ArrayList;

public class EmpFeedbackAdapter extends RecyclerView.Adapter<EmpFeedbackAdapter.empfeedViewholder> {
    /**
     * Used only by the click handler, to build the intent and start the details screen.
     */
    Context context;
    /**
     * Held by reference, not copied, so after the caller changes it RecyclerView learns of the
     * change only through a notify call.
     */
    ArrayList<EmpFeedbackModel> data;


    public EmpFeedbackAdapter(Context context, ArrayList<EmpFeedbackModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public empfeedViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_empfeedback, parent, false);

        return new empfeedViewholder(view);
    }

    @Override
    public void onBindViewHolder(empfeedViewholder holder, int position) {
        final EmpFeedbackModel listmodel = data.get(position);
        holder.txt_avgfeedname.setText(listmodel.getName());
        holder.txt_count.setText(listmodel.getCount());
        String avg = listmodel.getAverage();
        // The average arrives as text. parseFloat throws NumberFormatException on non-numeric text
        // and NullPointerException on null, which would stop the bind.
        float avgstar = Float.parseFloat(avg);
        // Math.round rounds half up, so "3.5" shows four stars and "3.4" shows three. All five
        // are hidden first, so a recycled row drops the stars it showed before, and a rounded
        // value outside 1 to 5 shows none.
        int avgfeed = Math.round(avgstar);
        for (View star : new View[] {holder.img_avgempstar1, holder.img_avgempstar2, holder.img_avgempstar3,
                holder.img_avgempstar4, holder.img_avgempstar5}) star.setVisibility(View.GONE);
        if (avgfeed==5){
            holder.img_avgempstar1.setVisibility(View.VISIBLE);
            holder.img_avgempstar2.setVisibility(View.VISIBLE);
            holder.img_avgempstar3.setVisibility(View.VISIBLE);
            holder.img_avgempstar4.setVisibility(View.VISIBLE);
            holder.img_avgempstar5.setVisibility(View.VISIBLE);

        } else if (avgfeed==4) {
            holder.img_avgempstar1.setVisibility(View.VISIBLE);
            holder.img_avgempstar2.setVisibility(View.VISIBLE);
            holder.img_avgempstar3.setVisibility(View.VISIBLE);
            holder.img_avgempstar4.setVisibility(View.VISIBLE);

        }else if (avgfeed==3){
            holder.img_avgempstar1.setVisibility(View.VISIBLE);
            holder.img_avgempstar2.setVisibility(View.VISIBLE);
            holder.img_avgempstar3.setVisibility(View.VISIBLE);
        }else if (avgfeed==2){
            holder.img_avgempstar1.setVisibility(View.VISIBLE);
            holder.img_avgempstar2.setVisibility(View.VISIBLE);
        }else if (avgfeed==1){
            holder.img_avgempstar1.setVisibility(View.VISIBLE);
        }

        // Copied into a final local so the anonymous listener below captures this row's id.
        final String empid  =  listmodel.getEmpid();

        // Each bind replaces the button's listener, so a recycled row opens the employee it now
        // shows. The id goes in a Bundle under the key "empid".
        holder.btn_viewdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("empid", empid);
                Intent intent = new Intent(context, FeedbackDetailsActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);



            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each child view once when the row is inflated, so binds only set values.
     */
    public class empfeedViewholder extends RecyclerView.ViewHolder {TextView txt_avgfeedname,txt_count;
        ImageView img_avgempstar1,img_avgempstar2,img_avgempstar3,img_avgempstar4,img_avgempstar5;
        Button btn_viewdetails;
        public empfeedViewholder(View itemView) {
            super(itemView);
            txt_avgfeedname = itemView.findViewById(R.id.txt_avgfeedname);
            txt_count = itemView.findViewById(R.id.txt_count);
            img_avgempstar1 = itemView.findViewById(R.id.img_avgempstar1);
            img_avgempstar2 = itemView.findViewById(R.id.img_avgempstar2);
            img_avgempstar3 = itemView.findViewById(R.id.img_avgempstar3);
            img_avgempstar4 = itemView.findViewById(R.id.img_avgempstar4);
            img_avgempstar5 = itemView.findViewById(R.id.img_avgempstar5);
            btn_viewdetails = itemView.findViewById(R.id.btn_viewdetails);

        }
    }
}
