/*
 * Draws a card-shaped bitmap: a rounded, bordered background, a full-width coloured bar holding a
 * bank name, and a company logo centred below the bar. The constructor computes all geometry once
 * from the pixel sizes, so every createBitmap call reuses the same rectangles and limits. The logo
 * getters expose those limits so callers can size logos beforehand. The protected createBitmap
 * paints the background, border, bar, logo and text in that order, so each layer covers the ones
 * before it.
 */
package com.ixnerex.core.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;

import com.ixnerex.core.CoreAndroidApplication;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

public class CardBitmapFactory {

	private static final Logger LOGGER = LoggerUtils.getLogger(CardBitmapFactory.class);

	private static final boolean DEBUG_MODE = false;

	private static final float BAR_TOP_MARGIN_PERCENTAGE = 0.07f;
	private static final float BAR_HEIGHT_PERCENTAGE = 0.4f;
	private static final float SUGGESTED_TEXT_SIZE_RELATIVE_PERCENTAGE = 0.75f;
	private static final float SUGGESTED_LOGO_HEIGHT_RELATIVE_PERCENTAGE = 0.7f;
	private static final float MAX_LOGO_HEIGHT_RELATIVE_PERCENTAGE = 0.9f;
	private static final float MAX_LOGO_WIDTH_RELATIVE_PERCENTAGE = 0.9f;
	private static final float MAX_TEXT_WIDTH_RELATIVE_PERCENTAGE = 0.9f;
	/**
	 * If the bank name must shrink below two thirds of the suggested text size, createBitmap logs
	 * a warning.
	 */
	private static final float TEXT_SCALE_WARNING_THRESHOLD = 2f / 3f;

	/**
	 * Both defaults have full alpha. They replace both colours together whenever either colour is
	 * missing.
	 */
	private static final int DEFAULT_BAR_COLOR = 0xFF0000FF;
	private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;

	private int width;
	private int height;
	private float strokeWidth;
	private float paddingLeft;
	private float paddingTop;
	private float paddingRight;
	private float paddingBottom;
	private float borderRadius;
	private int backgroundColor;
	private int borderColor;
	private Typeface typeface;
	private float heightWithoutBorder;
	private float widthWithoutBorder;
	private float maxTextWidth;
	private RectF borderRect;
	private RectF barRect;
	private float barTop;
	private float barHeight;
	private float barBottom;
	private float barLeft;
	private float underBarSpaceHeight;
	private float suggestedTextSize;
	private int maxCompanyLogoHeight;
	private int maxCompanyLogoWidth;
	private int suggestedCompanyLogoHeight;

