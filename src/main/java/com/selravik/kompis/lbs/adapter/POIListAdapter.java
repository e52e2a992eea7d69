/*
 * Binds a list of POI objects to list rows that show each POI's name and an optional framed icon.
 * getView inflates poi_list_row_layout only when no recycled row is passed in. It caches the label
 * and icon views in a holder stored as the row's tag, then fills that holder from the list entry
 * at the row's position. Icon resources come from PoiController, and a NO_ICON result hides the
 * image.
 */
package com.selravik.kompis.lbs.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.content.res.AppCompatResources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.indoor.PoiController;
import com.brabevel.core.dataaccess.models.poi.POI;

import java.util.List;

public class POIListAdapter extends ArrayAdapter<POI> {

    /**
     * Sentinel resource id meaning the POI has no icon; setImage compares against it to decide
     * whether to show the image view.
     */
    private static final int NO_ICON = -1;
    /**
     * getView and getItem index this list directly instead of going through ArrayAdapter's own
     * accessors.
     */
    private final List<POI> mPOIList;

    private LayoutInflater mInflater;

    public POIListAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<POI> poiList) {
        super(context, resource, poiList);
        mPOIList = poiList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        POIViewHolder holder;

        // A fresh row gets its holder attached as the tag here, which is what lets the else branch
        // cast getTag() back to a holder on recycled rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.poi_list_row_layout, parent, false);

            TextView title = (TextView) convertView.findViewById(R.id.label);
            ImageView image = (ImageView) convertView.findViewById(R.id.icon);

            holder = new POIViewHolder(title, image);

            convertView.setTag(holder);
        } else {
            holder = (POIViewHolder) convertView.getTag();
        }

        holder.setTitle(mPOIList.get(position).getName());
        holder.setImage(getPOIIcon(mPOIList.get(position)));

        return convertView;
    }

    @Override
    public POI getItem(int position) {
        return mPOIList.get(position);
    }

    @DrawableRes
    private int getPOIIcon(POI poi) {
        return PoiController.getIconResIdGivenPoi(poi);
    }

    private static class POIViewHolder {

        private final TextView mTitle;
        private final ImageView mImage;

        POIViewHolder(TextView title, ImageView image) {
            mTitle = title;
            mImage = image;
        }

        public void setTitle(String title) {
            mTitle.setText(title);
        }

        public void setImage(@DrawableRes int resId) {
            // A hidden icon uses GONE, so the label takes the freed space. The old drawable stays
            // on a recycled view but is replaced when it is shown again.
            boolean show = (resId != NO_ICON);

            if (show) {
                mImage.setBackground(AppCompatResources.getDrawable(mImage.getContext(), R.drawable.ic_lbs_frame));

                Drawable image = AppCompatResources.getDrawable(mImage.getContext(), resId);
                mImage.setImageDrawable(image);
            }

            mImage.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
