// Stand-in for play-services-plus' Person (sign-in, not served): the signed-in Google+ user, as the sign-in code hands it over.
package com.google.android.gms.plus.model.people;

public interface Person {

	public String getId();

	public Image getImage();

	public interface Image {

		public String getUrl();
	}
}
