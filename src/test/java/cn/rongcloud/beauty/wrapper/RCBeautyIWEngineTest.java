/*
 * Checks the wrapper engine against the shared RCRTCBeautyEngine instance: options passed in are
 * read back both from the engine and through the wrapper, and filter requests are followed through
 * beauty off, on and reset. The engine is initialised before each test and unInit after it.
 */
package cn.rongcloud.beauty.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import cn.rongcloud.beauty.RCRTCBeautyEngine;
import cn.rongcloud.beauty.RCRTCBeautyFilter;
import cn.rongcloud.beauty.wrapper.config.RCBeautyIWFilter;
import cn.rongcloud.beauty.wrapper.config.RCBeautyIWOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RCBeautyIWEngineTest {
    /**
     * Obtained once per test object; the init in setUp brings the engine it reaches back to its
     * defaults before each test.
     */
    private final RCBeautyIWEngine wrapper = RCBeautyIWEngine.getInstance();

    @Before
    public void setUp() {
        RCRTCBeautyEngine.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        RCRTCBeautyEngine.getInstance().unInit();
    }

    @Test
    public void optionsRoundTripThroughTheEngine() {
        RCBeautyIWOptions options = new RCBeautyIWOptions();
        options.setWhitenessLevel(1);
        options.setSmoothLevel(2);
        options.setRuddyLevel(3);
        options.setBrightLevel(4);
        wrapper.setBeautyOptions(true, options);
        // The engine's text lists smooth first, so whiteness 1 shows third: the levels are matched
        // by name, not by position.
        assertEquals("RCRTCBeautyOption{smoothLevel=2, ruddyLevel=3, whitenessLevel=1, brightLevel=4}",
                RCRTCBeautyEngine.getInstance().getCurrentBeautyOption().toString());
        RCBeautyIWOptions current = wrapper.getCurrentBeautyOptions();
        assertEquals(List.of(1, 2, 3, 4), List.of(current.getWhitenessLevel(), current.getSmoothLevel(),
                current.getRuddyLevel(), current.getBrightLevel()));
    }

    @Test
    public void filterIsDroppedWhileBeautyIsDisabledAndAfterReset() {
        wrapper.setBeautyOptions(false, new RCBeautyIWOptions());
        wrapper.setBeautyFilter(RCBeautyIWFilter.FRESH);
        // With beauty disabled the wrapper drops the filter request and keeps reporting NONE.
        assertSame(RCBeautyIWFilter.NONE, wrapper.getCurrentBeautyFilter());

        wrapper.setBeautyOptions(true, new RCBeautyIWOptions());
        wrapper.setBeautyFilter(RCBeautyIWFilter.FRESH);
        assertSame(RCRTCBeautyFilter.FRESH, RCRTCBeautyEngine.getInstance().getCurrentFilter());
        assertSame(RCBeautyIWFilter.FRESH, wrapper.getCurrentBeautyFilter());

        wrapper.resetBeauty();
        assertSame(RCBeautyIWFilter.NONE, wrapper.getCurrentBeautyFilter());
        // Reset restores brightLevel 5 and NONE and leaves beauty off, so the later ROMANTIC
        // request is dropped as well.
        assertEquals(5, wrapper.getCurrentBeautyOptions().getBrightLevel());
        wrapper.setBeautyFilter(RCBeautyIWFilter.ROMANTIC);
        assertSame(RCBeautyIWFilter.NONE, wrapper.getCurrentBeautyFilter());
    }
}
