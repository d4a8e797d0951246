/*
 * Lists employees with their feedback count and average rating, the average drawn as up to five
 * star images. The star count comes from rounding the average string. All five stars are reset on
 * every bind before the matching ones are shown. Each row's button opens a feedback details
 * screen, passing the row's employee id in a bundle under the key "empid".
 */
package com.teltetix.attendanceapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.activity.FeedbackDetailsActivity;
import com.teltetix.attendanceapp.model.SingleEmpFeedModel;

import java.util.ArrayList;

public class SingleEmpFeedAdapter extends RecyclerView.Adapter<SingleEmpFeedAdapter.singleempViewHolder> {
    Context context;
    ArrayList<SingleEmpFeedModel> data;

    public SingleEmpFeedAdapter(Context context, ArrayList<SingleEmpFeedModel> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public singleempViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_singleempfeed, parent, false);
        return new singleempViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull singleempViewHolder holder, int position) {
        final SingleEmpFeedModel listmodel = data.get(position);

        holder.txt_empavgfeedname.setText(listmodel.getName());
        holder.txt_empcount.setText(listmodel.getCount());

        String avg = listmodel.getAverage();
        // The average must be numeric text: Float.parseFloat throws NumberFormatException on other
        // text, such as an empty string, and NullPointerException on null. Math.round on a float
        // rounds half up to an int, so "3.5" gives 4, "3.49" gives 3 and "4.6" gives 5.
        float avg1 = Float.parseFloat(avg);
        int avgfeed = Math.round(avg1);
        // All five are hidden first, so a rebound row drops the stars it showed before, and a
        // rounded value outside 1–5 shows none.
        for (View star : new View[] {holder.img_empavgempstar1, holder.img_empavgempstar2, holder.img_empavgempstar3,
                holder.img_empavgempstar4, holder.img_empavgempstar5}) star.setVisibility(View.GONE);
        // Each branch shows stars 1 through avgfeed, filling from the left. For avgfeed 2, stars 1
        // and 2 become visible and 3 to 5 stay hidden by the reset above. An average of "0.4"
        // rounds to 0 and shows no star.
        if (avgfeed == 5) {
            holder.img_empavgempstar1.setVisibility(View.VISIBLE);
            holder.img_empavgempstar2.setVisibility(View.VISIBLE);
            holder.img_empavgempstar3.setVisibility(View.VISIBLE);
            holder.img_empavgempstar4.setVisibility(View.VISIBLE);
            holder.img_empavgempstar5.setVisibility(View.VISIBLE);
        } else if (avgfeed == 4) {
            holder.img_empavgempstar1.setVisibility(View.VISIBLE);
            holder.img_empavgempstar2.setVisibility(View.VISIBLE);
            holder.img_empavgempstar3.setVisibility(View.VISIBLE);
            holder.img_empavgempstar4.setVisibility(View.VISIBLE);
        } else if (avgfeed == 3) {
            holder.img_empavgempstar1.setVisibility(View.VISIBLE);
            holder.img_empavgempstar2.setVisibility(View.VISIBLE);
            holder.img_empavgempstar3.setVisibility(View.VISIBLE);
        } else if (avgfeed == 2) {
            holder.img_empavgempstar1.setVisibility(View.VISIBLE);
            holder.img_empavgempstar2.setVisibility(View.VISIBLE);
        } else if (avgfeed == 1) {
            holder.img_empavgempstar1.setVisibility(View.VISIBLE);
        }

        // Copied to a final local so the listener sends the id of the row bound now, not of
        // whatever row this view later shows.
        final String empid = listmodel.getEmpid();
        holder.btn_empviewdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id travels in a bundle under "empid", and the details screen has to read
                // that same key.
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
     * Holds one row's views, looked up once at inflation; the five star images are set visible or
     * gone on each bind.
     */
    public class singleempViewHolder extends RecyclerView.ViewHolder {
        TextView txt_empavgfeedname, txt_empcount;
        AppCompatButton btn_empviewdetails;
        ImageView img_empavgempstar1, img_empavgempstar2, img_empavgempstar3, img_empavgempstar4, img_empavgempstar5;

        public singleempViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_empavgfeedname = itemView.findViewById(R.id.txt_empavgfeedname);
            txt_empcount = itemView.findViewById(R.id.txt_empcount);

            img_empavgempstar1 = itemView.findViewById(R.id.img_empavgempstar1);
            img_empavgempstar2 = itemView.findViewById(R.id.img_empavgempstar2);
            img_empavgempstar3 = itemView.findViewById(R.id.img_empavgempstar3);
            img_empavgempstar4 = itemView.findViewById(R.id.img_empavgempstar4);
            img_empavgempstar5 = itemView.findViewById(R.id.img_empavgempstar5);

            btn_empviewdetails = itemView.findViewById(R.id.btn_empviewdetails);
        }
    }
}
