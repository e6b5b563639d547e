/*
 * One object is both request and reply: the setters fill UserId and Providerid for the call, and
 * Gson fills agentBookingListDao from the bookinglist key.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * GetBookingSummarybysales: the sales user's id in, the bookings of that user's customers out.
 */
public class AgentBookingSummaryDao {
    @Expose
    @SerializedName("UserId")
    private String UserId;
    @Expose
    @SerializedName("Providerid")
    private String Providerid;
    @Expose
    @SerializedName("bookinglist")
    private List<AgentBookingListDao> agentBookingListDao;

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setProviderid(String providerid) {
        Providerid = providerid;
    }

    /**
     * This is null when the reply has no bookinglist key, so check it before iterating.
     */
    public List<AgentBookingListDao> getAgentBookingListDao() {
        return agentBookingListDao;
    }
}
