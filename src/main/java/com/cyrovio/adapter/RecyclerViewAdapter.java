/*
 * Shows a list of FeedbackMod reasons, each with a CheckBox that behaves like a radio button.
 * Clicking a box clears every entry's check flag, sets only the clicked one, and rebinds all rows.
 * The models' isCheck flag drives what is shown; onBindViewHolder copies it onto the box each time
 * because holders are recycled. myValues is public, so callers can read which reason is selected.
 */
package com.cyrovio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrovio.model.FeedbackMod;
import com.dalsafen.cleaner.R;

import java.util.ArrayList;

public class  RecyclerViewAdapter  extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {
      public ArrayList<FeedbackMod> myValues;
    private boolean isFirst;

    public RecyclerViewAdapter(ArrayList<FeedbackMod> myValues) {
        this.myValues = myValues;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview, viewGroup, false);
        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txt.setText(myValues.get(position).getReason());
        // The tag carries the position so the click handler can find the model to select.
        holder.rdbtn.setTag(position);
        if (myValues.get(position).isCheck()) {
            holder.rdbtn.setChecked(true);

        } else {
            holder.rdbtn.setChecked(false);
        }
        holder.rdbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                // The inverted value only shows on the box briefly. notifyDataSetChanged rebinds
                // from the models, where the clicked entry is now true, so a checked box cannot be
                // unchecked. For example, with entry 1 checked, clicking it clears all three
                // entries and then sets entry 1 again.
                boolean isSelectedCheckBox = myValues.get(position).isCheck();
                boolean isIsSelectedCheckBox = !isSelectedCheckBox;


                for (int i = 0; i < myValues.size(); i++) {
                    myValues.get(i).setCheck(false);
                }


                holder.rdbtn.setChecked(isIsSelectedCheckBox);
                myValues.get(index).setCheck(true);
                notifyDataSetChanged();

            }
        });

    }

    @Override
    public int getItemCount() {
        return myValues.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        CheckBox rdbtn;
        TextView txt;

        public MyViewHolder(View itemView) {
            super(itemView);
            rdbtn = (CheckBox) itemView.findViewById(R.id.rd1);
            txt = (TextView) itemView.findViewById(R.id.txt1);

        }

    }


}
