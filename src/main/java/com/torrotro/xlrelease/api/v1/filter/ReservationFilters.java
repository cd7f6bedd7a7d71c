/*
 * Criteria for searching reservations by environment title and an optional date range; validate
 * checks that the range runs forward.
 */
package com.torrotro.xlrelease.api.v1.filter;

import com.torrotro.deployit.checks.Checks;

import java.util.Date;

public class ReservationFilters {
    private String environmentTitle;
    private Date from;
    private Date to;

    public void validate() {
        // Either end may be null, which leaves that side of the range open. Equal dates pass, and
        // only a start strictly after the end fails, for example a from value one day later than
        // to.
        Checks.checkArgument(from == null || to == null || !from.after(to), "The start of the date range must not be after its end.");
    }

    public String getEnvironmentTitle() {
        return environmentTitle;
    }

    public void setEnvironmentTitle(String environmentTitle) {
        this.environmentTitle = environmentTitle;
    }

    public Date getFrom() {
        return from;
    }

    public void setFrom(Date from) {
        this.from = from;
    }

    public Date getTo() {
        return to;
    }

    public void setTo(Date to) {
        this.to = to;
    }
}
