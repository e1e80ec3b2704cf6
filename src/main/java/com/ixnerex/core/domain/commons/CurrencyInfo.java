/*
 * Currency as an ICurrency, with code serving as the id. Can be copied from any ICurrency. When no
 * display mask is set, the code is shown in its place.
 */
package com.ixnerex.core.domain.commons;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.ICurrency;

public class CurrencyInfo implements ICurrency {

    private static final long serialVersionUID = -6462781222646627325L;
    private String code;
    private Float ratio;
    private String mask;

    public CurrencyInfo() {
    }

    /**
     * Copies the other currency's id into code, along with its mask and ratio.
     */
    public CurrencyInfo(ICurrency currency) {
        this.code = currency.getId();
        this.mask = currency.getMask();
        this.ratio = currency.getRatio();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * A blank mask falls back to the code: mask null and code "USD" give "USD".
     */
    @Override
    public String getMask() {
        return StringUtils.isBlank(mask) ? code : mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    @Override
    public Float getRatio() {
        return ratio;
    }

    public void setRatio(Float ratio) {
        this.ratio = ratio;
    }

    @Override
    public String getId() {
        return this.code;
    }

    @Override
    public String toString() {
        return "CurrencyInfo [code=" + code + ", mask=" + mask + "]";
    }


}
