/*
 * Manages card bitmaps and can draw a card when the bank code matches one of the supplied bank
 * specifications. Specifications are indexed by upper-cased bank code, and creation is enabled
 * only when at least one is given. Because it turns off the base class's resource-first path,
 * createCardBitmap decides what to use for cards with a bank code. It first looks for the company
 * logo, which is scaled and kept in a second LRU cache. Without a logo it tries a stored card
 * image, and otherwise it has CardBitmapFactory draw the card from the bank's short name, colours
 * and logo.
 */
package com.ixnerex.checkout.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.ColorInt;
import android.util.LruCache;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.BankDrawingCardSpecification;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.CardBitmapFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class DynamicCardBitmapManager extends AbstractCardBitmapManager {

	private CardBitmapFactory cardBitmapFactory;

	private Map<String, BankDrawingCardSpecification> bankCardSpecificationsMap;

	private LruCache<String, Bitmap> companyLogoCache;

	/**
	 * Entry-count limit for the cache of scaled company logos.
	 */
	private static int COMPANY_LOGO_CACHE_SIZE = 50;

	private static String CREDIT_CARD_DRAWABLE_PREFIX = "chk_cc_";

	private static String CREDIT_CARD_COMPANY_DRAWABLE_PREFIX = "chk_cccl_";

	private boolean createCardEnabled;

	public DynamicCardBitmapManager(Context context, List<BankDrawingCardSpecification> bankCardSpecifications) {
		// The base class keeps this context for decoding resources, so the application context is
		// handed over instead of the given one.
		super(context.getApplicationContext());
		this.companyLogoCache = new LruCache<String, Bitmap>(COMPANY_LOGO_CACHE_SIZE);

		// Card size, padding, border, corner radius and colours come from this module's resources,
		// then go through the same init as the other constructor.
		Resources resources = context.getResources();
		int cardWidth = resources.getDimensionPixelSize(R.dimen.chkDynamicCardBitmapCardWidth);
		int cardHeight = resources.getDimensionPixelSize(R.dimen.chkDynamicCardBitmapCardHeight);
		int cardPadding = resources.getDimensionPixelSize(R.dimen.chkDynamicCardBitmapCardPadding);
		int borderStrokeWidth = resources.getDimensionPixelSize(R.dimen.chkDynamicCardBitmapBorderStrokeWidth);
		int roundCornerRadius = resources.getDimensionPixelSize(R.dimen.chkDynamicCardBitmapRoundCornerRadius);
		int backgroundColor = resources.getColor(R.color.grey9);
		int borderColor = resources.getColor(R.color.grey6);
		init(cardWidth, cardHeight, cardPadding, borderStrokeWidth, roundCornerRadius, backgroundColor, borderColor, bankCardSpecifications);
	}

	public DynamicCardBitmapManager(Context context, int cardWidth, int cardHeight, int cardPadding, int borderStrokeWidth, int roundCornerRadius, @ColorInt int backgroundColor,
			@ColorInt int borderColor, List<BankDrawingCardSpecification> bankCardSpecifications) {
		// Unlike the resource-based constructor, the given context is passed on unchanged.
		super(context);
		this.companyLogoCache = new LruCache<String, Bitmap>(COMPANY_LOGO_CACHE_SIZE);
		init(cardWidth, cardHeight, cardPadding, borderStrokeWidth, roundCornerRadius, backgroundColor, borderColor, bankCardSpecifications);
	}

	private void init(int cardWidth, int cardHeight, int cardPadding, int borderStrokeWidth, int roundCornerRadius, @ColorInt int backgroundColor, @ColorInt int borderColor,
			List<BankDrawingCardSpecification> bankCardSpecifications) {
		this.cardBitmapFactory = new CardBitmapFactory(cardWidth, cardHeight, cardPadding, borderStrokeWidth, roundCornerRadius, backgroundColor, borderColor);
		this.bankCardSpecificationsMap = buildBankCardSpecificationsMap(bankCardSpecifications);
		// Creation stays off for a null or empty list, because buildBankCardSpecificationsMap then
		// returns null.
		this.createCardEnabled = this.bankCardSpecificationsMap != null && !this.bankCardSpecificationsMap.isEmpty();
	}


	private Map<String, BankDrawingCardSpecification> buildBankCardSpecificationsMap(List<BankDrawingCardSpecification> bankCardSpecifications) {
		Map<String, BankDrawingCardSpecification> bankCardSpecificationsMap = null;
		if (bankCardSpecifications != null && !bankCardSpecifications.isEmpty()) {
			bankCardSpecificationsMap = new HashMap<>();
			for (BankDrawingCardSpecification bankCardSpecification : bankCardSpecifications) {
				// Keys are upper-cased so lookups ignore case; when two specifications share a
				// bank code, the later one replaces the earlier.
				bankCardSpecificationsMap.put(bankCardSpecification.getBankCode().toUpperCase(), bankCardSpecification);
			}
		}
		return bankCardSpecificationsMap;
	}

	@Override
	protected boolean isCreateCardEnabled() {
		return this.createCardEnabled;
	}

	@Override
	protected Bitmap createCardBitmap(String cardType, String cardCompanyCode, String cardBankCode) {
		Bitmap bitmap = null;
		// A bank with no specification logs "Unknown bank" and returns null, so the base class
		// falls back to the generic image.
		BankDrawingCardSpecification cardSpecification = getBankDrawingCardSpecification(cardBankCode);
		if (cardSpecification != null) {
			String bankName = cardSpecification.getShortName();
			// A blank short name leaves nothing to draw, so null is returned and the generic image
			// is used.
			if (StringUtils.isBlank(bankName)) {
				logWarning("Missing Card bank name", cardType, cardCompanyCode, cardBankCode);
			} else {
				Integer backgroundColor = cardSpecification.getBackgroundColor();
				Integer foregroundColor = cardSpecification.getForegroundColor();
				Bitmap logo = getCompanyLogo(cardType, cardCompanyCode);
				// Try to get a fixed image
				if (logo == null) {
					// A stored card image is tried only when there is no company logo; with a logo
					// the card is always drawn.
					bitmap = getCardBitmapFromResources(cardType, cardCompanyCode, cardBankCode, false);
				}
				// if none of the image sources are available, a dynamic card is created
				if (bitmap == null) {
					// The card is drawn even without a logo or colours, and each missing piece is
					// logged separately.
					bitmap = cardBitmapFactory.createBitmap(bankName, backgroundColor, foregroundColor, logo);
					if (logo == null) {
						logWarning("Missing Card Company Logo", cardType, cardCompanyCode, cardBankCode);
					}
					if (backgroundColor == null) {
						logWarning("Missing or invalid Card backgroundColor", cardType, cardCompanyCode, cardBankCode);
					}
					if (foregroundColor == null) {
						logWarning("Missing or invalid Card foregroundColor", cardType, cardCompanyCode, cardBankCode);
					}
				}
			}
		} else {
			logWarning("Unknown bank", cardType, cardCompanyCode, cardBankCode);
		}

		return bitmap;
	}

	/**
	 * Only found logos are cached, already scaled; a missing logo is looked up again on every
	 * call.
	 */
	private Bitmap getCompanyLogo(String cardType, String cardCompanyCode) {
		Bitmap bitmap;
		if (StringUtils.isBlank(cardCompanyCode)) {
			bitmap = null;
		} else {
			String companyLogoKey = buildCompanyLogoCacheKey(cardType, cardCompanyCode);
			bitmap = companyLogoCache.get(companyLogoKey);
			if (bitmap == null) {
				bitmap = getCardCompanyBitmapFromResources(cardType, cardCompanyCode);
				if (bitmap != null) {
					bitmap = scaleBitmapIfRequired(bitmap, cardBitmapFactory.getMaxCompanyLogoWidth(), cardBitmapFactory.getMaxCompanyLogoHeight(), cardBitmapFactory.getSuggestedCompanyLogoHeight());
					companyLogoCache.put(companyLogoKey, bitmap);
				}
			}
		}
		return bitmap;
	}

	@Override
	protected String getCardDrawablePrefix(String cardType) {
		return CREDIT_CARD_DRAWABLE_PREFIX;
	}

	@Override
	protected int getGenericCardResourceId() {
		return R.drawable.chk_cc_generic;
	}

	@Override
	protected int getCashResourceId() {
		return R.drawable.chk_cash;
	}

	/**
	 * Skips the base class's resource lookup when creation is enabled, so stored images are
	 * reached only through createCardBitmap.
	 */
	@Override
	protected boolean shouldUseCardFromResourceIfAvailable() {
		return false;
	}

	protected String getCardCompanyDrawablePrefix(String cardType) {
		return CREDIT_CARD_COMPANY_DRAWABLE_PREFIX;
	}

	/**
	 * Company "visa" with the "chk_cccl_" prefix gives "chk_cccl_visa".
	 */
	protected String getCardCompanyDrawableName(String cardType, String cardCompanyCode) {
		String prefixDrawable = getCardCompanyDrawablePrefix(cardType);
		if (prefixDrawable != null) {
			return prefixDrawable + cardCompanyCode;
		}
		return null;
	}

	protected Bitmap getCardCompanyBitmapFromResources(String cardType, String cardCompanyCode) {
		Bitmap cardCompanyBitmap;
		String cardCompanyDrawableName = getCardCompanyDrawableName(cardType, cardCompanyCode);
		if (cardCompanyDrawableName != null) {
			cardCompanyBitmap = getBitmapFromResources(cardCompanyDrawableName);
		} else {
			logWarning("Undefined Card company drawable name", cardType, cardCompanyCode);
			cardCompanyBitmap = null;
		}
		return cardCompanyBitmap;
	}

	protected BankDrawingCardSpecification getBankDrawingCardSpecification(String bankCode) {
		// Matching is case-insensitive: "abc" finds a specification registered under "ABC".
		return bankCardSpecificationsMap != null ? bankCardSpecificationsMap.get(bankCode.toUpperCase()) : null;
	}

	@Override
	protected void logStatistics(Logger logger) {
		super.logStatistics(logger);
		logger.debug("companyLogoCache =" + companyLogoCache);
	}

	/**
	 * ("credit", "visa") gives "credit_visa" and (null, "visa") gives "visa".
	 */
	private String buildCompanyLogoCacheKey(String cardType, String cardCompanyCode) {
		String keyBuilder;
		if (cardType != null) {
			keyBuilder = cardType + "_" + cardCompanyCode;
		}
		else {
			keyBuilder = cardCompanyCode;
		}
		return keyBuilder;
	}

	@Override
	public Bitmap getCreditCardBitMap(String creditCardType, String creditCardCompanyCode, String creditCardBankCode) {
		return super.getCardBitmap(creditCardType, creditCardCompanyCode, creditCardBankCode);
	}
}
