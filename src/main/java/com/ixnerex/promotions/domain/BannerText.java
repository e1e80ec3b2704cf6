/*
 * Text part of a banner: left and right texts, a second line and an int color, mapped from the
 * JSON names "left", "right" and "second_line". The text setters turn null into an empty string,
 * but a field that is never set stays null, so getters can still return null. Colors can be set as
 * an int or parsed from a string. equals and hashCode cover all four fields.
 */
package com.ixnerex.promotions.domain;

import android.graphics.Color;

import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BannerText implements Serializable {

	private static final long serialVersionUID = 7666896664481279583L;

	@JsonProperty("left")
	private String leftText;

	@JsonProperty("right")
	private String rightText;

	private Integer color;

	@JsonProperty("second_line")
	private String secondLine;

	public String getLeftText() {
		return leftText;
	}

	public void setLeftText(String leftText) {
		// Null becomes "", so a null passed through this setter does not reach the getter as null.
		this.leftText = leftText != null ? leftText : "";
	}

	public String getRightText() {
		return rightText;
	}

	public void setRightText(String rightText) {
		this.rightText = rightText != null ? rightText : "";
	}

	public Integer getColor() {
		return color;
	}

	public void setColorInt(Integer color) {
		this.color = color;
	}

	/**
	 * An empty or null string leaves the current color unchanged; an unparseable one makes
	 * Color.parseColor throw IllegalArgumentException.
	 */
	public void setColor(String strColor) {
		if (StringUtils.isNotEmpty(strColor)) {
			this.color = Color.parseColor(strColor);
		}
	}

	public String getSecondLine() {
		return secondLine;
	}

	public void setSecondLine(String secondLine) {
		this.secondLine = secondLine != null ? secondLine : "";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((color == null) ? 0 : color.hashCode());
		result = prime * result + ((leftText == null) ? 0 : leftText.hashCode());
		result = prime * result + ((rightText == null) ? 0 : rightText.hashCode());
		// Fields are folded in the order color, left, right, second line, each null counting as 0.
		result = prime * result + ((secondLine != null) ? secondLine.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BannerText other = (BannerText) obj;
		if (color == null) {
			if (other.color != null)
				return false;
		} else if (!color.equals(other.color))
			return false;
		if (leftText == null) {
			if (other.leftText != null)
				return false;
		} else if (!leftText.equals(other.leftText))
			return false;
		if (rightText == null) {
			if (other.rightText != null)
				return false;
		} else if (!rightText.equals(other.rightText))
			return false;
		if (secondLine == null) {
			if (other.secondLine != null)
				return false;
		} else if (!secondLine.equals(other.secondLine))
			return false;
		return true;
	}
}
