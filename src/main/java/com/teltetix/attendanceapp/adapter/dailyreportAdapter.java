/*
 * Builds the daily attendance list: one row per employee with name, photo, job type and shift
 * time, plus a nested list of shift times for present employees. onBindViewHolder picks the layout
 * from the in-time value: "Absent" and "notlogin" show the absent text and hide the time sections.
 * Any other value shows the nested list when the model has shift times. A tap on lay_emp is handed
 * to the host through the ItemClick callback. A floating button, shown when the row has temporary
 * entries, opens a temporary log screen with the row's details. All nested lists share one view
 * pool held by the adapter.
 */
package com.teltetix.attendanceapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.activity.TemporaryLogActivity;
import com.teltetix.attendanceapp.model.Dailytimereportmodel;
import com.teltetix.attendanceapp.model.dailyreportmodel;

import java.util.ArrayList;
import java.util.List;

public class dailyreportAdapter extends RecyclerView.Adapter<dailyreportAdapter.dailyreportViewHolder> {
    int count = 0;

    ArrayList<dailyreportmodel> data;
    private List<Dailytimereportmodel> itemList;
    /**
     * One pool for every row's nested list, so child row views from one employee's list can be
     * reused by another's instead of each nested list inflating its own.
     */
    private RecyclerView.RecycledViewPool viewPool
            = new RecyclerView.RecycledViewPool();
    Context context;
    RecyclerView rcv_dailyreport;
    /**
     * Host callback for row taps, set once in the constructor and called with the tapped model and
     * an action name.
     */
    ItemClick itemclick;

    public dailyreportAdapter(Context context, ArrayList<dailyreportmodel> data, ItemClick itemclick) {
        this.data = data;
        this.context = context;
        this.itemclick = itemclick;
    }

