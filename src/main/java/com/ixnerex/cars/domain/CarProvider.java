/*
 * Jackson-mapped rental company that also serves as an item in a multiple-choice filter through
 * CarMultipleChoiceItem. Its checked state is JsonIgnore'd and starts false, so it exists only in
 * the app and changes through setChecked or toggle. The filter shows the company name as the
 * description. The company is never the all-items option.
 */
package com.ixnerex.cars.domain;

import android.content.Context;

import com.ixnerex.cars.R;
import com.ixnerex.cars.ui.CarMultipleChoiceItem;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Rental company offering cars in a search, known by its code; it can be checked in the providers
 * filter.
 */
public class CarProvider implements CarMultipleChoiceItem {

	private static final long serialVersionUID = -6960014848463219585L;

	private String code;

	private String name;

	@JsonProperty("image_url")
	private String imageUrl;

	/**
	 * Users' rating of the company, from 0 to 10; null when unrated.
	 */
	private Double score;

	@JsonIgnore
	private boolean checked;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Double getScore() {
		return score;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	/**
	 * The rating to show, or null when the company has none.
	 */
	public String getScoreDescription(Context context) {
		// The score is passed as the format argument of the carProviderScore string; no rounding
		// happens here.
		return score != null ? context.getString(R.string.carProviderScore, score) : null;
	}

	@JsonIgnore
	@Override
	public String getDescription() {
		return name;
	}

	@JsonIgnore
	@Override
	public boolean isAllItemsOption() {
		// Always false, because each company is one concrete choice.
		return false;
	}

	@JsonIgnore
	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public void toggle() {
		// Flips the filter selection; two calls restore the original state.
		checked = !checked;
	}
}
