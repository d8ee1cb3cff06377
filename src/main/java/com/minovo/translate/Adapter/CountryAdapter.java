/*
 * Supplies a spinner-style list of languages, each row a round flag and a name, taken by index
 * from two string resource arrays. The count comes from the shortcut array, and the closed view
 * and the drop-down share one row builder, so the two arrays must have the same length and the
 * same order.
 */
package com.minovo.translate.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovo.translate.R;
import com.minovo.translate.Utils.CommonUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class CountryAdapter extends ArrayAdapter {

    public Context mContext;

    /**
     * The resource id only goes to super. Rows use their own layout, no items are added, and
     * getCount sets the size.
     */
    public CountryAdapter(@NonNull Context context, int resource) {
        super(context, resource);
        mContext = context;
    }

    /**
     * Reuses convertView when given and otherwise inflates a row. The flag comes from CommonUtil
     * for the shortcut at pos, and the name from the same pos in the list array; for example, pos
     * 0 pairs the first entry of each.
     */
    private View initView(int pos, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.adapter_item_lang, parent, false);
        }

        CircleImageView flag = convertView.findViewById(R.id.flag);
        TextView textView = convertView.findViewById(R.id.nameLange);

        flag.setImageDrawable(CommonUtil.getFlag(mContext,mContext.getResources().getStringArray(R.array.language_shortcut)[pos]));
        textView.setText(mContext.getResources().getStringArray(R.array.language_list)[pos]);


        return convertView;
    }

    @Override
    public int getCount() {
        // Reloads the array on every call, so a resource change is seen without rebuilding the
        // adapter.
        return mContext.getResources().getStringArray(R.array.language_shortcut).length;
    }

    @Nullable
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        return initView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return initView(position, convertView, parent);
    }

}
