/*
 * Supplies a wheel with one icon per gender, taken from the array given at construction. The item
 * count is the array length, and each item's image is the gender's own icon resource.
 */
package com.ixnerex.travelkit.ui.sizeconverter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.domain.sizeconverter.SizeGender;
import com.ixnerex.travelkit.ui.wheel.adapters.AbstractWheelAdapter;

public class GenderAdapter extends AbstractWheelAdapter {

	 /**
	  * Kept only so that getItem can reach the layout inflater service.
	  */
	 private Context context;
	 /**
	  * Wheel index i maps straight to genders[i], so the caller's array order is the wheel order.
	  */
	 private SizeGender[] genders;
	 
	   public GenderAdapter(Context context, SizeGender[] genders)
	   {
		 this.context=context;
		 this.genders=genders;
	   }
	   
    @Override
    public int getItemsCount() {
        return genders.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
    	// convertView is ignored; a new ImageView is inflated for every item.
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(
		        Context.LAYOUT_INFLATER_SERVICE);
		ImageView img = (ImageView) inflater.inflate( R.layout.kit_size_gender_wheel_icon, parent,false);
		img.setImageResource(genders[index].getIconResId());
		return img;
    }
}
