/*
 * Models a hotel review exchanged as JSON through Jackson, leaving null fields out on
 * serialization. A new review is built from two comments, a user, a trip type, a recommendation
 * and per-aspect scores; the trip type and recommendation keys become the category list, whose
 * first entry getCategory reads back. The average score setter scales incoming values down by ten,
 * and the nested User resolves a display name either from a full name or from first and last
 * names.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.CoreResourcesLocator;
import com.ixnerex.hotels.exception.HotelsErrorCode;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Review implements Serializable {

	private static final long serialVersionUID = 56015363143517552L;
	private Comment comments;
	private User user;
	@JsonProperty("average_score")
	private Float averageScore;
	private String status;
	private String id;
	private String provider;
	private List<String> categories;
	@JsonProperty("review_date")
	private Date reviewDate;
	private Map<String, Integer> scores;

	public Review() {
	}

	public Review(String bestComment, String worstComment, User user, TripType tripType, RecommendHotel recommendHotel,
			Map<String, Integer> scores) {
		// Validation runs before the getKey calls below, which dereference both arguments.
		HotelsErrorCode.ADD_REVIEW_SELECT_TRIPTYPE.validateRequired(tripType);
		HotelsErrorCode.ADD_REVIEW_RECOMMEND_HOTEL.validateRequired(recommendHotel);
		this.comments = new Comment(bestComment, worstComment);
		this.user = user;
		// Order matters: the trip type key goes first, so getCategory returns it, and the
		// recommendation key second.
		this.categories = new ArrayList<String>();
		this.categories.add(tripType.getKey());
		this.categories.add(recommendHotel.getKey());
		this.scores = scores;
	}

	public Map<String, Integer> getScores() {
		return scores;
	}

	public void setScores(Map<String, Integer> scores) {
		this.scores = scores;
	}

	public List<String> getCategories() {
		return categories;
	}

	public Date getReviewDate() {
		return reviewDate;
	}

	public void setReviewDate(Date reviewDate) {
		this.reviewDate = reviewDate;
	}

	/**
	 * Compares against a lower-case literal; setProvider lower-cases its input, so the case of the
	 * incoming provider does not matter.
	 */
	public boolean verifiedByDespegar() {
		return "despegar".equals(this.provider);
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		// The argument must not be null, since it is lower-cased directly.
		this.provider = provider.toLowerCase();
	}

	@JsonIgnore
	public String getCategory() {
		// Null when the list is null or empty; otherwise the first key, which the constructor
		// fills with the trip type key.
		return Lists.isNullOrEmpty(this.categories) ? null : this.categories.get(0);
	}

	@JsonIgnore
	public Boolean isCategoryValid() {
		CoreResourcesLocator resourcesLocator = new CoreResourcesLocator();
		return !StringUtils.equalsIgnoreCase(getCategory(), RecommendHotel.YES.getKey())
				&& !StringUtils.equalsIgnoreCase(getCategory(), RecommendHotel.NO.getKey())
				&& resourcesLocator.getStringResourceId(getCategory()) != 0 ? true : false;
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Comment getComments() {
		return comments;
	}

	public void setComments(Comment comments) {
		this.comments = comments;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Float getAverageScore() {
		return averageScore;
	}

	public void setAverageScore(Float averageScore) {
		// A null input is ignored and keeps the previous value; otherwise one tenth is stored,
		// e.g. 85 becomes 8.5.
		if (averageScore != null) {
			this.averageScore = averageScore / 10F;
		}
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean hasUser() {
		return user != null;
	}

	public static class User implements Serializable {

		private static final long serialVersionUID = -583655303277815304L;
		private String country;
		@JsonProperty("mail")
		private String email;
		@JsonProperty("first_name")
		private String firstName;
		@JsonProperty("last_name")
		private String lastName;
		@JsonProperty("social_id")
		private String socialId;

		private String fullName;

		public void setEmail(String email) {
			this.email = email;
		}

		public String getEmail() {
			return email;
		}

		public String getCountry() {
			return country;
		}

		public void setCountry(String country) {
			this.country = country;
		}

		public String getFirstName() {
			return firstName;
		}

		public void setFirstName(String firstName) {
			this.firstName = firstName;
		}

		public String getLastName() {
			return lastName;
		}

		public void setLastName(String lastName) {
			this.lastName = lastName;
		}

		@JsonIgnore
		public String getFullName() {
			// Falls back to the last and first name joined with a comma, skipping blank parts,
			// when no full name was set.
			return fullName != null ? fullName : StringUtils.joinIgnoreBlanks(",", getLastName(), getFirstName());
		}

		@JsonProperty("name")
		public void setFullName(String fullName) {
			if (StringUtils.isNotBlank(fullName)) {
				this.fullName = StringUtils.capitalizeWords(fullName.toLowerCase().trim(), new char[] { ' ', ',' });
			}
		}

		@JsonIgnore
		public boolean hasName() {
			// && binds tighter than ||: true with a non-blank full name, or with both first and
			// last names non-blank.
			return StringUtils.isNotBlank(this.fullName)
					|| StringUtils.isNotBlank(this.firstName) && StringUtils.isNotBlank(this.lastName);
		}

		public static long getSerialVersionUID() {
			return serialVersionUID;
		}

		public String getSocialId() {
			return socialId;
		}

		public void setSocialId(String socialId) {
			this.socialId = socialId;
		}
	}

}
