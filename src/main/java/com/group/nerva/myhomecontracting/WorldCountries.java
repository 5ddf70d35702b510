package com.group.nerva.myhomecontracting;

/**
 * One row of a look-up list (countries, emirates, estate types, services, ...): its code and its
 * Arabic and English names.
 */
public class WorldCountries {

    /**
     * code identifies the row; the two names are its labels in each language.
     */
    private String code;
    private String country_ar;
    private String country_en;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry_ar(String country_ar) {
        this.country_ar = country_ar;
    }

    public void setCountry_en(String country_en) {
        this.country_en = country_en;
    }
}
