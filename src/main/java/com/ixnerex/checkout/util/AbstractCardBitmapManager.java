/*
 * Supplies bitmaps for payment cards and cash, with subclasses choosing drawable prefixes,
 * resource ids and whether cards may be drawn dynamically. getCardBitmap looks up a key built from
 * type, company and bank in an LRU cache. On a miss it tries drawable resources, then
 * createCardBitmap, then the generic card image, and caches the result. Drawable names are
 * resolved to ids through CoreResourcesLocator and decoded with BitmapFactory. Generic and cash
 * bitmaps are decoded once and kept in fields, and missing images are reported as warnings through
 * the application's exception handler.
 */
package com.ixnerex.checkout.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.ixnerex.checkout.v1.domain.ICreditCardBitMapManager;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.util.CoreResourcesLocator;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

public abstract class AbstractCardBitmapManager implements ICreditCardBitMapManager {

	private static final Logger LOGGER = LoggerUtils.getLogger(AbstractCardBitmapManager.class);

	private Bitmap cashBitmap;
	private Bitmap genericCardBitmap;
	private LruCache<String, Bitmap> cardCache;
	private CoreResourcesLocator resourcesLocator;
	private Context context;

	/**
	 * Passed as maxSize to LruCache; sizeOf is not overridden, so it counts entries and keeps up
	 * to 500 card bitmaps.
	 */
	private static int CARD_CACHE_SIZE = 500;

	private static String DRAWABLE_NAME_SEPARATOR = "_";

	public AbstractCardBitmapManager(Context context) {
		super();
		this.cardCache = new LruCache<String, Bitmap>(CARD_CACHE_SIZE);
		this.context = context;
		this.resourcesLocator = new CoreResourcesLocator();
	}

	protected void logStatistics(Logger logger) {
		logger.debug(getClass().getSimpleName() + " Statistics");
		logger.debug("cardCache =" + cardCache);
	}

	abstract protected String getCardDrawablePrefix(String cardType);

	abstract protected int getGenericCardResourceId();

	abstract protected int getCashResourceId();

	/**
	 * Should dynamic card generation be enabled?
	 */
	abstract protected boolean isCreateCardEnabled();

	/**
	 * Consulted only when a bank code is present and creation is enabled; returning false skips
	 * the resource lookup so createCardBitmap is tried directly.
	 */
	protected boolean shouldUseCardFromResourceIfAvailable() {
		return true;
	}

	/**
	 * The base version draws nothing; a null result sends getCardBitmap on to the generic image.
	 */
	protected Bitmap createCardBitmap(String cardType, String cardCompanyCode, String cardBankCode) {
		return null;
	}

	/**
	 * Returns null when the subclass gives no prefix. With prefix "chk_cc_", company "visa" and
	 * bank "abc" the name is "chk_cc_visa_abc"; with a null or empty bank it is "chk_cc_visa".
	 */
	protected String getCardDrawableName(String cardType, String cardCompanyCode, String cardBankCode) {
		String prefixDrawable = getCardDrawablePrefix(cardType);

		String cardDrawableName = null;
		if (prefixDrawable != null) {
			if (StringUtils.isEmpty(cardBankCode)) {
				cardDrawableName = prefixDrawable + cardCompanyCode;
			} else {
				cardDrawableName = prefixDrawable + cardCompanyCode + DRAWABLE_NAME_SEPARATOR + cardBankCode;
			}
		}
		return cardDrawableName;
	}

	protected Bitmap getGenericCardBitmap() {
		if (genericCardBitmap == null) {
			genericCardBitmap = getBitmapFromResources(getGenericCardResourceId());
		}
		return genericCardBitmap;
	}

	public Bitmap getCardBitmap(String cardType, String cardCompanyCode, String cardBankCode) {

		String cardCacheKey = buildCacheCardKey(cardType, cardCompanyCode, cardBankCode);
		Bitmap cardBitmap = cardCache.get(cardCacheKey);

		if (cardBitmap == null) {

			// Without a bank code only the company's stored image is tried, and a miss is logged.
			if (StringUtils.isBlank(cardBankCode)) {
				cardBitmap = getCardBitmapFromResources(cardType, cardCompanyCode, null, true);
			} else {
				boolean createCardEnabled = isCreateCardEnabled();

				// Resources are tried when creation is off or when the subclass prefers stored
				// images; a miss is logged only when creation is off, since a drawn card may still
				// follow.
				if (!createCardEnabled || shouldUseCardFromResourceIfAvailable()) {
					cardBitmap = getCardBitmapFromResources(cardType, cardCompanyCode, cardBankCode, !createCardEnabled);
				}

				if (cardBitmap == null && createCardEnabled) {
					cardBitmap = createCardBitmap(cardType, cardCompanyCode, cardBankCode);

				}
			}

			// The generic image is the last fallback, so a card that matches nothing still gets an
			// image.
			if (cardBitmap == null) {
				cardBitmap = getGenericCardBitmap();
			}

			// Fallback results are cached under the full key too, so a repeat call with the same
			// type, company and bank skips every lookup.
			cardCache.put(cardCacheKey, cardBitmap);
		}

		return cardBitmap;
	}

