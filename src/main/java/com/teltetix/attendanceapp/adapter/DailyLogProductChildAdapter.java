/*
 * Lists the products of one daily-log entry, each row numbered from 1 and showing the product name
 * and quantity; DailyLogAdapter builds one per parent row.
 */
package com.teltetix.attendanceapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.model.ProductModel;

import java.util.ArrayList;
import java.util.List;

public class DailyLogProductChildAdapter extends RecyclerView.Adapter<DailyLogProductChildAdapter.clientViewHolder> {
    ArrayList<ProductModel> models = new ArrayList<>();
    Context context;
    DailyReportChildAdapter.ListItemClick listItemClick;
    Boolean checkAll;
    String product = "";
    String products = "";


    public DailyLogProductChildAdapter(List<ProductModel> child) {
        // The list is cast, not copied, so the caller must pass an ArrayList or the cast throws
        // ClassCastException; later changes to that list show up here.
        this.models = (ArrayList) child;
    }


    @Override
    public clientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_dailychild, parent, false);
        return new clientViewHolder(v);
    }

    @Override
    public void onBindViewHolder(clientViewHolder holder, final int position) {

        final ProductModel listmodel = models.get(position);
        listmodel.getProduct();
        Log.d("product", product);
        // Numbering is 1-based: position 0 with product "Soap" shows "1 . Soap".
        holder.txt_producttt.setText((position+1) +" . "+listmodel.getProduct());
        holder.txt_qtyy.setText(listmodel.getQuantity());

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public interface ListItemClick {
        public void ClientListItemClick(int position, String id);
    }

    /**
     * Holds the name and quantity views of one product row.
     */
    public class clientViewHolder extends RecyclerView.ViewHolder {
        TextView txt_producttt,txt_qtyy;

        public clientViewHolder(View itemView) {
            super(itemView);
            txt_producttt = (TextView) itemView.findViewById(R.id.txt_producttt);
            txt_qtyy = (TextView) itemView.findViewById(R.id.txt_qtyy);
        }
    }
}
