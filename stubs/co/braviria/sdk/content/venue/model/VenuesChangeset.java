/*
 * Stand-in for the offers SDK's VenuesChangeset (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.content.venue.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The venues changed since a date. */
public class VenuesChangeset {

    @SerializedName("venues")
    private List<Venue> mVenues;
}
