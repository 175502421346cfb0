/*
 * Shows a Vector of values as text rows, where single-character entries act as section headers and
 * longer entries are contact names. isEnabled delegates to checkChar, which decides both the gray
 * header styling in onBindViewHolder and whether a tap reaches OnContactClickListener. checkChar
 * keeps in mDisabledValues and mDisabledPosition the first position at which each header key
 * appeared. These vectors are filled during binding and clicks and are not cleared in this class,
 * so the results depend on the values staying the same after construction.
 */
package com.dravero.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravero.R;
import com.dravero.utils.Logs;

import java.util.Vector;

/**
 * <p>
 * Provides the rows of a RecyclerView listing contact names with single-letter section headers.
 * </P>
 */
public class ContactsListAdapter extends RecyclerView.Adapter<ContactsListAdapter.ContactViewHolder> {

    private Context mContext;
    /**
     * A raw Vector whose items are shown and passed on through toString.
     */
    private Vector mValuesToShow;
    /**
     * Header keys already met: a letter as it appears, or "#" for any non-letter character.
     */
    private Vector<String> mDisabledValues;
    /**
     * The positions where each key in mDisabledValues was first met; only those positions count as
     * disabled headers.
     */
    private Vector<Integer> mDisabledPosition;
    private OnContactClickListener mListener;

    public ContactsListAdapter(Context context, Vector values,OnContactClickListener listener) {
        this.mContext = context;
        mValuesToShow = values;
        mDisabledValues = new Vector<>();
        mDisabledPosition = new Vector<>();
        mListener = listener;
    }


    /**
     * Returns null past the end, which onBindViewHolder and isEnabled would dereference, so they
     * are only called with positions inside the list.
     */
    public Object getItem(int position) {
        if (position < mValuesToShow.size())
            return mValuesToShow.get(position);
        return null;
    }


    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_items,parent,false));
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        // The enabled and disabled branches differ only in background color; the text color is the
        // same in both.
        if (!isEnabled(position)) {
            holder.txtName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.att_gray_highlight));
            holder.txtName.setTextColor(ContextCompat.getColor(mContext, R.color.att_gray_dark));
        } else {
            holder.txtName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.setup_screen_bg));
            holder.txtName.setTextColor(ContextCompat.getColor(mContext, R.color.att_gray_dark));
        }
        holder.txtName.setText(getItem(position).toString());
    }

    @Override
    public int getItemCount() {
        return mValuesToShow == null ? 0 : mValuesToShow.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public boolean isEnabled(int position) {
        return checkChar(getItem(position).toString(), position);
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtName;

        public ContactViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            txtName = (TextView) itemView.findViewById(R.id.name_txt);

        }

        @Override
        public void onClick(View v) {
            // Header rows ignore taps; only enabled rows report their text.
            if (isEnabled(getAdapterPosition()))
                mListener.OnClick(mValuesToShow.get(getAdapterPosition()).toString());
        }
    }


    // Single-character entries are section headers: they get disabled, non-letters grouped under "#".
    private boolean checkChar(String txt, int position) {
        boolean enabled = true;
        try {
            // Entries longer than one character are always enabled.
            if (txt.length() == 1) {
                char c = txt.charAt(0);
                // The bounds are ASCII 'A' to 'Z' and 'a' to 'z'; any other single character is
                // grouped under "#".
                if ((c > 64 && c < 91) || (c > 96 && c < 123))
                    enabled = true;
                else
                    txt = "#";
                // Example with values "A", "Anna", "1", "2". "A" at position 0 is new and gets
                // disabled. "1" at position 2 becomes "#", is new, and gets disabled. "2" at
                // position 3 also becomes "#", but position 3 is not recorded, so it is enabled.
                // Binding position 0 again finds "A" together with position 0 and stays disabled.
                if (mDisabledValues.contains(txt)) {
                    if (!mDisabledPosition.contains(position))
                        enabled = true;
                    else
                        enabled = false;
                } else {
                    mDisabledValues.add(txt);
                    mDisabledPosition.add(position);
                    enabled = false;
                }
            }
        } catch (Exception e) {
            // On an exception the value computed so far is returned, which is true unless the
            // disabling step completed.
            Logs.writeError(e);
        }
        return enabled;
    }

    public interface OnContactClickListener {
        void OnClick(String value);
    }
}
