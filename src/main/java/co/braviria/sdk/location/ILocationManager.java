package co.braviria.sdk.location;

import co.braviria.sdk.VMob;
import co.braviria.sdk.location.model.City;
import co.braviria.sdk.location.model.State;

import java.util.List;

/**
 * ILocationManager
 * <br/><br/>
 * Provides methods for fetching location data
 * Retrieves location data related to <em>states</em> and {@code cities} configured for the app
 */
public interface ILocationManager {
    /**
     * Gets the state using it's identifier
     *
     * @param stateId the ID of the state we want to fetch
     * @param callback the callback that will be passed the result or an exception
     */
    void getState(int stateId, VMob.ResultCallback<State> callback);

    /**
     * Gets the states
     *
     * @param callback the callback for the result
     */
    void getStates(VMob.ResultCallback<List<State>> callback);

    /**
     * Gets the city using it's identifier
     *
     * @param cityId the ID of the city we want to fetch
     * @param callback the callback that will be passed the result or an exception
     */
    void getCity(int cityId, VMob.ResultCallback<City> callback);

    /**
     * Gets the cities
     *
     * @param callback the callback for the result
     */
    void getCities(VMob.ResultCallback<List<City>> callback);

    /**
     * Gets the cities for the state with the given identifier
     *
     * @param stateId the ID for the state we want to find the cities for
     * @param callback the callback for the result
     */
    void getCitiesForState(Integer stateId, VMob.ResultCallback<List<City>> callback);
}
