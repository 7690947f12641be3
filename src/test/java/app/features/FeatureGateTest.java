package app.features;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.billingclient.api.TestPurchases;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FeatureGateTest {

    @After
    public void ownNothing() {
        TestPurchases.clear();
        FeatureGate.INSTANCE.init(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void premiumHoldsOnlyForAnOwnedSubscription() {
        Application app = RuntimeEnvironment.getApplication();
        FeatureGate.INSTANCE.init(app);
        ShadowLooper.idleMainLooper();
        assertFalse(FeatureGate.isPremium());
        assertFalse(FeatureGate.INSTANCE.isAdsBlocked());

        TestPurchases.setOwned("weekly");
        FeatureGate.INSTANCE.init(app);
        ShadowLooper.idleMainLooper();
        assertTrue(FeatureGate.isPremium());
    }
}
