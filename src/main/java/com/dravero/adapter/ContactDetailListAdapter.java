/*
 * Shows one row per phone number with its type label, taken from two parallel lists. The type at
 * index i belongs to the number at index i, and the types list must be at least as long as the
 * numbers list. The row count follows the numbers list only, and is zero when it is null. A tap
 * passes the number and type of that row to OnDetailClickListener.
 */
package com.dravero.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravero.R;

import java.util.ArrayList;

/**
 * <p>
 * Provides the rows of a RecyclerView listing the numbers of a contact with their types.
 * </P>
 */
public class ContactDetailListAdapter extends RecyclerView.Adapter<ContactDetailListAdapter.DetailViewHolder> {

   /**
    * Parallel lists: position i of mTypes describes position i of mNumbers.
    */
   private ArrayList<String> mNumbers, mTypes;
   private OnDetailClickListener mListener;

    public ContactDetailListAdapter(ArrayList<String> numbers, ArrayList<String> types,OnDetailClickListener listener) {
        this.mNumbers = numbers;
        this.mTypes = types;
        this.mListener = listener;
    }


    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_detail_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        holder.txtType.setText(mTypes.get(position));
        holder.txtNumber.setText(mNumbers.get(position));

    }

    @Override
    public int getItemCount() {
        return mNumbers == null ? 0 : mNumbers.size();
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView txtType;
        TextView txtNumber;

        public DetailViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            txtType = (TextView) itemView.findViewById(R.id.txt_type);
            txtNumber = (TextView) itemView.findViewById(R.id.txt_num);
        }

        @Override
        public void onClick(View v) {
            // Both values are read at the same adapter position, so the pair handed over always
            // belongs to one row.
            String number = mNumbers.get(getAdapterPosition());
            String type = mTypes.get(getAdapterPosition());
            mListener.onClick(number,type);
        }
    }

    public interface OnDetailClickListener {
        void onClick(String number,String type);
    }

}
