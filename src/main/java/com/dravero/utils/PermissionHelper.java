/*
 * Builds lookup tables for permission prompts: one maps Android permission names to a group label,
 * the others map each group label to its description text. A caller can chain them, looking up a
 * permission's group and then that group's description. All labels and texts come from string
 * resources except the storage label.
 */
package com.dravero.utils;

import android.content.Context;

import com.dravero.R;

import java.util.HashMap;

public class PermissionHelper {
    /**
     * Returns a new map on every call, typed HashMap<?,?> though keys and values are both strings;
     * several permissions share one label, so the map has more keys than distinct values.
     */
    public static HashMap<?,?> getPermissionGroup(Context context) {
        HashMap<String,String> permissionGroup = new HashMap<>();
        // Both location permissions map to the same label, so they are shown as one group.
        permissionGroup.put("android.permission.ACCESS_FINE_LOCATION", context.getResources().getString(R.string.permission_grp_location));
        permissionGroup.put("android.permission.ACCESS_COARSE_LOCATION", context.getResources().getString(R.string.permission_grp_location));
        // Seven phone and call-log permissions, including the voicemail one from the com.android
        // namespace, share the phone group label.
        permissionGroup.put("android.permission.READ_PHONE_STATE", context.getResources().getString(R.string.permission_group_phone));
        permissionGroup.put("android.permission.CALL_PHONE", context.getResources().getString(R.string.permission_group_phone));
        permissionGroup.put("android.permission.READ_CALL_LOG", context.getResources().getString(R.string.permission_group_phone));
        permissionGroup.put("android.permission.WRITE_CALL_LOG", context.getResources().getString(R.string.permission_group_phone));
        permissionGroup.put("com.android.voicemail.permission.ADD_VOICEMAIL", context.getResources().getString(R.string.permission_group_phone));
        permissionGroup.put("android.permission.USE_SIP", context.getResources().getString(R.string.permission_group_phone));
        permissionGroup.put("android.permission.PROCESS_OUTGOING_CALLS", context.getResources().getString(R.string.permission_group_phone));
        // The six SMS, MMS, WAP push and cell broadcast permissions share the SMS label.
        permissionGroup.put("android.permission.SEND_SMS", context.getResources().getString(R.string.permission_grp_sms));
        permissionGroup.put("android.permission.RECEIVE_SMS", context.getResources().getString(R.string.permission_grp_sms));
        permissionGroup.put("android.permission.READ_SMS", context.getResources().getString(R.string.permission_grp_sms));
        permissionGroup.put("android.permission.RECEIVE_WAP_PUSH", context.getResources().getString(R.string.permission_grp_sms));
        permissionGroup.put("android.permission.RECEIVE_MMS", context.getResources().getString(R.string.permission_grp_sms));
        permissionGroup.put("android.permission.READ_CELL_BROADCASTS", context.getResources().getString(R.string.permission_grp_sms));
        permissionGroup.put("android.permission.READ_CONTACTS", context.getResources().getString(R.string.permission_grp_contact));
        permissionGroup.put("android.permission.WRITE_CONTACTS", context.getResources().getString(R.string.permission_grp_contact));
        permissionGroup.put("android.permission.GET_ACCOUNTS", context.getResources().getString(R.string.permission_grp_contact));
        // Storage uses a literal label, not a resource, and has no entry in either description
        // map, so looking it up there returns null.
        permissionGroup.put("android.permission.READ_EXTERNAL_STORAGE", "Storage");
        permissionGroup.put("android.permission.WRITE_EXTERNAL_STORAGE", "Storage");

        return  permissionGroup;
    }

    /**
     * Keys are the same resource strings used as values in getPermissionGroup, so a group label
     * from there finds its description here.
     */
    public static HashMap<?,?> getPermissionDesc(Context context) {
        HashMap<String,String> desc = new HashMap<>();
        desc.put(context.getResources().getString(R.string.permission_grp_location), context.getResources().getString(R.string.permission_location));
        desc.put(context.getResources().getString(R.string.permission_grp_sms), context.getResources().getString(R.string.permission_sms));
        desc.put(context.getResources().getString(R.string.permission_group_phone), context.getResources().getString(R.string.permission_phone));
        desc.put(context.getResources().getString(R.string.permission_grp_contact), context.getResources().getString(R.string.permission_contact));
        return  desc;
    }

    /**
     * Builds exactly the same four entries as getPermissionDesc from the same resources.
     */
    public static HashMap<?,?> getPermissionDescTB(Context context) {
        HashMap<String,String> desc = new HashMap<>();
        desc.put(context.getResources().getString(R.string.permission_grp_location), context.getResources().getString(R.string.permission_location));
        desc.put(context.getResources().getString(R.string.permission_grp_sms), context.getResources().getString(R.string.permission_sms));
        desc.put(context.getResources().getString(R.string.permission_group_phone), context.getResources().getString(R.string.permission_phone));
        desc.put(context.getResources().getString(R.string.permission_grp_contact), context.getResources().getString(R.string.permission_contact));
        return  desc;
    }

}
