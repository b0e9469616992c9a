/*
 * Final step of the upgrade chain: a request builder fixed to no success value and the upgrade
 * error type, whose build yields the Executable that sends the upgrade.
 */
package com.cyvotia.core.facade.impl.user.builders.elevateAnonymous.interfaces;

import com.cyvotia.authentication.model.enums.ElevateAnonymousUserError;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.facade.interfaces.RequestBuilder;

public interface ElevateAnonymousUserWithEmailPassword  extends RequestBuilder<Void, ElevateAnonymousUserError> {

    /**
     * Builds the upgrade request
     */
    Executable<Void, ElevateAnonymousUserError> build();
}
