/*
 * Serializable domain form of a free-text risk question, holding the allowed answer length, the
 * answer type and a list of answer source values. Value equality and hashing cover all three
 * fields, so two questions built from the same data compare equal.
 */
package com.ixnerex.checkout.v1.domain.risk;

import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.List;

public class FreeTextRiskQuestion implements Serializable {

	private static final long serialVersionUID = -6964565396002035286L;

	private Integer answerLength;
	private AnswerType answerType;
	/**
	 * Starts empty, but setAnswerDataSource can replace it with null, which equals and hashCode
	 * both handle.
	 */
	private List<String> answerDataSource = Lists.newArrayList();
	
	public void setAnswerLength(Integer answerLength) {
		this.answerLength = answerLength;
	}
	
	public Integer getAnswerLength() {
		return answerLength;
	}
	
	public AnswerType getAnswerType() {
		return answerType;
	}
	
	public void setAnswerType(AnswerType answerType) {
		this.answerType = answerType;
	}
	
	public List<String> getAnswerDataSource() {
		return answerDataSource;
	}
	
	public void setAnswerDataSource(List<String> answerDataSource) {
		this.answerDataSource = answerDataSource;
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, so equal questions always hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((answerDataSource == null) ? 0 : answerDataSource.hashCode());
		result = prime * result + ((answerLength == null) ? 0 : answerLength.hashCode());
		result = prime * result + ((answerType == null) ? 0 : answerType.hashCode());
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
		FreeTextRiskQuestion other = (FreeTextRiskQuestion)obj;
		if (answerDataSource == null) {
			if (other.answerDataSource != null)
				return false;
		} else if (!answerDataSource.equals(other.answerDataSource))
			return false;
		if (answerLength == null) {
			if (other.answerLength != null)
				return false;
		} else if (!answerLength.equals(other.answerLength))
			return false;
		// Enum constants are singletons, so comparing by identity is enough here.
		if (answerType != other.answerType)
			return false;
		return true;
	}

}
