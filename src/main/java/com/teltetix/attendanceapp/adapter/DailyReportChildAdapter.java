/*
 * Fills one row of a daily time report: a 1-based serial number, in time, lunch out, lunch in, out
 * time, total hours, and a lost-or-extra time summary. Each time string may carry an "L" marker;
 * the row shows the time with every L removed and turns on a small badge beside that field. Text
 * and visibility are set in both branches because rows are recycled, and dropping a branch would
 * keep the previous row's state. Of the four constructors, each keeps the list, but only the first
 * keeps the context and callback.
 */
package com.teltetix.attendanceapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.model.Dailytimereportmodel;

import java.util.ArrayList;
import java.util.List;

public class DailyReportChildAdapter extends RecyclerView.Adapter<DailyReportChildAdapter.ClientViewHolder> {
    ArrayList<Dailytimereportmodel> models = new ArrayList<>();
    Context context;
    ListItemClick listItemClick;
    Boolean checkAll;
    String product = "";
    String products = "";
    String TAG = "ClientAdapter";


    public DailyReportChildAdapter(Context context, ArrayList<Dailytimereportmodel> models, ListItemClick listItemClick) {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
    }

    /**
     * Casts rather than copies, so the list must be an ArrayList; the same holds for the
     * constructors below.
     */
    public DailyReportChildAdapter(List<Dailytimereportmodel> child) {

        this.models = (ArrayList) child;
    }


    /**
     * The product and checkAll arguments are not stored here; the four-argument form keeps them.
     */
    public DailyReportChildAdapter(List<Dailytimereportmodel> child, String product, boolean checkAll) {
        this.models = (ArrayList) child;
    }

