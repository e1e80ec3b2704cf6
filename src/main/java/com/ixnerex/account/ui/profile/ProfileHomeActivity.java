/*
 * Hosts the account profile screen. onCreate reads the CurrentConfiguration extra and, on first
 * creation only, places ProfileHomeFragment in the options container. The profile fragments then
 * call back into this activity: on 10-inch landscape screens it swaps a detail fragment into the
 * details container, and on other screens it launches a separate activity. Start callbacks show
 * the loading overlay, and finish, delete and store callbacks ask ProfileHomeFragment to reload
 * the user. The currentConfiguration field is set in onCreate and passed to most of the screens
 * opened here, so the callbacks rely on onCreate having run first.
 */
package com.ixnerex.account.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.CreditCardDescription;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.plugable.NavDrawerSection;
import com.ixnerex.account.plugable.NavDrawerSectionTag;
import com.ixnerex.account.ui.profile.contactinformation.ProfileContactInformationActivity;
import com.ixnerex.account.ui.profile.contactinformation.ProfileContactInformationFragment;
import com.ixnerex.account.ui.profile.creditcards.CreditCardEditionFragment;
import com.ixnerex.account.ui.profile.creditcards.CreditCardListActivity;
import com.ixnerex.account.ui.profile.creditcards.CreditCardListFragment;
import com.ixnerex.account.ui.profile.password.ChangePasswordActivity;
import com.ixnerex.account.ui.profile.password.ChangePasswordFragment;
import com.ixnerex.account.ui.profile.personaldetails.PersonalDetailsEditionActivity;
import com.ixnerex.account.ui.profile.personaldetails.PersonalDetailsEditionFragment;
import com.ixnerex.account.ui.profile.travellers.TravellerEditionFragment;
import com.ixnerex.account.ui.profile.travellers.TravellerListActivity;
import com.ixnerex.account.ui.profile.travellers.TravellerListFragment;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.promotions.PromotionsApi;

import java.util.List;

