/*
 * Display settings for a bank's card: code, short name and two colours, bound to JSON keys through
 * Jackson annotations. The colour setters take strings and store the Integer that
 * ColorUtils.parseColor returns, so the getters hand back parsed colours rather than the original
 * text.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.util.ColorUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BankDrawingCardSpecification implements Serializable {
	
	private static final long serialVersionUID = -6457871305872613803L;
	/**
	 * Computed once when the class loads, so CoreAndroidApplication must be set up before this
	 * class is first used. Outside production it is true, and it is passed as parseColor's second
	 * argument.
	 */
	private static boolean logWarningExceptionEnabled = !CoreAndroidApplication.get().getAppContext().isProductionEnvironment();

	@JsonProperty(value="code")
	private String bankCode;
	
	@JsonProperty(value="background_color")
	private Integer backgroundColor;
	
	@JsonProperty(value="foreground_color")
	private Integer foregroundColor;
	
	@JsonProperty(value="short_name")
	private String shortName;
	
	public String getBankCode() {
		return bankCode;
	}
	
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
	
	public Integer getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Takes a String but stores an Integer; the stored value is whatever parseColor returns for
	 * the text.
	 */
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = ColorUtils.parseColor(backgroundColor, logWarningExceptionEnabled);
	}

	public Integer getForegroundColor() {
		return foregroundColor;
	}

	public void setForegroundColor(String foregroundColor) {
		this.foregroundColor = ColorUtils.parseColor(foregroundColor, logWarningExceptionEnabled);
	}

	public String getShortName() {
		return shortName;
	}
	
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
}
