package com.cyvotia.system.model;

import com.cyvotia.system.communication.responses.SystemConfigResponse;

/**
 * This class serves as special set of model, that will contain the system configurations
 * of the servers
 */
public class SystemConfigurationModel {
    /**
     * Set only by the private constructor, and there are no setters, so a model is fixed once
     * fromResponse returns.
     */
    private UrlAndVersionModel mPrivacyPolicy;
    private UrlAndVersionModel mFaq;
    private UrlAndVersionModel mTermsAndConditions;


    /**
     * Getter for the Privacy Policy information
     *
     * @return the privacy policy
     */
    public UrlAndVersionModel getPrivacyPolicy() {
        return mPrivacyPolicy;
    }

    /**
     * Getter for the FAQ information
     *
     * @return the faq
     */
    public UrlAndVersionModel getFaq() {
        return mFaq;
    }

    /**
     * Getter for the Terms and conditions information
     *
     * @return the Terms&Cons
     */
    public UrlAndVersionModel getTermsAndConditions() {
        return mTermsAndConditions;
    }

    /**
     * This cons takes all the values
     *
     * @param privacyPolicy      the privacy policy data
     * @param faq                the FAQ data
     * @param termsAndConditions the terms&cons data
     */
    private SystemConfigurationModel(UrlAndVersionModel privacyPolicy, UrlAndVersionModel faq, UrlAndVersionModel termsAndConditions) {
        this.mPrivacyPolicy = privacyPolicy;
        this.mFaq = faq;
        this.mTermsAndConditions = termsAndConditions;
    }

    /**
     * This method transforms the received response from business to easier objects to be used by
     * the model.
     *
     * @param response the input response
     * @return the generated model object with parsed data from the input response
     */
    public static SystemConfigurationModel fromResponse(SystemConfigResponse response) {
        // The privacy policy, terms and FAQ sections must all be present in the response. A
        // missing one throws NullPointerException, and no partial model is built.
        UrlAndVersionModel privcyPolicoy = new UrlAndVersionModel(
                response.getPrivacyPolicy().getUrl(),
                response.getPrivacyPolicy().getVersion()
        );

        UrlAndVersionModel termsAndConditions = new UrlAndVersionModel(
                response.getTermsAndConditions().getUrl(),
                response.getTermsAndConditions().getVersion()
        );

        UrlAndVersionModel faq = new UrlAndVersionModel(
                response.getFaq().getUrl(),
                response.getFaq().getVersion()
        );

        // The constructor order is privacy policy, FAQ, terms, which is not the order built above.
        // All three are UrlAndVersionModel, so swapping them compiles silently.
        return new SystemConfigurationModel(privcyPolicoy, faq, termsAndConditions);
    }
}
