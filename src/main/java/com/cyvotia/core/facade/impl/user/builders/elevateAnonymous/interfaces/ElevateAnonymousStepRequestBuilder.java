package com.cyvotia.core.facade.impl.user.builders.elevateAnonymous.interfaces;

/**
 * Starts the elevation flow. Email, password and both names are supplied together in one call.
 */
public interface ElevateAnonymousStepRequestBuilder {

    /**
     * Upgrades user details with the given params
     * @param email users email
     * @param password users password
     * @param firstName users first name
     * @param lastName users last name
     */
    ElevateAnonymousUserWithEmailPassword withEmailPassword(String email, String password, String firstName, String lastName);
}
