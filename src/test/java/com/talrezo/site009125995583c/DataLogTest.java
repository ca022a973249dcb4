package com.talrezo.site009125995583c;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DataLogTest {

	@Test
	public void everyLevelIsSilentWhileItsSwitchIsOff() {
		DataLog.debug("d");
		DataLog.info("i");
		DataLog.warning("w");
		DataLog.error("e");
		assertTrue(ShadowLog.getLogsForTag("CNZZ").isEmpty());
	}
}