	public CardBitmapFactory(int bitmapPixelWidth, int bitmapPixelHeight, int pixelPadding, int pixelStrokeWidth,
	                         int pixelRoundCornerRadius, @ColorInt int backgroundColor, @ColorInt int borderColor) {

		width = bitmapPixelWidth;
		height = bitmapPixelHeight;
		strokeWidth = pixelStrokeWidth;
		paddingLeft = pixelPadding;
		paddingRight = pixelPadding;
		paddingTop = pixelPadding;
		paddingBottom = pixelPadding;
		borderRadius = pixelRoundCornerRadius;
		this.backgroundColor = backgroundColor;
		this.borderColor = borderColor;
		typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		// Inner height after both strokes and the vertical padding. With height 200, padding 10
		// and stroke 4 this is 200 - 8 - 20 = 172, so barTop = round(14 + 12.04) = 26, barHeight =
		// round(68.8) = 69 and barBottom = 95.
		heightWithoutBorder = height - strokeWidth * 2 - paddingTop - paddingBottom;
		widthWithoutBorder = width - strokeWidth * 2 - paddingLeft - paddingRight;
		maxTextWidth = widthWithoutBorder * MAX_TEXT_WIDTH_RELATIVE_PERCENTAGE;
		borderRect = new RectF();
		// The rect is inset by half the stroke because a stroke is centred on the rect edge. This
		// way the drawn border ends exactly at the padding.
		borderRect.set(paddingLeft + strokeWidth / 2, paddingTop + strokeWidth / 2, width - paddingRight - strokeWidth / 2, height - paddingBottom - strokeWidth / 2);
		barRect = new RectF();
		// Rounding keeps the bar's top and height on whole pixels. The bar is filled without
		// anti-aliasing.
		barTop = Math.round(paddingTop + strokeWidth + heightWithoutBorder * BAR_TOP_MARGIN_PERCENTAGE);
		barHeight = Math.round(heightWithoutBorder * BAR_HEIGHT_PERCENTAGE);
		barBottom = barTop + barHeight;
		barLeft = paddingLeft + strokeWidth;
		// Space left between the bar bottom and the inner bottom edge; for the same numbers 172 +
		// 10 + 4 - 95 = 91.
		underBarSpaceHeight = heightWithoutBorder + paddingTop + strokeWidth - barBottom;
		// The bar spans the whole inner width, from the inner edge of the left stroke to the inner
		// edge of the right stroke.
		barRect.set(barLeft, barTop, barLeft + widthWithoutBorder, barBottom);

		maxTextWidth = widthWithoutBorder * MAX_TEXT_WIDTH_RELATIVE_PERCENTAGE;
		// The text starts at three quarters of the bar height: 69 * 0.75 = 51.75 px.
		suggestedTextSize = barHeight * SUGGESTED_TEXT_SIZE_RELATIVE_PERCENTAGE;

		// The logo limits are 90% of the space under the bar and 90% of the inner width. With 91
		// px under the bar, the height limit is (int) 81.9 = 81.
		maxCompanyLogoHeight = (int) (underBarSpaceHeight * MAX_LOGO_HEIGHT_RELATIVE_PERCENTAGE);
		maxCompanyLogoWidth = (int) (widthWithoutBorder * MAX_LOGO_WIDTH_RELATIVE_PERCENTAGE);
		// Adding 0.5 before the int cast rounds to nearest; 91 * 0.7 = 63.7 gives 64.
		suggestedCompanyLogoHeight = (int) (underBarSpaceHeight * SUGGESTED_LOGO_HEIGHT_RELATIVE_PERCENTAGE + 0.5);
	}

	public int getMaxCompanyLogoHeight() {
		return maxCompanyLogoHeight;
	}

	public int getMaxCompanyLogoWidth() {
		return maxCompanyLogoWidth;
	}

	public int getSuggestedCompanyLogoHeight() {
		return suggestedCompanyLogoHeight;
	}

	public Bitmap createBitmap(String bankName, Integer barColor, Integer textColor, Bitmap companyLogo) {
		// A bar colour given without a text colour is still replaced, because both fall back to
		// the defaults together.
		if (barColor == null || textColor == null) {
			barColor = DEFAULT_BAR_COLOR;
			textColor = DEFAULT_TEXT_COLOR;
		}
		return createBitmap(bankName, barColor, textColor, backgroundColor, borderColor, companyLogo);
	}

