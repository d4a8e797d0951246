/*
 * Shows, as cards, the individual customer feedback entries behind one employee's rating. Each
 * card carries the customer name and mobile number, a thumbnail of the uploaded image with a label
 * saying whether one exists, an overall star row, and four more star rows, each titled by a
 * question from the item's parameter list. onBindViewHolder does all the work in one pass: it
 * fills the text, loads the image, wires the card tap, hides all twenty-five stars, then lights
 * each row from its rounded rating. A tap on a card with an image opens the full-screen image
 * screen for that feedback id.
 */
package com.teltetix.attendanceapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.activity.FullScreenFeedbackImage;
import com.teltetix.attendanceapp.model.FeedbackDetailModel;

import java.util.ArrayList;

public class FeedbackDetailsAdapter extends RecyclerView.Adapter<FeedbackDetailsAdapter.feeddetailViewHolder> {
    int index = 0;
    /**
     * Serves Glide, the toast and the intent that starts the full-screen screen.
     */
    Context context;
    /**
     * Held by reference. Each element must carry a rating, an upload path and at least four
     * parameters for its bind to finish.
     */
    ArrayList<FeedbackDetailModel> data;


    /**
     * Keeps both references as given and checks nothing, so the list's contents are read only at
     * bind time.
     */
    public FeedbackDetailsAdapter(Context context, ArrayList<FeedbackDetailModel> data) {
        this.context = context;
        this.data = data;

    }

