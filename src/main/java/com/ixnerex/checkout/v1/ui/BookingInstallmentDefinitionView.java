/*
 * Builds the list of installment payment choices inside a group view taken from its layout.
 * setData stores the configuration and card bitmap manager, then rebuilds. The group is cleared;
 * options with more than one installment and with interest go into a nested expandable group,
 * headed by their distinct installment counts, and all other options become direct rows. Row views
 * are created by reflection from classes the configuration chooses, with a default. Selection and
 * checked state are passed through to the group, and the group's option changes go to one
 * registered listener.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.util.AbstractCardBitmapManager;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.ui.AbstractBookingPaymentOptionGroupView.OnPaymentOptionChangedListener;
import com.ixnerex.checkout.v1.ui.BookingExpandablePaymentOptionGroupView.OnExpandListener;
import com.ixnerex.core.domain.currency.ICurrency;
import com.jdroid.java.exception.UnexpectedException;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class BookingInstallmentDefinitionView extends LinearLayout {

    /**
     * Row class used when the configuration names no standard class. The with-interest class falls
     * back to the standard one, and then to this.
     */
    private static final Class<? extends AbstractBookingPaymentOptionRowView> DEFAULT_PAYMENT_OPTION_VIEW_CLASS = BookingDefaultPaymentOptionView.class;

    private BookingConfiguration configuration;
    private AbstractCardBitmapManager cardBitmapManager;

    private OnPaymentOptionChangedListener onPaymentOptionChangedListener;
    /**
     * Root group from the inflated layout; every direct row and the nested with-interest group are
     * added to it.
     */
    private AbstractBookingPaymentOptionGroupView bookingPaymentGroupView;

    public BookingInstallmentDefinitionView(Context context) {
        super(context);
        init();
    }

    public BookingInstallmentDefinitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.chk_booking_installment_definition_view, this, true);
        // Must come after inflate, since the group is a child of the inflated layout.
        this.bookingPaymentGroupView = (AbstractBookingPaymentOptionGroupView)this.findViewById(R.id.bookingPaymentGroup);
    }
    
    public boolean selectPayment(NormalizedPayment payment) {
    	return this.bookingPaymentGroupView.selectPayment(payment);
    }
    
    public void setChecked(boolean checked) {
    	this.bookingPaymentGroupView.setChecked(checked);
    }
    
    public boolean isCheked() {
    	return this.bookingPaymentGroupView.isChecked();
    }

    /**
     * Stores the configuration and bitmap manager before building, since buildView and the row
     * factory read them. Calling it again clears the group and builds it anew.
     */
    public void setData(List<NormalizedPaymentOption> paymentOptions, ICurrency paymentCurrency,
            BookingConfiguration configuration, AbstractCardBitmapManager cardBitmapManager) {
        this.configuration = configuration;
        this.cardBitmapManager = cardBitmapManager;
        buildView(paymentOptions, paymentCurrency);
    }

    /**
     * Only stored. The build forwards changes through notifyListeners, which reads this field when
     * a change happens, so it can be set before or after setData.
     */
    public void setOnPaymentChangeListener(final OnPaymentOptionChangedListener onPaymentChangeListener) {
        this.onPaymentOptionChangedListener = onPaymentChangeListener;
    }

    public NormalizedPaymentOption getSelectedPaymentOption() {
        return bookingPaymentGroupView.getPaymentOption();
    }

    protected Class<? extends AbstractBookingPaymentOptionRowView> getStandardPaymentOptionViewClass() {
        // Needs setData first, because configuration is null until then.
        return configuration.getStandardPaymentOptionViewClass() != null ? configuration.getStandardPaymentOptionViewClass() : DEFAULT_PAYMENT_OPTION_VIEW_CLASS;
    }

    protected Class<? extends AbstractBookingPaymentOptionRowView> getWithInterestPaymentOptionViewClass() {
        return configuration.getWithInterestPaymentOptionViewClass() != null ? configuration.getWithInterestPaymentOptionViewClass() : 
        	getStandardPaymentOptionViewClass();
    }

    protected Set<Integer> getDistinctQuantities(List<NormalizedPaymentOption> paymentOptions) {
        // TreeSet drops duplicates and sorts in ascending order; for example, quantities 12, 3, 6,
        // 3 give [3, 6, 12].
        Set<Integer> quantities = new TreeSet<Integer>();
        for (NormalizedPaymentOption paymentOption : paymentOptions) {
            quantities.add(paymentOption.getInstallmentQuantity());
        }
        return quantities;
    }

    protected void notifyListeners(NormalizedPaymentOption paymentOption) {
        if (onPaymentOptionChangedListener != null) {
            onPaymentOptionChangedListener.onPaymentOptionChanged(paymentOption);
        }
    }

    protected AbstractBookingPaymentOptionRowView createPaymentOptionView(
            Class<? extends AbstractBookingPaymentOptionRowView> viewClass) {
        try {
            // Each row class must declare a constructor that takes just a Context. Any reflection
            // failure is rethrown as UnexpectedException.
            Constructor<? extends AbstractBookingPaymentOptionRowView> constructor = viewClass
                    .getDeclaredConstructor(Context.class);
            AbstractBookingPaymentOptionRowView paymentOptionView = (AbstractBookingPaymentOptionRowView) constructor.newInstance(getContext());
            return paymentOptionView;
        } catch (Exception e) {
            throw new UnexpectedException(e);
        }
    }

    protected List<CardInfo> getAllCards(List<NormalizedPaymentOption> paymentOptions) {
    	// Keeps duplicates: a card shared by several options appears once per option.
    	ArrayList<CardInfo> cards = new ArrayList<CardInfo>();
    	for (NormalizedPaymentOption paymentOption : paymentOptions) {
    		cards.addAll(paymentOption.getAllCards());
    	}
    	return cards;
    }
    
	protected void addChilds(AbstractBookingPaymentOptionGroupView paymentGroupView, Class<? extends AbstractBookingPaymentOptionRowView> viewClass, 
			List<NormalizedPaymentOption> withoutInterestPaymentOptions, ICurrency paymentCurrency) {
		for (NormalizedPaymentOption paymentOption : withoutInterestPaymentOptions) {
			addChild(paymentGroupView, viewClass, paymentOption, paymentCurrency);
		}
	}
	
	private void addChild(AbstractBookingPaymentOptionGroupView paymentGroupView, Class<? extends AbstractBookingPaymentOptionRowView> viewClass, 
			NormalizedPaymentOption paymentOption, ICurrency paymentCurrency) {
		// The row gets the configuration and bitmap manager before it is added to the group. Its
		// data is set last, after it is attached.
		AbstractBookingPaymentOptionRowView paymentView = createPaymentOptionView(viewClass);
		paymentView.setConfiguration(configuration);
		paymentView.setCardBitmapManager(cardBitmapManager);
		paymentGroupView.addChild(paymentView);
		paymentView.setData(paymentOption, paymentCurrency);
	}

    private void buildView(List<NormalizedPaymentOption> paymentOptions, ICurrency paymentCurrency) {
    	
        // Only switches the title and underline on; otherwise they keep the visibility the layout
        // gives them.
        if (configuration.shouldDisplayinstallmentsTitle()) {
            findViewById(R.id.title).setVisibility(View.VISIBLE);
            findViewById(R.id.titleUnderLine).setVisibility(View.VISIBLE);
        }
    	
    	// Removes rows from any earlier build so repeated setData calls do not stack them. An
    	// empty list leaves the group empty and sets no change listener.
    	this.bookingPaymentGroupView.clear();

        if (paymentOptions.isEmpty()) {
        	// Nothing to show.
        } else {
        	List<NormalizedPaymentOption> withoutInterestPaymentOptions = new ArrayList<NormalizedPaymentOption>();
        	List<NormalizedPaymentOption> whitInterestPaymentOptions = new ArrayList<NormalizedPaymentOption>();

        	for (NormalizedPaymentOption paymentOption : paymentOptions) {
        		// For example, one installment with interest, or six without, becomes a direct
        		// row, while six with interest go to the nested group.
        		if (paymentOption.getInstallmentQuantity() > 1 && paymentOption.isWithInterest()) {
                    whitInterestPaymentOptions.add(paymentOption);
                } else {
                    withoutInterestPaymentOptions.add(paymentOption);
                }
            }   
        	
        	this.bookingPaymentGroupView.setConfiguration(configuration);
        	this.bookingPaymentGroupView.setCardBitmapManager(cardBitmapManager);
        	addChilds(bookingPaymentGroupView, getStandardPaymentOptionViewClass(), withoutInterestPaymentOptions, paymentCurrency);

        	// Add installment group
            if (!whitInterestPaymentOptions.isEmpty()) {
                // The nested group is built in full, header and rows, then added to the root group
                // as one child after the direct rows.
                BookingExpandablePaymentOptionGroupView withInterestPaymentGroupView = new BookingExpandablePaymentOptionGroupView(getContext());
                withInterestPaymentGroupView.setConfiguration(configuration);
                withInterestPaymentGroupView.setCardBitmapManager(cardBitmapManager);
                withInterestPaymentGroupView.setHeaderLabel(buildWithInterestPaymentsLabel(whitInterestPaymentOptions));
                withInterestPaymentGroupView.setHeaderCardImages(getAllCards(whitInterestPaymentOptions));
                // The bank interest message shows only when every option in the nested group
                // reports allHaveBankInterest.
                withInterestPaymentGroupView.showBankInterestMessage(allHaveBankInterest(whitInterestPaymentOptions));
                this.addChilds(withInterestPaymentGroupView, getWithInterestPaymentOptionViewClass(), whitInterestPaymentOptions, paymentCurrency);
                bookingPaymentGroupView.addChild(withInterestPaymentGroupView);
                withInterestPaymentGroupView.setOnExpandListener(new OnExpandListener() {
					
					@Override
					public void onExpandView(BookingExpandablePaymentOptionGroupView expandablePaymentGroupView) {
						// NOT required	
					}
					
					@Override
					public void onCollapseView(BookingExpandablePaymentOptionGroupView expandablePaymentGroupView) {
						// NOT required	
					}
				});
            }
            // Set again on each non-empty build. It forwards through notifyListeners, so the
            // listener that is current at change time is used.
            this.bookingPaymentGroupView.setOnPaymentOptionChangedListener(new OnPaymentOptionChangedListener() {

				@Override
				public void onPaymentOptionChanged(NormalizedPaymentOption paymentOption) {
                    notifyListeners(paymentOption);
				}
			});
        }
    }
    
    private boolean allHaveBankInterest(List<NormalizedPaymentOption> paymentOptions) {
    	// Starts false, so an empty list gives false. Otherwise it stays true until one option
    	// lacks bank interest, which ends the loop.
    	boolean allHaveInterest = false;
    	if (!paymentOptions.isEmpty()) {
    		allHaveInterest = true;    		
        	for (NormalizedPaymentOption paymentOption : paymentOptions) {
        		if (!paymentOption.allHaveBankInterest()) {
        			allHaveInterest = false;
        			break;
        		}
        	}
    	}
    	return allHaveInterest;
    }
    
    private String buildWithInterestPaymentsLabel(List<NormalizedPaymentOption> paymentOptions) {
        Set<Integer> quantities = this.getDistinctQuantities(paymentOptions);
        // Joins the sorted distinct counts with ", " for the header; for example, options with 12,
        // 3 and 6 installments give "3, 6, 12".
        StringBuilder stringBuilder = new StringBuilder();
        for (Integer quantity : quantities) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(quantity);
        }
        return getResources().getString(R.string.chkBookingWithInterestPaymentsHeader, stringBuilder.toString());
    }
}