    @NonNull
    @Override
    public dailyreportViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_dailyreport, parent,false);
        return new dailyreportViewHolder(view);
    }

    /**
     * Implemented by the host to react to row taps. The action string tells which tap it was; this
     * adapter sends only "templog".
     */
    public interface ItemClick{
        void ItemClick(dailyreportmodel model, String action);
    }

    @Override
    public void onBindViewHolder(@NonNull dailyreportViewHolder holder, int position) {
        dailyreportmodel parentItem = data.get(position);
        // parentItem and listmodel are the same object; the final one is what the click listeners
        // capture.
        final dailyreportmodel listmodel = data.get(position);
        // The photo address passed on to the temporary log screen is the fixed base address joined
        // with the row's image path.
        final String img = "http://attendance.example/webservices/" + listmodel.getImage();
        // These values are copied into final locals so the floating button's listener sends the
        // values of the row bound now, even after the view is recycled for another row.
        final String actid = listmodel.getEmpid();
        final String actempname = listmodel.getEmpname();
        final String actjobtype = listmodel.getJob_typename();
        final String actshifttime = listmodel.getShift_time();
        final String actintime = listmodel.getIn_time();
        final String actlunchin = listmodel.getLunchin_time();
        String actlunchout = listmodel.getLunchout_time();
        final String outacttime = listmodel.getOut_time();
        final String acttotalhr = listmodel.getTotal_hours();
        final String actlosthr = listmodel.getLosttime();
        final String actextrahr = listmodel.getExtratime();
        final String actdate = listmodel.getEntrydate();
        final String temp_time = listmodel.getTemp_emps();
        holder.txtrcv_name.setText(listmodel.getEmpname());
        String Intime = listmodel.getIn_time();
        String Lunchout = listmodel.getLunchout_time();
        String Lunchin = listmodel.getLunchin_time();
        String Outtime = listmodel.getOut_time();
            holder.txt_shifttimercv.setText(listmodel.getShift_time());


        // A null or empty image path skips the Glide request and shows the default picture, not
        // the one of the row this view was recycled from.
        if (listmodel.getImage() != null && !listmodel.getImage().isEmpty()) {
            Glide.with(context).load("http://attendance.example/webservices/" + listmodel.getImage()).into(holder.img_rcvprofile);
        } else {
            Glide.with(context).clear(holder.img_rcvprofile);
            holder.img_rcvprofile.setImageResource(R.drawable.userdemo);
        }
        holder.txt_jobtypetrcv.setText(listmodel.getJob_typename());


//// today absent
        if (Intime.equals("Absent")){
            holder.lay_in.setVisibility(View.GONE);
            holder.lay_lunch.setVisibility(View.GONE);
            holder.lay_total.setVisibility(View.GONE);
            holder.txtrcv_losthrstime.setVisibility(View.GONE);
            holder.txt_absent.setVisibility(View.VISIBLE);
            holder.lay_shifttimes.setVisibility(View.GONE);
        }
        /// today not login
        else if (Intime.equals("notlogin")){
            // Not logged in today uses exactly the same visibility settings as absent, so both
            // show the same absent text view.
            holder.lay_in.setVisibility(View.GONE);
            holder.lay_lunch.setVisibility(View.GONE);
            holder.lay_total.setVisibility(View.GONE);
            holder.txtrcv_losthrstime.setVisibility(View.GONE);
            holder.txt_absent.setVisibility(View.VISIBLE);
            holder.lay_shifttimes.setVisibility(View.GONE);
        }

        else{
            // Present rows also hide the in, lunch and total sections and the lost-hours text; the
            // times they show come through the nested shift list below.
            holder.lay_in.setVisibility(View.GONE);
            holder.lay_lunch.setVisibility(View.GONE);
            holder.lay_total.setVisibility(View.GONE);
            holder.txtrcv_losthrstime.setVisibility(View.GONE);
            holder.txt_absent.setVisibility(View.GONE);

            // getShifttimes() must be non-null. The nested list is set up only when it has
            // entries; without any, a recycled row hides the times it showed before.
            if (parentItem.getShifttimes().size()!=0){
                holder.lay_shifttimes.setVisibility(View.VISIBLE);


                //Now we are creating Layout Manager for Recycler View
                LinearLayoutManager layoutManager = new LinearLayoutManager(
                        holder.rcv_dailytimereport.getContext()
                );
                // Show the shift times in a nested list sharing one view pool
                layoutManager.setInitialPrefetchItemCount(parentItem.getShifttimes().size());
                // A new child adapter is made on each bind, so a recycled row shows this row's
                // shift times rather than the previous row's.
                DailyReportChildAdapter childItemAdapter = new DailyReportChildAdapter(parentItem.getShifttimes());
                holder.rcv_dailytimereport.setLayoutManager(layoutManager);
                holder.rcv_dailytimereport.setAdapter(childItemAdapter);
                holder.rcv_dailytimereport.setRecycledViewPool(viewPool);
            } else {
                holder.lay_shifttimes.setVisibility(View.GONE);
            }
                }

        String acttotal = listmodel.getTotal_hours();
        // The total section ends up hidden on every path, whichever branch ran above.
        holder.lay_total.setVisibility(View.GONE);

        // The tap opens nothing here; it passes this row's model with the action "templog" to the
        // host's callback.
        holder.lay_emp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemclick.ItemClick(listmodel,"templog");
            }
        });

        // temp_time must be non-null. "0" or an empty string means no temporary entries, so the
        // button is hidden; any other value, such as "2", shows it. The listener is set only on
        // the visible path, and a gone view takes no taps, so a listener left from a recycled row
        // is not reached.
        if (temp_time.equals("0") || temp_time.equals("")){
            holder.fab_templog.setVisibility(View.GONE);
        }
        else {
            holder.fab_templog.setVisibility(View.VISIBLE);
            holder.fab_templog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The temporary log screen reads these keys from its extras, so it must use
                    // the same names; lunch out and lunch in go under "lunchout" and "lunchin".
                    Bundle bundle = new Bundle();
                    bundle.putString("eid", actid);
                    bundle.putString("name", actempname);
                    bundle.putString("jobtype", actjobtype);
                    bundle.putString("shift", actshifttime);
                    bundle.putString("in", actintime);
                    bundle.putString("lunchout", actlunchout);
                    bundle.putString("lunchin", actlunchin);
                    bundle.putString("out", outacttime);
                    bundle.putString("totalhr", acttotalhr);
                    bundle.putString("lost", actlosthr);
                    bundle.putString("extra", actextrahr);
                    bundle.putString("img", img);
                    bundle.putString("date", actdate);

                    Intent intent = new Intent(context, TemporaryLogActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

        /**
         * Holds one row's views, found once at inflation. The field lay_total is bound to the
         * layout id lay_totald.
         */
        public class dailyreportViewHolder extends RecyclerView.ViewHolder {
        TextView txtrcv_name, txtrcv_intime, txtrcv_lunchstarttime, txtrcv_lunchendtime, txtrcv_outime,
        txtrcv_totalhrstime, txt_jobtypetrcv, txt_shifttimercv, txtrcv_losthrstime, txt_Ltextin,
                txt_LtextLunchstart, txt_LtextLunchend, txt_Ltextout, txt_absent;
        ImageView img_rcvprofile;
        LinearLayout lay_in, lay_lunch, lay_total, lay_shifttimes, lay_emp;
        RecyclerView rcv_dailytimereport;
        FloatingActionButton fab_templog;

            public dailyreportViewHolder( View itemView) {
                super(itemView);
                txtrcv_name = itemView.findViewById(R.id.txtrcv_name);
                txtrcv_intime = itemView.findViewById(R.id.txtrcv_intime);
                txtrcv_lunchstarttime = itemView.findViewById(R.id.txtrcv_lunchstarttime);
                txtrcv_lunchendtime = itemView.findViewById(R.id.txtrcv_lunchendtime);
                txtrcv_outime = itemView.findViewById(R.id.txtrcv_outime);
                txtrcv_totalhrstime = itemView.findViewById(R.id.txtrcv_totalhrstime);
                txt_jobtypetrcv = itemView.findViewById(R.id.txt_jobtypetrcv);
                txt_shifttimercv = itemView.findViewById(R.id.txt_shifttimercv);
                txtrcv_losthrstime = itemView.findViewById(R.id.txtrcv_losthrstime);
                img_rcvprofile = itemView.findViewById(R.id.img_rcvprofile);
                txt_Ltextin = itemView.findViewById(R.id.txt_Ltextin);
                txt_LtextLunchend = itemView.findViewById(R.id.txt_LtextLunchend);
                txt_LtextLunchstart = itemView.findViewById(R.id.txt_LtextLunchstart);
                txt_Ltextout = itemView.findViewById(R.id.txt_Ltextout);
                txt_absent = itemView.findViewById(R.id.txt_absent);

                rcv_dailytimereport = itemView.findViewById(R.id.rcv_dailytimereport);
                lay_shifttimes = itemView.findViewById(R.id.lay_shifttimes);
                lay_lunch = itemView.findViewById(R.id.lay_lunch);
                lay_total = itemView.findViewById(R.id.lay_totald);
                lay_in = itemView.findViewById(R.id.lay_in);
                lay_emp = itemView.findViewById(R.id.lay_emp);
                fab_templog = itemView.findViewById(R.id.fab_templog);
            }
        }
    }