    @Override
    public feeddetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every card uses the same layout; there is one view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_feedbackdetails, parent, false);

        return new feeddetailViewHolder(view);
    }

    /**
     * Runs for each card shown or reused, so every view it touches is set again here. A view left
     * out would keep the previous card's state.
     */
    @Override
    public void onBindViewHolder(feeddetailViewHolder holder, int position) {
        final FeedbackDetailModel listmodel = data.get(position);
        // Name and mobile are set as given, and setText shows a null as empty text.
        holder.txt_custname.setText(listmodel.getCustomer_name());
        holder.txt_custmobile.setText(listmodel.getMobile_no());
        // The upload path decides three things below: the image URL, the availability label and
        // what a card tap does. A null path would throw at the equals checks.
        final String imgpath =  listmodel.getUpload();
        Log.d("feedimgpathdetails",imgpath);
        // The path is appended to a fixed server address without checks, so the load runs even
        // when no image exists. The label and the tap handler are what branch on the empty path.
        String url =  "http://attendance-server.example/" + imgpath;

        // Glide ties the request to the context and replaces any earlier request on the same
        // ImageView, so a recycled card doesn't keep loading the previous image.
        Glide.with(context).load(url).centerCrop().into(holder.img_custrate);
        // An empty path labels the card as having no image, in red. Any other path is labelled as
        // available, in a fixed colour.
        if (imgpath.equals("")){
            holder.txt_custvehicle.setText("Image not Available");
            holder.txt_custvehicle.setTextColor(Color.RED);

        }else {
            holder.txt_custvehicle.setTextColor(Color.parseColor("#4CAF50"));
            holder.txt_custvehicle.setText("Image Available");
        }

        // Captured as a final local for the listener. The tap passes this id, not the image path,
        // to the next screen.
        final String id = listmodel.getId();

        // Each bind replaces the card's listener. With no image it only shows a short toast;
        // otherwise it starts FullScreenFeedbackImage with the id under the extra "id".
        holder.card_feeddetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is tested again at tap time from the captured local, so the result
                // matches what the label showed at bind.
                if (imgpath.equals("")){
                    Toast.makeText(context, "Image Not Available", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(context, FullScreenFeedbackImage.class);
                    intent.putExtra("id", id);
                    context.startActivity(intent);
                }



            }
        });


        // Every star is hidden first, so a recycled card drops the stars it showed before.
        for (View star : new View[] {holder.img_custstar1, holder.img_custstar2, holder.img_custstar3, holder.img_custstar4,
                holder.img_custstar5, holder.img_qty1, holder.img_qty2, holder.img_qty3, holder.img_qty4, holder.img_qty5,
                holder.img_qlty1, holder.img_qlty2, holder.img_qlty3, holder.img_qlty4, holder.img_qlty5,
                holder.img_service1, holder.img_service2, holder.img_service3, holder.img_service4, holder.img_service5,
                holder.img_clean1, holder.img_clean2, holder.img_clean3, holder.img_clean4, holder.img_clean5}) {
            star.setVisibility(View.GONE);
        }

        // Overall rating. The text must parse as a float, because parseFloat throws on null or
        // non-numeric text. Math.round rounds half up, so "4.5" lights five stars and "4.49"
        // lights four. A value that rounds outside 1 to 5 lights none.
        final String rating = listmodel.getRatings();
        float ratingfeed = Float.parseFloat(rating);
        // Example: a rating of "3.2" rounds to 3, so the branch for 3 lights img_custstar1 to
        // img_custstar3.
        int avgfeed = Math.round(ratingfeed);
        if (avgfeed==5){
            holder.img_custstar1.setVisibility(View.VISIBLE);
            holder.img_custstar2.setVisibility(View.VISIBLE);
            holder.img_custstar3.setVisibility(View.VISIBLE);
            holder.img_custstar4.setVisibility(View.VISIBLE);
            holder.img_custstar5.setVisibility(View.VISIBLE);

        } else if (avgfeed==4) {
            holder.img_custstar1.setVisibility(View.VISIBLE);
            holder.img_custstar2.setVisibility(View.VISIBLE);
            holder.img_custstar3.setVisibility(View.VISIBLE);
            holder.img_custstar4.setVisibility(View.VISIBLE);

        }else if (avgfeed==3){
            holder.img_custstar1.setVisibility(View.VISIBLE);
            holder.img_custstar2.setVisibility(View.VISIBLE);
            holder.img_custstar3.setVisibility(View.VISIBLE);
        }else if (avgfeed==2){
            holder.img_custstar1.setVisibility(View.VISIBLE);
            holder.img_custstar2.setVisibility(View.VISIBLE);
        }else if (avgfeed==1){
            holder.img_custstar1.setVisibility(View.VISIBLE);
        }

        // The parameters are read by fixed index 0 to 3 and fill txt_qty, txt_qlty, txt_service
        // and txt_cleannes in that order. Each feedback needs at least four entries, or get throws
        // IndexOutOfBoundsException.
        holder.txt_qty.setText(listmodel.getParameters().get(0).getQuestion());
        // The first parameter's rating is logged, then parsed the same way as the overall one,
        // with the same exceptions on null or bad text.
        final String rating1 = listmodel.getParameters().get(0).getRating();
        Log.d("rating1222",rating1);
        float ratefeed = Float.parseFloat(rating1);
        // Rounding example: "2.6" gives 3, lighting img_qty1 to img_qty3. "0.4" gives 0, which
        // matches no branch and leaves the row empty.
        int rate1 = Math.round(ratefeed);
        if (rate1==5){
            holder.img_qty1.setVisibility(View.VISIBLE);
            holder.img_qty2.setVisibility(View.VISIBLE);
            holder.img_qty3.setVisibility(View.VISIBLE);
            holder.img_qty4.setVisibility(View.VISIBLE);
            holder.img_qty5.setVisibility(View.VISIBLE);

        } else if (rate1==4) {
            holder.img_qty1.setVisibility(View.VISIBLE);
            holder.img_qty2.setVisibility(View.VISIBLE);
            holder.img_qty3.setVisibility(View.VISIBLE);
            holder.img_qty4.setVisibility(View.VISIBLE);

        }else if (rate1==3){
            holder.img_qty1.setVisibility(View.VISIBLE);
            holder.img_qty2.setVisibility(View.VISIBLE);
            holder.img_qty3.setVisibility(View.VISIBLE);
        }else if (rate1==2){
            holder.img_qty1.setVisibility(View.VISIBLE);
            holder.img_qty2.setVisibility(View.VISIBLE);
        }else if (rate1==1){
            holder.img_qty1.setVisibility(View.VISIBLE);
        }


        // Second parameter. Its question titles txt_qlty, and its rounded rating lights the
        // img_qlty row from the left, with the same parse and rounding rules as the first.
        holder.txt_qlty.setText(listmodel.getParameters().get(1).getQuestion());
        final String rating2 = listmodel.getParameters().get(1).getRating();
        float rate2 = Float.parseFloat(rating2);
        int rat2 = Math.round(rate2);
        if (rat2==5){
            holder.img_qlty1.setVisibility(View.VISIBLE);
            holder.img_qlty2.setVisibility(View.VISIBLE);
            holder.img_qlty3.setVisibility(View.VISIBLE);
            holder.img_qlty4.setVisibility(View.VISIBLE);
            holder.img_qlty5.setVisibility(View.VISIBLE);

        } else if (rat2==4) {
            holder.img_qlty1.setVisibility(View.VISIBLE);
            holder.img_qlty2.setVisibility(View.VISIBLE);
            holder.img_qlty3.setVisibility(View.VISIBLE);
            holder.img_qlty4.setVisibility(View.VISIBLE);

        }else if (rat2==3){
            holder.img_qlty1.setVisibility(View.VISIBLE);
            holder.img_qlty2.setVisibility(View.VISIBLE);
            holder.img_qlty3.setVisibility(View.VISIBLE);
        }else if (rat2==2){
            holder.img_qlty1.setVisibility(View.VISIBLE);
            holder.img_qlty2.setVisibility(View.VISIBLE);
        }else if (rat2==1){
            holder.img_qlty1.setVisibility(View.VISIBLE);
        }

        // Third parameter. It fills txt_service and the img_service row in the same way.
        holder.txt_service.setText(listmodel.getParameters().get(2).getQuestion());
        final String rating3 = listmodel.getParameters().get(2).getRating();
        float rate3 = Float.parseFloat(rating3);
        int rat3 = Math.round(rate3);
        if (rat3==5){
            holder.img_service1.setVisibility(View.VISIBLE);
            holder.img_service2.setVisibility(View.VISIBLE);
            holder.img_service3.setVisibility(View.VISIBLE);
            holder.img_service4.setVisibility(View.VISIBLE);
            holder.img_service5.setVisibility(View.VISIBLE);

        } else if (rat3==4) {
            holder.img_service1.setVisibility(View.VISIBLE);
            holder.img_service2.setVisibility(View.VISIBLE);
            holder.img_service3.setVisibility(View.VISIBLE);
            holder.img_service4.setVisibility(View.VISIBLE);

        }else if (rat3==3){
            holder.img_service1.setVisibility(View.VISIBLE);
            holder.img_service2.setVisibility(View.VISIBLE);
            holder.img_service3.setVisibility(View.VISIBLE);
        }else if (rat3==2){
            holder.img_service1.setVisibility(View.VISIBLE);
            holder.img_service2.setVisibility(View.VISIBLE);
        }else if (rat3==1){
            holder.img_service1.setVisibility(View.VISIBLE);
        }

        // Fourth parameter. It fills txt_cleannes and the img_clean row; any parameters after
        // index 3 are not shown.
        holder.txt_cleannes.setText(listmodel.getParameters().get(3).getQuestion());
        final String rating4 = listmodel.getParameters().get(3).getRating();
        float rate4 = Float.parseFloat(rating4);
        int rat4 = Math.round(rate4);
        if (rat4==5){
            holder.img_clean1.setVisibility(View.VISIBLE);
            holder.img_clean2.setVisibility(View.VISIBLE);
            holder.img_clean3.setVisibility(View.VISIBLE);
            holder.img_clean4.setVisibility(View.VISIBLE);
            holder.img_clean5.setVisibility(View.VISIBLE);

        } else if (rat4==4) {
            holder.img_clean1.setVisibility(View.VISIBLE);
            holder.img_clean2.setVisibility(View.VISIBLE);
            holder.img_clean3.setVisibility(View.VISIBLE);
            holder.img_clean4.setVisibility(View.VISIBLE);

        }else if (rat4==3){
            holder.img_clean1.setVisibility(View.VISIBLE);
            holder.img_clean2.setVisibility(View.VISIBLE);
            holder.img_clean3.setVisibility(View.VISIBLE);
        }else if (rat4==2){
            holder.img_clean1.setVisibility(View.VISIBLE);
            holder.img_clean2.setVisibility(View.VISIBLE);
        }else if (rat4==1){
            holder.img_clean1.setVisibility(View.VISIBLE);
        }



    }

    /**
     * One card per element of the caller's list.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds five rows of five star images, one row per rating. The bind code hides every star,
     * then sets as many visible as each rating rounds to.
     */
    public class feeddetailViewHolder extends RecyclerView.ViewHolder {
        /**
         * Customer fields. txt_custvehicle carries the image availability label set in bind.
         */
        TextView txt_custname,txt_custmobile,txt_custvehicle;
        /**
         * Titles for the four parameter rows, filled from the parameter questions in index order 0
         * to 3.
         */
        TextView txt_qty,txt_qlty,txt_service,txt_cleannes;
        ImageView img_custstar1,img_custstar2,img_custstar3,img_custstar4,img_custstar5;
        ImageView img_qty1,img_qty2,img_qty3,img_qty4,img_qty5;
        ImageView img_qlty1,img_qlty2,img_qlty3,img_qlty4,img_qlty5;
        ImageView img_service1,img_service2,img_service3,img_service4,img_service5;
        ImageView img_clean1,img_clean2,img_clean3,img_clean4,img_clean5;
        /**
         * Thumbnail of the uploaded image, center-cropped by Glide.
         */
        ImageView img_custrate;
        /**
         * Whole-card tap target that opens the full-screen image.
         */
        CardView card_feeddetail;

        /**
         * Finds all thirty-four child views once per inflated card, so binds only set values.
         */
        public feeddetailViewHolder(View itemView) {
            super(itemView);
            txt_custname = itemView.findViewById(R.id.txt_custname);
            txt_custmobile = itemView.findViewById(R.id.txt_custmobile);
            txt_custvehicle = itemView.findViewById(R.id.txt_custvehicle);
            img_custrate = itemView.findViewById(R.id.img_custrate);
            img_custstar1 = itemView.findViewById(R.id.img_custstar1);
            img_custstar2 = itemView.findViewById(R.id.img_custstar2);
            img_custstar3 = itemView.findViewById(R.id.img_custstar3);
            img_custstar4 = itemView.findViewById(R.id.img_custstar4);
            img_custstar5 = itemView.findViewById(R.id.img_custstar5);
            txt_qty = itemView.findViewById(R.id.txt_qty);
            txt_qlty = itemView.findViewById(R.id.txt_qlty);
            txt_service = itemView.findViewById(R.id.txt_service);
            txt_cleannes = itemView.findViewById(R.id.txt_cleannes);
            img_qty1 = itemView.findViewById(R.id.img_qty1);
            img_qty2 = itemView.findViewById(R.id.img_qty2);
            img_qty3 = itemView.findViewById(R.id.img_qty3);
            img_qty4 = itemView.findViewById(R.id.img_qty4);
            img_qty5 = itemView.findViewById(R.id.img_qty5);
            img_qlty1 = itemView.findViewById(R.id.img_qlty1);
            img_qlty2 = itemView.findViewById(R.id.img_qlty2);
            img_qlty3 = itemView.findViewById(R.id.img_qlty3);
            img_qlty4 = itemView.findViewById(R.id.img_qlty4);
            img_qlty5 = itemView.findViewById(R.id.img_qlty5);
            img_service1 = itemView.findViewById(R.id.img_service1);
            img_service2 = itemView.findViewById(R.id.img_service2);
            img_service3 = itemView.findViewById(R.id.img_service3);
            img_service4 = itemView.findViewById(R.id.img_service4);
            img_service5 = itemView.findViewById(R.id.img_service5);
            img_clean1 = itemView.findViewById(R.id.img_clean1);
            img_clean2 = itemView.findViewById(R.id.img_clean2);
            img_clean3 = itemView.findViewById(R.id.img_clean3);
            img_clean4 = itemView.findViewById(R.id.img_clean4);
            img_clean5 = itemView.findViewById(R.id.img_clean5);
            card_feeddetail = itemView.findViewById(R.id.card_feeddetail);

        }
    }
}
