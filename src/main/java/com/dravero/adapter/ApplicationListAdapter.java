/*
 * Lists installed packages with icon, label and checkbox, and keeps a single chosen app as either
 * the music or the navigation app, depending on AppConstants.MUSIC_NAVIGATION (1 is music, 2 is
 * navigation). The constructor loads the saved label for that mode into mCheckedValue, and binding
 * checks each row whose label matches it without regard to case. A checkbox tap clears the choice
 * when the checked row is tapped again, and otherwise replaces it. Either way it writes the label
 * and package name back to MySharedPreference and rebinds every row, so the previously checked box
 * is cleared.
 */
package com.dravero.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravero.R;
import com.dravero.constants.AppConstants;
import com.dravero.utils.MySharedPreference;

import java.util.ArrayList;

/**
 * <p>
 * Provides the rows of a RecyclerView listing installed apps, one of which can be
 * chosen as music or navigation app.
 * </P>
 */
public class ApplicationListAdapter extends RecyclerView.Adapter<ApplicationListAdapter.ApplicationViewHolder> {

    private PackageManager mPkgManager;
    private ArrayList<PackageInfo> mPackageInfoList;
    /**
     * Label of the chosen app; an empty or blank value means nothing is chosen.
     */
    private String mCheckedValue = "";

    /**
     * Constructor
     *
     * @param packageInfoList a list of installed apps.
     * @param context         context of the activity which AppList is attached to.
     */
    public ApplicationListAdapter(Context context, ArrayList<PackageInfo> packageInfoList) {
        this.mPackageInfoList = packageInfoList;
        this.mPkgManager = context.getPackageManager();
        // Any other MUSIC_NAVIGATION value leaves this empty, so no row starts checked and taps
        // change only the in-memory value.
        if (AppConstants.MUSIC_NAVIGATION == 1) {
            if (MySharedPreference.getMusicApp() != null) {
                mCheckedValue = MySharedPreference.getMusicApp();
            }
        } else if (AppConstants.MUSIC_NAVIGATION == 2) {
            if (MySharedPreference.getNavApp() != null) {
                mCheckedValue = MySharedPreference.getNavApp();
            }

        }
    }

    @Override
    public ApplicationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ApplicationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.music_list_items, parent, false));
    }

    @Override
    public void onBindViewHolder(final ApplicationViewHolder holder, int position) {
        holder.checkBox.setClickable(true);
        // The icon and label are loaded from PackageManager each time a row is bound.
        holder.imageIcon.setImageDrawable(mPackageInfoList.get(position).applicationInfo.loadIcon(mPkgManager));
        holder.appName.setText(getItem(position).toString());
        //For Getting the Selected Item.
        if (mCheckedValue.trim().length() > 0 && mCheckedValue.equalsIgnoreCase(getItem(position).toString())) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setContentDescription(getItem(position).toString());

    }

    @Override
    public int getItemCount() {
        return mPackageInfoList == null ? 0 : mPackageInfoList.size();
    }

    /**
     * get the app from list at the provided position.
     */
    public Object getItem(int position) {
        // Returns the label as a CharSequence from PackageManager, or null when the list is null
        // or empty. Callers call toString on the result, so they only use it for positions inside
        // a non-empty list.
        return ((mPackageInfoList != null) && (mPackageInfoList.size() > 0)) ? mPackageInfoList.get(position).applicationInfo.loadLabel(mPkgManager) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }



    /**
     * View Holder which has the Views to be used as a subview of the RecyclerView
     */
    class ApplicationViewHolder extends RecyclerView.ViewHolder {

        ImageView imageIcon;
        TextView appName;
        CheckBox checkBox;

        public ApplicationViewHolder(View itemView) {
            super(itemView);
            imageIcon = (ImageView) itemView.findViewById(R.id.image_icon);
            appName = (TextView) itemView.findViewById(R.id.txt_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_check);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until the list is laid out again after the last tap's change, the row has no
                    // position (NO_POSITION) and the tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String currentItem = getItem(getAdapterPosition()).toString();
                    // Tapping the row that is already checked clears both the stored label and the
                    // stored package for the current mode.
                    if (mCheckedValue.trim().length() > 0 && mCheckedValue.equalsIgnoreCase(currentItem)) {
                        mCheckedValue = "";
                        if (AppConstants.MUSIC_NAVIGATION == 1) {
                            MySharedPreference.setMusicPackage(null);
                            MySharedPreference.setMusicApp(null);
                        } else if (AppConstants.MUSIC_NAVIGATION == 2) {
                            MySharedPreference.setNavigationPackage(null);
                            MySharedPreference.setNavApp(null);
                        }
                    } else {
                        // Otherwise the tapped label becomes the choice, and the package name is
                        // taken from the same position.
                        mCheckedValue = currentItem.trim();
                        if (AppConstants.MUSIC_NAVIGATION == 1) {
                            MySharedPreference.setMusicApp(currentItem);
                            MySharedPreference.setMusicPackage(mPackageInfoList.get(getAdapterPosition()).packageName);

                        } else if (AppConstants.MUSIC_NAVIGATION == 2) {
                            String pkgName = mPackageInfoList.get(getAdapterPosition()).packageName;
                            // For navigation, this one package name is replaced by another before
                            // it is saved, so the stored package can differ from the package of
                            // the listed app.
                            if (pkgName.equalsIgnoreCase("com.google.android.street")) {
                                pkgName = "com.google.android.apps.maps";
                            }
                            MySharedPreference.setNavigationPackage(pkgName);
                            MySharedPreference.setNavApp(currentItem);
                        }
                    }
                    // Rebinds every row so the old choice is unchecked. It also makes positions
                    // unavailable until the next layout, which the guard at the top of onClick
                    // relies on.
                    notifyDataSetChanged();
                }
            });
        }


    }
}