	protected Bitmap createBitmap(String bankName, @ColorInt int barColor, @ColorInt int textColor,
	                              @ColorInt int backgroundColor, @ColorInt int borderColor, Bitmap companyLogo) {
		// A new ARGB_8888 bitmap starts fully transparent, so the area outside the rounded border
		// stays transparent.
		Bitmap myBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas myCanvas = new Canvas(myBitmap);

		Paint myPaint = new Paint();
		myPaint.setStyle(Paint.Style.FILL);
		myPaint.setColor(backgroundColor);
		myCanvas.drawRoundRect(borderRect, borderRadius, borderRadius, myPaint);

		myPaint.setStyle(Paint.Style.STROKE);
		myPaint.setStrokeWidth(strokeWidth);
		myPaint.setColor(borderColor);
		myPaint.setAntiAlias(true);
		// The same rect is drawn twice: first filled with the background colour, then stroked with
		// the border colour on top.
		myCanvas.drawRoundRect(borderRect, borderRadius, borderRadius, myPaint);

		myPaint.setStyle(Paint.Style.FILL);
		myPaint.setColor(barColor);
		myPaint.setAntiAlias(false);

		myCanvas.drawRect(barRect, myPaint);

		if (companyLogo != null) {
			float dstHeight;
			float dstWidth;

			int logoHeight = companyLogo.getHeight();
			int logoWidth = companyLogo.getWidth();

			// A logo within both limits is drawn at its natural size. Otherwise one uniform scale
			// keeps its aspect ratio.
			if (logoHeight > maxCompanyLogoHeight || logoWidth > maxCompanyLogoWidth) {
				// Fit the suggested height, limited by the maximum width
				float minScale = (float) suggestedCompanyLogoHeight / logoHeight;

				// With a 292 px inner width the width limit is 262. A 400x100 logo gets 64/100 =
				// 0.64, which is below 262/400 = 0.655, so it is drawn at 256x64. A 600x50 logo
				// gets 1.28, replaced by 0.437, so it is drawn at about 262x22.
				if (logoWidth > maxCompanyLogoWidth) {
					float scaleX = (float) maxCompanyLogoWidth / logoWidth;
					if (scaleX < minScale) {
						minScale = scaleX;
					}
				}
				dstWidth = logoWidth * minScale;
				dstHeight = logoHeight * minScale;
				LOGGER.debug("Card company logo size readjust required");
			} else {
				dstWidth = logoWidth;
				dstHeight = logoHeight;
			}

			// Centres the logo horizontally in the inner width and vertically in the space under
			// the bar.
			float logoLeft = barLeft + ((widthWithoutBorder - dstWidth) / 2);
			float logoTop = barBottom + ((underBarSpaceHeight - dstHeight) / 2);

			RectF logoRect = new RectF();
			logoRect.set(logoLeft, logoTop, logoLeft + dstWidth, logoTop + dstHeight);

			// A null source rect draws the whole logo, stretched into logoRect.
			myCanvas.drawBitmap(companyLogo, null, logoRect, null);
		}

		if (bankName != null) {
			TextPaint textPaint = new TextPaint();
			textPaint.setTextSize(suggestedTextSize);
			textPaint.setTypeface(typeface);
			textPaint.setColor(textColor);
			textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
			// isBoring returns null when the text cannot be laid out as a simple single line. That
			// case is only logged and no text is drawn.
			BoringLayout.Metrics metrics = BoringLayout.isBoring(bankName, textPaint);

			if (metrics != null) {
				if (metrics.width > maxTextWidth) {
					// Shrinks the text in proportion to how far it overflows. A 350 px measurement
					// against 262.8 gives a scale of 0.751 and a size of about 38.9, which is
					// above the warning threshold. The metrics are then measured again so that the
					// centring below uses the smaller height.
					float scale = maxTextWidth / metrics.width;
					float textSize = suggestedTextSize * scale;
					textPaint.setTextSize(textSize);
					metrics = BoringLayout.isBoring(bankName, textPaint);

					if (scale < TEXT_SCALE_WARNING_THRESHOLD) {
						CoreAndroidApplication.get().getExceptionHandler().logWarningException("Card Bank Name too long: \"" + bankName + "\"");
					}
				}

				// The layout uses the full inner width, so centre alignment centres the name
				// within the bar.
				BoringLayout boringLayout = BoringLayout.make(bankName, textPaint, (int) widthWithoutBorder, Layout.Alignment.ALIGN_CENTER, 1.0f, 1.0f, metrics, false);

				float textHeight = (metrics.descent - metrics.ascent);

				myCanvas.save();
				// Ascent is negative, so descent - ascent is the full line height. Offsetting by
				// half the leftover bar height centres the line vertically.
				myCanvas.translate(barLeft, barTop + (barHeight - textHeight) / 2);
				boringLayout.draw(myCanvas);
				myCanvas.restore();
			} else {
				CoreAndroidApplication.get().getExceptionHandler().logWarningException("Invalid character in bank name: " + bankName);
			}
		}

		return myBitmap;
	}
}
