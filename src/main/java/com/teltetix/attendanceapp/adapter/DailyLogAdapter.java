/*
 * Shows one row per DailyLogModel with the entry's name and a nested list of its products, bound
 * through DailyLogProductChildAdapter. Each row with products gets its own layout manager and
 * child adapter, while all nested lists share one RecycledViewPool so product rows can be reused
 * across parent rows.
 */
package com.teltetix.attendanceapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.model.DailyLogModel;

import java.util.ArrayList;

public class DailyLogAdapter extends RecyclerView.Adapter<DailyLogAdapter.dailyViewholder> {
    /**
     * Shared by every nested RecyclerView this adapter binds; created once per adapter.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    Context context;
    ArrayList<DailyLogModel> data;


    /**
     * The list is kept by reference; getItemCount and binding read it as it stands.
     */
    public DailyLogAdapter(Context context, ArrayList<DailyLogModel> data) {
        this.context = context;
        this.data = data;

    }


    @Override
    public dailyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_dailylog, parent, false);
        return new dailyViewholder(view);
    }

    @Override
    public void onBindViewHolder(dailyViewholder holder, int position) {
        DailyLogModel parentItem = data.get(position);
        final DailyLogModel listmodel = data.get(position);
        holder.txt_empnamee.setText(listmodel.getName());

        // The nested list is set up only when the entry has items; without any, a recycled row
        // drops the items it showed before. getDailylog() must not return null, since size() is
        // called on it.
        if (parentItem.getDailylog().size() != 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(holder.rcv_dailyproduct.getContext());
            // Prefetch count equals the number of products, so all of them can be laid out when
            // the row is prefetched; for example, 3 products give a count of 3.
            layoutManager.setInitialPrefetchItemCount(parentItem.getDailylog().size());
            DailyLogProductChildAdapter childItemAdapter = new DailyLogProductChildAdapter(parentItem.getDailylog());
            holder.rcv_dailyproduct.setLayoutManager(layoutManager);
            holder.rcv_dailyproduct.setAdapter(childItemAdapter);
            holder.rcv_dailyproduct.setRecycledViewPool(viewPool);
        } else {
            holder.rcv_dailyproduct.setAdapter(null);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();

    }


    public class dailyViewholder extends RecyclerView.ViewHolder {
        TextView txt_producttt, txt_qtyy;

        TextView txt_empnamee;
        RecyclerView rcv_dailyproduct;
        public dailyViewholder(View itemView) {
            super(itemView);
            txt_empnamee = itemView.findViewById(R.id.txt_empnamee);
            rcv_dailyproduct = itemView.findViewById(R.id.rcv_dailyproduct);
        }
    }
}