	public Bitmap getCashBitmap() {
		if (cashBitmap == null) {
			cashBitmap = getBitmapFromResources(getCashResourceId());
		}
		return cashBitmap;
	}
	
	/**
	 * Logs "Undefined Card drawable name" whenever the prefix is null, but a missing image only
	 * when logIfNotFound is set.
	 */
	protected Bitmap getCardBitmapFromResources(String cardType, String cardCompanyCode, String cardBankCode, boolean logIfNotFound) {
		String cardDrawableName = getCardDrawableName(cardType, cardCompanyCode, cardBankCode);
		Bitmap cardBitmap = null;
		if (cardDrawableName != null) {
			cardBitmap = getBitmapFromResources(cardDrawableName);
			if (cardBitmap == null && logIfNotFound) {
				logWarning("Missing Card image", cardType, cardCompanyCode, cardBankCode);
			}
		} else {
			logWarning("Undefined Card drawable name", cardType, cardCompanyCode, cardBankCode);
		}
		return cardBitmap;
	}

	/**
	 * Blank names give null without touching the resource locator.
	 */
	protected Bitmap getBitmapFromResources(String drawableName) {
		Bitmap bitmap;
		if (StringUtils.isBlank(drawableName)) {
			bitmap = null;
		} else {
			Integer drawableId = resourcesLocator.getDrawableResourceId(drawableName);
			bitmap = getBitmapFromResources(drawableId);
		}
		return bitmap;
	}

	/**
	 * A null or 0 id gives null; 0 is never a valid Android resource id.
	 */
	protected Bitmap getBitmapFromResources(Integer drawableId) {
		Bitmap bitmap = null;
		if (drawableId != null && drawableId != 0) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
		}
		return bitmap;
	}

	/**
	 * Scales when the image is wider or taller than the maxima, or shorter than half the suggested
	 * height. The ratio is the smaller of suggestedHeight/height and maxWidth/width, which keeps
	 * the aspect ratio. For 400x100 with maxWidth 200, maxHeight 80 and suggested 60, yRatio is
	 * 0.6 and xRatio 0.5, so the result is 200x50.
	 */
	protected Bitmap scaleBitmapIfRequired(Bitmap srcBitmap, int maxWidth, int maxHeight, int suggestedHeight) {
		Bitmap bitmap = srcBitmap;
		int originalWidth = srcBitmap.getWidth();
		int originalHeight = srcBitmap.getHeight();
		if (originalWidth > maxWidth || originalHeight > maxHeight || originalHeight < suggestedHeight / 2) {

			LOGGER.debug("bitmap scaling required");

			float yRatio = (float) suggestedHeight / (float) originalHeight;
			float xRatio = (float) maxWidth / (float) originalWidth;
			float scaleRatio = Math.min(yRatio, xRatio);

			int dstWidth = (int) (originalWidth * scaleRatio);
			int dstHeight = (int) (originalHeight * scaleRatio);
			bitmap = Bitmap.createScaledBitmap(srcBitmap, dstWidth, dstHeight, true);
		}
		return bitmap;
	}

	protected void logWarning(String errorMessage, String cardType, String cardCompanyCode) {
		logWarning(errorMessage, cardType, cardCompanyCode, null);
	}

	/**
	 * Builds "message, cardType=... companyCode=... bankCode=...", leaving out any part that is
	 * null.
	 */
	protected void logWarning(String errorMessage, String cardType, String cardCompanyCode, String cardBankCode) {
		StringBuilder logMessage = new StringBuilder();
		logMessage.append(errorMessage).append(",");
		if (cardType != null) {
			logMessage.append(" cardType=").append(cardType);
		}
		if (cardCompanyCode != null) {
			logMessage.append(" companyCode=").append(cardCompanyCode);
		}
		if (cardBankCode != null) {
			logMessage.append(" bankCode=").append(cardBankCode);
		}
		logWarning(logMessage.toString());
	}

	protected void logWarning(String errorMessage) {
		CoreAndroidApplication.get().getExceptionHandler().logWarningException(errorMessage);
	}

	/**
	 * Uses this class's logger, so subclass overrides of the Logger variant still add their own
	 * lines.
	 */
	public void logStatistics(){
		logStatistics(LOGGER);
	}
	
	/**
	 * A null type is left out and a blank bank is dropped: (null, "visa", "abc") gives "visa_abc"
	 * and ("credit", "visa", " ") gives "credit_visa".
	 */
	private String buildCacheCardKey(String cardType, String cardCompanyCode, String cardBankCode) {
		StringBuilder keyBuilder = new StringBuilder();

		if (cardType != null) {
			keyBuilder.append(cardType).append('_');
		}

		keyBuilder.append(cardCompanyCode);
		if (!StringUtils.isBlank(cardBankCode)) {
			keyBuilder.append('_').append(cardBankCode);
		}
		return keyBuilder.toString();
	}
}