public class ProfileHomeActivity extends DespegarAbstractFragmentActivity
		implements IAccountHomeProfile, NavDrawerSectionTag {

	public static final String TRAVELLER_EXTRA = "TRAVELLER_EXTRA";
	public static final String COUNTRIES_EXTRA = "COUNTRIES_EXTRA";
	public static final String DOCUMENT_TYPES_EXTRA = "DOCUMENT_TYPES_EXTRA";
	public static final String PHONES_EXTRA = "PHONES_EXTRA";
	public static final String EMAILS_EXTRA = "EMAILS_EXTRA";
	public static final String CREDIT_CARDS_EXTRA = "CREDIT_CARDS_EXTRA";
	public static final String TRAVELLERS_EXTRA = "TRAVELLERS_EXTRA";

	/**
	 * Read from the launching intent in onCreate and stays null until then; handed to every
	 * fragment and activity created below except ChangePasswordFragment.
	 */
	private CurrentConfiguration currentConfiguration;
	/**
	 * Overlay shown by startLoading and hidden by stopLoading; it is also the view reported by
	 * getRootViewId.
	 */
	private LoadingLayout loadingContainer;


	/**
	 * Builds its intent through getIntent, so both entry points put the configuration under the
	 * same extra key.
	 */
	public static void start(Context context, CurrentConfiguration currentConfiguration){
		Intent intent = getIntent(context, currentConfiguration);
		context.startActivity(intent);
	}


	public static Intent getIntent(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, ProfileHomeActivity.class);
		// This literal key must match the one onCreate passes to getExtra, or currentConfiguration
		// would come back null.
		intent.putExtra("currentConfiguration", currentConfiguration);
		return intent;
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.acc_profile_activity);

		// Controller initialization
		this.currentConfiguration = (CurrentConfiguration) this.getExtra("currentConfiguration");

		// Components initialization
		this.loadingContainer = findView(R.id.loadingContainer);

		// On recreation the fragment manager restores ProfileHomeFragment itself, so adding it
		// again here would place a second copy in the container.
		if (savedInstanceState == null) {

			ProfileHomeFragment profileHomeFragment = ProfileHomeFragment.newInstance(this.currentConfiguration);
			addFragment(profileHomeFragment, R.id.profileOptionsContainer, false);

		}

		PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_MYDESPEGAR;
	}


	/**
	 * Prefers the superclass menu and falls back to the menu of the fragment in the options
	 * container. The result stays null when there is no such fragment or it does not implement
	 * FragmentIf.
	 */
	@Override
	public Integer getMenuResourceId() {
		Integer menuResourceId = super.getMenuResourceId();
		if (menuResourceId == null){
			Fragment fragment = this.getLeftFragment();
			if (fragment != null && fragment instanceof FragmentIf){
				menuResourceId = ((FragmentIf)fragment).getMenuResourceId();
			}
		}
		return menuResourceId;
	}

	private Fragment getLeftFragment(){
		return getSupportFragmentManager().findFragmentById(R.id.profileOptionsContainer);
	}



	/**
	 * Casts the looked-up fragment without a null check, so ProfileHomeFragment must already be
	 * attached, either added in onCreate or restored.
	 */
	public void refreshUser() {
		((ProfileHomeFragment)this.getFragment(ProfileHomeFragment.class)).refreshUser();
	}

	@Override
	public void onUserEditedFinished() {
		this.refreshUser();
	}

	@Override
	public void onStartEditUser() {
		this.startLoading();
	}


	@Override
	protected int getRootViewId() {
		return R.id.loadingContainer;
	}

	@Override
	protected boolean isNotifyRootViewHeightChanged() {
		// Height-change notifications are wanted only in the two-pane 10-inch landscape layout.
		return ScreenUtils.is10InchesLand();
	}

	@Override
	public void onTravellerSelected(Traveller traveller, List<Country> countries, List<DocumentType> documentTypes) {
		// If an edition fragment is already showing, a second selection does nothing. Passing true
		// pushes a back-stack entry, so Back returns to the traveller list.
		if(this.getFragment(TravellerEditionFragment.class)==null){
			TravellerEditionFragment fragment = TravellerEditionFragment.newInstance(this.currentConfiguration, traveller, countries, documentTypes);
			replaceFragment(fragment, R.id.profileDetailsContainer, true);
		}
	}

	@Override
	public void onStartDeleteTraveller() {
		this.startLoading();
	}

	@Override
	public void onTravellerDeleted() {
		this.refreshUser();
	}

	@Override
	public void onCreditCardSelected(CreditCard creditCard, List<ICreditCardValidation> creditCardValidations,List<CreditCardDescription> creditCardDescriptions, List<DocumentType> documentTypes) {
		// Follows the same pattern as traveller selection: open at most one card editor, and keep
		// it on the back stack so Back returns to the card list.
		if(this.getFragment(CreditCardEditionFragment.class)==null){
			CreditCardEditionFragment fragment = CreditCardEditionFragment.newInstance(this.currentConfiguration,creditCard, creditCardValidations, creditCardDescriptions, documentTypes);
			replaceFragment(fragment, R.id.profileDetailsContainer, true);
		}
	}

	@Override
	public void onStartDeleteCreditCard() {
		this.startLoading();
	}

	@Override
	public void onCreditCardDeleted() {
		this.refreshUser();
	}

	// Only on 10"
	private void clearBackStack(){
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		if (fragmentManager.getBackStackEntryCount() > 0){
			fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}



	@Override
	public Boolean isNavDrawerEnabled() {
		return true;
	}


	@Override
	public void showProfileView(Traveller me, List<Country> countries, List<DocumentType> documentTypes) {
		// Two-pane layout: clear the stack, then show the section in the details pane, unless that
		// section's fragment is already there. On other screens the section opens as its own
		// activity.
		if(ScreenUtils.is10InchesLand()){
			// Only on 10"
			this.clearBackStack();
			if(this.getFragment(PersonalDetailsEditionFragment.class)==null){
				PersonalDetailsEditionFragment fragment = PersonalDetailsEditionFragment.newInstance(this.currentConfiguration,me, countries, documentTypes);
				// Passing false adds no back-stack entry, so moving between sections never builds
				// history that Back would walk through.
				replaceFragment(fragment, R.id.profileDetailsContainer, false);
			}
		} else {
			PersonalDetailsEditionActivity.start(this, this.currentConfiguration,me, countries, documentTypes);
		}

	}


	@Override
	public void showContactInformationView(List<Phone> phones, List<Email> emails, List<Country> countries) {
		// Follows the same two-pane or separate-activity choice as showProfileView, applied to the
		// contact information section.
		if(ScreenUtils.is10InchesLand()){
			// Only on 10"
			this.clearBackStack();
			if(this.getFragment(ProfileContactInformationFragment.class)==null){
				ProfileContactInformationFragment fragment = ProfileContactInformationFragment.newInstance(this.currentConfiguration, phones, emails, countries);
				replaceFragment(fragment, R.id.profileDetailsContainer, false);
			}
		} else {
			ProfileContactInformationActivity.start(this, this.currentConfiguration, phones, emails, countries);
		}
	}


	@Override
	public void showTravellersView(List<Traveller> travellers, List<Country> countries, List<DocumentType> documentTypes) {
		if(ScreenUtils.is10InchesLand()){
			// Only on 10"
			this.clearBackStack();
			if(this.getFragment(TravellerListFragment.class)==null){
				TravellerListFragment fragment = TravellerListFragment.newInstance(this.currentConfiguration, travellers, countries, documentTypes);
				replaceFragment(fragment, R.id.profileDetailsContainer, false);
			}
		} else {
			TravellerListActivity.start(this, this.currentConfiguration, travellers, countries, documentTypes);
		}
	}


	@Override
	public void showCreditCardView(List<CreditCard> creditCards,
			List<DocumentType> documentTypes) {
		if(ScreenUtils.is10InchesLand()){
			// Only on 10"
			this.clearBackStack();
			if(this.getFragment(CreditCardListFragment.class)==null){
				CreditCardListFragment fragment = CreditCardListFragment.newInstance(this.currentConfiguration, creditCards, documentTypes);
				replaceFragment(fragment, R.id.profileDetailsContainer, false);
			}
		} else {
			CreditCardListActivity.start(this,this.currentConfiguration, creditCards, documentTypes);
		}
	}



	@Override
	public void showChangePasswordView(User profileUser) {
		if(ScreenUtils.is10InchesLand()){
			// Only on 10"
			this.clearBackStack();
			if(this.getFragment(ChangePasswordFragment.class)==null){
				// This path creates the fragment without the configuration or the user. Only the
				// activity path receives profileUser.
				ChangePasswordFragment fragment = ChangePasswordFragment.newInstance();
				replaceFragment(fragment, R.id.profileDetailsContainer, false);
			}
		} else {
			ChangePasswordActivity.start(this, this.currentConfiguration, profileUser);
		}
	}

	@Override
	public void onStartLoadUser() {
		this.startLoading();
	}


	/**
	 * stopLoading is called only here. An overlay started by a store or delete callback therefore
	 * stays visible until a user load reports that it has finished.
	 */
	@Override
	public void onFinishLoadUser() {
		this.stopLoading();
	}



	@Override
	public void onStartStoreTraveller() {
		this.startLoading();
	}


	/**
	 * Runs only when a traveller editor is present. It removes the editor, then pops the entry
	 * that onTravellerSelected pushed, then refreshes the list and the user. The list fragment is
	 * used without a null check, so it must be attached once the editor is gone.
	 */
	@Override
	public void onTravellerStoredFinished() {
		TravellerEditionFragment travellerEditionFragment = (TravellerEditionFragment) getFragment(TravellerEditionFragment.class);
		if(travellerEditionFragment!=null){
			removeFragment(TravellerEditionFragment.class);
			FragmentManager fragmentManager = this.getSupportFragmentManager();
			fragmentManager.popBackStack();

			TravellerListFragment travellerListFragment = (TravellerListFragment)this.getFragment(TravellerListFragment.class);
			travellerListFragment.refreshList();

			this.refreshUser();
		}
	}


	@Override
	public void onStartStoreCreditCard() {
		this.startLoading();
	}


	@Override
	public void onCreditCardStoredFinished() {
		// Mirrors onTravellerStoredFinished for cards: remove the editor, pop its back-stack
		// entry, refresh the card list, then reload the user.
		CreditCardEditionFragment creditCardEditionFragment = (CreditCardEditionFragment) getFragment(CreditCardEditionFragment.class);
		if(creditCardEditionFragment!=null){
			removeFragment(CreditCardEditionFragment.class);
			FragmentManager fragmentManager = this.getSupportFragmentManager();
			fragmentManager.popBackStack();

			CreditCardListFragment creditCardListFragment = (CreditCardListFragment)this.getFragment(CreditCardListFragment.class);
			creditCardListFragment.refreshList();

			this.refreshUser();
		}
	}



	/**
	 * Passes this activity to the container's UI-thread start method. Every start callback funnels
	 * through here.
	 */
	private void startLoading() {
		loadingContainer.startLoadingOnUIThread(this);
	}

	private void stopLoading() {
		loadingContainer.stopLoadingOnUIThread(this);
	}


	/**
	 * Reports the profile section as this screen's place in the navigation drawer.
	 */
	@Override
	public NavDrawerSection getNavDrawerSection() {
		return NavDrawerSection.PROFILE_SECTION;
	}

}
