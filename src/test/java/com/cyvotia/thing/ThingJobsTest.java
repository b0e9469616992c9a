/*
 * Exercises the thing jobs of Copilot for a signed-up user against a stub backend: checking
 * whether a card may be associated, then associating, listing, fetching, updating and
 * disassociating it. Tests seed the backend directly with things and disallowed ids, and read its
 * state back to check that a job really changed it. Refusals come back in two forms: as reject
 * reasons inside a successful result, or as error enums through fails.
 */
package com.cyvotia.thing;

import static com.cyvotia.CopilotTestSupport.fails;
import static com.cyvotia.CopilotTestSupport.setupCopilot;
import static com.cyvotia.CopilotTestSupport.signUp;
import static com.cyvotia.CopilotTestSupport.startServer;
import static com.cyvotia.CopilotTestSupport.succeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvotia.core.Copilot;
import com.cyvotia.thing.model.CanAssociateModel;
import com.cyvotia.thing.model.ThingInfo;
import com.cyvotia.thing.model.ThingModel;
import com.cyvotia.thing.model.enums.AssociateThingError;
import com.cyvotia.thing.model.enums.CanAssociateThingError;
import com.cyvotia.thing.model.enums.DisassociateThingError;
import com.cyvotia.thing.model.enums.FetchSingleThingError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * The thing jobs through Copilot.getInstance(), against the replacement backend. Physical ids are
 * the cards' BLE addresses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThingJobsTest {

    /**
     * Starts out unassociated in every test except the one that seeds it on the backend first.
     */
    private static final String CARD = "C0:FF:EE:00:00:01";

    private BackendServer server;
    private Copilot copilot;

    @Before
    public void setUp() {
        server = startServer();
        copilot = setupCopilot(Collections.emptyList());
        // The thing jobs run under this signed-up user. Each test gets a fresh backend, and so a
        // fresh account.
        signUp("ann@example.com", "Ann", "Lee");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void canAssociateAnswersApprovalOrTheReasonOfARefusal() {
        assertTrue(succeed(copilot.Thing.checkIfCanAssociate(CARD).build()).isAssociationApproved());

        // Seeded with null as its first argument, this thing already counts as associated, as the
        // next check expects.
        server.addThing(null, "C0:FF:EE:00:00:02", "1.0", "card");
        CanAssociateModel taken = succeed(copilot.Thing.checkIfCanAssociate("C0:FF:EE:00:00:02").build());
        assertFalse(taken.isAssociationApproved());
        // A refusal is still a successful job: the reasons come as a list in the model, and only
        // the first one is checked.
        assertEquals(CanAssociateModel.RejectReason.ThingAlreadyAssociated, taken.getRejectReasons().get(0));

        server.disallowPhysicalId("C0:FF:EE:00:00:03");
        assertEquals(CanAssociateModel.RejectReason.ThingNotAllowed,
                succeed(copilot.Thing.checkIfCanAssociate("C0:FF:EE:00:00:03").build()).getRejectReasons().get(0));

        // An empty physical id gets no yes-or-no answer; the job fails with InvalidParameters
        // instead.
        assertEquals(CanAssociateThingError.InvalidParameters, fails(copilot.Thing.checkIfCanAssociate("").build()));
    }

    @Test
    public void associateFetchUpdateAndDisassociateAThing() {
        ThingInfo associated = succeed(copilot.Thing.associateThing().withThingData(CARD, "1.36.93", "SD-1").build()).getThingInfo();
        assertEquals(CARD, associated.getPhysicalId());
        assertEquals("1.36.93", associated.getFirmware());
        assertEquals("SD-1", associated.getModel());
        // Checks the backend's own state, not just the echoed model.
        assertTrue(server.isThingAssociated(CARD));

        List<ThingModel> things = succeed(copilot.Thing.fetchThings().build());
        assertEquals(1, things.size());
        assertEquals(CARD, things.get(0).getThingInfo().getPhysicalId());

        // Name, firmware and a custom value go in one update. The custom value is read back typed,
        // as an Integer.
        ThingInfo updated = succeed(copilot.Thing.updateThing().forPhysicalId(CARD).withName("Wallet")
                .withFirmware("1.40.0").withCustomValue("ringTone", 3).build()).getThingInfo();
        assertEquals("Wallet", updated.getName());
        assertEquals(3, updated.getCustomValueValueForKey("ringTone", Integer.class));

        // A separate fetch shows the update was stored, not only echoed back.
        ThingInfo fetched = succeed(copilot.Thing.fetchThing().byThingPhysicalId(CARD).build()).getThingInfo();
        assertEquals("1.40.0", fetched.getFirmware());
        assertEquals("Wallet", fetched.getName());

        succeed(copilot.Thing.disassociateThing(CARD).build());
        assertFalse(server.isThingAssociated(CARD));
        // Once disassociated, the card is gone for this user: fetching it and disassociating it
        // again both fail with ThingNotFound rather than succeeding.
        assertEquals(FetchSingleThingError.ThingNotFound, fails(copilot.Thing.fetchThing().byThingPhysicalId(CARD).build()));
        assertEquals(DisassociateThingError.ThingNotFound, fails(copilot.Thing.disassociateThing(CARD).build()));
    }

    @Test
    public void associatingAThingOfAnotherUserIsRefused() {
        // The card is seeded as already associated, so this user's association attempt is refused
        // with ThingAlreadyAssociated.
        server.addThing(null, CARD, "1.0", "SD-1");

        assertEquals(AssociateThingError.ThingAlreadyAssociated,
                fails(copilot.Thing.associateThing().withThingData(CARD, "1.0", "SD-1").build()));
    }
}
