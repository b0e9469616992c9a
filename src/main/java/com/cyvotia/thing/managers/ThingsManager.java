/*
 * Forwards each ThingsAPI call to a single ThingServerHandler and turns the result into what the
 * caller's RequestListener expects. Each method builds a request object from its input model where
 * one is needed, starts an asynchronous call, and passes an ApiCallback. On success the callback
 * converts the response into a model through a factory; on failure it maps the error into an
 * operation-specific enum through a resolver. The handler is the only state; it is built once in
 * the constructor and shared by every call. Listeners run on the callback executor the handler
 * sets on Retrofit, not on the calling thread.
 */
package com.cyvotia.thing.managers;

import com.cyvotia.authentication.interfaces.AuthenticatorSessionProvider;
import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.core.network.networkLayer.rest.ApiCallback;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;
import com.cyvotia.thing.communication.networkLayer.rest.ThingServerHandler;
import com.cyvotia.thing.communication.requests.AssociateThingRequest;
import com.cyvotia.thing.communication.requests.UpdateThingRequest;
import com.cyvotia.thing.communication.requests.UpdateThingStatusRequestObject;
import com.cyvotia.thing.communication.responses.CanAssociateResponse;
import com.cyvotia.thing.communication.responses.ThingResponse;
import com.cyvotia.thing.communication.responses.ThingsResponse;
import com.cyvotia.thing.errorResolvers.AssociateThingErrorResolver;
import com.cyvotia.thing.errorResolvers.CanAssociateThingErrorResolver;
import com.cyvotia.thing.errorResolvers.DisassociateThingErrorResolver;
import com.cyvotia.thing.errorResolvers.FetchSingleThingErrorResolver;
import com.cyvotia.thing.errorResolvers.FetchThingsErrorResolver;
import com.cyvotia.thing.errorResolvers.UpdateThingErrorResolver;
import com.cyvotia.thing.interfaces.ThingsAPI;
import com.cyvotia.thing.model.AssociateThingModel;
import com.cyvotia.thing.model.CanAssociateModel;
import com.cyvotia.thing.model.ThingModel;
import com.cyvotia.thing.model.UpdateThingModel;
import com.cyvotia.thing.model.enums.AssociateThingError;
import com.cyvotia.thing.model.enums.CanAssociateThingError;
import com.cyvotia.thing.model.enums.DisassociateThingError;
import com.cyvotia.thing.model.enums.FetchSingleThingError;
import com.cyvotia.thing.model.enums.FetchThingsError;
import com.cyvotia.thing.model.enums.UpdateThingError;
import com.cyvotia.thing.model.modelFactories.CanAssociateModelFactory;
import com.cyvotia.thing.model.modelFactories.ThingModelFactory;

import java.util.List;

/**
 * The implementation object of {@link ThingsAPI} that holds all the methods
 */
class ThingsManager implements ThingsAPI {

    /**
     * Holds the Retrofit service whose HTTP client carries the provider's OAuth interceptor and
     * authenticator, so every call made through this manager is sent with the session's token.
     */
    private ThingServerHandler mThingServerHandler;