    public DailyReportChildAdapter(List<Dailytimereportmodel> child, String product, boolean checkAll, String products) {
        this.models = (ArrayList) child;
        this.product = product;
        this.checkAll = checkAll;
        this.products = products;
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_dailyshiftreport, parent, false);
        return new ClientViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position) {

        final Dailytimereportmodel listmodel = models.get(position);
        holder.txt_count.setText(String.valueOf(position + 1));

        // getIn_time must not return null, since isEmpty is called on it. Example: "09:15L" shows
        // "09:15" with the badge visible; "09:15" shows as is with the badge hidden; "" clears the
        // text and hides the badge.
        String Intime = listmodel.getIn_time();
        if (!Intime.isEmpty())
        {
            // replace drops every L in the string, not only a trailing one.
            String intimestr = Intime.replace("L", "");
            holder.txtrcv_intime.setText(intimestr);
            if (Intime.contains("L"))
            {
                holder.txt_Ltextin.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.txt_Ltextin.setVisibility(View.INVISIBLE);
            }

        }
        else
        {
            holder.txt_Ltextin.setVisibility(View.INVISIBLE);
            holder.txtrcv_intime.setText(Intime);
        }


        // Lunch out, lunch in and out time follow the same L-marker rule as the in time.
        String Lunchstarttime = listmodel.getLunchout_time();
        if (!Lunchstarttime.isEmpty())
        {
            String LunchStart = Lunchstarttime.replace("L","");
            holder.txtrcv_lunchstarttime.setText(LunchStart);
            if (Lunchstarttime.contains("L"))
            {
                holder.txt_LtextLunchstart.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.txt_LtextLunchstart.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            holder.txt_LtextLunchstart.setVisibility(View.INVISIBLE);
            holder.txtrcv_lunchstarttime.setText(Lunchstarttime);
        }

        String Lunchendtime = listmodel.getLunchin_time();
        if (!Lunchendtime.isEmpty())
        {
            String lunchinstr = Lunchendtime.replace("L", "");
            holder.txtrcv_lunchendtime.setText(lunchinstr);
            if (Lunchendtime.contains("L"))
            {
                holder.txt_LtextLunchend.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.txt_LtextLunchend.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            holder.txt_LtextLunchend.setVisibility(View.INVISIBLE);
            holder.txtrcv_lunchendtime.setText(Lunchendtime);
        }

        String outtime = listmodel.getOut_time();
        if (!outtime.isEmpty())
        {
            String outstr = outtime.replace("L", "");
            holder.txtrcv_outime.setText(outstr);
            if (outtime.contains("L"))
            {
                holder.txt_Ltextout.setVisibility(View.VISIBLE);

            }
            else
            {
                holder.txt_Ltextout.setVisibility(View.INVISIBLE);
            }

        }
        else
        {
            holder.txt_Ltextout.setVisibility(View.INVISIBLE);
            holder.txtrcv_outime.setText(outtime);
        }
        // Total hours are shown as given, with no marker handling.
        holder.txtrcv_totalhrstime.setText(listmodel.getTotal_hours());




        String losthrs = listmodel.getLosttime();
        String extrahrs= listmodel.getExtratime();
        // Lost time takes precedence: extra time shows only when lost time is empty. Lost "" with
        // extra "00:30" gives "Extra Time    : 00:30" with a green "+" and "00:30"; lost "00:15"
        // with extra "00:30" gives the lost time with a red "-" and "00:15". Neither getter may
        // return null.
        if (losthrs.isEmpty()&&extrahrs.isEmpty())
        {
            // The sign keeps the text colour from whichever row used this view before, but with
            // empty text it does not show.
            holder.txtrcv_losthrstime.setText("");
            holder.txt_Lextra.setText("");
            holder.txtrcv_extra.setText("");
        }
        else if (losthrs.isEmpty()){
            holder.txtrcv_losthrstime.setText("Extra Time"+"    : "+ listmodel.getExtratime());
            holder.txt_Lextra.setText("+");
            holder.txt_Lextra.setTextColor(Color.parseColor("#2E7D32"));
            holder.txtrcv_extra.setText(listmodel.getExtratime());
        }
        else
        {
            holder.txtrcv_losthrstime.setText("Lost Time"+"     : "+ listmodel.getLosttime());
            holder.txt_Lextra.setText("-");
            holder.txt_Lextra.setTextColor(Color.parseColor("#C62828"));
            holder.txtrcv_extra.setText(listmodel.getLosttime());
        }

        // Runs after the summary is set so it can blank it again when no total hours were given;
        // the sign and value beside it are kept.
        if (holder.txtrcv_totalhrstime.getText().toString().equals(""))
        {
            holder.txtrcv_losthrstime.setText("");
        }

        // Uses the raw lunch out string, so only an exact "0" or an empty string hides the lunch
        // section; "0L" keeps it visible.
        if (Lunchstarttime.equals("0") || Lunchstarttime.equals(""))
        {
            holder.lay_lunch.setVisibility(View.GONE);
        }
        else
        {
            holder.lay_lunch.setVisibility(View.VISIBLE);
        }

        if (losthrs.equals("0") || (losthrs.equals("") && extrahrs.equals("0")) || extrahrs.equals(""))
        {
        }


    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Callback type stored by the first constructor and also used as a field type in
     * DailyLogProductChildAdapter.
     */
    public interface ListItemClick {
        void ClientListItemClick(int position, String id);
    }

    /**
     * Holds the text views for every time field, the L badges, the serial number and the summary,
     * plus the row's layouts.
     */
    class ClientViewHolder extends RecyclerView.ViewHolder {
        TextView txtrcv_intime, txtrcv_lunchstarttime,txtrcv_lunchendtime,txtrcv_outime,
                  txtrcv_totalhrstime,txtrcv_losthrstime,txt_Ltextin,txt_LtextLunchend,txt_LtextLunchstart,txt_Ltextout,txt_count,txt_Lextra,txtrcv_extra;
        LinearLayout lay_lunch,lay_total,lay_in,lay_emp;


        public ClientViewHolder(View itemView) {
            super(itemView);
            txtrcv_intime = (TextView) itemView.findViewById(R.id.txtrcv_intime);
            txtrcv_lunchstarttime = (TextView) itemView.findViewById(R.id.txtrcv_lunchstarttime);
            txtrcv_lunchendtime = (TextView) itemView.findViewById(R.id.txtrcv_lunchendtime);
            txtrcv_outime = (TextView) itemView.findViewById(R.id.txtrcv_outime);
            txtrcv_totalhrstime = (TextView) itemView.findViewById(R.id.txtrcv_totalhrstime);
            txtrcv_losthrstime = (TextView) itemView.findViewById(R.id.txtrcv_losthrstime);
            txt_Ltextin = (TextView) itemView.findViewById(R.id.txt_Ltextin);
            txt_LtextLunchend = (TextView) itemView.findViewById(R.id.txt_LtextLunchend);
            txt_LtextLunchstart = (TextView) itemView.findViewById(R.id.txt_LtextLunchstart);
            txt_Ltextout = (TextView) itemView.findViewById(R.id.txt_Ltextout);
            txt_count= (TextView) itemView.findViewById(R.id.txt_count);
            txt_Lextra= (TextView) itemView.findViewById(R.id.txt_Lextra);
            txtrcv_extra =(TextView) itemView.findViewById(R.id.txtrcv_extra);
            lay_lunch = itemView.findViewById(R.id.lay_lunch);
            lay_total = itemView.findViewById(R.id.lay_totald);
            lay_in = itemView.findViewById(R.id.lay_in);
            lay_emp = itemView.findViewById(R.id.lay_emp);
        }
    }
}
