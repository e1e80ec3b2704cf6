/*
 * Declares the model fields the rooms picker writes: the distribution string, which it also reads
 * back, plus the adult, minor and room totals derived from it.
 */
package com.ixnerex.shopping.ui.search;

/**
 * Room fields of a search model, read and written by SearchRoomView. The distribution lists the
 * rooms separated by "!", each as its adult count followed by its minors' ages, separated by "-":
 * "2-5-8!1" is one room with two adults and minors of 5 and 8, and a second room with one adult.
 */
public interface RoomSearch {

	public String getDistribution();

	public void setDistribution(String distribution);

	public void setAdultCount(Integer adultCount);

	public void setMinorCount(Integer minorCount);

	public void setRoomCount(Integer roomCount);

}
