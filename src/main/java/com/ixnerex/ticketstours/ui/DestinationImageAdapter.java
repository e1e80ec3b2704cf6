/*
 * Adapter for destination picture URLs. Each image loads at a size computed once from the list
 * item's width and height dimensions, with a default tickets drawable given to the loader.
 */
package com.ixnerex.ticketstours.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.PreloadImageAdapter;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.ixnerex.ticketstours.R;

public class DestinationImageAdapter extends PreloadImageAdapter {

    public DestinationImageAdapter(Activity context, CurrentConfiguration currentConfiguration) {
        super(currentConfiguration, context, R.layout.tkt_destination_image);
        // imageSize is a superclass field set only after super(...) returns, so the superclass
        // constructor cannot see the computed size.
        imageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(getContext().getResources().getDimension(R.dimen.listItemWidth), getContext().getResources().getDimension(R.dimen.listItemHeight), context);
    }

    @Override
    protected void fillHolderFromItem(String item, ImageHolder holder) {
        // Each item is a base image URL, and getUrlWithSize adapts it to the imageSize computed in
        // the constructor.
        ImageLoaderUtils.displayOpaqueImage(ShoppingImageUtils.getUrlWithSize(item, imageSize), holder.image, R.drawable.tkt_tickets_default, null, true, true);
    }

    @Override
    protected ImageHolder createViewHolderFromConvertView(View view) {
        ImageHolder holder = new ImageHolder();
        holder.image = (ImageView) view.findViewById(R.id.destinationImage);
        return holder;

    }

}
