/*
 * Country entity read from JSON, with a name, dialing codes and an internal id taken from the
 * "internal_id" key. Equality and hash code use only the id, so two countries with the same id are
 * equal whatever their names. Static factories give a placeholder entry with id "-1" and a
 * localized spinner label, and a comparator that orders countries by name with a locale-aware
 * Collator.
 */
package com.ixnerex.core.domain.places;

import android.content.Context;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.Collator;
import java.util.Comparator;

public class Country extends Entity {

    private static final long serialVersionUID = 1707731912415359026L;
    private String name;

    @JsonProperty("phone_code")
    private String phoneCode;

    @JsonProperty("intl_access_code")
    private String intlAccessCode;

    @JsonProperty("internal_id")
    private String oid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getIntlAccessCode() {
        return intlAccessCode;
    }

    public void setIntlAccessCode(String intlAccessCode) {
        this.intlAccessCode = intlAccessCode;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String internalId) {
        this.oid = internalId;
    }

    /**
     * Indica si es un Pais que tiene los codigos telefonicos necesarios
     *
     * @return true si es un Pais valido
     */
    public Boolean hasValidPhoneCodes() {
        // Both the phone code and the international access code must be non-empty. If either is
        // missing, the result is false.
        return StringUtils.isNotEmpty(this.phoneCode) && StringUtils.isNotEmpty(this.intlAccessCode);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only the id counts, which matches equals. A null id hashes to 31 * 1 + 0 = 31.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Classes must match exactly, so an instance of a subclass never equals a plain Country.
        if (getClass() != obj.getClass())
            return false;
        Country other = (Country) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

    public static Country createNoSelectionOption(Context context) {
        Country noSelection = new Country();
        // The "-1" id marks the no-selection choice. Under equals it matches only another country
        // whose id is also "-1".
        noSelection.setId("-1");
        noSelection.setName(context.getResources().getString(R.string.spinnerFirstValue));
        return noSelection;
    }

    public static Comparator<Country> createCountryNameComparator() {
        return new CountryNameComparator();
    }

    /** Todos sus campos sin el Id */
    public String fullToString() {
        // The id is left out here.
        return "Country{" +
                "name='" + name + '\'' +
                ", phoneCode='" + phoneCode + '\'' +
                ", intlAccessCode='" + intlAccessCode + '\'' +
                ", oid='" + oid + '\'' +
                '}';
    }

    private static class CountryNameComparator implements Comparator<Country> {

        /**
         * Collator.getInstance uses the default locale, so accented names sort by that locale's
         * rules rather than by char code.
         */
        private Collator collator = Collator.getInstance();

        @Override
        public int compare(Country country1, Country country2) {
            return collator.compare(country1.getName(), country2.getName());
        }
    }
}
