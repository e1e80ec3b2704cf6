/*
 * Models an identity document as a number plus a type, and provides a static helper that renders a
 * short summary of a document for display.
 */
package com.ixnerex.account.api.domain.user;

import android.support.annotation.NonNull;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.util.Utils;

import java.io.Serializable;

public interface IDocument extends Serializable {

	String getNumber();
	
	String getType();

	IDocumentType getDocumentType();

	class SummaryHelper {

		/**
		 * Never returns null: a null document or blank number gives an empty string. Otherwise it
		 * gives the type (when shown) and the formatted number, each followed by a space.
		 */
		@NonNull
		public static String getDocumentSummary(IDocument document) {

			StringBuilder builder = new StringBuilder();

			if (document != null && StringUtils.isNotBlank(document.getNumber())) {
				if (document.getDocumentType() != null && StringUtils.isNotBlank(document.getDocumentType().getType())) {
					// The type prefix is left out only when the app context reports isDecolar and
					// the checkout type is non-null and local. In every other case a non-blank
					// type is shown.
					if (!CoreAndroidApplication.get().getAppContext().isDecolar() 
						|| document.getDocumentType().getCheckoutType() == null 
						|| !document.getDocumentType().getCheckoutType().isLocal()) {
						builder.append(document.getDocumentType().getType()).append(" ");
					}
				}
				builder.append(Utils.formatDocumentNumber(document.getNumber())).append(" ");
			}

			return builder.toString();
		}
	}
}
