/*
 * Builds the monthly attendance list with one row per monthlyreportmodel. Each row shows the entry
 * date, its weekday, and either an On Tour note or the day's log area. Absent days show an absent
 * label and an error icon. Other days that have shift times get a nested RecyclerView filled by a
 * DailyReportChildAdapter over those shift times. Every nested list draws its row views from one
 * RecycledViewPool owned by this adapter.
 */
package com.teltetix.attendanceapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.model.monthlyreportmodel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class monthlyreportAdapter extends RecyclerView.Adapter<monthlyreportAdapter.monthlyreportViewHolder> {
    ArrayList<monthlyreportmodel> data;
    Context context;
    int count = 0;
    ItemClick itemclick;
    RecyclerView rcv_monthlyreport;
    /**
     * Given to every nested rcv_dailytimereport, so child row views can move between parent rows
     * instead of each nested list inflating its own.
     */
    private RecyclerView.RecycledViewPool viewPool
            = new RecyclerView.RecycledViewPool();

    public interface ItemClick {

        void ItemClick(String type, String action);

    }

    /**
     * The list reference is stored as given and read on every bind and size query.
     */
    public monthlyreportAdapter(Context context, ArrayList<monthlyreportmodel> data) {

        this.data = data;
        this.context = context;
        this.itemclick = itemclick;

    }


    @NonNull
    @Override
    public monthlyreportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_monthlyreport, parent, false);

        return new monthlyreportViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull monthlyreportViewHolder holder, int position) {

        monthlyreportmodel listmodel = data.get(position);

        monthlyreportmodel parentItem = data.get(position);

        String Intime = listmodel.getIn_time();

        // getOntour must be non-null, since equals is called on it. A value of "1" hides the log
        // area and shows the On Tour text. Any other value restores the log area, which a recycled
        // row needs after it showed a tour day.
        if (listmodel.getOntour().equals("1")) {
            holder.relative_logs.setVisibility(View.GONE);
            holder.txt_ontour.setVisibility(View.VISIBLE);
            holder.txt_ontour.setText("On Tour");
        } else {
            holder.relative_logs.setVisibility(View.VISIBLE);
            holder.txt_ontour.setVisibility(View.GONE);
        }

        //get day of week of the entry date
        try {
            // The entry date must be in dd-MM-yyyy form. The weekday name is taken in US English
            // and upper-cased, so a Monday shows as MONDAY whatever the device locale.
            Date inputDate = new SimpleDateFormat("dd-MM-yyyy").parse(listmodel.getEntrydate());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(inputDate);
            String dayOfWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK,
                    Calendar.LONG, Locale.US).toUpperCase();
            System.out.println(dayOfWeek);
            holder.txt_dayrcv.setText(dayOfWeek);
            Log.d("aaaaaaaa", dayOfWeek);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.txt_datercv.setText(listmodel.getEntrydate());

        // getIn_time must be non-null. The literal "Absent" marks an absent day. This check is
        // independent of the tour check above, so both decisions apply to the same row.
        if (Intime.equals("Absent")) {
            holder.txt_absent.setVisibility(View.VISIBLE);
            holder.img_error.setVisibility(View.VISIBLE);

            holder.lay_shifttimes.setVisibility(View.VISIBLE);
            // Detaching the adapter empties the nested list. An absent row recycled from a worked
            // day therefore shows no leftover shift times, while the shift area stays visible.
            holder.rcv_dailytimereport.setAdapter(null);

        } else {
            holder.txt_absent.setVisibility(View.GONE);
            holder.img_error.setVisibility(View.GONE);

            // Only days with at least one shift time get a nested list. With an empty list, the
            // shift area is hidden.
            if (parentItem.getShifttimes().size() != 0) {
                holder.lay_shifttimes.setVisibility(View.VISIBLE);

                LinearLayoutManager layoutManager
                        = new LinearLayoutManager(
                        holder.rcv_dailytimereport.getContext());
                // Prefetching as many items as there are shift times lets the whole nested list be
                // prepared when the parent row comes on screen.
                layoutManager.setInitialPrefetchItemCount(
                        parentItem.getShifttimes().size());

                // Create sub item view adapter
                DailyReportChildAdapter childItemAdapter
                        = new DailyReportChildAdapter(parentItem.getShifttimes());

                // A fresh layout manager and child adapter are attached on each bind, so the
                // nested list shows this row's shift times and not those of a recycled row.
                holder.rcv_dailytimereport.setLayoutManager(layoutManager);
                holder.rcv_dailytimereport.setAdapter(childItemAdapter);
                holder.rcv_dailytimereport.setRecycledViewPool(viewPool);
            } else {
                holder.lay_shifttimes.setVisibility(View.GONE);
            }

        }

    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Looks up each row's views once per inflated row. rcv_dailytimereport is the nested per-day
     * list of shift times.
     */
    public class monthlyreportViewHolder extends RecyclerView.ViewHolder {
        TextView txtrcv_mname, txt_datercv, txt_dayrcv, txt_absent, txt_ontour;
        ImageView img_rcvmprofile, img_error;
        RecyclerView rcv_dailytimereport;
        LinearLayout lay_shifttimes;
        RelativeLayout relative_logs;

        public monthlyreportViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_datercv = (TextView) itemView.findViewById(R.id.txt_datercv);
            txt_dayrcv = (TextView) itemView.findViewById(R.id.txt_dayrcv);
            img_rcvmprofile = (ImageView) itemView.findViewById(R.id.img_rcvmprofile);
            img_error = (ImageView) itemView.findViewById(R.id.img_error);
            rcv_dailytimereport = (RecyclerView) itemView.findViewById(R.id.rcv_dailytimereport);

            lay_shifttimes = (LinearLayout) itemView.findViewById(R.id.lay_shifttimes);
            txt_absent = (TextView) itemView.findViewById(R.id.txt_absent);

            relative_logs = (RelativeLayout) itemView.findViewById(R.id.relative_logs);
            txt_ontour = (TextView) itemView.findViewById(R.id.txt_ontour);
        }
    }
}
