/*
 * Supplies a RecyclerView with one row per ContactDTO in the given list, followed by one emergency
 * row at the end. getItemViewType gives type 1 to the position equal to the list size and type 0
 * to every lower one, and onCreateViewHolder and onBindViewHolder branch on that type. Taps on
 * contact rows pass the contact at the adapter position to OnAllowClickListener, and taps on the
 * emergency row call its emergency method. The list is kept by reference, so changes made to it
 * elsewhere appear after the next notify.
 */
package com.dravero.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravero.DTO.ContactDTO;
import com.dravero.R;
import com.dravero.app.DriveModeApplication;

import java.util.ArrayList;

public class AllowListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held without copying; the position of each contact in this list is also its row position.
     */
    ArrayList<ContactDTO> mSpeedDials;
    OnAllowClickListener mClickListener;
    Context mContext;

    public AllowListAdapter(ArrayList<ContactDTO> speedDials, Context context, OnAllowClickListener listener) {
        mClickListener = listener;
        mSpeedDials = speedDials;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates a contact cell and any other type inflates the emergency cell.
        return viewType == 0 ? new AllowListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.allow_list_cell, parent, false)) : new EmergencyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.emergency_cell, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 contacts, positions 0 to 2 are type 0 and position 3 is type 1, the emergency
        // row.
        return position == mSpeedDials.size() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                position = position == mSpeedDials.size() ? position - 1 : position;
                AllowListHolder viewHolder = (AllowListHolder) holder;
                // Only positions 0 to 4 set a slice color, so a recycled holder bound at position
                // 5 or later keeps the color from its previous binding.
                switch (position) {
                    case 0:
                        viewHolder.mSlice.setBackgroundColor(ContextCompat.getColor(mContext, R.color.al_blue));
                        break;
                    case 1:
                        viewHolder.mSlice.setBackgroundColor(ContextCompat.getColor(mContext, R.color.al_orange));
                        break;
                    case 2:
                        viewHolder.mSlice.setBackgroundColor(ContextCompat.getColor(mContext, R.color.al_green));
                        break;
                    case 3:
                        viewHolder.mSlice.setBackgroundColor(ContextCompat.getColor(mContext, R.color.al_magenta));
                        break;
                    case 4:
                        viewHolder.mSlice.setBackgroundColor(ContextCompat.getColor(mContext, R.color.al_purple));
                        break;
                }

                ContactDTO speedDialDTO = mSpeedDials.get(position);
                viewHolder.mTxtName.setText(speedDialDTO.getName());
                viewHolder.mTxtNumber.setText(speedDialDTO.getNumber());
                break;
            case 1:
                EmergencyViewHolder emergencyViewHolder = (EmergencyViewHolder) holder;
                // The row shows the number from DriveModeApplication followed by " Emergency", for
                // example "112 Emergency".
                emergencyViewHolder.mEmergencyText.setText(String.format("%s Emergency", DriveModeApplication.getEmergencyNumber()));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the emergency entry, so an empty list still shows one row.
        return mSpeedDials.size() + 1;
    }

    public interface OnAllowClickListener {

        void onAllowItemClick(ContactDTO contact);

        void onEmergencyItemClick();
    }

    public class AllowListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View mSlice;
        TextView mTxtName;
        TextView mTxtNumber;

        public AllowListHolder(View itemView) {
            super(itemView);
            mSlice = itemView.findViewById(R.id.colorSlice);
            mTxtName = (TextView) itemView.findViewById(R.id.txtName);
            mTxtNumber = (TextView) itemView.findViewById(R.id.txtNumber);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter position is used directly as the list index, because contact rows come
            // before the emergency row.
            mClickListener.onAllowItemClick(mSpeedDials.get(getAdapterPosition()));
        }
    }

    public class EmergencyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mEmergencyText;

        public EmergencyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mEmergencyText = (TextView) itemView.findViewById(R.id.txt_name);
        }

        @Override
        public void onClick(View v) {
            mClickListener.onEmergencyItemClick();
        }
    }

}
