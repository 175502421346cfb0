/*
 * Lists the given contacts and adds one last row for the local emergency number. Contact rows show
 * a formatted number, a name and an arrow. The emergency row drops the arrow, shows bold text and
 * gets a spoken-digit description. A tap on a contact row passes that contact to the
 * OnStepThreeListener, and taps on the emergency row are ignored.
 */
package com.dravero.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravero.DTO.ContactDTO;
import com.dravero.R;
import com.dravero.app.DriveModeApplication;
import com.dravero.utils.FontUtils;

import java.util.ArrayList;

/**
 * Custom list adapter with listener and interface.
 */

public class SetUpThreeScreenListAdapter extends RecyclerView.Adapter<SetUpThreeScreenListAdapter.StepThreeViewHolder> {
    private OnStepThreeListener mOnClickListener;
    private ArrayList<ContactDTO> mContact;
    private Context mContext;

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public SetUpThreeScreenListAdapter(Context context, ArrayList<ContactDTO> contactDTO, OnStepThreeListener listener) {
        mContext = context;
        mContact = contactDTO;
        mOnClickListener = listener;
    }

    /**
     * True only for rows backed by a contact. With 3 contacts, positions 0 to 2 are true and
     * position 3, the emergency row, is false. A null or empty list gives false.
     */
    public boolean isEnabled(int position) {
        return mContact != null && mContact.size() > 0 && position < mContact.size();
    }

    @Override
    public StepThreeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StepThreeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setup3_list_items, parent, false));
    }

    @Override
    public void onBindViewHolder(StepThreeViewHolder holder, int position) {

        if (position < mContact.size()) {
            ContactDTO contactDTO = mContact.get(position);
            // Setting the typeface without a style also undoes the bold left by the emergency row
            // on a reused holder.
            holder.mTxtNumber.setTypeface(FontUtils.getButtonTypeFace(mContext));
            holder.mTxtName.setTypeface(FontUtils.getButtonTypeFace(mContext));
            // The two-argument formatNumber exists from API 21. It takes an upper-case country
            // code such as "US" and returns null for a number it can't format, which leaves the
            // text empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.mTxtNumber.setText(PhoneNumberUtils.formatNumber(contactDTO.getNumber(),
                    DriveModeApplication.getUserCountry().toUpperCase()));
            } else {
                holder.mTxtNumber.setText(PhoneNumberUtils.formatNumber(contactDTO.getNumber()));
            }
            holder.mTxtName.setText(contactDTO.getName());
            // A holder that showed the emergency row gets its arrow and spoken number back.
            holder.mArrow.setVisibility(View.VISIBLE);
            holder.mTxtNumber.setContentDescription(null);
        } else {
            holder.mArrow.setVisibility(View.GONE);
            holder.mTxtName.setText(R.string.txt_emergency);
            holder.mTxtNumber.setTypeface(FontUtils.getButtonTypeFace(mContext), Typeface.BOLD);
            // Spoken digit by digit, e.g. "9 1 1".
            holder.mTxtNumber.setContentDescription(DriveModeApplication.getEmergencyNumber().replace("", " ").trim());
            // The visible number stays unspaced. The empty-string replace puts a space around
            // every character, and trim then drops the outer two.
            holder.mTxtNumber.setText(DriveModeApplication.getEmergencyNumber());
            holder.mTxtName.setTypeface(FontUtils.getButtonTypeFace(mContext), Typeface.BOLD);
        }


    }

    @Override
    public int getItemCount() {

        // One extra row is added for the emergency number, so 3 contacts give 4 rows. A null list
        // gives none, not even the emergency row.
        return (mContact != null) ? mContact.size() + 1 : 0;
    }

    public class StepThreeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTxtName;
        TextView mTxtNumber;
        ImageView mArrow;


        public StepThreeViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mTxtName = (TextView) itemView.findViewById(R.id.txt_name);
            mTxtNumber = (TextView) itemView.findViewById(R.id.txt_num);
            mArrow = (ImageView) itemView.findViewById(R.id.arrow);
        }

        @Override
        public void onClick(View v) {
            // The current adapter position is checked so that the emergency row, which has no
            // contact, sends no click.
            if (isEnabled(getAdapterPosition())) {
                mOnClickListener.OnClick(mContact.get(getAdapterPosition()));
            }
        }
    }

    public interface OnStepThreeListener {
        void OnClick(ContactDTO contactDTO);
    }
}
