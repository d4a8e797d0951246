/*
 * Binds temporary log entries to rows holding four typed time slots plus an in time, an out time
 * and total hours. Each entry carries a type code and one time. onBindViewHolder clears the four
 * slots and writes the time into the slot chosen by the code, so a row fills at most one of in,
 * lunch start, lunch end or out. The other three fields are filled from the entry on every bind.
 */
package com.teltetix.attendanceapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.model.TemplogModel;

import java.util.ArrayList;

public class TempLogAdapter extends RecyclerView.Adapter<TempLogAdapter.TempViewHolder>
{
    ArrayList<TemplogModel> data;
    Context context;
    public  TempLogAdapter(ArrayList<TemplogModel> data, Context context)
    {
        this.data = data;
        this.context = context;
    }
    @NonNull
    @Override
    public TempViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout parameters but not attached; RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_templog,parent, false);
        return new TempViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TempViewHolder holder, final int position) {
        TemplogModel listmodel = data.get(position);

        // type must be non-null, since equals is called on it. "1" is in, "2" lunch start, "3"
        // lunch end and "4" out. Any other code fills no slot. All four are emptied first, so a
        // recycled row drops the time that an entry of another type put in its slot.
        String type = listmodel.getType();
        for (TextView slot : new TextView[] {holder.txtrcv_tempintime, holder.txtrcv_templunchstarttime,
                holder.txtrcv_templunchendtime, holder.txtrcv_tempoutime}) slot.setText("");
        if (type.equals("1")){
            holder.txtrcv_tempintime.setText(listmodel.getTime());
        }
        else if (type.equals("2")){
            holder.txtrcv_templunchstarttime.setText(listmodel.getTime());
        }
        else if (type.equals("3")){
            holder.txtrcv_templunchendtime.setText(listmodel.getTime());
        }
        else if (type.equals("4")){
            holder.txtrcv_tempoutime.setText(listmodel.getTime());
        }
        // txt_tempin gets the same time as the typed slot, whatever the type; the out time and
        // total hours come from their own fields.
        holder.txt_tempin.setText(listmodel.getTime());
        holder.txt_tempout.setText(listmodel.getOuttime());
        holder.txt_temptotalhr.setText(listmodel.getTotalhrs());
        // Log.d needs a non-null message, so getTotalhrs must return non-null here or the bind
        // throws.
        Log.d("aaaaaaaa",listmodel.getTotalhrs());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the seven text views of one row, found once when the row is inflated.
     */
    public class TempViewHolder extends RecyclerView.ViewHolder {
        TextView txtrcv_tempintime, txtrcv_tempoutime, txtrcv_templunchstarttime,
        txtrcv_templunchendtime, txt_tempin, txt_tempout, txt_temptotalhr;
        public TempViewHolder(@NonNull View itemView) {
            super(itemView);
            txtrcv_tempintime = itemView.findViewById(R.id.txtrcv_tempintime);
            txtrcv_tempoutime = itemView.findViewById(R.id.txtrcv_tempoutime);
            txtrcv_templunchstarttime = itemView.findViewById(R.id.txtrcv_templunchstarttime);
            txtrcv_templunchendtime = itemView.findViewById(R.id.txtrcv_templunchendtime);
            txt_tempin = itemView.findViewById(R.id.txt_tempin);
            txt_tempout = itemView.findViewById(R.id.txt_tempout);
            txt_temptotalhr = itemView.findViewById(R.id.txt_temptotalhr);
        }
    }
}
