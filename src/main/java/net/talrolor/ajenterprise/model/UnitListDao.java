package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One unit of a product ("unitslist"); also built locally for the unit spinners.
 */
public class UnitListDao {
    @Expose
    @SerializedName("UnitId")
    private String UnitId;
    @Expose
    @SerializedName("UnitName")
    private String UnitName;
    /**
     * "<UnitId>/<ProductId>": Utility.splitSlashvallue reads the product id after the slash.
     */
    @Expose
    @SerializedName("UnitpId")
    private String UnitpId;

    public UnitListDao() {
    }

    public UnitListDao(String unitId, String unitName, String unitpId) {
        UnitId = unitId;
        UnitName = unitName;
        UnitpId = unitpId;
    }

    public String getUnitId() {
        return UnitId;
    }

    public String getUnitName() {
        return UnitName;
    }

    public String getUnitpId() {
        return UnitpId;
    }
}
