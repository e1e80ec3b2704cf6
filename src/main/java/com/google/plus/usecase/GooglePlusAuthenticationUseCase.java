/*
 * Holds the account name, activity and Google user through setters and passes all three to the
 * subclass hook when the use case executes, so the setters must be called before execution. The
 * activity and user fields are transient, so a serialized copy of the use case keeps only the
 * account name and hands null for the other two.
 */
package com.google.plus.usecase;

import android.app.Activity;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.google.android.gms.plus.model.people.Person;

/**
 * Runs after the user signed in with Google: subclasses log the signed-in account in to their own
 * service. The account name (the Google account's email), the activity and the signed-in user are
 * set before execution.
 */
public abstract class GooglePlusAuthenticationUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -3412519547730419706L;

	private String accountName;
	private transient Activity activity;
	private transient Person googleUser;

	@Override
	protected void doExecute() {
		onConnectToGooglePlus(accountName, activity, googleUser);
	}

	protected abstract void onConnectToGooglePlus(String accountName, Activity activity, Person googleUser);

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setGoogleUser(Person googleUser) {
		this.googleUser = googleUser;
	}

	public Person getGoogleUser() {
		return googleUser;
	}
}
