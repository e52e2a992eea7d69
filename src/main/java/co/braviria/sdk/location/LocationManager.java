/*
 * Answers location queries by building one request object per query and passing it, with the
 * caller's callback, to Network.sendRequest. Results and errors reach the callback from there.
 * This class keeps no state of its own, so calls are independent and may be made in any order.
 */
package co.braviria.sdk.location;

import co.braviria.sdk.VMob;
import co.braviria.sdk.location.model.City;
import co.braviria.sdk.location.model.State;
import co.braviria.sdk.location.network.GetCitiesForStateRequest;
import co.braviria.sdk.location.network.GetCitiesRequest;
import co.braviria.sdk.location.network.GetCityRequest;
import co.braviria.sdk.location.network.GetStateRequest;
import co.braviria.sdk.location.network.GetStatesRequest;
import co.braviria.sdk.network.Network;

import java.util.List;

/**
 * LocationManager
 * <br/><br/>
 * Manages location related data (eg: states and cities)
 * <p/>
 */
public class LocationManager implements ILocationManager {

    /**
     * {@inheritDoc}
     */
    @Override
    public void getState(int stateId, VMob.ResultCallback<State> callback) {
        // The state ID is passed unchanged to the request, which decides what it fetches.
        Network.sendRequest(new GetStateRequest(stateId), callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getStates(VMob.ResultCallback<List<State>> callback) {
        // Listing requests take no arguments, so the result covers every state the backend
        // returns.
        Network.sendRequest(new GetStatesRequest(), callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getCity(int cityId, VMob.ResultCallback<City> callback) {
        Network.sendRequest(new GetCityRequest(cityId), callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getCities(VMob.ResultCallback<List<City>> callback) {
        Network.sendRequest(new GetCitiesRequest(), callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getCitiesForState(Integer stateId, VMob.ResultCallback<List<City>> callback) {
        // stateId is a boxed Integer and is handed to the request as is, without a null check.
        Network.sendRequest(new GetCitiesForStateRequest(stateId), callback);
    }

}
