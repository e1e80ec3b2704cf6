/*
 * Binds each CarMultipleChoiceItem to a row layout showing its description, its image and a
 * checkbox that reflects its checked state. A holder keeps the row's three views, found once per
 * row view, for reuse on later binds.
 */
package com.ixnerex.cars.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;

import java.util.List;

public class CarMultipleChoiceFilterAdapter extends
        BaseHolderArrayAdapter<CarMultipleChoiceItem, CarMultipleChoiceFilterAdapter.MultipleChoiceItemHolder> {

    public static class MultipleChoiceItemHolder {

        private TextView name;
        private ImageView image;
        private CheckBox checkBox;
    }

    public CarMultipleChoiceFilterAdapter(FragmentActivity activity, List<CarMultipleChoiceItem> carProviders) {
        super(activity, R.layout.car_multiple_choice_filter_item, carProviders);
    }

    @Override
    protected void fillHolderFromItem(CarMultipleChoiceItem item, MultipleChoiceItemHolder holder) {
        holder.name.setText(item.getDescription());
        // The checkbox only mirrors the item; the dialog changes the item and then calls
        // notifyDataSetChanged to redraw the rows.
        holder.checkBox.setChecked(item.isChecked());
        // Loads the image URL into the image view and passes the name view and description along
        // for the case where loading fails.
        ImageLoaderUtils.displayImageWithTextViewOnFail(item.getImageUrl(), holder.image, holder.name,
            item.getDescription(), true, true);
    }

    @Override
    protected MultipleChoiceItemHolder createViewHolderFromConvertView(View convertView) {
        MultipleChoiceItemHolder holder = new MultipleChoiceItemHolder();
        holder.name = (TextView)convertView.findViewById(R.id.name);
        holder.image = (ImageView)convertView.findViewById(R.id.image);
        holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBox);
        return holder;
    }

}
