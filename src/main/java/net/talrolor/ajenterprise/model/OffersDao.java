/*
 * Holds one offer record as eleven strings bound to JSON keys by Gson, each with a getter and
 * setter that pass the value through unchanged. Dates and the offer value are kept as raw text.
 * Any date parsing, comparison or numeric use therefore happens in the calling code, and the
 * format is whatever the JSON supplied.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OffersDao {
    /**
     * Three end-date keys exist here: Convertedtodate, ToDate and ToDatetime. They are separate
     * fields, and nothing keeps them consistent with each other.
     */
    @Expose
    @SerializedName("Convertedtodate")
    private String Convertedtodate;
    @Expose
    @SerializedName("OfferImage")
    private String OfferImage;
    @Expose
    @SerializedName("ProviderId")
    private String ProviderId;
    @Expose
    @SerializedName("OfferId")
    private String OfferId;
    @Expose
    @SerializedName("OfferName")
    private String OfferName;
    @Expose
    @SerializedName("FromDate")
    private String FromDate;
    @Expose
    @SerializedName("ToDate")
    private String ToDate;
    @Expose
    @SerializedName("ToDatetime")
    private String ToDatetime;
    /**
     * The string is stored as received, whatever OfferType holds; this class does not interpret it
     * against the type.
     */
    @Expose
    @SerializedName("OfferValue")
    private String OfferValue;
    @Expose
    @SerializedName("OfferType")
    private String OfferType;

    @Expose
    @SerializedName("Description")
    private String Description;
    public String getConvertedtodate() {
        return Convertedtodate;
    }


    public void setConvertedtodate(String convertedtodate) {
        Convertedtodate = convertedtodate;
    }

    public String getOfferImage() {
        return OfferImage;
    }

    public void setOfferImage(String offerImage) {
        OfferImage = offerImage;
    }
    public String getProviderId() {
        return ProviderId;
    }

    public void setProviderId(String providerId) {
        ProviderId = providerId;
    }

    public String getOfferId() {
        return OfferId;
    }


    public void setOfferId(String offerId) {
        OfferId = offerId;
    }

    public String getOfferName() {
        return OfferName;
    }

    public void setOfferName(String offerName) {
        OfferName = offerName;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getToDatetime() {
        return ToDatetime;
    }

    public void setToDatetime(String toDatetime) {
        ToDatetime = toDatetime;
    }

    public String getOfferValue() {
        return OfferValue;
    }

    public void setOfferValue(String offerValue) {
        OfferValue = offerValue;
    }
    /**
     * OfferType is free text; no set of allowed values is checked when it is stored.
     */
    public String getOfferType() {
        return OfferType;
    }

    public void setOfferType(String offerType) {
        OfferType = offerType;
    }

}
