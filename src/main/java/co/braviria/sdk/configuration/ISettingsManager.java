package co.braviria.sdk.configuration;

import co.braviria.sdk.VMob;
import co.braviria.sdk.consumer.EmailVerificationActivity;

/**
 * ISettingsManager
 * Deprecated in favor of {@link IConfigurationManager}
 */
@Deprecated
public interface ISettingsManager {

    /**
     * @see IConfigurationManager#getEmailVerificationAddress(EmailVerificationActivity.Action, VMob.ResultCallback)
     */
    void getEmailVerificationAddress(final EmailVerificationActivity.Action action,
                                     final VMob.ResultCallback<String> callback);

    /**
     * @see IConfigurationManager#getExtendedData(VMob.ResultCallback)
     */
    void getExtendedData(final VMob.ResultCallback<String> callback);
}
