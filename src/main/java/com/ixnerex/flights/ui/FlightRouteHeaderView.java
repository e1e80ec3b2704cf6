/*
 * Fills the header shown above one flight leg: a direction icon, a title label, a coloured
 * underline, the departure date and, when the layout has them, origin and destination names and
 * codes. Each constructor inflates the layout from getLayoutResId into this FrameLayout and caches
 * the child views through the protected lookup methods, so a subclass can supply another layout
 * and ids. Callers then use setViewData. The four-argument version writes the route text and picks
 * colour and icon by route type, while the three-argument version only derives the title string
 * and delegates.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView.FlightRouteType;
import com.ixnerex.flights.util.FlightDateUtils;

import java.util.Date;

public class FlightRouteHeaderView extends FrameLayout {

	private ImageView icon;
	private TextView iconLabel;
	private TextView flightDate;

	private View underline;

	/**
	 * Resolved once in init; the multi-part colour is instead looked up on every setViewData call.
	 */
	private int greenColor, blueColor;

	private TextView flightHeaderOriginName;
	private TextView flightHeaderOriginCode;

	private TextView flightHeaderDestinationName;
	private TextView flightHeaderDestinationCode;

	public FlightRouteHeaderView(Context context) {
		super(context);
		init(context);
	}

	public FlightRouteHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FlightRouteHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * These lookups and getLayoutResId run from the constructor, before a subclass's own field
	 * initializers have run, so an override must not rely on its instance fields.
	 */
	protected ImageView getIconViewFromView(View view) {
		return (ImageView) view.findViewById(R.id.flightRouteHeaderIcon);
	}

	protected TextView getIconLabelViewFromView(View view) {
		return (TextView) view.findViewById(R.id.flightRouteHeaderIconLabel);
	}

	protected TextView getFlightDateViewFromView(View view) {
		return (TextView) view.findViewById(R.id.flightRouteHeaderDate);
	}

	protected View getUnderlineViewFromView(View view) {
		return view.findViewById(R.id.flightRouteHeaderUnderline);
	}

	protected TextView getOriginNameViewFromView(View view) {
		return (TextView) view.findViewById(R.id.flightHeaderOriginName);
	}

	protected TextView getOriginCodeViewFromView(View view) {
		return (TextView) view.findViewById(R.id.flightHeaderOriginCode);
	}

	protected TextView getDestinationNameViewFromView(View view) {
		return (TextView) view.findViewById(R.id.flightHeaderDestinationName);
	}

	protected TextView getDestinationCodeViewFromView(View view) {
		return (TextView) view.findViewById(R.id.flightHeaderDestinationCode);
	}
	
	protected int getLayoutResId() {
		return R.layout.flg_flight_route_header;
	}
	
	/**
	 * Inflation must come first, since every lookup below searches the inflated view tree.
	 */
	private void init(Context context) {
		View view = inflate(context, getLayoutResId(), this);

		icon = getIconViewFromView(view);
		iconLabel = getIconLabelViewFromView(view);
		flightDate = getFlightDateViewFromView(view);
		underline = getUnderlineViewFromView(view);
		
		greenColor = getResources().getColor(R.color.green);
		blueColor = getResources().getColor(R.color.blueNew);

		flightHeaderOriginName = getOriginNameViewFromView(view);
		flightHeaderOriginCode = getOriginCodeViewFromView(view);

		flightHeaderDestinationName = getDestinationNameViewFromView(view);
		flightHeaderDestinationCode = getDestinationCodeViewFromView(view);
	}

	/**
	 * Maps the route type to a title: outbound gives flgFlightOut, inbound gives flgFlightIn, and
	 * multi-part leaves titleResId at 0.
	 */
	public void setViewData(Date flightDateTime, FlightRouteType flightRouteType, IRoute flightRoute) {
		// FIXME remove string resource id from ui
		int titleResId = 0;
		switch (flightRouteType) {
		case OUTBOUND_ROUTE:
			titleResId = R.string.flgFlightOut;
			break;
		case INBOUND_ROUTE:
			titleResId = R.string.flgFlightIn;
			break;
		case MULTI_PART_ROUTE:
			break;
		}
		// A resource id of 0 means no title was chosen, so multi-part routes get an empty label
		// instead of a resource lookup.
		setViewData(flightDateTime, titleResId != 0 ? getResources().getString(titleResId) : "", flightRouteType, flightRoute);
	}

    /**
     * Origin and destination views are optional in a layout. Icon, label, date and underline are
     * used without this check, so every layout must define them.
     */
    private void setTextIfTextViewNotNull(TextView textView,String value) {
        if (textView != null){
            textView.setText(value);
        }
    }
	public void setViewData(Date flightDateTime, String title, FlightRouteType flightRouteType, IRoute flightRoute) {
		// Both stay 0 if flightRouteType matches none of the three cases below.
		int headerColor = 0;
		int headerTitleDrawableId = 0;
        // getFrom() and getTo() are still called when the target view is null, so the route must
        // supply them either way.
        setTextIfTextViewNotNull(flightHeaderOriginName,flightRoute.getFrom().getCityName());
        setTextIfTextViewNotNull(flightHeaderOriginCode, flightRoute.getFromCode());
        setTextIfTextViewNotNull(flightHeaderDestinationName, flightRoute.getTo().getCityName());
        setTextIfTextViewNotNull(flightHeaderDestinationCode,flightRoute.getToCode());
		iconLabel.setText(title);
		switch (flightRouteType) {
		case OUTBOUND_ROUTE:
			headerColor = greenColor;
			headerTitleDrawableId = R.drawable.flg_right_normal_flight;
			break;
		case INBOUND_ROUTE:
			headerColor = blueColor;
			headerTitleDrawableId = R.drawable.flg_left_normal_flight;
			break;
		case MULTI_PART_ROUTE:
			headerColor = getResources().getColor(R.color.lightBlue5);
			headerTitleDrawableId = R.drawable.flg_right_normal_multi_flight;
			break;
		}
		icon.setImageResource(headerTitleDrawableId);
		// The label and the underline share one colour, for example green for an outbound leg.
		iconLabel.setTextColor(headerColor);
		underline.setBackgroundColor(headerColor);
		flightDate.setText(formatFlightDate(flightDateTime));
	}

	/**
	 * Static so other code can format a date exactly as this header does; the work is done by
	 * FlightDateUtils.
	 */
	public static String formatFlightDate(Date flightDate) {
		return FlightDateUtils.formatFlightAvailabilityDate(flightDate);
	}
}
