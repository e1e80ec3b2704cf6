/*
 * Mutable search-and-selection state for the tickets and tours flow, stored as a repository
 * Entity. Search criteria (city, service type, sorting, currency) sit beside a chain of
 * selections: service id, then modality, then additional, date and schedule, plus a traveller
 * distribution made of an adult count and the ages of minors. Changing an earlier link resets
 * later ones. A different service clears every selection and the distribution, and setting a
 * modality clears the additional, the date and the schedule. Passenger count and the dash-joined
 * distribution string are derived from the adult count and the minors list.
 */
package com.ixnerex.ticketstours.domain;

import com.ixnerex.commons.repository.Entity;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.sorting.SortingValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DestinationServiceSearch extends Entity {

	private static final long serialVersionUID = -2277230027017457183L;
	private CityMapi city;
	private DestinationServiceType destinationServiceType;			
	private SortingValue sortingValue;
	private CurrencyFilterValue currencyValue;
	private int adultCount = 0;
	private String selectedDestinationServiceId;
	private Date selectedDate;
	private String selectedModalityId;
	private String selectedAdditionalId;
	/**
	 * Each entry is one minor's age, so the list size is the number of minors.
	 */
	private List<Integer> minorsAges = new ArrayList<Integer>();
	private Schedule selectedSchedule;
	
	public DestinationServiceType getDestinationServiceType() {
		return destinationServiceType;
	}

	public void setDestinationServiceType(DestinationServiceType destinationServiceType) {
		this.destinationServiceType = destinationServiceType;
	}

	
	public CityMapi getCity() {
		return city;
	}

	public void setCity(CityMapi city) {
		this.city = city;
	}

	
	public SortingValue getSortingValue() {
		return sortingValue;
	}

	public void setSortingValue(SortingValue sortingValue) {
		this.sortingValue = sortingValue;
	}

	public CurrencyFilterValue getCurrencyFilterValue() {
		return currencyValue;
	}

	public void setCurrencyFilterValue(CurrencyFilterValue currencyValue) {
		this.currencyValue = currencyValue;
	}

	public String getSelectedDestinationServiceId() {
		return selectedDestinationServiceId;
	}
	
	/**
	 * Selections are cleared only when a previous service id exists and differs from the new one.
	 * A first selection (null before) or re-selecting the same id keeps the current modality,
	 * date, schedule and distribution.
	 */
	public void changeSelectedDestinationService(String selectedDestinationServiceId) {
		if (this.selectedDestinationServiceId != null && !this.selectedDestinationServiceId.equals(selectedDestinationServiceId)) {
			clearSelections();
		}
		setSelectedDestinationServiceId(selectedDestinationServiceId);
	}

	public String getSelectedModalityId() {
		return selectedModalityId;
	}

	/**
	 * Also resets the additional, the date and the schedule, even when the same id is set again.
	 * Use isNewModalitySelection first to avoid wiping them needlessly.
	 */
	public void setSelectedModalityId(String selectedModalityId) {
		this.selectedModalityId = selectedModalityId;
		this.selectedAdditionalId = null;
		this.selectedDate = null;
		this.selectedSchedule = null;
	}

	public String getCityFullName() {
		return city!=null ? city.getFullName() : null;
	}

	public int getAdultCount() {
		return adultCount;
	}

	public void setAdultCount(int adultCount) {
		this.adultCount = adultCount;
	}
	
	public Date getSelectedDate() {
		return selectedDate;
	}

	public void setSelectedDate(Date selectedDate) {
		this.selectedDate = selectedDate;
	}

	public int getPassengerCount() {
		return this.adultCount + this.minorsAges.size();
	}

	public String getSelectedAdditionalId() {
		return selectedAdditionalId;
	}

	public void setSelectedAdditionalId(String selectedAdditionalId) {
		this.selectedAdditionalId = selectedAdditionalId;
	}

	/**
	 * Adult count first, then each minor age, joined by dashes: 2 adults with minors aged 5 and 9
	 * give "2-5-9", and 2 adults with no minors give "2".
	 */
	public String getDistribution() {
		StringBuilder distributionbBuilder = new StringBuilder();
		distributionbBuilder.append(Integer.toString(this.adultCount));
		for (Integer age : this.minorsAges) {
			distributionbBuilder.append("-");
			distributionbBuilder.append(Integer.toString(age));
		}
		
		return distributionbBuilder.toString();
	}

	public List<Integer> getMinorsAges() {
		return this.minorsAges;
	}

	public void setMinorsAges(List<Integer> minorsAges) {
		this.minorsAges = minorsAges;
	}

	public Schedule getSchedule() {
		return selectedSchedule;
	}

	public void setSchedule(Schedule schedule) {
		this.selectedSchedule = schedule;
	}

	/**
	 * Needs a service type whose main type is set; a null type at either level throws rather than
	 * returning false.
	 */
	public boolean isTour() {
		return this.getDestinationServiceType().getType().equals(DestinationServiceType.MainType.TOUR);
	}

	public String getScheduleId() {
		return this.selectedSchedule!=null ? this.selectedSchedule.getId() : null;
	}

	/**
	 * The city, service type, sorting and currency are kept. The minors list is emptied in place,
	 * so a list previously passed to setMinorsAges is emptied too.
	 */
	public void clearSelections() {
		this.selectedDestinationServiceId = null;
		this.selectedModalityId = null;
		this.selectedAdditionalId = null;
		this.selectedDate = null;
		this.selectedSchedule = null;
		this.adultCount = 0;
		this.minorsAges.clear();
	}

	public String getScheduleTime() {
		return this.selectedSchedule != null ? selectedSchedule.getTime() : null;
	}

	/**
	 * Same sum as getPassengerCount, so true as soon as there is one adult or one minor.
	 */
	public boolean hasDistributionSelected() {
		return (this.adultCount + this.minorsAges.size()) > 0;
	}

	public boolean hasDateSelected() {
		return this.selectedDate != null;
	}

	/**
	 * True when no modality is selected yet or when the given id differs from the current one.
	 */
	public boolean isNewModalitySelection(String modalityId) {
		return this.selectedModalityId == null || !this.selectedModalityId.equals(modalityId);
	}

	public void setSelectedDestinationServiceId(
			String selectedDestinationServiceId) {
		this.selectedDestinationServiceId = selectedDestinationServiceId;
		
	}

}
