package com.dravero.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravero.DTO.ContactDTO;
import com.dravero.R;
import com.dravero.app.DriveModeApplication;
import com.dravero.utils.FontUtils;

import java.util.ArrayList;

/**
 * Adapter class for Share Local contact list.
 */

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {

    private OnContactClickListener mListener;
    private ArrayList<ContactDTO> mContacts;

    /**
     * Keeps the given list reference, not a copy.
     */
    public ShareAdapter(ArrayList<ContactDTO> contactDTOs, OnContactClickListener listener) {
        mContacts = contactDTOs;
        mListener = listener;
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.share_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(final ShareViewHolder holder, int position) {
        ContactDTO contact = mContacts.get(position);
        // Name and number must be non-null. Surrounding whitespace is trimmed for display only.
        holder.mName.setText(contact.getName().trim());
        holder.mNumber.setText(contact.getNumber().trim());
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list, including any list later passed to setContacts.
        return mContacts.size();
    }

    /**
     * Swaps the list reference and redraws every row. Later changes to that list show only after
     * another notify.
     */
    public void setContacts(ArrayList<ContactDTO> contacts) {
        mContacts = contacts;
        notifyDataSetChanged();
    }

    public class ShareViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mName;
        TextView mNumber;

        public ShareViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mName = (TextView) itemView.findViewById(R.id.contactName);
            mNumber = (TextView) itemView.findViewById(R.id.contactNumber);
            // The number typeface does not vary by row, so it is set once when the holder is
            // created.
            mNumber.setTypeface(FontUtils.getTypeFace(DriveModeApplication.mContext, FontUtils.ROBOTO_LIGHT));
        }

        @Override
        public void onClick(View v) {
            // Uses the holder's current adapter position, so the click maps to the item shown now
            // even after the data has changed. Until the list is laid out again after a change the
            // position is unknown (NO_POSITION), and the tap is ignored.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                mListener.onClick(mContacts.get(position));
            }
        }
    }

    /**
     * Interface class for handling item click events
     */
    public interface OnContactClickListener {
        void onClick(ContactDTO contact);
    }
}
