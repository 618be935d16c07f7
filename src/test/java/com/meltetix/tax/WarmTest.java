package com.meltetix.tax;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.stub.server.Records;

public class WarmTest extends ServerTestBase {
	@Test
	public void starts() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() != null);
		assertTrue(Records.page(server.records().table("x"), 1, 20).isEmpty());
	}
}
