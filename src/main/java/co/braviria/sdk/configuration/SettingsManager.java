/*
 * Kept for callers of the older settings interface. Each method looks up the current configuration
 * manager through VMob on every call and forwards its arguments unchanged, so the results and
 * callbacks are those of ConfigurationManager.
 */
package co.braviria.sdk.configuration;

import co.braviria.sdk.VMob;
import co.braviria.sdk.consumer.EmailVerificationActivity;

/**
 * SettingsManager
 * Deprecated in favor of {@link ConfigurationManager}
 */
@Deprecated
public class SettingsManager implements ISettingsManager {

    @Override
    public void getEmailVerificationAddress(final EmailVerificationActivity.Action action,
                                            final VMob.ResultCallback<String> callback) {
        VMob.getInstance().getConfigurationManager().getEmailVerificationAddress(action, callback);
    }

    @Override
    public void getExtendedData(VMob.ResultCallback<String> callback) {
        VMob.getInstance().getConfigurationManager().getExtendedData(callback);
    }
}