    /**
     * This constructor takes the needed params to initialise the {@link ThingServerHandler}
     *
     * @param baseUrl                    the retrofit base url
     * @param authenticatorSessionProvider the session for authenticator is used for generation of
     *                                   valid token to send with every header
     */
    ThingsManager(String baseUrl, final AuthenticatorSessionProvider authenticatorSessionProvider) {
        // The handler constructor calls getRetrofitOAuthInterceptor on the provider, so a null
        // provider fails here with a NullPointerException before any request is made.
        mThingServerHandler = new ThingServerHandler(baseUrl, authenticatorSessionProvider);
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public void getThings(final RequestListener<List<ThingModel>, FetchThingsError> listener) {

        // Issues GET /v4/things and returns at once; the response arrives later through this
        // callback.
        mThingServerHandler.geThings(new ApiCallback<ThingsResponse, ServerError>() {
            @Override
            public void onSuccess(ThingsResponse response) {
                // The listener is optional; with null the request still goes out and its result is
                // dropped, a pattern every callback in this class repeats.
                if (listener != null) {
                    listener.success(ThingModelFactory.create(response));
                }
            }

            @Override
            public void onFailure(SpecificError<ServerError> error) {
                if (listener != null) {
                    // The resolver turns the SpecificError into a FetchThingsError, so the caller
                    // never handles the raw ServerError.
                    listener.error(new FetchThingsErrorResolver(error).resolve());
                }
            }
        });
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public void getThing(String physicalId, final RequestListener<ThingModel, FetchSingleThingError> listener) {
        // Sends physicalId as the {physicalId} path segment of GET /v4/things/{physicalId}.
        mThingServerHandler.getThing(physicalId, new ApiCallback<ThingResponse, ServerError>() {
            @Override
            public void onSuccess(ThingResponse response) {
                if (listener != null) {
                    listener.success(ThingModelFactory.create(response));
                }
            }

            @Override
            public void onFailure(SpecificError<ServerError> error) {
                if (listener != null) {
                    listener.error(new FetchSingleThingErrorResolver(error).resolve());
                }
            }
        });
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public void associateThing(AssociateThingModel associateThingModel, final RequestListener<ThingModel, AssociateThingError> listener) {
        // associateThingModel is dereferenced before any network call, so a null model throws
        // here. The arguments are passed in firmware, physicalId, model order to the request
        // constructor.
        AssociateThingRequest request = new AssociateThingRequest(associateThingModel.getFirmware(),
                associateThingModel.getPhysicalId(),
                associateThingModel.getModel());

        // POST /v4/things/associate; the returned body is parsed with the
        // ThingResponseDeserializer registered in the handler's Gson before reaching onSuccess.
        mThingServerHandler.associateThing(request, new ApiCallback<ThingResponse, ServerError>() {
            @Override
            public void onSuccess(ThingResponse thingResponse) {
                if (listener != null) {
                    listener.success(ThingModelFactory.create(thingResponse));
                }
            }

            @Override
            public void onFailure(SpecificError<ServerError> error) {
                if (listener != null) {
                    listener.error(new AssociateThingErrorResolver(error).resolve());
                }

            }
        });
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public void disassociateThing(String physicalId, final RequestListener<Void, DisassociateThingError> listener) {
        // POST /v4/things/dissociate/{physicalId} with no request body, typed as Call<Void>, so
        // success carries no payload.
        mThingServerHandler.disassociateThing(physicalId, new ApiCallback<Void, ServerError>() {
            @Override
            public void onSuccess(Void voidObject) {
                if (listener != null) {
                    // Passes null because the disassociate call returns no payload; callers should
                    // treat a success call alone as the result.
                    listener.success(null);
                }
            }

            @Override
            public void onFailure(SpecificError<ServerError> error) {
                if (listener != null) {
                    listener.error(new DisassociateThingErrorResolver(error).resolve());
                }

            }
        });
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public void updateThing(String physicalId, UpdateThingModel updateThingModel, final RequestListener<ThingModel, UpdateThingError> listener) {
        // Copies custom settings, firmware, name and the status model into the request, wrapping
        // the status model in UpdateThingStatusRequestObject; a null updateThingModel throws
        // before the call is sent.
        UpdateThingRequest updateThingRequest = new UpdateThingRequest(updateThingModel.getCustomSettings(),
                updateThingModel.getFirmware(),
                updateThingModel.getName(),
                new UpdateThingStatusRequestObject(updateThingModel.getThingStatusModel()));

        // POST /v4/things/{physicalId}, with physicalId in the path and the request serialized as
        // the JSON body by the Gson converter.
        mThingServerHandler.updateThing(physicalId, updateThingRequest, new ApiCallback<ThingResponse, ServerError>() {
            @Override
            public void onSuccess(ThingResponse thingResponse) {
                if (listener != null) {
                    listener.success(ThingModelFactory.create(thingResponse));
                }
            }

            @Override
            public void onFailure(SpecificError<ServerError> error) {
                if (listener != null) {
                    listener.error(new UpdateThingErrorResolver(error).resolve());
                }
            }
        });
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public void canAssociate(String physicalId, final RequestListener<CanAssociateModel, CanAssociateThingError> listener) {
        // Unlike the other thing calls, physicalId travels as the physicalId query parameter of
        // GET /v4/things/canAssociate rather than as a path segment.
        mThingServerHandler.canAssociateThing(physicalId, new ApiCallback<CanAssociateResponse, ServerError>() {
            @Override
            public void onSuccess(CanAssociateResponse response) {
                if (listener != null) {
                    // CanAssociateModelFactory builds the answer from the response; no ThingModel
                    // is built for this call.
                    listener.success(CanAssociateModelFactory.create(response));
                }
            }

            @Override
            public void onFailure(SpecificError<ServerError> error) {
                if (listener != null) {
                    listener.error(new CanAssociateThingErrorResolver(error).resolve());
                }
            }
        });
    }


}
