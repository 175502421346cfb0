/*
 * Binds one row per permission string, showing its group's name, a description, a spoken
 * description and an icon. The group name found for the permission through PermissionHelper is the
 * key for both description lookups and for picking the icon.
 */
package com.dravero.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravero.R;
import com.dravero.utils.PermissionHelper;

import java.util.ArrayList;

public class PermissionListAdapter extends RecyclerView.Adapter<PermissionListAdapter.PermissionViewHolder> {

    ArrayList<String> mPermissions;
    /**
     * Context used for the PermissionHelper lookups and for loading the icons.
     */
    Context mContext;

    public PermissionListAdapter(Context context, ArrayList<String> permissions) {
        mPermissions = permissions;
        mContext = context;
    }

    @Override
    public PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PermissionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.permission_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(PermissionViewHolder holder, int position) {

        // If this lookup finds no entry and returns null, toString throws a NullPointerException,
        // so every listed permission needs a group.
        String text = PermissionHelper.getPermissionGroup(mContext).get(mPermissions.get(position)).toString();

        holder.mPermissionName.setText(text);
        holder.mPermissionDesc.setText(PermissionHelper.getPermissionDesc(mContext).get(text).toString());
        holder.mPermissionDesc.setContentDescription(PermissionHelper.getPermissionDescTB(mContext).get(text).toString());
        // Icons match the group name ignoring case. Any other name leaves the image the holder
        // already had, from the layout or from an earlier row.
        if (text.equalsIgnoreCase("Location")) {
            holder.mImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_gps_fixed_black_48dp));
        } else if (text.equalsIgnoreCase("SMS")) {
            holder.mImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_textsms_black_48dp));
        } else if (text.equalsIgnoreCase("Contacts")) {
            holder.mImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_contacts_black_48dp));
        } else if (text.equalsIgnoreCase("Phone")) {
            holder.mImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_call_black_48dp));
        }
    }

    @Override
    public int getItemCount() {
        // Two permissions in the same group give two identical rows, one for each list entry.
        return mPermissions.size();
    }

    public class PermissionViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mPermissionName;
        TextView mPermissionDesc;

        public PermissionViewHolder(View itemView) {
            super(itemView);
            mImage = (ImageView)itemView.findViewById(R.id.permission_icon);
            mPermissionName = (TextView)itemView.findViewById(R.id.permission_name);
            mPermissionDesc = (TextView)itemView.findViewById(R.id.purpose);
        }
    }
}
