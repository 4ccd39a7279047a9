/*
 * Exercises the uni-app module on top of the shared engine instance, which is initialised before
 * each test and unInit after it. Options cross as fastjson objects and return as maps, filters
 * cross as ordinals, and events go out through the page's UniSDKInstance, whose log the last test
 * reads.
 */
package cn.rongcloud.beauty.uni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import cn.rongcloud.beauty.RCRTCBeautyEngine;
import cn.rongcloud.beauty.RCRTCBeautyFilter;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniSDKInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RCUniBeautyModuleTest {
    private final UniSDKInstance page = new UniSDKInstance();
    /**
     * Double-brace subclass that sets the protected mUniSDKInstance field, binding the module to
     * this test's page.
     */
    private final RCUniBeautyModule module = new RCUniBeautyModule() {{
        mUniSDKInstance = page;
    }};

    @Before
    public void setUp() {
        RCRTCBeautyEngine.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        RCRTCBeautyEngine.getInstance().unInit();
    }

    @Test
    public void optionsTravelAsJsonWithAbsentKeysAtTheirDefaults() {
        JSONObject options = new JSONObject();
        options.put("smoothLevel", 2);
        options.put("brightLevel", 7);
        module.setBeautyOptions(true, options);
        // Keys left out of the JSON read back as 0, while smooth 2 and bright 7 survive the round
        // trip.
        assertEquals(Map.of("whitenessLevel", 0, "smoothLevel", 2, "ruddyLevel", 0, "brightLevel", 7),
                module.getCurrentBeautyOptions());
        assertNull(ArgumentAdapter.toRCBeautyIWOptions(null));
        assertNull(ArgumentAdapter.fromRCBeautyIWOptions(null));
    }

    @Test
    public void filterTravelsAsItsOrdinalAndResetClearsIt() {
        module.setBeautyOptions(true, new JSONObject());
        // Ordinal 3 is ROMANTIC, the fourth constant; after resetBeauty the module reports 0,
        // NONE.
        module.setBeautyFilter(3);
        assertSame(RCRTCBeautyFilter.ROMANTIC, RCRTCBeautyEngine.getInstance().getCurrentFilter());
        assertEquals(3, module.getCurrentBeautyFilter());
        module.resetBeauty();
        assertEquals(0, module.getCurrentBeautyFilter());
    }

    @Test
    public void sendEventReachesThePage() {
        module.sendEvent("onBeautyChanged", Map.of("filter", 3));
        String line = ShadowLog.getLogsForTag("UniSDKInstance").get(0).msg;
        // Only the event name at the start and the map at the end of the logged line are pinned,
        // leaving the text between them free.
        assertEquals(true, line.startsWith("onBeautyChanged ") && line.endsWith(" {filter=3}"));
    }
}
